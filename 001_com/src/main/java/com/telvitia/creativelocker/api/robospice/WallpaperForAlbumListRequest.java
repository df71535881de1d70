/*
 * Requests one page of the wallpapers in album albumId: count entries beginning at start.
 */
package com.telvitia.creativelocker.api.robospice;

public class WallpaperForAlbumListRequest   extends BaseSpiceRequest {
    public WallpaperForAlbumListRequest(int start, int count,long albumId){
        requestUrL = String.format("system/loadAlbumWallpapers.do?start=%d&count=%d&albumId=%d",start,count,albumId);
    }
}
