/*
 * Requests one page of app info: count entries beginning at start.
 */
package com.telvitia.creativelocker.api.robospice;

public class AppListRequest  extends BaseSpiceRequest {
    public AppListRequest(int start,int count){
        requestUrL = String.format("system/loadAppinfos.do?start=%s&count=%s",start,count);
    }
}
