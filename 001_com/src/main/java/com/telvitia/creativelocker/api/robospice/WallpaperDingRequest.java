/*
 * Sends a propWallpaper.do request for the wallpaper with the given id.
 */
package com.telvitia.creativelocker.api.robospice;

public class WallpaperDingRequest extends BaseSpiceRequest {
    
    
    public WallpaperDingRequest(long id){
    	 requestUrL = String.format("system/propWallpaper.do?id=%s",id);
    }

}
