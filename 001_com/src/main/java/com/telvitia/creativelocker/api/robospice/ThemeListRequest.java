/*
 * Requests one page of online themes, filtered by category ctgId and the boutique value: count
 * entries from start.
 */
package com.telvitia.creativelocker.api.robospice;

public class ThemeListRequest  extends BaseSpiceRequest{
        
	    
    public ThemeListRequest(int start, int count, int ctgId,int boutique){
        requestUrL = String.format("system/loadOnlineThemes.do?start=%d&count=%d&ctg=%d&boutique=%d",start,count,ctgId,boutique);
    }
}
