/*
 * Requests one page of online wallpapers for category ctgId and the boutique value: count entries
 * from start.
 */
package com.telvitia.creativelocker.api.robospice;

public class WallpaperListRequest  extends BaseSpiceRequest{
    public WallpaperListRequest(int start, int count, int ctgId,int boutique){
        requestUrL = String.format("system/loadOnlineWallpapers.do?start=%d&count=%d&ctg=%d&boutique=%d",start,count,ctgId,boutique);
    }
}
