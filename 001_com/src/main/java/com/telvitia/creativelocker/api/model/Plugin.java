/*
 * Holds one plug-in row in memory and in parcels. The Parcel constructor and writeToParcel move
 * its ten fields in one fixed order, and copyFrom overwrites every field from another instance. A
 * new field must be added in all three places, or a parcel round trip or a copy loses it or shifts
 * later reads.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plug-in a theme is made of, as the plugins table keeps it: its package and version, where it
 * is downloaded from, and extraInfo, the local file of its jar.
 */
public class Plugin implements Parcelable {

	/**
	 * Android finds this field by its name when it reads a Plugin from a parcel.
	 */
	public static final Parcelable.Creator<Plugin> CREATOR = new PluginCreator();

	private int id;
	private String name;
	private String packageName;
	private long createTime;
	private long updateTime;
	private String versionName;
	private int versionCode;
	private int minClientVersionCode;
	private String downloadUrl;
	private String extraInfo;

	public Plugin() {
	}

	/** Reads the fields in the order writeToParcel writes them. */
	public Plugin(Parcel source) {
		id = source.readInt();
		name = source.readString();
		packageName = source.readString();
		createTime = source.readLong();
		updateTime = source.readLong();
		versionName = source.readString();
		versionCode = source.readInt();
		minClientVersionCode = source.readInt();
		downloadUrl = source.readString();
		extraInfo = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The values are written in the order the Parcel constructor reads them; swapping two
		// writes of the same type swaps their values without any error.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeLong(createTime);
		dest.writeLong(updateTime);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeInt(minClientVersionCode);
		dest.writeString(downloadUrl);
		dest.writeString(extraInfo);
	}

	@Override
	public int describeContents() {
		// 0, since no file descriptors are written.
		return 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getMinClientVersionCode() {
		return minClientVersionCode;
	}

	public void setMinClientVersionCode(int minClientVersionCode) {
		this.minClientVersionCode = minClientVersionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/** The local file of the plug-in's jar, once downloaded. */
	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** Takes every field of the other plug-in (the stored copy of the same package). */
	public void copyFrom(Plugin other) {
		// A plain field copy: the strings are shared with other and the id is copied too, so this
		// object takes on the other's identity. A null argument throws NullPointerException here.
		id = other.id;
		name = other.name;
		packageName = other.packageName;
		createTime = other.createTime;
		updateTime = other.updateTime;
		versionName = other.versionName;
		versionCode = other.versionCode;
		minClientVersionCode = other.minClientVersionCode;
		downloadUrl = other.downloadUrl;
		extraInfo = other.extraInfo;
	}
}
