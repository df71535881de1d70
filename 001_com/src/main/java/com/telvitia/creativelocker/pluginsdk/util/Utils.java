/*
 * Static helpers for plugin code. Five methods each broadcast a fixed action string so the host
 * can unlock, or open the message, dialer, camera or settings screen. The preference getters read
 * through the passed Context only when it implements ISharePreference, and otherwise return the
 * caller's default. Two converters translate between dp and pixels using the display density.
 */
package com.telvitia.creativelocker.pluginsdk.util;

import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.pluginsdk.ISharePreference;

public class Utils {

	private static final String TAG = Utils.class.getSimpleName();
	
	public static void sendUnlockIntent(Context context){
		Intent intent = new Intent("com.telvitia.mixlocker.action.unlock");
		context.sendBroadcast(intent);		
	}

	public static void sendOpenMessageIntent(Context context){
		Intent intent = new Intent("com.telvitia.mixlocker.action.open_message");
		context.sendBroadcast(intent);		
	}
	
	public static void sendOpenDailIntent(Context context){
		Intent intent = new Intent("com.telvitia.mixlocker.action.open_dail");
		context.sendBroadcast(intent);		
	}
	
	public static void sendOpenCameraIntent(Context context){
		Intent intent = new Intent("com.telvitia.mixlocker.action.open_camera");
		context.sendBroadcast(intent);		
	}
	
	public static void sendOpenSettingIntent(Context context){
		Intent intent = new Intent("com.telvitia.mixlocker.action.open_setting");
		context.sendBroadcast(intent);		
	}	
	
	public static boolean getBoolean(Context context, String key){
		// Same lookup, with false as the fallback.
		return getBoolean(context, key, false);
	}
	
	public static boolean getBoolean(Context context, String key, boolean def){
		
		TLog.log(TAG, "getBoolean:"+context +" key:"+key+" def:"+def);
		
		// A plain Context carries no preferences, so any context that does not implement
		// ISharePreference yields def unchanged.
		if(context instanceof ISharePreference){
			return ((ISharePreference)context).getBoolean(key, def);
		}
		
		return def;
	}

	public static int getInt(Context context, String key, int def){
		if(context instanceof ISharePreference){
			return ((ISharePreference)context).getInt(key, def);
		}
		
		return def;
	}
	
	public static String getString(Context context, String key, String def){
		TLog.log("context:" + context);
		if(context instanceof ISharePreference){
			return ((ISharePreference)context).getString(key, def);
		}
		
		return def;
	}
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 1.5, 11 dp gives 16.5 + 0.5 = 17.0, so 17 px.
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding in reverse: 17 px at density 1.5 is 11.33 + 0.5, which truncates to 11 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
}
