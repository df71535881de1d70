/*
 * Requests the detail record for the single app with id appId.
 */
package com.telvitia.creativelocker.api.robospice;

public class GetAppDetailRequest extends BaseSpiceRequest {
    
    public GetAppDetailRequest(int appId){
    	 requestUrL = String.format("system/appDetail.do?appId=%s",appId);
    }
}
