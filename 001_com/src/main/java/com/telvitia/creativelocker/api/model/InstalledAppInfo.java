/*
 * A plain bean with a default constructor and a getter and setter for each field, the shape a bean
 * serializer reads; versionCode stays 0 until it is set.
 */
package com.telvitia.creativelocker.api.model;

/**
 * One package installed on the device, as the update check sends it to the server
 * (fastjson turns it into {"packageName": ..., "versionCode": ...}).
 */
public class InstalledAppInfo {

	private String packageName;
	private int versionCode;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
