package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category built from JSON; its parcel carries every field.
 */
public class Category implements Parcelable {

    public static final Creator<Category> CREATOR = new CategoryCreator();

    private int id;
    private String name;
    private String colorHex;
    private String crumbPicUrl;
    private String nameEn;
    private int count;

    public Category() {
    }

    /**
     * Must read in the same order as writeToParcel: id, name, nameEn, crumbPicUrl, colorHex,
     * count.
     */
    public Category(Parcel source) {
        id = source.readInt();
        name = source.readString();
        nameEn = source.readString();
        crumbPicUrl = source.readString();
        colorHex = source.readString();
        count = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(crumbPicUrl);
        dest.writeString(colorHex);
        dest.writeInt(count);
    }

    /**
     * Missing keys give 0 or "", except colorHex, which falls back to the fixed default below.
     */
    public static Category fromJson(JSONObject json) throws JSONException {
        Category category = new Category();
        category.setId(json.optInt("id"));
        category.setName(json.optString("ctg_name"));
        category.setNameEn(json.optString("ctg_name_en"));
        category.setCrumbPicUrl(json.optString("crumb_pic_url"));
        category.setColorHex(json.optString("color_hex", "#45454545"));
        return category;
    }

    /**
     * Fills this category from one entry of the content server's "categorys" array: id, name,
     * en_name, thumbnail (the cell picture, kept as crumbPicUrl) and count (items in it). Missing
     * keys leave 0 or null, and colorHex the same default as fromJson.
     */
    public void fromJSON(JSONObject json) {
        setId(json.optInt("id"));
        setName(json.optString("name", null));
        setNameEn(json.optString("en_name", null));
        setCrumbPicUrl(json.optString("thumbnail", null));
        setCount(json.optInt("count"));
        setColorHex(json.optString("color_hex", "#45454545"));
    }

    /**
     * An empty array gives an empty list; a non-object element throws.
     */
    public static ArrayList<Category> fromJson(JSONArray array) throws JSONException {
        ArrayList<Category> items = new ArrayList<Category>();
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

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * The English name, as the older screens call it.
     */
    public String getEnName() {
        return nameEn;
    }

    public String getCrumbPicUrl() {
        return crumbPicUrl;
    }

    public void setCrumbPicUrl(String crumbPicUrl) {
        this.crumbPicUrl = crumbPicUrl;
    }

    /**
     * The category's picture, as the older screens call it.
     */
    public String getThumbnail() {
        return crumbPicUrl;
    }

    /**
     * How many themes or wallpapers the category holds; 0 when the server does not say.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
