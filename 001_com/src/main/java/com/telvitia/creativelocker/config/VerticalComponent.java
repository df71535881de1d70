/*
 * Holds the settings of a Vertical config element read from XML: the background and slider
 * strings, a style, and, for the two clock styles, a nested clock component parsed from the same
 * element. initAllAttrs is the parse entry point. setStyle must run before the clock branch,
 * because that branch reads mStyle. Resolved Drawables are attached later through the setters and
 * are not written to the parcel, so they are null in an unparcelled copy.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class VerticalComponent extends Component {
	public static final String TAG_NAME = "Vertical";
	public static final String STYLE_NONE = "none";
	public static final String STYLE_ANANLOG_CLOCK = "analog_clock";
	public static final String STYLE_DIDIT_CLOCK = "digit_clock";
	
	/**
	 * Whitelist checked by verifyStyle; a style value that resolves to anything outside these
	 * three is ignored, and mStyle keeps its earlier value.
	 */
	public static final String[] allStyle = new String[] {STYLE_NONE, STYLE_ANANLOG_CLOCK, STYLE_DIDIT_CLOCK};

	private String mBackground;
	private String mSlider;
	private String mStyle;
	
	private Drawable mSliderBackgroundDrawable;
	private Drawable mSliderDrawable;
	
	private AnalogClockComponent mAnalogClockComp;
	private DigitClockComponent mDigitClockComp;

	public VerticalComponent(String packageName, String tagName) {
		super(packageName, tagName);
	}

	public static final Parcelable.Creator<VerticalComponent> CREATOR = new Parcelable.Creator<VerticalComponent>() {
		public VerticalComponent createFromParcel(Parcel source) {

			return new VerticalComponent(source);
		}

		public VerticalComponent[] newArray(int size) {
			return new VerticalComponent[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	private VerticalComponent(Parcel source) {

		this.mBackground = source.readString();
		this.mSlider = source.readString();
		this.mStyle = source.readString();
		
		// The clock components stay null unless the matching style was parsed, and writeParcelable
		// and readParcelable carry that null through.
		this.mAnalogClockComp = source.readParcelable(getClass()
				.getClassLoader());
		this.mDigitClockComp = source.readParcelable(getClass().getClassLoader());

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mBackground);
		dest.writeString(this.mSlider);
		dest.writeString(this.mStyle);
		dest.writeParcelable(this.mAnalogClockComp, flags);
		dest.writeParcelable(this.mDigitClockComp, flags);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser)
			throws IllegalConfigException {
		this.setBackground(parser);
		this.setSlider(parser);
		this.setStyle(context, parser);
		// At most one nested clock is built; with style none or no style attribute, both stay
		// null. The clock reads its attributes from this same parser position, so clock settings
		// sit on the Vertical element itself.
		if(STYLE_ANANLOG_CLOCK.equals(mStyle)){
			mAnalogClockComp = new AnalogClockComponent(mPackageName, "vc");
			mAnalogClockComp.initAllAttrs(context, parser);
		}else if(STYLE_DIDIT_CLOCK.equals(mStyle)){
			mDigitClockComp = new DigitClockComponent(mPackageName, "xx");
			// Set before initAllAttrs so the digit clock looks up its time value under the
			// attribute name timeNum.
			mDigitClockComp.setTimeNumAttrName("timeNum");
			mDigitClockComp.initAllAttrs(context, parser);
		}
		return super.initAllAttrs(context, parser);
	}

	public AnalogClockComponent getAnalogClockComp() {
		return mAnalogClockComp;
	}

	public DigitClockComponent getDigitClockComp() {
		return mDigitClockComp;
	}

	public String getStyle() {
		return mStyle;
	}

	/**
	 * Like setBackground and setSlider, it first records the current tag name and throws if
	 * verify() rejects it. The raw value goes through getStringWidthThrow before the whitelist
	 * check: a value resolving to "digit_clock" is accepted, while an unknown one leaves mStyle
	 * unchanged.
	 */
	public void setStyle(Context context, XmlPullParser parser) throws IllegalConfigException {
		this.mName = parser.getName();
		if (!this.verify()) {
			throw new IllegalConfigException("illegal componment tag. :"
					+ mName);
		}
		String tmpValue = parser.getAttributeValue(null, "style");
		if (!TextUtils.isEmpty(tmpValue)) {
			tmpValue = getStringWidthThrow(context, tmpValue);
			if(verifyStyle(tmpValue)){
				mStyle = tmpValue;
			}
		}
	}

	/**
	 * Linear scan over allStyle; it returns false for null, since equals on a non-null constant
	 * never matches null.
	 */
	private boolean verifyStyle(String tmpValue) {
		boolean ret = false;
		for(String str : allStyle){
			if(str.equals(tmpValue)){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void setBackground(XmlPullParser parser)
			throws IllegalConfigException {
		this.mName = parser.getName();
		if (!this.verify()) {
			throw new IllegalConfigException("illegal componment tag. :"
					+ mName);
		}
		// An absent or empty attribute leaves the earlier background in place rather than clearing
		// it.
		String tmpValue = parser.getAttributeValue(null, "background");
		if (!TextUtils.isEmpty(tmpValue)) {
			this.mBackground = tmpValue;
		}
	}
	
	public String getSlider() {
		return mSlider;
	}

	public void setSlider(XmlPullParser parser) throws IllegalConfigException {
		this.mName = parser.getName();
		if (!this.verify()) {
			throw new IllegalConfigException("illegal componment tag. :"
					+ mName);
		}
		String tmpValue = parser.getAttributeValue(null, "slider");
		if (!TextUtils.isEmpty(tmpValue)) {
			this.mSlider = tmpValue;
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getBackground() {
		return mBackground;
	}

	public void setBackground(String background) {
		this.mBackground = background;
	}

	public void setSliderBackgroundDrawable(Drawable drawable) {
		mSliderBackgroundDrawable = drawable;
	}

	public Drawable getSliderBackgroundDrawable() {
		return mSliderBackgroundDrawable;
	}

	public void setSliderDrawable(Drawable drawable) {
		mSliderDrawable = drawable;
	}
	
	public Drawable getSliderDrawable() {
		return mSliderDrawable;
	}
	
}
