/*
 * Exercises LockActivity as it comes up when the screen turns off, with native graphics so that
 * views are measured and images decoded. LockScreens.prepare supplies the application and
 * screenOff returns the lock activity; view, drag and idle find views by resource name, drag them
 * and run the main looper. Themes are built as ThemeApk packages from a config snippet and
 * generated solid images, then chosen through SettingUtils. Every setting must be in place before
 * screenOff, since the lock screen reads them as it opens. The tests cover the default theme's
 * layout, a theme's clock texts, every slider style, password and pattern unlocking, and a theme
 * that cannot be read.
 */
package com.telvitia.creativelocker.activity.locker;

import static com.telvitia.creativelocker.activity.locker.LockScreens.drag;
import static com.telvitia.creativelocker.activity.locker.LockScreens.idle;
import static com.telvitia.creativelocker.activity.locker.LockScreens.screenOff;
import static com.telvitia.creativelocker.activity.locker.LockScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.dialog.LockPatternUtils;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.kit.utils.DateUtil;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.SleepService;
import com.telvitia.creativelocker.style.BackgroundView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = LockScreens.prepare();
    }

    private static void slideDefault(LockActivity lock) {
        // A 100 pixel downward drag on the default theme's bottom slider, with false as for every
        // style except the clover one.
        drag(lock, view(lock, "buttom_slider"), false, 0, 100);
    }

    @Test
    public void theDefaultThemeShowsItsWallpaperSliderClockAndDate() throws Exception {
        LockActivity lock = screenOff(app);
        // With no theme chosen, the lock screen uses the default theme package.
        assertEquals(LockUtils.DEFAULT_THEME_PACKAGE, lock.mTheme.getPackageName());
        ViewGroup main = (ViewGroup) ((ViewGroup) view(lock, "main_root")).getChildAt(0);
        // the app's images for a 3:5 screen (design width 480), scaled to the 320 pixel screen
        Drawable wallpaper = ((BackgroundView) main.getChildAt(0)).getDrawable();
        // The width matches the 320 pixel screen, and the height follows the 3:5 shape: 320 * 5 /
        // 3 = 533.3, shown as 533.
        assertEquals(320, wallpaper.getIntrinsicWidth());
        assertEquals(533, wallpaper.getIntrinsicHeight());
        assertEquals(107, view(lock, "buttom_slider").getHeight());
        // The expected date uses the app's long format in the device locale, so the check holds on
        // whatever day it runs.
        String date = DateUtil.dateToString(new Date(), lock.getString(R.string.long_date_format),
                lock.getResources().getConfiguration().locale);
        assertEquals(date, ((TextView) view(lock, "tv_date")).getText().toString());
        // the date shows whole: within the bar, left of the menu button in its corner
        View dateView = view(lock, "tv_date");
        int[] at = new int[2];
        int[] menu = new int[2];
        dateView.getLocationInWindow(at);
        view(lock, "btn_menu").getLocationInWindow(menu);
        // The date's bottom edge must lie within the slider bar, and its right edge in window
        // coordinates must not pass the menu button's left edge.
        assertTrue(dateView.getBottom() <= view(lock, "buttom_slider").getBottom() && at[0] + dateView.getWidth() <= menu[0]);
        ViewGroup hourOne = (ViewGroup) view(lock, "tv_hour_one");
        boolean digitShown = false;
        // The hour's first digit counts as drawn when any child ImageView is visible and has an
        // image.
        for (int i = 0; i < hourOne.getChildCount(); i++) {
            digitShown |= hourOne.getChildAt(i).getVisibility() == View.VISIBLE
                    && ((ImageView) hourOne.getChildAt(i)).getDrawable() != null;
        }
        assertTrue(digitShown);
        assertFalse(lock.isFinishing());
    }

    @Test
    public void aThemesClockDatesAndSignatureShow() throws Exception {
        // Installs a style 10 theme with a top-centred clock, a date colour, a signature text and
        // a mark image, and makes it current before the screen goes off.
        SettingUtils.setCurTheme(new ThemeApk("com.telvitia.creativelocker.theme.days")
                .config("<Theme name=\"Days\" style=\"10\"/><DigitTime style=\"10\" align=\"top|horizontal_center\" "
                        + "dateColor=\"#ffffcc00\"/><Signature text=\"Back at six\"/><Mark src=\"@drawable/mark\"/>")
                .image("mark", 720, 1280, 0x40000000).install(app));
        LockActivity lock = screenOff(app);
        // One instant is formatted three ways and compared with the date, week and year-month-day
        // texts.
        Date now = new Date();
        java.util.Locale locale = lock.getResources().getConfiguration().locale;
        assertEquals(DateUtil.dateToString(now, lock.getString(R.string.long_date_format), locale),
                ((TextView) view(lock, "tv_date")).getText().toString());
        // The theme's dateColor is applied as the date's ARGB text colour.
        assertEquals(0xffffcc00, ((TextView) view(lock, "tv_date")).getCurrentTextColor());
        assertEquals(DateUtil.dateToString(now, lock.getString(R.string.week_format), locale),
                ((TextView) view(lock, "tv_week")).getText().toString());
        assertEquals(DateUtil.dateToString(now, lock.getString(R.string.year_month_day_format), locale),
                ((TextView) view(lock, "tv_year_month_day")).getText().toString());
        assertTrue(view(lock, "digit_clock").getWidth() > 0);
        assertEquals("Back at six", ((TextView) view(lock, "tv_sig")).getText().toString());
    }

    @Test
    public void eachSliderAThemeCanNameUnlocksWithSoundAndVibration() throws Exception {
        // The vibration length setting of 40 is checked at the end as the vibrator's duration in
        // milliseconds.
        SettingUtils.setVerbiates("40");
        // style, the theme's slider component, the view dragged, the drag
        String[][] sliders = {
            {"09", "<Buttom background=\"@drawable/bar\"/>", "buttom_slider", "0", "100"},
            {"01", "<Iphone slider=\"@drawable/knob\" sliderBackground=\"@drawable/track\" "
                    + "sliderOuterBackground=\"@drawable/bar\"/>", "iphone_slider", "300", "0"},
            {"08", "<Vertical background=\"@drawable/bar\" slider=\"@drawable/knob\" style=\"digit_clock\"/>",
                    "vertical_slider", "0", "100"},
            {"10", "", "winphone_slider", "0", "-300"},
            {"11", "<Clover sliderLeft=\"@drawable/leaf\" sliderTop=\"@drawable/leaf\" sliderRight=\"@drawable/leaf\" "
                    + "sliderBottom=\"@drawable/leaf\"/>", "iv_bottom", "0", "100"},
            {"12", "", "unlock_widget", "0", "120"},
        };
        // For each style, a theme is installed and made current and the screen is locked again. A
        // push of one fifth must leave the lock up, and the full drag must finish it. For example,
        // style 01 moves the iphone slider 60 pixels right, then 300. Styles 10 and 12 add no
        // slider component to their config.
        for (String[] slider : sliders) {
            String pkg = new ThemeApk("com.telvitia.creativelocker.theme.s" + slider[0])
                    .config("<Theme name=\"Style " + slider[0] + "\" style=\"" + slider[0] + "\"/>"
                            + "<Wallpaper src=\"@drawable/sea\"/>" + slider[1])
                    .image("sea", 720, 1280, 0xff225588).image("bar", 720, 180, 0xff3366cc)
                    .image("knob", 120, 120, 0xffffcc00).image("track", 600, 120, 0xff222222)
                    .image("leaf", 200, 200, 0xff33aa55).install(app);
            SettingUtils.setCurTheme(pkg);
            LockActivity lock = screenOff(app);
            assertEquals(pkg, lock.mTheme.getPackageName());
            View handle = view(lock, slider[2]);
            // Only the clover style (11) is dragged in the helper's clover mode.
            boolean clover = "11".equals(slider[0]);
            float dx = Float.parseFloat(slider[3]);
            float dy = Float.parseFloat(slider[4]);
            drag(lock, handle, clover, dx / 5, dy / 5);
            assertFalse(slider[0] + " unlocked by a short push", lock.isFinishing());
            drag(lock, handle, clover, dx, dy);
            assertTrue(slider[0] + " stays locked", lock.isFinishing());
        }
        // the service plays the unlock sound it loaded when the screen went off, the phone vibrates
        SoundPool sounds = ReflectionHelpers.getField(LockScreens.service, "mSoundPool");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Polls up to 100 times, 20 ms apart and running the looper each time, until the unlock
        // sound has played and the vibrator is on.
        for (int i = 0; i < 100 && !(shadowOf(sounds).wasResourcePlayed(R.raw.sound) && shadowOf(vibrator).isVibrating()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound));
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    private static void type(Dialog dialog, String digits) {
        for (char c : digits.toCharArray()) {
            // Each digit is typed by clicking the dialog's btn_num_ button for that character,
            // looked up by name in the app's package.
            dialog.findViewById(dialog.getContext().getResources().getIdentifier("btn_num_" + c, "id",
                    dialog.getContext().getPackageName())).performClick();
        }
    }

    @Test
    public void aSetPasswordUnlocksAndAWrongOneDoesNot() throws Exception {
        // With security 01 and password 2580 set, the slide opens the password dialog instead of
        // finishing the lock screen.
        SettingUtils.setSecurity("01");
        SettingUtils.setPassword("2580");
        LockActivity lock = screenOff(app);
        slideDefault(lock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockPasswordDialog);
        assertTrue(dialog.isShowing());
        // 2581 differs only in its last digit, and the lock stays up; btn_reset is pressed before
        // the right code is typed.
        type(dialog, "2581");
        assertFalse(lock.isFinishing());
        dialog.findViewById(R.id.btn_reset).performClick();
        type(dialog, "2580");
        assertTrue(lock.isFinishing());
    }

    /** Draws the cells (as their digits row * 3 + column) on the pattern pad. */
    private static void draw(View pad, String cells) {
        // The pad is treated as a square 3 by 3 grid sized from its width. Cell n sits at column n
        // % 3 and row n / 3 and is touched at its centre. On a 300 pixel pad, 03678 touches
        // (50,50), (50,150), (50,250), (150,250) and (250,250).
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int n = cells.charAt(i) - '0';
            float x = cell * (n % 3) + cell / 2;
            float y = cell * (n / 3) + cell / 2;
            // DOWN on the first cell, MOVE through the rest 10 ms apart, then UP 5 ms after the
            // last touch at the same point.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    @Test
    public void aSetPatternUnlocksAndAWrongOneDoesNot() throws Exception {
        SettingUtils.setSecurity("02");
        // stored as the settings store it: the hash of the cells in hex
        SettingUtils.setPattern(LockPatternUtils.digest("03678"));
        LockActivity lock = screenOff(app);
        slideDefault(lock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlockPatternDialog);
        View pad = dialog.findViewById(R.id.lockPattern);
        assertTrue(pad.getWidth() > 0);
        // 0124 is a wrong pattern; the dialog stays open for another try.
        draw(pad, "0124");
        assertFalse(lock.isFinishing());
        assertTrue(dialog.isShowing());
        draw(pad, "03678");
        // The right pattern dismisses the dialog and finishes the lock screen.
        assertFalse(dialog.isShowing());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aThemeThatCannotBeReadClosesTheLockScreenAndRestartsTheService() throws Exception {
        // No package of that name is installed, so the lock screen cannot read the theme.
        SettingUtils.setCurTheme("com.telvitia.creativelocker.theme.gone");
        LockActivity lock = screenOff(app);
        assertTrue(lock.isFinishing());
        assertEquals(lock.getString(R.string.sorry_parser_theme_error), ShadowToast.getTextOfLatestToast());
        // The application's shadow records that SleepService was stopped as the lock screen
        // closed.
        assertEquals(SleepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
