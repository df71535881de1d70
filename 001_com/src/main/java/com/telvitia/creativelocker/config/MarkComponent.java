/*
 * Reads a single src attribute from a "Mark" config tag and carries it across a Parcel;
 * initAllAttrs sets src and then returns whatever Component.initAllAttrs returns.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class MarkComponent extends Component{
	private String mSrc;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public MarkComponent(String packageName, String tagName) {
		super(packageName, tagName);
	}
	
	/**
	 * Only mSrc travels through the Parcel, which matches the single write in writeToParcel.
	 */
	public MarkComponent(Parcel in){
		mSrc = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mSrc);
	}
	
	public static final String TAG_NAME = "Mark";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser) throws IllegalConfigException {
		setSrc(parser);
		return super.initAllAttrs(context, parser);
	}
	
	/**
	 * Does not call verify() and never actually throws; an empty or absent src leaves mSrc
	 * unchanged, which is null on a new object.
	 */
	public void setSrc(XmlPullParser parser) throws IllegalConfigException{
		String tmpVal=parser.getAttributeValue(null, "src");
		if(!TextUtils.isEmpty(tmpVal)){
			this.mSrc=tmpVal;
		}
	}
	
	public String getSrc(){
		return mSrc;
	}
	
	public static final Parcelable.Creator<MarkComponent> CREATOR = new Creator<MarkComponent>() {
		
		@Override
		public MarkComponent[] newArray(int size) {
			return new MarkComponent[size];
		}
		
		@Override
		public MarkComponent createFromParcel(Parcel source) {
			return new MarkComponent(source);
		}
	} ;

}
