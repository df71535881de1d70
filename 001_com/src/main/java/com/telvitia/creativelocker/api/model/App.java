/*
 * Holds one downloadable app's listing data and carries it between components as a Parcelable. Two
 * static parsers fill it from differently keyed JSON: fromJson reads snake_case keys and a
 * comma-separated preview string, while make reads short keys and a previews array. Fields a
 * parser does not read keep their defaults of null or 0. writeToParcel and the Parcel constructor
 * list the same seventeen fields in the same order, because Parcel data is positional and has no
 * field names. The getters from getDownloadCount2 through getStore return fields that the main
 * getters already expose, so both naming styles read one value.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App implements Parcelable {

    /**
     * Android's unparcelling looks up a public static field with exactly this name, so it must not
     * be renamed or made non-static.
     */
    public static final Creator<App> CREATOR = new AppCreator();

    private int id;
    private String name;
    private String packageName;
    private String thumbnailUrl;
    private int score;
    private String iconUrl;
    private String downloadUrl;
    private long appSize;
    private String description;
    private int downloadCount;
    private int versionCode;
    private String versionName;
    private long updateTime;
    /**
     * Starts as an empty list so addPreviewImageUrl can append without a null check; the Parcel
     * constructor and setPreviewImageUrls replace it with another list object.
     */
    private ArrayList<String> previewImageUrls = new ArrayList<String>();
    private String shareUrl;
    private long createTime;
    private int minVersionCode;

    public App() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads of the same type
     * silently moves values between fields, and a type mismatch misaligns every later read.
     */
    public App(Parcel source) {
        id = source.readInt();
        name = source.readString();
        packageName = source.readString();
        thumbnailUrl = source.readString();
        downloadUrl = source.readString();
        versionCode = source.readInt();
        versionName = source.readString();
        iconUrl = source.readString();
        appSize = source.readLong();
        downloadCount = source.readInt();
        description = source.readString();
        updateTime = source.readLong();
        // readArrayList returns a new list that replaces the initial empty one; the String class
        // loader is enough because the list holds only strings.
        previewImageUrls = source.readArrayList(String.class.getClassLoader());
        shareUrl = source.readString();
        createTime = source.readLong();
        score = source.readInt();
        minVersionCode = source.readInt();
    }

    /**
     * flags is not used; the order of the writes below is the contract the Parcel constructor
     * reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(thumbnailUrl);
        dest.writeString(downloadUrl);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(iconUrl);
        dest.writeLong(appSize);
        dest.writeInt(downloadCount);
        dest.writeString(description);
        dest.writeLong(updateTime);
        // writeList stores each element with a type tag, which is what lets readArrayList restore
        // the strings on the other side.
        dest.writeList(previewImageUrls);
        dest.writeString(shareUrl);
        dest.writeLong(createTime);
        dest.writeInt(score);
        dest.writeInt(minVersionCode);
    }

    /**
     * Uses opt lookups only, so a missing key yields 0, 0L or an empty string rather than an
     * exception; thumbnailUrl and shareUrl are not read here and stay null.
     */
    public static App fromJson(JSONObject json) throws JSONException {
        App app = new App();
        app.setId(json.optInt("id"));
        app.setName(json.optString("app_name"));
        app.setPackageName(json.optString("app_package"));
        app.setDownloadUrl(json.optString("app_download_url"));
        app.setVersionCode(json.optInt("version_code"));
        app.setVersionName(json.optString("version_name"));
        app.setIconUrl(json.optString("app_icon"));
        app.setAppSize(json.optLong("app_size"));
        app.setDownloadCount(json.optInt("download_count"));
        app.setDescription(json.optString("app_desc"));
        app.setUpdateTime(json.optLong("update_time"));
        app.setCreateTime(json.optLong("create_time"));
        app.setMinVersionCode(json.optInt("min_version_code"));
        // preview_image_urls is one comma-separated string: "a.jpg,b.jpg" adds two entries, and an
        // absent or empty value adds none.
        String previewImages = json.optString("preview_image_urls");
        if (!TextUtils.isEmpty(previewImages)) {
            String[] images = previewImages.split(",");
            for (String image : images) {
                app.addPreviewImageUrl(image);
            }
        }
        app.setScore(json.optInt("score"));
        return app;
    }

    /**
     * Parses one app of the content server (system/appDetail.do and the app list, inside "datas"):
     * id, name, package, versionCode, versionName, icon and url (paths under the server's base
     * address), size (bytes), desc, installAmount, score, time (update time, ms) and previews (an
     * array of image paths). Missing keys leave defaults: 0 for numbers and "" for strings.
     */
    public static App make(JSONObject json) throws JSONException {
        App app = new App();
        app.setId(json.optInt("id"));
        app.setName(json.optString("name"));
        app.setPackageName(json.optString("package"));
        app.setVersionCode(json.optInt("versionCode"));
        app.setVersionName(json.optString("versionName"));
        app.setIconUrl(json.optString("icon"));
        app.setDownloadUrl(json.optString("url"));
        app.setAppSize(json.optLong("size"));
        app.setDescription(json.optString("desc"));
        app.setDownloadCount(json.optInt("installAmount"));
        app.setScore(json.optInt("score"));
        app.setUpdateTime(json.optLong("time"));
        // optJSONArray returns null when the key is missing or not an array, so the loop is
        // skipped; getString(i) is the one lookup in make that can throw, which is why make
        // declares JSONException.
        JSONArray previews = json.optJSONArray("previews");
        if (previews != null) {
            for (int i = 0; i < previews.length(); i++) {
                app.addPreviewImageUrl(previews.getString(i));
            }
        }
        return app;
    }

    /**
     * Converts each element with the snake_case fromJson, not make, keeping array order; an empty
     * array gives an empty list, and getJSONObject throws if any element is not an object,
     * aborting the whole list.
     */
    public static ArrayList<App> fromJson(JSONArray array) throws JSONException {
        ArrayList<App> items = new ArrayList<App>();
        for (int i = 0; i < array.length(); ++i) {
            items.add(fromJson(array.getJSONObject(i)));
        }
        return items;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /**
     * 0 tells Android the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in this App and in anything
     * writeToParcel sends later.
     */
    public ArrayList<String> getPreviewImageUrls() {
        return previewImageUrls;
    }

    public void setPreviewImageUrls(ArrayList<String> previewImageUrls) {
        this.previewImageUrls = previewImageUrls;
    }

    /**
     * Only the two parsers call this, one URL per call; duplicates are kept.
     */
    private void addPreviewImageUrl(String url) {
        previewImageUrls.add(url);
    }

    /**
     * The older screens' names for description, previewImageUrls, downloadCount, appSize and
     * score.
     */
    /** The download count for display (NumberUtils formats it). */
    public int getDownloadCount2() {
        return downloadCount;
    }

    /**
     * Same value as getDescription.
     */
    public String getDesc() {
        return description;
    }

    /**
     * Returns the same live list object as getPreviewImageUrls.
     */
    public ArrayList<String> getPreivews() {
        return previewImageUrls;
    }

    /**
     * Same value as getDownloadCount; make fills it from the installAmount key.
     */
    public int getInstallAmount() {
        return downloadCount;
    }

    /**
     * Same value as getAppSize.
     */
    public long getSize() {
        return appSize;
    }

    /**
     * Returns score.
     */
    public int getStore() {
        return score;
    }

    /**
     * Set only by fromJson from min_version_code; make leaves it 0.
     */
    public int getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }
}
