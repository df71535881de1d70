/*
 * Robolectric tests of EsOPTService's apply-theme operation: each starts the operation and runs it
 * with PluginJars.runStartedOperation. The first test then checks the open loaders, the current
 * theme, the plug-ins recorded with the theme and the two wallpaper starts the operation queues.
 * The second checks that a theme that is not installed, or whose jar is damaged, is refused with
 * one setting string reported to listeners. Nothing is installed in setUp, and each test begins
 * and ends with PluginJars.reset so no loaders carry over.
 */
package com.telvitia.creativelocker.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telvitia.creativelocker.api.model.Plugin;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.service.ServiceEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PluginJars.reset();
    }

    @After
    public void tearDown() {
        PluginJars.reset();
    }

    @Test
    public void applyingAThemeOpensItsAndItsPluginsClassLoadersAppliesItsWallpaperAndMakesItCurrent() throws Exception {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(7);
        wallpaper.setPreviewUrl(new File(app.getFilesDir(), "wallpaper.j").getAbsolutePath());
        // Wallpaper 7 is saved first, with a preview path in the app's files directory, so
        // installTheme can record it with the theme.
        ThemeRepository.saveWallpaper(wallpaper);
        // installTheme consumes its own operations, so the apply request below is the only start
        // pending.
        PluginJars.installTheme(wallpaper);

        // the built-in theme is current from the first run on: applying it opens its loaders
        EsOPTService.applyTheme(app, PluginJars.THEME);
        // getAllStartedServices counts the follow-up starts without consuming them, so they can
        // still be read in order below.
        PluginJars.runStartedOperation(new Callable<Boolean>() {
            public Boolean call() {
                // its last step: the two wallpaper operations below
                return shadowOf(app).getAllStartedServices().size() == 2;
            }
        });

        assertEquals(PluginJars.THEME, com.telvitia.creativelocker.base.Application.getCurrentTheme());
        assertTrue(PluginLoader.hasLoader(PluginJars.THEME));
        assertTrue(PluginLoader.hasLoader(PluginJars.TIME));
        assertTrue(PluginLoader.hasLoader(PluginJars.SLIDER));
        // the plug-ins the theme requires are now recorded with it
        Set<String> plugins = new HashSet<String>();
        for (Plugin plugin : ThemeRepository.loadPlugins(PluginJars.THEME)) {
            plugins.add(plugin.getPackageName());
        }
        assertEquals(new HashSet<String>(Arrays.asList(PluginJars.TIME, PluginJars.SLIDER)), plugins);
        // and its wallpaper is applied, after the current theme's is taken off
        Intent applyWallpaper = shadowOf(app).getNextStartedService();
        // The default here is true, so an absent extra fails the check rather than passing.
        assertFalse(applyWallpaper.getBooleanExtra("apply", true));
        applyWallpaper = shadowOf(app).getNextStartedService();
        // The second start carries op 15 and the saved wallpaper's id 7; its apply default is
        // false, so again only a real true passes.
        assertEquals(15, applyWallpaper.getIntExtra("op", 0));
        assertEquals(7, applyWallpaper.getIntExtra("wallpaper_id", 0));
        assertTrue(applyWallpaper.getBooleanExtra("apply", false));
    }

    @Test
    public void aThemeThatIsNotInstalledOrWhoseJarIsDamagedIsNotApplied() throws Exception {
        // Collects each setting string the listener hears, each followed by ';', so a single event
        // reads as that string plus one ';'.
        final StringBuilder heard = new StringBuilder();
        ServiceEventListener listener = new ServiceEventListener() {
            @Override
            public void onThemeSettingChanged(Theme theme, String setting) {
                heard.append(setting).append(';');
            }
        };
        // The listener is registered statically on EsOPTService, so the finally block removes it
        // even when an assertion fails.
        EsOPTService.addListener(listener);
        try {
            // Applied before anything is installed in this test, so the service reports a setting
            // instead of applying the theme.
            EsOPTService.applyTheme(app, PluginJars.THEME);
            PluginJars.runStartedOperation(heardSomething(heard));
            assertEquals("没有找到主题;", heard.toString());

            PluginJars.installTheme(null);
            // Appending one byte to the theme's version-1 jar damages it; the install just above
            // makes sure the file exists.
            FileOutputStream damage = new FileOutputStream(PluginLoader.getPluginJarPath(PluginJars.THEME, 1), true);
            damage.write(1);
            damage.close();
            // Cleared so the next assertion sees only the second event.
            heard.setLength(0);
            EsOPTService.applyTheme(app, PluginJars.THEME);
            PluginJars.runStartedOperation(heardSomething(heard));
            assertEquals("没有找可运行的主题文件;", heard.toString());

            // Neither refusal leaves a loader open for the theme or its time plug-in.
            assertFalse(PluginLoader.hasLoader(PluginJars.THEME));
            assertFalse(PluginLoader.hasLoader(PluginJars.TIME));
        } finally {
            EsOPTService.removeListener(listener);
        }
    }

    /**
     * Poll condition for runStartedOperation: the operation has reported at least one event.
     */
    private static Callable<Boolean> heardSomething(final StringBuilder heard) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return heard.length() > 0;
            }
        };
    }
}
