// Stand-in for the huewu PLA library (com.huewu.pla.lib), written for this project.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import java.util.ArrayList;

/**
 * A list that shows its items in columns (two), side by side, with full-width header and footer
 * views above and below them.
 * <p>
 * It is a {@link android.widget.ListView} whose rows each hold one item per column: the items
 * are measured at the column width and at the height of their layout params when that is
 * positive, and a row is as tall as its tallest item. Towards the caller it behaves as the
 * original list: {@link #getAdapter()} gives the items with the headers and footers around them,
 * and an item click reports the clicked item view and its position among them (headers
 * counted first).
 */
public class MultiColumnListView extends PLA_AbsListView {

	/**
	 * Fixed at two in this stub, while the real library lets the column count be set from layout
	 * attributes.
	 */
	private static final int COLUMN_NUMBER = 2;

	private final ArrayList<FixedViewInfo> headers = new ArrayList<FixedViewInfo>();
	private final ArrayList<FixedViewInfo> footers = new ArrayList<FixedViewInfo>();
	/** The caller's adapter, one entry per item. */
	private ListAdapter items;
	/** What the list view itself shows: one entry per row of items. */
	private RowAdapter rows;
	/** The items with the headers and footers, as {@link #getAdapter()} gives them. */
	private ListAdapter flat;
	/** Where the last touch went down, to tell which column a row click is in. */
	private float downX = -1;

	public MultiColumnListView(Context context) {
		super(context);
		init();
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The columns are separated by the items' own padding, not by list dividers.
		setDivider(null);
		setDividerHeight(0);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (rows != null) {
			rows.release();
		}
		items = adapter;
		rows = adapter == null ? null : new RowAdapter(adapter);
		flat = null;
		super.setAdapter(rows);
	}

	/**
	 * The items given to {@link #setAdapter(ListAdapter)}, wrapped with the header and footer
	 * views when there are any; positions are those reported to the item click listener.
	 */
	@Override
	public ListAdapter getAdapter() {
		// Also reached from the list's own constructor, before the fields are set.
		if (items == null) {
			return null;
		}
		if (flat == null) {
			flat = headers.isEmpty() && footers.isEmpty() ? items : new HeaderViewListAdapter(headers, footers, items);
		}
		return flat;
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headers.add(fixedView(v, data, isSelectable));
		flat = null;
		super.addHeaderView(v, data, isSelectable);
	}

	@Override
	public boolean removeHeaderView(View v) {
		removeFixedView(headers, v);
		flat = null;
		return super.removeHeaderView(v);
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		footers.add(fixedView(v, data, isSelectable));
		flat = null;
		super.addFooterView(v, data, isSelectable);
	}

	@Override
	public boolean removeFooterView(View v) {
		removeFixedView(footers, v);
		flat = null;
		return super.removeFooterView(v);
	}

	private FixedViewInfo fixedView(View v, Object data, boolean isSelectable) {
		FixedViewInfo info = new FixedViewInfo();
		info.view = v;
		info.data = data;
		info.isSelectable = isSelectable;
		return info;
	}

