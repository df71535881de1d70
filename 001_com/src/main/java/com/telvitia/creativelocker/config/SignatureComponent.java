/*
 * Parses a "Signature" config tag into text, text size and text color strings and carries them,
 * along with mName, across a Parcel. Unlike its sibling components, initAllAttrs lets
 * Component.initAllAttrs run first, then reads textColor, textSize and text, and returns this
 * instead of the base result. Each setter first stores the parser's tag name in mName and calls
 * verify(), and it throws IllegalConfigException when that returns false.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class SignatureComponent extends Component {
	public static final String TAG_NAME = "Signature";
	/**
	 * Hides the inherited mName from Component within this class; the setters assign this field,
	 * and it is the first value written to the Parcel.
	 */
	private String mName;
	private String mTextSize;
	private String mTextColor;
	private String mText;
	
	public SignatureComponent(String packageName, String targetApp){
		super(packageName, targetApp);
	}
	
	/**
	 * Reads in the same order that writeToParcel writes: name, size, color, then text.
	 */
	private SignatureComponent(Parcel in) {
		mName = in.readString();
		mTextSize = in.readString();
		mTextColor = in.readString();
		mText = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mTextSize);
		dest.writeString(mTextColor);
		dest.writeString(mText);
	}
	
	public String getTextSize() {
		return mTextSize;
	}
	
	public String getTextColor() {
		return mTextColor;
	}
	
	public void setTextSize(XmlPullParser parser) throws IllegalConfigException{
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "textSize");
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mTextSize= tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
	}
	
	public void setTextColor(XmlPullParser parser) throws IllegalConfigException{
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "textColor");
			if(!TextUtils.isEmpty(tmpValue)) {
				this.mTextColor= tmpValue;
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
		
	}
	
	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser) throws IllegalConfigException {
		// Base attributes are parsed first here, so a failure in the base class stops parsing
		// before any of this class's attributes are read.
		super.initAllAttrs(context, parser);
		setTextColor(parser);
		setTextSize(parser);
		setText(context, parser);
		return this;
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getText() {
		return mText;
	}
	
	public void setText(Context context, XmlPullParser parser) throws IllegalConfigException{
		mName = parser.getName();
		if(verify()){
			String tmpValue = parser.getAttributeValue(null, "text");
			if(!TextUtils.isEmpty(tmpValue)) {
				// The raw attribute goes through getStringWidthThrow with the context before it is
				// stored, whereas textSize and textColor keep the raw string.
				this.mText= getStringWidthThrow(context, tmpValue);
			}
		}else {
			IllegalConfigException e = new IllegalConfigException("illegal componment tag. :"+mName);
			throw e;
		}
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<SignatureComponent> CREATOR
    = new Creator<SignatureComponent>() {
			@Override
			public SignatureComponent createFromParcel(Parcel in) {
				return new SignatureComponent(in);
			}

			@Override
			public SignatureComponent[] newArray(int size) {
				return new SignatureComponent[size];
			}
	};
}
