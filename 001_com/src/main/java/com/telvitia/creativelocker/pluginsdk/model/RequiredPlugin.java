/*
 * Parcelable record of a plugin requirement: type, minimum version, the view id it replaces, name
 * and package. The Parcel constructor and writeToParcel must use one field order: package, type,
 * name, minimum version, replace id. If either one changes alone, every later field is read from
 * the wrong slot. CREATOR is the factory Android uses to rebuild the record from a Parcel.
 */
package com.telvitia.creativelocker.pluginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RequiredPlugin implements Parcelable{
    private String mPluginType; /*自身类型*/
    private int mMinPluginVersion; /*最小版本*/
    private int mReplaceId; /*相应插件的视图id*/
    private String mPluginName; /*插件名称*/
    private String mPluginPackage; /*插件包名*/

    /**
     * newArray allocates the typed array Android needs when it unparcels arrays of this record.
     */
    public static final Creator<RequiredPlugin> CREATOR = new Creator<RequiredPlugin>() {

    	public RequiredPlugin[] newArray(int size) {
    		return new RequiredPlugin[size];
    	}

    	public RequiredPlugin createFromParcel(Parcel in) {
    		return new RequiredPlugin(in);
    	}
    };

    /**
     * Leaves every field at its default: null strings and zero ints. Callers fill them in with the
     * setters.
     */
    public RequiredPlugin() {
    }

    /**
     * 处理序列化问题
     */
    public RequiredPlugin(Parcel in) {
        // Must mirror the write order in writeToParcel exactly.
        mPluginPackage = in.readString();
        mPluginType = in.readString();
        mPluginName = in.readString();
        mMinPluginVersion = in.readInt();
        mReplaceId = in.readInt();
    }

    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPluginPackage);
        dest.writeString(mPluginType);
        dest.writeString(mPluginName);
        dest.writeInt(mMinPluginVersion);
        dest.writeInt(mReplaceId);
    }

	public String getPluginType() {
		return mPluginType;
	}

	public void setPluginType(String mPluginType) {
		this.mPluginType = mPluginType;
	}

	public String getPluginName() {
		return mPluginName;
	}

	public void setPluginName(String mPluginName) {
		this.mPluginName = mPluginName;
	}

	public int getMinPluginVersion() {
		return mMinPluginVersion;
	}

	public void setMinPluginVersion(int mMinPluginVersion) {
		this.mMinPluginVersion = mMinPluginVersion;
	}

	public int getReplaceId() {
		return mReplaceId;
	}

	public void setReplaceId(int mReplaceId) {
		this.mReplaceId = mReplaceId;
	}

	public String getPluginPackage() {
		return mPluginPackage;
	}

	public void setPluginPackage(String mPluginPackage) {
		this.mPluginPackage = mPluginPackage;
	}

}