	private static void removeFixedView(ArrayList<FixedViewInfo> infos, View v) {
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).view == v) {
				infos.remove(i);
				return;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Turns a click on a row into a click on the item under the finger: the item view and its
	 * position among headers, items and footers go to the item click listener.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (rows == null) {
			return super.performItemClick(view, position, id);
		}
		int headerCount = getHeaderViewsCount();
		int rowCount = rows.getCount();
		int itemCount = items.getCount();
		if (position < headerCount) {
			return super.performItemClick(view, position, id);
		}
		if (position >= headerCount + rowCount) {
			return super.performItemClick(view, position - rowCount + itemCount, id);
		}
		int column = columnAt(view);
		int index = (position - headerCount) * COLUMN_NUMBER + column;
		if (index >= itemCount || !items.isEnabled(index)) {
			return false;
		}
		View itemView = view instanceof ColumnRow ? ((ColumnRow) view).cells[column] : view;
		return super.performItemClick(itemView, headerCount + index, items.getItemId(index));
	}

	private int columnAt(View row) {
		int inner = row.getWidth() - row.getPaddingLeft() - row.getPaddingRight();
		if (downX < 0 || inner <= 0) {
			return 0;
		}
		int column = (int) ((downX - row.getLeft() - row.getPaddingLeft()) * COLUMN_NUMBER / inner);
		return Math.max(0, Math.min(COLUMN_NUMBER - 1, column));
	}

	/**
	 * Groups the caller's items into rows of {@link #COLUMN_NUMBER} items.
	 */
	private final class RowAdapter extends BaseAdapter {
		final ListAdapter adapter;
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		RowAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			// Items go in order, two to a row, so item 5 sits in row 2, column 1; the real library
			// instead places each new item under whichever column is currently shortest.
			return (adapter.getCount() + COLUMN_NUMBER - 1) / COLUMN_NUMBER;
		}

		/** The first item of the row. */
		@Override
		public Object getItem(int row) {
			return adapter.getItem(row * COLUMN_NUMBER);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		/** A row can be clicked when one of its items can. */
		@Override
		public boolean isEnabled(int row) {
			int end = Math.min(adapter.getCount(), (row + 1) * COLUMN_NUMBER);
			for (int i = row * COLUMN_NUMBER; i < end; i++) {
				if (adapter.isEnabled(i)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			ColumnRow rowView = convertView instanceof ColumnRow ? (ColumnRow) convertView
					: new ColumnRow(getContext(), COLUMN_NUMBER);
			int count = adapter.getCount();
			for (int c = 0; c < COLUMN_NUMBER; c++) {
				int index = row * COLUMN_NUMBER + c;
				if (index < count) {
					int type = adapter.getItemViewType(index);
					View old = rowView.cells[c];
					// An item view is reused only for an item of the same view type.
					View convert = old != null && type != Adapter.IGNORE_ITEM_VIEW_TYPE && rowView.types[c] == type ? old : null;
					rowView.setCell(c, adapter.getView(index, convert, parent), type);
				} else {
					rowView.setCell(c, null, Adapter.IGNORE_ITEM_VIEW_TYPE);
				}
			}
			return rowView;
		}
	}

	/**
	 * One row of the list: the item views side by side, each as wide as a column.
	 */
	private static final class ColumnRow extends ViewGroup {
		final View[] cells;
		final int[] types;

		ColumnRow(Context context, int columns) {
			super(context);
			cells = new View[columns];
			types = new int[columns];
			setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		void setCell(int column, View cell, int type) {
			View old = cells[column];
			if (old != cell) {
				if (old != null) {
					removeView(old);
				}
				if (cell != null) {
					ViewParent parent = cell.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(cell);
					}
					addView(cell);
				}
				cells[column] = cell;
			}
			types[column] = type;
		}

		private int columnWidth(int width) {
			return Math.max(0, width - getPaddingLeft() - getPaddingRight()) / cells.length;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int columnWidth = columnWidth(width);
			int height = 0;
			for (View cell : cells) {
				if (cell == null || cell.getVisibility() == GONE) {
					continue;
				}
				ViewGroup.LayoutParams lp = cell.getLayoutParams();
				// Every row here is as tall as its tallest item, so a shorter item leaves a gap
				// below it, whereas the real library stacks each column on its own, with no shared
				// rows.
				int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				cell.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), heightSpec);
				height = Math.max(height, cell.getMeasuredHeight());
			}
			setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int columnWidth = columnWidth(r - l);
			int top = getPaddingTop();
			for (int c = 0; c < cells.length; c++) {
				View cell = cells[c];
				if (cell == null || cell.getVisibility() == GONE) {
					continue;
				}
				int left = getPaddingLeft() + c * columnWidth;
				cell.layout(left, top, left + cell.getMeasuredWidth(), top + cell.getMeasuredHeight());
			}
		}
	}
}
