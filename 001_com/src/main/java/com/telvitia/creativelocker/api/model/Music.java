/*
 * Holds a remote file's name, download URL and content type, parsed from JSON and passed on as a
 * Parcelable through IRemoteFile. The Parcel carries only name and downloadUrl, in that order;
 * contentType is not part of it.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Music implements Parcelable, IRemoteFile {

    public static final Creator<Music> CREATOR = new MusicCreator();

    private String name;
    private String contentType;
    private String downloadUrl;

    public Music() {
    }

    /**
     * Reads name, then downloadUrl, matching writeToParcel.
     */
    public Music(Parcel source) {
        name = source.readString();
        downloadUrl = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(downloadUrl);
    }

    /**
     * All three keys are required: getString throws JSONException when download_url, name or
     * video_content_type is missing, and no partly filled Music is returned.
     */
    public static Music fromJson(JSONObject json) throws JSONException {
        Music video = new Music();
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
    public int describeContents() {
        return 0;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
