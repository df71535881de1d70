/*
 * Checks WallpaperDetailActivity in its two modes: type 1 over online wallpapers from the legacy
 * server, with like and download, and type 2 over wallpapers already stored, with crop-and-apply
 * and delete. download drives the online detail screen and polls the database until the
 * wallpaper's row appears, and the local tests start from such a downloaded row. Each test
 * prepares the app host and binds the download service first, since downloads go through it.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.confirm;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.crop.CropImage;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailTest {

    /**
     * The application, used for intents and for the expected toast strings.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // Binds the download service before any test clicks download.
        bindDownloadService();
    }

    private static ArrayList<Wallpaper> served() throws Exception {
        // The first 20 online wallpapers of the legacy server's list, parsed with makeAll_2.
        return Wallpaper.makeAll_2(AppHost.get("system/loadOnlineWallpapers.do?start=0&count=20&ctg=-1&boutique=9")
                .getJSONArray("wallpapers"));
    }

    /**
     * Type 1 shows the online menu and type 2 the local one, as the tests assert; position picks
     * the wallpaper shown from the list.
     */
    private Activity detail(int type, ArrayList<Wallpaper> wallpapers, int position) {
        Intent intent = ActivityHelper.getWallpaperDetailIntent(app);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("wallpapers", wallpapers);
        return Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Repeats the check after polling so a timeout fails with the toast actually shown.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Downloads the online wallpaper at position through its detail screen into "my love". */
    private Wallpaper download(ArrayList<Wallpaper> online, int position) throws Exception {
        // Builds a fresh online detail screen each call, so download can be called again for any
        // position.
        Activity detail = detail(1, online, position);
        final Wallpaper wallpaper = online.get(position);
        detail.findViewById(R.id.ly_menu_download).performClick();
        // The download finishes after the click, so this polls until its row is stored under the
        // wallpaper's id.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ModelHelper.selectWallpaperById(wallpaper.getId()) != null;
            }
        });
        // For a wallpaper downloaded before, the row already exists and is returned at once.
        return ModelHelper.selectWallpaperById(wallpaper.getId());
    }

    @Test
    public void onlineWallpaperIsLikedAndDownloadedIntoMyLove() throws Exception {
        ArrayList<Wallpaper> online = served();
        Wallpaper wallpaper = online.get(1);
        Activity detail = detail(1, online, 1);
        // Online mode shows the online menu.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_online_menu).getVisibility());

        detail.findViewById(R.id.ly_menu_ding).performClick();
        waitForToast(app.getString(R.string.toast_ding_suc));
        // The like goes out as propWallpaper.do with this wallpaper's id.
        assertTrue(AppHost.requests().contains("GET /creativeLocker/system/propWallpaper.do?id=" + wallpaper.getId()));

        Wallpaper stored = download(online, 1);
        assertNotNull(stored);
        // A downloaded online wallpaper is stored with album id -1.
        assertEquals(-1, stored.getAlbumId().intValue());
        assertTrue(new File(stored.getBackgroundPath()).exists());
        // The file lies under the love path from LockConsts.
        assertTrue(stored.getBackgroundPath().startsWith(new File(LockConsts.WALLPAPER_LOVE_PATH).getPath()));
        // The download-count request may arrive after the row, so it is polled for separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.requests().toString().contains("upgradeWallpaperDownCount.do?id=");
            }
        });
        assertTrue(AppHost.requests().contains("GET /creativeLocker/system/upgradeWallpaperDownCount.do?id=" + wallpaper.getId()));

        // a second download of the same one is refused
        detail.findViewById(R.id.ly_menu_download).performClick();
        // The row already exists, so the second download is refused with a toast at once.
        assertEquals(app.getString(R.string.toast_wallpaper_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLovedWallpaperIsCroppedAndSetAsTheLockScreenWallpaper() throws Exception {
        ArrayList<Wallpaper> online = served();
        Wallpaper loved = download(online, 0);
        ArrayList<Wallpaper> mine = new ArrayList<Wallpaper>();
        mine.add(loved);
        // Type 2 over a one-item list holding just the stored row.
        Activity detail = detail(2, mine, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_local_menu).getVisibility());

        // Apply starts CropImage for a result rather than applying directly.
        detail.findViewById(R.id.ly_local_menu_apply).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // The crop request points at the stored file of the loved wallpaper.
        assertEquals(new File(loved.getBackgroundPath()).getPath(), crop.intent.getData().getPath());

        Activity cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        // Cut-and-apply crops the picture and sets the crop screen's result; the result appears
        // later, so it is polled for.
        cropper.findViewById(R.id.ly_menu_cut_and_apply).performClick();
        final ShadowActivity shadowCropper = shadowOf(cropper);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowCropper.getResultIntent() != null;
            }
        });
        assertEquals(Activity.RESULT_OK, shadowCropper.getResultCode());
        // Hands the crop's result back to the detail screen, which applies it.
        shadowOf(detail).receiveResult(crop.intent, shadowCropper.getResultCode(), shadowCropper.getResultIntent());

        assertEquals(app.getString(R.string.toast_apply_success), ShadowToast.getTextOfLatestToast());
        // The lock screen now uses a file under the favourite path, and that file is not empty.
        String current = SettingUtils.getCurWallpaper();
        assertTrue(current, current.startsWith(new File(LockConsts.WALLPAPER_FAVORITE_PATH).getPath()));
        assertTrue(new File(current).length() > 0);
        // the cropped copy joins my favourites
        List<Wallpaper> favourites = ModelHelper.selectWallpaperByAlbum(-2L);
        // The cropped copy is the only row in album -2.
        assertEquals(1, favourites.size());
        assertEquals(new File(current).getParent(), new File(favourites.get(0).getBackgroundPath()).getParent());

        // the copy takes no server wallpaper's id (the next one's, say): each still downloads into my love
        for (int i = 0; i < online.size(); i++) {
            // Every served wallpaper, position 0 included, comes back in album -1; for position 0
            // download returns the row stored earlier.
            assertEquals(-1, download(online, i).getAlbumId().intValue());
        }
    }

    @Test
    public void aLovedWallpaperIsDeleted() throws Exception {
        // Deletion works on a wallpaper downloaded first, here the one at position 2.
        Wallpaper loved = download(served(), 2);
        ArrayList<Wallpaper> mine = new ArrayList<Wallpaper>();
        mine.add(loved);
        final Activity detail = detail(2, mine, 0);
        detail.findViewById(R.id.ly_local_menu_delete).performClick();
        // Accepts the delete confirmation dialog.
        confirm();
        // Read before the row goes away, as the row's id is needed to poll for its absence.
        final long id = loved.getId();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ModelHelper.selectWallpaperById(id) == null;
            }
        });
        assertNull(ModelHelper.selectWallpaperById(id));
        // The screen finishes only after the delete, so it is polled for too.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertTrue(detail.isFinishing());
    }
}
