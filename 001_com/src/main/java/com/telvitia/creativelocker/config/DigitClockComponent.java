/*
 * Component that collects the image values for a digit clock's glyphs: keys 0 to 9 for the digits
 * and 10 for the dot, read from attributes named by a prefix plus a suffix. initAllAttrs reads
 * these first, taking the element name from the parser, then applies the shared location
 * attributes; verify accepts any tag. Only the glyph map is written to and read from a Parcel.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import org.xmlpull.v1.XmlPullParser;

public class DigitClockComponent extends Component {

    /**
     * Holds the raw attribute strings; keys whose attribute is missing or empty are absent, so
     * getTimeNum returns null for them.
     */
    private SparseArray<Object> mTimeNums = new SparseArray<Object>();
    /**
     * Takes effect only if setTimeNumAttrName runs before initAllAttrs; with the default prefix,
     * digit 3 comes from "timeNum3" and key 10 from "timeNumdot".
     */
    private String timeNumAttrName = "timeNum";

    public static final Parcelable.Creator<DigitClockComponent> CREATOR = new Parcelable.Creator<DigitClockComponent>() {
        @Override
        public DigitClockComponent createFromParcel(Parcel in) {
            return new DigitClockComponent(in);
        }

        @Override
        public DigitClockComponent[] newArray(int size) {
            return new DigitClockComponent[size];
        }
    };

    /**
     * Restores only the glyph map, so the package name, alignment and margins come back at their
     * defaults.
     */
    private DigitClockComponent(Parcel in) {
        this.mTimeNums = in.readSparseArray(getClass().getClassLoader());
    }

    public DigitClockComponent(String packageName, String tagName) {
        super(packageName, tagName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseArray(this.mTimeNums);
    }

    public void setTimeNumAttrName(String name) {
        timeNumAttrName = name;
    }

    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // Runs before the base attributes because it sets mName from the parser's element name,
        // and verify follows in initLocation.
        this.setTimeNums(parser);
        super.initAllAttrs(context, parser);
        return this;
    }

    @Override
    protected boolean verify() {
        return true;
    }

    @Override
    public String getTagName() {
        return null;
    }

    public int describeContents() {
        return 0;
    }

    public SparseArray<Object> getTimeNums() {
        return mTimeNums;
    }

    public String getTimeNum(int index) {
        return (String) mTimeNums.get(index);
    }

    public void setTimeNums(XmlPullParser parser) throws IllegalConfigException {
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        // Eleven passes: i from 0 to 9 uses the digit itself as the suffix, and i = 10 uses "dot".
        for (int i = 0; i < 11; i++) {
            String tip = i + "";
            if (i == 10) {
                tip = "dot";
            }
            String tmpValue = parser.getAttributeValue(null, timeNumAttrName + tip);
            if (!TextUtils.isEmpty(tmpValue)) {

                this.mTimeNums.put(i, tmpValue);
            }

        }
    }

}
