/*
 * Parses a "Menu" config tag into a required type code and a set of optional icon path strings,
 * and carries most of them across a Parcel. initAllAttrs calls one setter per attribute in a fixed
 * sequence, starting with setType, then passes the parser on to Component.initAllAttrs and returns
 * its result. setType is the only setter here that throws: an absent or empty type raises
 * IllegalConfigException before any icon is read. Each icon setter keeps its previous value when
 * its attribute is empty or missing. None of these setters call verify() or touch mName.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class MenuComponent extends Component {
	
	/**
	 * Codes that the type attribute is expected to carry; setType stores any non-empty value
	 * without comparing it to these.
	 */
	public static final String TYPE_LINE_LEFT="01";
	public static final String TYPE_LINE_RIGHT="02";
	public static final String TYPE_LEFT_1="03";
	public static final String TYPE_RIGHT_1="04";

	/**
	 * Required menu type code, e.g. "01" for TYPE_LINE_LEFT.
	 */
	private String type;
	
	private String iconIn;
	private String iconOut;
	
	/**
	 * iconNetwork and iconMobile are filled from XML by initAllAttrs like the other icons, but
	 * writeToParcel leaves them out, so they are null on any copy rebuilt from a Parcel.
	 */
	private String iconWifi;
	private String iconNetwork;
	private String iconMobile;
	
	private String iconFlashLight;
	private String iconMusic;
	
	private String iconRing;
	private String iconVibrate;
	
	private String iconCamera;
	private String iconTheme;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public MenuComponent(String packageName, String targetApp) {
		super(packageName, targetApp);
	}
	
	/**
	 * Reads the strings in exactly the order writeToParcel writes them; any change to one method
	 * must be mirrored in the other, or every later field shifts by one.
	 */
	public MenuComponent(Parcel in) {
		this.type = in.readString();
		this.iconIn = in.readString();
		this.iconOut = in.readString();
		this.iconWifi = in.readString();
		
		this.iconFlashLight = in.readString();
		this.iconMusic = in.readString();
		this.iconRing = in.readString();
		this.iconVibrate = in.readString();
		this.iconCamera = in.readString();
		this.iconTheme = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(type);
		out.writeString(iconIn);
		out.writeString(iconOut);
		out.writeString(iconWifi);
		
		out.writeString(iconFlashLight);
		out.writeString(iconMusic);
		out.writeString(iconRing);
		out.writeString(iconVibrate);
		out.writeString(iconCamera);
		out.writeString(iconTheme);
	}
	
	public static final Parcelable.Creator<MenuComponent> CREATOR
	    = new Creator<MenuComponent>() {
			@Override
			public MenuComponent createFromParcel(Parcel source) {
				return new MenuComponent(source);
			}

			@Override
			public MenuComponent[] newArray(int size) {
				return new MenuComponent[size];
			}
	};
	
	public static final String TAG_NAME = "Menu";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public Component initAllAttrs(Context context, XmlPullParser parser)
			throws IllegalConfigException {
		
		// type goes first, so a menu with no type is rejected before any icon attribute is read.
		setType(parser);
		setIconIn(parser);
		setIconOut(parser);
		setIconWifi(parser);
		setIconNetwork(parser);
		setIconMobile(parser);
		setIconFlashLight(parser);
		setIconMusic(parser);
		setIconRing(parser);
		setIconVibrate(parser);
		setIconCamera(parser);
		setIconTheme(parser);

		// Runs only after all menu attributes are stored, and its result is returned unchanged.
		return super.initAllAttrs(context, parser);
	}

	public void setType(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal=parser.getAttributeValue(null, "type");
		// TextUtils.isEmpty treats both null (attribute missing) and "" as empty, so either case
		// throws.
		if(TextUtils.isEmpty(tmpVal)){
			throw new IllegalConfigException("menu type can not be null");
		}else {
			this.type = tmpVal;
		}
	}
	
	public String getType(){
		return this.type;
	}
	
	/**
	 * Optional: an empty or missing iconIn leaves the field as it was, null on a new object. The
	 * icon setters below follow the same rule and never throw.
	 */
	public void setIconIn(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconIn");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconIn = tmpVal;
		}
	}

	public String getIconIn() {
		return this.iconIn;
	}

	public void setIconOut(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconOut");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconOut = tmpVal;
		}
	}

	public String getIconOut() {
		return this.iconOut;
	}
	
	public void setIconWifi(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconWifi");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconWifi = tmpVal;
		}
	}

	public String getIconWifi() {
		return this.iconWifi;
	}
	
	public void setIconNetwork(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconNetwork");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconNetwork = tmpVal;
		}
	}

	public String getIconNetwork() {
		return this.iconNetwork;
	}
	
	public void setIconMobile(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconMobile");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconMobile = tmpVal;
		}
	}

	public String getIconMobile() {
		return this.iconMobile;
	}
	
	public void setIconFlashLight(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconFlashLight");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconFlashLight = tmpVal;
		}
	}

	public String getIconFlashLight() {
		return this.iconFlashLight;
	}
	
	public void setIconMusic(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconMusic");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconMusic = tmpVal;
		}
	}

	public String getIconMusic() {
		return this.iconMusic;
	}
	
	public void setIconRing(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconRing");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconRing = tmpVal;
		}
	}

	public String getIconRing() {
		return this.iconRing;
	}
	
	public void setIconVibrate(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconVibrate");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconVibrate = tmpVal;
		}
	}

	public String getIconVibrate() {
		return this.iconVibrate;
	}
	
	public void setIconCamera(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconCamera");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconCamera = tmpVal;
		}
	}

	/**
	 * Returns the iconCamera value stored by setIconCamera.
	 */
	public String getIconCarmera() {
		return this.iconCamera;
	}
	
	public void setIconTheme(XmlPullParser parser) throws IllegalConfigException {
		String tmpVal = parser.getAttributeValue(null, "iconTheme");
		if (!TextUtils.isEmpty(tmpVal)) {
			this.iconTheme = tmpVal;
		}
	}

	public String getIconTheme() {
		return this.iconTheme;
	}
}
