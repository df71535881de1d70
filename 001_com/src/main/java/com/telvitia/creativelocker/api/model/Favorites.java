/*
 * Holds one favorited item for passing between components: an id, several display strings, two ids
 * named bflyId and bflyCtgId, and a creation time. fromJson builds one from a JSON object with opt
 * lookups, and the array overload applies it to each element in order. writeToParcel and the
 * Parcel constructor keep the same nine-field order, since Parcel data is positional.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favorites implements Parcelable {

    public static final Creator<Favorites> CREATOR = new FavoritesCreator();

    private int id;
    private String name;
    private String typeName;
    private String imageUrl;
    private String linkUrl;
    private String summary;
    private int bflyId;
    private int bflyCtgId;
    private long createTime;

    public Favorites() {
    }

    /**
     * Reads back in writeToParcel's exact order; adding a field to only one of the two methods
     * shifts every value after it.
     */
    public Favorites(Parcel source) {
        id = source.readInt();
        name = source.readString();
        typeName = source.readString();
        imageUrl = source.readString();
        linkUrl = source.readString();
        summary = source.readString();
        bflyId = source.readInt();
        bflyCtgId = source.readInt();
        createTime = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(typeName);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(summary);
        dest.writeInt(bflyId);
        dest.writeInt(bflyCtgId);
        dest.writeLong(createTime);
    }

    /**
     * Every lookup here is an opt call, so missing keys give 0, 0L or an empty string instead of
     * throwing; the declared JSONException cannot come from these lookups.
     */
    public static Favorites fromJson(JSONObject json) throws JSONException {
        Favorites college = new Favorites();
        college.setId(json.optInt("id"));
        college.setLinkUrl(json.optString("image_url"));
        college.setTypeName(json.optString("name"));
        college.setImageUrl(json.optString("typeName"));
        college.setSummary(json.optString("link_url"));
        // Read as a long, so values beyond the int range are kept intact.
        college.setCreateTime(json.optLong("create_time"));
        college.setBflyId(json.optInt("bfly_id"));
        college.setBflyCtgId(json.optInt("bfly_ctg_id"));
        return college;
    }

    /**
     * Elements are converted in order; an empty array gives an empty list, and getJSONObject
     * throws as soon as an element is not a JSON object, so one bad element aborts the whole
     * result.
     */
    public static ArrayList<Favorites> fromJson(JSONArray array) throws JSONException {
        ArrayList<Favorites> items = new ArrayList<Favorites>();
        for (int i = 0; i < array.length(); ++i) {
            items.add(fromJson(array.getJSONObject(i)));
        }
        return items;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBflyId() {
        return bflyId;
    }

    public void setBflyId(int bflyId) {
        this.bflyId = bflyId;
    }

    public int getBflyCtgId() {
        return bflyCtgId;
    }

    public void setBflyCtgId(int bflyCtgId) {
        this.bflyCtgId = bflyCtgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
