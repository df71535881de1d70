/*
 * Builds the User-Agent string from the app version name, the device codename and the Android
 * release.
 */
package com.telvitia.creativelocker.api;

import android.os.Build;

import com.telvitia.creativelocker.kit.utils.PDevice;

public final class ApiClientHelper {
    public static String getUserAgent() {
        return String.format("CreativeLocker for Android/%s (%s; %s)", PDevice.getVersionName(),
                Build.DEVICE, Build.VERSION.RELEASE);
    }
}
