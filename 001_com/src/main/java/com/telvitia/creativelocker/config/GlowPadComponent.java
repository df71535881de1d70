/*
 * Reads the settings of a glow pad element from one XML start tag and keeps them as raw attribute
 * strings. The settings are drawables for the left, top, right, bottom, handle and point
 * positions, an outer ring, and inner, outer and glow radii. initAllAttrs calls the private
 * setters in a fixed order, then hands the parser to the base class's initAllAttrs and returns
 * that result. Each setter checks the current tag name through verify() and throws
 * IllegalConfigException on failure, so the parser must stay on the same start tag throughout.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class GlowPadComponent extends Component {

    /**
     * getTagName always returns this constant, regardless of the tagName passed to the
     * constructor.
     */
    public static final String TAG_NAME = "GlowPad";

    /**
     * These fields hold attribute text exactly as written; null means the attribute was absent or
     * empty.
     */
    private String leftDrawable;
    private String topDrawable;
    private String rightDrawable;
    private String bottomDrawable;
    private String handleDrawable;
    private String pointDrawable;
    /**
     * Filled from the "outerRing" attribute and exposed through getOuterRingDrawable, so the
     * setter and getter names differ from the field name.
     */
    private String outerRing;
    private String innerRadius;
    private String outerRadius;

    // glowpad
    private String glowRadius;

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Constructor used for parsing; all fields stay null until initAllAttrs fills them.
     */
    public GlowPadComponent(String packageName, String tagName) {
        super(packageName, tagName);
    }

    public GlowPadComponent(Parcel source) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // This class's own attributes are read before the base class parse, the reverse of the
        // order in DigitTimeComponment.
        setLeftDrawable(parser);
        setTopDrawable(parser);
        setRightDrawable(parser);
        setBottomDrawable(parser);
        setHandleDrawable(parser);
        setPointDrawable(parser);
        setOuterRingDrawable(parser);
        setInnerRadius(parser);
        setOuterRadius(parser);
        setGlowRadius(parser);
        // The Component returned to the caller is whatever the base initAllAttrs returns.
        return super.initAllAttrs(context, parser);
    }

    /**
     * IllegalConfigException is unchecked, so these private setters throw it without a throws
     * clause. The first failing check aborts initAllAttrs before later setters and the base parse
     * run.
     */
    private void setLeftDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "leftDrawable");
        // An absent or empty attribute leaves the field unchanged, which on a new instance means
        // null.
        if (!TextUtils.isEmpty(tmpValue)) {
            leftDrawable= tmpValue;
        }
    }

    public String getLeftDrawable() {
        return leftDrawable;
    }

    private void setTopDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "topDrawable");
        if (!TextUtils.isEmpty(tmpValue)) {
            topDrawable= tmpValue;
        }
    }

    public String getTopDrawable() {
        return topDrawable;
    }

    private void setRightDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "rightDrawable");
        if (!TextUtils.isEmpty(tmpValue)) {
            rightDrawable= tmpValue;
        }
    }

    public String getRightDrawable() {
        return rightDrawable;
    }

    private void setBottomDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "bottomDrawable");
        if (!TextUtils.isEmpty(tmpValue)) {
            bottomDrawable= tmpValue;
        }
    }

    public String getBottomDrawable() {
        return bottomDrawable;
    }

    private void setHandleDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "handleDrawable");
        if (!TextUtils.isEmpty(tmpValue)) {
            handleDrawable= tmpValue;
        }
    }

    public String getHandleDrawable() {
        return handleDrawable;
    }

    private void setPointDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "pointDrawable");
        if (!TextUtils.isEmpty(tmpValue)) {
            pointDrawable= tmpValue;
        }
    }

    public String getPointDrawable() {
        return pointDrawable;
    }

    private void setOuterRingDrawable(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        // The XML attribute is named "outerRing", without the "Drawable" suffix the other drawable
        // attributes use.
        String tmpValue = parser.getAttributeValue(null, "outerRing");
        if (!TextUtils.isEmpty(tmpValue)) {
            outerRing= tmpValue;
        }
    }

    public String getOuterRingDrawable() {
        return outerRing;
    }
    /**
     * Radii are stored as text with no numeric parsing or range check, so values like "-5" or
     * "big" are kept as given.
     */
    private void setInnerRadius(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "innerRadius");
        if (!TextUtils.isEmpty(tmpValue)) {
            innerRadius= tmpValue;
        }
    }

    public String getInnerRadius() {
        return innerRadius;
    }

    private void setOuterRadius(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "outerRadius");
        if (!TextUtils.isEmpty(tmpValue)) {
            outerRadius= tmpValue;
        }
    }

    public String getOuterRadius() {
        return outerRadius;
    }

    private void setGlowRadius(XmlPullParser parser) {
        //verify tag name
        mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :" + mName);
        }

        String tmpValue = parser.getAttributeValue(null, "glowRadius");
        if (!TextUtils.isEmpty(tmpValue)) {
            glowRadius= tmpValue;
        }
    }

    public String getGlowRadius() {
        return glowRadius;
    }
    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * null slots.
     */
    public static final Parcelable.Creator<GlowPadComponent> CREATOR = new Parcelable.Creator<GlowPadComponent>() {

        @Override
        public GlowPadComponent createFromParcel(Parcel source) {
            return new GlowPadComponent(source);
        }

        @Override
        public GlowPadComponent[] newArray(int size) {
            return new GlowPadComponent[size];
        }

    };
}
