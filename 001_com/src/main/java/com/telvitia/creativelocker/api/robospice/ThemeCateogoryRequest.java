/*
 * Requests the list of theme categories and takes no parameters.
 */
package com.telvitia.creativelocker.api.robospice;

public class ThemeCateogoryRequest extends BaseSpiceRequest {
    public ThemeCateogoryRequest(){
        requestUrL = "system/loadThemeCtgs.do";
    }
}
