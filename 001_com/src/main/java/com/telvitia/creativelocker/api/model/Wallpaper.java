/*
 * Holds one lock-screen wallpaper as the older feed (make, makeAll_2) and the API server
 * (fromJson) describe it, with alias accessors mapping the newer names onto the older fields. It
 * is Parcelable: the Parcel constructor reads fields in writeToParcel's order, and albumId is left
 * out. For a saved wallpaper, the thumbnail, preview and background pictures are looked up under
 * filePath. getMarkType picks a badge code from the URL, the popularity flag, the wallpaper's age
 * and the in-use flag.
 */
package com.telvitia.creativelocker.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wallpaper extends BaseImage implements Parcelable {

	private Long id;
	private String name;
	private String url;
	private String preview;
	private String thumbnail;
	/**
	 * The number fields default to 0 so that writeToParcel can unbox them unless a setter stores
	 * null.
	 */
	private Integer width = 0;
	private Integer height = 0;
	private Integer ctgId = 0;
	private Integer albumId = 0;
	/**
	 * Defaults to the creation moment in milliseconds, which makes a new wallpaper count as under
	 * a day old in getMarkType.
	 */
	private Long time = new Date().getTime();
	private String filePath;
	private boolean boutique;
	private boolean mostPop;
	private boolean use;
    /**
     * True for wallpapers built in memory; both parsers set it to false, which switches getShowUrl
     * from the local thumbnail file to the thumbnail address.
     */
    private boolean local = true;
	// the newer store's fields (API server wallpapers, the ones ThemeRepository keeps)
	private String previewUrl;
	private String detailUrl;
	private String downloadUrl;
	private String description;
	private String thirdpartLinks;
	private boolean featured;
	private boolean recommended;
	private long createTime;

	public Wallpaper() {

	}

	public Wallpaper(Long id) {
		this.id = id;
	}

	/**
	 * The read order must match writeToParcel field for field. albumId is not in the
	 * parcel, so a copy keeps its field default: 0.
	 */
	public Wallpaper(Parcel source) {
		id = source.readLong();
		name = source.readString();
		url = source.readString();
		preview = source.readString();
		thumbnail = source.readString();
		width = source.readInt();
		height = source.readInt();
		ctgId = source.readInt();
		time = source.readLong();
		filePath = source.readString();
		boutique = (source.readByte() == 1 ? true : false);
		mostPop = (source.readByte() == 1 ? true : false);
		use = (source.readByte() == 1 ? true : false);
		previewUrl = source.readString();
		detailUrl = source.readString();
		downloadUrl = source.readString();
		description = source.readString();
		thirdpartLinks = source.readString();
		featured = source.readByte() == 1;
		recommended = source.readByte() == 1;
		createTime = source.readLong();
		local = source.readByte() == 1;
	}

	public Wallpaper(Long id, String name, String url, String preview,
			String thumbnail, Integer width, Integer height, Integer ctgId,
			Integer albumId, Long time, String filePath) {
		super();
		this.id = id;
		this.name = name;
		this.url = url;
		this.preview = preview;
		this.thumbnail = thumbnail;
		this.width = width;
		this.height = height;
		this.ctgId = ctgId;
		this.albumId = albumId;
		this.time = time;
		this.filePath = filePath;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id is unboxed here and the no-argument constructor leaves it null, so it must be set
		// first; width, height, ctgId and time are unboxed too.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(preview);
		dest.writeString(thumbnail);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(ctgId);
		dest.writeLong(time);
		dest.writeString(filePath);
		dest.writeByte((byte) (boutique ? 1 : 0));
		dest.writeByte((byte) (mostPop ? 1 : 0));
		dest.writeByte((byte) (use ? 1 : 0));
		dest.writeString(previewUrl);
		dest.writeString(detailUrl);
		dest.writeString(downloadUrl);
		dest.writeString(description);
		dest.writeString(thirdpartLinks);
		dest.writeByte((byte) (featured ? 1 : 0));
		dest.writeByte((byte) (recommended ? 1 : 0));
		dest.writeLong(createTime);
		// Written last, so the Parcel constructor must read it last.
		dest.writeByte((byte) (local ? 1 : 0));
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getCtgId() {
		return ctgId;
	}

	public void setCtgId(Integer ctgId) {
		this.ctgId = ctgId;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isBoutique() {
		return boutique;
	}

	public void setBoutique(boolean boutique) {
		this.boutique = boutique;
	}

	public boolean isMostPop() {
		return mostPop;
	}

	public void setMostPop(boolean mostPop) {
		this.mostPop = mostPop;
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

    @Override
    public String getShowUrl() {
        // A local wallpaper shows its thumbnail file through a file URL, while an online one shows
        // the thumbnail address.
        return local ? ("file:///" + getThumbnailPath()) : thumbnail;
    }

    @Override
    public int getMarkType() {
        // With a URL: 1 when most popular, else 2 when time is at most 86,400,000 ms (one day)
        // before now, else -1. Without a URL: 3 when in use, else -1. Example: time set an hour
        // ago (3,600,000 ms) and mostPop false gives 2, while a make row without a time has time 0
        // and never gets 2.
        if (!TextUtils.isEmpty(url)) {
            if (mostPop) {
                return 1;
            } else if ((System.currentTimeMillis() - time) <= 86400000L) { // 一天内
                return 2;
            }
        } else if (use) {
            return 3;
        }

        return -1;
    }

    public String getThumbnailPath() {
        // Prefers thumbnail.p, then thumbnail.j, and returns null when neither exists; callers
        // must expect null.
        String url = null;
        final File thumbnailFileP = new File(this.filePath + "/thumbnail.p");
        if (thumbnailFileP.exists()) {
            url = thumbnailFileP.getAbsolutePath();
        } else {
            final File thumbnailFileJ = new File(this.filePath + "/thumbnail.j");
            if (thumbnailFileJ.exists()) {
                url = thumbnailFileJ.getAbsolutePath();
            }
        }
        return url;
    }

    public String getPreviewPath() {
        // Same .p-then-.j lookup for the preview, returning null when both files are missing.
        String url = null;
        final File previewFileP = new File(this.filePath + "/preview.p");
        if (previewFileP.exists()) {
            url = previewFileP.getAbsolutePath();
        } else {
            final File previewFileJ = new File(this.filePath + "/preview.j");
            if (previewFileJ.exists()) {
                url = previewFileJ.getAbsolutePath();
            }
        }
        return url;
    }

    public String getBackgroundPath() {
        // Same lookup for the full background picture, returning null when neither background file
        // exists.
        String url = null;
        final File bgFileP = new File(this.filePath + "/background.p");
        if (bgFileP.exists()) {
            url = bgFileP.getAbsolutePath();
        } else {
            final File bgFileJ = new File(this.filePath + "/background.j");
            if (bgFileJ.exists()) {
                url = bgFileJ.getAbsolutePath();
            }
        }
        return url;
    }

	// The newer store reads the same wallpaper under other names: the id as an int, the name as
	// wallpaperName, the zip as zipDownloadUrl, the full-size picture's address as imageUrl and
	// the small one's as thumbUrl.

	public void setId(int id) {
		// Needed because an int does not box to Long, so setId(Long) cannot take the result of
		// getInt.
		this.id = Long.valueOf(id);
	}

	public String getWallpaperName() {
		return name;
	}

	public void setWallpaperName(String wallpaperName) {
		this.name = wallpaperName;
	}

	public String getZipDownloadUrl() {
		return url;
	}

	public void setZipDownloadUrl(String zipDownloadUrl) {
		this.url = zipDownloadUrl;
	}

	public String getImageUrl() {
		return preview;
	}

	public void setImageUrl(String imageUrl) {
		this.preview = imageUrl;
	}

	public String getThumbUrl() {
		return thumbnail;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbnail = thumbUrl;
	}

	/** What the lock screen and the local lists show: a local file once saved, else an address. */
	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/** The full-size wallpaper file once saved. */
	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Links of the wallpaper's source (its page, the butterfly's), as the lock screen shows them. */
	public String getThirdpartLinks() {
		return thirdpartLinks;
	}

	public void setThirdpartLinks(String thirdpartLinks) {
		this.thirdpartLinks = thirdpartLinks;
	}

	/** Chosen by the user (set as the lock-screen wallpaper). */
	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	/** Among the random wallpapers. */
	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * One wallpaper of the API server (res/open/wallpaper/list rows, list_of_today): id,
	 * wallpaper_name, width, height, image_url, thumb_url, zip_download_url, description,
	 * thirdpart_links, create_time. It is an online wallpaper (not local).
	 */
	public static Wallpaper fromJson(JSONObject json) throws JSONException {
		Wallpaper wallpaper = new Wallpaper();
		// Only id is required: getInt throws JSONException when it is missing. Other strings
		// become null and width, height and create_time become 0.
		wallpaper.setId(json.getInt("id"));
		wallpaper.setWallpaperName(json.optString("wallpaper_name", null));
		wallpaper.setWidth(json.optInt("width"));
		wallpaper.setHeight(json.optInt("height"));
		wallpaper.setImageUrl(json.optString("image_url", null));
		wallpaper.setThumbUrl(json.optString("thumb_url", null));
		wallpaper.setZipDownloadUrl(json.optString("zip_download_url", null));
		wallpaper.setDescription(json.optString("description", null));
		wallpaper.setThirdpartLinks(json.optString("thirdpart_links", null));
		wallpaper.setCreateTime(json.optLong("create_time"));
		// time follows create_time, which is what getMarkType's one-day test measures from; it is
		// 0 when the row has none.
		wallpaper.setTime(wallpaper.getCreateTime());
		wallpaper.setLocal(false);
		return wallpaper;
	}

	/** Every row of the array, in order; a malformed row fails the whole list. */
	public static ArrayList<Wallpaper> fromJsonArray(JSONArray array) throws JSONException {
		ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
		for (int i = 0; i < array.length(); i++) {
			wallpapers.add(fromJson(array.getJSONObject(i)));
		}
		return wallpapers;
	}

    public static List makeAll(JSONArray jsonArray) {
		return makeAll_2(jsonArray);
	}

	// 解析JSON
	public static Wallpaper make(JSONObject json) throws JSONException {
		// Every key is read with an opt call, so nothing throws for a missing key; url, preview
		// and thumbnail stay null when absent, and a missing url makes getMarkType take the no-URL
		// branch.
		Wallpaper wallpaper = new Wallpaper();
		wallpaper.setId(json.optLong("id"));
		wallpaper.setName(json.optString("name", null));
		wallpaper.setWidth(json.optInt("width"));
		wallpaper.setHeight(json.optInt("height"));
		wallpaper.setCtgId(json.optInt("ctg"));
		// A missing time gives 0.
		wallpaper.setTime(json.optLong("time"));
		wallpaper.setUrl(json.optString("url", null));
		wallpaper.setPreview(json.optString("preview", null));
		wallpaper.setThumbnail(json.optString("thumbnail", null));
		wallpaper.setBoutique(json.optBoolean("boutique", false));
		wallpaper.setMostPop(json.optBoolean("isMostPop", false));
		wallpaper.setLocal(false);
		return wallpaper;
	}

	/**
	 * Elements that are not JSON objects are logged and skipped, and the rest keep their order,
	 * unlike fromJsonArray, which fails as a whole.
	 */
	public static ArrayList<Wallpaper> makeAll_2(JSONArray jsonArray) {
		ArrayList<Wallpaper> walls = new ArrayList<Wallpaper>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Wallpaper wall;
			try {
				wall = Wallpaper.make(jsonArray.getJSONObject(i));
				walls.add(wall);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return walls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android's parcel machinery finds this field by name and rebuilds a Wallpaper through the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Wallpaper> CREATOR = new Parcelable.Creator<Wallpaper>() {

		@Override
		public Wallpaper[] newArray(int size) {
			return new Wallpaper[size];
		}

		@Override
		public Wallpaper createFromParcel(Parcel source) {
			return new Wallpaper(source);
		}
	};

	/**
	 * Not carried through a parcel, so a parceled copy reads 0 here.
	 */
	public Integer getAlbumId() {
		return albumId;
	}

	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}

}
