/*
 * Builds a second keyguard quick-menu panel from view_screen_menu_board2. It inflates that layout
 * into itself, wires each button to onClick, sets share-tip and region visibility once during
 * construction, and exposes a MusicBox child to callers. Each tap logs an analytics event, then
 * broadcasts an action string or directly flips the ringer mode, mobile data or wifi, reading
 * current state from the ToggleStateManager singleton. A listener is registered with that
 * singleton at construction and removed on detach. Unlike ScreenMenuBoard, the 12580 button is
 * always hidden and no 12580 container is touched.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.EventTracker;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.TDevice;

import java.lang.reflect.Method;

public class ScreenMenuBoard2 extends FrameLayout implements View.OnClickListener {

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
    private MusicBox musicBox;
    
    /**
     * Initialized before any constructor body runs, so it is non-null when setupViews registers
     * it. The same final instance is what onDetachedFromWindow removes.
     */
    private final KeyguardNotifyBase stateListener = new ScreenMenuBoard2Listener(this);

    /**
     * Every constructor funnels into setupViews, so code-built and XML-inflated boards end up
     * identical.
     */
    public ScreenMenuBoard2(Context context) {
        super(context);
        setupViews(context);
    }

    public ScreenMenuBoard2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ScreenMenuBoard2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The findViewById calls below rely on these ids existing in this layout with the cast
        // types. A missing id makes the following setOnClickListener call fail.
        inflate(context, R.layout.view_screen_menu_board2, this);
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
        // The button is hidden right after its listener is attached. While it is GONE it cannot be
        // tapped, so the 12580 branch in onClick runs only if something makes it visible again.
        button12580.setVisibility(GONE);
        qrcodeButton = (ImageButton) findViewById(R.id.btn_qrcode);
        qrcodeButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        shareCoinTip = (TextView) findViewById(R.id.tv_share_coints_tip);
        
        // The tip is hidden when the recorded share time is today. Otherwise it shows a positive
        // coin count, e.g. 3 coins and no share yet gives "3M币". With zero coins the layout
        // default stays.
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
		
        // The listener is registered here, in construction, and removed on detach. Re-attaching
        // the same board does not register it again.
        ToggleStateManager.getInstance(context.getApplicationContext()).addListener(stateListener);
        RelativeLayout rl_share=(RelativeLayout)findViewById(R.id.rl_share);
        // Only the share area and the my and prize buttons depend on TDevice.isZhCN(). When it is
        // false they are set GONE.
        if(TDevice.isZhCN()){
        	rl_share.setVisibility(VISIBLE);
        	myButton.setVisibility(VISIBLE);
			prizeButton.setVisibility(VISIBLE);
        }else{
        	rl_share.setVisibility(GONE);
        	myButton.setVisibility(GONE);
			prizeButton.setVisibility(GONE);
        }
        // Looked up last, after the rest of the layout is wired. If the layout lacks this id,
        // findViewById yields null and getMusicBox returns null.
        musicBox = (MusicBox) findViewById(R.id.music_box);
    }
    
    /**
     * Returns the child found in setupViews; the board itself never calls into it.
     */
    public MusicBox getMusicBox() {
    	return musicBox;
    }
    
    /**
     * Hides the tip for this instance only. The stored share data is untouched, so a new board
     * re-evaluates it.
     */
    public void hideShareCoinTip() {
    	shareCoinTip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each handled id logs an EventTracker event first. The navigation and quick-action cases
        // only broadcast an action string for a receiver to handle, and unlisted ids are ignored.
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
                // Based on the state tracked by ToggleStateManager: 0, RINGER_MODE_SILENT's value,
                // goes to normal, and anything else goes to silent. Repeated taps alternate
                // between the two.
                if (ToggleStateManager.getInstance(getContext().getApplicationContext()).getRingerMode() == 0) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                break;
            case R.id.btn_vibrate:
            	EventTracker.onEvent(getContext(), "v2_quick_vibrate");
                AudioManager audioManager2 = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // A tracked 1, RINGER_MODE_VIBRATE's value, goes to normal; any other mode goes to
                // vibrate.
                if (ToggleStateManager.getInstance(getContext().getApplicationContext()).getRingerMode() == 1) {
                    audioManager2.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    audioManager2.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                break;
            case R.id.btn_data:
            	EventTracker.onEvent(getContext(), "v2_quick_2g");
                ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Network state 1 turns mobile data off and any other value turns it on, through
                // the reflective helper below.
                if (ToggleStateManager.getInstance(getContext().getApplicationContext()).getNetworkState() == 1) {
                    setMobileData(conMgr, false);
                } else {
                    setMobileData(conMgr, true);
                }
                break;
            case R.id.btn_wifi:
            	EventTracker.onEvent(getContext(), "v2_quick_wifi");
                // The same network-state value decides wifi: 0 turns it off and anything else
                // turns it on. So state 1 switches wifi on even though the data branch switches
                // data off.
                int stateData = ToggleStateManager.getInstance(getContext().getApplicationContext()).getNetworkState();
                WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
                if (stateData == 0) {
                    wm.setWifiEnabled(false);
                } else {
                    wm.setWifiEnabled(true);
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
            // getMethod searches public methods of the runtime class and its supertypes. Any
            // lookup or invocation failure is printed and dropped, leaving mobile data as it was.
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
        // Matches the addListener call in setupViews, using the same listener instance.
        ToggleStateManager.getInstance(getContext().getApplicationContext()).removeListener(stateListener);
    }
}
