/*
 * Sets the Robolectric device into the state the app expects before a test, and offers probes that
 * tests read afterwards. Each test must call prepare first: it mounts external storage, rebinds
 * SettingUtils to the current application, and registers a created BaseSpiceService binder for the
 * app's bindService calls. The other helpers read the request log and the content server that
 * StandInListener configured, deliver package broadcasts the way the system would, record themes,
 * and measure pictures on disk or on screen.
 */
package com.telvitia.creativelocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the device gives the app under Robolectric: a mounted SD card, the app's RoboSpice
 * service bound when the app binds it (Robolectric binds no service by itself), and settings of
 * its own.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * SettingUtils keeps its preferences in a static field, which outlives a test's application
     * under Robolectric (the sandbox's classes are reused): each test starts again from the
     * preferences of its own application.
     */
    private static void freshSettings(Application app) {
        try {
            // Clearing mInstance by reflection makes the following init build a new instance. If
            // the field is renamed, this throws IllegalStateException.
            Field instance = SettingUtils.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SettingUtils.init(app);
    }

    /** The stand-in server's request log, "METHOD /path?query" each (see StandInListener). */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        // Returns a copy, so the caller can iterate while the server keeps appending to the shared
        // list.
        return new ArrayList<String>((List<String>) System.getProperties().get("standin.requests"));
    }

    /** What the stand-in content server answers to a path, read the plain way. */
    public static JSONObject get(String path) throws Exception {
        URL url = new URL(System.getProperty("creativelocker.server") + path);
        InputStream in = url.openStream();
        try {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    /**
     * A package event (package: data) as the system sends it: to each receiver the manifest
     * declares for it, by name, as the package manager resolves them (Robolectric registers
     * manifest receivers by action only, so the data would keep them from matching). Returns how
     * many took it.
     */
    public static int packageEvent(String action, String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        // The package: data URI matters because queryBroadcastReceivers matches it against the
        // data scheme in the manifest filters.
        Intent event = new Intent(action, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(event, 0);
        for (ResolveInfo receiver : receivers) {
            // new Intent(event) keeps the action and data, and setClassName makes each copy
            // explicit. When nothing matches, nothing is sent and the method returns 0.
            app.sendBroadcast(new Intent(event).setClassName(app, receiver.activityInfo.name));
        }
        // Idles the main looper so the receivers have run before the caller checks their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return receivers.size();
    }

    public static void prepare() {
        // Set before anything else, so code started by the later steps sees external storage as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        freshSettings(app);
        Intent intent = new Intent(app, BaseSpiceService.class);
        // The service is created but not started. Its onBind binder goes to the shadow
        // application, so any bindService for this component gets that binder at once.
        BaseSpiceService service = Robolectric.buildService(BaseSpiceService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseSpiceService.class),
                service.onBind(intent));
    }

    /** A theme and its wallpaper, recorded as a theme's download records them. */
    public static void saveTheme(int id, String packageName, Wallpaper wallpaper) {
        Theme theme = new Theme();
        theme.setId(id);
        theme.setPackageName(packageName);
        theme.setWallpaper(wallpaper);
        ThemeRepository.saveTheme(theme);
    }

    /** The size of the picture in a file, as "widthxheight"; "none" without a file. */
    public static String size(String path) {
        // A null path, a directory or a missing file gives "none" without any decoding.
        if (path == null || !new File(path).isFile()) {
            return "none";
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so outWidth and outHeight are filled without
        // allocating a bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    /** The size of the picture an image view shows; "none" without one. */
    public static String shown(ImageView view) {
        // Only a BitmapDrawable counts. Any other drawable, or none at all, yields "none".
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
