/*
 * Holds a Wallpaper config element: the src attribute parsed from XML, plus a Drawable attached
 * later through setWallpaperDrawable. Only mSrc is written to and read from the parcel, so the
 * drawable is null in an unparcelled copy.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class WallpaperComponent extends Component {
	public static final String TAG_NAME = "Wallpaper";
	public static final String BACKGROUND = "background";

	private String mSrc;
	
	private Drawable mWallpaperDrawable;
	
	public WallpaperComponent(String packageName, String tagName) {
		super(packageName, tagName);
	}

	public static final Parcelable.Creator<WallpaperComponent> CREATOR = new Parcelable.Creator<WallpaperComponent>() {
		public WallpaperComponent createFromParcel(Parcel source) {

			return new WallpaperComponent(source);
		}

		public WallpaperComponent[] newArray(int size) {
			return new WallpaperComponent[size];
		}
	};

	/**
	 * Must read in the same order writeToParcel writes, which here is the single src string.
	 */
	private WallpaperComponent(Parcel source) {
		this.mSrc = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mSrc);
	}
	
	/**
	 * Records the tag name and throws IllegalConfigException if verify() rejects it; an absent or
	 * empty src keeps the earlier value.
	 */
	public void setSrc(XmlPullParser parser) {
		this.mName = parser.getName();
		if (!this.verify()) {
			throw new IllegalConfigException("illegal componment tag. :"
					+ mName);
		}
		String tmpValue = parser.getAttributeValue(null, "src");
		if (!TextUtils.isEmpty(tmpValue)) {
			this.mSrc = tmpValue;
		}
	}

	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser)
			throws IllegalConfigException {
		// src is parsed before the superclass handles its shared attributes.
		this.setSrc(parser);
		return super.initAllAttrs(context, parser);
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getSrc() {
		return this.mSrc;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public void setWallpaperDrawable(Drawable drawable) {
		this.mWallpaperDrawable = drawable;
	}
	
	public Drawable getWallpaperDrawable() {
		return mWallpaperDrawable;
	}

}
