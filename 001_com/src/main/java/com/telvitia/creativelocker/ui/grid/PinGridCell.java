/*
 * Draws one grid item as a single custom View. It shows the item's image scaled to the cell's
 * inner width, or a background with a progress indicator until a bitmap arrives. Over that it
 * draws a one-pixel separator, an optional corner badge chosen by the image's mark type, and a
 * nine-patch border. setImage records the image, recomputes its height and starts an asynchronous
 * load through Universal Image Loader; onMeasure turns that height into the cell size and bounds,
 * and onDraw fades a new bitmap in over a few redraws. The padding from setCellPadding is read in
 * onMeasure and onDraw without a null check, so it must be set before an image is measured or
 * drawn.
 */
package com.telvitia.creativelocker.ui.grid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.BaseImage;
import com.telvitia.creativelocker.base.DensityUtils;
import com.telvitia.creativelocker.kit.log.LogUtil;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.ScreenUtils;
import com.telvitia.creativelocker.ui.progressbar.ProgressDrawer;

/**
 * 瀑布流Item
 */
public class PinGridCell extends View {
    /**
     * 各种尺寸
     */
    protected static final int ONE_DP = Math.round(DensityUtils.dipToPx(1.0F));
    protected static final int TWO_DP = Math.round(DensityUtils.dipToPx(2.0F));
    protected static final int THREE_DP = Math.round(DensityUtils.dipToPx(3.0F));
    protected static final int FOUR_DP = Math.round(DensityUtils.dipToPx(4.0F));
    /**
     * When true, onDraw adds the pressed overlay and releaseBitmap keeps the bitmap.
     */
    boolean pressed;
    private float imageScale;
    private Rect padding;
    private int drawOffsetY;
    private int measuredTotalHeight;
    /**
     * Height of the image area in pixels, computed by updateCellHeight from the image's aspect
     * ratio.
     */
    int itemHeight;
    private Paint highlightPaint;
    private Paint backgroundPaint;
    private Paint separatorPaint;
    private int cellWidth;
    private NinePatchDrawable borderDrawable;
    /**
     * Bitmap alpha during the fade-in; 255 or more means the bitmap is drawn without fading.
     */
    private int fadeAlpha;
    /**
     * Set by setImage so the next onMeasure recomputes bounds and total height; cleared once that
     * is done.
     */
    private boolean needsMeasure = true;
    /**
     * Area from the cell's top-left corner to the image bottom; filled with the background or
     * pressed color and used to place the separator.
     */
    Rect bounds = new Rect();
    BaseImage image;
    ImageHolder imageHolder = new ImageHolder(this);
    private Paint bitmapPaint;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new SimpleGestureListener(this);
    private ProgressDrawer progressDrawer = new ProgressDrawer();
    ImageLoadCallback imageLoadListener;

    public PinGridCell(Context context) {
        this(context, null);
    }

    public PinGridCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        if (this.borderDrawable == null) {
            this.borderDrawable = (NinePatchDrawable) res.getDrawable(R.drawable.pin_grid_border);
        }

        if (this.bitmapPaint == null) {
            this.bitmapPaint = new Paint();
            this.bitmapPaint.setAntiAlias(true);
            this.bitmapPaint.setFilterBitmap(true);
        }

        if (this.highlightPaint == null) {
            this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.highlightPaint.setColor(res.getColor(R.color.pin_grid_highlight));
            this.highlightPaint.setAntiAlias(true);
            this.highlightPaint.setStyle(Paint.Style.FILL);
        }

        if (this.backgroundPaint == null) {
            this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.backgroundPaint.setColor(res.getColor(R.color.pin_grid_background));
            this.backgroundPaint.setAntiAlias(true);
            this.backgroundPaint.setStyle(Paint.Style.FILL);
        }

