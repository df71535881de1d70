/*
 * Starts SleepService when Application reports a theme enabled and stops it otherwise. Calling it
 * again while the service runs only delivers another start request to the same service.
 */
package com.telvitia.creativelocker.service;

import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.base.Application;

/**
 * This class used to launch the service
 */
public class ServiceLauncher {
    
    public static void updateSleepService(Context context) {
        Intent service = new Intent(context, SleepService.class);
        if (Application.isThemeEnabled()) {
            service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(service);
        } else {
            context.stopService(service);
        }
    }
    
}
