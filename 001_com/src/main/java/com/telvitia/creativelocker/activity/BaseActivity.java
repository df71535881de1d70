/*
 * Serves as the base for the app's screens. It records whether the activity is between onResume
 * and onPause so that isVisible can report it. It also ties a CommentAppUtils helper to the
 * lifecycle: the helper is created in onCreate, asked to start its alert on every resume and told
 * to remove it on destroy.
 */
package com.telvitia.creativelocker.activity;

import android.app.Activity;
import android.os.Bundle;

import com.telvitia.creativelocker.kit.activity.VisibilityControl;
import com.telvitia.creativelocker.kit.utils.CommentAppUtils;

public class BaseActivity extends Activity implements VisibilityControl {
    
 // 记录Activity是否为Visible
    private boolean _isVisible;
    private CommentAppUtils comm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Created in onCreate, which runs before onResume and onDestroy, so comm is set whenever
    	// those use it.
    	comm = new CommentAppUtils(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        _isVisible = true;
        comm.startAlertCommentDialog();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        _isVisible = false;
        
    }
    
   @Override
    protected void onDestroy() {
    	super.onDestroy();
    	comm.removeAlertCommentDialog();
    }
    
    // 返回Activity是否为Visible
    @Override
    public boolean isVisible() {
        return _isVisible;
    }
}
