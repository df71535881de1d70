package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video a butterfly offers for download: its name, address and content type.
 */
public class Vedio implements IRemoteFile {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Vedio> CREATOR = new VedioCreator();

    private String name;
    private String contentType;
    private String downloadUrl;

    public Vedio() {
    }

    public Vedio(Parcel source) {
        name = source.readString();
        downloadUrl = source.readString();
        contentType = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(downloadUrl);
        dest.writeString(contentType);
    }

    public static Vedio fromJson(JSONObject json) throws JSONException {
        Vedio video = new Vedio();
        video.downloadUrl = json.getString("download_url");
        video.name = json.getString("name");
        video.contentType = json.getString("video_content_type");
        return video;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
