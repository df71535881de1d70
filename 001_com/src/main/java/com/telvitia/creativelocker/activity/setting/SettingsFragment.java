/*
 * Builds the settings screen: each switch row and its ToggleButton flip a stored flag in
 * Application, and other rows open dialogs or other screens. Stored values decide what is shown.
 * refreshSettings reads them into every toggle and label, and it runs on view creation, on each
 * resume and after each click. The security type is picked from a list dialog; the chosen index
 * waits in pendingSecurityOption until applySecurityChoice or cancelSecurityChoice handles it. The
 * lock, weather and random switches also notify other parts through LockServiceController or
 * broadcasts.
 */
package com.telvitia.creativelocker.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.SettingsNavigator;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.dialog.SetUnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.SetUnlockPatternDialog;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.dialog.SecurityChoiceListener;
import com.telvitia.creativelocker.kit.activity.PFragment;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.LockServiceController;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingsFragment extends PFragment implements SecurityChoiceListener {
        /**
         * When set, these dialogs are dismissed and cleared by dismissDialogs before a security
         * choice is applied.
         */
        UnlockPasswordDialog unlockPasswordDialog;
        UnlockPatternDialog unlockPatternDialog;
    private ToggleButton lockEnableToggle;
    private ToggleButton weatherToggle;
    private ToggleButton notificationToggle;
    private ToggleButton timeFormatToggle;
    private ToggleButton statusBarToggle;
    private ToggleButton lockSoundToggle;
    private ToggleButton wallpaperToggle;
    private ToggleButton randomToggle;
    TextView weatherScaleText;
    private TextView weatherCityText;
    TextView securityText;

    private RelativeLayout weatherScaleLayout;
    private RelativeLayout wallpaperLayout;
    // index of the security option chosen in the dialog, -1 when none is pending
    int pendingSecurityOption = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment to add the view; views are
        // bound and filled before returning, so the first frame already shows stored values.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        bindViews(view);
        refreshSettings();
        return view;
    }

    private void bindViews(View view) {
        // Both the row and the ToggleButton inside it use this fragment as listener, and onClick
        // treats the two ids as one case, so a tap on either flips the setting once.
        view.findViewById(R.id.rl_lock_enable).setOnClickListener(this);
        lockEnableToggle = (ToggleButton) view.findViewById(R.id.tb_lock_enable);
        lockEnableToggle.setOnClickListener(this);

        view.findViewById(R.id.rl_security_lock).setOnClickListener(this);
        securityText = (TextView) view.findViewById(R.id.tv_security);
        view.findViewById(R.id.rl_weather).setOnClickListener(this);
        weatherToggle = (ToggleButton) view.findViewById(R.id.tb_weather);
        weatherToggle.setOnClickListener(this);
        view.findViewById(R.id.rl_weather_scale).setOnClickListener(this);
        weatherScaleText = (TextView) view.findViewById(R.id.tv_weather_scale);
        view.findViewById(R.id.rl_weather_city).setOnClickListener(this);
        weatherCityText = (TextView) view.findViewById(R.id.tv_weather_city);
        view.findViewById(R.id.rl_notification).setOnClickListener(this);
        notificationToggle = (ToggleButton) view.findViewById(R.id.tb_notification);
        notificationToggle.setOnClickListener(this);
        view.findViewById(R.id.rl_time_format).setOnClickListener(this);
        timeFormatToggle = (ToggleButton) view.findViewById(R.id.tb_time_format);
        timeFormatToggle.setOnClickListener(this);

        view.findViewById(R.id.rl_status_bar).setOnClickListener(this);
        statusBarToggle = (ToggleButton) view.findViewById(R.id.tb_status_bar);
        statusBarToggle.setOnClickListener(this);

        view.findViewById(R.id.rl_lock_sound).setOnClickListener(this);
        lockSoundToggle = (ToggleButton) view.findViewById(R.id.tb_lock_sound);
        lockSoundToggle.setOnClickListener(this);
        view.findViewById(R.id.rl_wallpaper).setOnClickListener(this);
        wallpaperToggle = (ToggleButton) view.findViewById(R.id.tb_wallpaper);
        wallpaperToggle.setOnClickListener(this);
        view.findViewById(R.id.rl_random).setOnClickListener(this);
        randomToggle = (ToggleButton) view.findViewById(R.id.tb_random);
        randomToggle.setOnClickListener(this);

        view.findViewById(R.id.btn_update).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.btn_comment).setOnClickListener(this);
        view.findViewById(R.id.btn_about).setOnClickListener(this);
        view.findViewById(R.id.rl_disable_home).setOnClickListener(this);
        // Kept as fields because refreshSettings shows one of these rows and hides the other,
        // depending on locale.
        weatherScaleLayout = (RelativeLayout) view.findViewById(R.id.rl_weather_scale);
        wallpaperLayout = (RelativeLayout) view.findViewById(R.id.rl_wallpaper);

    }

    private void refreshSettings() {
        lockEnableToggle.setChecked(Application.isLockEnabled());
        // The two arrays line up by index: values[i] is the stored code and entries[i] is its
        // label. The first matching value sets the label; with no match, the label keeps its
        // previous text.
        String[] entries = getResources().getStringArray(R.array.pref_security_name);
        String[] values = getResources().getStringArray(R.array.pref_security_value);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(Application.getSecurityType())) {
                securityText.setText(entries[i]);
                break;
            }
        }
        weatherToggle.setChecked(Application.isWeatherEnabled());
        String[] weatherScaleEntries = getResources().getStringArray(R.array.pref_weather_scale_name);
        String[] weatherScaleValues = getResources().getStringArray(R.array.pref_weather_scale_value);
        for (int i = 0; i < weatherScaleValues.length; i++) {
            if (weatherScaleValues[i].equals(Application.getWeatherScale())) {
                weatherScaleText.setText(weatherScaleEntries[i]);
                break;
            }
        }
        // The city is shown by its Chinese name only when the device country-language string is
        // exactly zh-CN; every other locale gets the other stored name.
        if("zh-CN".equals(TDevice.getCurCountryLan())) {
            weatherCityText.setText(Application.getWeatherCityChineseName());
        } else {
            weatherCityText.setText(Application.getWeatherCityName());
        }
        notificationToggle.setChecked(Application.isNotificationEnabled());
        statusBarToggle.setChecked(Application.isStatusBarShown());
        lockSoundToggle.setChecked(Application.isLockSoundEnabled());
        wallpaperToggle.setChecked(Application.isWallpaperEnabled());
        randomToggle.setChecked(Application.isRandomEnabled());
        timeFormatToggle.setChecked(Application.isTimeFormatEnabled());

        // The two rows swap by locale: zh-CN shows the wallpaper switch and hides the weather
        // scale row, and other locales do the reverse.
        wallpaperLayout.setVisibility(TDevice.isZhCN() ? View.VISIBLE : View.GONE);
        weatherScaleLayout.setVisibility(TDevice.isZhCN() ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads stored values on return, so changes made while the fragment was paused are
        // shown.
        refreshSettings();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_lock_enable:
            case R.id.tb_lock_enable:
                // Reads the stored flag and writes its opposite, so true becomes false.
                // LockServiceController is applied after the write, so it runs with the new value.
                Application.setLockEnabled(!Application.isLockEnabled());
                LockServiceController.apply(Application.context());
                break;
            case R.id.rl_security_lock:
                showSecurityDialog();
                break;
            case R.id.rl_weather:
            case R.id.tb_weather:
                Application.setWeatherEnabled(!Application.isWeatherEnabled());
                // The flag is read again after the flip to choose the broadcast: the weather
                // action when it is now on, the stop action when it is now off.
                if (Application.isWeatherEnabled()) {
                    getActivity().sendBroadcast(new Intent("com.telvitia.creativelocker.weather.ACTION_WEATHER"));
                } else {
                    getActivity().sendBroadcast(new Intent("com.telvitia.creativelocker.weather.STOP"));
                }
                break;
            case R.id.rl_weather_scale:
                showWeatherScaleDialog();
                break;
            case R.id.rl_weather_city:
                startActivity(SettingsNavigator.getWeatherCityIntent(getActivity()));
                break;
            case R.id.rl_notification:
            case R.id.tb_notification:
                Application.setNotificationEnabled(!Application.isNotificationEnabled());
                break;
            case R.id.rl_time_format:
            case R.id.tb_time_format:
                Application.setTimeFormatEnabled(!Application.isTimeFormatEnabled());
                break;
            case R.id.rl_status_bar:
            case R.id.tb_status_bar:
                Application.setStatusBarShown(!Application.isStatusBarShown());
                break;
            case R.id.rl_lock_sound:
            case R.id.tb_lock_sound:
                Application.setLockSoundEnabled(!Application.isLockSoundEnabled());
                break;
            case R.id.rl_disable_home:
                startActivity(SettingsNavigator.getDisableHomeIntent(getActivity()));
                break;
            case R.id.rl_wallpaper:
            case R.id.tb_wallpaper:
                Application.setWallpaperEnabled(!Application.isWallpaperEnabled());
                break;
            case R.id.rl_random:
            case R.id.tb_random:
                Application.setRandomEnabled(!Application.isRandomEnabled());
                // Sent after the flag is written, so any receiver that reads it gets the new
                // value.
                getActivity().sendBroadcast(new Intent("com.telvitia.crativelocker.intent.action.toggle_random"));
                break;
            case R.id.btn_update:
                checkForUpdate();
                break;
            case R.id.btn_feedback:
                FeedbackAgent feedbackAgent = new FeedbackAgent(getActivity());
                feedbackAgent.startFeedbackActivity();
                break;
            case R.id.btn_comment:
                TDevice.openAppInMarket(getActivity());
                break;
            case R.id.btn_about:
                startActivity(SettingsNavigator.getAboutIntent(getActivity()));
                break;
        }
        // Runs after every case, including those that only open a screen or dialog. Each
        // ToggleButton is reset to the stored value, so its own click-change never stands on its
        // own.
        refreshSettings();
    }

    private void showSecurityDialog() {
        // Stays -1 when the stored type matches no value, so no entry is preselected; the weather
        // scale dialog below falls back to 0 instead.
        int checkedIndex = -1;
        String[] entries = getResources().getStringArray(R.array.pref_security_name);
        String[] values = getResources().getStringArray(R.array.pref_security_value);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(Application.getSecurityType())) {
                checkedIndex = i;
                break;
            }
        }
        PinterestDialog pinterestDialog = SettingsNavigator.createPinterestDialog(getActivity());
        pinterestDialog.setTitle(R.string.dialog_title_security_lock);
        // The listener receives this fragment, the dialog and the labels, but not the value codes.
        pinterestDialog.setItems(entries, checkedIndex, new SecurityOptionClickListener(this, pinterestDialog, entries));
        pinterestDialog.show();
    }

    @Override
    public void applySecurityChoice() {
        // Any open unlock dialogs are dismissed first, whatever the option.
        dismissDialogs();
        // Values 0, 1 and 2 select the cases below; any other value, such as the reset -1, runs
        // none. Only option 0 stores a security type here and updates the label at once. Options 1
        // and 2 open a set-password or set-pattern dialog and pass saving to the callback given to
        // it.
        switch (pendingSecurityOption) {
            case 0:
                Application.setSecurityType("00");
                securityText.setText(R.string.security_none);
                break;
            case 1:
                SetUnlockPasswordDialog alertDialog = new SetUnlockPasswordDialog(getActivity());
                alertDialog.setOnSaveListener(new SettingsPasswordCallback(this));
                alertDialog.show();
                break;
            case 2:
                SetUnlockPatternDialog pinterestDialog = new SetUnlockPatternDialog(getActivity());
                pinterestDialog.setOnSaveListener(new SettingsPatternCallback(this));
                pinterestDialog.show();
                break;
        }
        // Reset after every call, so a second call without a new choice runs no case.
        pendingSecurityOption = -1;
    }

    private void dismissDialogs() {
        if(unlockPasswordDialog != null) {
            unlockPasswordDialog.dismiss();
            unlockPasswordDialog = null;
        }
        if(unlockPatternDialog != null) {
            unlockPatternDialog.dismiss();
            unlockPatternDialog = null;
        }
    }

    @Override
    public void cancelSecurityChoice() {
        // Drops the pending index without storing anything, so the current security type stays.
        pendingSecurityOption = -1;
    }

    private void showWeatherScaleDialog() {
        int checkedIndex = 0;
        String[] entries = getResources().getStringArray(R.array.pref_weather_scale_name);
        String[] values = getResources().getStringArray(R.array.pref_weather_scale_value);
        for (int i = 0; i < values.length; i++) {
            // The stored scale is compared with each value. For example, a match at values[1]
            // preselects entries[1]; with no match, the first entry is preselected.
            if (Application.getWeatherScale().equals(values[i])) {
                checkedIndex = i;
                break;
            }
        }
        PinterestDialog dialog = SettingsNavigator.createPinterestDialog(getActivity());
        dialog.setTitle(R.string.setting_weather_scale);
        // Unlike the security listener, this one receives both the value codes and their labels.
        dialog.setItems(entries, checkedIndex, new SettingsOptionClickListener(this, dialog, values, entries));
        dialog.show();
    }

    private void checkForUpdate() {
        // Each call sets up the Umeng update agent before the update check, with the result passed
        // to SettingsUpdateListener; calls are kept in this order.
        UmengUpdateAgent.update(getActivity());
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new SettingsUpdateListener(this));
    }
}
