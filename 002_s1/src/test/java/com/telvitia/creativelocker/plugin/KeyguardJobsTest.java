/*
 * Robolectric tests that drive KeyguardActivity2 through what its lock screen does besides
 * unlocking, against the app's real services and an HTTP server whose base URL is the
 * creativelocker.api system property. setUp writes an 8x8 PNG as wallpaper 9, saves and installs
 * it as the theme, applies it through EsOPTService and blocks until a loader for PluginJars.TIME
 * exists, because showKeyguard needs a loaded theme. Every keyguard a test builds goes into shown,
 * so tearDown can destroy them before PluginJars is reset. Robolectric only records started
 * services and never runs them, so helpers create the recorded EsOPTService, DownloadService,
 * SleepService and MediaPlaybackService by hand. The server's recorded requests and SMS texts come
 * from the standin.requests and standin.sms system properties.
 */
package com.telvitia.creativelocker.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.activity.setting.SettingsFragment;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperFragment;
import com.telvitia.creativelocker.api.model.User;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.broadcast.RepeatingAlarm;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.dialog.ButterflyDialog;
import com.telvitia.creativelocker.dialog.DailyNewsDialog;
import com.telvitia.creativelocker.dialog.WallpaperContentDialog;
import com.telvitia.creativelocker.keyguard.KeyguardActivity2;
import com.telvitia.creativelocker.keyguard.MusicBox;
import com.telvitia.creativelocker.keyguard.ScreenMenuBoard2;
import com.telvitia.creativelocker.keyguard.ScrollImageView2;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.service.MediaPlaybackService;
import com.telvitia.creativelocker.service.ServiceEventListener;
import com.telvitia.creativelocker.service.SleepService;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The keyguard's jobs past unlocking: its menu board, drawers, shake game, music and share. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardJobsTest {

    /**
     * Set in every setUp, so each test works on the application Robolectric builds for it.
     */
    private Application app;
    /**
     * Holds every controller showKeyguard built, in build order. closeKeyguards destroys them all
     * and empties the list, so a test may lock several times without leaking activities or their
     * receivers.
     */
    private final List<ActivityController<KeyguardActivity2>> shown = new ArrayList<ActivityController<KeyguardActivity2>>();
    /** The failure events the app's service sends its listeners (a refused save, for one). */
    private final List<String> refused = new ArrayList<String>();
    /**
     * Keeps only the value of each event and ignores its code. Tests check refused only for
     * emptiness or for its first message, so events of any code count as a refusal.
     */
    private final ServiceEventListener listener = new ServiceEventListener() {
        @Override
        public void onPluginEvent(int code, String value) {
            refused.add(value);
        }
    };

    /**
     * The steps run in order: storage mounted, plug-ins reset, the wallpaper written and saved,
     * then installed, applied and waited on, and the listener added last.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PluginJars.reset();
        PluginJars.resetAnimations();
        SettingUtils.setSecurity("00");
        // the theme comes with a wallpaper that links to more about it
        File image = new File(app.getFilesDir(), "random.j");
        // The preview file lives in internal storage under the name random.j, and
        // savingTheWallpaperInUseKeepsItsRowAndFile checks that this exact file still exists
        // afterwards.
        FileOutputStream out = new FileOutputStream(image);
        // PNG is lossless, so the quality argument of 100 has no effect, and the bytes decode as
        // an 8x8 image however the file is named.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Wallpaper wallpaper = new Wallpaper();
        // Id 9 is the value shownWallpaper returns whenever the lock screen shows the theme's own
        // wallpaper. Two tests assert it.
        wallpaper.setId(9);
        wallpaper.setPreviewUrl(image.getAbsolutePath());
        wallpaper.setDescription("Sea at dawn");
        wallpaper.setThirdpartLinks(System.getProperty("creativelocker.api") + "res/open/bfly/page/11");
        ThemeRepository.saveWallpaper(wallpaper);
        PluginJars.installTheme(wallpaper);
        EsOPTService.applyTheme(app, PluginJars.THEME);
        // Blocks until PluginLoader reports a loader for PluginJars.TIME. Without this wait, a
        // keyguard could be built before its theme loads, and it would finish.
        PluginJars.runStartedOperation(new Callable<Boolean>() {
            public Boolean call() {
                return PluginLoader.hasLoader(PluginJars.TIME);
            }
        });
        EsOPTService.addListener(listener);
    }

    @After
    public void tearDown() {
        // The listener is removed first, so no event from the teardown below lands in refused.
        EsOPTService.removeListener(listener);
        closeKeyguards();
        PluginJars.reset();
    }

    private void closeKeyguards() {
        // Pause, stop, destroy is the reverse of setup(), so each keyguard sees a complete
        // lifecycle.
        for (ActivityController<KeyguardActivity2> controller : shown) {
            controller.pause().stop().destroy();
        }
        shown.clear();
        // Runs what the destroyed activities posted to the main looper, so no pending task spills
        // into the next test.
        idle();
    }

    private KeyguardActivity2 showKeyguard() throws Exception {
        // setup() takes the activity through create, start and resume until it is visible, as a
        // real launch would.
        ActivityController<KeyguardActivity2> controller = Robolectric.buildActivity(KeyguardActivity2.class,
                new Intent(app, KeyguardActivity2.class)).setup();
        shown.add(controller);
        final KeyguardActivity2 keyguard = controller.get();
        // The wait also ends if the keyguard finishes, so a theme that fails to load reports "the
        // theme did not load" at once and does not run into a timeout.
        PluginJars.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) keyguard.findViewById(R.id.theme_root)).getChildCount() > 0 || keyguard.isFinishing();
            }
        });
        assertFalse("the theme did not load", keyguard.isFinishing());
        // its actions' receiver is registered in the background
        PluginJars.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.telvitia.mixlocker.action.unlock"));
            }
        });
        return keyguard;
    }

    private static void idle() {
        // Under Robolectric's paused looper, posted work runs only when the test idles the main
        // looper. Every idle() call is such a point.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done (the stand-in answers on Volley's threads), 10 s at most. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // 200 rounds with a 50 ms sleep allow about 10 s. The condition is checked once more after
        // the loop, so the last round still counts.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * form holds name/value pairs in turn: post("auth/login", "login_name", "13856789012",
     * "password", "secret1") sends login_name=13856789012&password=secret1. Only the values are
     * URL-encoded. An odd count makes form[i + 1] throw.
     */
    private static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("creativelocker.api") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        // HttpURLConnection throws an IOException here on an error status, so a rejected call
        // fails the test at once, without a parsed error body.
        InputStream in = c.getInputStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** A new member, registered and logged in on the stand-in, and the app logged in as it. */
    @SuppressWarnings("unchecked")
    private static User logIn() throws Exception {
        // "138" plus the last eight digits of nanoTime, zero-padded to eleven digits. For example,
        // 123456789012 % 100000000 is 56789012, which gives 13856789012, so repeated runs are
        // unlikely to register the same number.
        String mobile = String.format("138%08d", System.nanoTime() % 100000000L);
        post("auth/send_register_check_code", "mobile", mobile);
        String code = null;
        // The list is copied before iteration because the server may append to it while the loop
        // runs. lookingAt requires the text to start with the number, and the last match wins. If
        // nothing matches, code stays null and its encoding in post throws.
        for (String text : new ArrayList<String>((List<String>) System.getProperties().get("standin.sms"))) {
            Matcher m = Pattern.compile(mobile + ": (\\d{6}) ").matcher(text);
            if (m.lookingAt()) {
                code = m.group(1);
            }
        }
        post("auth/register_by_mobile", "code", code, "login_name", mobile, "password_1", "secret1",
                "password_2", "secret1", "nick_name", "Keyguard", "gender", "F");
        // The login response's dto object serves twice: it builds the User and it supplies the
        // token.
        JSONObject dto = new JSONObject(post("auth/login", "login_name", mobile, "password", "secret1")).getJSONObject("dto");
        User user = User.fromJson(dto);
        // Saving the user as current and setting its id and token on Application makes the app's
        // own later requests run as this member. That is why energies and coins can be compared
        // afterwards.
        ThemeRepository.saveUser(user);
        com.telvitia.creativelocker.base.Application.setUserId(String.valueOf(user.getId()));
        com.telvitia.creativelocker.base.Application.setAccessToken(dto.getString("token"));
        return user;
    }

    @SuppressWarnings("unchecked")
    private static boolean requested(String path) {
        // Matches on a substring of any recorded request, so a path with part of its query string
        // is enough. The list is copied for the same reason as in logIn.
        for (String request : new ArrayList<String>((List<String>) System.getProperties().get("standin.requests"))) {
            if (request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first and in child order, and the view itself is tested first. The first match is
     * returned, or null if the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The loop index doubles as the expected modelIndex: btn_theme must open HomeActivity at 0 and
     * btn_wallpaper at 1. Each getNextStartedActivity call consumes one recorded launch, so each
     * click is checked against its own intent.
     */
    @Test
    public void theMenuBoardsButtonsOpenTheHomeScreenAtTheirTabOrTheCoinsCentreOverTheLock() throws Exception {
        KeyguardActivity2 keyguard = showKeyguard();
        View board = keyguard.findViewById(R.id.start_drawer);
        int[] buttons = {R.id.btn_theme, R.id.btn_wallpaper};
        for (int b = 0; b < buttons.length; b++) {
            board.findViewById(buttons[b]).performClick();
            idle();
            Intent opened = shadowOf(keyguard).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(b, opened.getIntExtra("modelIndex", -1));
        }
        board.findViewById(R.id.btn_my).performClick();
        idle();
        assertEquals("com.telvitia.creativelocker.activity.coins.CoinsActivity",
                shadowOf(keyguard).getNextStartedActivity().getComponent().getClassName());
        // the screens open over the lock screen, which stays under them
        assertFalse(keyguard.isFinishing());
    }

    @Test
    public void theQuickTogglesSwitchTheRingerAndWifiAndShowTheStateTheSystemReports() throws Exception {
        // The ringer starts at normal and the network at connected Wi-Fi before the keyguard is
        // built, so the board's first reading shows btn_wifi selected.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        KeyguardActivity2 keyguard = showKeyguard();
        View board = keyguard.findViewById(R.id.start_drawer);
        assertTrue(board.findViewById(R.id.btn_wifi).isSelected());

        board.findViewById(R.id.btn_mute).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The ringer-changed broadcast is sent by the test, and the mute button's selected state
        // is read only after it has been delivered.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle();
        assertTrue(board.findViewById(R.id.btn_mute).isSelected());
        // Vibrate pressed twice goes to vibrate and then back to normal. The same holds for mute
        // below: silent, then normal.
        board.findViewById(R.id.btn_vibrate).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        board.findViewById(R.id.btn_vibrate).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        board.findViewById(R.id.btn_mute).performClick();
        board.findViewById(R.id.btn_mute).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // on Wi-Fi, its button turns Wi-Fi off
        board.findViewById(R.id.btn_wifi).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(keyguard.isFinishing());
    }

    @Test
    public void theCameraAndServiceLineOpenOverTheLockAndMessagesUnlockFirst() throws Exception {
        KeyguardActivity2 keyguard = showKeyguard();
        // The two arrays pair by index: each action must launch the matching intent action. Only
        // the third, open_message, may finish the keyguard.
        String[] actions = {"open_camera", "open_12580", "open_message"};
        String[] opens = {MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, Intent.ACTION_DIAL, Intent.ACTION_SENDTO};
        for (int i = 0; i < actions.length; i++) {
            app.sendBroadcast(new Intent("com.telvitia.mixlocker.action." + actions[i]));
            idle();
            assertEquals(opens[i], shadowOf(app).getNextStartedActivity().getAction());
            assertEquals(i == 2, keyguard.isFinishing());
        }
    }

    @Test
    public void theFlashlightAndScannerActionsSayWhenTheirPluginIsNotInstalledAndKeepTheLock() throws Exception {
        KeyguardActivity2 keyguard = showKeyguard();
        app.sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_flashlight"));
        idle();
        assertEquals(app.getString(R.string.tip_plugin_flashlight_has_not_install), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent("com.telvitia.mixlocker.action.open_qrcode"));
        idle();
        assertEquals(app.getString(R.string.tip_plugin_qrcode_has_not_install), ShadowToast.getTextOfLatestToast());
        assertFalse(keyguard.isFinishing());
    }

    @Test
    public void aThemeThatCannotLoadClosesTheLockWithItsTipAndLeavesNoActionsListening() throws Exception {
        // AsyncTask work goes into this executor and runs only when runNext or runAll is called,
        // so the test chooses when each background step happens.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            // the theme's plug-ins are not loaded and the service that would load them does not run
            PluginJars.reset();
            ActivityController<KeyguardActivity2> controller = Robolectric.buildActivity(KeyguardActivity2.class,
                    new Intent(app, KeyguardActivity2.class)).setup();
            KeyguardActivity2 keyguard = controller.get();
            // Runs one background task at a time and idles after each one. The loop stops as soon
            // as the keyguard finishes or the queue is empty.
            while (!keyguard.isFinishing() && background.hasQueuedTasks()) {
                background.runNext();
                idle();
            }
            assertTrue(keyguard.isFinishing());
            assertEquals(app.getString(R.string.tip_start_keyguard_failure), ShadowToast.getTextOfLatestToast());
            controller.pause().stop().destroy();
            // Tasks still queued after destroy are drained here. A receiver that one of them
            // registered late would fail the final check.
            background.runAll();
            idle();
            assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.telvitia.mixlocker.action.unlock")));
        } finally {
            background.shutdown();
        }
    }

    @Test
    public void anUnlockPlaysTheUnlockSoundThroughTheLockService() throws Exception {
        // Enabled before the service starts, so the service reads the setting when it starts.
        SettingUtils.setPlayUnlockSoundEnable(true);
        SleepService service = startLockService();
        // the service loads the sound when it locks at screen off
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The half-second sleep gives the sound loaded at screen off time to finish loading before
        // the unlock plays it.
        Thread.sleep(500);

        PluginJars.dragSlider(showKeyguard(), 300);
        // mSoundPool is read by reflection. The assertion needs the very pool the service created,
        // because a shadow only records what was played on its own pool.
        SoundPool sounds = ReflectionHelpers.getField(service, "mSoundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound));
    }

    @Test
    public void theWallpapersTextOpensItsLink() throws Exception {
        // as the store's apply does: the lock screen shows the theme's wallpaper
        com.telvitia.creativelocker.base.Application.setApplyThemeJustNow(true);
        final KeyguardActivity2 keyguard = showKeyguard();
        PluginJars.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ScrollImageView2) keyguard.findViewById(R.id.scroll_wallpaper)).getWallpaper() != null;
            }
        });

        app.sendBroadcast(new Intent("com.telvitia.mixlocker.action.plugin.texttip.action_click"));
        idle();
        // The latest toast text is the failure message, so a test that fails here shows any tip
        // the app raised instead of the dialog.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog() instanceof WallpaperContentDialog);
    }

    /** The lock service, started as the app starts it with the lock on. */
    private SleepService startLockService() {
        // The lock setting goes on before backgroundService, and the recorded service starts are
        // then skipped until SleepService's appears. If it never appears, getNextStartedService
        // returns null and the loop throws.
        SettingUtils.setLockEnable(true);
        LockUtils.backgroundService(app);
        Intent started = shadowOf(app).getNextStartedService();
        while (!SleepService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // startCommand(0, 1) passes no flags and start id 1, as a first start would.
        return Robolectric.buildService(SleepService.class, started).create().startCommand(0, 1).get();
    }

    /** The id of the wallpaper a keyguard shows, once it has loaded it. */
    private static int shownWallpaper(KeyguardActivity2 keyguard) throws Exception {
        // Waits until the view holds a Wallpaper, then asserts it with a message of its own, so a
        // timeout reports "no wallpaper shown".
        final ScrollImageView2 wallpaper = (ScrollImageView2) keyguard.findViewById(R.id.scroll_wallpaper);
        PluginJars.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wallpaper.getWallpaper() != null;
            }
        });
        assertNotNull("no wallpaper shown", wallpaper.getWallpaper());
        return wallpaper.getWallpaper().getId().intValue();
    }

    /** Runs the operations and downloads the app has started, as the system would, until done. */
    private void runServices(Callable<Boolean> done) throws Exception {
        // Each round takes every recorded service start, runs those for EsOPTService and
        // DownloadService in new instances, and drops all other starts. The rounds stop once done
        // holds, or after about 10 s.
        for (int i = 0; i < 200 && !done.call(); i++) {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
                if (EsOPTService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(EsOPTService.class, started).create().startCommand(0, 1);
                } else if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
                }
            }
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out", done.call());
    }

    /** A finger's double tap on the lock screen, below the clock. */
    private static void doubleTap(KeyguardActivity2 keyguard) {
        // Two down/up pairs at the centre, 70% down the screen. The downs are 100 ms apart (i / 2
        // * 100) and each up follows its down by 50 ms (i % 2 * 50). For i = 3, that gives a down
        // time of start + 100 and an event time of start + 150.
        View screen = keyguard.getWindow().getDecorView();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            long down = start + i / 2 * 100;
            MotionEvent touch = MotionEvent.obtain(down, down + i % 2 * 50, actions[i], screen.getWidth() / 2f, screen.getHeight() * 0.7f, 0);
            screen.dispatchTouchEvent(touch);
            touch.recycle();
        }
        idle();
    }

    /** The local wallpapers page (WallpaperFragment, in a plain host as no screen hosts it) lists the wallpaper. */
    private static void assertListedLocally(final int id) throws Exception {
        // commit() followed by executePendingTransactions attaches the page at once, so its view
        // and list exist on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallpaperFragment page = new WallpaperFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Its rows are
        // Cursors, and column 1 holds the id compared below.
        final ListAdapter rows = ((HeaderViewListAdapter) ((PullToRefreshColumnView) page.getView().findViewById(R.id.list))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < rows.getCount(); i++) {
                    if (((Cursor) rows.getItem(i)).getInt(1) == id) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Runs under zh-rCN, because the refusal message compared later is the app's text for that
     * locale.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void withRandomOnEachLockShowsTodaysOrAMarkedWallpaperAndSavingOneOfTodaysKeepsIt() throws Exception {
        startLockService();
        // Discards every recorded start so far, so runServices below runs only what the alarm
        // starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the operations started before
        }
        // on Wi-Fi, the daily alarm fetches today's wallpapers (op 16): the stand-in's newest day is wallpaper 1
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // An explicit intent, so the broadcast reaches RepeatingAlarm as the daily alarm would
        // deliver it.
        app.sendBroadcast(new Intent(app, RepeatingAlarm.class));
        idle();
        runServices(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadWallpaper(1) != null;
            }
        });
        // one marked for the lock screen, as the wallpaper screen sends its cropped picture (op 19)
        File crop = new File(app.getCacheDir(), "crop.png");
        FileOutputStream out = new FileOutputStream(crop);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Wallpaper marked = new Wallpaper();
        marked.setId(5);
        marked.setFeatured(true);
        marked.setRecommended(false);
        marked.setPreviewUrl(crop.getAbsolutePath());
        marked.setCreateTime(System.currentTimeMillis());
        EsOPTService.saveWallpaper(app, marked);
        runServices(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadWallpaper(5) != null;
            }
        });

        // each lock shows one of them; a double tap saves today's and keeps the marked one
        boolean saved = false;
        // Locks up to 40 times, because each lock picks a wallpaper at random. The loop ends early
        // once today's wallpaper has been saved and the marked one has been refused.
        for (int lock = 0; lock < 40 && (!saved || refused.isEmpty()); lock++) {
            closeKeyguards();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            KeyguardActivity2 keyguard = showKeyguard();
            // Only the first lock shows the guide. Its button must be pressed, or the guide would
            // stay over the screen.
            if (lock == 0) {
                // the first lock's guide, which the user closes
                keyguard.findViewById(R.id.btn_got_it).performClick();
            }
            final int id = shownWallpaper(keyguard);
            // (0: the default wallpaper, which the first run marks for the lock screen too)
            assertTrue(id + " is neither today's nor a marked one", id == 1 || id == 5 || id == 0);
            // Saving today's wallpaper clears its recommended flag. That change, and the success
            // toast, are how the save shows.
            if (id == 1 && !saved) {
                doubleTap(keyguard);
                runServices(new Callable<Boolean>() {
                    public Boolean call() {
                        return !ThemeRepository.loadWallpaper(1).isRecommended();
                    }
                });
                assertEquals(app.getString(R.string.tip_save_random_wallpaper_success), ShadowToast.getTextOfLatestToast());
                saved = true;
            } else if (id == 5 && refused.isEmpty()) {
                doubleTap(keyguard);
                runServices(new Callable<Boolean>() {
                    public Boolean call() {
                        return !refused.isEmpty() || ThemeRepository.loadWallpaper(5) == null;
                    }
                });
                assertNotNull("the marked wallpaper was deleted", ThemeRepository.loadWallpaper(5));
                assertTrue(new File(ThemeRepository.loadWallpaper(5).getPreviewUrl()).exists());
                assertEquals("当前壁纸正在使用无法删除", refused.get(0));
            }
        }
        assertTrue("today's wallpaper never showed", saved);
        assertFalse("the marked wallpaper never showed", refused.isEmpty());
        // After the save, wallpaper 1 must also appear on the local wallpapers page.
        assertListedLocally(1);

        // random off (the settings' toggle, whose store outlives the test): the lock shows the theme's wallpaper
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        settings.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        settings.getSupportFragmentManager().executePendingTransactions();
        // Clicking rl_random turns random wallpapers off, so the next lock must return to the
        // theme's wallpaper 9.
        settings.findViewById(R.id.rl_random).performClick();
        closeKeyguards();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(9, shownWallpaper(showKeyguard()));
    }

    @Test
    public void savingTheWallpaperInUseKeepsItsRowAndFile() throws Exception {
        // This is the preview file setUp wrote for wallpaper 9, the one in use.
        File shown = new File(app.getFilesDir(), "random.j");
        com.telvitia.creativelocker.base.Application.setApplyThemeJustNow(true);
        assertEquals(9, shownWallpaper(showKeyguard()));
        // Discards the recorded starts, so the operation waited on below is the one the save
        // broadcast starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the operations started before
        }
        app.sendBroadcast(new Intent("com.telvitia.mixlocker.action.plugin.save.wallpaper"));
        idle();
        // Waits until the service either refuses or deletes. The asserts below then require that
        // the row and the file both survived.
        PluginJars.runStartedOperation(new Callable<Boolean>() {
            public Boolean call() {
                return !refused.isEmpty() || ThemeRepository.loadWallpaper(9) == null;
            }
        });
        assertNotNull(ThemeRepository.loadWallpaper(9));
        assertTrue(shown.exists());
    }

    @Test
    public void theNewsDrawerLoadsTodaysBestAndATapOpensTheArticle() throws Exception {
        KeyguardActivity2 keyguard = showKeyguard();
        DrawerLayout drawers = (DrawerLayout) keyguard.findViewById(R.id.drawer_layout);
        // the drawer slides in frame by frame, as the screen draws it
        drawers.openDrawer(keyguard.findViewById(R.id.right_drawer));
        // Sixty 16 ms frames, about 960 ms. computeScroll advances the drawer's slide one step per
        // frame, which Robolectric would not draw by itself.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawers.computeScroll();
        }
        final ListView list = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) keyguard.findViewById(R.id.news_list)).getWrappedList();
        // At least three rows must load, and the request must have asked for page 1 of the day's
        // best list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
            }
        });
        assertTrue(requested("/api/cms/open/clib/best_of_day?pageNumber=1"));
        // A click on position 0 with no view must open a DailyNewsDialog that is showing.
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DailyNewsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aShakeCatchesAButterflyForTheMemberAndItsTapOpensIt() throws Exception {
        // Logs in first and keeps the member's energies, because the catch is shown by exactly one
        // more energy.
        final User before = logIn();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the keyguard is built, so the keyguard finds it when
        // it registers its listener.
        shadowOf(sensors).addSensor(accelerometer);
        showKeyguard();

        for (int i = 1; i <= 3; i++) {
            // Three readings of 25 on the x axis, 300 ms apart (timestamps in nanoseconds), form
            // the shake.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {25, 0, 0}).setTimestamp(i * 300000000L).build());
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadCurrentUser().getEnergies() == before.getEnergies() + 1;
            }
        });
        assertTrue(requested("/api/res/butterfly/catchBfly?_t="));

        app.sendBroadcast(new Intent("com.telvitia.mixlocker.action.plugin.butterfly.action_click"));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a logged-in member, the butterfly dialog loads page 11 and shows its share button.
        assertTrue(dialog instanceof ButterflyDialog);
        String page = shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/api/res/open/bfly/page/11"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void theMusicBoxPlaysTheMusicFolderAndFollowsThePlayerWhileTheLockShows() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        File[] songs = {new File(music, "a.mp3"), new File(music, "b.mp3")};
        for (File song : songs) {
            new FileOutputStream(song).close();
            // Each song is an empty file. Its registered media info gives a length of 180000 ms,
            // that is three minutes, and no preparation delay, so the shadow player can prepare
            // it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Records the shadow of every MediaPlayer created, so players.get(0) is the first player
        // the service built.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        KeyguardActivity2 keyguard = showKeyguard();
        MusicBox box = ((ScreenMenuBoard2) keyguard.findViewById(R.id.start_drawer)).getMusicBox();

        // play: the box's command starts the player service, which plays the first song
        box.getChildAt(1).performClick();
        Intent command = shadowOf(app).getNextStartedService();
        while (!"com.telvitia.creativelocker.music.musicservicecommand.togglepause".equals(command.getAction())) {
            command = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MediaPlaybackService.class, command).create().startCommand(0, 1);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(songs[0].getPath()), players.get(0).getDataSource());

        // while playing, the box shows pause; next and pause reach the running service
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        // With music marked active, two seconds of looper time let the box pick up the player's
        // state and switch its icon to pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageButton play = (ImageButton) box.getChildAt(1);
        // Drawables are compared through their constant state, because every getDrawable call may
        // return a new object.
        assertEquals(app.getResources().getDrawable(android.R.drawable.ic_media_pause).getConstantState(),
                play.getDrawable().getConstantState());
        app.sendBroadcast(new Intent("com.telvitia.creativelocker.music.musicservicecommand.next"));
        idle();
        // next reuses the same player for the second song, and it keeps playing.
        assertEquals(DataSource.toDataSource(songs[1].getPath()), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        app.sendBroadcast(new Intent("com.telvitia.creativelocker.music.musicservicecommand.pause"));
        idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
    }

    @Test
    public void sharingTheCurrentThemeGrantsTheMembersDailyShareCoins() throws Exception {
        final User before = logIn();
        KeyguardActivity2 keyguard = showKeyguard();
        // The board's share button must open a PinterestDialog. Its first list of targets is found
        // by searching the dialog's views.
        keyguard.findViewById(R.id.start_drawer).findViewById(R.id.btn_share).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PinterestDialog);
        ListView targets = find(dialog.getWindow().getDecorView(), ListView.class);
        assertNotNull(targets);
        // Picking the first target is enough. The server must then receive a dailyShareReward
        // request and credit the member with more coins.
        targets.performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadCurrentUser().getCoins() > before.getCoins();
            }
        });
        assertTrue(requested("/api/uc/trade/service/dailyShareReward?_t="));
    }
}
