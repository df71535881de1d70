/*
 * Builds the theme view by inflating a layout into itself, then placing each plugin from the
 * SparseArray into the view whose id equals that plugin's key. Ordinary plugins are added inside
 * their target view. Container plugins instead take the target's place in its parent and wrap it.
 * Every plugin is recorded in lifeCycles, which getPluginWithLifeCycles hands out. Touches on the
 * theme go to a gesture detector, and a double tap sends a broadcast.
 */
package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.pluginsdk.util.TLog;

import java.util.ArrayList;

/**
 * 主题插件, 由于主体结构(主题背景)和其他的几个插件之间的关系, 该主题插件是展现在界面最顶层的, 将其
 * 他几个插件包住就可以了
 */
public class SimpleThemePluginImpl extends PluginView {
	private static final String TAG = SimpleThemePluginImpl.class.getSimpleName();
	
	/** 需要触发生命周期的插件列表 */
	private ArrayList<ILockScreenLifeCycle> lifeCycles = new ArrayList<ILockScreenLifeCycle>();
	
	/**
	 * Created at the end of the constructor; the touch listener passes every event on this view to
	 * it.
	 */
	GestureDetector mGestureDetector;
	
	/**
	 * @param context 上下文
	 * @param configPlugin 主题插件的配置
	 * @param rootView  主题插件里面包含的容器
	 * @param io 包含的各种组件
	 */
	public SimpleThemePluginImpl(Context context, IThemePlugin configPlugin, int rootView, SparseArray<PluginView> io) {
		super(context, configPlugin);
		// 构建布局
		LayoutInflater inflater = LayoutInflater.from(context);
		LayoutInflater themeInflater = inflater.cloneInContext(context);
		// 添加主体界面
		View container = themeInflater.inflate(rootView, this, true);
		TLog.log(TAG, "主题插件:"+container);
		
		// Plugins are split into two lists so ordinary plugins go into their targets before any
		// container plugin moves a target. A target moved later carries the children already added
		// to it.
		final ArrayList<PluginContainer> pContainer = new ArrayList<PluginContainer>();
		final ArrayList<PluginContainer> pNoContainer = new ArrayList<PluginContainer>();
		// 依次加入各个视图
		for (int i = 0; i < io.size(); i++) {
			Integer key = io.keyAt(i);
			PluginView plugin = io.get(key);
			
			TLog.log(TAG, "查找插件:"+plugin+" 的父容器："+container.findViewById(key));
			// Frame params are the default, and relative params replace them when the target is a
			// RelativeLayout. If the chosen getter returns null, wrap_content params are used for
			// both width and height.
			ViewGroup.LayoutParams params = plugin.getFrameLayoutParams();
			ViewGroup parent = (ViewGroup) container.findViewById(key);
			if (parent instanceof RelativeLayout) {
				params = plugin.getRelativeLayoutParams();
			}
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// 把主题插件的资源文件(将resources)赋予子插件
			configPlugin.setResources(getResources());
			plugin.setResources(configPlugin);
			plugin.setThemeRoot(this);
			// 把存在的插件组件加入到列表中, 方便调用
			lifeCycles.add(plugin);
			
			// The plugin's isContainer flag alone picks the list. Both branches record the same
			// params, plugin and target.
			if (plugin.isContainer()) {
				TLog.log(TAG, "发现容器插件:"+plugin);
				PluginContainer cont = new PluginContainer();
				cont.setParams(params);
				cont.setPlugin(plugin);
				cont.setConteainer(parent);
				pContainer.add(cont);
			} else {
				TLog.log(TAG, "准备将插件"+plugin+"加入容器:"+parent);
				PluginContainer cont = new PluginContainer();
				cont.setParams(params);
				cont.setPlugin(plugin);
				cont.setConteainer(parent);
				pNoContainer.add(cont);
			}
			
		}
		// 将普通容器的插件插入
		for (PluginContainer pContain : pNoContainer) {
			// A plugin whose key matches no view in the inflated layout is not added anywhere. It
			// stays in lifeCycles all the same.
			if (pContain.getConteainer() != null){
				pContain.getConteainer().addView(pContain.getPlugin(), pContain.getParams());
			} 
		}
		// 将容器插件插入, 特别处理
		for (PluginContainer pContain : pContainer) {
			TLog.log(TAG, "组装容器插件:"+pContain.getPlugin());
			// Splices the plugin into the target's old place. The index is taken before removal so
			// the plugin keeps the same position among its siblings. The target must leave its
			// parent first because an Android view can have only one parent. The params were
			// chosen from the target's own type, not from this parent's type.
			ViewGroup parent = (ViewGroup) pContain.getConteainer().getParent();
			int index = parent.indexOfChild(pContain.getConteainer());
			parent.removeView(pContain.getConteainer());
			pContain.getPlugin().addView(pContain.getConteainer());
			parent.addView(pContain.getPlugin(), index, pContain.getParams());
		}

	   mGestureDetector = new GestureDetector(context, new ThemeViewGesture());	 
	   setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's result decides whether the listener consumes the event. If it
				// returns false, onTouchEvent below still runs.
				return mGestureDetector.onTouchEvent(event);
			}
		});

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
	public void setResources(IThemePlugin themePlugin) {
		
	}

	@Override
	public boolean onClick(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onMove(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY, int touchPointCount) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch, including the first down, so the view keeps receiving
		// the later events a double tap needs.
		return true;
	}

	/**
	 * 获取组件的生命周期接口
	 */
	public ArrayList<ILockScreenLifeCycle> getPluginWithLifeCycles(){
		// Returns the field itself, not a copy, so callers share this list with this view.
		return lifeCycles;
	}


	/**
	 * Theme 手势处理
	 */
	class ThemeViewGesture extends GestureDetector.SimpleOnGestureListener {


		/** 双击屏幕, 发送保存壁纸的广播 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			TLog.log(TAG, "主题被双击了");
			Intent intent = new Intent("com.telvitia.mixlocker.action.plugin.save.wallpaper");
			getContext().sendBroadcast(intent);
			// SimpleOnGestureListener's default returns false, so the tap is reported as not
			// consumed even after the broadcast.
			return super.onDoubleTap(e);
		}
		
	}

}
