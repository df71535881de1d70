/*
 * Describes a theme from a "Theme" config tag: its display name, thumbnail and preview paths,
 * sound, a required style code, a match version number and a target app, all carried across a
 * Parcel. initAllAttrs reads these in a fixed order, starting with the style, and returns this
 * without calling Component.initAllAttrs. Most setters set mName from the parser's tag name and
 * call verify(), and throw IllegalConfigException when it fails; setTargetApp instead skips the
 * attribute without throwing. The name, style and targetApp values go through the context-based
 * string helpers before they are stored; the others are kept raw.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class ThemeComponent extends Component {
	/**
	 * Attribute names for the preview and thumbnail paths in the Theme tag.
	 */
	public static final String PREVIEW = "preview";
	public static final String THUMBNAIL = "thumbnail";
	
	public static final String STYLE_IPHONE = "01";
	public static final String STYLE_HERO = "02";
	public static final String STYLE_ECLAIR = "03";
	public static final String STYLE_FLAN = "04";
	public static final String STYLE_X10 = "05";
	public static final String STYLE_GALAXY = "06";
	public static final String STYLE_HONEYCOMB = "07";
	public static final String STYLE_VERTIVAL = "08";
	public static final String STYLE_BUTTOM = "09";
	public static final String STYLE_WINPHONE = "10";
	public static final String STYLE_CLOVER = "11";
	public static final String STYLE_GLOWPAD = "12";
	/**
	 * Valid style codes, the same values as the STYLE_ constants; verfyStyle accepts only an exact
	 * match from this list.
	 */
	private static final String[] styles = { "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12" };
	
	public static final Parcelable.Creator<ThemeComponent> CREATOR = new Creator<ThemeComponent>() {
		@Override
		public ThemeComponent createFromParcel(Parcel source) {
			return new ThemeComponent(source);
		}
		@Override
		public ThemeComponent[] newArray(int size) {
			return new ThemeComponent[size];
		}
	};
	
	public static final String TAG_NAME = "Theme";
	
	private String mThemeName;
	private String mThumbnail;
	private String mPreview;
	private String mSound;
	private String mStyle;
	/**
	 * Stays 0 when matchVersion is absent or empty, because setMatchVerion only assigns non-empty
	 * values.
	 */
	private int mMatchVerion;
	private String mTargetApp;
	
	public ThemeComponent(String packageName, String targetApp) {
		super(packageName, targetApp);
	}
	/**
	 * Leaves every field at its default; no attributes are parsed.
	 */
	public ThemeComponent(){}
	/**
	 * Field order must match writeToParcel exactly, including the int for mMatchVerion between
	 * mStyle and mTargetApp.
	 */
	public ThemeComponent(Parcel dest){
		mThemeName = dest.readString();
		mThumbnail = dest.readString();
		mPreview = dest.readString();
		mSound = dest.readString();
		mStyle = dest.readString();
		mMatchVerion = dest.readInt();
		mTargetApp = dest.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mThemeName);
		dest.writeString(mThumbnail);
		dest.writeString(mPreview);
		dest.writeString(mSound);
		dest.writeString(mStyle);
		dest.writeInt(mMatchVerion);
		dest.writeString(mTargetApp);
	}
	
	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser) throws IllegalConfigException {
		// Style runs first and is mandatory, so a theme without a valid style fails before any
		// other attribute is read.
		setStyle(context, parser);
		setSound(parser);
		setThemeName(context, parser);
		parserThumbnail(parser);
		setPreview(parser);
		setMatchVerion(parser);
		setTargetApp(context, parser);
		return this;
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	public String getStyle(){
		return mStyle;
	}
	
	public void setStyle(Context context, XmlPullParser parser) throws IllegalConfigException{
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "style");
			if(!TextUtils.isEmpty(tmpValue)) {
				// The code is resolved through getStringWidthThrow before the check, so the
				// resolved string, not the raw attribute, must equal one of the listed codes; a
				// missing style and an unknown one both throw.
				tmpValue = getStringWidthThrow(context, tmpValue);
				if(verfyStyle(tmpValue)){
					mStyle = tmpValue;
				}else {
					IllegalConfigException e = new IllegalConfigException("please set style for theme:"+mName);
					throw e;
				}
			}else {
				IllegalConfigException e = new IllegalConfigException("please set style for theme:"+mName);
				throw e;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}
	
	/**
	 * Linear scan of styles using String.equals; e.g. "05" matches the fifth entry and returns
	 * true, while "5" or "13" match nothing and return false.
	 */
	private boolean verfyStyle(String tmpValue) {
		boolean rv = false;
		for (String style : styles) {
			if(style.equals(tmpValue)){
				rv = true;	
				break;
			}
		}
		return rv;
	}
	
	public String getThumbnail() {
		return mThumbnail;
	}
	
	public void parserThumbnail(XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, THUMBNAIL);
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mThumbnail = tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}

	}
	
	public String getPreview() {
		return mPreview;
	}
	
	public void setPreview(XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, PREVIEW);
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mPreview = tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
		
	}
	
	public String getSound() {
		return mSound;
	}
	
	public void setSound(XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "sound");
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mSound = tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}
	
	public String getThemeName() {
		return this.mThemeName;
	}
	
	public void setThemeName(Context context, XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "name");
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mThemeName = getStringWidthThrow(context, tmpValue);
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}
	
	public String getTargetApp() {
		return mTargetApp;
	}

	public void setTargetApp(Context context, XmlPullParser parser) throws IllegalConfigException {
		// Unlike the other setters, a failed verify() here throws nothing; the target app is left
		// unset.
		mName = parser.getName();
		if (verify()) {
			String tmpValue = parser.getAttributeValue(null, "targetApp");
			if (!TextUtils.isEmpty(tmpValue)) {
				// Uses getString, unlike name and style, which go through getStringWidthThrow.
				mTargetApp = getString(context, tmpValue);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Reports only thumbnail and preview, e.g. "thumbnail:t.png preview:null" when preview is
		// unset.
		return "thumbnail:" + mThumbnail + " preview:" + mPreview;
	}
	public int getMatchVerion() {
		return mMatchVerion;
	}
	public void setMatchVerion(XmlPullParser parser) throws IllegalConfigException {
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "matchVersion");
			if(!TextUtils.isEmpty(tmpValue)) {
				// Integer.valueOf on a non-numeric value such as "v2" throws
				// NumberFormatException, which is unchecked and escapes as it is, not as
				// IllegalConfigException.
				this.mMatchVerion = Integer.valueOf(tmpValue);
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}
	
	/**
	 * Assigns the inherited mPackageName directly; it re-reads no attributes and leaves mTargetApp
	 * unchanged.
	 */
	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}
}
