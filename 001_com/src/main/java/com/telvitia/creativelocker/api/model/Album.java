/*
 * Carries one album between the server list, parcels and the screens. fromJSON fills the server
 * fields, setFilePath adds the local unpack directory, and the Parcel constructor and
 * writeToParcel move all eleven fields in one fixed order. The two parcel methods must stay in
 * step, because a field added to one and not the other shifts every later read.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A wallpaper album (series). Online albums come from the server's album list and are downloaded
 * as one zip into filePath; the two local albums have fixed ids, -1 (loved) and -2 (favourites).
 */
public class Album implements Parcelable {

	/**
	 * Boxed, so an album can have no id, but fromJSON always sets one: 0 when the key is missing.
	 */
	private Long id;
	private String name;
	private String enName;
	private String desc;
	private String url;
	private String thumbnail;
	private int count;
	private String size;
	private long downloadCount;
	private long time;
	private String filePath;

	/**
	 * Every field stays null or 0 until fromJSON or the setters fill it.
	 */
	public Album() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Album(Parcel source) {
		// readLong never gives null, so an album parcelled with a null id comes back with id 0.
		id = source.readLong();
		name = source.readString();
		enName = source.readString();
		desc = source.readString();
		url = source.readString();
		thumbnail = source.readString();
		count = source.readInt();
		size = source.readString();
		downloadCount = source.readLong();
		time = source.readLong();
		filePath = source.readString();
	}

	/**
	 * An album without an id is written as 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id == null ? 0L : id.longValue());
		dest.writeString(name);
		dest.writeString(enName);
		dest.writeString(desc);
		dest.writeString(url);
		dest.writeString(thumbnail);
		dest.writeInt(count);
		dest.writeString(size);
		dest.writeLong(downloadCount);
		dest.writeLong(time);
		dest.writeString(filePath);
	}

	/**
	 * Fills this album from one entry of the server's "albums" array. Missing keys leave 0 or
	 * null.
	 */
	public void fromJSON(JSONObject json) {
		// optLong gives 0 for a missing or non-numeric id, and the value is then boxed, so getId
		// is not null after this call.
		setId(json.optLong("id"));
		// The null fallback keeps absent text fields null rather than empty.
		setName(json.optString("name", null));
		setEnName(json.optString("en_name", null));
		setDesc(json.optString("desc", null));
		setUrl(json.optString("url", null));
		setThumbnail(json.optString("thumbnail", null));
		setCount(json.optInt("count"));
		setSize(json.optString("size", null));
		setDownloadCount(json.optLong("downloadCount"));
		// filePath is not in the reply and is left as it was, so filling an album from JSON keeps
		// its local directory.
		setTime(json.optLong("time"));
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The zip to download for an online album; for a local album shown in a list, the cover image
	 * URI.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Display text of the download size, as the server gives it (e.g. "12.5M").
	 */
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * The directory the album's wallpapers were unpacked into.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this field by name to rebuild albums from a parcel; newArray gives an array
	 * of nulls of the requested length.
	 */
	public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {

		@Override
		public Album createFromParcel(Parcel source) {
			return new Album(source);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
