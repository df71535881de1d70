/*
 * Keeps the current ItemFeed, two paging flags and the bounds of each cell. setFeed and appendFeed
 * both clear the pending-page flag, notify the adapter's observers, and then tell the
 * PGridAdapterListener. Subclasses supply getView and getCellHeight. The span count is one static
 * value shared by every PGridAdapter, so prepareLayout, getCellHeight and getSpanCount must run
 * for one cell at a time, in that order.
 */
package com.telvitia.creativelocker.adapter;

import android.graphics.Rect;
import android.widget.BaseAdapter;

import com.telvitia.creativelocker.api.model.BaseImage;
import com.telvitia.creativelocker.api.model.Feed;
import com.telvitia.creativelocker.api.model.ItemFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a PGridAdapterView: the items of one feed, the height of each cell at a column width,
 * and the place of each cell, which the grid works out once (setCellBounds) and keeps here in
 * cellRects until the layout is reset.
 * <p>
 * Before asking a cell's height the grid calls prepareLayout(); getSpanCount() then tells how many
 * columns that cell takes. A subclass's getCellHeight may widen the cell with setSpanCount; a
 * cell that spans more than one column takes the whole width.
 * <p>
 * Paging: the feed's next page is asked once at a time (requestNextPage) and only while the last
 * page brought items.
 */
public abstract class PGridAdapter extends BaseAdapter {

	private static int spanCount = 1;

	/** The bounds of cell i, in the grid's coordinates, at index i. */
	public final List cellRects = new ArrayList();

	private ItemFeed feed;
	private PGridAdapterListener listener;
	/**
	 * False once a feed or a page arrives with no items.
	 */
	private boolean hasMore;
	/**
	 * True from a successful requestNextPage until the next setFeed, appendFeed, pageFailed or
	 * clearItems.
	 */
	private boolean pageRequested;

	/** Starts the measure of one cell: it takes one column until its height says otherwise. */
	public static void prepareLayout() {
		spanCount = 1;
	}

	/** The columns the cell measured last takes. */
	public static int getSpanCount() {
		return spanCount;
	}

	/** For getCellHeight: the cell being measured takes span columns. */
	protected static void setSpanCount(int span) {
		// Values below 1 count as one column: setSpanCount(0) leaves 1.
		spanCount = Math.max(1, span);
	}

	/** Height in pixels of cell index when it is columnWidth wide. */
	public abstract int getCellHeight(int index, int columnWidth);

	/** The grid placed cell index at bounds. */
	public final void setCellBounds(int index, Rect bounds) {
		// Pads the list with nulls so any index can be set. On an empty list, setCellBounds(3, r)
		// gives [null, null, null, r].
		while (cellRects.size() <= index) {
			cellRects.add(null);
		}
		cellRects.set(index, bounds);
	}

	/** Forgets the places of all cells, for a grid that lays out again from the top. */
	public final void resetLayout() {
		cellRects.clear();
	}

	/** Drops the feed: the adapter is empty until setFeed. */
	public final void clearItems() {
		feed = null;
		hasMore = false;
		pageRequested = false;
	}

	/** Shows feed (an ItemFeed) from its first item. */
	public final void setFeed(Feed feed) {
		// A null feed is allowed and leaves the adapter empty with paging off; any other Feed must
		// be an ItemFeed, or the cast throws ClassCastException.
		this.feed = (ItemFeed) feed;
		hasMore = this.feed != null && this.feed.getCount() > 0;
		pageRequested = false;
		notifyDataSetChanged();
		if (listener != null) {
			listener.onFeedChanged(true);
		}
	}

	/** Adds the next page (an ItemFeed) after the items shown; with no feed yet it becomes the feed. */
	public final void appendFeed(Feed page) {
		if (feed == null) {
			setFeed(page);
			return;
		}
		ItemFeed next = (ItemFeed) page;
		// Example: a page of 0 items sets hasMore to false, and requestNextPage then answers false
		// until the next setFeed.
		hasMore = next != null && next.getCount() > 0;
		pageRequested = false;
		feed.appendItems(next);
		notifyDataSetChanged();
		if (listener != null) {
			listener.onFeedChanged(false);
		}
	}

	public final ItemFeed getFeed() {
		return feed;
	}

	/**
	 * True when the next page may be asked now: there is a feed, its last page brought items and
	 * no page is on its way. A true answer counts as the request, until the page or pageFailed.
	 */
	public final boolean requestNextPage() {
		if (feed == null || !hasMore || pageRequested) {
			return false;
		}
		// Trace: the first call returns true, and a second call made before the page arrives
		// returns false.
		pageRequested = true;
		return true;
	}

	/** The asked page did not come: it may be asked again. */
	public final void pageFailed() {
		pageRequested = false;
	}

	public final void setMeasureListener(PGridAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return feed == null ? 0 : feed.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Only valid for positions below getCount(), which is 0 while there is no feed.
		return feed.getItems().get(position);
	}

	/** The item's id for items that are BaseImages, else the position. */
	@Override
	public long getItemId(int position) {
		Object item = getItem(position);
		// A BaseImage whose id is null falls back to its position.
		if (item instanceof BaseImage && ((BaseImage) item).getId() != null) {
			return ((BaseImage) item).getId().longValue();
		}
		return position;
	}
}
