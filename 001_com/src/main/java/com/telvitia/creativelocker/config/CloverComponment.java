/*
 * Holds four slider image references (left, top, right, bottom) for the "Clover" element.
 * setSliders reads them in one pass during initAllAttrs, and callers attach four matching
 * Drawables afterwards. Only the four strings go into a parcel, in left, top, right, bottom order,
 * so the Drawables on an unparceled copy start as null.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class CloverComponment extends Component {
    public static final Parcelable.Creator<CloverComponment> CREATOR = new Parcelable.Creator<CloverComponment>() {

        @Override
        public CloverComponment createFromParcel(Parcel source) {
            return new CloverComponment(source);
        }
        
        @Override
        public CloverComponment[] newArray(int size) {
            return new CloverComponment[size];
        }
    };

    public static final String TAG_NAME = "Clover";
    
    /**
     * Raw values of sliderLeft, sliderTop, sliderRight and sliderBottom; each stays null when its
     * attribute is absent or empty.
     */
    private String mLeft;
    private String mTop;
    private String mRight;
    private String mBottom;
    
    /**
     * Not parceled; filled only through the setters below.
     */
    private Drawable mSliderLeftDrawable;
    private Drawable mSliderTopDrawable;
    private Drawable mSliderRightDrawable;
    private Drawable mSliderBottomDrawable;
    
    public CloverComponment(String pkg, String res) {
        super(pkg, res);
    }

    /**
     * Must read in the order writeToParcel writes: left, top, right, bottom. It calls the base
     * class's no-argument constructor, so only these four fields come from the parcel.
     */
    public CloverComponment(Parcel source) {
        mLeft = source.readString();
        mTop = source.readString();
        mRight = source.readString();
        mBottom = source.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLeft);
        dest.writeString(mTop);
        dest.writeString(mRight);
        dest.writeString(mBottom);
    }
    
    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // The slider attributes are read before the base class processes the element. A rejected
        // tag throws before any of them is stored.
        setSliders(parser);
        return super.initAllAttrs(context, parser);
    }

    private void setSliders(XmlPullParser parser) throws IllegalConfigException {
        // The tag name is stored in mName before the inherited verify() is called, and a false
        // result throws IllegalConfigException naming the tag.
        this.mName = parser.getName();
        if (!verify()) {
            throw new IllegalConfigException("illegal componment tag. :"
                    + this.mName);
        }
        // Each attribute is checked on its own. An element with only sliderLeft and sliderTop sets
        // mLeft and mTop and leaves mRight and mBottom at their earlier values.
        String tmpValue = parser.getAttributeValue(null, "sliderLeft");
        if (!TextUtils.isEmpty(tmpValue)) {
            mLeft = tmpValue;
        }
        tmpValue = parser.getAttributeValue(null, "sliderTop");
        if (!TextUtils.isEmpty(tmpValue)) {
            mTop = tmpValue;
        }
        tmpValue = parser.getAttributeValue(null, "sliderRight");
        if (!TextUtils.isEmpty(tmpValue)) {
            mRight = tmpValue;
        }
        tmpValue = parser.getAttributeValue(null, "sliderBottom");
        if (!TextUtils.isEmpty(tmpValue)) {
            mBottom = tmpValue;
        }
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    public String getSliderLeft() {
        return mLeft;
    }

    public String getSliderTop() {
        return mTop;
    }

    public String getSliderRight() {
        return mRight;
    }

    public String getSliderBottom() {
        return mBottom;
    }
    
    public void setSliderLeftDrawable(Drawable drawable) {
        mSliderLeftDrawable = drawable;
    }

    public Drawable getSliderLeftDrawable() {
        return mSliderLeftDrawable;
    }

    public void setSliderTopDrawable(Drawable drawable) {
        mSliderTopDrawable = drawable;
    }

    public Drawable getSliderTopDrawable() {
        return mSliderTopDrawable;
    }

    public void setSliderRightDrawable(Drawable drawable) {
        mSliderRightDrawable = drawable;
    }

    public Drawable getSliderRightDrawable() {
        return mSliderRightDrawable;
    }

    public void setSliderBottomDrawable(Drawable drawable) {
        mSliderBottomDrawable = drawable;
    }

    public Drawable getSliderBottomDrawable() {
        return mSliderBottomDrawable;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

}
