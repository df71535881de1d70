/*
 * Schedules a prompt asking the user to rate the app in the market, and records the answer in
 * SettingUtils so the prompt is not asked again. startAlertCommentDialog posts a delayed message
 * to a Handler whose callback shows the alert on mActivity, and removeAlertCommentDialog drops
 * that pending message.
 */
package com.telvitia.creativelocker.kit.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

public class CommentAppUtils {
	Activity mActivity;
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this object, and the dialog is shown on that thread.
	 */
	private Handler mCommentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Application.showAlert(mActivity, R.string.dialog_comment_title,
        		R.string.dialog_comment_message, R.string.dialog_comment_ok, new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			PDevice.openAppInMarket(mActivity);
        			// Once this is set, startAlertCommentDialog never schedules the prompt again.
        			SettingUtils.setHasCommentApp(true);
        			dialog.dismiss();
        		}}, R.string.dialog_comment_cancel, new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			dialog.dismiss();
        			SettingUtils.setLastNegCommentTime(System.currentTimeMillis());
        		}}, new DialogInterface.OnDismissListener() {
        		@Override
        		public void onDismiss(DialogInterface dialog) {
        			dialog.dismiss();
        		}}, new DialogInterface.OnCancelListener() {
        		@Override
        		public void onCancel(DialogInterface dialog) {
        			dialog.dismiss();
        			SettingUtils.setLastNegCommentTime(System.currentTimeMillis());
        		}});
		}
	};
	
	public CommentAppUtils(Activity activity) {
		mActivity = activity;
	}
	
	public void startAlertCommentDialog() {
		if(!SettingUtils.hasCommentApp()){
			long lastNegCommentTime = SettingUtils.getLastNegCommentTime();
			// No prompt is scheduled within 72 hours (259,200,000 ms) of a decline; for example, a
			// decline 50 hours ago gives 180,000,000 ms, so nothing is posted.
			if((System.currentTimeMillis() - lastNegCommentTime) > 72*60*60*1000){
				// Clearing first keeps at most one prompt pending when this is called repeatedly.
				mCommentHandler.removeCallbacksAndMessages(null);
				mCommentHandler.sendEmptyMessageDelayed(1,3 * 1000);
			}
		}
	}
	
	public void removeAlertCommentDialog() {
		mCommentHandler.removeCallbacksAndMessages(null);
	}
}
