package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video file to download (a butterfly's prize, say); like Music, only name and downloadUrl go
 * through the parcel.
 */
public class Vedio implements Parcelable, IRemoteFile {

	@SuppressWarnings("unchecked")
	public static final Creator<Vedio> CREATOR = new VedioCreator();

	private String name;
	private String contentType;
	private String downloadUrl;

	public Vedio() {
	}

	/** Reads name, then downloadUrl, matching writeToParcel. */
	public Vedio(Parcel source) {
		name = source.readString();
		downloadUrl = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(downloadUrl);
	}

	/** download_url, name and video_content_type, all required. */
	public static Vedio fromJson(JSONObject json) throws JSONException {
		Vedio video = new Vedio();
		video.setDownloadUrl(json.getString("download_url"));
		video.setName(json.getString("name"));
		video.setContentType(json.getString("video_content_type"));
		return video;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
