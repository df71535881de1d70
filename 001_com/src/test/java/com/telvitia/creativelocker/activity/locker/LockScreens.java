/*
 * Brings a lock screen up under Robolectric the way a device does, for the locker tests in this
 * package. prepare resets the app-wide settings and must run before screenOff. screenOff turns
 * locking on, starts SleepService by hand, sends the screen-off broadcast and builds the
 * LockActivity that the broadcast starts. idle, frames and the drag helpers then run the main
 * looper, redraw the decor view and feed whole touch gestures. Every gesture is followed by enough
 * looper time for what it posts and animates to happen.
 */
package com.telvitia.creativelocker.activity.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.SleepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The lock screen as a device brings it up: locking on, the lock service started, the screen
 * turned off; then the finger on the screen.
 */
public final class LockScreens {

    /** The lock service the last screenOff ran. */
    static SleepService service;

    /**
     * Only static helpers; there are no instances.
     */
    private LockScreens() {
    }

    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.prepare();
        // the settings singleton outlives an application under Robolectric: give it this one's
        ReflectionHelpers.setStaticField(SettingUtils.class, "mInstance", null);
        SettingUtils.init(app);
        // a device always has a screen timeout; the lock screen shortens it while it shows
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        return app;
    }

    /** Turns the screen off with the lock service running and shows the lock screen it starts. */
    public static LockActivity screenOff(Application app) throws Exception {
        SettingUtils.setLockEnable(true);
        // backgroundService only records the start on the shadow application. buildService takes
        // that recorded intent, then runs create and one start command with start id 1, and the
        // instance is kept in the static field.
        LockUtils.backgroundService(app);
        service = Robolectric.buildService(SleepService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1).get();
        // The broadcast reaches its receiver only when the main looper runs, so idle comes before
        // the started activity is read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // getNextStartedActivity consumes the intent. If screen-off started nothing, the call
        // below fails with a NullPointerException rather than with the assertion.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // setup runs create through resume and makes the window visible, so the views exist for
        // the lookups below.
        LockActivity activity = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.main_root);
        // the theme loads in the background
        for (int i = 0; i < 200 && root.getChildCount() == 0 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Lays out and draws the new views so callers can measure their on-screen rectangles.
        frames(activity);
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the window lay out and draw a few frames, as the screen does; sliders slide back. */
    static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1 x 1, since a window not yet measured reports 0 and
        // a 0-sized bitmap cannot be created.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Ten steps of 17 ms, about 170 ms of clock in all. Each draw runs onDraw, so views that
        // advance their animation while drawing move on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            window.draw(canvas);
        }
    }

    static View view(LockActivity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** A finger put down at (x, y) of the window, moved by (dx, dy) and lifted. */
    static void drag(View window, float x, float y, float dx, float dy) {
        // All events share one down time t, so they form one gesture; the moves run at t+10 to
        // t+100 and the lift at t+120.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves reach the end point in equal tenths. For example, with dx = -120 the x steps
        // are x-12, x-24, and so on down to x-120.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10,
                    y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs what the gesture posted, such as the click a view posts on lift.
        idle();
    }

    /** Drags from the middle of a view (or near its bottom edge, for a clover's bottom leaf). */
    static void drag(LockActivity activity, View from, boolean nearBottom, float dx, float dy) {
        Rect r = new Rect();
        from.getGlobalVisibleRect(r);
        // nearBottom picks a point 4 px above the view's bottom edge instead of its centre; x is
        // always the centre.
        drag(activity.getWindow().getDecorView(), r.exactCenterX(), nearBottom ? r.bottom - 4 : r.exactCenterY(), dx, dy);
        frames(activity);
    }

    static void tap(View window, View target) {
        Rect r = new Rect();
        target.getGlobalVisibleRect(r);
        // A tap is a drag of zero length: down, ten moves on the spot, and a lift 120 ms later.
        drag(window, r.exactCenterX(), r.exactCenterY(), 0, 0);
    }
}
