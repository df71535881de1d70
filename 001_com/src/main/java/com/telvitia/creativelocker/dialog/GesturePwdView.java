/*
 * Draws a 3x3 pattern lock. On the first draw it lays out nine nodes; it then tracks a finger drag
 * to select nodes in order, draws arrow segments between them and reports the result to an
 * OnPatternListener. Touch handling appends nodes to selectedNodes and sets their state, and
 * onDraw renders from those states and that list. Lifting with fewer than minPasswordSize nodes
 * calls onPatternTooShort and resets. Lifting with enough nodes disables touch and passes a
 * comma-joined index string to onPatternComplete. Clearing can be deferred on a Timer so that an
 * error or finished path stays visible for clearDelay milliseconds.
 */
package com.telvitia.creativelocker.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvitia.creativelocker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GesturePwdView extends View {

    private Bitmap normalNodeBitmap;
    private Bitmap selectedNodeBitmap;
    private Bitmap errorNodeBitmap;
    private Bitmap arrowLeftBitmap;
    private Bitmap arrowRightBitmap;
    private Bitmap arrowLeftScaledBitmap;
    private Bitmap arrowRightScaledBitmap;
    private boolean initialized;
    private float viewHeight;
    private float size;
    /**
     * Half the (possibly scaled) normal node bitmap height; it serves both as the touch hit radius
     * and as the offset that centres the normal bitmap.
     */
    private float hitRadius;
    /**
     * Half the selected bitmap height; it centres both the selected and the error bitmaps.
     */
    private float ringRadius;
    /**
     * The grid is filled on the first onDraw and its indices run 0 to 8 row by row, so top-left is
     * 0 and bottom-right is 8.
     */
    private GestureNode[][] nodes = new GestureNode[3][3];
    /**
     * The last new, not yet selected node a move reached; it keeps the vibration from repeating
     * while the finger stays on that node.
     */
    private GestureNode lastHitNode;
    float touchX;
    float touchY;
    /**
     * Patterns shorter than this are rejected on lift, and encoding returns an empty string for
     * them.
     */
    private int minPasswordSize = 4;
    private List selectedNodes = new ArrayList();
    private OnPatternListener listener;
    /**
     * Milliseconds a path stays on screen before clear or showErrorPath resets it.
     */
    private long clearDelay = 800;
    private TimerTask clearTask;
    /**
     * Tasks on a java.util.Timer run on the timer's own thread, not the UI thread.
     */
    private Timer timer = new Timer();
    /**
     * Set only when ACTION_DOWN lands on a node; moves are ignored otherwise.
     */
    private boolean touching;
    /**
     * Cleared after a complete pattern, so every touch is refused until reset runs.
     */
    private boolean touchEnabled = true;
    private int lineAlpha = 100;
    /**
     * While set, showErrorPath does nothing.
     */
    boolean inputLocked;

    public GesturePwdView(Context context) {
        super(context);
    }

    public GesturePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GesturePwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Returns the node whose hit circle contains the given point, or null.
    private GestureNode findNodeAt(float x, float y) {
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < nodes[i].length; j++) {
                GestureNode node = nodes[i][j];
                if (node != null) {
                    // The touch point is truncated to int first, and the test is strict, so a
                    // point exactly hitRadius away misses; before the first draw all nodes are
                    // null and the method returns null.
                    float dx = node.x - (int) x;
                    float dy = node.y - (int) y;
                    if (Math.sqrt(dx * dx + dy * dy) < hitRadius)
                        return node;
                }
            }
        }

        return null;
    }

    /**
     * A delay above 1 ms cancels any pending clear, raises the line alpha to 130 and schedules
     * ClearPatternTask; a delay of 0 or 1 resets at once.
     */
    private void scheduleClear(long delay) {
        if (delay > 1) {
            if (clearTask != null) {
                clearTask.cancel();
            }
            lineAlpha = 100 + 30;
            postInvalidate();
            clearTask = new ClearPatternTask(this);
            timer.schedule(clearTask, delay);
        } else {
            reset();
            postInvalidate();
        }
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();

    /**
     * Draws one segment. It rotates the canvas about a so the segment lies along +x, stretches the
     * left arrow over the length minus the right arrow's width, places the right arrow at the far
     * end, then rotates back.
     */
    private void drawLine(Canvas canvas, GestureNode a, GestureNode b) {
        // Plain Euclidean distance; a at (0,0) and b at (30,40) gives 50.
        float distance = (float) Math.sqrt(Math.abs((double) a.x - b.x) * Math.abs((double) a.x - b.x)
                + Math.abs((double) a.y - b.y) * Math.abs((double) a.y - b.y));
        float rotation = 0;

        // Vertical and horizontal segments are handled directly; if a and b coincide the rotation
        // stays 0.
        if (b.x == a.x) {
            if (b.y > a.y) {
                rotation = 90;
            } else if (b.y < a.y) {
                rotation = 270;
            }
        } else if (b.y == a.y) {
            if (b.x > a.x) {
                rotation = 0;
            } else if (b.x < a.x) {
                rotation = 180;
            }
        } else if (b.x > a.x) {
            // Canvas y grows downward, so down-right is atan2(dy, dx): equal offsets give 45
            // degrees.
            if (b.y > a.y) {
                rotation += angleOf(Math.abs(b.y - a.y), Math.abs(b.x - a.x));
            } else if (b.y < a.y) {
                // Up-right mirrors that, so equal offsets give 315.
                rotation = 360 - angleOf(Math.abs(b.y - a.y), Math.abs(b.x - a.x));
            }
        } else if (b.x < a.x) {
            if (b.y > a.y) {
                // Down-left measures from the downward axis, so equal offsets give 135.
                rotation = 90 + angleOf(Math.abs(b.x - a.x), Math.abs(b.y - a.y));
            } else if (b.y < a.y) {
                // Up-left gives 270 minus the angle, so equal offsets give 225.
                rotation = 270 - angleOf(Math.abs(b.x - a.x), Math.abs(b.y - a.y));
            }
        }
        canvas.rotate(rotation, a.x, a.y);

        // Segments leaving an error node use the scaled arrow bitmaps.
        if (a.state != GestureNode.STATE_ERROR) {
            matrix.setScale((distance - arrowRightBitmap.getWidth()) / arrowLeftBitmap.getWidth(), 1);
            matrix.postTranslate(a.x, a.y - arrowLeftBitmap.getHeight() / 2f);
            canvas.drawBitmap(arrowLeftBitmap, matrix, paint);
            canvas.drawBitmap(arrowRightBitmap, a.x + distance - arrowRightBitmap.getWidth(), a.y - arrowLeftBitmap.getHeight() / 2f, paint);
        } else {
            matrix.setScale((distance - arrowRightScaledBitmap.getWidth()) / arrowLeftScaledBitmap.getWidth(), 1);
            matrix.postTranslate(a.x, a.y - arrowLeftScaledBitmap.getHeight() / 2f);
            canvas.drawBitmap(arrowLeftScaledBitmap, matrix, paint);
            canvas.drawBitmap(arrowRightScaledBitmap, a.x + arrowLeftScaledBitmap.getWidth(), a.y - arrowLeftScaledBitmap.getHeight() / 2f, paint);
        }

        // Undoes the rotation so later nodes and segments are drawn unrotated.
        canvas.rotate(-rotation, a.x, a.y);
    }

    /**
     * Angle of atan2(a, b) in degrees, from 0 to 90 for non-negative inputs.
     */
    private static float angleOf(float a, float b) {
        return (float) Math.toDegrees(Math.atan2(a, b));
    }

    /**
     * Returns every selected node to normal, empties the path and re-enables touch; it does not
     * redraw, so callers follow it with postInvalidate.
     */
    final void reset() {
        lastHitNode = null;
        // The loop's update clause does the work, setting each fetched node back to normal.
        for (Iterator i = selectedNodes.iterator(); i.hasNext(); ((GestureNode) i.next()).state = GestureNode.STATE_NORMAL)
            ;
        selectedNodes.clear();
        touchEnabled = true;
    }

    /**
     * Leaves the current path visible for clearDelay milliseconds, then resets.
     */
    public final void clear() {
        scheduleClear(clearDelay);
    }

    public final void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public final void setInputLocked(boolean lock) {
        inputLocked = lock;
    }

    /**
     * Marks every selected node as an error so onDraw uses the error bitmap, then schedules the
     * clear.
     */
    public final void showErrorPath() {
        if (!inputLocked) {
            long delay = clearDelay;
            for (Iterator i = selectedNodes.iterator(); i.hasNext(); ((GestureNode) i.next()).state = GestureNode.STATE_ERROR)
                ;
            scheduleClear(delay);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout waits for the first draw because the view's size is only known then.
        if (!initialized) {
            this.size = getWidth();
            this.viewHeight = getHeight();

            float offsetX;
            float offsetY;
            // Trims the longer side to the shorter one and splits the excess into an offset;
            // 1080x800 gives size 800, offsetX 140 and offsetY 0.
            if (size > viewHeight) {
                offsetX = (size - viewHeight) / 2;
                offsetY = 0;
                size = viewHeight;
            } else {
                offsetX = 0;
                offsetY = (viewHeight - size) / 2;
                viewHeight = size;
            }

            normalNodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_gesture_normal);
            selectedNodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_gesture_selected);
            errorNodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_gesture_error);
            arrowLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_arrow);
            arrowRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_arrow);
            arrowLeftScaledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_arrow_scaled);
            arrowRightScaledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_arrow_scaled);

            final float minSize = size > viewHeight ? viewHeight : size;
            // A quarter of the square side per node slot; an 800 side gives padding 200 and radius
            // 100.
            final float padding = 2f * minSize / 8f;
            float radius = padding / 2f;
            // rest is half of the side modulo 16, and offsetX gains it twice: 800 adds nothing,
            // while 810 gives rest 5 and offsetX plus 10.
            float rest = minSize % 16f / 2f;
            offsetX = rest + (offsetX + rest);

            // Bitmaps wider than a slot are all shrunk by the same factor so arrows match nodes;
            // radius then becomes half the scaled width, using integer division.
            if (normalNodeBitmap.getWidth() > padding) {
                float scale = 1f * padding / normalNodeBitmap.getWidth();
                normalNodeBitmap = BitmapUtils.scale(normalNodeBitmap, scale);
                selectedNodeBitmap = BitmapUtils.scale(selectedNodeBitmap, scale);
                errorNodeBitmap = BitmapUtils.scale(errorNodeBitmap, scale);
                arrowLeftBitmap = BitmapUtils.scale(arrowLeftBitmap, scale);
                arrowRightBitmap = BitmapUtils.scale(arrowRightBitmap, scale);
                arrowLeftScaledBitmap = BitmapUtils.scale(arrowLeftScaledBitmap, scale);
                arrowRightScaledBitmap = BitmapUtils.scale(arrowRightScaledBitmap, scale);
                radius = normalNodeBitmap.getWidth() / 2;
            }

            // Columns sit at offsetX plus radius, the centre, and the right edge minus radius, and
            // rows are inset the same way; size 800, offset 0 and radius 100 give x values 100,
            // 400 and 700.
            nodes[0][0] = new GestureNode((offsetX + 0 * size / 2f) + radius, offsetY + 0 * viewHeight / 2f + radius);
            nodes[0][1] = new GestureNode((offsetX + 1 * size / 2f), offsetY + 0 * viewHeight / 2f + radius);
            nodes[0][2] = new GestureNode((offsetX + 2 * size / 2f) - radius, offsetY + 0 * viewHeight / 2f + radius);

            nodes[1][0] = new GestureNode((offsetX + 0 * size / 2f) + radius, offsetY + 1 * viewHeight / 2f);
            nodes[1][1] = new GestureNode((offsetX + 1 * size / 2f), offsetY + 1 * viewHeight / 2f);
            nodes[1][2] = new GestureNode((offsetX + 2 * size / 2f) - radius, offsetY + 1 * viewHeight / 2f);

            nodes[2][0] = new GestureNode((offsetX + 0 * size / 2f) + radius, offsetY + 2 * viewHeight / 2f - radius);
            nodes[2][1] = new GestureNode((offsetX + 1 * size / 2f), offsetY + 2 * viewHeight / 2f - radius);
            nodes[2][2] = new GestureNode((offsetX + 2 * size / 2f) - radius, offsetY + 2 * viewHeight / 2f - radius);

            // These indices are what encoding emits.
            for (int i = 0, index = 0; i < nodes.length; i++) {
                for (int j = 0, length2 = nodes[i].length; j < length2; j++, index++) {
                    nodes[i][j].index = index;
                }
            }

            hitRadius = normalNodeBitmap.getHeight() / 2;
            ringRadius = selectedNodeBitmap.getHeight() / 2;

            initialized = true;
        }

        // Each node is drawn according to its state; normal nodes centre on hitRadius, selected
        // and error nodes on ringRadius.
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0, length2 = nodes.length; j < length2; j++) {
                GestureNode node = nodes[i][j];

                if (node.state == GestureNode.STATE_SELECTED) {
                    canvas.drawBitmap(selectedNodeBitmap, node.x - ringRadius, node.y - ringRadius, paint);
                } else if (node.state != GestureNode.STATE_ERROR) {
                    canvas.drawBitmap(normalNodeBitmap, node.x - hitRadius, node.y - hitRadius, paint);
                } else {
                    canvas.drawBitmap(errorNodeBitmap, node.x - ringRadius, node.y - ringRadius, paint);
                }
            }
        }

        // Connects consecutive selected nodes, then draws a tail from the last node to the finger
        // when drawingTail is set.
        if (selectedNodes.size() > 0) {
            int originalAlpha = paint.getAlpha();

            paint.setAlpha(lineAlpha);
            GestureNode lastNode = (GestureNode) selectedNodes.get(0), node;

            for (int i = 1; i < selectedNodes.size(); i++, lastNode = node) {
                node = (GestureNode) selectedNodes.get(i);
                drawLine(canvas, lastNode, node);
            }

            if (drawingTail) {
                drawLine(canvas, lastNode, new GestureNode((int) touchX, (int) touchY));
            }

            // lineAlpha then takes the restored paint alpha, so the 130 set by scheduleClear
            // applies to one draw.
            paint.setAlpha(originalAlpha);

            lineAlpha = paint.getAlpha();
        }
    }

    boolean drawingTail;
    private boolean vibrateEnabled = true;
    private Vibrator vibrator;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a complete pattern every event is refused here, including ACTION_DOWN.
        if (!touchEnabled) {
            return false;
        }

        boolean upNow = false;
        // The tail is off by default on each event; only a move between nodes, or over an earlier
        // node, turns it on.
        drawingTail = false;
        final float touchX = event.getX(), touchY = event.getY();

        GestureNode node = null;
        switch (event.getAction()) {
            // A new touch cancels any pending clear and starts from an empty path; the drag is
            // tracked only if it starts on a node.
            case MotionEvent.ACTION_DOWN:
                if (clearTask != null) {
                    clearTask.cancel();
                    clearTask = null;
                }

                reset();

                node = findNodeAt(touchX, touchY);
                if (node != null) {
                    touching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    node = findNodeAt(touchX, touchY);

                    // Between nodes, the tail follows the finger.
                    if (node == null) {
                        drawingTail = true;
                        this.touchX = touchX;
                        this.touchY = touchY;
                    } else if (node != null && lastHitNode != node) {
                        boolean flag = false;
                        for (Iterator iterator = selectedNodes.iterator(); iterator.hasNext(); ) {
                            if (iterator.next() == node) {
                                flag = true;
                                break;
                            }
                        }

                        if (!flag) {
                            lastHitNode = node;
                            if (vibrateEnabled) {
                                if (vibrator == null) {
                                    vibrator = (Vibrator) getContext().getSystemService(
                                            Context.VIBRATOR_SERVICE);
                                }
                                if (vibrator != null) {
                                    vibrator.vibrate(100);
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On lift the node is looked up but never added, because upNow skips the selection
                // block below.
                node = findNodeAt(touchX, touchY);

                touching = false;
                upNow = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
        }

        // Appends the node under the finger on down or move, at most once per node.
        if (!upNow && touching && node != null) {
            boolean contains = selectedNodes.contains(node);

            if (contains) {
                // Passing back over an earlier node, with more than two selected, keeps the tail
                // drawn to the finger.
                if (selectedNodes.size() > 2
                        && ((GestureNode) selectedNodes.get(selectedNodes.size() - 1)).index != node.index) {
                    drawingTail = true;
                    this.touchX = touchX;
                    this.touchY = touchY;
                }
            } else {
                node.state = GestureNode.STATE_SELECTED;
                selectedNodes.add(node);
            }
        }

        if (upNow) {
            // With the minimum of 4, lifting after 1 to 3 nodes reports too short and resets;
            // lifting with none selected reports nothing.
            if (selectedNodes.size() > 0 && selectedNodes.size() < minPasswordSize) {
                if (listener != null) {
                    listener.onPatternTooShort();
                }
                reset();
            } else if (selectedNodes.size() >= minPasswordSize) {
                // Touch stays off until reset is called from elsewhere; a new ACTION_DOWN cannot
                // do it because it is refused first.
                touchEnabled = false;
                if (listener != null) {
                    listener.onPatternComplete(encoding());
                }
            }
        }

        postInvalidate();
        return true;
    }

    // Joins the indices of the selected nodes with commas.
    private String encoding() {
        String s;
        // Selecting nodes 0, 4, 8, 5 yields "0,4,8,5".
        if (selectedNodes.size() >= minPasswordSize) {
            StringBuffer buffer = new StringBuffer();
            for (Iterator iterator = selectedNodes.iterator(); iterator.hasNext(); ) {
                buffer.append(",");
                buffer.append(((GestureNode) iterator.next()).index);
            }

            // Drops the comma the loop puts before the first index.
            s = buffer.deleteCharAt(0).toString();
        } else {
            s = "";
        }

        return s;
    }
}
