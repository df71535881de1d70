/*
 * Exposes the S1 clock as a time plugin. It reports fixed metadata and builds one TimeS1PuginImpl
 * on the first getPluginView call, then reuses it. It keeps the last WeatherInfo, so weather that
 * arrives before the view exists is applied when the view is created. Visibility and weather calls
 * go to the view only once it exists.
 */
package com.telvitia.creativelocker.plugin.time.s1;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.model.WeatherInfo;
import com.telvitia.creativelocker.pluginsdk.time.ITimePlugin;

/**
 * 时钟插件
 */
public class Plugin implements ITimePlugin {

    private TimeS1PuginImpl mView;
    private Context mContext;
    /**
     * Last weather received; kept so that a view built later can be filled with it.
     */
    private WeatherInfo mWeatherInfo;

    @Override
    public String getVersionName() {
        return "1.0";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getName() {
        return "Time S1";
    }

    @Override
    public String getType() {
        return "time_s1";
    }

    @Override
    public String getPackageName() {
        return "com.telvitia.creativelocker.plugin.time.s1";
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public PluginView getPlugin() {
        return mView;
    }

    @Override
    public View getPluginView(Context context, Resources mainResources) {
        mContext = context;
        // Only the first call builds the view; later calls return the same instance, which keeps
        // the resources it was built with.
        if (mView == null) {
            mView = new TimeS1PuginImpl(context, mainResources, this);
        }
        if (mWeatherInfo != null) {
            mView.setWeatherInfo(mWeatherInfo);
        }
        return mView;
    }

    @Override
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Resources getResources() {

        return null;
    }

    @Override
    public void setResources(Resources res) {
    }

    @Override
    public void setWeatherInfo(WeatherInfo info) {
        mWeatherInfo = info;

        // With no view yet, the info is only stored, and getPluginView applies it.
        if (mView != null) {
            mView.setWeatherInfo(info);
        }
    }

    @Override
    public void setVisibility(int state) {
        if (mView != null) {
            mView.setVisibility(state);
        }
    }

}
