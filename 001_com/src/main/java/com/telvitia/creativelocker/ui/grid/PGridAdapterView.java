/*
 * Lays out adapter items as a multi-column staggered grid inside an ObservableScrollView and keeps
 * child views only for items near the visible area. onMeasure gives each new item a rectangle and
 * stores it in the adapter's cellRects. An item goes under the shortest column, or across all
 * columns when the adapter reports a span above one, and the tallest column becomes the view
 * height. onLayout derives the visible band from the scroll view's offset, moves children that
 * have left the screen into a reuse queue, and builds views for unplaced rects that meet the band.
 * placedCells, keyed by item index, stops a rect from getting two views; resetColumns and
 * requestRebuild start placement or the view set over.
 */
package com.telvitia.creativelocker.ui.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.adapter.PGridAdapter;
import com.telvitia.creativelocker.kit.log.LogUtil;
import com.telvitia.creativelocker.kit.util.DeviceUtils;
import com.telvitia.creativelocker.ui.scrollview.ObservableScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 瀑布流布局，view的内存复用
 */
public class PGridAdapterView extends AdapterView {

    private static final String logTag = PGridAdapterView.class.getSimpleName();

    /**
     * Height a column reaches after the current item in onMeasure: the item top plus spacing plus
     * the item height.
     */
    int newColumnHeight;

    private AdapterEmptyView emptyView;

    /**
     * Held weakly, so the grid does not keep the listener alive; it is notified at the end of each
     * onMeasure that has an adapter.
     */
    private WeakReference measureListener;

    protected PGridAdapter adapter;

    /**
     * Item indices that currently have a laid-out child; an entry is removed when its child is
     * recycled, so the index can be built again when it comes back into view.
     */
    private Map placedCells;

    // 瀑布流分割线
    private int cellSpacing = 10;
    // 最小测量高度
    private int minMeasuredHeight;
    // 列高度集合
    private ArrayList columnHeights;
    /**
     * Starts from the layout attribute (-1 when absent) and is recalculated in updateColumnSize,
     * which raises it to at least one.
     */
    private int numColumns;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * Holds the attribute value at first; after updateColumnSize it holds the computed pixel width
     * of one column.
     */
    private int columnWidth;
    private int childWidthSpec;

    private GestureDetector gestureDetector;

    // view复用池
    private Queue recycledViews = new LinkedList();
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
    private DataSetObserver dataObserver = new DataObserver(this);
    /**
     * Set by requestRebuild; the next onLayout drops all children, rebuilds them from the rects,
     * then clears it.
     */
    boolean needsRebuild;
    /**
     * Weak reference to the enclosing scroll view, set with setScrollView; setEmptyViewState and
     * findEmptyView dereference it without a null check, so it must be set before they run.
     */
    private WeakReference scrollView;
    Rect scratchRect = new Rect();

