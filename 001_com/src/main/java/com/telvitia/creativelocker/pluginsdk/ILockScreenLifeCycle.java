/*
 * Lifecycle callbacks for lock-screen components; abstract PluginView declares it and leaves every
 * callback to subclasses.
 */
package com.telvitia.creativelocker.pluginsdk;

/**
 * 锁屏生命周期的接口.<br>
 * 鼓励使用者,尽量使用这个接口,可以对锁屏的生命周期进行初始化.
 * 
 */
public interface ILockScreenLifeCycle {

    public void onCreate();

    public void onDestory();

    public void onStart();

    public void onStop();

    public void onResume();

    public void onPause();
}
