/*
 * Tests that firing the repeating alarm makes its receiver start the operations service with op
 * value 16.
 */
package com.telvitia.creativelocker.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.service.EsOPTService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The repeating alarm as an alarm delivers it (the manifest's receiver, named explicitly): each
 * tick asks the operations service for today's wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatingAlarmTest {

    @Test
    public void eachTickAsksForTodaysWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // The intent names RepeatingAlarm explicitly, so the broadcast reaches that receiver from
        // the manifest without any action filter.
        PendingIntent tick = PendingIntent.getBroadcast(app, 0, new Intent(app, RepeatingAlarm.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Scheduled daily from time 0; the test does not advance the clock and only needs the
        // alarm to exist.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, 0, AlarmManager.INTERVAL_DAY, tick);

        // The stored PendingIntent is sent directly, just as if the alarm went off.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Idling the main looper delivers the broadcast; without it no service would have been
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent op = shadowOf(app).getNextStartedService();
        assertEquals(EsOPTService.class.getName(), op.getComponent().getClassName());
        // The default 0 makes a missing op extra fail the check.
        assertEquals(16, op.getIntExtra("op", 0));
    }
}
