/*
 * Follows the weather fetch from the hourly alarm through WeatherService's broadcast to the lock
 * screen's weather line. setUp takes the application from LockScreens.prepare and clears the
 * cached weather held by the WeatherManager singleton. fireAlarm checks that the next scheduled
 * alarm repeats hourly as RTC_WAKEUP, runs WeatherService on the intent in its PendingIntent and
 * polls until a new broadcast appears; lockScreenWeather turns the screen off and finds the
 * weather TextView in the bottom slider. The feed is served by AppHost, whose recorded request
 * lines show the woeid and the unit parameter.
 */
package com.telvitia.creativelocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.locker.LockScreens;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.style.ButtomSliderLayout;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = LockScreens.prepare();
        // The singleton keeps its weather between tests, so it is cleared here to keep one test's
        // data from appearing at once in the next.
        WeatherManager.getInstance().clearCurrentWeatherInfo();
    }

    /** Runs the hourly alarm's service intent as the alarm would; returns the broadcast it led to, if any. */
    private Intent fireAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 60 * 60 * 1000 = 3,600,000 ms, a one-hour repeat.
        assertEquals(60 * 60 * 1000L, alarm.interval);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(WeatherService.class.getName(), intent.getComponent().getClassName());
        // Counting first means only a broadcast sent by this run is returned.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(WeatherService.class, intent).create().startCommand(0, 1);
        // Up to 100 rounds of a 30 ms sleep followed by an idle, about 3 seconds, giving both
        // background work and posted main-looper messages time to finish.
        for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().size() == sent; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The first broadcast after the counted ones, or null if none arrived in time.
        return broadcasts.size() > sent ? broadcasts.get(sent) : null;
    }

    /** The view of the class in the tree under root, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and preorder, so the first match in child order wins, and the root itself is
        // checked before its children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The weather line of the classic lock screen's bottom slider (the default theme has no style),
     * on the lock screen that the screen going off brings up, the lock service started.
     */
    private TextView lockScreenWeather() throws Exception {
        View window = LockScreens.screenOff(app).getWindow().getDecorView();
        // Assumes the slider exists in the window; without one, find returns null and this line
        // throws.
        return (TextView) find(window, ButtomSliderLayout.class).findViewById(R.id.tv_weather);
    }

    @Test
    public void lockScreenShowsTheHourlyFetchedWeather() throws Exception {
        SettingUtils.setWeatherCityWoeid(2151330);
        SettingUtils.setWeatherCityName("Beijing");
        // Scale "1" asks the feed for Celsius: the request ends in u=c and the unit comes back as
        // "C"; "2" gives u=f and "F".
        SettingUtils.setWeatherTempScale("1");
        // the lock service schedules the hourly fetch
        TextView weather = lockScreenWeather();

        Intent update = fireAlarm();
        assertEquals(WeatherManager.WEATHER_UPDATE_ACTION, update.getAction());
        assertTrue(update.getBooleanExtra("success", false));
        WeatherInfo info = update.getParcelableExtra("weather");
        assertEquals(32, info.getCode());
        assertEquals(29, info.getTemp());
        assertEquals("C", info.getTemperatureUnit());
        assertEquals(5, info.getForecasts().size());
        assertEquals(View.VISIBLE, weather.getVisibility());
        // The line reads condition, two temperatures each with a degree sign and unit, then the
        // city name set in settings.
        assertEquals("Sunny 20\u00baC/33\u00baC Beijing", weather.getText().toString());
        assertTrue(AppHost.requests().contains("GET /yahoo-weather/forecastrss?w=2151330&u=c"));
    }

    @Test
    public void scaleChoosesTheFeedsUnitAndTheDefaultFollowsTheLocale() throws Exception {
        SettingUtils.setWeatherCityWoeid(44418);
        SettingUtils.setWeatherCityName("London");
        SettingUtils.setWeatherTempScale("2");
        // Schedules the hourly alarm directly, without bringing up the lock screen.
        WeatherManager.getInstance().startWeatherTask(app);
        WeatherInfo info = fireAlarm().getParcelableExtra("weather");
        assertEquals("F", info.getTemperatureUnit());
        assertEquals(61, info.getTemp());
        // getWeatherInfo builds the same line the slider shows.
        assertEquals("Cloudy 52\u00baF/64\u00baF London", WeatherManager.getWeatherInfo(info));
        assertTrue(AppHost.requests().contains("GET /yahoo-weather/forecastrss?w=44418&u=f"));

        // "by locale": Fahrenheit here, Celsius in Chinese
        SettingUtils.setWeatherTempScale("0");
        // Scale "0" follows the locale: "f" under the default English (US) locale, "c" once the
        // qualifiers switch to Chinese (China).
        assertEquals("f", WeatherManager.getInstance().getWeatherTemperatureParam());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("c", WeatherManager.getInstance().getWeatherTemperatureParam());
    }

    @Test
    public void unknownCityLeavesTheLockScreenWithoutWeather() throws Exception {
        // Woeid 1 with no city name set; the request still goes out.
        SettingUtils.setWeatherCityWoeid(1);
        SettingUtils.setWeatherTempScale("1");
        // the slider asks for the weather; with none cached that starts the fetch
        TextView weather = lockScreenWeather();
        Intent update = fireAlarm();
        assertTrue(AppHost.requests().contains("GET /yahoo-weather/forecastrss?w=1&u=c"));
        // the feed's "City not found" parses to a weather without condition or forecasts
        WeatherInfo info = update.getParcelableExtra("weather");
        assertNull(info.getCity());
        assertEquals(0, info.getForecasts().size());
        // With no condition or forecasts, the slider shows an empty line rather than hiding the
        // view.
        assertEquals("", weather.getText().toString());
    }

    @Test
    public void cachedWeatherShowsAtOnceAndTurningWeatherOffStopsTheFetch() throws Exception {
        SettingUtils.setWeatherCityWoeid(2151849);
        SettingUtils.setWeatherCityName("Shanghai");
        SettingUtils.setWeatherTempScale("1");
        WeatherManager.getInstance().startWeatherTask(app);
        // Fetching first fills the cache the lock screen reads.
        fireAlarm();
        int before = AppHost.requests().size();
        TextView weather = lockScreenWeather();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mostly cloudy (day) 23\u00baC/30\u00baC Shanghai", weather.getText().toString());
        // The request count is unchanged, so the cached weather was shown without a new fetch.
        assertEquals(before, AppHost.requests().size());

        SettingUtils.setWeatherEnable(false);
        try {
            // the cached weather is not shown, the slider takes no updates, the lock service schedules no fetch
            TextView off = lockScreenWeather();
            // With weather off, the lock service schedules no alarm at all.
            assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
            // A successful update carrying the cached weather is broadcast by hand; the slider
            // must ignore it.
            app.sendBroadcast(new Intent(WeatherManager.WEATHER_UPDATE_ACTION).putExtra("success", true)
                    .putExtra("weather", WeatherManager.getInstance().getCurrentWeatherInfo()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", off.getText().toString());
            assertEquals(before, AppHost.requests().size());
        } finally {
            // Restored in finally so weather is turned back on even if an assertion fails.
            SettingUtils.setWeatherEnable(true);
        }
    }
}
