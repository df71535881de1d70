/*
 * Notification plugin contract that receives counts of missed calls, unread SMS and unread email.
 */
package com.telvitia.creativelocker.pluginsdk.notification;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/**
 *通知菜单
 *
 */
public interface INotificationPlugin  extends IPlugin {
	
	public void updateMissCallNum(int num);
	
	public void updateUnReadSMSNum(int num);
	
	public void updateUnReadEmailNum(int num);
	
}
