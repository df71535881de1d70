/*
 * Holds one member's profile and balances in plain mutable fields. fromJson fills them from a
 * server reply through the setters, and the Parcel constructor and writeToParcel carry them
 * between Android components. The Parcel pair has no field names, so the two must list the same
 * fields in the same order and with the same types.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The signed-in member as the API server describes it (the dto of auth/login, update_profile,
 * the trade services...) and as the users table keeps it.
 * <p>
 * Server fields: id, login_name, nick_name, birthday (milliseconds, 0 when unset), gender ("M" or
 * "F"), head_pic_url, coints (M coins), energies, prizeCount.
 */
public class User implements Parcelable {

	/**
	 * Android finds a Parcelable's creator through this public static field by name, so the field
	 * must keep the name CREATOR.
	 */
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	private int id;
	private String loginName;
	private String nickName;
	private long birthday;
	private String gender;
	private String headPicUrl;
	private int coins;
	private int energies;
	private int prizeCount;

	public User() {
	}

	/** Reads the fields in the order writeToParcel writes them. */
	public User(Parcel source) {
		// Each read takes the next value in sequence, not a named one. Swapping two readString
		// calls would swap loginName and nickName silently rather than fail.
		id = source.readInt();
		loginName = source.readString();
		nickName = source.readString();
		birthday = source.readLong();
		gender = source.readString();
		headPicUrl = source.readString();
		coins = source.readInt();
		energies = source.readInt();
		prizeCount = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format the Parcel constructor reads back, so add any new field
		// at the same position in both places.
		dest.writeInt(id);
		dest.writeString(loginName);
		dest.writeString(nickName);
		dest.writeLong(birthday);
		dest.writeString(gender);
		dest.writeString(headPicUrl);
		dest.writeInt(coins);
		dest.writeInt(energies);
		dest.writeInt(prizeCount);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags to report.
		return 0;
	}

	/**
	 * A member from the server's JSON; missing fields stay 0 or null.
	 */
	public static User fromJson(JSONObject json) {
		User user = new User();
		// optInt gives 0 when id is absent or not a number, so a missing id reads as 0.
		user.setId(json.optInt("id"));
		user.setLoginName(optString(json, "login_name"));
		user.setNickName(optString(json, "nick_name"));
		// optLong also gives 0 when the field is missing, the same value the server uses for an
		// unset birthday.
		user.setBirthday(json.optLong("birthday"));
		user.setGender(optString(json, "gender"));
		user.setHeadPicUrl(optString(json, "head_pic_url"));
		// The server key is spelled coints, and it fills the coins field.
		user.setCoins(json.optInt("coints"));
		user.setEnergies(json.optInt("energies"));
		user.setPrizeCount(json.optInt("prizeCount"));
		return user;
	}

	private static String optString(JSONObject json, String name) {
		// isNull is true both for a missing key and for a JSON null, so both give a null field
		// instead of the text "null" that optString would return for JSON null. A present number
		// comes back in its string form.
		return json.isNull(name) ? null : json.optString(name, null);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getEnergies() {
		return energies;
	}

	public void setEnergies(int energies) {
		this.energies = energies;
	}

	public int getPrizeCount() {
		return prizeCount;
	}

	public void setPrizeCount(int prizeCount) {
		this.prizeCount = prizeCount;
	}
}
