/*
 * Test helpers that install the app's bundled plug-ins and built-in theme as a first run would,
 * and drive the keyguard's plug-ins. Robolectric only records startService calls, so each recorded
 * EsOPTService intent is taken off the application shadow and run through a freshly built service.
 * waitFor then polls for the expected effect, because the work may finish after startCommand
 * returns. The state involved lives outside this class: PluginLoader's process-wide loaders,
 * nineoldandroids' per-thread handler and the app's queue of started services. That is why reset
 * and resetAnimations run between tests, and why runStartedOperation follows right after the call
 * that starts its operation.
 */
package com.telvitia.creativelocker.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.service.EsOPTService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The plug-ins the app bundles (the time plug-in, the slider and the built-in theme that requires them),
 * installed as on the app's first run: EsOPTService's operation 11 prepares them from the app's
 * assets and records them. EsOPTService's started operations are run as the system would run them.
 */
public final class PluginJars {

    /**
     * The three bundled packages. They key PluginLoader's loaders, ThemeRepository's records and
     * the resource lookups inside each plug-in.
     */
    public static final String TIME = "com.telvitia.creativelocker.plugin.time.s1";
    public static final String THEME = "com.telvitia.creativelocker.plugin.theme.wp.wlxk";
    public static final String SLIDER = "com.telvitia.creativelocker.plugin.slider.s1";

    private PluginJars() {
    }

    /** Class loaders are process-wide: a new test starts without the last test's. */
    public static void reset() {
        // The key set is copied into a new list first, so removeLoaders gets its own list rather
        // than a view of the map it removes from.
        PluginLoader.removeLoaders(new ArrayList<String>(PluginLoader.getLoaders().keySet()));
    }

    /**
     * nineoldandroids (the plug-in's flip animation) keeps its frame handler and running animations
     * per thread, and Robolectric runs every test on the same main thread with a fresh message
     * queue: without this, the animations of a later test wait on the last test's handler.
     */
    public static void resetAnimations() throws Exception {
        ValueAnimator.clearAllAnimations();
        // Reflection reaches the private static ThreadLocal; removing this thread's value makes
        // the next animation create a handler on the current main looper.
        Field handler = ValueAnimator.class.getDeclaredField("sAnimationHandler");
        handler.setAccessible(true);
        ((ThreadLocal<?>) handler.get(null)).remove();
    }

    /**
     * The first run: operation 11 installs the bundled plug-ins, operation 20 the built-in theme's
     * preview and the default wallpaper. A wallpaper given is the built-in
     * theme's, recorded with it as a downloaded theme's is.
     */
    public static Theme installTheme(Wallpaper wallpaper) throws Exception {
        // With no wallpaper, nothing is saved ahead and the install alone records the theme. With
        // one, a theme record with id -1 and the theme's package is saved first, carrying that
        // wallpaper.
        if (wallpaper != null) {
            Theme theme = new Theme();
            theme.setId(-1);
            theme.setPackageName(THEME);
            theme.setWallpaper(wallpaper);
            ThemeRepository.saveTheme(theme);
        }
        // syncThemes only starts the operation. runStartedOperation runs it and waits until
        // loadPluginIfNewer(TIME, 1) returns a record.
        EsOPTService.syncThemes(RuntimeEnvironment.getApplication());
        runStartedOperation(new Callable<Boolean>() {
            public Boolean call() {
                // the time plug-in is recorded last
                return ThemeRepository.loadPluginIfNewer(TIME, 1) != null;
            }
        });
        // The second operation is awaited until preview.j exists in the theme's directory under
        // Constants.themeDir.
        EsOPTService.syncWallpapers(RuntimeEnvironment.getApplication());
        runStartedOperation(new Callable<Boolean>() {
            public Boolean call() {
                return new File(Constants.themeDir + THEME, "preview.j").isFile();
            }
        });
        Theme theme = ThemeRepository.loadTheme(THEME);
        assertNotNull("the built-in theme is not installed", theme);
        return theme;
    }

    /** Runs the EsOPTService operations started since, as the system would (the keyguard asks to apply its theme). */
    public static void runStartedOperations() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every start queued on the application shadow. Starts for other services are
        // consumed and dropped; EsOPTService ones each run through a newly built service.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (EsOPTService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(EsOPTService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the EsOPTService operation started last, on the service's own worker thread. */
    public static Intent runStartedOperation(Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Consumes one pending start from the application shadow; the two asserts fail at once
        // when there is none or it is for another service.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no operation started", started);
        assertEquals(EsOPTService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(EsOPTService.class, started).create().startCommand(0, 1);
        waitFor(done);
        return started;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 100 times with 50 ms sleeps, idling the main looper each time so posted
        // results are delivered. It returns without failing if done never holds, leaving that to
        // the caller's own asserts.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever the final poll's work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the plug-in of this package under view, or null. */
    public static PluginView findPlugin(View view, String packageName) {
        // Depth-first: the view itself is checked, then its children in order, and the first match
        // wins. A non-group view that doesn't match gives null.
        if (view instanceof PluginView && packageName.equals(((PluginView) view).getPlugin().getPackageName())) {
            return (PluginView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PluginView found = findPlugin(((ViewGroup) view).getChildAt(i), packageName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger on the keyguard's slider, moved up by distance pixels and lifted, as the window gets
     * it; returns the wallpaper's y while the finger is still down.
     */
    public static float dragSlider(Activity keyguard, float distance) throws Exception {
        // the keyguard hears the unlock intent once its receiver is registered, in the background
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.telvitia.mixlocker.action.unlock"));
            }
        });
        View slider = findPlugin(keyguard.findViewById(R.id.theme_root), SLIDER);
        assertNotNull("no slider on the keyguard", slider);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        // The touch point is the slider's centre in window coordinates: a 720×200 slider at (0,
        // 1500) is pressed at (360, 1600).
        float x = at[0] + slider.getWidth() / 2f;
        float y = at[1] + slider.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        keyguard.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four moves, 20 ms apart, each a quarter of the way: for distance 300 the finger goes
            // to y-75, y-150, y-225 and y-300.
            keyguard.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x, y - distance * step / 4, 0));
        }
        // Read before ACTION_UP, because after the release the wallpaper slides back or the
        // keyguard unlocks.
        float held = keyguard.findViewById(R.id.scroll_wallpaper).getY();
        keyguard.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y - distance, 0));
        // Idling runs the release handling posted to the main looper before the caller checks its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        return held;
    }
}
