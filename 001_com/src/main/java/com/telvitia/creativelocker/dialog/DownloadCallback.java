/*
 * Handles the server reply to a download request from the butterfly dialog. It reads the item type
 * from the reply, builds the matching model from the "vo" object and hands it to the download
 * service. It then reloads the item's detail when the reply grants mbit, notifies the dialog's
 * callback and closes the dialog. A failure only shows the server's error message.
 */
package com.telvitia.creativelocker.dialog;

import com.telvitia.creativelocker.api.model.ApiResponse;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.model.Music;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Vedio;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.ApiCallback;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.EsOPTService;

import java.util.ArrayList;

import org.json.JSONObject;

class DownloadCallback extends ApiCallback{
	
	/**
	 * itemId and position are kept only to pass back to loadButterflyDetail when the reply grants
	 * mbit.
	 */
	private final int itemId;
	private final int position;
	
	DownloadCallback(ButterflyDialog dialog, int itemId , int position) {
		this.dialog = dialog;
		this.itemId = itemId;
		this.position = position;
	}
	final ButterflyDialog dialog;
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onSuccess(ApiResponse apiResponse) throws Exception {
		// The DTO is cast to JSONObject, and getString or getInt throw JSONException if "type" or
		// "mbit" is missing, which ends this method before the dialog is dismissed.
		JSONObject d = (JSONObject) apiResponse.getDto();
		String type = d.getString("type");
		int mbit = d.getInt("mbit");
		// A type that matches no branch downloads nothing but still reaches the mbit check, the
		// callback and the dismiss below.
		if("theme".equals(type)){
			TLog.log(ButterflyDialog.TAG, "准备下载蝴蝶主题");
			Theme app = Theme.fromJson(d.getJSONObject("vo"));
			Application.showToastShort("开始下载主题:" + app.getName());
			EsOPTService.downloadTheme(dialog.getContext(), app);
		}
		else if("wallpaper".equals(type)){
			TLog.log(ButterflyDialog.TAG, "准备下载蝴蝶壁纸");
			Wallpaper wallpaper = Wallpaper.fromJson(d.getJSONObject("vo"));
			// downloadWallpapers takes a list, so the single wallpaper is wrapped in a one-element
			// list.
			ArrayList<Wallpaper> temp = new ArrayList<Wallpaper>();
			temp.add(wallpaper);
			EsOPTService.downloadWallpapers(dialog.getContext(),temp,true);
			Application.showToastShort("开始下载壁纸");
		}
		else if("application".equals(type)){
			TLog.log(ButterflyDialog.TAG, "准备下载蝴蝶应用");
			App app = App.fromJson(d.getJSONObject("vo"));
			EsOPTService.installApp(dialog.getContext(), app);
			Application.showToastShort("开始下载应用:" + app.getName());
		}
		else if("video".equals(type)){
			TLog.log(ButterflyDialog.TAG, "准备下载蝴蝶视频");
			Vedio app = Vedio.fromJson(d.getJSONObject("vo"));
			EsOPTService.downloadVideo(dialog.getContext(), app);
			Application.showToastShort("开始下载视频:" + app.getName());
		}
		else if("music".equals(type)){
			// Unlike the other branches, music shows no toast.
			TLog.log(ButterflyDialog.TAG, "准备下载蝴蝶音乐");
			Music music = Music.fromJson(d.getJSONObject("vo"));
			EsOPTService.downloadMusic(dialog.getContext(), music);
		}
		
		
		// For example, mbit 5 reloads the detail for itemId at position, while mbit 0 skips the
		// reload.
		if(mbit > 0){
			TLog.log(ButterflyDialog.TAG, "可以获得MBIT");
			dialog.loadButterflyDetail(this.itemId, this.position);
		}

		// Runs for every reply that parsed, after the download has started and before the dialog
		// closes.
		dialog.invokeCallback();
		
		dialog.dismiss();
	}
	
	@Override
	public void onFailure(ApiResponse apiResponse, Exception e) {
		Application.showToastShort(ApiCallback.getErrorMessage(apiResponse));
	}
}
