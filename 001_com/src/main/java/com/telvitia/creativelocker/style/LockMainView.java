/*
 * Builds the lock screen by stacking one themed child per component in this FrameLayout, so later
 * children draw on top. The order is background, mark layer, optional digital clock, analog clock
 * and signature, a slider chosen by the theme's style code, a message box unless the state is 4,
 * and then the menu. The children are tracked in two lists so that onResume, onPause and recyle
 * reach all of them. setHandler and setState must be called before setTheme, because generateView
 * reads mHandler and mState only while it creates the children.
 */
package com.telvitia.creativelocker.style;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.config.Component;
import com.telvitia.creativelocker.config.ThemeComponent;

import java.util.ArrayList;
import java.util.List;

public class LockMainView extends FrameLayout{
    
    private Handler mHandler;
    private Theme mTheme;
    /**
     * Touch/display mode given to every child through setTouchState; the constructors set it to 1.
     */
    private int mState;
    /**
     * Layouts and the plain background view are kept apart because they have different base types
     * but share the lifecycle calls.
     */
    private List<BaseStyleLayout> mCompLayouts = new ArrayList<BaseStyleLayout>();
    private List<BaseStyleView> mCompViews = new ArrayList<BaseStyleView>();;
    private Context mContext;
    /**
     * Kept so setPreviewBackground can reach the current background after generation.
     */
    private BackgroundView bgView;

    public LockMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mState = 1;
        mContext = context;
    }

    public LockMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mState = 1;
        mContext = context;
    }

    public LockMainView(Context context) {
        super(context);
        mState = 1;
        mContext = context;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    
    public void setTheme(Theme theme){
        mTheme = theme;
        generateView();
    }

    private void generateView(){
        // Child views are removed and the previous layouts are paused, recycled and dropped from
        // the tracking lists, so only the current theme's layouts are resumed, paused and recycled.
        removeAllViews();
        onPause();
        recyle();
        mCompLayouts.clear();
        mCompViews.clear();
        Component c = mTheme.getComponent("Wallpaper");

        // The background fills the whole frame and is added first, so it lies beneath every other
        // child.
        bgView = new BackgroundView(mContext);
        bgView.setTheme(mTheme);
        bgView.setTouchState(mState);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(bgView,lp);
        mCompViews.add(bgView);
        
        MarkBackgroundLayout markLayout = new MarkBackgroundLayout(mContext);
        markLayout.setTouchState(mState);
        markLayout.setTheme(mTheme);
        addView(markLayout);
        mCompLayouts.add(markLayout);

        c = mTheme.getComponent("DigitTime");
        if(c != null){
            DigitalClockLayout digitalLayout = new DigitalClockLayout(mContext);
            digitalLayout.setHandler(mHandler);
            digitalLayout.setTheme(mTheme);
            digitalLayout.setTouchState(mState);
            addView(digitalLayout);
            mCompLayouts.add(digitalLayout);
        }

        c = mTheme.getComponent("AnalogClock");
        if(c != null){
            AnalogClockLayout analogLayout = new AnalogClockLayout(mContext);
            analogLayout.setHandler(mHandler);
            analogLayout.setTheme(mTheme);
            analogLayout.setTouchState(mState);
            addView(analogLayout);
            mCompLayouts.add(analogLayout);
        }
        
        c = mTheme.getComponent("Signature");
        if(c != null){
            SignatureLayout signLayout = new SignatureLayout(mContext);
            signLayout.setTheme(mTheme);
            signLayout.setTouchState(mState);
            addView(signLayout);
            mCompLayouts.add(signLayout);
        }

        // Known style codes map to a slider class (e.g. "01" to IphoneSliderLayout). An
        // unrecognised code leaves sliderLayout null and no slider is added. A missing "Theme"
        // component or null style falls back to ButtomSliderLayout.
        BaseStyleLayout sliderLayout = null;
        Component comp = mTheme.getComponent("Theme");
        String styleName = null;
        if(comp != null && (styleName = ((ThemeComponent) comp).getStyle()) != null){
            if("08".equals(styleName)){
                sliderLayout = new VerticalSliderLayout(mContext);
            }
            else if("01".equals(styleName)){
                sliderLayout = new IphoneSliderLayout(mContext);
            }
            else if("09".equals(styleName)){
                sliderLayout = new ButtomSliderLayout(mContext);
            }
            else if("10".equals(styleName)){
                sliderLayout = new WinPhoneSliderLayout(mContext);
            }
            else if("11".equals(styleName)){
                sliderLayout = new CloverSliderLayout(mContext);
            }
            else if("12".equals(styleName)){
                sliderLayout = new GlowPadSliderLayout(mContext);
            }
        }else{
            sliderLayout = new ButtomSliderLayout(mContext);
        }
        if(sliderLayout != null){
            sliderLayout.setTheme(mTheme);
            sliderLayout.setHandler(mHandler);
            sliderLayout.setTouchState(mState);
            addView(sliderLayout);
            mCompLayouts.add(sliderLayout);
        }
        
        // In state 4 no message box is created.
        if(mState != 4) {
            MessageBoxLayout msgLayout = new MessageBoxLayout(mContext);
            msgLayout.setHandler(mHandler);
            msgLayout.setTheme(mTheme);
            msgLayout.setTouchState(mState);
            addView(msgLayout);
            mCompLayouts.add(msgLayout);
        }
        
        // The menu is added last, so it sits above every other child.
        MenuBoxLayout menuLayout = new MenuBoxLayout(mContext);
        menuLayout.setHandler(mHandler);
        menuLayout.setTheme(mTheme);
        menuLayout.setTouchState(mState);
        addView(menuLayout);
        mCompLayouts.add(menuLayout);
    }
    
    /**
     * Takes effect only for the children built by the next setTheme; existing children keep their
     * old touch state.
     */
    public void setState(int mState) {
        this.mState = mState;
    }
    
    public void setPreviewBackground(String previewBackGroundPath) {
        // Before the first setTheme there is no background view and the call does nothing.
        if(bgView != null){
            bgView.setPreviewBackground(previewBackGroundPath);
        }
    }

    public void onResume() {
        // Layouts are handled before the background view; onPause and recyle use the same order.
        for(BaseStyleLayout layout : mCompLayouts){
            layout.onResume();
        }
        for(BaseStyleView layout : mCompViews){
            layout.onResume();
        }
    }

    public void recyle() {
        for(BaseStyleLayout layout : mCompLayouts){
            layout.recycle();
        }
        for(BaseStyleView layout : mCompViews){
            layout.recycle();
        }
    }
    
    public void onPause() {
        for(BaseStyleLayout layout : mCompLayouts){
            layout.onPause();
        }
        for(BaseStyleView layout : mCompViews){
            layout.onPause();
        }
    }
}
