/*
 * Describes one goods item and passes it between components as a Parcelable. fromJson reads a
 * plain item object, while fromPrizeJson unwraps an object whose prize key holds such an item and
 * adds process_status and out_of_date. Only the two array methods are public, and both stop at the
 * first element that lacks a required key. writeToParcel and the Parcel constructor share an
 * eleven-field order, with available stored as a byte, 1 for true and 0 for false.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods implements Parcelable {

    public static final Creator<Goods> CREATOR = new GoodsCreator();

    private int id;
    private String briefDesc;
    private String name;
    private int grade;
    private boolean available;
    private int mbitExpended;
    private String imageUrl;
    private String cartLinkUrl;
    private int processStatus;
    private String selfSuperLink;
    private long outOfDate;

    public Goods() {
    }

    /**
     * Any byte other than 1 reads back as false; the reads follow writeToParcel's order exactly.
     */
    public Goods(Parcel source) {
        id = source.readInt();
        briefDesc = source.readString();
        name = source.readString();
        grade = source.readInt();
        available = source.readByte() == 1;
        mbitExpended = source.readInt();
        imageUrl = source.readString();
        cartLinkUrl = source.readString();
        processStatus = source.readInt();
        selfSuperLink = source.readString();
        outOfDate = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(briefDesc);
        dest.writeString(name);
        dest.writeInt(grade);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeInt(mbitExpended);
        dest.writeString(imageUrl);
        dest.writeString(cartLinkUrl);
        dest.writeInt(processStatus);
        dest.writeString(selfSuperLink);
        dest.writeLong(outOfDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBriefDesc() {
        return briefDesc;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getMbitExpended() {
        return mbitExpended;
    }

    public void setMbitExpended(int mbitExpended) {
        this.mbitExpended = mbitExpended;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCartLinkUrl() {
        return cartLinkUrl;
    }

    public void setCartLinkUrl(String cartLinkUrl) {
        this.cartLinkUrl = cartLinkUrl;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    /**
     * Each element must be a plain item object; because the single-object fromJson is private,
     * callers go through this method or fromPrizeJsonArray.
     */
    public static ArrayList<Goods> fromJson(JSONArray array) throws JSONException {
        ArrayList<Goods> items = new ArrayList<Goods>();
        for (int i = 0; i < array.length(); ++i) {
            items.add(fromJson(array.getJSONObject(i)));
        }
        return items;
    }

    /**
     * id, mbit_expended, name, grade and image_url are required and throw JSONException when
     * absent; brief_desc, cartLinkUrl and self_super_link fall back to empty strings. available,
     * processStatus and outOfDate are not read here and stay false and 0.
     */
    private static Goods fromJson(JSONObject json) throws JSONException {
        Goods goods = new Goods();
        goods.setId(json.getInt("id"));
        goods.setMbitExpended(json.getInt("mbit_expended"));
        goods.setName(json.getString("name"));
        goods.setGrade(json.getInt("grade"));
        goods.setBriefDesc(json.optString("brief_desc"));
        goods.setImageUrl(json.getString("image_url"));
        goods.setCartLinkUrl(json.optString("cartLinkUrl"));
        goods.setSelfSuperLink(json.optString("self_super_link"));
        return goods;
    }

    /**
     * For lists where each element wraps an item under prize; passing plain item objects fails at
     * the missing prize key.
     */
    public static ArrayList<Goods> fromPrizeJsonArray(JSONArray array) throws JSONException {
        ArrayList<Goods> items = new ArrayList<Goods>();
        for (int i = 0; i < array.length(); ++i) {
            items.add(fromPrizeJson(array.getJSONObject(i)));
        }
        return items;
    }

    /**
     * Example: {"prize":{...},"process_status":2} gives the parsed prize with processStatus 2 and
     * outOfDate 0, since out_of_date is optional; a missing prize object or process_status throws.
     */
    private static Goods fromPrizeJson(JSONObject json) throws JSONException {
        Goods goods = fromJson(json.getJSONObject("prize"));
        goods.setProcessStatus(json.getInt("process_status"));
        goods.setOutOfDate(json.optLong("out_of_date"));
        return goods;
    }

    public String getSelfSuperLink() {
        return selfSuperLink;
    }

    public void setSelfSuperLink(String selfSuperLink) {
        this.selfSuperLink = selfSuperLink;
    }

    public long getOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(long outOfDate) {
        this.outOfDate = outOfDate;
    }
}
