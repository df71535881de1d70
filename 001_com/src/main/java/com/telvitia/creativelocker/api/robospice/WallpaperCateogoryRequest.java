/*
 * Requests the list of wallpaper categories and takes no parameters.
 */
package com.telvitia.creativelocker.api.robospice;

public class WallpaperCateogoryRequest extends BaseSpiceRequest {
    public WallpaperCateogoryRequest(){
	     requestUrL = "system/loadWallpaperCtgs.do";
	}

}
