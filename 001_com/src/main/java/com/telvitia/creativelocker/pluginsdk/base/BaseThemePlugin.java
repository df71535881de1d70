/*
 * Minimal theme plugin. It passes its context and config to PluginView and logs once, ignoring its
 * map and rootView. Its lifecycle and resource callbacks do nothing.
 */
package com.telvitia.creativelocker.pluginsdk.base;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;

import java.util.Map;

/**
 * 主题插件
 *
 */
public class BaseThemePlugin extends PluginView {
	
	/**
	 * 初始化, map 与 rootView 未被使用
	 * @param context 上下文
	 * @param configPlugin 此插件的配置插件。
	 */
	public BaseThemePlugin(Context context, IPlugin configPlugin, Map<Integer, PluginView> map, int rootView) {
		super(context, configPlugin);
		Log.d("View","初始化主题插件");
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	@Override
	public void init(Context mContext) {	
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestory() {
		
	}

	@Override
	public FrameLayout.LayoutParams getLayoutParams() {
		// Builds new match-parent FrameLayout params on every call, ignoring any params set on the
		// view. The override's return type narrows to FrameLayout.LayoutParams.
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void setResources(IThemePlugin themePlugin) {
		
	}

	@Override
	public boolean onClick(MotionEvent event) {
		// Returns false to report that the event is not handled here.
		return false;
	}

	@Override
	public boolean onMove(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY, int touchPointCount) {
		return false;
	}


}
