/*
 * Wraps a page of wallpapers in the ItemFeed container, filled from a JSON object's wallpapers
 * array, from a Parcel, or from a ready list together with its total.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvitia.creativelocker.api.ModelHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperFeed extends ItemFeed {

	public static final String NAME = "WallpaperFeed";
	public static final Parcelable.Creator<WallpaperFeed> CREATOR = new Parcelable.Creator<WallpaperFeed>() {
		public final WallpaperFeed createFromParcel(Parcel parcel) {
			return new WallpaperFeed(parcel);
		}

		public final WallpaperFeed[] newArray(int size) {
			return new WallpaperFeed[size];
		}
	};

	public WallpaperFeed() {
		super(null, null);
	}

	public WallpaperFeed(Parcel parcel) {
		super(null, null);
		readFromParcel(parcel);
	}

	public WallpaperFeed(JSONObject jObject, String url) {
		super(jObject, url);
		// The array passes through the feed's data slot only while makeAll_2 parses it, skipping
		// malformed rows, and the slot is then cleared.
		if (jObject != null) {
			setData(jObject.optJSONArray("wallpapers"));
			setItems(Wallpaper.makeAll_2((JSONArray) getData()));
			setData(null);
		}
	}

	public WallpaperFeed(List list, int listTotal) {
		super(null, null);
		setItems(list);
		setListTotal(listTotal);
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

	public List<Wallpaper> getItems() {
		return super.getItems();
	}

	protected void savePersistedItems(List list) {
		ModelHelper.setPins(list);
	}

}
