/*
 * Pages a list of Notification items through a ViewPager, one inflated page per item. Each page
 * shows the title and a formatted time2, then either the telephone view (type 1) or the content
 * text. The page view itself is the key the pager tracks, so adding, matching and removing all
 * work on that same view.
 */
package com.telvitia.creativelocker.dialog;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Notification;
import com.telvitia.creativelocker.kit.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 来电、短消息 （对话框翻页）
 */
public class NotificationAdapter extends PagerAdapter {

	/**
	 * Starts empty, so the no-argument constructor gives a pager with zero pages; the other
	 * constructor keeps the caller's list itself, which must not be null since getCount calls size
	 * on it.
	 */
	private List<Notification> notifications = new ArrayList<Notification>();
	
	public NotificationAdapter(){}
	
	public NotificationAdapter(List<Notification> notifications){
		this.notifications = notifications;
	}
	
	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {   
		LayoutInflater inflater = LayoutInflater.from(container.getContext());  
		// Inflating with no root drops the layout parameters of the item layout's root, leaving
		// the pager to apply its own.
		View contentView = inflater.inflate(R.layout.item_for_notification_dialog, null);
		
		TextView from = (TextView) contentView.findViewById(R.id.tv_from);
		TextView time = (TextView) contentView.findViewById(R.id.tv_time);
		TextView content = (TextView) contentView.findViewById(R.id.tv_content);
		TextView tel = (TextView) contentView.findViewById(R.id.tv_content_tel);
		
		ImageButton btnRead = (ImageButton) contentView.findViewById(R.id.btn_read);
		ImageButton btnDelete = (ImageButton) contentView.findViewById(R.id.btn_delete);
		ImageButton btnCall = (ImageButton) contentView.findViewById(R.id.btn_call);
		
		Notification mInfo = notifications.get(position);
		from.setText(mInfo.getTitle());
		time.setText(DateUtil.getFormatTime(mInfo.getTime2()));
		
		if(mInfo.getType() == 1){
			tel.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
		}else{ 
			tel.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			content.setText(mInfo.getContent());
		}
		
		((ViewPager) container).addView(contentView, 0);
		
		return contentView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
