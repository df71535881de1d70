package com.telvitia.creativelocker.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.telvitia.creativelocker.activity.locker.LockActivity;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

public class HomeKeyHelper extends Activity {
    
    /**
     * When true, the next pass through here clears it instead of starting the launcher, so it
     * suppresses exactly one forward.
     */
    public static boolean bHomeKeyStep2Showing = false;
    private static String TAG = "HomeKeyHelper";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try{
            // The action and HOME category are only logged. Forwarding below runs whatever intent
            // started the activity.
            if(intent != null && Intent.ACTION_MAIN.equals(intent.getAction())){
                Log.d(TAG, "action main received");
                if(intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_HOME)){
                    Log.d(TAG, "category home received");
                }
            } 
            
            if(! LockActivity.mIsShowing){//不是在LockActivity界面
                String pkgName = SettingUtils.getHomeLauncherPackage();
                String className = SettingUtils.getHomeLauncherName();
                if(pkgName==null || "".equals(pkgName)){
                    Intent mIntent = new Intent(this, HomeKeyActivity.class);
                    startActivity(mIntent);
                    Log.e(TAG, "pkgName null");
                }else{
                    if(!bHomeKeyStep2Showing){
                        Intent launcherIntent = new Intent();
                        launcherIntent.setAction(Intent.ACTION_MAIN);
                        launcherIntent.addCategory(Intent.CATEGORY_HOME);
                        launcherIntent.setComponent(new ComponentName(pkgName,className));
    
                        startActivity(launcherIntent);
                    }else{
                        bHomeKeyStep2Showing=false;
                    }
                    Log.d(TAG, "broadcast send "+pkgName);
                }
            }
        }catch(ActivityNotFoundException e){
            e.printStackTrace();
            startActivity(new Intent(this, HomeKeyActivity.class));
        }
        // Runs on every path, so this screen never stays open.
        finish();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event, so none reach this window before it closes.
        return true;
    }
}
