package com.telvitia.creativelocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.activity.locker.ThemeApk;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.utils.LockUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The operations service as its callers start it: each static helper's intent, run by the
 * service, does its task, and the listeners hear the event under the callback their screens read
 * for it (ThemeOperationListener, AddWallpaperListener, WallpaperPreviewOperationListener, the
 * lock screen's WallpaperSaveCallback). The database restore as boot starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class EsOPTServiceTest {

    private Application app;
    private final List<String> events = new ArrayList<String>();

    /** Writes down each callback with what it carries. */
    private final ServiceEventListener recorder = new ServiceEventListener() {
        private void add(String event) {
            synchronized (events) {
                events.add(event);
            }
        }

        public void onThemeDownloaded(Theme theme) {
            add("onThemeDownloaded " + theme.getPackageName());
        }

        public void onThemeUpdated(Theme theme) {
            add("onThemeUpdated " + theme.getPackageName());
        }

        public void onThemeSettingChanged(Theme theme, String setting) {
            add("onThemeSettingChanged " + setting);
        }

        public void onThemeRemoved(Theme theme) {
            add("onThemeRemoved " + theme.getPackageName());
        }

        public void onThemeApplied(Theme theme) {
            add("onThemeApplied " + theme.getPackageName());
        }

        public void onWallpaperRemoved(Wallpaper wallpaper) {
            add("onWallpaperRemoved " + wallpaper.getId());
        }

        public void onPluginEvent(int code, String value) {
            add("onPluginEvent " + code);
        }

        public void onSyncStateChanged(int id, boolean state) {
            add("onSyncStateChanged " + id + " " + state);
        }

        public void onSyncStateUpdated(int id, boolean state) {
            add("onSyncStateUpdated " + id + " " + state);
        }

        public void onWallpaperApplied(Wallpaper wallpaper) {
            add("onWallpaperApplied " + wallpaper.getId());
        }

        public void onWallpaperAdded(Wallpaper wallpaper) {
            add("onWallpaperAdded " + wallpaper.getId());
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        EsOPTService.addListener(recorder);
    }

    @After
    public void tearDown() {
        EsOPTService.removeListener(recorder);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the operation the last helper call started, and returns the event it brought. */
    private String runStarted() throws Exception {
        Intent op = shadowOf(app).getNextStartedService();
        assertEquals(EsOPTService.class.getName(), op.getComponent().getClassName());
        final int before = events.size();
        Robolectric.buildService(EsOPTService.class, op).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.size() > before;
            }
        });
        assertEquals(events.toString(), before + 1, events.size());
        return events.get(before);
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    @Test
    public void theWallpaperOperationsRunTheirTasksAndTheScreensHearWhatHappened() throws Exception {
        // save (the wallpaper screen's "save"): the picture moves into the wallpaper store
        File crop = picture(new File(app.getCacheDir(), "crop.png"));
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(501);
        wallpaper.setPreviewUrl(crop.getPath());
        wallpaper.setRecommended(true);
        EsOPTService.saveWallpaper(app, wallpaper);
        assertEquals("onWallpaperAdded 501", runStarted());
        File stored = new File(Constants.wallpaperDir + "501", "wallpaper.j");
        assertTrue(stored.isFile());
        assertFalse(crop.exists());
        assertEquals(stored.getAbsolutePath(), ThemeRepository.loadWallpaper(501).getPreviewUrl());

        // apply as one of the lock screen's own wallpapers (the preview's "keep in the random set")
        EsOPTService.applyWallpaper(app, 501, true);
        assertEquals("onSyncStateChanged 501 true", runStarted());
        assertTrue(ThemeRepository.loadWallpaper(501).isFeatured());

        // the lock screen's "save this wallpaper": a random wallpaper is kept
        EsOPTService.removeWallpaper(app, 501);
        assertEquals("onWallpaperApplied 501", runStarted());
        assertFalse(ThemeRepository.loadWallpaper(501).isRecommended());

        // delete, once out of the lock screen's wallpapers: the row and its file go, and the random set is told
        EsOPTService.applyWallpaper(app, 501, false);
        assertEquals("onSyncStateChanged 501 false", runStarted());
        EsOPTService.loadWallpaper(app, 501);
        assertEquals("onWallpaperRemoved 501", runStarted());
        assertNull(ThemeRepository.loadWallpaper(501));
        assertFalse(stored.exists());
        assertTrue(broadcasts().contains("com.telvitia.crativelocker.intent.action.CLEAR_RANDOM_WALLPAPER"));

        // deleting what is not there is reported as a failed delete
        EsOPTService.loadWallpaper(app, 501);
        assertEquals("onPluginEvent 501", runStarted());
    }

    @Test
    public void anOperationLetsGoOfItsWakeLockOnceHandled() throws Exception {
        // as in a new process: the first request makes the service's wake lock
        ReflectionHelpers.setStaticField(EsOPTService.class, "wakeLock", null);
        EsOPTService.loadWallpaper(app, 502);
        final PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals("onPluginEvent 502", runStarted());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !lock.isHeld();
            }
        });
        assertFalse(lock.isHeld());
    }

    @Test
    public void deletingAThemeRemovesItAndItsFilesAndTellsTheScreens() throws Exception {
        Theme theme = new Theme();
        theme.setId(-7);
        theme.setPackageName("com.telvitia.creativelocker.plugin.theme.sea");
        theme.setName("Sea");
        ThemeRepository.saveTheme(theme);
        File dir = new File(Constants.themeDir + File.separator + theme.getPackageName());
        File preview = picture(new File(dir, "thumbnail.j"));

        EsOPTService.deleteTheme(app, theme.getPackageName());
        // ThemeOperationListener reads onThemeUpdated as "deleted"
        assertEquals("onThemeUpdated com.telvitia.creativelocker.plugin.theme.sea", runStarted());
        assertNull(ThemeRepository.loadTheme(theme.getPackageName()));
        assertFalse(preview.exists());
    }

    /** Runs the operation the intent names and waits until done says it is over. */
    private static void run(Intent op, Callable<Boolean> done) throws Exception {
        Robolectric.buildService(EsOPTService.class, op).create().startCommand(0, 1);
        waitFor(done);
    }

    /** The operations (op codes) started since the last call, in order. */
    private List<Intent> startedOps() {
        List<Intent> ops = new ArrayList<Intent>();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app)
                .getNextStartedService()) {
            ops.add(started);
        }
        return ops;
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void todaysWallpapersReplaceTheOldRandomSet() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Wallpaper old = new Wallpaper();
        old.setId(900);
        old.setRecommended(true);
        ThemeRepository.saveWallpaper(old);

        // op 16 (the alarm's): today's list, then op 25 (clear the old random set) and op 17 (download)
        EsOPTService.getTodayWallpaper(app);
        run(startedOps().get(0), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        assertTrue(AppHost.requests().contains("GET /api/res/open/wallpaper/list_of_today"));
        List<Intent> ops = startedOps();
        assertEquals(2, ops.size());
        assertEquals(25, ops.get(0).getIntExtra("op", 0));
        assertEquals(17, ops.get(1).getIntExtra("op", 0));

        run(ops.get(0), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent delete = startedOps().get(0);
        assertEquals(14, delete.getIntExtra("op", 0));
        assertEquals(900, delete.getIntExtra("wallpaper_id", 0));
        run(delete, new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadWallpaper(900) == null;
            }
        });
        assertNull(ThemeRepository.loadWallpaper(900));

        // the download runs on its own thread and hands the zip to the download service
        run(ops.get(1), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent download = startedOps().get(0);
        assertEquals("com.telvitia.creativelocker.action.download", download.getAction());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ThemeRepository.loadWallpaper(1) != null;
            }
        });
        Wallpaper today = ThemeRepository.loadWallpaper(1);
        assertTrue(today.isRecommended());
        assertTrue(today.isFeatured());
        assertTrue(new File(Constants.wallpaperDir + "1").isDirectory());
        // its package's picture (the preview, at the wallpaper's size) and thumbnail (the detail) are kept
        assertEquals(today.getWidth() + "x" + today.getHeight(), AppHost.size(today.getPreviewUrl()));
        assertEquals("120x200", AppHost.size(today.getDetailUrl()));
    }

    /**
     * Each notify method reaches the callback that the screens' listeners read for the event its
     * callers report (the names differ, the meanings match): download done, applied, apply failed
     * and deleted for themes; added (saved), deleted, delete failed, kept, random set on and its
     * failure for wallpapers.
     */
    @Test
    public void eachNotifyReachesTheCallbackItsListenersReadForThatEvent() throws Exception {
        Theme theme = new Theme();
        theme.setPackageName("t");
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(9);
        EsOPTService.notifyThemeDownloaded(theme);   // DownloadThemeOperation: download done
        EsOPTService.notifyThemeDeleted(theme);      // ThemeApplyTask: applied
        EsOPTService.notifyThemeStatus(theme, "x");  // ThemeApplyTask: apply failed
        EsOPTService.notifyThemeApplied(theme);      // DeleteThemeTask: deleted
        EsOPTService.notifyWallpaperRemoved(wallpaper); // WallpaperSaveTask: saved
        EsOPTService.notifyWallpaperChanged(wallpaper); // DeleteWallpaperTask: deleted
        EsOPTService.notifyDownloadFailed(9, "no");     // DeleteWallpaperTask: delete failed
        EsOPTService.notifyWallpaperAdded(wallpaper);   // RandomWallpaperTask: kept
        EsOPTService.notifyWallpaperApplied(9, true);   // WallpaperApplyTask: done
        EsOPTService.notifyWallpaperSaved(9, true);     // WallpaperApplyTask: failed
        shadowOf(Looper.getMainLooper()).idle();

        String[] expected = {
            "onThemeApplied t",       // ThemeOperationListener: download success
            "onThemeRemoved t",       // ThemeOperationListener: apply success
            "onThemeSettingChanged x", // ThemeOperationListener: apply failure
            "onThemeUpdated t",       // ThemeOperationListener: delete success
            "onWallpaperAdded 9",     // AddWallpaperListener: added
            "onWallpaperRemoved 9",   // WallpaperPreviewOperationListener: deleted
            "onPluginEvent 9",        // WallpaperPreviewOperationListener: delete failure
            "onWallpaperApplied 9",   // WallpaperSaveCallback: saved
            "onSyncStateChanged 9 true", // WallpaperPreviewOperationListener: random set changed
            "onSyncStateUpdated 9 true", // WallpaperPreviewOperationListener: its failure
        };
        assertEquals(java.util.Arrays.asList(expected), events);
    }

    @Test
    public void bootStartsTheRestoreWhichStoresTheWallpapersAndThemesFoundOnTheDevice() throws Exception {
        File loved = new File(LockConsts.WALLPAPER_LOVE_PATH + "77");
        File album = new File(LockConsts.WALLPAPER_PATH + "5/78");
        for (File dir : new File[] {loved, album}) {
            for (String image : new String[] {"background.p", "thumbnail.p", "preview.p"}) {
                picture(new File(dir, image));
            }
        }
        picture(new File(LockConsts.WALLPAPER_LOVE_PATH + "79", "thumbnail.p")); // incomplete: left
        final String theme = new ThemeApk("com.telvitia.creativelocker.theme.dusk")
                .config("<Theme name=\"Dusk\" style=\"09\"/>").install(app);
        assertNull(ModelHelper.selectThemeByPackage(theme));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent restore = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app)
                .getNextStartedService()) {
            if (RestoreDBService.class.getName().equals(started.getComponent().getClassName())) {
                restore = started;
            }
        }
        assertNotNull(restore);
        Robolectric.buildService(RestoreDBService.class, restore).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ModelHelper.selectThemeByPackage(theme) != null; // the last thing it restores
            }
        });

        List<Wallpaper> restored = ModelHelper.selectAllWallpapers();
        assertEquals(2, restored.size());
        for (Wallpaper w : restored) {
            String path = new File(w.getFilePath()).getAbsolutePath();
            if (w.getId() == 77L) {
                assertEquals(loved.getAbsolutePath(), path);
                assertEquals(-1, w.getAlbumId().intValue());
            } else {
                assertEquals(Long.valueOf(78L), w.getId());
                assertEquals(album.getAbsolutePath(), path);
                assertEquals(5, w.getAlbumId().intValue());
            }
            assertEquals(4, w.getWidth().intValue());
            assertEquals(6, w.getHeight().intValue());
        }
        assertNotNull(ModelHelper.selectAlbumById(-1L));
        assertNotNull(ModelHelper.selectAlbumById(-2L));
        assertEquals("Dusk", ModelHelper.selectThemeByPackage(theme).getName());
        assertNotNull(ModelHelper.selectThemeByPackage(LockUtils.getSysDefaultThemeFull(app).getPackageName()));
    }
}
