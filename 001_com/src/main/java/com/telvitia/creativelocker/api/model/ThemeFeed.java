/*
 * Wraps a page of themes in the ItemFeed container, filled from a JSON object's themes array, from
 * a Parcel, or from a ready list together with its total.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.creativelocker.api.ModelHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFeed extends ItemFeed {

	public static final Parcelable.Creator<ThemeFeed> CREATOR = new Parcelable.Creator<ThemeFeed>() {
		public final ThemeFeed createFromParcel(Parcel parcel) {
			return new ThemeFeed(parcel);
		}

		public final ThemeFeed[] newArray(int size) {
			return new ThemeFeed[size];
		}
	};
	public static final String NAME = "ThemeFeed";

	public ThemeFeed() {
		super(null, null);
	}

	public ThemeFeed(JSONObject jObject, String url) {
		super(jObject, url);
		// The array passes through the feed's data slot only long enough for makeAll_2 to parse
		// it, skipping malformed rows, and the slot is then cleared.
		if (jObject != null) {
			setData(jObject.optJSONArray("themes"));
			setItems(Theme.makeAll_2((JSONArray) getData()));
			setData(null);
		}
	}

	public ThemeFeed(Parcel parcel) {
		super(null, null);
		readFromParcel(parcel);
	}

	public ThemeFeed(List list, int total) {
		super(null, null);
		setItems(list);
		setListTotal(total);
	}

	/**
	 * Every item must be a BaseImage, because this cast supplies the id.
	 */
	protected Long getItemId(Object obj) {
		return ((BaseImage) obj).getId();
	}

	protected List getPersistedItems() {
		return ModelHelper.getPins(this._ids);
	}

	public List<Theme> getItems() {
		return super.getItems();
	}

	protected void savePersistedItems(List list) {
		ModelHelper.setPins(list);
	}
}
