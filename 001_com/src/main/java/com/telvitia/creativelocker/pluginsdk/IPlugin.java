/*
 * Describes a plugin as the host sees it: identity and version metadata, whether it is required,
 * the View it supplies, and the Context and Resources it runs with. The name-based lookup helpers
 * in PluginView read getResources() and getPackageName() from an IPlugin, so getResources() should
 * return the plugin's Resources before they run. If it returns null, those helpers fall back to
 * their default results.
 */
package com.telvitia.creativelocker.pluginsdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 插件定义
 */
public interface IPlugin {

    /**
     * Defaults an implementation can return from getVersionCode and getVersionName when it has no
     * version of its own.
     */
    public final static int DEFAULT_VERSION_CODE = 1;
    public final static String DEFAULT_VERSION_NAME = "1.0";

    /**
     * 插件的类名.
     * 
     * @return
     */
    public String getName();

    /**
     * 插件的包名.
     * 
     * @return
     */
    public String getPackageName();

    /**
     * 获取类型
     * 
     * @return
     */
    public String getType();

    /**
     * 是否必须
     * 
     * @return
     */
    public boolean isRequired();

    /**
     * 获取包版本名称
     * 
     * @return
     */
    public String getVersionName();

    /**
     * 获取包版本号
     * 
     * @return
     */
    public int getVersionCode();

    /**
     * 获取View
     */
    public View getPluginView(Context context, Resources main);

    public void setVisibility(int visibility);

    /**
     * 获取插件.
     * 
     * @return
     */
    public PluginView getPlugin();

    /**
     * 设置运行的上下文
     * 
     * @param context
     */
    public void setContext(Context context);

    /**
     * 获取当前的上下文
     * 
     * @return
     */
    public Context getContext();

    public void setResources(Resources resources);

    public Resources getResources();
}