    /**
     * Reads column width, spacing and column count from the styleable by index. The view is
     * unmeasured at this point, so the updateColumnSize call made through initLayout returns at
     * once on width zero.
     */
    public PGridAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.PGridAdapterView);
        columnWidth = a.getDimensionPixelSize(0, columnWidth);
        cellSpacing = a.getDimensionPixelSize(1, cellSpacing);
        numColumns = a.getInteger(2, -1);
        a.recycle();
        initLayout();
    }

    // 下次布局时重建所有cell
    static void requestRebuild(PGridAdapterView view) {
        // Only raises the flag; nothing here requests a layout, so the rebuild waits for the next
        // layout pass.
        view.needsRebuild = true;
    }

    public static void setEmptyViewStateFor(PGridAdapterView view, int state) {
        if (view != null) {
            view.setEmptyViewState(state);
        }
    }

    // 判断屏幕坐标(x, y)是否落在child内
    static boolean isInsideView(PGridAdapterView view, int x, int y, View child) {
        // Builds the child's screen bounds from getLocationOnScreen and its size, keeping them in
        // the grid's shared screen fields; Rect.contains treats the right and bottom edges as
        // outside, so a point exactly at left plus width misses.
        view.screenRect = new Rect();
        view.screenLocation = new int[2];
        child.getLocationOnScreen(view.screenLocation);
        view.screenLeft = view.screenLocation[0];
        view.screenRight = view.screenLeft + child.getWidth();
        view.screenTop = view.screenLocation[1];
        view.screenBottom = view.screenTop + child.getHeight();
        view.screenRect.set(view.screenLeft, view.screenTop, view.screenRight, view.screenBottom);
        return view.screenRect.contains(x, y);
    }

    /**
     * Derives column count and width from the available width. With a width attribute of 300, a
     * width of 1080 and spacing 10, the count becomes floor(1080/300)=3 and the width
     * (1070/3)-10=346. Without the attribute and with two columns it becomes (1070/2)-10=525,
     * which leaves one spacing at each edge and between columns. A zero width changes nothing.
     */
    private void updateColumnSize(int width) {
        if (width == 0) {
            return;
        }
        if(columnWidth > 0) {
            numColumns = (int) Math.floor(width / (float) columnWidth);
            // Zeroing the width makes the next step recompute it from the count, so the stored
            // width becomes the real column width rather than the attribute value.
            columnWidth = 0;
        }
        numColumns = Math.max(1, numColumns);

        if (columnWidth == 0) {
            columnWidth = ((width - cellSpacing) / numColumns) - cellSpacing;
        }

        childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
    }


    /**
     * Band of this view's coordinates that counts as visible, rebuilt in each onLayout;
     * layoutVisibleCells reads it, so it must be set before that call.
     */
    Rect visibleRect;
    int index;
    int itemCount;
    Rect cellBounds;
    View currentView;
    View childView;


    /**
     * Walks every rect the adapter holds and skips indices already in placedCells. For each rect
     * that intersects visibleRect it asks the adapter for a view, passing a recycled one as
     * convertView, or null when the queue is empty. Click forwarders are attached only if a
     * listener is set at that moment.
     */
    private void layoutVisibleCells() {
        // 如果还没有关联Adapter
        if (adapter == null) {
            return;
        }
        final PGridAdapter currentAdapter = adapter;
        index = 0;
        // cellRects holds the rects written by onMeasure, so only items measured so far can be
        // laid out.
        List list = currentAdapter.cellRects;
        for (itemCount = list.size(); index < itemCount; ++index) {
            if(placedCells.get(index) !=null)
                continue;
            cellBounds = (Rect) list.get(index);
            if (Rect.intersects(cellBounds, visibleRect)) {
                currentView = currentAdapter.getView(index, (View) recycledViews.poll(), this);
                if(itemClickListener != null)
                    currentView.setOnClickListener(new ItemClickForwarder(this));
                if(itemLongClickListener != null)
                    currentView.setOnLongClickListener(new ItemLongClickForwarder(this));
                layoutCell(currentView, index, currentAdapter.getCellHeight(index, columnWidth));
            }
        }
    }


    /**
     * Replaces placedCells with an empty map, so every index counts as unplaced afterward; callers
     * pair it with removeAllViewsInLayout so the map and the child list stay in step.
     */
    private void initLayout() {
        synchronized (this) {
            // 已经布局好的cellview
            this.placedCells = new HashMap();
            this.updateColumnSize(this.getMeasuredWidth());
            this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
        }
    }

    // 回收
    private void recycleOffscreenViews() {
        // A child whose getLocalVisibleRect returns false has no visible part. Its tagged index
        // leaves placedCells, and the view goes into the reuse queue and off the view tree without
        // requesting another layout.
        for (int i = 0; i < this.getChildCount(); i++) {
            childView = this.getChildAt(i);
            if (childView != null && !childView.getLocalVisibleRect(scratchRect)) {
                placedCells.remove(childView.getTag(R.dimen.pgrid_cell_index));
                recycledViews.offer(childView);
                removeViewInLayout(childView);
            }
        }
    }

    // 屏幕坐标，用于判断触摸点是否在子view内
    int screenLeft;
    int screenTop;
    int screenRight;
    int screenBottom;
    int[] screenLocation;
    Rect screenRect;

    // 每一布局项的位置信息
    int cellLeft;
    int spanCount;
    int cellTop;
    int cellBottom;
    int cellHeight;
    int cellRight;

    // 测量并布置单个cell
    private void layoutCell(View cellView, int cellIndex, int cellHeight) {
        ViewGroup.LayoutParams layoutParams = cellView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        PGridAdapter.prepareLayout();
        PGridAdapter.prepareLayout();
        cellView.setPadding(0, 0, 0, 0);

        int w = cellSpacing;
        int h = cellSpacing;
        PGridAdapter.getSpanCount();
        childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
        cellView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        cellView.layout(cellBounds.left, h / 2 + cellBounds.top, cellBounds.right, w / 2 + cellBounds.bottom);
        cellView.setTag(R.dimen.pgrid_cell_index, Integer.valueOf(cellIndex));
        addViewInLayout(cellView, 0, layoutParams, true);
        placedCells.put(cellIndex, cellIndex);
    }

    // 列高最小值
    private int minColumnHeight() {
        // Returns Integer.MAX_VALUE when there are no columns.
        int result = Integer.MAX_VALUE;
        Iterator<Integer> iterator = this.columnHeights.iterator();
        Integer num;
        while (iterator.hasNext()) {
            num = iterator.next();
            result = Math.min(result, num);
        }
        return result;
    }

    /**
     * Also drops the empty view reference, so the empty-view setters do nothing until
     * findEmptyView runs again.
     */
    public final void clearRecycledViews() {
        recycledViews.clear();
        emptyView = null;
    }

    /**
     * State 2 hides the empty view and shows the grid and its footer in the scroll view. Any other
     * state shows the empty view and hides both only when there is no adapter or it has no items;
     * with items present, only the empty view's state is updated.
     */
    public final void setEmptyViewState(int state) {
        LogUtil.log(logTag, "setEmptyViewState:" + state);
        if (this.emptyView != null) {
            this.emptyView.setState(state);
            View findViewById;
            View findViewById2;
            if (state == 2) {
                this.emptyView.setVisibility(View.GONE);
                ObservableScrollView observableScrollView = (ObservableScrollView) scrollView.get();
                if (observableScrollView != null) {
                    findViewById = observableScrollView.findViewById(R.id.fragment_pgrid);
                    if (findViewById != null) {
                        findViewById.setVisibility(View.VISIBLE);
                    }
                    findViewById2 = observableScrollView.findViewById(R.id.fragment_pgrid_footer);
                    if (findViewById2 != null) {
                        findViewById2.setVisibility(View.VISIBLE);
                    }
                }
            } else if (adapter == null ||adapter.getCount() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                ObservableScrollView observableScrollView = (ObservableScrollView) scrollView.get();
                if (observableScrollView != null) {
                    findViewById = observableScrollView.findViewById(R.id.fragment_pgrid);
                    if (findViewById != null) {
                        findViewById.setVisibility(View.GONE);
                    }
                    findViewById2 = observableScrollView.findViewById(R.id.fragment_pgrid_footer);
                    if (findViewById2 != null) {
                        findViewById2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public final void setEmptyViewAction(int image, View.OnClickListener action) {
        if (this.emptyView != null) {
            this.emptyView.setAction(image, action);
        }
    }

    public final void setEmptyViewClickListener(View.OnClickListener click) {
        if (this.emptyView != null) {
            this.emptyView.setClickListener(click);
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one and resets the columns. The
     * argument must be a PGridAdapter or the cast throws; null leaves the grid without an adapter,
     * so onMeasure and layoutVisibleCells skip all cell work.
     */
    public final void attachAdapter(ListAdapter listAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = (PGridAdapter) listAdapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        this.resetColumns();
    }

    // 测量完成后回调
    public final void setMeasureListener(MeasureListener listener) {
        this.measureListener = new WeakReference(listener);
    }

    public final void setScrollView(ObservableScrollView observableScrollView) {
        this.scrollView = new WeakReference(observableScrollView);
    }

    public final void setEmptyViewMessage(String title) {
        if (this.emptyView != null) {
            this.emptyView.setMessage(title);
        }
    }

    public final void clearPressedState() {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setPressed(false);
        }
        this.invalidate();
        this.requestLayout();
    }

    public final void setEmptyViewImage(int image) {
        if (this.emptyView != null) {
            this.emptyView.setImage(image);
        }
    }

    public final void setEmptyViewSubtitle(String subtitle) {
        if (this.emptyView != null) {
            this.emptyView.setSubtitle(subtitle);
        }
    }

    /**
     * Starts placement over: every column height becomes zero, all children are removed,
     * placedCells is emptied and a layout is requested. Rects already stored in the adapter stay,
     * since onMeasure only places items from their count onward.
     */
    public final void resetColumns() {
        synchronized (this) {
            this.columnHeights = new ArrayList();
            for (int i = 0; i < this.numColumns; i++) {
                this.columnHeights.add(0);
            }

            this.initLayout();
            this.removeAllViewsInLayout();
            this.placedCells.clear();
            this.requestLayout();

        }
    }

    /**
     * Looks the empty view up inside the scroll view, so setScrollView must have run; the
     * reference becomes null when the scroll view is gone.
     */
    public final void findEmptyView() {
        ObservableScrollView observableScrollView = (ObservableScrollView) scrollView.get();
        if (observableScrollView != null) {
            this.emptyView = (AdapterEmptyView) observableScrollView.findViewById(R.id.fragment_pgrid_empty);
        } else {
            this.emptyView = null;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit OR lets the gesture detector see every event even when a child
        // consumed it.
        return super.dispatchTouchEvent(ev) | this.gestureDetector.onTouchEvent(ev);
    }

    public final void showEmptyView() {
        if (this.emptyView != null) {
            this.emptyView.show();
        }
    }

    public final void hideEmptyView() {
        if (this.emptyView != null) {
            this.emptyView.hide();
        }
    }


    public Adapter getAdapter() {
        return this.adapter;
    }

    public View getSelectedView() {
        return null;
    }

    /**
     * The visible band runs from 10 pixels above the scroll offset relative to this view's top
     * down to 10 pixels below the scroll offset plus the scroll view's height. For example,
     * scrollY 1500, top 300 and viewport 1800 give 1190 to 3310. Without a scroll view the band is
     * just -10 to 10.
     */
    protected void onLayout(boolean changed, int paramLeft, int paramTop, int paramRight, int paramBottom) {
        int left = this.getLeft();
        int top = 0;
        int right;
        int bottom = 0;
        ObservableScrollView observableScrollView;
        int scrollY;
        if (scrollView != null) {
            observableScrollView = (ObservableScrollView) scrollView.get();
            if (observableScrollView != null) {
                top = observableScrollView.getScrollY() - this.getTop();
            }
        }
        top = top - 10;
        right = this.getRight();

        if (scrollView != null) {
            observableScrollView = (ObservableScrollView) scrollView.get();
            if (observableScrollView != null) {
                scrollY = observableScrollView.getScrollY();
                bottom = observableScrollView.getMeasuredHeight();
                bottom = scrollY + bottom;
            }
        }
        bottom = 10 + bottom;
        this.visibleRect = new Rect(left, top, right, bottom);

        // A rebuild removes every child without queuing it for reuse and lays out fresh views; the
        // normal path first recycles views that left the screen, then fills in newly visible
        // rects.
        if (this.needsRebuild) {
            this.initLayout();
            this.removeAllViewsInLayout();
            this.layoutVisibleCells();
            this.needsRebuild = false;
        } else {
            this.recycleOffscreenViews();
            this.layoutVisibleCells();
        }

        super.onLayout(changed, paramLeft, paramTop, paramRight, paramBottom);
        if (this.measureListener != null) {
            MeasureListener listener = (MeasureListener) this.measureListener.get();
        }
    }

    /**
     * 计算每个cell的位置并累加列高
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.adapter != null) {
            int currentWidth = MeasureSpec.getSize(widthMeasureSpec);
            this.updateColumnSize(currentWidth);
            if (this.columnHeights.isEmpty()) {
                for (int c = 0; c < this.numColumns; c++) {
                    this.columnHeights.add(0);
                }
            }
            // Starts at the adapter's current rect count, so each pass only places items added
            // since the last one and earlier rects are kept.
            int i = this.adapter.cellRects.size();
            while (i < this.adapter.getCount()) {
                int x = 0;
                int h = cellSpacing + x;
                PGridAdapter.prepareLayout();
                this.cellHeight = this.adapter.getCellHeight(i, this.columnWidth);
                this.spanCount = PGridAdapter.getSpanCount();
                if (this.spanCount > 1) {
                    int maxHeight = 0;
                    for (Object columnHeight : columnHeights) {
                        int value = ((Integer) columnHeight).intValue();
                        maxHeight = Math.max(maxHeight, value);
                    }
                    // Spanning item: with heights [300, 200] and an item 150 tall, the rect runs
                    // from 300 to 450 across the measured width and both columns become 460.
                    this.cellTop = maxHeight;
                    this.cellBottom = this.cellTop + this.cellHeight;
                    this.cellLeft = 0;
                    this.cellRight = this.getMeasuredWidth();
                    this.newColumnHeight = this.cellTop + h + this.cellHeight;
                    for (x = 0; x < this.columnHeights.size(); x++) {
                        this.columnHeights.set(x, newColumnHeight);
                    }
                } else {
                    PGridAdapter.prepareLayout();
                    x = this.columnWidth;
                    // indexOf returns the first match, so ties go to the leftmost column. With
                    // spacing 10, column width 525, heights [300, 200] and an item 150 tall,
                    // column 1 is chosen. The rect is 545,200 to 1070,350, and that column grows
                    // to 200+10+150=360.
                    this.minColumn = this.columnHeights.indexOf(this.minColumnHeight());
                    this.cellTop = this.minColumnHeight();
                    this.cellBottom = this.cellTop + this.cellHeight;
                    this.cellLeft = cellSpacing + (this.minColumn * (x + cellSpacing));
                    this.cellRight = this.cellLeft + x;
                    this.newColumnHeight = this.cellTop + h + this.cellHeight;
                    this.columnHeights.set(this.minColumn, this.newColumnHeight);
                }
                this.cellRect = new Rect(this.cellLeft, this.cellTop, this.cellRight, this.cellBottom);
                this.adapter.setCellBounds(i, this.cellRect);
                ++i;
            }
            // The view is as tall as its tallest column, no less than minMeasuredHeight; a zero
            // width from the spec falls back to DeviceUtils.getDefaultWidth.
            int newHeight = ((Integer) Collections.max(this.columnHeights)).intValue();
            if (newHeight < this.minMeasuredHeight) {
                newHeight = this.minMeasuredHeight;
            }
            if (currentWidth == 0) {
                currentWidth = (int) DeviceUtils.getDefaultWidth();
            }
            setMeasuredDimension(currentWidth, newHeight);
            // The listener is notified after every pass with an adapter, whether or not a new rect
            // was added.
            if (this.measureListener != null) {
                MeasureListener listener = (MeasureListener) this.measureListener.get();
                if (listener != null) {
                    listener.onMeasured();
                }
            }

        }
    }

    public void setAdapter(Adapter adapter) {
        this.attachAdapter((ListAdapter) adapter);
    }

    /**
     * Throws for any call; the empty view is instead found with findEmptyView and driven through
     * the setEmptyView methods.
     */
    public void setEmptyView(View emptyView) {
        throw new Error("Use setEmptyViewEnabled instead!");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Selection is not supported: this and setSelection do nothing, and getSelectedView returns
     * null.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    }

    public void setSelection(int position) {
    }

    int minColumn;
    Rect cellRect;


}
