/*
 * Holds the appearance settings of a digital time element, read from one XML start tag. These are
 * a style code, a week background, and the colors, shadow colors and font sizes for the date,
 * week, month-day, weather, festival and year-month-day texts, plus a nested digit clock.
 * initAllAttrs runs the base parse, then each setter in turn on the same parser position, and
 * finally builds a DigitClockComponent that reads the same tag. Every value is kept as the raw
 * attribute string; only the style is checked against a fixed list. Instances travel as
 * Parcelables, and writeToParcel and the private Parcel constructor share one field order.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class DigitTimeComponment extends Component {

    /**
     * getTagName always returns this constant, whatever tagName the constructor was given.
     */
    public static final String TAG_NAME = "DigitTime";

    /**
     * Style codes accepted by verfyStyle. They are compared as exact strings, so "01" matches but
     * "1" does not.
     */
    public static final String STYLE_10 = "10";
    public static final String STYLE_11 = "11";
    public static final String STYLE_O1 = "01";
    public static final String STYLE_O2 = "02";
    public static final String STYLE_O3 = "03";
    public static final String STYLE_O4 = "04";
    public static final String STYLE_O5 = "05";
    public static final String STYLE_O6 = "06";
    public static final String STYLE_O7 = "07";
    public static final String STYLE_O8 = "08";
    public static final String STYLE_O9 = "09";

    /**
     * verfyStyle scans this list, so a new style constant is only accepted once it is also added
     * here.
     */
    private static final String[] allStyle = {
            STYLE_O1, STYLE_O2, STYLE_O3,
            STYLE_O4, STYLE_O5, STYLE_O6,
            STYLE_O7, STYLE_O8, STYLE_O9,
            STYLE_10, STYLE_11,
    };

    //styles
    private String mStyle;

    //background
    private String mWeekBackground;

    //colors
    private String mDateColor;
    private String mWeekColor;
    private String mMonthDayColor;
    private String mWeatherColor;
    private String mFestivalColor;
    private String mYearMonthDayColor;

    //shadow colors
    private String mDateShadowColor;
    private String mWeekShadowColor;
    private String mMonthDayShadowColor;
    private String mWeatherShadowColor;
    private String mFestivalShadowColor;
    private String mYearMonthDayShadowColor;

    //font size
    private String mDateSize;
    private String mWeekSize;
    private String mMonthDaySize;
    private String mWeatherSize;
    private String mFestivalSize;
    private String mYearMonthDaySize;

    //clock
    private DigitClockComponent mDigitClockComp;

    /**
     * Constructor used for parsing; every field stays null until initAllAttrs or the individual
     * setters fill it.
     */
    public DigitTimeComponment(String packageName, String tagName) {
        super(packageName, tagName);
    }

    /**
     * Rebuilds an instance for CREATOR. Reads must follow exactly the order writeToParcel uses:
     * style, week background, six colors, six shadow colors, six sizes, then the clock. Parcel
     * values carry no names, so one shifted read moves every later string into the wrong field.
     */
    private DigitTimeComponment(Parcel source) {
        mStyle = source.readString();

        mWeekBackground = source.readString();

        mDateColor = source.readString();
        mWeekColor = source.readString();
        mMonthDayColor = source.readString();
        mWeatherColor = source.readString();
        mFestivalColor = source.readString();
        mYearMonthDayColor = source.readString();

        mDateShadowColor = source.readString();
        mWeekShadowColor = source.readString();
        mMonthDayShadowColor = source.readString();
        mWeatherShadowColor = source.readString();
        mFestivalShadowColor = source.readString();
        mYearMonthDayShadowColor = source.readString();

        mDateSize = source.readString();
        mWeekSize = source.readString();
        mMonthDaySize = source.readString();
        mWeatherSize = source.readString();
        mFestivalSize = source.readString();
        mYearMonthDaySize = source.readString();

        // The class loader of this class is passed so the nested DigitClockComponent can be
        // instantiated; a clock written as null comes back as null.
        mDigitClockComp = source.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written values, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; a new field must be added
        // at the same position in both.
        dest.writeString(mStyle);

        dest.writeString(mWeekBackground);

        dest.writeString(mDateColor);
        dest.writeString(mWeekColor);
        dest.writeString(mMonthDayColor);
        dest.writeString(mWeatherColor);
        dest.writeString(mFestivalColor);
        dest.writeString(mYearMonthDayColor);

        dest.writeString(mDateShadowColor);
        dest.writeString(mWeekShadowColor);
        dest.writeString(mMonthDayShadowColor);
        dest.writeString(mWeatherShadowColor);
        dest.writeString(mFestivalShadowColor);
        dest.writeString(mYearMonthDayShadowColor);

        dest.writeString(mDateSize);
        dest.writeString(mWeekSize);
        dest.writeString(mMonthDaySize);
        dest.writeString(mWeatherSize);
        dest.writeString(mFestivalSize);
        dest.writeString(mYearMonthDaySize);

        // The same flags are passed on so the nested clock is written under the caller's Parcel
        // flags.
        dest.writeParcelable(mDigitClockComp, flags);
    }

    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // Base attributes are parsed first. Each setter below re-reads the tag name and throws
        // IllegalConfigException if verify() fails, so the parser must stay on this component's
        // start tag and must not be advanced between these calls.
        super.initAllAttrs(context, parser);

        // Only the style needs the Context, because its value goes through getStringWidthThrow
        // before it is checked.
        setStyle(context, parser);

        setWeekBackground(parser);

        setDateColor(parser);
        setWeekColor(parser);
        setMonthDayColor(parser);
        setWeatherColor(parser);
        setFestivalColor(parser);
        setYearMonthDayColor(parser);

        setDateShadowColor(parser);
        setWeekShadowColor(parser);
        setMonthDayShadowColor(parser);
        setWeatherShadowColor(parser);
        setFestivalShadowColor(parser);
        setYearMonthDayShadowColor(parser);

        setDateSize(parser);
        setWeekSize(parser);
        setMonthDaySize(parser);
        setWeatherSize(parser);
        setFestivalSize(parser);
        setYearMonthDaySize(parser);

        //get digit clock from the same tag
        mDigitClockComp = new DigitClockComponent(mPackageName, "dc");
        // The clock reads its attributes from the same parser position, so its attributes sit on
        // the DigitTime tag itself. A new clock is built on every call, replacing any earlier one.
        mDigitClockComp.initAllAttrs(context, parser);
        // Returns this same instance, already filled, rather than a copy.
        return this;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    /**
     * Returns one of the allStyle codes, or null when no accepted style attribute has been seen.
     */
    public String getStyle() {
        return mStyle;
    }

    /**
     * Returns true only for an exact, case-sensitive match with one of the eleven allStyle
     * entries. A null style gives false because equals is called on the constant, not on the
     * argument. Example: "07" gives true, while "7" or "12" gives false.
     */
    private boolean verfyStyle(String style){
        for (int i = 0; i < allStyle.length; i++) {
            if (allStyle[i].equals(style)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public, so it can be called outside initAllAttrs, but it still needs the parser on a tag
     * that passes verify().
     */
    public void setStyle(Context context,XmlPullParser parser)
            throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        // This tag check is repeated in every setter. A failure stops the whole parse, and the
        // message carries the offending tag name.
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        //get style
        String tmpValue = parser.getAttributeValue(null, "style");
        // A missing or empty style attribute leaves mStyle as it was, which is null on a fresh
        // instance.
        if (!TextUtils.isEmpty(tmpValue)) {
            //retrieve the value
            tmpValue = getStringWidthThrow(context, tmpValue);
            //verify the value
            if (verfyStyle(tmpValue)) {
                // A value that is not in allStyle is dropped without an exception, so getStyle can
                // still return null after a successful parse.
                mStyle = tmpValue;
            }
        }
    }

    public String getWeekBackground() {
        return mWeekBackground;
    }

    /**
     * Same tag check as setStyle, but no Context is taken, because the background text is stored
     * without going through getStringWidthThrow.
     */
    public void setWeekBackground(XmlPullParser parser)
            throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        //get week background
        String tmpValue = parser.getAttributeValue(null, "weekBackground");
        // The background is stored exactly as written in the tag; unlike the style, it is neither
        // resolved nor validated.
        if (!TextUtils.isEmpty(tmpValue)) {
                mWeekBackground = tmpValue;
        }
    }

    /**
     * Null until initAllAttrs has run, or after unparcelling a clock that was written as null.
     */
    public DigitClockComponent getDigitClockComp() {
        return mDigitClockComp;
    }

    public String getDateColor() {
        return mDateColor;
    }

    public void setDateColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        // The same pattern holds for every color, shadow and size setter: a null or empty
        // attribute keeps the previous value, and anything else is stored verbatim with no format
        // check.
        String tmpValue = parser.getAttributeValue(null, "dateColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mDateColor = tmpValue;
        }
    }

    public String getWeekColor() {
        return mWeekColor;
    }

    public void setWeekColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weekColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeekColor = tmpValue;
        }
    }

    public String getMonthDayColor() {
        return mMonthDayColor;
    }

    public void setMonthDayColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "monthDayColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mMonthDayColor = tmpValue;
        }
    }

    public String getWeatherColor() {
        return mWeatherColor;
    }

    public void setWeatherColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weatherColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeatherColor = tmpValue;
        }
    }

    public String getFestivalColor() {
        return mFestivalColor;
    }

    public void setFestivalColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "festivalColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mFestivalColor = tmpValue;
        }
    }

    public String getYearMonthDayColor() {
        return mYearMonthDayColor;
    }

    public void setYearMonthDayColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "yearMonthDayColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mYearMonthDayColor = tmpValue;
        }
    }

    public String getDateShadowColor() {
        return mDateShadowColor;
    }

    public void setDateShadowColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        // A shadow color is read independently of its main color, so either can be set without the
        // other.
        String tmpValue = parser.getAttributeValue(null, "dateShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mDateShadowColor = tmpValue;
        }
    }

    public String getWeekShadowColor() {
        return mWeekShadowColor;
    }

    public void setWeekShadowColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weekShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeekShadowColor = tmpValue;
        }
    }

    public String getMonthDayShadowColor() {
        return mMonthDayShadowColor;
    }

    public void setMonthDayShadowColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "monthDayShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mMonthDayShadowColor = tmpValue;
        }
    }

    public String getWeatherShadowColor() {
        return mWeatherShadowColor;
    }

    public void setWeatherShadowColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weatherShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeatherShadowColor = tmpValue;
        }
    }

    public String getFestivalShadowColor() {
        return mFestivalShadowColor;
    }

    public void setFestivalShadowColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "festivalShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mFestivalShadowColor = tmpValue;
        }
    }

    public String getYearMonthDayShadowColor() {
        return mYearMonthDayShadowColor;
    }

    public void setYearMonthDayShadowColor(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "yearMonthDayShadowColor");
        if (!TextUtils.isEmpty(tmpValue)) {
            mYearMonthDayShadowColor = tmpValue;
        }
    }

    //fontsize
    public String getDateSize() {
        return mDateSize;
    }

    public void setDateSize(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        // Sizes are also kept as strings, so a value such as "12sp" or "abc" is stored unchanged;
        // no number parsing is done here.
        String tmpValue = parser.getAttributeValue(null, "dateSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mDateSize = tmpValue;
        }
    }

    public String getWeekSize() {
        return mWeekSize;
    }

    public void setWeekSize(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weekSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeekSize = tmpValue;
        }
    }

    public String getMonthDaySize() {
        return mMonthDaySize;
    }

    public void setMonthDaySize(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "monthDaySize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mMonthDaySize = tmpValue;
        }
    }

    public String getWeatherSize() {
        return mWeatherSize;
    }

    public void setWeatherSize(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "weatherSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mWeatherSize = tmpValue;
        }
    }

    public String getFestivalSize() {
        return mFestivalSize;
    }

    public void setFestivalSize(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "festivalSize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mFestivalSize = tmpValue;
        }
    }

    public String getYearMonthDaySize() {
        return mYearMonthDaySize;
    }

    public void setYearMonthDaySize(XmlPullParser parser) throws IllegalConfigException {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }
        String tmpValue = parser.getAttributeValue(null, "yearMonthDaySize");
        if (!TextUtils.isEmpty(tmpValue)) {
            mYearMonthDaySize = tmpValue;
        }
    }

    /**
     * createFromParcel delegates to the private Parcel constructor, so it depends on
     * writeToParcel's order; newArray only allocates an array whose slots are null.
     */
    public static final Parcelable.Creator<DigitTimeComponment> CREATOR = new Parcelable.Creator<DigitTimeComponment>() {

        @Override
        public DigitTimeComponment createFromParcel(Parcel source) {
            return new DigitTimeComponment(source);
        }

        @Override
        public DigitTimeComponment[] newArray(int size) {
            return new DigitTimeComponment[size];
        }

    };
}
