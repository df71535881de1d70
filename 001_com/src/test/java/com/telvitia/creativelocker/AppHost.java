package com.telvitia.creativelocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.telvitia.creativelocker.api.robospice.BaseSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the device gives the app under Robolectric: a mounted SD card, and the app's RoboSpice
 * service bound when the app binds it (Robolectric binds no service by itself).
 */
public final class AppHost {

    private AppHost() {
    }

    public static void prepare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BaseSpiceService.class);
        BaseSpiceService service = Robolectric.buildService(BaseSpiceService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseSpiceService.class),
                service.onBind(intent));
    }
}
