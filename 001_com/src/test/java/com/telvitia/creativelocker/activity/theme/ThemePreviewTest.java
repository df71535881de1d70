package com.telvitia.creativelocker.activity.theme;

import static com.telvitia.creativelocker.activity.StoreScreens.bindDownloadService;
import static com.telvitia.creativelocker.activity.StoreScreens.waitFor;
import static com.telvitia.creativelocker.activity.theme.ThemeListsTest.requested;
import static com.telvitia.creativelocker.activity.theme.ThemeListsTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.service.EsOPTService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * ThemePreviewActivity, opened the way the theme lists open it (DialogFactory.getThemeDetailIntent
 * with the themes and the position): like and download for online themes, apply and delete for
 * the local ones, and the rules on the built-in and the current theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewTest {

    private static final String BUILT_IN = "com.telvitia.creativelocker.plugin.theme.wp.wlxk";

    private android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        bindDownloadService();
    }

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
        assertEquals(op, intent.getIntExtra("op", 0));
        Robolectric.buildService(EsOPTService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    private static String shownToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anOnlineThemeIsLikedOnceAndDownloadedThroughTheService() throws Exception {
        ArrayList<Theme> themes = served();
        final Theme theme = themes.get(1);
        ThemePreviewActivity preview = preview(themes, 1, false);
        Button like = (Button) preview.findViewById(R.id.btn_like);

        click(preview, R.id.btn_like);
        final String digg = "/api/res/open/theme/digg?id=" + theme.getId();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requested(digg) == 1;
            }
        });
        assertEquals(1, requested(digg));
        assertTrue(Application.getPreferences().getBoolean("like_" + theme.getPackageName(), false));
        assertEquals(app.getResources().getColor(R.color.detail_selected_color), like.getCurrentTextColor());
        // taking the like back is kept on the device only
        click(preview, R.id.btn_like);
        assertFalse(Application.getPreferences().getBoolean("like_" + theme.getPackageName(), true));
        assertEquals(1, requested(digg));

        click(preview, R.id.btn_download);
        assertEquals(app.getString(R.string.tip_prepare_download_theme, theme.getName()), shownToast());
        Intent download = operation();
        assertEquals(10, download.getIntExtra("op", 0));
        assertEquals(theme.getPackageName(), ((Theme) download.getParcelableExtra("theme")).getPackageName());

        // a theme already on the device offers to apply it instead
        ThemeRepository.saveTheme(themes.get(0));
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals(View.GONE, preview.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_apply).getVisibility());
    }

    @Test
    public void theBuiltInAndTheCurrentThemeAreNeitherDeletedNorAppliedAgain() throws Exception {
        ArrayList<Theme> themes = served();
        Theme builtIn = new Theme();
        builtIn.setPackageName(BUILT_IN);
        themes.add(0, builtIn);
        Application.setCurrentTheme(themes.get(1).getPackageName());
        ThemePreviewActivity preview = preview(themes, 1, true);

        click(preview, R.id.btn_apply);
        assertEquals(app.getString(R.string.toast_current_theme_has_applied), shownToast());
        click(preview, R.id.btn_delete);
        assertEquals(app.getString(R.string.toast_can_not_delete_current_theme), shownToast());
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(0);
        click(preview, R.id.btn_delete);
        assertEquals(app.getString(R.string.toast_can_not_delete_default_theme), shownToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(operation());
    }

    @Test
    public void aThemeWithoutItsPackageFileIsNotApplied() throws Exception {
        ArrayList<Theme> themes = served();
        ThemeRepository.saveTheme(themes.get(0));
        ThemePreviewActivity preview = preview(themes, 0, true);

        click(preview, R.id.btn_apply);
        confirm();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Application.isApplyThemeJustNow());
        Intent apply = runService(12);
        assertEquals(themes.get(0).getPackageName(), apply.getStringExtra("theme_package"));
        final String failed = app.getString(R.string.tip_apply_theme_failure);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.equals(shownToast());
            }
        });
        assertEquals(failed, shownToast());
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
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(preview.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
