/*
 * Keeps the list of loaded items beside a parallel list of their ids, so a parcel can carry only
 * the ids. setItems and appendItems keep the two lists in step. writeToParcel and onStart hand the
 * items to the subclass store, and readFromParcel asks that store for them again and rebuilds the
 * ids if some are gone.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A feed of grid items (themes, wallpapers): the items of the pages loaded so far, their ids,
 * the address it was read from and the total the server reported. A parcel holds only the ids;
 * the items themselves are kept by the subclass's store (savePersistedItems) and found again by
 * id (getPersistedItems).
 */
public abstract class ItemFeed extends Feed implements Parcelable {

	/** Ids of the items, in item order. */
	protected List _ids = new ArrayList();
	/**
	 * setItems turns a null argument into an empty list.
	 */
	private List items = new ArrayList();
	private Object data;
	private String url;
	private int listTotal;

	/**
	 * A feed read from a server reply: its "total" is the number of items the server holds (0 when
	 * absent). The subclass takes the items out of the reply. Both may be null.
	 */
	public ItemFeed(JSONObject json, String url) {
		this.url = url;
		if (json != null) {
			listTotal = json.optInt("total", 0);
		}
	}

	/** The id of one item. */
	protected abstract Long getItemId(Object item);

	/** The kept items whose ids are in _ids, in that order. */
	protected abstract List getPersistedItems();

	/** Keeps the items so that getPersistedItems can find them again. */
	protected abstract void savePersistedItems(List items);

	public List getItems() {
		return items;
	}

	/** Replaces the items (null empties the feed) and their ids. */
	public void setItems(List list) {
		// The given list is kept, not copied, so later appendItems calls also add to the caller's
		// list.
		items = list == null ? new ArrayList() : list;
		_ids = new ArrayList();
		for (Object item : items) {
			_ids.add(getItemId(item));
		}
	}

	/** Adds the items of the next page after the ones already here; its total replaces ours. */
	public void appendItems(ItemFeed next) {
		if (next == null) {
			return;
		}
		items.addAll(next.getItems());
		// Items and ids are appended together, so position i in _ids stays the id of item i.
		_ids.addAll(next._ids);
		// Example: page one with 20 items and total 100, then a next page reporting total 98,
		// leaves 40 items and a total of 98.
		listTotal = next.listTotal;
	}

	public int getCount() {
		// Counts the loaded items, not the server total that getListTotal gives.
		return items.size();
	}

	/** Raw data held while a subclass turns it into items. */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getUrl() {
		return url;
	}

	public int getListTotal() {
		return listTotal;
	}

	public void setListTotal(int listTotal) {
		this.listTotal = listTotal;
	}

	/** The screen showing the feed is back: its items are kept again, so a parcel of it can find them. */
	public void onStart() {
		savePersistedItems(items);
	}

	public void readFromParcel(Parcel in) {
		url = in.readString();
		listTotal = in.readInt();
		_ids = new ArrayList();
		// Same order as writeToParcel: the url, then listTotal, then the id list.
		in.readList(_ids, Long.class.getClassLoader());
		items = getPersistedItems();
		// Example: 20 ids were written but the store returns 18 items, so the ids are rebuilt from
		// those 18 and both lists hold 18 again.
		if (items.size() != _ids.size()) {
			// some items were no longer kept: the ids follow the items found
			_ids = new ArrayList();
			for (Object item : items) {
				_ids.add(getItemId(item));
			}
		}
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Saving comes first, so the ids written below can be found again by getPersistedItems
		// when the parcel is read.
		savePersistedItems(items);
		out.writeString(url);
		out.writeInt(listTotal);
		out.writeList(_ids);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
