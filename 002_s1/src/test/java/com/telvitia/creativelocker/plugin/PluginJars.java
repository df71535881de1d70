package com.telvitia.creativelocker.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;
import com.telvitia.creativelocker.api.model.Plugin;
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
 * The jars this module's build made (the time plug-in and the test theme that requires it), put
 * in place the way the app installs downloaded ones: prepared into the run folder and recorded in
 * the repository. EsOPTService's started operations are run as the system would run them.
 */
public final class PluginJars {

    public static final String TIME = "com.telvitia.creativelocker.plugin.time.s1";
    public static final String THEME = "com.telvitia.creativelocker.plugin.theme.s1test";

    private PluginJars() {
    }

    public static String builtJar(String packageName) {
        return System.getProperty("plugins.dir") + "/" + packageName + "_1.jar";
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

    public static Theme installTheme(Wallpaper wallpaper) {
        Plugin time = new Plugin();
        time.setId(-1);
        time.setPackageName(TIME);
        time.setVersionCode(1);
        time.setExtraInfo(PluginLoader.preparePlugin(TIME, 1, builtJar(TIME)));
        assertNotNull(time.getExtraInfo());
        ThemeRepository.savePlugin(time);

        Theme theme = new Theme();
        theme.setId(-1);
        theme.setPackageName(THEME);
        theme.setVersionCode(1);
        theme.setName("S1 test theme");
        theme.setWallpaper(wallpaper);
        theme.setSignature(PluginLoader.preparePlugin(THEME, 1, builtJar(THEME)));
        assertNotNull(theme.getSignature());
        ThemeRepository.saveTheme(theme);
        return theme;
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
