package com.telvitia.creativelocker.pluginsdk;

import android.view.ViewGroup;

/**
 * 插件容器，若能拿到这个对象，就可以对插件进行一些最基础的操作.
 * 
 * 
 */
public class PluginContainer {

    /** 容器 */
    private ViewGroup mConteainer;

    /** 插件本身 */
    private PluginView mPlugin;

    /** 插件对应在容器中的属性 */
    private ViewGroup.LayoutParams mParams;

    /**
     * 获取容器 ViewGroup
     * 
     * @return the mConteainer
     */
    public ViewGroup getConteainer() {
        return mConteainer;
    }

    /**
     * 设置容器 ViewGroup
     * 
     * @param mConteainer the mConteainer to set
     */
    public void setConteainer(ViewGroup mConteainer) {
        // The setters only store references. Nothing here adds the plugin to the container or
        // applies the params to it.
        this.mConteainer = mConteainer;
    }

    /**
     * 获取插件 PluginView
     * 
     * @return the mPlugin
     */
    public PluginView getPlugin() {
        return mPlugin;
    }

    /**
     * 设置插件 PluginView
     * 
     * @param mPlugin the mPlugin to set
     */
    public void setPlugin(PluginView mPlugin) {
        this.mPlugin = mPlugin;
    }

    /**
     * 获取插件对应在容器中的属性 LayoutParams
     * 
     * @return the mParams
     */
    public ViewGroup.LayoutParams getParams() {
        // Null until setParams is called, like the other fields.
        return mParams;
    }

    public void setParams(ViewGroup.LayoutParams params) {
        this.mParams = params;
    }

}
