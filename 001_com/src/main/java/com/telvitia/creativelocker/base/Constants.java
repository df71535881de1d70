/*
 * Adds two age checks on a millisecond timestamp to the PConstants base. Both treat 0 as never set
 * and return false. Otherwise they compare elapsed wall-clock time against a fixed limit:
 * 1,800,000 ms for refresh, 60,000 ms for stale.
 */
package com.telvitia.creativelocker.base;

import com.telvitia.creativelocker.kit.utils.PConstants;

public class Constants extends PConstants{

    public static boolean  timeNeedsRefresh(long lastTime) {
        if(lastTime==0){
            return false;
        }
        long curTime = System.currentTimeMillis();
        return (curTime - lastTime) > 1000 * 60 * 30;// 30分钟后,需要刷新
    }

    public static boolean  timeIsStale(long lastTime) {
        if(lastTime==0){
            return false;
        }
        long curTime = System.currentTimeMillis();
        return (curTime - lastTime) > 1000 * 60; //1分钟后视为过期
    }

}
