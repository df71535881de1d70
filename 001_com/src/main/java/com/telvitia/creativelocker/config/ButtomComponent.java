/*
 * Parses the "Buttom" element of a config: a background reference; color, shadow-color and size
 * strings for date, weather and festival text; and a nested DigitClockComponent built from the
 * same element. initAllAttrs calls ten setters. Each one stores the tag name in mName, calls the
 * inherited verify() and throws IllegalConfigException if it returns false, then copies one
 * attribute when it is present and non-empty. All values stay as raw strings; nothing here parses
 * colors or sizes. The Parcel constructor and writeToParcel share one fixed field order, and the
 * background Drawable is set by callers and never parceled.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class ButtomComponent extends Component {
    public static final Parcelable.Creator<ButtomComponent> CREATOR = new Parcelable.Creator<ButtomComponent>() {

        @Override
        public ButtomComponent createFromParcel(Parcel source) {
            return new ButtomComponent(source);
        }
        
        @Override
        public ButtomComponent[] newArray(int size) {
            return new ButtomComponent[size];
        }
    };

    public static final String TAG_NAME = "Buttom";
    
    public static final String BACKGROUND = "slider_buttom";
    /**
     * Raw text of the "background" attribute; null until a non-empty value is read.
     */
    private String mBackground;
    private String mDateColor;
    private String mWeatherColor;
    private String mFestivalColor;
    private String mDateShadowColor;
    private String mWeatherShadowColor;
    private String mFestivalShadowColor;
    /**
     * Sizes are kept as the attribute text: a value of "14" stays the string "14" and is not
     * converted in this class.
     */
    private String mDateSize;
    private String mWeatherSize;
    private String mFestivalSize;
    
    /**
     * Built afresh in initAllAttrs or restored from the parcel; null before either happens.
     */
    private DigitClockComponent mDigitClockComp;
    /**
     * Not written to the parcel, so a copy made by CREATOR has this null until
     * setBackgroundDrawable is called.
     */
    private Drawable mBackgroundDrawable;
    
    public ButtomComponent(String pkg, String res) {
        super(pkg, res);
    }

    /**
     * Reads back the ten strings and then the nested clock in writeToParcel's order: background,
     * the three colors, the three shadow colors, the three sizes, then the clock. A new field must
     * be added at the same position in both methods.
     */
    private ButtomComponent(Parcel source) {
        mBackground = source.readString();
        mDateColor = source.readString();
        mWeatherColor = source.readString();
        mFestivalColor = source.readString();
        mDateShadowColor = source.readString();
        mWeatherShadowColor = source.readString();
        mFestivalShadowColor = source.readString();
        mDateSize = source.readString();
        mWeatherSize = source.readString();
        mFestivalSize = source.readString();
        // DigitClockComponent's own class loader is passed so its CREATOR can be found when
        // unparceling.
        mDigitClockComp = source.readParcelable(DigitClockComponent.class.getClassLoader());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBackground);
        dest.writeString(mDateColor);
        dest.writeString(mWeatherColor);
        dest.writeString(mFestivalColor);
        dest.writeString(mDateShadowColor);
        dest.writeString(mWeatherShadowColor);
        dest.writeString(mFestivalShadowColor);
        dest.writeString(mDateSize);
        dest.writeString(mWeatherSize);
        dest.writeString(mFestivalSize);
        // The nested clock is written last with the same flags, because the constructor's
        // readParcelable expects it after the ten strings.
        dest.writeParcelable(mDigitClockComp, flags);
    }
    
    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // Every setter re-checks the tag through verify(). A rejected tag therefore fails at the
        // first call, setBackground, before any attribute is stored.
        setBackground(parser);
        setWeatherColor(parser);
        setWeatherSize(parser);
        setWeatherShadowColor(parser);
        setFestivalColor(parser);
        setFestivalSize(parser);
        setFestivalShadowColor(parser);
        setDateColor(parser);
        setDateSize(parser);
        setDateShadowColor(parser);
        // The nested digit clock uses this package and the resource name "dc" and reads its
        // attributes from the same element. It is replaced on every call, so parsing twice
        // discards the earlier clock.
        mDigitClockComp = new DigitClockComponent(mPackageName, "dc");
        mDigitClockComp.initAllAttrs(context, parser);
        // After all own and nested attributes are read, the base class reads the element and its
        // result is returned.
        return super.initAllAttrs(context, parser);
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    public DigitClockComponent getDigitClockComp() {
        return mDigitClockComp;
    }

    public String getBackground() {
        return mBackground;
    }

    public void setBackground(XmlPullParser parser) throws IllegalConfigException {
        // mName is set from the current tag before the inherited verify() runs. If verify()
        // returns false, IllegalConfigException is thrown with that tag name in the message.
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "background");
        // A missing or empty attribute leaves the earlier value, so a value from a previous parse
        // survives when a later element omits it.
        if (!TextUtils.isEmpty(tmpValue)) {
            mBackground = tmpValue;
        }
    }

    public String getWeatherColor() {
        return mWeatherColor;
    }

    public void setWeatherColor(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        // Same pattern as setBackground: the tag is stored and verified, then "weatherColor" is
        // copied only if it is non-empty.
        String tmpValue = parser.getAttributeValue(null, "weatherColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeatherColor = tmpValue;
        }
    }

    public String getFestivalColor() {
        return mFestivalColor;
    }

    public void setFestivalColor(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "festivalColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mFestivalColor = tmpValue;
        }
    }

    public String getDateColor() {
        return mDateColor;
    }

    public void setDateColor(XmlPullParser parser) throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "dateColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mDateColor = tmpValue;
        }
    }

    public String getWeatherShadowColor() {
        return mWeatherShadowColor;
    }

    public void setWeatherShadowColor(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weatherShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeatherShadowColor = tmpValue;
        }
    }

    public String getFestivalShadowColor() {
        return mFestivalShadowColor;
    }

    public void setFestivalShadowColor(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "festivalShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mFestivalShadowColor = tmpValue;
        }
    }

    public String getDateShadowColor() {
        return mDateShadowColor;
    }

    public void setDateShadowColor(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "dateShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mDateShadowColor = tmpValue;
        }
    }

    public String getWeatherSize() {
        return mWeatherSize;
    }

    public void setWeatherSize(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weatherSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeatherSize = tmpValue;
        }
    }

    public String getFestivalSize() {
        return mFestivalSize;
    }

    public void setFestivalSize(XmlPullParser parser)
            throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "festivalSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mFestivalSize = tmpValue;
        }
    }

    public String getDateSize() {
        return mDateSize;
    }

    public void setDateSize(XmlPullParser parser) throws IllegalConfigException {
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        String tmpValue = parser.getAttributeValue(null, "dateSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mDateSize = tmpValue;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stored as given, null included; it is not parceled.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        this.mBackgroundDrawable = drawable;
    }

    public Drawable getBackgroundDrawable() {
        return this.mBackgroundDrawable;
    }
}
