/*
 * Tests the city-search settings screen under Robolectric, opened through the same intent the
 * settings city row uses. Each test types into the input, taps the search button and polls the
 * main looper until a toast or list rows appear. It then checks the list, the requests counted by
 * AppHost, the stored city, the toast and the weather alarm. The last test queues the search's
 * background work and runs it only after the screen is destroyed.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.WeatherService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class CitySettingActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
    }

    /** The city screen from the intent the settings' city row starts. */
    private CitySettingActivity open() {
        Intent intent = ActivityHelper.getCitySettingIntent(RuntimeEnvironment.getApplication());
        // Asserting the component proves the helper's intent really targets this screen before
        // setup() drives it through create, start and resume.
        assertEquals(CitySettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CitySettingActivity.class, intent).setup().get();
    }

    /** Types the text, taps search and waits for the answer (a toast or rows). */
    static ListView search(Activity activity, String text) throws Exception {
        ((TextView) activity.findViewById(R.id.et_city_input)).setText(text);
        activity.findViewById(R.id.city_qbtn).performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_city_list);
        // Polls at most 100 times with 30 ms sleeps, about three seconds, and stops once any toast
        // exists or the adapter has rows; idling the main looper delivers whatever the search
        // posted back.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle flushes work posted after the loop's last check, for example when the toast
        // was already shown on the first test of the condition.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, from which the city name text
        // is read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_city_name))
                .getText().toString();
    }

    @Test
    public void searchedTownIsStoredAndTheWeatherTaskRestarted() throws Exception {
        CitySettingActivity activity = open();
        // Counting requests first lets the slice below hold only what this search sent.
        int before = AppHost.requests().size();
        ListView list = search(activity, "Lon");

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("London, England, United Kingdom", row(list, 0));
        List<String> sent = AppHost.requests().subList(before, AppHost.requests().size());
        // The whole slice is the failure message, so a wrong query shows every request that was
        // sent.
        assertTrue(sent.toString(), sent.get(0).startsWith(
                "GET /yahoo-where/v1/places$and(.q(Lon),.type(7));start=0;count=30?lang=en-US&format=json"));

        // Clicking the only row stores its woeid and short name, shows the success toast, finishes
        // the screen and schedules the weather alarm checked next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(44418, SettingUtils.getWeatherCityWoeid());
        assertEquals("London", SettingUtils.getWeatherCityName());
        assertEquals(activity.getString(R.string.select_city_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The next alarm's PendingIntent carries the saved intent, whose component must be the
        // weather service.
        Intent fetch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WeatherService.class.getName(), fetch.getComponent().getClassName());
    }

    @Test
    public void searchListsOnlyTownsAndSendsTheNameEncoded() throws Exception {
        CitySettingActivity activity = open();
        int before = AppHost.requests().size();
        // the stand-in also knows the state of New York, which the town search leaves out
        ListView list = search(activity, "new york");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("New York, United States", row(list, 0));
        // The space in "new york" goes out percent-encoded as %20 inside the q(...) filter.
        assertTrue(AppHost.requests().get(before), AppHost.requests().get(before).contains(".q(new%20york)"));
    }

    @Test
    public void unknownCityShowsNoDataAndEmptyTextAsksNothing() throws Exception {
        CitySettingActivity activity = open();
        // Kept so the end can show that neither failed search changed the stored city.
        int city = SettingUtils.getWeatherCityWoeid();
        ListView list = search(activity, "Atlantis");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.search_nodata), ShadowToast.getTextOfLatestToast());

        // Without the reset, the old no-data toast would end the next wait at once and be the
        // toast that is read.
        ShadowToast.reset();
        int before = AppHost.requests().size();
        search(activity, "");
        assertEquals(activity.getString(R.string.city_name_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // An unchanged request count shows that empty text never reaches the network.
        assertEquals(before, AppHost.requests().size());
        assertFalse(activity.isFinishing());
        assertEquals(city, SettingUtils.getWeatherCityWoeid());
    }

    @Test
    public void leavingDuringASearchLetsItsAnswerGoWithoutACrash() throws Exception {
        // the host's background thread takes the search up only once the screen is gone
        final List<Runnable> background = new ArrayList<Runnable>();
        // AsyncTask work is only queued here, so nothing runs until the test runs it by hand.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable work) {
                background.add(work);
            }
        });
        ActivityController<CitySettingActivity> screen = Robolectric.buildActivity(CitySettingActivity.class,
                ActivityHelper.getCitySettingIntent(RuntimeEnvironment.getApplication())).setup();
        ((TextView) screen.get().findViewById(R.id.et_city_input)).setText("Lon");
        screen.get().findViewById(R.id.city_qbtn).performClick();
        screen.pause().stop().destroy();

        // The queued search now runs and its result is delivered to a destroyed screen; the test
        // passes as long as this and the idle throw nothing.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
