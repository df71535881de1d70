/*
 * Keeps a raw list of items and a state number, which together decide the row count and whether
 * one footer row follows the items. getView hands every row except that footer to the subclass's
 * getRealView, and getItem returns null at the footer position. setState and the data methods do
 * not refresh the list themselves; callers change both, then notify the list.
 */
package com.telvitia.creativelocker.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the newer lists (apps, coins, energy cards, prizes, comments, categories, the
 * online theme grid). The count follows the list's state, which the load callbacks set:
 * 0 the data, 1 the data and a "loading more" row, 2 the data and a "no more" row, 3 no data (no
 * rows, so the list's empty view shows), 4 the data (everything loaded). Subclasses draw their
 * items in getRealView; one that adds rows of its own (getCount) keeps the footer row last.
 */
public abstract class ListBaseAdapter extends BaseAdapter {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_NO_DATA = 3;
	public static final int STATE_LOADED = 4;

	/**
	 * Starts at STATE_LOADED, so a new adapter shows only its items, with no footer.
	 */
	protected int state = STATE_LOADED;
	@SuppressWarnings("rawtypes")
	protected ArrayList _data = new ArrayList();
	/** The screen width in pixels, for adapters that size their cells from it. */
	protected int mScreenWidth;

	/**
	 * String resources for the footer text in states 1 and 2; a subclass may point them at other
	 * strings.
	 */
	protected int _loadmoreText = R.string.loading;
	protected int _loadFinishText = R.string.has_nomore_data;

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setScreenWidth(int width) {
		mScreenWidth = width;
	}

	public int getDataSize() {
		return _data.size();
	}

	@Override
	public int getCount() {
		switch (state) {
		case STATE_LOAD_MORE:
		case STATE_NO_MORE:
			// One extra row for the footer: 10 items in state 1 give 11 rows, and position 10 is
			// the footer.
			return getDataSize() + 1;
		case STATE_NO_DATA:
			// Zero even if _data still holds items, so the list shows its empty view.
			return 0;
		default:
			return getDataSize();
		}
	}

	/** The item at position, or null for the extra row after the data. */
	@Override
	public Object getItem(int position) {
		// The bounds check keeps the footer position, one past the last item, from throwing.
		return position >= 0 && position < _data.size() ? _data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getData() {
		return _data;
	}

	/** Keeps the caller's list itself. */
	@SuppressWarnings("rawtypes")
	public void setData(ArrayList data) {
		// A null list is replaced by a new empty one, so later adds and counts never meet null.
		_data = data == null ? new ArrayList() : data;
	}

	@SuppressWarnings("unchecked")
	public void addData(List<?> data) {
		if (data != null) {
			_data.addAll(data);
		}
	}

	@SuppressWarnings("unchecked")
	public void addItem(Object item) {
		_data.add(item);
	}

	@SuppressWarnings("unchecked")
	public void addItem(int position, Object item) {
		_data.add(position, item);
	}

	public void removeItem(Object item) {
		_data.remove(item);
	}

	public void clear() {
		_data.clear();
	}

	/**
	 * In states 1 and 2 the last row is a footer inflated from list_cell_footer; every other row
	 * comes from getRealView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the last row in states 1 and 2 is the footer; with 10 items in state 2, position 10
		// matches and shows the no-more text.
		if (position == getCount() - 1 && (state == STATE_LOAD_MORE || state == STATE_NO_MORE)) {
			LinearLayout footer = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_cell_footer, null);
			ProgressBar progress = (ProgressBar) footer.findViewById(R.id.progressbar);
			TextView text = (TextView) footer.findViewById(R.id.text);
			boolean loading = state == STATE_LOAD_MORE;
			// The spinner shows only while more is loading; in state 2 it is gone and only the
			// text remains.
			progress.setVisibility(loading ? View.VISIBLE : View.GONE);
			text.setText(loading ? _loadmoreText : _loadFinishText);
			return footer;
		}
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
