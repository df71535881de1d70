package com.telvitia.creativelocker.activity.setting;

import android.content.Context;

import com.telvitia.creativelocker.kit.utils.SettingUtils;

import java.lang.reflect.Field;

/**
 * SettingUtils keeps its preferences in a static field, which outlives the test's application
 * under Robolectric: each test starts again from the preferences of its own application.
 */
final class SettingsHost {

    private SettingsHost() {
    }

    static void freshSettings(Context app) throws Exception {
        Field instance = SettingUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SettingUtils.init(app);
    }
}
