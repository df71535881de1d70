/*
 * Robolectric tests for ThemePreviewActivity, opened with the themes from the API server's first
 * page and a position, in either online or local mode. Robolectric only records started services,
 * so operation() and runService() take the EsOPTService intent a screen started, check its op and
 * run the service by hand. firstRun() and download() chain those steps to put the bundled and
 * downloaded themes on the device. click() and confirm() idle the main looper, so the toasts,
 * dialogs and intents the screen posts are visible to the next assertion. The tests cover liking,
 * download and apply up to the lock screen, the local page's pictures through a parcelled intent,
 * refusals on the built-in and current theme, a failed apply, and deletion.
 */
package com.telvitia.creativelocker.activity.theme;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.columnList;
import static com.telvitia.creativelocker.activity.StoreScreens.fragment;
import static com.telvitia.creativelocker.activity.StoreScreens.items;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static com.telvitia.creativelocker.activity.theme.ThemeListsTest.requested;
import static com.telvitia.creativelocker.activity.theme.ThemeListsTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.keyguard.KeyguardActivity2;
import com.telvitia.creativelocker.keyguard.ScrollImageView2;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.service.EsOPTService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ThemePreviewActivity, opened the way the theme lists open it (DialogFactory.getThemeDetailIntent
 * with the themes and the position): like and download for online themes, apply and delete for
 * the local ones, and the rules on the built-in and the current theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {

    /**
     * BUILT_IN is the theme the first run installs, and TIME is the time plug-in that is expected
     * on the lock screen.
     */
    private static final String BUILT_IN = "com.telvitia.creativelocker.plugin.theme.wp.wlxk";
    private static final String TIME = "com.telvitia.creativelocker.plugin.time.s1";

    /**
     * Fully qualified because the app's own base Application class is imported under the same
     * simple name.
     */
    private android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        bindDownloadService();
    }

    /**
     * position indexes into themes; local chooses between the local mode (apply and delete) and
     * the online mode (like and download).
     */
    private ThemePreviewActivity preview(ArrayList<Theme> themes, int position, boolean local) {
        Intent intent = DialogFactory.getThemeDetailIntent(app);
        intent.putExtra("position", position);
        intent.putExtra("local", local);
        intent.putParcelableArrayListExtra("themes", themes);
        return Robolectric.buildActivity(ThemePreviewActivity.class, intent).setup().get();
    }

    private static void click(ThemePreviewActivity preview, int id) {
        preview.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog shown last (DialogFactory.createDialog). */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next operation the app asked EsOPTService for, or null. */
    private Intent operation() {
        // Started services of any other class are taken off the queue and dropped, so they cannot
        // be seen by a later call. Returns null once the queue is empty.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (EsOPTService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Runs the operation the screen asked EsOPTService for, as the service would. */
    private Intent runService(int op) {
        Intent intent = operation();
        // An intent without an op extra reads as 0 and fails the check against the op the caller
        // expects.
        assertEquals(op, intent.getIntExtra("op", 0));
        // Runs onStartCommand with flags 0 and startId 1 on the test thread, as the system would
        // after a start.
        Robolectric.buildService(EsOPTService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    private static String shownToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anOnlineThemeIsLikedOnceAndOneOnTheDeviceIsOfferedToApply() throws Exception {
        ArrayList<Theme> themes = served();
        final Theme theme = themes.get(1);
        ThemePreviewActivity preview = preview(themes, 1, false);
        Button like = (Button) preview.findViewById(R.id.btn_like);

        click(preview, R.id.btn_like);
        // The like request carries the theme id; the wait holds until exactly one such request is
        // logged.
        final String digg = "/api/res/open/theme/digg?id=" + theme.getId();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requested(digg) == 1;
            }
        });
        assertEquals(1, requested(digg));
        // The like is kept in the preferences under "like_" plus the package name, and the button
        // turns to the selected colour.
        assertTrue(Application.getPreferences().getBoolean("like_" + theme.getPackageName(), false));
        assertEquals(app.getResources().getColor(R.color.detail_selected_color), like.getCurrentTextColor());
        // taking the like back is kept on the device only
        click(preview, R.id.btn_like);
        // The default given to getBoolean is true, so this passes only if the key is actually
        // stored as false.
        assertFalse(Application.getPreferences().getBoolean("like_" + theme.getPackageName(), true));
        assertEquals(1, requested(digg));

        // a theme already on the device offers to apply it instead
        ThemeRepository.saveTheme(themes.get(0));
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals(View.GONE, preview.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_apply).getVisibility());
    }

    /**
     * The first run installs what the app bundles: the built-in theme and the time plug-in, the
     * built-in theme's preview and the default wallpaper.
     */
    private void firstRun() throws Exception {
        // Theme sync is queued as op 11 and wallpaper sync as op 20; each is run by hand right
        // after it is queued.
        EsOPTService.syncThemes(app);
        runService(11);
        EsOPTService.syncWallpapers(app);
        runService(20);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the repository returns the time plug-in for version argument
                // 1 and the built-in theme's preview.j file exists.
                return ThemeRepository.loadPluginIfNewer(TIME, 1) != null
                        && new File(Constants.themeDir + BUILT_IN, "preview.j").isFile();
            }
        });
    }

    /** The user downloads a store theme from its preview: the operation, then the download service. */
    private void download(ArrayList<Theme> themes, int position) throws Exception {
        // After the preparing toast, op 10 must be queued; the service it starts must be
        // DownloadService, which then runs until the repository holds the theme.
        final Theme theme = themes.get(position);
        ThemePreviewActivity online = preview(themes, position, false);

        click(online, R.id.btn_download);
        assertEquals(app.getString(R.string.tip_prepare_download_theme, theme.getName()), shownToast());
        runService(10);
        // the operation hands the package to the download service, which fetches and installs it
        final Intent[] download = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The assignment inside the condition keeps whatever service was started first;
                // the assertion after the wait checks that it is the download service.
                return (download[0] = shadowOf(app).getNextStartedService()) != null;
            }
        });
        assertEquals(DownloadService.class.getName(), download[0].getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download[0]).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadTheme(theme.getPackageName()) != null;
            }
        });
        // The download must have fetched the theme zip by its id, and the plug-in loader must find
        // a jar for the theme's package and version.
        assertTrue(requested("/creativeLocker/files/themes/" + theme.getId() + "/theme.zip") > 0);
        assertTrue(PluginLoader.getPluginJarPath(theme.getPackageName(), theme.getVersionCode()) != null);
    }

    @Test
    public void aDownloadedThemeIsListedOnTheLocalPageAndAppliedLaysOutTheTimePluginOnTheKeyguard() throws Exception {
        firstRun();
        ArrayList<Theme> themes = served();
        final Theme theme = themes.get(0);
        download(themes, 0);

        // the local page lists it with the built-in theme
        FragmentActivity host = ThemeListsTest.pagerHost();
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        final MultiColumnListView list = columnList(fragment(host, 1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two items are expected: the built-in theme from the first run and the downloaded
                // theme.
                return items(list) != null && items(list).getCount() == 2;
            }
        });
        int position = position(list, theme.getPackageName());
        assertTrue("not listed", position >= 0);

        // its cell shows the thumbnail the download unpacked
        final File dir = new File(Constants.themeDir + File.separator + theme.getPackageName());
        final ImageView cell = (ImageView) cell(list, position).findViewById(R.id.iv_thumb);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The cell must show the thumbnail.j that the download unpacked into the theme's
                // directory.
                return AppHost.shown(cell).equals(AppHost.size(new File(dir, "thumbnail.j").getPath()));
            }
        });
        assertEquals(AppHost.size(new File(dir, "thumbnail.j").getPath()), AppHost.shown(cell));

        // a tap on it opens it in the preview, which shows its picture and applies it
        tap(list, position);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("local", false));
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, opened).setup().get();
        final ViewPager pages = (ViewPager) preview.findViewById(R.id.view_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(pages).contains(AppHost.size(new File(dir, "source.j").getPath()));
            }
        });
        assertTrue(shown(pages).toString(), shown(pages).contains(AppHost.size(new File(dir, "source.j").getPath())));
        click(preview, R.id.btn_apply);
        confirm();
        // Apply is queued as op 12; the current theme changes only once the service has run.
        runService(12);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return theme.getPackageName().equals(Application.getCurrentTheme());
            }
        });
        assertEquals(theme.getPackageName(), Application.getCurrentTheme());

        // the lock screen lays the theme out, the time plug-in in its slot, over its wallpaper
        final KeyguardActivity2 keyguard = Robolectric.buildActivity(KeyguardActivity2.class,
                new Intent(app, KeyguardActivity2.class)).setup().get();
        final ScrollImageView2 wallpaper = (ScrollImageView2) keyguard.findViewById(R.id.scroll_wallpaper);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // && binds tighter than ||, so the wait ends when the layout and the wallpaper are
                // both present, or when the keyguard is finishing; in the second case the
                // assertions below fail.
                return ((ViewGroup) keyguard.findViewById(R.id.theme_root)).getChildCount() > 0
                        && wallpaper.getWallpaper() != null || keyguard.isFinishing();
            }
        });
        PluginView time = timePlugin(keyguard.findViewById(R.id.theme_root));
        assertNotNull("no time plug-in on the keyguard", time);
        // The date view is looked up by name in the time plug-in's own package, and its text must
        // be today's date as "MM/dd EEEE" in the default locale.
        TextView date = (TextView) time.findViewById(time.getResources().getIdentifier("tv_date", "id", TIME));
        assertEquals(new SimpleDateFormat("MM/dd EEEE").format(new Date()), date.getText().toString());
        // The wallpaper shown must be the one the repository pairs with the applied theme.
        assertEquals(ThemeRepository.loadWallpaperForTheme(theme.getPackageName()).getId(), wallpaper.getWallpaper().getId());
    }

    @Test
    public void theLocalPageShowsEveryThemesPictureAndOpensOneThroughAParcelledIntent() throws Exception {
        firstRun();
        ArrayList<Theme> themes = served();
        download(themes, 0);
        download(themes, 2);
        FragmentActivity host = ThemeListsTest.pagerHost();
        ((ViewPager) host.findViewById(R.id.view_pager)).setCurrentItem(1);
        final View page = fragment(host, 1).getView();
        final MultiColumnListView list = columnList(fragment(host, 1));
        // every cell, the built-in theme's too, shows its picture and no spinner
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three cells are expected: the built-in theme and the two downloads. The wait
                // holds until each cell shows the picture its row points at.
                boolean shown = items(list) != null && items(list).getCount() == 3;
                for (int i = 0; shown && i < 3; i++) {
                    shown = AppHost.shown((ImageView) cell(list, i).findViewById(R.id.iv_thumb)).equals(thumbnail(list, i));
                }
                return shown;
            }
        });
        for (int i = 0; i < 3; i++) {
            assertNotEquals("none", thumbnail(list, i));
            assertEquals(thumbnail(list, i), AppHost.shown((ImageView) cell(list, i).findViewById(R.id.iv_thumb)));
            // Once the picture is shown, neither progress view may be visible.
            assertFalse(cell(list, i).findViewById(R.id.ps).isShown());
            assertFalse(cell(list, i).findViewById(R.id.progressbar).isShown());
        }
        // A nonzero page height equal to the list's height shows that the list fills the page.
        assertTrue(page.getHeight() > 0);
        assertEquals(page.getHeight(), page.findViewById(R.id.list).getHeight());

        // the tapped built-in theme's intent, parcelled as the system delivers it, opens its preview
        tap(list, position(list, BUILT_IN));
        // Writing the intent to a parcel and reading it back reproduces delivery across processes,
        // so the Theme list must survive the round trip; the parcel is recycled once read.
        Parcel parcel = Parcel.obtain();
        shadowOf(host).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, delivered).setup().get();
        final ViewPager pages = (ViewPager) preview.findViewById(R.id.view_pager);
        final String picture = AppHost.size(Constants.themeDir + BUILT_IN + "/preview.j");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(pages).contains(picture);
            }
        });
        assertTrue(shown(pages).toString(), shown(pages).contains(picture));
    }

    /** The size of the picture a local page row points its cell at (thumbnail_path). */
    private static String thumbnail(MultiColumnListView list, int position) {
        // The local page's items are Cursor rows, and thumbnail_path is the column the cell loads
        // its picture from.
        Cursor row = (Cursor) items(list).getItem(position);
        return AppHost.size(row.getString(row.getColumnIndex("thumbnail_path")));
    }

    /** The position of a theme's row on the local page, -1 if not listed. */
    private static int position(MultiColumnListView list, String packageName) {
        // Every row is scanned and the last match is kept; -1 remains when no row has the package.
        int position = -1;
        for (int i = 0; i < items(list).getCount(); i++) {
            Cursor row = (Cursor) items(list).getItem(i);
            position = packageName.equals(row.getString(row.getColumnIndex("package_name"))) ? i : position;
        }
        return position;
    }

    /** The cell of an item of a multi-column list (two to a row). */
    private static View cell(MultiColumnListView list, int position) {
        // Two items share a row: the row index is the header count plus position / 2, less the
        // first visible position, and the column is position % 2. For example, position 3 with one
        // header and the list scrolled to the top gives child 2, column 1. Only visible rows can
        // be reached this way.
        View row = list.getChildAt(list.getHeaderViewsCount() + position / 2 - list.getFirstVisiblePosition());
        return ((ViewGroup) row).getChildAt(position % 2);
    }

    /** A finger's tap on an item's cell. */
    private static void tap(MultiColumnListView list, int position) {
        View row = (View) cell(list, position).getParent();
        // x lands in the middle of the left or right cell (25% or 75% of the row width) and y just
        // below the row's top. The DOWN event gives the list a touch point before performItemClick
        // reports the row's adapter position.
        float x = row.getLeft() + row.getWidth() * (position % 2 == 0 ? 0.25f : 0.75f);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, row.getTop() + 1, 0));
        list.performItemClick(row, list.getHeaderViewsCount() + position / 2, 0);
    }

    /** What the pages of a preview pager show. */
    private static List<String> shown(ViewPager pages) {
        List<String> pictures = new ArrayList<String>();
        // A ViewPager holds only the pages it has created around the current one, so this list may
        // be shorter than the themes.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pictures.add(AppHost.shown((ImageView) pages.getChildAt(i).findViewById(R.id.iv_pic)));
        }
        return pictures;
    }

    private static PluginView timePlugin(View view) {
        // A depth-first search that returns the first PluginView whose plug-in package is TIME;
        // the instanceof test in the loop condition stops at views that are not groups.
        if (view instanceof PluginView && TIME.equals(((PluginView) view).getPlugin().getPackageName())) {
            return (PluginView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PluginView found = timePlugin(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theBuiltInAndTheCurrentThemeAreNeitherDeletedNorAppliedAgain() throws Exception {
        // The built-in theme is put at index 0, which shifts the served themes by one. The current
        // theme is set to the theme at index 1, and the screen opens on it in local mode.
        ArrayList<Theme> themes = served();
        Theme builtIn = new Theme();
        builtIn.setPackageName(BUILT_IN);
        themes.add(0, builtIn);
        Application.setCurrentTheme(themes.get(1).getPackageName());
        ThemePreviewActivity preview = preview(themes, 1, true);

        click(preview, R.id.btn_apply);
        // Apply and delete on the current theme, then delete on the built-in theme, each only show
        // a toast.
        assertEquals(app.getString(R.string.toast_current_theme_has_applied), shownToast());
        click(preview, R.id.btn_delete);
        assertEquals(app.getString(R.string.toast_can_not_delete_current_theme), shownToast());
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(0);
        click(preview, R.id.btn_delete);
        assertEquals(app.getString(R.string.toast_can_not_delete_default_theme), shownToast());
        // No dialog was ever shown and no operation was queued in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(operation());
    }

    @Test
    public void aThemeWithoutItsPackageFileIsNotApplied() throws Exception {
        ArrayList<Theme> themes = served();
        // The theme is saved to the repository without a download, so its package file is missing
        // when the apply runs.
        ThemeRepository.saveTheme(themes.get(0));
        ThemePreviewActivity preview = preview(themes, 0, true);

        click(preview, R.id.btn_apply);
        confirm();
        // After the confirmation, the latest dialog is the wait dialog and it is still showing;
        // the applied-just-now flag is already set before op 12 runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Application.isApplyThemeJustNow());
        Intent apply = runService(12);
        // The apply operation names the theme through the theme_package extra.
        assertEquals(themes.get(0).getPackageName(), apply.getStringExtra("theme_package"));
        final String failed = app.getString(R.string.tip_apply_theme_failure);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.equals(shownToast());
            }
        });
        assertEquals(failed, shownToast());
        // The failed apply leaves the built-in theme as the current one.
        assertEquals(BUILT_IN, Application.getCurrentTheme());
        // the wait dialog the confirmation opened is closed again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDeletedThemeLeavesTheDeviceAndThePreview() throws Exception {
        ArrayList<Theme> served = served();
        ArrayList<Theme> themes = new ArrayList<Theme>();
        themes.add(served.get(0));
        themes.add(served.get(2));
        // Both themes are saved and the screen opens on the second. Delete is queued as op 13, and
        // after it the repository keeps only the first theme.
        ThemeRepository.saveTheme(themes.get(0));
        ThemeRepository.saveTheme(themes.get(1));
        final ThemePreviewActivity preview = preview(themes, 1, true);

        click(preview, R.id.btn_delete);
        confirm();
        runService(13);
        final String deleted = app.getString(R.string.tip_delete_theme_success);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return deleted.equals(shownToast());
            }
        });
        assertEquals(deleted, shownToast());
        assertNull(ThemeRepository.loadTheme(served.get(2).getPackageName()));
        assertEquals(served.get(0).getPackageName(), ThemeRepository.loadTheme(served.get(0).getPackageName()).getPackageName());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.view_pager);
        // The pager shrinks to the one remaining theme while the screen stays open and the dialog
        // closes.
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(preview.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
