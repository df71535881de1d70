package com.telvitia.creativelocker.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.service.EsOPTService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The plug-ins the app bundles (the time plug-in and the built-in theme that requires it),
 * installed as on the app's first run: EsOPTService's operation 11 prepares them from the app's
 * assets and records them. EsOPTService's started operations are run as the system would run them.
 */
public final class PluginJars {

    public static final String TIME = "com.telvitia.creativelocker.plugin.time.s1";
    public static final String THEME = "com.telvitia.creativelocker.plugin.theme.wp.wlxk";

    private PluginJars() {
    }

    /** Class loaders are process-wide: a new test starts without the last test's. */
    public static void reset() {
        PluginLoader.removeLoaders(new ArrayList<String>(PluginLoader.getLoaders().keySet()));
    }

    /**
     * nineoldandroids (the plug-in's flip animation) keeps its frame handler and running animations
     * per thread, and Robolectric runs every test on the same main thread with a fresh message
     * queue: without this, the animations of a later test wait on the last test's handler.
     */
    public static void resetAnimations() throws Exception {
        ValueAnimator.clearAllAnimations();
        Field handler = ValueAnimator.class.getDeclaredField("sAnimationHandler");
        handler.setAccessible(true);
        ((ThreadLocal<?>) handler.get(null)).remove();
    }

    /**
     * The first run: operation 11 installs the bundled plug-ins. A wallpaper given is the built-in
     * theme's, recorded with it as a downloaded theme's is.
     */
    public static Theme installTheme(Wallpaper wallpaper) throws Exception {
        if (wallpaper != null) {
            Theme theme = new Theme();
            theme.setId(-1);
            theme.setPackageName(THEME);
            theme.setWallpaper(wallpaper);
            ThemeRepository.saveTheme(theme);
        }
        EsOPTService.syncThemes(RuntimeEnvironment.getApplication());
        runStartedOperation(new Callable<Boolean>() {
            public Boolean call() {
                // the time plug-in is recorded last
                return ThemeRepository.loadPluginIfNewer(TIME, 1) != null;
            }
        });
        Theme theme = ThemeRepository.loadTheme(THEME);
        assertNotNull("the built-in theme is not installed", theme);
        return theme;
    }

    /** Runs the EsOPTService operations started since, as the system would (the keyguard asks to apply its theme). */
    public static void runStartedOperations() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (EsOPTService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(EsOPTService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the EsOPTService operation started last, on the service's own worker thread. */
    public static Intent runStartedOperation(Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no operation started", started);
        assertEquals(EsOPTService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(EsOPTService.class, started).create().startCommand(0, 1);
        waitFor(done);
        return started;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
