/*
 * Tests the weather city picker, which works one of two ways depending on locale. Under zh-rCN the
 * search box is hidden and an area is chosen level by level from a bundled list. Elsewhere, typed
 * text is searched as place names once typing pauses. Either way the chosen place is stored, a
 * REFRESH broadcast goes out and the activity finishes. The helpers read row texts through the
 * adapter, tap rows by text, and type with the one-second pause the search waits for.
 * AppHost.requests() is read as the log of requests sent.
 */
package com.telvitia.creativelocker.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityActivityTest {

    /**
     * Action of the broadcast that must be sent once a city is stored.
     */
    private static final String REFRESH = "com.telvitia.creativelocker.weather.REFRESH";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    private WeatherCityActivity open() {
        Intent intent = new Intent(app, WeatherCityActivity.class);
        // Resolving the intent first makes the test fail if the activity is not declared for the
        // app.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(WeatherCityActivity.class, intent).setup().get();
    }

    private static ListView list(WeatherCityActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_city_list);
    }

    /** The texts of the list's rows (tv_name of an area, tv_city_name of a place). */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView builds a fresh row, so rows are read from the adapter
            // even when they are off screen.
            View row = adapter.getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.tv_name);
            // Area rows carry tv_name and place rows carry tv_city_name, so a row without tv_name
            // is read through the other id.
            texts.add((text != null ? text : (TextView) row.findViewById(R.id.tv_city_name)).getText().toString());
        }
        return texts;
    }

    private static void tap(ListView list, String text) {
        int position = rows(list).indexOf(text);
        // When the text is absent, the test fails with the full row list in its message.
        assertTrue(text + " in " + rows(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text and lets the search run once the typing has rested a second. */
    private static void type(WeatherCityActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.et_city_input)).setText(text);
        // Moving the clock forward one second lets the delayed search fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View loading = activity.findViewById(R.id.loading);
        // The answer arrives off the main thread, so the loop sleeps and idles at most 100 times,
        // about 3 seconds, until the loading view is no longer visible.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean refreshSent() {
        // Scans every broadcast sent so far; any REFRESH counts.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (REFRESH.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseAreaIsChosenLevelByLevelFromTheShippedAreaList() throws Exception {
        WeatherCityActivity activity = open();
        // The Chinese locale hides the search box.
        assertEquals(View.GONE, activity.findViewById(R.id.search_container).getVisibility());
        ListView list = list(activity);
        assertEquals("[北京, 上海, 广东]", rows(list).toString());

        // Province, then city, then district; the district list for 广州 begins with 广州 itself.
        tap(list, "广东");
        assertEquals("[广州, 深圳]", rows(list).toString());
        tap(list, "广州");
        assertEquals("[广州, 番禺]", rows(list).toString());
        // back goes one level up, then to the top, and only then leaves
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("[广州, 深圳]", rows(list).toString());
        // The first tap on 深圳 opens its district list, and the second tap picks the 深圳 entry
        // there.
        tap(list, "深圳");
        tap(list, "深圳");

        // Defaulting to 0 makes a missing stored code fail the check.
        assertEquals(101280601, com.telvitia.creativelocker.base.Application.getPreferences()
                .getInt("key_weather_cn_city_code", 0));
        assertEquals("深圳", com.telvitia.creativelocker.base.Application.getWeatherCityChineseName());
        assertEquals(activity.getString(R.string.select_city_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(refreshSent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLocalesSearchPlacesAndStoreTheChosenOne() throws Exception {
        WeatherCityActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_container).getVisibility());
        // Requests sent before the search are counted, so the search's own request is found by
        // index.
        int before = AppHost.requests().size();
        type(activity, "par");

        ListView list = list(activity);
        assertEquals("[France,Ile-de-France,Paris]", rows(list).toString());
        // The typed text goes into places.q(...), asking for up to 20 results from the first.
        assertEquals("GET /yahoo-where/v1/places.q(par);start=0;count=20?lang=en-US&format=json&appid=YOUR_YAHOO_APP_ID",
                AppHost.requests().get(before));
        tap(list, "France,Ile-de-France,Paris");
        // The stored name is the place alone, while the row shows country, region and name joined
        // by commas.
        assertEquals(615702, SettingUtils.getWeatherCityWoeid());
        assertEquals("Paris", SettingUtils.getWeatherCityName());
        assertTrue(refreshSent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWaitsForTypingToRestAndSkipsEmptyOrUnknownNames() throws Exception {
        WeatherCityActivity activity = open();
        ListView list = list(activity);
        int before = AppHost.requests().size();
        // typing within the second asks once, for the last text
        ((EditText) activity.findViewById(R.id.et_city_input)).setText("lon");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        type(activity, "new york");
        List<String> sent = AppHost.requests().subList(before, AppHost.requests().size());
        assertEquals(sent.toString(), 1, sent.size());
        // The space is sent percent-encoded as %20.
        assertTrue(sent.get(0), sent.get(0).contains("places.q(new%20york)"));
        // the place search finds the town and the state
        assertEquals("[United States,New York,New York, United States,New York,New York]", rows(list).toString());

        // Empty text sends no request, shows the hint and clears the list.
        type(activity, "");
        assertEquals(activity.getString(R.string.search_input_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // The unknown name is searched but yields no rows.
        type(activity, "Atlantis");
        assertEquals(0, list.getAdapter().getCount());
        // Two requests in all: the new york search and the Atlantis one, with none for the empty
        // text.
        assertEquals(before + 2, AppHost.requests().size());
        // Nothing was picked, so the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
