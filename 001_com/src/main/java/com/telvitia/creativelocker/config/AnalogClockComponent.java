/*
 * Holds the three image references of an analog clock face (dial, hour hand, minute hand), read
 * from attributes of the current XML element and carried between processes as a Parcelable.
 * initAllAttrs reads the attributes first and then hands the parser to the base class. The Parcel
 * constructor and writeToParcel must keep the same field order. A missing or empty attribute
 * leaves its field unchanged, so a freshly built object keeps null there.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class AnalogClockComponent extends Component  {
    /**
     * CREATOR rebuilds instances through the private Parcel constructor, and Android finds it by
     * this exact field name.
     */
    public static final Parcelable.Creator<AnalogClockComponent> CREATOR = new Parcelable.Creator<AnalogClockComponent>() {

        @Override
        public AnalogClockComponent[] newArray(int size) {
            return new AnalogClockComponent[size];
        }
        @Override
        public AnalogClockComponent createFromParcel(Parcel source) {
            return new AnalogClockComponent(source);
        }
    };

    private String mDial;
    private String mHandHour;
    private String mHandMinute;
    
    public AnalogClockComponent(String pkg, String res) {
        super(pkg, res);
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: dial, hour hand, minute
     * hand. Changing one order without the other swaps the values between fields.
     */
    private AnalogClockComponent(Parcel source) {
        mDial = source.readString();
        mHandHour = source.readString();
        mHandMinute = source.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDial);
        dest.writeString(mHandHour);
        dest.writeString(mHandMinute);
    }
    
    @Override
    protected void initLocation(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        //AnalogClockComponent has none location info.
    }
    
    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        setDial(parser);
        setHandHour(parser);
        setHandMinute(parser);
        // The three attribute reads run first, then the base class handles the rest of the element
        // and supplies the return value.
        return super.initAllAttrs(context, parser);
    }

    @Override
    protected boolean verify() {
        // Every tag is accepted; no check is made here.
        return true;
    }
    
    public String getDial() {
        return mDial;
    }

    public void setDial(XmlPullParser parser) throws IllegalConfigException {
        // A null namespace looks the attribute up by its plain name. isEmpty treats both a missing
        // (null) and an empty value as absent, so dial="" keeps the earlier value.
        String tmpVal = parser.getAttributeValue(null, "dial");
        if (!TextUtils.isEmpty(tmpVal)) {
            mDial = tmpVal;
        }
    }

    public String getHandHour() {
        return mHandHour;
    }

    public void setHandHour(XmlPullParser parser) throws IllegalConfigException {
        String tmpVal = parser.getAttributeValue(null, "handHour");
        if (!TextUtils.isEmpty(tmpVal)) {
            mHandHour = tmpVal;
        }
    }

    public String getHandMinute() {
        return mHandMinute;
    }

    public void setHandMinute(XmlPullParser parser) throws IllegalConfigException {
        String tmpVal = parser.getAttributeValue(null, "handMinute");
        if (!TextUtils.isEmpty(tmpVal)) {
            mHandMinute = tmpVal;
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTagName() {
        return null;
    }

}
