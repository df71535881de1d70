/*
 * Holds one lock-screen theme as two feeds describe it: the older list parsed by make and
 * makeAll_2, and the API server's list parsed by fromJson, with alias accessors mapping the newer
 * names onto the same fields. Instances travel between components as Parcelables, and the Parcel
 * constructor reads fields back in exactly the order writeToParcel writes them. For a local theme,
 * pictures are looked up in a per-package, per-version folder that getThumbnailPath,
 * getPreviewPath and getShowUrl resolve. getMarkType picks a badge code from the download URL, the
 * installed package's version and the current theme setting. Plugins and the default drawables
 * live only in memory and never enter the parcel.
 */
package com.telvitia.creativelocker.api.model;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.config.Component;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Theme extends BaseImage implements Parcelable {

	private Long id;
	/**
	 * Defaults to 0 so writeToParcel can unbox it, and so getThemeFolder names a folder ending in
	 * 0 before any version is set.
	 */
	private Integer versionCode = 0;
	private String versionName;
	private String packageName;
	private String name;
	/**
	 * Left null by the no-argument constructors until make, fromJson or a setter fills it;
	 * writeToParcel unboxes it.
	 */
	private Integer matchVersion;
	/**
	 * Defaults to the creation moment in milliseconds; fromJson replaces it with update_time and
	 * make with the feed's time, 0 when either is missing.
	 */
	private Long time = new Date().getTime();
	private Integer width;
	private Integer height;
	private int ctgId;
	private String enName;
	private long downloadCount;
	private long dingCount;
	private boolean boutique;
	private boolean mostPop;
	/**
	 * Stays true unless a parser or setter clears it; make ends up taking it from isForFree, which
	 * also defaults to true.
	 */
	private boolean free = true;
	private String url;
	private String preview;
	private String thumbnail;
    /**
     * True for themes built in memory; both JSON parsers set it to false, which switches
     * getShowUrl from the local preview file to the thumbnail address.
     */
    private boolean local = true;
	/**
	 * After a parcel round trip each entry is keyed by the component's own getTagName(), whatever
	 * key addComponent was given.
	 */
	private HashMap<String, Component> components = new HashMap<String, Component>();
	// the newer store's fields (API server themes, plug-in themes stored by ThemeRepository)
	private String description;
	private String summary;
	private String iconUrl;
	private String coverUrl;
	private String zipFileUrl;
	private String signature;
	private boolean enabled;
	private boolean liked;
	private long createTime;
	private long updateTime;
	private int minClientVersion;
	private String localPath;
	private String sourceUrl;
	private Wallpaper wallpaper;
	/**
	 * Neither plugin list is written to the parcel, so a parceled copy starts with both lists
	 * empty.
	 */
	private List<Plugin> plugins = new ArrayList<Plugin>();
	private List<Plugin> extraPlugins = new ArrayList<Plugin>();
	/**
	 * Not parceled; a copy rebuilt from a Parcel has both drawables null.
	 */
	private Drawable mDefButtomSliderBackgroundDrawable;
	private Drawable mDefWallpaperDrawable;

	public Theme() {

	}

	public Theme(Long id) {
		this.id = id;
	}

	/**
	 * Must read in writeToParcel's order, field for field, because a single mismatch shifts every
	 * later value.
	 */
	public Theme(Parcel source) {
		id = source.readLong();
		ctgId = source.readInt();
		versionCode = source.readInt();
		versionName = source.readString();
		name = source.readString();
		enName = source.readString();
		matchVersion = source.readInt();
		dingCount = source.readLong();
		boutique = (source.readByte() == 1 ? true : false);
		url = source.readString();
		preview = source.readString();
		thumbnail = source.readString();
		packageName = source.readString();
		time = source.readLong();
		free = source.readByte() == 1 ? true : false;
		mostPop = source.readByte() == 1 ? true : false;
		local = source.readByte() == 1 ? true : false;
		width = source.readInt();
		height = source.readInt();

		// 解析Components
		Parcelable[] parcelables = source.readParcelableArray(getClass()
				.getClassLoader());
		// A null array leaves the map empty; otherwise each component is rekeyed by its own tag
		// name.
		if (parcelables != null) {
			for (Parcelable parcelable : parcelables) {
				Component mComponent = (Component) parcelable;
				components.put(mComponent.getTagName(), mComponent);
			}
		}
		downloadCount = source.readLong();
		description = source.readString();
		summary = source.readString();
		iconUrl = source.readString();
		coverUrl = source.readString();
		zipFileUrl = source.readString();
		signature = source.readString();
		enabled = source.readByte() == 1;
		liked = source.readByte() == 1;
		createTime = source.readLong();
		updateTime = source.readLong();
		minClientVersion = source.readInt();
		localPath = source.readString();
		sourceUrl = source.readString();
		// Null when the writer had no wallpaper, since writeParcelable records a null marker that
		// readParcelable turns back into null.
		wallpaper = source.readParcelable(Wallpaper.class.getClassLoader());
	}

	public Theme(Long id, Integer versionCode, String versionName,
			String packageName, String name, Integer matchVersion, Long time,
			Integer width, Integer height) {

		super();
		this.id = id;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.packageName = packageName;
		this.name = name;
		this.matchVersion = matchVersion;
		this.time = time;
		this.width = width;
		this.height = height;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// id, versionCode, matchVersion, time, width and height are unboxed here, so each must be
		// non-null; the no-argument constructor leaves id, matchVersion, width and height null
		// until a parser or setter fills them.
		dest.writeLong(id);
		dest.writeInt(ctgId);
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeString(name);
		dest.writeString(enName);
		dest.writeInt(matchVersion);
		dest.writeLong(dingCount);
		dest.writeByte((byte) (boutique ? 1 : 0));
		dest.writeString(url);
		dest.writeString(preview);
		dest.writeString(thumbnail);
		dest.writeString(packageName);
		dest.writeLong(time);
		dest.writeByte((byte) (free ? 1 : 0));
		dest.writeByte((byte) (mostPop ? 1 : 0));
		dest.writeByte((byte) (local ? 1 : 0));
		dest.writeInt(width);
		dest.writeInt(height);
		// 转换HashMap为数组
		Component[] componentArray = new Component[components.size()];
		int index = 0;
		// Components go out in HashMap iteration order, which is unspecified; on reading, only
		// their tag names tie them back to map keys.
		Iterator<String> itr = components.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			Component mComponent = components.get(key);
			componentArray[index++] = mComponent;
		}
		dest.writeParcelableArray(componentArray, flag);
		dest.writeLong(downloadCount);
		dest.writeString(description);
		dest.writeString(summary);
		dest.writeString(iconUrl);
		dest.writeString(coverUrl);
		dest.writeString(zipFileUrl);
		dest.writeString(signature);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeLong(createTime);
		dest.writeLong(updateTime);
		dest.writeInt(minClientVersion);
		dest.writeString(localPath);
		dest.writeString(sourceUrl);
		// May be null; the reading side gets null back.
		dest.writeParcelable(wallpaper, flag);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getMatchVersion() {
		return matchVersion;
	}

	public void setMatchVersion(Integer matchVersion) {
		this.matchVersion = matchVersion;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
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

	public int getCtgId() {
		return ctgId;
	}

	public void setCtgId(int ctgId) {
		this.ctgId = ctgId;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public long getDingCount() {
		return dingCount;
	}

	public void setDingCount(long dingCount) {
		this.dingCount = dingCount;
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

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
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

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

    @Override
    public String getShowUrl() {
        // A local theme shows its preview file through a file URL, while an online one shows the
        // thumbnail address; Wallpaper uses its thumbnail file for the local case instead.
        return local ? ("file:///" + getPreviewPath()) : thumbnail;
    }

    @Override
    public int getMarkType() {
        // Badge codes: with a download URL, 1 for most popular, 5 when the installed package of
        // that name has a lower versionCode, 4 when free and either up to date or not installed;
        // without a URL, 3 when the package is the current theme; otherwise -1. Example: url set,
        // mostPop false, installed versionCode 2, theme versionCode 3 gives 5; with installed
        // versionCode 3 and free true it gives 4.
        if (!TextUtils.isEmpty(url)) {
            if (mostPop) {
                return 1;
            } else {
                PackageInfo pInfo = PDevice.getPackageInfo(packageName);
                if (pInfo != null) {
                    // An installed copy that is older wins over the free badge, so an outdated
                    // free theme shows 5, not 4.
                    if (pInfo.versionCode < versionCode) {
                        return 5;
                    } else if (free) {
                        return 4;
                    }
                } else if (free) {
                    return 4;
                }
            }
        } else {
            String useCTPim = SettingUtils.getCurTheme();
            // Themes without a URL must have a package name here, since equals is called on it.
            if (getPackageName().equals(useCTPim)) {
                return 3;
            }
        }

        return -1;
    }

    /**
     * Prefers thumbnail.p, then thumbnail.j; when neither exists it still returns the thumbnail.j
     * path, so the result is never empty but may name a missing file, whereas Wallpaper returns
     * null in that case.
     */
    public String getThumbnailPath() {
        String url = "";
        final File thumbnailFileP = new File(getThemeFolder(), "thumbnail.p");
        if (thumbnailFileP.exists()) {
            url = thumbnailFileP.getAbsolutePath();
        } else {
            final File thumbnailFileJ = new File(getThemeFolder(), "thumbnail.j");
            if (thumbnailFileJ.exists()) {
                url = thumbnailFileJ.getAbsolutePath();
            } else {
                url = thumbnailFileJ.getAbsolutePath();
            }
        }
        return url;
    }

    /**
     * Same lookup as getThumbnailPath for preview.p and preview.j, falling back to the preview.j
     * path even when that file is absent.
     */
    public String getPreviewPath() {
        String url = "";
        final File previewFileP = new File(getThemeFolder(), "preview.p");
        if (previewFileP.exists()) {
            url = previewFileP.getAbsolutePath();
        } else {
            final File previewFileJ = new File(getThemeFolder(), "preview.j");
            if (previewFileJ.exists()) {
                url = previewFileJ.getAbsolutePath();
            } else {
                url = previewFileJ.getAbsolutePath();
            }
        }
        return url;
    }

    public File getThemeFolder() {
        // Builds a hidden folder per package and version under THEME_PATH: package a.b with
        // versionCode 3 gives THEME_PATH/.a.b3, so each version of a theme keeps its own files.
        return new File(LockConsts.THEME_PATH + "/." + packageName + versionCode);
    }

	// The newer store (API server themes and the plug-in themes ThemeRepository keeps) reads the
	// same theme under other names: the id as an int, the preview URL and size as previewPicUrl
	// and previewWidth/Height, the likes as diggCount, the English name as nameEn.

	public void setId(int id) {
		// Needed because an int does not box to Long, so setId(Long) cannot take the result of
		// getInt; both overloads store the same Long id.
		this.id = Long.valueOf(id);
	}

	public String getNameEn() {
		return enName;
	}

	public void setNameEn(String nameEn) {
		this.enName = nameEn;
	}

	public long getDiggCount() {
		return dingCount;
	}

	public void setDiggCount(long diggCount) {
		this.dingCount = diggCount;
	}

	public String getPreviewPicUrl() {
		return preview;
	}

	public void setPreviewPicUrl(String previewPicUrl) {
		this.preview = previewPicUrl;
	}

	public int getPreviewWidth() {
		// Unset width reads as 0 rather than failing on unboxing; the height getter below does the
		// same.
		return width == null ? 0 : width;
	}

	public void setPreviewWidth(int previewWidth) {
		this.width = previewWidth;
	}

	public int getPreviewHeight() {
		return height == null ? 0 : height;
	}

	public void setPreviewHeight(int previewHeight) {
		this.height = previewHeight;
	}

	public String getThumbnailUrl() {
		return thumbnail;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnail = thumbnailUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/** The theme package (a zip of previews, wallpaper and plug-in jar) on the API server. */
	public String getZipFileUrl() {
		return zipFileUrl;
	}

	public void setZipFileUrl(String zipFileUrl) {
		this.zipFileUrl = zipFileUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/** On the preview screen: liked by the user. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getMinClientVersion() {
		return minClientVersion;
	}

	public void setMinClientVersion(int minClientVersion) {
		this.minClientVersion = minClientVersion;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	/** The wallpaper that comes with a plug-in theme. */
	public Wallpaper getWallpaper() {
		return wallpaper;
	}

	public void setWallpaper(Wallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	/**
	 * One theme of the API server's list (res/open/theme/list rows): id, theme_name,
	 * theme_name_en, theme_package, version_code, version_name, preview_pic_url, preview_width,
	 * preview_height, icon_url, zip_file_url, digg_count, download_count, theme_desc, summary,
	 * signature, min_client_version, create_time, update_time. It is an online theme (not local).
	 */
	public static Theme fromJson(JSONObject json) throws JSONException {
		Theme theme = new Theme();
		// id and theme_package are required, since getInt and getString throw JSONException when
		// the key is missing or cannot be converted; every other key is optional, with missing
		// strings becoming null and missing numbers 0.
		theme.setId(json.getInt("id"));
		theme.setName(json.optString("theme_name", null));
		theme.setNameEn(json.optString("theme_name_en", null));
		theme.setPackageName(json.getString("theme_package"));
		theme.setVersionCode(json.optInt("version_code"));
		theme.setVersionName(json.optString("version_name", null));
		// min_client_version fills both matchVersion and minClientVersion, so readers of the older
		// and newer names see the same value.
		theme.setMatchVersion(json.optInt("min_client_version"));
		theme.setMinClientVersion(json.optInt("min_client_version"));
		theme.setPreviewPicUrl(json.optString("preview_pic_url", null));
		// A missing preview size falls back to 480 by 800.
		theme.setPreviewWidth(json.optInt("preview_width", 480));
		theme.setPreviewHeight(json.optInt("preview_height", 800));
		theme.setIconUrl(json.optString("icon_url", null));
		theme.setZipFileUrl(json.optString("zip_file_url", null));
		theme.setDiggCount(json.optLong("digg_count"));
		theme.setDownloadCount(json.optLong("download_count"));
		theme.setDescription(json.optString("theme_desc", null));
		theme.setSummary(json.optString("summary", null));
		theme.setSignature(json.optString("signature", null));
		theme.setCreateTime(json.optLong("create_time"));
		theme.setUpdateTime(json.optLong("update_time"));
		// time follows update_time, so it is 0 when the row has none.
		theme.setTime(theme.getUpdateTime());
		theme.setLocal(false);
		return theme;
	}

	/** Every row of the array, in order; a malformed row fails the whole list. */
	public static ArrayList<Theme> fromJsonArray(JSONArray array) throws JSONException {
		ArrayList<Theme> themes = new ArrayList<Theme>();
		for (int i = 0; i < array.length(); i++) {
			themes.add(fromJson(array.getJSONObject(i)));
		}
		return themes;
	}

	/**
	 * Same result as makeAll_2, handed back as a raw List.
	 */
	public static List makeAll(JSONArray jsonArray) {
		return makeAll_2(jsonArray);
	}

	// 解析JSON
	public static Theme make(JSONObject json) throws JSONException {
		// Every key is read with an opt call, so missing keys give defaults instead of exceptions:
		// id 0, name null, size 480 by 800, and empty strings for package, version name, English
		// name, url, thumbnail and preview.
		Theme theme = new Theme();
		theme.setId(json.optLong("id"));
		theme.setName(json.optString("name", null));
		theme.setPackageName(json.optString("package"));
		theme.setWidth(json.optInt("thumbnailWidth", 480));
		theme.setHeight(json.optInt("thumbnailHeight", 800));
		theme.setVersionCode(json.optInt("versionCode"));
		theme.setVersionName(json.optString("versionName"));
		theme.setMatchVersion(json.optInt("matchVersion"));
		theme.setEnName(json.optString("en_name"));
		theme.setUrl(json.optString("url"));
		theme.setThumbnail(json.optString("thumbnail"));
		theme.setPreview(json.optString("preview"));
		// free is set twice: first from boutique, then overwritten by isForFree (default true), so
		// only isForFree decides the final value.
		theme.setBoutique(json.optBoolean("boutique", false));
		theme.setFree(json.optBoolean("boutique", false));
		theme.setMostPop(json.optBoolean("isMostPop", false));
		theme.setFree(json.optBoolean("isForFree", true));
		// A missing time gives 0.
		theme.setTime(json.optLong("time", 0));
		theme.setCtgId(json.optInt("ctg"));
		theme.setLocal(false);
		return theme;
	}

	/**
	 * Unlike fromJsonArray, an element that is not a JSON object is logged and skipped while the
	 * rest are kept in order; an empty array gives an empty list.
	 */
	public static ArrayList<Theme> makeAll_2(JSONArray jsonArray) {
		ArrayList<Theme> themes = new ArrayList<Theme>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Theme theme;
			try {
				theme = Theme.make(jsonArray.getJSONObject(i));
				themes.add(theme);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return themes;
	}

	/**
	 * 以标签名为键的Components
	 */
	public Map<String, Component> getComponents() {
		// Returns the theme's own map, so changes made through it change this theme.
		return components;
	}

	public Component getComponent(String tagName) {
		return components.get(tagName);
	}

	public void addComponent(String tagName, Component mComponent) {
		// A second component under the same tag name replaces the first.
		components.put(tagName, mComponent);
	}

	/**
	 * 默认base壁纸
	 */
	public Drawable getDefaultWallpaperDrawable() {
		return mDefWallpaperDrawable;
	}

	/**
	 * 设置默认base图片
	 * 
	 * @param mWallpaperDrawable
	 */
	public void setDefaultWallpaperDrawable(Drawable mWallpaperDrawable) {
		this.mDefWallpaperDrawable = mWallpaperDrawable;
	}

	public void setButtomSliderBackgroundDrawable(Drawable mDefLockArcDrawable) {
		this.mDefButtomSliderBackgroundDrawable = mDefLockArcDrawable;
	}

	public Drawable getButtomSliderBackgroundDrawable() {
		return this.mDefButtomSliderBackgroundDrawable;
	}

	@Override
	public int describeContents() {
		// 0 tells the parcel machinery that the contents hold no file descriptors.
		return 0;
	}

	/**
	 * Android's parcel machinery finds this field by name and rebuilds a Theme through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {

		@Override
		public Theme createFromParcel(Parcel source) {
			return new Theme(source);
		}

		@Override
		public Theme[] newArray(int size) {
			return new Theme[size];
		}
	};

	@Override
	public String toString() {
		String s = "Theme:" + name + " package:" + packageName + " time:"
                + time;
		return s;
	}


	public List<Plugin> getPlugins() {
		// Returns the live list; addPlugin appends to whichever list setPlugins last stored.
		return plugins;
	}

	public void setPlugins(List<Plugin> plugins) {
		this.plugins = plugins;
	}

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	/** The required plug-ins that must be downloaded with the theme. */
	public List<Plugin> getExtraPlugins() {
		// Kept only in memory like plugins; a parceled copy starts with this list empty.
		return extraPlugins;
	}

	public void setExtraPlugins(List<Plugin> extraPlugins) {
		this.extraPlugins = extraPlugins;
	}
}
