/*
 * Builds request URLs by filling printf-style templates on the shared server base, and sends them
 * as GET requests through the static HTTP client. The templates cover wallpaper and theme
 * listings, categories, albums and detail lookups. Listing and category calls go through
 * sendRequest, which first stores the final URL on the response handler so the handler can report
 * which request it answers. The detail loaders take a plain AsyncHttpResponseHandler and skip that
 * step. Nothing is queued or cached here, so every call starts a new asynchronous request.
 */
package com.telvitia.creativelocker.api;

import com.telvitia.creativelocker.base.LockConsts;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.creativelocker.kit.util.DeviceUtils;

public final class ApiManager {

    /**
     * Numeric parameters use %d, so String.format accepts int and Long arguments but throws
     * IllegalFormatConversionException for non-integral types.
     */
    public static String loadOnlineWallpapersUrl = LockConsts.BASESERVER + "system/loadOnlineWallpapers.do?start=%d&count=%d&ctg=%d&boutique=%d";
    public static String loadWallpaperCtgsUrl = LockConsts.BASESERVER + "system/loadWallpaperCtgs.do";
    public static String loadWallpaperAlbumsUrl = LockConsts.BASESERVER + "system/loadWallpaperAlbums.do?start=%d&count=%d";
    public static String loadAlbumWallpapersUrl = LockConsts.BASESERVER + "system/loadAlbumWallpapers.do?start=%d&count=%d&albumId=%d";
    public static String upgradeAlbumDownCountUrl = LockConsts.BASESERVER + "system/upgradeAlbumDownCount.do?id=%d";

    public static String loadOnlineThemesUrl = LockConsts.BASESERVER + "system/loadOnlineThemes.do?start=%d&count=%d&ctg=%d&boutique=%d";
    public static String loadThemeCtgsUrl = LockConsts.BASESERVER + "system/loadThemeCtgs.do";
    public static String upgradeThemeDownCountUrl = LockConsts.BASESERVER + "system/upgradeThemeDownCount.do?package=%s";

    public static String propWallpaperUrl = LockConsts.BASESERVER + "system/propWallpaper.do?id=%s";
    public static String upgradeWallpaperDownCountUrl = LockConsts.BASESERVER + "system/upgradeWallpaperDownCount.do?id=%s";
    public static String propThemeUrl = LockConsts.BASESERVER + "system/propTheme.do?package=%s";

    /**
     * The URL is recorded on the handler only when a handler is given; the request is sent either
     * way.
     */
    private static void sendRequest(String url, PinterestResponseHandler handler) {
        if (handler != null) {
            handler.setUrl(url);
        }
        PinterestHttpClient.get(url, handler);
    }

    public static void loadWallpaperAlbums(ApiResponseHandler handler) {
        // Asks for up to 10000 albums starting at index 0 in a single request instead of paging.
        ApiManager.sendRequest(String.format(loadWallpaperAlbumsUrl, 0, 10000), handler);
    }

    public static void loadWallpaperCtgs(ApiResponseHandler handler){
        ApiManager.sendRequest(loadWallpaperCtgsUrl, handler);
    }



    /**
     * Caller-supplied paging, for example start 20, limit 10, category 3 and recommend 1, gives
     * ...start=20&count=10&ctg=3&boutique=1.
     */
    public static void loadOnlineWallpapers(final int start, int limit, int key,int recommend, ApiResponseHandler handler) {
        ApiManager.sendRequest(String.format(loadOnlineWallpapersUrl, start, limit, key, recommend), handler);
    }

    public static void loadAlbumWallpapers(int start, Long albumId, ApiResponseHandler handler){
        // Unlike the other listings, the page size comes from DeviceUtils.getPageSize rather than
        // the caller; start 20 with albumId 7 yields ...start=20&count=<page size>&albumId=7.
        ApiManager.sendRequest(String.format(loadAlbumWallpapersUrl, start, DeviceUtils.getPageSize(), albumId), handler);
    }


    public static void loadOnlineThemes(int start, int limit, int key,int recommend,ApiResponseHandler handler) {
        ApiManager.sendRequest(String.format(loadOnlineThemesUrl, start, limit, key,recommend), handler);
    }

    public static void loadThemeCtgs(ApiResponseHandler handler){
        ApiManager.sendRequest(loadThemeCtgsUrl, handler);
    }

    /**
     * The id is filled through %s, so a null wryId becomes the text "null" in the query; no URL is
     * stored on the handler.
     */
    public static void loadPropWallpaper(Long wryId,AsyncHttpResponseHandler responseHandler){
        PinterestHttpClient.get(String.format(propWallpaperUrl, wryId),responseHandler);
    }

    /**
     * The theme package string is inserted as-is through %s.
     */
    public static void loadPropTheme(String themeId,AsyncHttpResponseHandler responseHandler){
        PinterestHttpClient.get(String.format(propThemeUrl, themeId),responseHandler);
    }
}
