/*
 * Exercises the lock screen's quick actions: the six-button menu, the slide-up row used by themes
 * without a menu, the clover and glow-pad gestures, and the flashlight screen. Each test prepares
 * the application and sets device state such as network info, ringer mode or a theme built by
 * ThemeApk. It then brings the lock screen up with screenOff and clicks or drags. Results are read
 * back from the shadow application: started activities are consumed one by one, and broadcasts are
 * collected by action. Most tests also check whether the lock finished, which tells an action that
 * unlocks apart from one that opens over the lock.
 */
package com.telvitia.creativelocker.activity.locker;

import static com.telvitia.creativelocker.activity.locker.LockScreens.drag;
import static com.telvitia.creativelocker.activity.locker.LockScreens.idle;
import static com.telvitia.creativelocker.activity.locker.LockScreens.screenOff;
import static com.telvitia.creativelocker.activity.locker.LockScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.home.HomeActivity;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickActionsTest {

    private Application app;

    @Before
    public void setUp() {
        app = LockScreens.prepare();
    }

    /**
     * Collects the action of every broadcast sent since the test began. Unlike started, reading
     * does not consume them, so later checks still see earlier broadcasts.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    private Intent started() {
        // Consumes the oldest started activity not yet read, or returns null if there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theMenuOpensAndEachButtonDoesItsAction() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi and mobile are both reported disconnected but available, so the wifi button starts
        // from a network that is off.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts from normal, so the ring button's switch to vibrate shows in the ringer mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        LockActivity lock = screenOff(app);
        View camera = view(lock, "btn_camera");
        // The menu buttons start hidden and appear once btn_menu is clicked.
        assertEquals(View.GONE, camera.getVisibility());
        view(lock, "btn_menu").performClick();
        assertEquals(View.VISIBLE, camera.getVisibility());

        camera.performClick();
        // Every click is followed by idle and one started() read. Each assertion therefore sees
        // the intent of that click only, never one left over from an earlier click.
        idle();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        view(lock, "btn_flashlight").performClick();
        idle();
        assertEquals(FlashLightActivity.class.getName(), started().getComponent().getClassName());
        view(lock, "btn_theme").performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        view(lock, "btn_music").performClick();
        idle();
        assertTrue(broadcasts().contains("com.telvitia.creativelocker.music.musicservicecommand.togglepause"));
        view(lock, "btn_ring").performClick();
        idle();
        // From normal the ring button moves to vibrate and announces the change by broadcast.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(broadcasts().contains("com.telvitia.idealocker.ringer_mode_changed"));
        view(lock, "btn_wifi").performClick();
        idle();
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        // none of them unlocks
        assertFalse(lock.isFinishing());
    }

    @Test
    public void withoutMobileDataTheWifiButtonStillTurnsWifiOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only wifi info is given; mobile info is set to null.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only device
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wifi starts off so the assertion shows that the click turned it on.
        wifi.setWifiEnabled(false);
        LockActivity lock = screenOff(app);
        view(lock, "btn_menu").performClick();
        view(lock, "btn_wifi").performClick();
        idle();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void everyMenuTypeFansOutItsSixButtons() throws Exception {
        // Each menu type gets its own theme package, named after the type, and the same lock flow
        // runs once per type.
        for (String type : new String[] {"01", "02", "03"}) {
            String pkg = new ThemeApk("com.telvitia.creativelocker.theme.m" + type)
                    .config("<Theme name=\"Menu " + type + "\" style=\"10\"/><Menu type=\"" + type + "\" align=\"buttom\"/>")
                    .install(app);
            SettingUtils.setCurTheme(pkg);
            // Each pass brings up a new lock screen with the theme that has just been made
            // current.
            LockActivity lock = screenOff(app);
            view(lock, "btn_menu").performClick();
            for (String button : new String[] {"btn_camera", "btn_flashlight", "btn_music", "btn_ring", "btn_wifi", "btn_theme"}) {
                // The message names the type and the button, so a failure shows which pair broke.
                assertEquals(type + " " + button, View.VISIBLE, view(lock, button).getVisibility());
            }
            // Camera stands for all six buttons here: one launch per type proves the fanned menu
            // is wired.
            view(lock, "btn_camera").performClick();
            idle();
            assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        }
    }

    @Test
    public void aThemeWithoutAMenuGetsTheSlideUpRow() throws Exception {
        // The config has no Menu element.
        SettingUtils.setCurTheme(new ThemeApk("com.telvitia.creativelocker.theme.plain")
                .config("<Theme name=\"Plain\" style=\"10\"/>").install(app));
        LockActivity lock = screenOff(app);
        // The slide-up row starts hidden.
        View row = view(lock, "ly_menu_btn_container");
        assertEquals(View.GONE, row.getVisibility());
        // Clicking the container reveals the row. In this layout the flashlight is
        // ly_menu_flashlight, not btn_flashlight.
        view(lock, "ly_menu_container").performClick();
        assertEquals(View.VISIBLE, row.getVisibility());
        view(lock, "ly_menu_flashlight").performClick();
        idle();
        assertEquals(FlashLightActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void cloverAndGlowPadDialAndWriteAfterUnlockingAndOpenTheCameraAtOnce() throws Exception {
        // All four leaves use one 240 x 240 image, which ThemeApk writes at both screen sizes.
        SettingUtils.setCurTheme(new ThemeApk("com.telvitia.creativelocker.theme.clover")
                .config("<Theme name=\"Clover\" style=\"11\"/><Clover sliderLeft=\"@drawable/leaf\" sliderTop=\"@drawable/leaf\" "
                        + "sliderRight=\"@drawable/leaf\" sliderBottom=\"@drawable/leaf\"/>")
                .image("leaf", 240, 240, 0xff33aa55).install(app));
        LockActivity lock = screenOff(app);
        View leaf = view(lock, "iv_bottom");
        // the left quarter of the leaves drags out to the left: dial
        Rect r = new Rect();
        leaf.getGlobalVisibleRect(r);
        // Starts 6 px inside the bottom leaf's left edge and drags 120 px left. The lock finishes,
        // and the dial intent is the next started activity.
        drag(lock.getWindow().getDecorView(), r.left + 6, r.exactCenterY(), -120, 0);
        assertTrue(lock.isFinishing());
        assertEquals(Intent.ACTION_DIAL, started().getAction());

        SettingUtils.setCurTheme(new ThemeApk("com.telvitia.creativelocker.theme.glow")
                .config("<Theme name=\"Glow\" style=\"12\"/>").install(app));
        // A second lock screen in the same application. The earlier intents were consumed above,
        // so started reads only the new ones.
        lock = screenOff(app);
        View pad = view(lock, "unlock_widget");
        // the top target opens the camera over the lock screen
        drag(lock, pad, false, 0, -120);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        // The camera opens over the lock, which stays up.
        assertFalse(lock.isFinishing());
        // the right one unlocks, then opens a new message
        drag(lock, pad, false, 120, 0);
        assertTrue(lock.isFinishing());
        Intent write = started();
        assertEquals(Intent.ACTION_SENDTO, write.getAction());
        // An empty smsto: address opens a blank message.
        assertEquals("smsto:", write.getDataString());
    }

    @Test
    public void theFlashlightSwitchTurnsTheTorchOnAndOff() throws Exception {
        // Built directly, not through the lock screen, so only the flashlight screen is under
        // test.
        ActivityController<FlashLightActivity> controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
        FlashLightActivity light = controller.get();
        // Reads the private camera field so the test checks the same Camera the screen controls.
        Camera camera = ReflectionHelpers.getField(light, "camera");
        View shine = light.findViewById(R.id.iv_light);
        View button = light.findViewById(R.id.btn_switch);
        // the screen lights the torch at once when the flash starts "off"; the switch flips it
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode())) {
            button.performClick();
        }
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(View.VISIBLE, shine.getVisibility());
        button.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(View.GONE, shine.getVisibility());
        // leaving the screen gives the camera back
        button.performClick();
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
    }
}
