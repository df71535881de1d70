/*
 * Builds a keyguard quick-menu panel: it inflates a fixed layout into itself, wires every button
 * to its own onClick, and sets the share-tip and region-dependent visibility once, during
 * construction. A tap always logs an analytics event first. It then either broadcasts an action
 * string for some receiver to act on, or flips the ringer mode, wifi or mobile data directly.
 * Current ringer and network state come from the app-wide ToggleStateManager singleton. The board
 * registers a listener with that singleton at construction and unregisters it when detached from
 * the window.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.EventTracker;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.lang.reflect.Method;

public class ScreenMenuBoard extends FrameLayout implements View.OnClickListener {

    private Button myButton;
    private Button themeButton;
    private Button wallpaperButton;
    private Button prizeButton;
    private Button settingsButton;
    
    ImageButton muteButton;
    ImageButton dataButton;
    ImageButton vibrateButton;
    ImageButton wifiButton;
    private ImageButton cameraButton;
    private ImageButton flashlightButton;
    private ImageButton button12580;
    private ImageButton qrcodeButton;
    private ImageButton shareButton;
    private TextView shareCoinTip;
    
    /**
     * Field initializers run after the super constructor and before setupViews, so this listener
     * already exists when setupViews registers it. Being final, the same instance is later passed
     * to removeListener.
     */
    private final KeyguardNotifyBase stateListener = new ScreenMenuBoardListener(this);

    /**
     * All three constructors end in setupViews, so the board is fully built whether it is created
     * from code or from XML, with or without a style.
     */
    public ScreenMenuBoard(Context context) {
        super(context);
        setupViews(context);
    }

    public ScreenMenuBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ScreenMenuBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The layout is inflated with this FrameLayout as parent, so the lookups below search that
        // tree. Each id must exist with the cast type, or the cast or the setOnClickListener call
        // fails.
        inflate(context, R.layout.view_screen_menu_board, this);
        myButton = (Button) findViewById(R.id.btn_my);
        myButton.setOnClickListener(this);
        themeButton = (Button) findViewById(R.id.btn_theme);
        themeButton.setOnClickListener(this);
        wallpaperButton = (Button) findViewById(R.id.btn_wallpaper);
        wallpaperButton.setOnClickListener(this);
        prizeButton = (Button) findViewById(R.id.btn_prize);
        prizeButton.setOnClickListener(this);
        settingsButton = (Button) findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(this);

        muteButton = (ImageButton) findViewById(R.id.btn_mute);
        muteButton.setOnClickListener(this);
        dataButton = (ImageButton) findViewById(R.id.btn_data);
        dataButton.setOnClickListener(this);
        vibrateButton = (ImageButton) findViewById(R.id.btn_vibrate);
        vibrateButton.setOnClickListener(this);
        wifiButton = (ImageButton) findViewById(R.id.btn_wifi);
        wifiButton.setOnClickListener(this);
        cameraButton = (ImageButton) findViewById(R.id.btn_camera);
        cameraButton.setOnClickListener(this);
        flashlightButton = (ImageButton) findViewById(R.id.btn_flashlight);
        flashlightButton.setOnClickListener(this);
        button12580 = (ImageButton) findViewById(R.id.btn_12580);
        button12580.setOnClickListener(this);
        qrcodeButton = (ImageButton) findViewById(R.id.btn_qrcode);
        qrcodeButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        shareCoinTip = (TextView) findViewById(R.id.tv_share_coints_tip);
        
        // If a share time is recorded and it falls today, the tip is hidden; otherwise a positive
        // coin count is shown. E.g. 5 coins with the last share yesterday shows "5M币". With 0
        // coins the layout's own visibility is left untouched.
        long shareTime = Application.getLastShareTime();
		int coins = Application.getShareCoins();
		if (shareTime > 0) {
			if(DateUtil.isToday(shareTime)) {
				shareCoinTip.setVisibility(View.GONE);
			} else if(coins > 0) {
				shareCoinTip.setText( coins + "M币");
				shareCoinTip.setVisibility(View.VISIBLE);
			}
		} else if(coins > 0) {
			shareCoinTip.setText( coins + "M币");
			shareCoinTip.setVisibility(View.VISIBLE);
		}
		
        // The listener is added once, during construction rather than on attach.
        // onDetachedFromWindow removes it, and nothing here adds it back if the same board is
        // attached again.
        ToggleStateManager.getInstance(context.getApplicationContext()).addListener(stateListener);
        RelativeLayout rl_share=(RelativeLayout)findViewById(R.id.rl_share);
        LinearLayout container12580=(LinearLayout) findViewById(R.id.container_12580);
        
        // The share area, the 12580 container and the my and prize buttons are visible only when
        // TDevice.isZhCN() is true. Otherwise they are GONE, which also gives up their layout
        // space.
        if(TDevice.isZhCN()){
        	rl_share.setVisibility(VISIBLE);
        	container12580.setVisibility(VISIBLE);
			myButton.setVisibility(VISIBLE);
			prizeButton.setVisibility(VISIBLE);
        }else{
        	rl_share.setVisibility(GONE);
        	container12580.setVisibility(GONE);
			myButton.setVisibility(GONE);
			prizeButton.setVisibility(GONE);
        }
    }
    
    /**
     * Hides the tip only in this view. The stored share time and coin count are unchanged, so a
     * newly built board applies the setupViews rule again.
     */
    public void hideShareCoinTip() {
    	shareCoinTip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing. Navigation and quick-action branches just send an
        // implicit broadcast; opening the actual screen or feature is left to whichever receiver
        // handles that action.
        switch (v.getId()) {
            case R.id.btn_my:
            	EventTracker.onEvent(getContext(), "v2_open_my");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_my"));
                break;
            case R.id.btn_theme:
            	EventTracker.onEvent(getContext(), "v2_open_theme");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_theme"));
                break;
            case R.id.btn_wallpaper:
            	EventTracker.onEvent(getContext(), "v2_open_wallpaper");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_wallpaper"));
                break;
            case R.id.btn_prize:
            	EventTracker.onEvent(getContext(), "v2_open_award");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_award"));
                break;
            case R.id.btn_settings:
            	EventTracker.onEvent(getContext(), "v2_open_setting");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_setting"));
                break;
            case R.id.btn_mute:
            	EventTracker.onEvent(getContext(), "v2_quick_silence");
                AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // The toggle uses the mode tracked by ToggleStateManager, not AudioManager's own
                // value. A mode of 0, the value of RINGER_MODE_SILENT, switches back to normal;
                // any other value switches to silent.
                if (ToggleStateManager.getInstance(getContext().getApplicationContext()).getRingerMode() == 0) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                break;
            case R.id.btn_vibrate:
            	EventTracker.onEvent(getContext(), "v2_quick_vibrate");
                AudioManager audioManager2 = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // A tracked mode of 1, the value of RINGER_MODE_VIBRATE, returns to normal.
                // Anything else, including silent, switches to vibrate.
                if (ToggleStateManager.getInstance(getContext().getApplicationContext()).getRingerMode() == 1) {
                    audioManager2.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    audioManager2.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                break;
            case R.id.btn_wifi:
            	EventTracker.onEvent(getContext(), "v2_quick_wifi");
                // The wifi button drives WifiManager. A network state of 0 turns wifi off; any
                // other value turns it on.
                int stateData = ToggleStateManager.getInstance(getContext().getApplicationContext()).getNetworkState();
                // Unlike the audio branches, WifiManager is looked up from the view's own context,
                // not the application context.
                WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
                if (stateData == 0) {
                    wm.setWifiEnabled(false);
                } else {
                    wm.setWifiEnabled(true);
                }
                break;
            case R.id.btn_data:
            	EventTracker.onEvent(getContext(), "v2_quick_2g");
                ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // The data button drives mobile data. A network state of 1 turns it off; any other
                // value turns it on.
                if (ToggleStateManager.getInstance(getContext().getApplicationContext()).getNetworkState() == 1) {
                    // The wifi branch reads the same network-state value, so one number drives
                    // both toggles. E.g. state 1 turns data off here but turns wifi on there.
                    setMobileData(conMgr, false);
                } else {
                    setMobileData(conMgr, true);
                }
                break;
            case R.id.btn_camera:
            	EventTracker.onEvent(getContext(), "v2_quick_camera");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_camera"));
                break;
            case R.id.btn_flashlight:
            	EventTracker.onEvent(getContext(), "v2_quick_flashlight");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_flashlight"));
                break;
            case R.id.btn_12580:
            	EventTracker.onEvent(getContext(), "v2_quick_12580");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_12580"));
                break;
            case R.id.btn_qrcode:
            	EventTracker.onEvent(getContext(), "v2_quick_qrcode");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_qrcode"));
                break;
            case R.id.btn_share:
            	EventTracker.onEvent(getContext(), "v2_quick_share");
                getContext().sendBroadcast(new Intent("com.telvitia.mixlocker.action.share_current_theme"));
                break;
        }
    }

    // setMobileDataEnabled is a hidden API, so it is reached through reflection
    private void setMobileData(ConnectivityManager connectivityManager, boolean enabled) {
        try {
            // getMethod finds a public method on the runtime class or its supertypes. A missing
            // method, denied access or an exception thrown inside the call is caught, printed and
            // swallowed, so the tap then has no effect and the caller is not told.
            Method setMobileDataEnabledMethod = connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.invoke(connectivityManager, enabled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TLog.log("View", "menu board onDetachedFromWindow");
        // Pairs with addListener in setupViews and relies on the same final listener instance
        // being passed.
        ToggleStateManager.getInstance(getContext().getApplicationContext()).removeListener(stateListener);
    }
}
