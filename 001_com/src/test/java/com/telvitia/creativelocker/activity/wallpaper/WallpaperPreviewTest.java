/*
 * Tests the local wallpaper list (WallpaperFragment) and the preview it opens
 * (WallpaperPreviewActivity), with stored rows made by store from tiny fake files. Changes to the
 * rotation and deletes go out as intents to EsOPTService, which Robolectric only records;
 * runService takes the latest one and runs it, so each tap is followed by runService before its
 * outcome is checked. preview opens the list in a fresh host, polls until it shows the expected
 * count, taps a row and builds the preview from the recorded intent, and keeps the list in a field
 * so later checks see it update. One test goes through the online pager and the crop screen to
 * store a served wallpaper.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import static com.telvitia.creativelocker.activity.StoreScreens.items;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshColumnView;
import com.huewu.pla.lib.MultiColumnListView;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.user.ImageCropActivity;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperFragment;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.service.EsOPTService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The local wallpapers (WallpaperFragment over EsProvider) and their preview: the random rotation
 * of at most 10, and delete, each through EsOPTService. No screen of the app hosts
 * WallpaperFragment (its pager adapter has no host), so a plain FragmentActivity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {

    /**
     * The application, used to read recorded services and toast strings.
     */
    private Application app;
    /**
     * Set by preview and read by mark and the list checks, so those helpers only work after
     * preview has run.
     */
    private MultiColumnListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // the app's database outlives a test (its helper is static): each test starts from none
        for (int id = 1; id <= 11; id++) {
            // Ids 1 to 11 cover every id these tests store or load.
            ThemeRepository.deleteWallpaper(id);
        }
    }

    /** A wallpaper kept on the device: its picture and thumbnail files and its row. */
    private Wallpaper store(int id, boolean inRotation) throws Exception {
        // Each wallpaper gets its own folder, so deleting one never removes another's files.
        File dir = new File(app.getFilesDir(), "wallpapers/" + id);
        dir.mkdirs();
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        // The preview URL gets the wallpaper file and the detail URL the thumbnail file; both are
        // local paths.
        wallpaper.setPreviewUrl(write(new File(dir, "wallpaper.j")));
        wallpaper.setDetailUrl(write(new File(dir, "thumbnail.j")));
        wallpaper.setWidth(480);
        wallpaper.setHeight(800);
        // Featured marks the wallpaper as in the random rotation.
        wallpaper.setFeatured(inRotation);
        wallpaper.setCreateTime(System.currentTimeMillis());
        ThemeRepository.saveWallpaper(wallpaper);
        return wallpaper;
    }

    private static String write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Three bytes, not a real picture; only existence matters in the tests that use these
        // files.
        out.write(new byte[] {1, 2, 3});
        out.close();
        return file.getAbsolutePath();
    }

    /** The local list as it shows the stored wallpapers; a tap on index opens its preview. */
    private WallpaperPreviewActivity preview(final int count, int index) throws Exception {
        // A new host per call, so preview can be called again in one test and shows the current
        // rows.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallpaperFragment fragment = new WallpaperFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        list = ((PullToRefreshColumnView) fragment.getView().findViewById(R.id.list)).getRefreshableView();
        // The list loads from the database after the fragment is added, so the row count is polled
        // for.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(list).getCount() == count;
            }
        });
        assertEquals(count, items(list).getCount());
        // Header views come before the items, so the list position is the index plus the header
        // count.
        int position = list.getHeaderViewsCount() + index;
        // getChildAt counts from the first visible row, hence the offset.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview opens at the tapped index.
        assertEquals(index, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    /** Runs the operation the screen asked EsOPTService for. */
    private Intent runService() {
        // The latest recorded service start, which must be for EsOPTService.
        Intent op = shadowOf(app).getNextStartedService();
        assertEquals(EsOPTService.class.getName(), op.getComponent().getClassName());
        // Runs the recorded intent through a new service: create, then one start command with
        // flags 0 and start id 1.
        Robolectric.buildService(EsOPTService.class, op).create().startCommand(0, 1);
        return op;
    }

    private void waitForToast(final int text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls because the service's result toast can arrive after runService returns.
                return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /** The in-rotation mark of a row of the local list, as its adapter makes the row. */
    private View mark(int index) {
        // Builds a fresh row view from the adapter, with no view to reuse, so the mark reflects
        // the stored state.
        return items(list).getView(index, null, list).findViewById(R.id.iv_tip);
    }

    private static String apply(WallpaperPreviewActivity preview) {
        return ((Button) preview.findViewById(R.id.btn_apply)).getText().toString();
    }

    /** Whether a pager's page shows a picture (the app sets none for a failed load). */
    private static boolean shows(View page) {
        return !AppHost.shown((ImageView) page.findViewById(R.id.iv_pic)).equals("none");
    }

    @Test
    public void localListPreviewsTheTappedWallpaper() throws Exception {
        store(1, false);
        store(2, true);
        store(3, false);
        // Three rows shown; tapping index 0 previews the first stored, id 1.
        WallpaperPreviewActivity preview = preview(3, 0);
        ArrayList<Wallpaper> shown = preview.getIntent().getParcelableArrayListExtra("wallpapers");
        assertEquals(3, shown.size());
        assertEquals(1, shown.get(0).getId().intValue());
        // Id 2 was stored in rotation, and the intent carries that flag.
        assertTrue(shown.get(1).isFeatured());
        ViewPager pager = (ViewPager) preview.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(app.getString(R.string.preview_add_random), apply(preview));
        pager.setCurrentItem(1);
        // The apply button's label follows the current page: add for id 1, remove for id 2.
        assertEquals(app.getString(R.string.preview_remove_random), apply(preview));
    }

    @Test
    public void aServedWallpaperAppliedFromTheOnlinePagerIsPreviewedFromItsPictureNotItsZip() throws Exception {
        Category category = new Category();
        category.setId(1);
        // The online pager over category 1, starting at its first wallpaper.
        final WallpaperActvity online = Robolectric.buildActivity(WallpaperActvity.class,
                new Intent(app, WallpaperActvity.class).putExtra("category", category)).setup().get();
        final ViewPager pages = (ViewPager) online.findViewById(R.id.view_pager);
        // the first page the pager makes, the current one, shows its picture
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The current page is the last child the pager has made so far; it must show a
                // picture before apply is tapped.
                return pages.getChildCount() > 0 && shows(pages.getChildAt(pages.getChildCount() - 1));
            }
        });
        // apply to the lock screen: the crop screen crops it, the app keeps the crop
        online.findViewById(R.id.btn_apply).performClick();
        // Item 0 of the apply dialog leads to the crop screen.
        shadowOf((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_container))
                .getChildAt(0)).performItemClick(0);
        ShadowActivity.IntentForResult request = shadowOf(online).getNextStartedActivityForResult();
        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, request.intent).setup().get();
        // OK without zoom; the crop screen's result is handed back to the pager.
        crop.findViewById(R.id.btn_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        shadowOf(online).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The pager's keep request goes to EsOPTService, which stores row 1.
        runService();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadWallpaper(1) != null;
            }
        });

        // the local list previews it from its picture; the stand-in is never asked for its zip
        final WallpaperPreviewActivity preview = preview(1, 0);
        // The first preview page must show a picture, polled because loading finishes later.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(((ViewPager) preview.findViewById(R.id.view_pager)).getChildAt(0));
            }
        });
        assertTrue(shows(((ViewPager) preview.findViewById(R.id.view_pager)).getChildAt(0)));
        // No request ever asked for the wallpaper's zip.
        assertFalse(AppHost.requests().toString().contains("/wallpaper_1.zip"));
    }

    @Test
    public void theRandomRotationTakesAtMostTen() throws Exception {
        // Id 11 is stored first and out of rotation, so it is row 0 and id 1 is row 1, as the
        // later checks rely on.
        store(11, false);
        for (int id = 1; id <= 10; id++) {
            store(id, true);
        }
        WallpaperPreviewActivity preview = preview(11, 0);
        // Drains services started while opening, so later checks see only those the taps start.
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // ten are in the rotation: the eleventh is refused without asking the service
        preview.findViewById(R.id.btn_apply).performClick();
        assertEquals(app.getString(R.string.tip_wallpaper_apply_count), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any service request: none was recorded.
        assertNull(shadowOf(app).getNextStartedService());

        // one leaves the rotation...
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(1);
        preview.findViewById(R.id.btn_apply).performClick();
        Intent remove = runService();
        // A removal carries apply=false.
        assertFalse(remove.getBooleanExtra("apply", true));
        waitForToast(R.string.tip_cancel_random_wallpaper_success);
        assertFalse(ThemeRepository.loadWallpaper(1).isFeatured());
        // Id 1 left, so its button now offers to add.
        assertEquals(app.getString(R.string.preview_add_random), apply(preview));

        // ...so the eleventh gets in
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(0);
        preview.findViewById(R.id.btn_apply).performClick();
        runService();
        waitForToast(R.string.tip_add_random_wallpaper_success);
        assertTrue(ThemeRepository.loadWallpaper(11).isFeatured());
        assertEquals(app.getString(R.string.preview_remove_random), apply(preview));
        // 10 in rotation, minus id 1, plus id 11, leaves 10.
        assertEquals(10, ThemeRepository.getWallpaperStatus(-1));
    }

    @Test
    public void deleteRemovesTheWallpaperItsFilesAndItsPage() throws Exception {
        Wallpaper first = store(1, false);
        store(2, false);
        WallpaperPreviewActivity preview = preview(2, 0);

        preview.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive_bt).performClick();
        // The request started by confirming delete carries op 18.
        assertEquals(18, runService().getIntExtra("op", 0));
        waitForToast(R.string.tip_delete_wallpaper_done);
        assertNull(ThemeRepository.loadWallpaper(1));
        // Both the picture and thumbnail files are gone with the row.
        assertFalse(new File(first.getPreviewUrl()).exists());
        assertFalse(new File(first.getDetailUrl()).exists());
        // The preview drops the deleted page: 2 pages become 1.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
        // the local list hears the change and shows the one left
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(list).getCount() == 1;
            }
        });
        assertEquals(1, items(list).getCount());
    }

    @Test
    public void theWallpaperInUseAndOnesMarkedForTheLockScreenAreNotDeleted() throws Exception {
        Wallpaper current = store(1, false);
        Wallpaper marked = store(2, true);
        // the current theme's, stored as a theme's download stores them
        AppHost.saveTheme(3, "com.telvitia.creativelocker.plugin.theme.blueocean", current);
        com.telvitia.creativelocker.base.Application.setCurrentTheme("com.telvitia.creativelocker.plugin.theme.blueocean");
        WallpaperPreviewActivity preview = preview(2, 0);

        // the current one, then the marked one: each is refused and kept
        Wallpaper[] pages = {current, marked};
        for (int page = 0; page < pages.length; page++) {
            Wallpaper kept = pages[page];
            ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(page);
            // Clears the last toast so the wait below cannot match the one from the previous page.
            ShadowToast.reset();
            preview.findViewById(R.id.btn_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive_bt).performClick();
            // The service still runs; it is the service that refuses and reports failure.
            runService();
            waitForToast(R.string.tip_delete_wallpaper_failure);
            assertTrue(ThemeRepository.loadWallpaper(kept.getId().intValue()) != null);
            assertTrue(new File(kept.getPreviewUrl()).exists());
        }
        // Both pages remain after the two refused deletes.
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void theListsMarkTogglesTheRotationWithinTen() throws Exception {
        store(11, false);
        for (int id = 1; id <= 10; id++) {
            store(id, true);
        }
        preview(11, 0);
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // the eleventh's mark is refused; one in the rotation leaves it
        mark(0).performClick();
        assertEquals(app.getString(R.string.tip_wallpaper_apply_count), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        // Row 1 is id 1, in rotation; its mark sends a removal.
        mark(1).performClick();
        runService();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ThemeRepository.loadWallpaper(1).isFeatured();
            }
        });
        assertFalse(ThemeRepository.loadWallpaper(1).isFeatured());
        // Ten in rotation less id 1 leaves 9.
        assertEquals(9, ThemeRepository.getWallpaperStatus(-1));
    }
}