        if (this.separatorPaint == null) {
            this.separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.separatorPaint.setColor(res.getColor(R.color.pin_grid_separator));
            this.separatorPaint.setAntiAlias(true);
            this.separatorPaint.setStyle(Paint.Style.FILL);
        }
        this.gestureDetector = new GestureDetector(this.getContext(), gestureListener);
    }

    /**
     * Scales the image height to the inner width, rounding up and adding one pixel, and uses
     * screen dimensions when the image reports zero size. A 600x900 image in a 525 cell with 5
     * padding on each side gives ceil(900/600*515)+1=774. Above 2048 the raw height is kept, so
     * 100x1000 scales to 5151 and 1000 is used; one dp is then added. Nothing changes until image,
     * padding and width are all set.
     */
    private void updateCellHeight() {
        if (this.image != null && this.padding != null && this.cellWidth != 0) {
            LogUtil.log("Cell", "w:" + image.getWidth() + " h:" + image.getHeight());
            int itemWidth = image.getWidth().intValue() == 0 ? ScreenUtils.getScreenSize(getContext())[0] : this.image.getWidth().intValue();
            int imageHeight = image.getHeight().intValue() == 0 ? ScreenUtils.getScreenSize(getContext())[1] : image.getHeight().intValue();
            int height = cellWidth - this.padding.left - this.padding.right;
            height = (int) Math.ceil((float) imageHeight / itemWidth * height) + 1;
            if (height <= 2048) {
                LogUtil.log("Cell", "h:" + height);
                imageHeight = height;
            }

            LogUtil.log("Cell", "cellHeight:" + imageHeight);
            itemHeight = ONE_DP + imageHeight;

        }
    }

    public final void releaseBitmap() {
        // Drops the bitmap unless the cell is pressed; onDraw then shows the background and
        // progress indicator instead.
        if (!this.pressed && this.imageHolder != null) {
            this.imageHolder.bitmap = null;
        }
    }

    public final void setCellPadding(Rect padding) {
        this.padding = padding;
    }

    public final void setImage(BaseImage newImage, boolean fadeIn) {
        // A null image is ignored. A different id clears the bitmap and restarts the fade at 55;
        // the same id keeps the current bitmap and fade state.
        if (newImage != null) {
            int sameImage = 0;
            if (this.image != null && this.image.getId().equals(newImage.getId())) {
                sameImage = 1;
            } else {
                sameImage = 0;
            }

            image = newImage;
            if (sameImage == 0) {
                fadeAlpha = 55;
                imageHolder.bitmap = null;

            }

            // Fresh bounds and needsMeasure make the next onMeasure recompute the size for the new
            // image.
            bounds = new Rect();
            needsMeasure = true;
            updateCellHeight();
            if (this.image.getHeight() != null) {
                imageHolder.isLarge = this.image.getHeight().intValue() >= 2000 ? true : false;
            }
            String url = image.getShowUrl();
            imageHolder.url = url;
            // Loads with memory and disk caching into RGB_565, which uses two bytes per pixel
            // instead of four.
            com.nostra13.universalimageloader.core.DisplayImageOptions options = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
            // 异步加载缩略图
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(this.image.getShowUrl(), options, new ImageLoadListener(this));
            // Without fadeIn, a new image whose bitmap is still absent after the request gets full
            // alpha, so it is drawn without the fade.
            if (!fadeIn && sameImage == 0 && imageHolder.bitmap == null) {
                fadeAlpha = 255;
            }
            requestLayout();

        }
    }

    public final void setOnImageLoadListener(ImageLoadCallback imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    // 透传触摸事件到gesture监听器
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // A cancel is forwarded to the gesture listener's onScroll with null events and zero
        // distance, so that handler must accept nulls; the non-short-circuit OR lets the detector
        // see every event.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.gestureListener.onScroll((MotionEvent) null, (MotionEvent) null, 0.0F, 0.0F);
        }
        return handled | this.gestureDetector.onTouchEvent(event);
    }

    protected void onDraw(Canvas canvas) {
        this.drawOffsetY = 0;
        if (this.image != null) {
            this.updateCellHeight();
            if (this.imageHolder.bitmap != null) {
                // Maps the bitmap height onto itemHeight; the width is scaled by the same factor.
                this.imageScale = (float) itemHeight / imageHolder.bitmap.getHeight();
                int alphaVal;
                canvas.save();

                float cutWidth = imageScale * imageHolder.bitmap.getWidth();

                // Narrow or unscaled bitmaps are shifted to center horizontally and down by the
                // top padding. Bitmaps that are not narrow are shifted by the left and top
                // padding, so an unscaled bitmap that is not narrow gets both shifts.
                int narrowImage = cutWidth >= (float) (cellWidth - padding.left - padding.right) ? 0 : 1;
                int noScale;
                if (Math.abs(imageScale - 1.0F) < 0.01F) {
                    noScale = 1;
                } else {
                    noScale = 0;
                }

                // 居中或按边距平移
                if (noScale != 0 || narrowImage != 0) {
                    canvas.translate((float) (cellWidth / 2) - cutWidth / 2.0F, (float) padding.top);
                }

                if (narrowImage == 0) {
                    canvas.translate((float) padding.left, (float) padding.top);
                }

                if (noScale == 0) {
                    canvas.scale(imageScale, imageScale);
                }

                // 渐显动画
                if (fadeAlpha < 255) {
                    bitmapPaint.setAlpha(fadeAlpha);
                    alphaVal = fadeAlpha + 67;
                    fadeAlpha = alphaVal;
                    postInvalidateDelayed(56L);
                }

                canvas.drawBitmap(imageHolder.bitmap, 0, 0, bitmapPaint);
                canvas.restore();
                // Restored after the draw so the badge, drawn later with the same paint, is
                // opaque.
                bitmapPaint.setAlpha(255);
                if (pressed) {
                    // The pressed color is used only for this rect, then the highlight color is
                    // put back.
                    highlightPaint.setColor(getResources().getColor(R.color.pin_grid_pressed));
                    canvas.drawRect(this.bounds, highlightPaint);
                    highlightPaint.setColor(getResources().getColor(R.color.pin_grid_highlight));
                }
            } else {
                // 绘制背景
                canvas.drawRect(this.bounds, this.backgroundPaint);
                progressDrawer.draw(this, canvas, cellWidth, itemHeight);
            }
            // 分割线
            canvas.drawRect(bounds.left, bounds.bottom-1, bounds.right, bounds.bottom, this.separatorPaint);
            drawOffsetY += itemHeight + padding.top;
            int markId = 0;
            int markType = image.getMarkType();
            // Mark types 1 to 5 select a badge; -1 and any other value draw none.
            switch (markType) {
                case -1:
                    markId = 0;
                    break;
                case 1:
                    markId = R.drawable.icon_hot;
                    break;
                case 2:
                    markId = R.drawable.icon_new;
                    break;
                case 3:
                    markId = R.drawable.icon_in_use;
                    break;
                case 4:
                    markId = R.drawable.icon_free;
                    break;
                case 5:
                    markId = R.drawable.icon_update;
                    break;
                default:

            }
            if (markId != 0) {
                // The badge is decoded from resources on each draw and placed at the top-right
                // corner.
                Bitmap markBitmap = BitmapFactory.decodeResource(Application.getInstance().getResources(), markId);
                canvas.drawBitmap(markBitmap, this.getMeasuredWidth()-markBitmap.getWidth(), 0, this.bitmapPaint);
            }

            // cell外边框
            borderDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            borderDrawable.draw(canvas);

        }
        super.onDraw(canvas);
    }

    /**
     * Measure the view and its contents to determine the measured width and the
     * measured height.
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent
     * @param heightMeasureSpec vertical space requirements as imposed by the parent
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside PGridAdapterView this is the exact column width, because layoutCell measures with
        // childWidthSpec.
        this.cellWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (this.cellWidth < 0) {
            cellWidth = 100;
        }
        // The size is recomputed only after setImage; otherwise the previous total height is kept,
        // and a cell that never received an image measures zero tall.
        if (this.needsMeasure && image != null) {
            this.updateCellHeight();
            this.needsMeasure = false;
            this.measuredTotalHeight = 0;
            int cellWidth = this.cellWidth;
            this.bounds = new Rect(0, 0, cellWidth, this.itemHeight + this.padding.top);
            measuredTotalHeight += itemHeight + padding.top;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored, and this result replaces what super.onMeasure set.
        this.setMeasuredDimension(cellWidth, this.measuredTotalHeight);
    }
}
