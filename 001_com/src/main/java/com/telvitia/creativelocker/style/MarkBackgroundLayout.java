/*
 * Adds a full-frame layer whose background comes from the theme's "Mark" component. In touch state
 * 1 it takes taps and broadcasts a wallpaper-click intent on release. All of its gesture callbacks
 * do nothing.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.MarkComponent;

public class MarkBackgroundLayout extends BaseStyleLayout {
    /**
     * Kept for the Mark component's setBackground call and for sending the broadcast.
     */
    private Context mContext;

    public MarkBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MarkBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarkBackgroundLayout(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        super.init();
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lock_mark_background,this,true);
    }
    
    @Override
    public void setTheme(Theme theme) {
        super.setTheme(theme);
        MarkComponent mc = (MarkComponent)theme.getComponent("Mark");
        // Without a "Mark" component the inflated layout's own background stays.
        if(mc != null){
            mc.setBackground(mContext, mc.getSrc(), this);
        }
    }
    
    @Override
    protected void onCancel() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only in state 1 does this view claim touches; other states, and actions other than down,
        // move and up, go to super.
        if(mTouchState == 1){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on down makes this view the target of the rest of the
                    // gesture, so the up event arrives here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return false;
                case MotionEvent.ACTION_UP:
                    // Moves do not cancel this, so the broadcast goes out on every release in
                    // state 1, even after a drag.
                    mContext.sendBroadcast(new Intent("com.telvitia.idealocker.wallpaperclick"));
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onClick(MotionEvent event) {
        return false;
    }
    
    @Override
    protected void onRecycle() {
    }
    
    @Override
    protected void onSave() {
    }
    
    @Override
    public void onMove(int startX, int startY) {
    }
    
    @Override
    public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int pointerCount) {
        return false;
    }
}
