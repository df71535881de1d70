/*
 * Menu plugin contract: expand or collapse the menu, get an item view by index, and set up item
 * click handling.
 */
package com.telvitia.creativelocker.pluginsdk.menu;

import android.view.View;

import com.telvitia.creativelocker.pluginsdk.IPlugin;

/**
 *	菜单插件
 */
public interface IMenuPlugin  extends IPlugin{
	
	public void expand();
	
	public void collspand();

	public View getMenuItem(int index);
	
	public void setMenuItemClickListener();
	
}
