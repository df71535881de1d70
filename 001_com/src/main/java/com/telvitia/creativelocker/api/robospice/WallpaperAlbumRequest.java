/*
 * Requests wallpaper albums in a single call, with start fixed at 0 and count at 10000.
 */
package com.telvitia.creativelocker.api.robospice;

public class WallpaperAlbumRequest   extends BaseSpiceRequest {
    public WallpaperAlbumRequest(){
        requestUrL = String.format("system/loadWallpaperAlbums.do?start=%d&count=%d",0,10000);
    }
}
