/*
 * Tests the manifest's package receivers by sending them package events through AppHost and
 * checking what each event changes. Each event is checked in three places: the stored theme, the
 * current theme and weather settings, and the broadcasts the receivers send. Theme packages are
 * installed with ThemeApk before their events, because a theme package that is not installed is
 * not stored. packageEvent takes from the shadow only the broadcasts sent during one event, so
 * each check sees that event alone.
 */
package com.telvitia.creativelocker.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.activity.locker.ThemeApk;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Package events as the system sends them to the receivers the manifest declares: a theme
 * package is registered or dropped, every package change is passed on to the app screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
    }

    /** A package event as the system sends it; returns the broadcasts the receivers sent. */
    private List<Intent> packageEvent(String action, String pkg) {
        int before = shadowOf(app).getBroadcastIntents().size();
        assertEquals(2, AppHost.packageEvent(action, pkg));
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        // subList is a view over the shadow's list, so it is copied into a list of its own.
        return new ArrayList<Intent>(all.subList(before, all.size()));
    }

    /**
     * Returns the first broadcast with the given action, or null. Callers that read extras from
     * the result straight away throw NullPointerException when the receivers sent no such
     * broadcast.
     */
    private static Intent sent(List<Intent> intents, String action) {
        for (Intent i : intents) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void anInstalledThemeIsRegisteredAndItsRemovalDropsIt() throws Exception {
        // Installs a package whose config names the theme and points its wallpaper at a 720 by
        // 1280 image.
        String pkg = new ThemeApk("com.telvitia.creativelocker.theme.dusk")
                .config("<Theme name=\"Dusk\" style=\"09\"/><Wallpaper src=\"@drawable/sky\"/>")
                .image("sky", 720, 1280, 0xff334466).install(app);

        List<Intent> added = packageEvent(Intent.ACTION_PACKAGE_ADDED, pkg);
        Theme stored = ModelHelper.selectThemeByPackage(pkg);
        assertNotNull(stored);
        assertEquals("Dusk", stored.getName());
        Intent change = sent(added, LockConsts.INTENT_ACTION_THEME_CHANGE);
        assertEquals("add", change.getStringExtra("action"));
        assertEquals(pkg, change.getStringExtra("package"));
        // On an install, the receivers also broadcast the package wrapped as an App parcelable.
        assertEquals(pkg, ((App) sent(added, LockConsts.INTENT_ACTION_APP_APK_DOWNLOAD)
                .getParcelableExtra("app")).getPackageName());
        assertNotNull(sent(added, "com.telvitia.crativelocker.intent.action.package_changed"));

        // Making this the current theme first checks that its removal resets the current theme to
        // the default package.
        SettingUtils.setCurTheme(pkg);
        List<Intent> removed = packageEvent(Intent.ACTION_PACKAGE_REMOVED, pkg);
        assertNull(ModelHelper.selectThemeByPackage(pkg));
        assertEquals("delete", sent(removed, LockConsts.INTENT_ACTION_THEME_CHANGE).getStringExtra("action"));
        assertEquals("com.telvitia.idealocker.theme.default", SettingUtils.getCurTheme());
    }

    @Test
    public void aReplacedThemeIsRewrittenAndOtherPackagesAreNotThemes() throws Exception {
        String pkg = new ThemeApk("com.telvitia.creativelocker.theme.dawn")
                .config("<Theme name=\"Dawn\" style=\"09\"/>").install(app);
        // A replace event alone rewrites the stored theme and reports the change as "replace".
        List<Intent> replaced = packageEvent(Intent.ACTION_PACKAGE_REPLACED, pkg);
        assertEquals("replace", sent(replaced, LockConsts.INTENT_ACTION_THEME_CHANGE).getStringExtra("action"));
        assertEquals("Dawn", ModelHelper.selectThemeByPackage(pkg).getName());

        // a theme-named package that is not installed is no theme: nothing stored, no change sent
        List<Intent> ghost = packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.telvitia.creativelocker.theme.ghost");
        assertNull(ModelHelper.selectThemeByPackage("com.telvitia.creativelocker.theme.ghost"));
        assertNull(sent(ghost, LockConsts.INTENT_ACTION_THEME_CHANGE));

        // Other packages still produce the general package change broadcast, only without a theme
        // change.
        List<Intent> other = packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        assertNull(sent(other, LockConsts.INTENT_ACTION_THEME_CHANGE));
        assertNotNull(sent(other, "com.telvitia.crativelocker.intent.action.package_changed"));
    }

    @Test
    public void updatingTheCurrentThemeKeepsItChosen() throws Exception {
        String pkg = new ThemeApk("com.telvitia.creativelocker.theme.noon")
                .config("<Theme name=\"Noon\" style=\"09\"/>").install(app);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, pkg);
        SettingUtils.setCurTheme(pkg);

        // an update, as the system announces it: removed and added while replacing, then replaced
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_REPLACED}) {
            Intent event = new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, true);
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(event, 0)) {
                app.sendBroadcast(new Intent(event).setClassName(app, receiver.activityInfo.name));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The current theme must survive the removal step of the update.
        assertEquals(pkg, SettingUtils.getCurTheme());
        assertEquals("Noon", ModelHelper.selectThemeByPackage(pkg).getName());
    }

    @Test
    public void theWeatherPackageTurnsTheWeatherAnimationOnAndOff() throws Exception {
        // Set to "0" first, so the "1" afterwards can only come from the install event.
        SettingUtils.setWeatherAnim("0");
        List<Intent> added = packageEvent(Intent.ACTION_PACKAGE_ADDED, LockConsts.WEATHER_PACKAGE);
        assertEquals("1", SettingUtils.getWeatherAnim());
        assertNotNull(sent(added, LockConsts.INTENT_ACTION_WEATHER_WIDGET_CHANGED));
        // Removing the same package turns the weather setting back to "0".
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, LockConsts.WEATHER_PACKAGE);
        assertEquals("0", SettingUtils.getWeatherAnim());
    }
}
