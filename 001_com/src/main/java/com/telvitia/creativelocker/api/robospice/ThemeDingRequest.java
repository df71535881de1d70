/*
 * Sends a propTheme.do request for the theme with package pck.
 */
package com.telvitia.creativelocker.api.robospice;

public class ThemeDingRequest extends BaseSpiceRequest {
    public ThemeDingRequest(String pck){
		requestUrL = String.format("system/propTheme.do?package=%s",pck);
	}
  
}
