package com.telvitia.creativelocker.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvitia.creativelocker.R;

import java.util.ArrayList;

/**
 * List adapter of the newer screens: the rows are the items in _data, drawn by getRealView, and
 * the state adds a footer row: STATE_LOAD_MORE (spinner and "loading") and STATE_NO_MORE ("no
 * more data") show one after the items, STATE_EMPTY_ITEM shows a single hidden cell, STATE_EMPTY
 * nothing, STATE_NORMAL exactly the items. Subclasses may count their own extra rows in getCount.
 */
public abstract class ListBaseAdapter extends BaseAdapter {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_EMPTY_ITEM = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_LOAD_MORE = 3;
	public static final int STATE_NO_MORE = 4;

	protected ArrayList _data = new ArrayList();
	protected int state = STATE_NORMAL;

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/** The number of items, without the footer or placeholder rows. */
	public int getDataSize() {
		return _data.size();
	}

	@Override
	public int getCount() {
		switch (state) {
		case STATE_EMPTY_ITEM:
			return 1;
		case STATE_EMPTY:
			return 0;
		case STATE_LOAD_MORE:
		case STATE_NO_MORE:
			return getDataSize() + 1;
		default:
			return getDataSize();
		}
	}

	/** Shows the given list itself (later changes to it show after notifyDataSetChanged); null empties. */
	public void setData(ArrayList data) {
		_data = data != null ? data : new ArrayList();
	}

	public void addData(ArrayList data) {
		if (data != null) {
			_data.addAll(data);
		}
	}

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

	public ArrayList getData() {
		return _data;
	}

	public void clear() {
		_data.clear();
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// the last row, past the items, is the footer or the placeholder cell
		if (position == getCount() - 1 && position >= getDataSize()) {
			if (state == STATE_LOAD_MORE || state == STATE_NO_MORE) {
				View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
				ProgressBar progress = (ProgressBar) footer.findViewById(R.id.progressbar);
				TextView text = (TextView) footer.findViewById(R.id.text);
				progress.setVisibility(state == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
				text.setText(state == STATE_LOAD_MORE ? R.string.loading : R.string.has_nomore_data);
				return footer;
			}
			if (state == STATE_EMPTY_ITEM) {
				View empty = new View(parent.getContext());
				empty.setVisibility(View.GONE);
				return empty;
			}
		}
		return getRealView(position, convertView, parent);
	}

	/** The row at position: an item, or a row a subclass counts beyond the items. */
	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
