package com.telvitia.creativelocker.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Notification;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.SmsCallLogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 未接来电/短信 对话框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class NotificationDialog extends Dialog implements ViewPager.OnPageChangeListener {

	private static final String logTag = NotificationDialog.class.getSimpleName();
	View contentView;
	private FragmentManager fragmentManager;
	private ViewPager pager;
	private TextView numberText; 
	private NotificationAdapter adapter;
	private List<Notification> notifications = new ArrayList<Notification>();
	
	private NotificationDialog(Context context, int theme){
		super(context, theme);
		initView(context);
	}
	
	private NotificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
	}
	
	public NotificationDialog(Context context) {
		this(context, R.style.dialog_notification);
	}
	
	public NotificationDialog(Context context, List<Notification> notifications) {
		this(context, R.style.dialog_notification);
		this.notifications = notifications;
	}
	
	//初始化界面
	private void initView(Context context){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
		numberText = (TextView) contentView.findViewById(R.id.tv_num);
		
		pager = (ViewPager)contentView.findViewById(R.id.pager);
		adapter = new NotificationAdapter(notifications);
		pager.setCurrentItem(0);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        	contentView.addOnLayoutChangeListener(new NotificationLayoutChangeListener(this));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);  
        super.setContentView(contentView, params);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       if (TDevice.isTablet()) {
	    	   int dPWidth = (int)TDevice.dpToPixel(360);
	    	   int sWidth = TDevice.getScreenWidth();
	    	   if(dPWidth < sWidth){
	    		  WindowManager.LayoutParams params = getWindow().getAttributes();
	    		  params.width = dPWidth;
	    		  getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);  
	    	   }
	       }
	}
	
	public void updateNotification(long lastTime){
		List<Notification> notificationList = SmsCallLogHelper.getMissedCallsSince(getContext(), lastTime);
		notificationList.addAll(SmsCallLogHelper.getUnreadSmsSince(getContext(), lastTime));
		Collections.sort(notificationList);
		this.notifications = notificationList;
		TLog.log(logTag, "updateNotification size:"+this.notifications.size());
		refreshAdapter();
	}
	
	private void refreshAdapter(){
		this.adapter = new NotificationAdapter(notifications);
		this.pager.setAdapter(this.adapter);
		if(notifications.size() > 0){
			this.pager.setCurrentItem(0);
		}
		this.numberText.setText((pager.getCurrentItem()+1) + "/" + notifications.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		this.numberText.setText((position+1) + "/" + notifications.size());
	}

}
