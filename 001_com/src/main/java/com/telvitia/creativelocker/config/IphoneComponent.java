/*
 * Holds the three slider image references of an "Iphone" config tag, read as strings from the
 * current XML element and carried across a Parcel. initAllAttrs reads the slider, sliderBackground
 * and sliderOuterBackground attributes in turn, then hands the parser to Component.initAllAttrs
 * and returns its result. Each of those setters first records the parser's tag name in mName and
 * calls verify(); a false result stops parsing with IllegalConfigException. The Drawable fields
 * are filled only through their own setters, and the Parcel carries only the three strings.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class IphoneComponent extends Component{
	
	/**
	 * The three attribute strings start as null and stay null when their attribute is absent or
	 * empty, because the setters only assign non-empty values.
	 */
	private String mSilder;
	private String mSliderBackground;
	private String mSliderOuterBackground;
	/**
	 * Drawables for the three strings above; callers set them, nothing here parses them, and
	 * writeToParcel does not write them.
	 */
	private Drawable mSliderDrawable;
	private Drawable mSliderBackgroundDrawable;
	private Drawable mSliderOuterBackgroundDrawable;

	/**
	 * Reads the three strings in the same order that writeToParcel writes them; changing one order
	 * without the other swaps the fields.
	 */
	private IphoneComponent(Parcel in) {
		mSilder = in.readString();
		mSliderBackground = in.readString();
		mSliderOuterBackground = in.readString();
	}

	public IphoneComponent(String packageName, String targetApp) {
		super(packageName, targetApp);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mSilder);
		out.writeString(mSliderBackground);
		out.writeString(mSliderOuterBackground);
	}
	
	public static final Parcelable.Creator<IphoneComponent> CREATOR
		    = new Creator<IphoneComponent>() {
				@Override
				public IphoneComponent createFromParcel(Parcel in) {
					return new IphoneComponent(in);
				}
				@Override
				public IphoneComponent[] newArray(int size) {
					return new IphoneComponent[size];
				}
	};
	
	public static final String TAG_NAME = "Iphone";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser) throws IllegalConfigException {
		// These setters run before the parser is handed to the base class, so a failed verify()
		// check throws before super.initAllAttrs is reached.
		setSlider(parser);
		setSliderBackground(parser);
		setSliderOuterBackground(parser);
		return super.initAllAttrs(context, parser);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getSlider() {
		return mSilder;
	}
	
	/**
	 * Stores the slider attribute only when it is non-empty, so a missing or blank attribute
	 * leaves the earlier value, null on a new object.
	 */
	public void setSlider(XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "slider");
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mSilder = tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}

	public String getSliderBackground() {
		return mSliderBackground;
	}
	
	public void setSliderBackground(XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "sliderBackground");
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mSliderBackground= tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}

	public String getSliderOuterBackground() {
		return mSliderOuterBackground;
	}
	
	public void setSliderOuterBackground( XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if (verify()) {
			String tmpValue = parser.getAttributeValue(null,
					"sliderOuterBackground");
			if (!TextUtils.isEmpty(tmpValue)) {
				this.mSliderOuterBackground = tmpValue;
			}
		} else {
			IllegalConfigException e = new IllegalConfigException(
					"illegal componment tag. :" + mName);
			throw e;
		}
	}
	
	@Override
	public String toString() {
		// Joins the three strings with " - "; unset ones print as null, e.g. "a.png - null -
		// null".
		return mSilder + " - " + mSliderBackground + " - " + mSliderOuterBackground;
	}

	public void setSliderDrawable(Drawable sliderDrawable) {
		this.mSliderDrawable = sliderDrawable;
	}
	
	public Drawable getSliderDrawable() {
		return mSliderDrawable;
	}
	
	public void setSliderBackgroundDrawable(Drawable sliderBackgroundDrawable) {
		this.mSliderBackgroundDrawable = sliderBackgroundDrawable;
	}
	
	public Drawable getSliderBackgroundDrawable() {
		return mSliderBackgroundDrawable;
	}
	
	public void setSliderOuterBackgroundDrawable(Drawable sliderOuterBackgroundDrawable) {
		this.mSliderOuterBackgroundDrawable = sliderOuterBackgroundDrawable;
	}
	
	public Drawable getSliderOuterBackgroundDrawable() {
		return mSliderOuterBackgroundDrawable;
	}
}
