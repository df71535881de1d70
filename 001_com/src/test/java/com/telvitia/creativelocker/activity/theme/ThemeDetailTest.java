/*
 * Robolectric tests for ThemeDetailActivity, opened with the type, position and themes extras
 * against the content server that AppHost records requests for. served() fetches the online list
 * and builds Theme objects the way the list screens do, and byId picks one by id. detail() builds
 * the screen around that list. install() plays the installer's part on a downloaded archive, and
 * fromLocalPage() reaches the screen through the store's local tab. The tests cover like,
 * download, install and apply of an online theme, a failed and a paid download, the no-network
 * case, and the built-in theme's delete refusal.
 */
package com.telvitia.creativelocker.activity.theme;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.columnList;
import static com.telvitia.creativelocker.activity.StoreScreens.confirm;
import static com.telvitia.creativelocker.activity.StoreScreens.fragment;
import static com.telvitia.creativelocker.activity.StoreScreens.items;
import static com.telvitia.creativelocker.activity.StoreScreens.tapFirst;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.adapter.ListBaseAdapter;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // The download service is bound in setUp, before any screen exists, so download clicks in
        // every test run with it bound.
        bindDownloadService();
    }

    /** The served themes of the whole online list, as the list screens make them. */
    private static ArrayList<Theme> served() throws Exception {
        // These are the same request parameters the online list uses, and Theme.makeAll_2 builds
        // the objects the same way, so the ids and package names match what the screens hold.
        JSONArray themes = AppHost.get("system/loadOnlineThemes.do?start=0&count=20&ctg=-1&boutique=9")
                .getJSONArray("themes");
        return Theme.makeAll_2(themes);
    }

    /**
     * A linear search by id. A missing id fails the test with an AssertionError instead of
     * returning null, so callers never get null.
     */
    private static Theme byId(List<Theme> themes, long id) {
        for (Theme theme : themes) {
            if (theme.getId() == id) {
                return theme;
            }
        }
        throw new AssertionError("no theme " + id);
    }

    /**
     * position is the index of shown in themes, so shown must be in the list or the screen
     * receives -1. The type values these tests use are 3 for the online themes and 1 for the local
     * list.
     */
    private Activity detail(int type, ArrayList<Theme> themes, Theme shown) {
        Intent intent = ActivityHelper.getThemeDetailIntent(app);
        intent.putExtra("type", type);
        intent.putExtra("position", themes.indexOf(shown));
        intent.putParcelableArrayListExtra("themes", themes);
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    /**
     * This is a substring match over the whole request log, including requests made before the
     * current step, so a single match anywhere is enough.
     */
    private static boolean requested(String part) {
        for (String request : AppHost.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the installer and the system do with the downloaded package: put it on the device, then
     * tell the receivers the manifest declares for a new package.
     */
    private void install(File apk) throws Exception {
        // Reading the real downloaded archive gives the installed package its actual name and
        // version rather than values made up by the test.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        // Both source dirs point at the downloaded file, so the app can open the package's
        // resources and preview from there.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // as ThemeApk's packages are installed: the app may load the theme's code (uid 0)
        info.applicationInfo.uid = 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The PACKAGE_ADDED event is sent only after the package manager holds the package, so
        // receivers that query it find it.
        AppHost.packageEvent(Intent.ACTION_PACKAGE_ADDED, info.packageName);
    }

    /** The detail screen that a tap on the first theme of the store's local page opens. */
    private Activity fromLocalPage() throws Exception {
        // Opens the store, switches to its local tab and waits until that page's adapter has real
        // data before anything is tapped.
        FragmentActivity store = Robolectric.buildActivity(ThemeActivity.class, ActivityHelper.getThemeIntent(app))
                .setup().get();
        store.findViewById(R.id.tv_local).performClick();
        final MultiColumnListView local = columnList(fragment(store, 1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListBaseAdapter) items(local)).getRealDataSize() > 0;
            }
        });
        // Empties the application's started-activity queue, so the next intent read afterwards is
        // the one the tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        tapFirst(local);
        // The intent the tap produced is built into a real activity, so the detail screen gets
        // exactly the extras the local page put in.
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
    }

    @Test
    public void onlineThemeIsLikedDownloadedInstalledAndApplied() throws Exception {
        ArrayList<Theme> themes = served();
        final Theme theme = byId(themes, 1);
        Activity detail = detail(3, themes, theme);
        // Before the download, an online theme offers download and hides apply.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_menu_download).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ly_menu_apply).getVisibility());

        // The like (ding) button must show the success toast and send propTheme for this package.
        detail.findViewById(R.id.ly_menu_ding).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.toast_ding_suc).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(app.getString(R.string.toast_ding_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(requested("system/propTheme.do?package=" + theme.getPackageName()));

        detail.findViewById(R.id.ly_menu_download).performClick();
        // The archive is expected at DOWNLOAD_PATH/name-versionName.apk; for a theme named A with
        // version 1.0 that is A-1.0.apk.
        final File apk = new File(LockConsts.DOWNLOAD_PATH + "/" + theme.getName() + "-" + theme.getVersionName() + ".apk");
        final String done = app.getString(R.string.theme_download_suc, theme.getName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // After the success toast: the file is not empty, the download count was reported, and the
        // installer was asked to open the file as a package archive.
        assertTrue(apk.length() > 0);
        assertTrue(requested("system/upgradeThemeDownCount.do?package=" + theme.getPackageName()));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Only the most recent broadcast is checked, so the download announcement must be the last
        // one the app sent.
        Intent downloaded = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.telvitia.idealocker.themeapkdownload", downloaded.getAction());
        assertEquals(apk.getPath(), new File(downloaded.getStringExtra("apkPath")).getPath());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the theme id plus 10000; for theme 1 that is 10001.
        assertNotNull(shadowOf(nm).getNotification(theme.getId().intValue() + 10000));

        // once the installer has put the package on the device, the menu offers to apply it
        install(apk);
        // A fresh screen is built after the install, so its menu is set up with the package now
        // present and offers apply.
        Activity again = detail(3, themes, theme);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ly_menu_apply).getVisibility());
        // the local page lists it; its detail shows the package's own preview and applies it
        Activity local = fromLocalPage();
        // The first theme on the local page must be the package just installed.
        assertEquals(theme.getPackageName(), ((Theme) local.getIntent().getParcelableArrayListExtra("themes").get(0))
                .getPackageName());
        ViewPager pages = (ViewPager) local.findViewById(R.id.view_pager);
        assertNotNull(((ImageView) pages.getChildAt(0).findViewById(R.id.iv_pic)).getDrawable());
        local.findViewById(R.id.ly_local_menu_apply).performClick();
        // Accepts the confirmation dialog that the apply button opens.
        confirm();
        assertEquals(theme.getPackageName(), SettingUtils.getCurTheme());
        // and the lock screen is asked for at once, with the new theme
        List<String> started = new ArrayList<String>();
        // Empties the started-service queue and records the class names; if SleepService is
        // missing, the assertion message lists what was started instead.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains("com.telvitia.creativelocker.service.SleepService"));
    }

    @Test
    public void aWithdrawnThemeFailsToDownloadAndAPaidOneOpensTheMarket() throws Exception {
        ArrayList<Theme> themes = served();
        // The theme with id 4 is the failing one: an error toast, no file, and no download count,
        // while its notification (id plus 10000) is still posted.
        final Theme withdrawn = byId(themes, 4);
        Activity detail = detail(3, themes, withdrawn);
        detail.findViewById(R.id.ly_menu_download).performClick();
        final String failed = app.getString(R.string.theme_download_error, withdrawn.getName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(new File(LockConsts.DOWNLOAD_PATH + "/" + withdrawn.getName() + "-" + withdrawn.getVersionName()
                + ".apk").exists());
        assertFalse(requested("upgradeThemeDownCount.do?package=" + withdrawn.getPackageName()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(withdrawn.getId().intValue() + 10000));

        // The theme with id 6 is not free, so its download button opens a VIEW intent whose data
        // ends with the package name instead of downloading.
        Theme paid = byId(themes, 6);
        assertFalse(paid.isFree());
        Activity paidDetail = detail(3, themes, paid);
        paidDetail.findViewById(R.id.ly_menu_download).performClick();
        Intent market = shadowOf(paidDetail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().endsWith(paid.getPackageName()));
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        ArrayList<Theme> themes = served();
        Theme theme = byId(themes, 3);
        Activity detail = detail(3, themes, theme);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection; the unchanged request count
        // shows that no request went out.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = AppHost.requests().size();
        detail.findViewById(R.id.ly_menu_download).performClick();
        assertEquals(app.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHost.requests().size());
    }

    @Test
    public void theBuiltInThemeCannotBeDeleted() throws Exception {
        ArrayList<Theme> local = new ArrayList<Theme>();
        // Local mode (type 1) with only the built-in theme: delete shows the refusal toast, starts
        // no activity and leaves the screen open.
        local.add(LockUtils.getSysDefaultThemeFull(app));
        Activity detail = detail(1, local, local.get(0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_local_menu).getVisibility());
        detail.findViewById(R.id.ly_local_menu_delete).performClick();
        assertEquals(app.getString(R.string.toast_can_not_delete_default_theme), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
