/*
 * Wraps an AnalogClockComponent under the "AnalogClock" tag. While parsing, it builds the inner
 * clock from the same XML element. When parceled, it writes only that inner object.
 */
package com.telvitia.creativelocker.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.xmlpull.v1.XmlPullParser;

public class AnalogClockLayoutComponent extends Component  {
    public static final Parcelable.Creator<AnalogClockLayoutComponent> CREATOR = new Parcelable.Creator<AnalogClockLayoutComponent>() {

        @Override
        public AnalogClockLayoutComponent createFromParcel(Parcel source) {
            return new AnalogClockLayoutComponent(source);
        }
        
        @Override
        public AnalogClockLayoutComponent[] newArray(int size) {
            return new AnalogClockLayoutComponent[size];
        }
    };

    public static final String TAG_NAME = "AnalogClock";
    
    private AnalogClockComponent mAnalogClockComp;
    
    public AnalogClockLayoutComponent(Context context, String pkg, String res) {
        super(pkg, res);
    }

    private AnalogClockLayoutComponent(Parcel source) {
        // Uses this class's loader so the nested AnalogClockComponent's CREATOR can be resolved.
        // This must mirror writeToParcel, which writes only the nested clock.
        mAnalogClockComp = source.readParcelable(getClass().getClassLoader());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mAnalogClockComp, flags);
    }

    @Override
    public String getTagName() {
        return TAG_NAME;
    }
    
    @Override
    public Component initAllAttrs(Context context, XmlPullParser parser)
            throws IllegalConfigException {
        // A new inner component is created on every call, tied to this component's package with an
        // empty resource name. It reads the dial and hand attributes from the element this parser
        // currently points at, before the base class reads its own attributes.
        mAnalogClockComp = new AnalogClockComponent(mPackageName, "");
        mAnalogClockComp.initAllAttrs(context, parser);
        return super.initAllAttrs(context, parser);
    }

    public AnalogClockComponent getAnalogClockComp() {
        return mAnalogClockComp;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
