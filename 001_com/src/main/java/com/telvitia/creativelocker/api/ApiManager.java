package com.telvitia.creativelocker.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.creativelocker.kit.util.DeviceUtils;

public final class ApiManager {

    public static String loadOnlineWallpapersUrl = "http://203.0.113.10/creativeLocker/system/loadOnlineWallpapers.do?start=%d&count=%d&ctg=%d&boutique=%d";
    public static String loadWallpaperCtgsUrl = "http://203.0.113.10/creativeLocker/system/loadWallpaperCtgs.do";
    public static String loadWallpaperAlbumsUrl = "http://203.0.113.10/creativeLocker/system/loadWallpaperAlbums.do?start=%d&count=%d";
    public static String loadAlbumWallpapersUrl = "http://203.0.113.10/creativeLocker/system/loadAlbumWallpapers.do?start=%d&count=%d&albumId=%d";
    public static String upgradeAlbumDownCountUrl = "http://203.0.113.10/creativeLocker/system/upgradeAlbumDownCount.do?id=%d";

    public static String loadOnlineThemesUrl = "http://203.0.113.10/creativeLocker/system/loadOnlineThemes.do?start=%d&count=%d&ctg=%d&boutique=%d";
    public static String loadThemeCtgsUrl = "http://203.0.113.10/creativeLocker/system/loadThemeCtgs.do";
    public static String upgradeThemeDownCountUrl = "http://203.0.113.10/creativeLocker/system/upgradeThemeDownCount.do?package=%s";

    public static String propWallpaperUrl = "http://203.0.113.10/creativeLocker/system/propWallpaper.do?id=%s";
    public static String upgradeWallpaperDownCountUrl = "http://203.0.113.10/creativeLocker/system/upgradeWallpaperDownCount.do?id=%s";
    public static String propThemeUrl = "http://203.0.113.10/creativeLocker/system/propTheme.do?package=%s";

    private static void sendRequest(String url, PinterestResponseHandler handler) {
        if (handler != null) {
            handler.setUrl(url);
        }
        PinterestHttpClient.get(url, handler);
    }

    public static void loadWallpaperAlbums(ApiResponseHandler handler) {
        ApiManager.sendRequest(String.format(loadWallpaperAlbumsUrl, 0, 10000), handler);
    }

    public static void loadWallpaperCtgs(ApiResponseHandler handler){
        ApiManager.sendRequest(loadWallpaperCtgsUrl, handler);
    }



    public static void loadOnlineWallpapers(final int start, int limit, int key,int recommend, ApiResponseHandler handler) {
        ApiManager.sendRequest(String.format(loadOnlineWallpapersUrl, start, limit, key, recommend), handler);
    }

    public static void loadAlbumWallpapers(int start, Long albumId, ApiResponseHandler handler){
        ApiManager.sendRequest(String.format(loadAlbumWallpapersUrl, start, DeviceUtils.getPageSize(), albumId), handler);
    }


    public static void loadOnlineThemes(int start, int limit, int key,int recommend,ApiResponseHandler handler) {
        ApiManager.sendRequest(String.format(loadOnlineThemesUrl, start, limit, key,recommend), handler);
    }

    public static void loadThemeCtgs(ApiResponseHandler handler){
        ApiManager.sendRequest(loadThemeCtgsUrl, handler);
    }

    public static void loadPropWallpaper(Long wryId,AsyncHttpResponseHandler responseHandler){
        PinterestHttpClient.get(String.format(propWallpaperUrl, wryId),responseHandler);
    }

    public static void loadPropTheme(String themeId,AsyncHttpResponseHandler responseHandler){
        PinterestHttpClient.get(String.format(propThemeUrl, themeId),responseHandler);
    }
}
