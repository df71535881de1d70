/*
 * Robolectric tests that drive the real keyguard activity on the bundled plug-ins, which setUp
 * installs as a first run would, then check what the screen shows and what unlocking does. setUp
 * clears plug-in class loaders and the animation handler, puts the settings these tests read into
 * a known state, and runs the install. showKeyguard builds the activity and keeps its controller
 * in shown so tearDown can destroy it. It then pumps EsOPTService operations until the theme is
 * laid out. pluginView and digitOf find views inside the time plug-in by that plug-in's own
 * resource ids and read which digit image each view displays by comparing bitmaps.
 */
package com.telvitia.creativelocker.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.keyguard.KeyguardActivity2;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.service.WeatherService;
import com.telvitia.creativelocker.weather.WeatherManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Native graphics mode gives decoded bitmaps real pixels, and digitOf's sameAs comparison depends
 * on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardTest {

    private Application app;
    /**
     * Every keyguard that showKeyguard starts is kept here so tearDown can take each one through
     * pause, stop and destroy; one test starts two.
     */
    private final List<ActivityController<KeyguardActivity2>> shown = new ArrayList<ActivityController<KeyguardActivity2>>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // External storage is reported mounted for every test, before the first-run install below
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PluginJars.reset();
        // This must run before any keyguard is shown, so the flip animation in the weather test
        // gets a handler on this test's message queue.
        PluginJars.resetAnimations();
        // the settings live in a store the app keeps open across tests: the ones these tests read
        SettingUtils.setSecurity("00");
        // Weather defaults to on, so a test that needs it off must turn it off itself after setUp.
        SettingUtils.setWeatherEnable(true);
        // a fresh install's first run
        PluginJars.installTheme(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<KeyguardActivity2> controller : shown) {
            // Each controller is driven to destroyed so that no keyguard from this test stays
            // alive; reset then drops the loaders the theme opened.
            controller.pause().stop().destroy();
        }
        PluginJars.reset();
    }

    /**
     * The keyguard as the system starts it, once its theme's plug-ins are laid out: the first one
     * asks EsOPTService to apply the current theme.
     */
    private KeyguardActivity2 showKeyguard() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen before the plug-ins are awaited.
        ActivityController<KeyguardActivity2> controller = Robolectric.buildActivity(KeyguardActivity2.class,
                new Intent(app, KeyguardActivity2.class)).setup();
        shown.add(controller);
        final KeyguardActivity2 keyguard = controller.get();
        // Each poll runs the EsOPTService operations the keyguard has started, so its apply
        // request is served. Polling stops once theme_root has a child or the activity has
        // finished. waitFor caps it at 100 polls of 50 ms.
        PluginJars.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PluginJars.runStartedOperations();
                return ((ViewGroup) keyguard.findViewById(R.id.theme_root)).getChildCount() > 0 || keyguard.isFinishing();
            }
        });
        // A finishing keyguard means the polls ended without a theme, so the test fails here with
        // a message rather than later on null views.
        assertFalse("the theme did not load", keyguard.isFinishing());
        return keyguard;
    }

    private static View pluginView(KeyguardActivity2 keyguard, String name) {
        View theme = keyguard.findViewById(R.id.theme_root);
        PluginView time = PluginJars.findPlugin(theme, PluginJars.TIME);
        assertNotNull("no time plug-in on the screen", time);
        // The id is resolved in the time plug-in's own package through its Resources, because the
        // plug-in's views are not in the app's R.
        return time.findViewById(time.getResources().getIdentifier(name, "id", PluginJars.TIME));
    }

    /** Which of the plug-in's digit images a view shows. */
    private static int digitOf(ImageView image) {
        Drawable shown = image.getDrawable();
        // The cast requires a BitmapDrawable; any other drawable throws here.
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        Resources res = image.getResources();
        // Decodes time_0 to time_9 from the plug-in and compares their pixels with sameAs. For
        // example, if the view shows time_7's bitmap, 7 is returned; -1 means no digit matched.
        for (int d = 0; d <= 9; d++) {
            Bitmap digit = BitmapFactory.decodeResource(res, res.getIdentifier("time_" + d, "drawable", PluginJars.TIME));
            if (digit.sameAs(bitmap)) {
                return d;
            }
        }
        return -1;
    }

    /** The digit a clock place shows: its visible digit image. */
    private static int digitOf(ViewGroup place) {
        // Returns the digit of the first visible child and recurses into nested groups, so a place
        // that holds several images with only one visible reads as that one. With nothing visible
        // the result is -1.
        for (int i = 0; i < place.getChildCount(); i++) {
            View child = place.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof ImageView) {
                return digitOf((ImageView) child);
            }
            if (child instanceof ViewGroup) {
                return digitOf((ViewGroup) child);
            }
        }
        return -1;
    }

    @Test
    public void onAFreshInstallTheKeyguardShowsTheBuiltInThemesClockWithTheTimeAndDateAndOnATapTheWeather() throws Exception {
        // the weather the app fetches from the (stand-in) weather service for its city
        SettingUtils.setWeatherCityWoeid(2151330);
        SettingUtils.setWeatherCityName("Beijing");
        SettingUtils.setWeatherTempScale("1");
        SettingUtils.setWeatherEnable(true);
        // the app schedules the hourly fetch; its alarm, due at once, starts the weather service
        WeatherManager.getInstance().startWeatherTask(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The fetch intent comes from the PendingIntent of the next alarm the shadow alarm manager
        // holds. It is started by hand because Robolectric fires no alarms itself.
        Intent fetch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(WeatherService.class, fetch).create().startCommand(0, 1);
        // The result may arrive after startCommand returns, so this polls until WeatherManager has
        // weather; otherwise the tap later would flip to a back side with nothing on it.
        PluginJars.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return WeatherManager.getInstance().getCurrentWeatherInfo() != null;
            }
        });
        com.telvitia.creativelocker.base.Application.setTimeFormatEnabled(true);
        // Reading the time both before and after the clock lets a minute turn over in between. For
        // example, before 09:59 and clock 10:00 passes, because after is 10:00.
        String before = new SimpleDateFormat("HH:mm").format(new Date());

        KeyguardActivity2 keyguard = showKeyguard();
        // the built-in theme, which the app bundles and makes current at first
        assertEquals(PluginJars.THEME, com.telvitia.creativelocker.base.Application.getCurrentTheme());
        // An open loader for the theme shows that the keyguard's apply request was served.
        assertTrue(PluginLoader.hasLoader(PluginJars.THEME));

        // The displayed time is built from the four digit places, so 0, 9, 5, 9 gives "09:59".
        // Each part looks the time plug-in up again from theme_root.
        String shown = "" + digitOf((ViewGroup) pluginView(keyguard, "digit_clock_view").findViewById(R.id.tv_hour_one))
                + digitOf((ViewGroup) pluginView(keyguard, "digit_clock_view").findViewById(R.id.tv_hour_two)) + ":"
                + digitOf((ViewGroup) pluginView(keyguard, "digit_clock_view").findViewById(R.id.tv_minute_one))
                + digitOf((ViewGroup) pluginView(keyguard, "digit_clock_view").findViewById(R.id.tv_minute_two));
        String after = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(shown + " is neither " + before + " nor " + after, shown.equals(before) || shown.equals(after));
        // The date text must equal the current date formatted as MM/dd EEEE in the default locale:
        // month/day, then the weekday name.
        assertEquals(new SimpleDateFormat("MM/dd EEEE").format(Calendar.getInstance().getTime()),
                ((TextView) pluginView(keyguard, "tv_date")).getText().toString());
        // the theme's colour reaches the plug-in's date
        assertEquals(0xffffcc00, ((TextView) pluginView(keyguard, "tv_date")).getCurrentTextColor());

        // a tap turns the clock round to the weather the app has
        pluginView(keyguard, "front_container").performClick();
        // The flip is animated, so advancing the main looper's clock by one second runs its frames
        // before the final visibilities are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, pluginView(keyguard, "back_container").getVisibility());
        // After the flip the front side is INVISIBLE rather than GONE, so it keeps its layout
        // space.
        assertEquals(View.INVISIBLE, pluginView(keyguard, "front_container").getVisibility());
        assertEquals(View.VISIBLE, pluginView(keyguard, "ly_weather").getVisibility());
        // The expected text comes from WeatherManager's own code-to-name mapping rather than a
        // literal.
        assertEquals(WeatherManager.getNameByCode(32), ((TextView) pluginView(keyguard, "tv_weather_info")).getText().toString());
        assertEquals("Beijing", ((TextView) pluginView(keyguard, "tv_weather_location")).getText().toString());
        // The weather number's places are read with the same bitmap comparison as the clock
        // digits.
        assertEquals(2, digitOf((ImageView) pluginView(keyguard, "tv_weather_num2")));
        assertEquals(9, digitOf((ImageView) pluginView(keyguard, "tv_weather_num3")));
    }

    /**
     * Broadcasts the action to the app and drains the main looper, so registered receivers such as
     * the keyguard's run before the caller checks anything.
     */
    private void sendAndRun(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDragUpOnTheSliderUnlocksWithTheUnlockSoundAndAShortOneSlidesTheWallpaperBack() throws Exception {
        KeyguardActivity2 keyguard = showKeyguard();
        // a short drag: the wallpaper follows the finger, and slides back once it lets go
        assertEquals(-40f, PluginJars.dragSlider(keyguard, 40), 1f);
        assertFalse(keyguard.isFinishing());
        // Two seconds of looper time let the slide-back run; the wallpaper must end within half a
        // pixel of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, keyguard.findViewById(R.id.scroll_wallpaper).getY(), 0.5f);

        // A 300-pixel drag unlocks, and with setUp's security "00" no dialog comes between, so the
        // keyguard finishes at once.
        PluginJars.dragSlider(keyguard, 300);
        assertTrue(keyguard.isFinishing());
        boolean sound = false;
        // Any sent broadcast with the unlock-sound action counts. The expected value follows the
        // app's own sound setting, so the test holds whether sound is on or off.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            sound |= "com.telvitia.idealocker.playunlocksound".equals(sent.getAction());
        }
        assertEquals(com.telvitia.creativelocker.base.Application.isUnlockSoundEnabled(), sound);
    }

    @Test
    public void withAPasswordSetOnlyThatPasswordUnlocksAndWithAPatternThePatternIsAskedFor() throws Exception {
        // With "01" and a password set, the drag opens the password dialog instead of finishing
        // the keyguard.
        SettingUtils.setSecurity("01");
        SettingUtils.setPassword("1234");
        KeyguardActivity2 keyguard = showKeyguard();
        PluginJars.dragSlider(keyguard, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockPasswordDialog);
        // The four presses 1, 2, 3, 5 form a complete but wrong entry, which must leave the
        // keyguard running.
        for (int id : new int[] {R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_5}) {
            dialog.findViewById(id).performClick();
        }
        assertFalse("a wrong password unlocked", keyguard.isFinishing());
        // Reset clears the wrong entry, so the next four presses form 1234 on their own.
        dialog.findViewById(R.id.btn_reset).performClick();
        for (int id : new int[] {R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4}) {
            dialog.findViewById(id).performClick();
        }
        // The fourth correct digit completes the unlock by itself; no confirm button is pressed.
        assertTrue(keyguard.isFinishing());

        // A second keyguard shown after switching to "02" opens the pattern dialog instead. With
        // no pattern drawn, it stays up.
        SettingUtils.setSecurity("02");
        KeyguardActivity2 second = showKeyguard();
        PluginJars.dragSlider(second, 300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockPatternDialog);
        assertFalse(second.isFinishing());
    }

    @Test
    public void theClocksSettingsButtonAndTheMenuActionsUnlockThenAct() throws Exception {
        // Weather is switched off before the keyguard is shown, overriding setUp.
        SettingUtils.setWeatherEnable(false);
        KeyguardActivity2 keyguard = showKeyguard();
        View settings = pluginView(keyguard, "btn_open_setting");
        assertEquals(View.VISIBLE, settings.getVisibility());

        // settings: the home screen on its settings tab; the keyguard stays under it
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities are consumed in order from the keyguard's shadow, so each
        // getNextStartedActivity call here takes one.
        Intent home = shadowOf(keyguard).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(4, home.getIntExtra("modelIndex", -1));
        assertFalse(keyguard.isFinishing());

        // the prizes: the coins centre on its prize page
        sendAndRun("com.telvitia.mixlocker.action.open_award");
        // This is read from the keyguard's shadow too, so the award activity must be started
        // through the keyguard itself.
        Intent award = shadowOf(keyguard).getNextStartedActivity();
        assertEquals("com.telvitia.creativelocker.activity.coins.CoinsActivity", award.getComponent().getClassName());
        assertEquals(2, award.getIntExtra("position", -1));

        // the dialler opens and the keyguard goes
        sendAndRun("com.telvitia.mixlocker.action.open_dail");
        // The dial intent is read from the application's shadow, not the keyguard's, and the
        // keyguard finishes afterwards.
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(keyguard.isFinishing());
    }
}
