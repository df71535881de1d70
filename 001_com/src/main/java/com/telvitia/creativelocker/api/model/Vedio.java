/*
 * Models a downloadable video by reusing Music's fields and parcel format; only the JSON parser
 * differs, and it takes the content type from video_content_type.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video file to download (a butterfly's prize, say); the same fields as Music, and like it only
 * name and downloadUrl go through the parcel.
 */
public class Vedio extends Music {

	@SuppressWarnings("unchecked")
	public static final Creator<Vedio> CREATOR = new VedioCreator();

	public Vedio() {
	}

	public Vedio(Parcel source) {
		super(source);
	}

	/** download_url, name and video_content_type, all required. */
	public static Vedio fromJson(JSONObject json) throws JSONException {
		Vedio video = new Vedio();
		// getString throws JSONException when a key is missing, so a partial entry fails the whole
		// parse instead of giving a Vedio with null fields.
		video.setDownloadUrl(json.getString("download_url"));
		video.setName(json.getString("name"));
		video.setContentType(json.getString("video_content_type"));
		return video;
	}
}
