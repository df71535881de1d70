/*
 * A plain holder whose public fields are set and read directly; any of them may be null.
 */
package com.telvitia.creativelocker.api.model;

/**
 * An available update of this app: where its APK is, what changed, and its version label.
 */
public class AppVersion {

	public String mApkUrl;
	public String mDescription;
	public String mVersion;
}
