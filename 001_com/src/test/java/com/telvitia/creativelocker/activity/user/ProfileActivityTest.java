/*
 * Drives the profile screen's head-picture change end to end on a 360 x 640 dp xhdpi screen: a tap
 * on the header opens the picture-source dialog, its first item asks a camera app for a photo, the
 * returned photo goes to ImageCropActivity, and the crop result is handed back to the profile
 * screen for upload. Each test logs a freshly registered user in before the screen is built, and a
 * media-store provider answers the scan the camera request makes. The second test hands back a
 * crop whose file does not exist and checks that nothing is uploaded.
 */
package com.telvitia.creativelocker.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvitia.creativelocker.Accounts;
import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.content.ThemeRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileActivityTest {

    /**
     * Rebuilt by setUp before each test, so every test starts from a freshly created screen with
     * the user already logged in.
     */
    private ProfileActivity profile;

    /**
     * The device's media store, as far as a camera request needs it: Android turns the file the
     * camera is to write (EXTRA_OUTPUT) into a media Uri by asking the store to scan it; this one
     * keeps the file's own Uri.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Registered under the media store's authority before the activity is built, so resolver
        // calls aimed at the media store reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // register returns the new account's mobile, which is then used to log in, so
        // loadCurrentUser has a user to read and to update later.
        Accounts.logInApp(Accounts.register("secret1", "Lin"), "secret1");
        // setup() runs the activity through create, start and resume, so its views exist and
        // accept clicks at once.
        profile = Robolectric.buildActivity(ProfileActivity.class,
                DialogFactory.getProfileIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** A photo as a camera app would leave it: a 800 x 600 picture, red on the left, blue on the right. */
    private static void takePhoto(File file) throws Exception {
        // 800 x 600 with the clip below gives columns 0 to 399 red and columns 400 to 799 blue.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        // After the clip, the second drawColor paints only the right half; without it the whole
        // bitmap would be blue.
        canvas.clipRect(400, 0, 800, 600);
        canvas.drawColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void aPhotoIsCroppedUploadedAndShown() throws Exception {
        profile.findViewById(R.id.iv_header).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        // The dialog's content container holds the source list as its first child.
        ListView items = (ListView) ((ViewGroup) sources.findViewById(R.id.content_container)).getChildAt(0);
        // Checks that item 0 is the first entry of select_pictures, which the click below picks
        // and which leads to the camera request.
        assertEquals(profile.getResources().getStringArray(R.array.select_pictures)[0], items.getAdapter().getItem(0));
        shadowOf(items).performItemClick(0);

        // the camera app writes the photo where it is asked to
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A file Uri, so getPath() gives the path where the screen expects the camera to write.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        takePhoto(new File(output.getPath()));
        // The camera returns no data Intent, so the screen must find the photo through the file it
        // asked for.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // the crop screen, as it would be started, crops it to a 240 dp square
        ShadowActivity.IntentForResult cropRequest = shadowOf(profile).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the crop screen is built by hand from
        // the recorded Intent.
        assertEquals(ImageCropActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        final ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropRequest.intent).setup().get();
        // One zoom before OK; the saved square is still 480 pixels on a side, as checked below.
        crop.findViewById(R.id.zoom_in).performClick();
        crop.findViewById(R.id.btn_ok).performClick();
        // The crop screen is not yet finishing right after the click, so this polls until it is
        // before its result is read.
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result carries a plain file path under CROP_IMAGE_URL, not a Uri.
        File croppedFile = new File(cropped.getStringExtra("CROP_IMAGE_URL"));
        Bitmap square = BitmapFactory.decodeFile(croppedFile.getAbsolutePath());
        // 240 dp at xhdpi, a density factor of 2, gives 240 x 2 = 480 pixels on each side.
        assertEquals(480, square.getWidth());
        assertEquals(480, square.getHeight());

        shadowOf(profile).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropped);
        // The upload runs after receiveResult returns; the screen's uploading flag is polled until
        // it clears.
        Accounts.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !profile.uploading;
            }
        });

        assertEquals(profile.getString(R.string.tip_upload_header_success), ShadowToast.getTextOfLatestToast());
        String url = ThemeRepository.loadCurrentUser().getHeadPicUrl();
        assertNotNull(url);
        // The new address must start with the API base from the creativelocker.api property
        // followed by uc/head_pic/; the url is the failure message.
        assertTrue(url, url.startsWith(System.getProperty("creativelocker.api") + "uc/head_pic/"));
        // the server holds the cropped picture at the address the user now has
        assertArrayEquals(Files.readAllBytes(croppedFile.toPath()), Accounts.get(url));
    }

    @Test
    public void aCropWhoseFileIsGoneIsNotUploaded() throws Exception {
        profile.findViewById(R.id.iv_header).performClick();
        shadowOf((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_container))
                .getChildAt(0)).performItemClick(0);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        // Same path as the first test up to the crop request, shortened: pick the camera, write
        // the photo, return it.
        takePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult cropRequest = shadowOf(profile).getNextStartedActivityForResult();

        // A path in the cache directory that is never written, so the crop result names a missing
        // file.
        Intent gone = new Intent().putExtra("CROP_IMAGE_URL", new File(profile.getCacheDir(), "gone.p").getAbsolutePath());
        shadowOf(profile).receiveResult(cropRequest.intent, Activity.RESULT_OK, gone);

        assertEquals(profile.getString(R.string.tip_can_not_find_picture), ShadowToast.getTextOfLatestToast());
        // The upload never started, so the flag stays false and the user keeps no head picture.
        assertEquals(false, profile.uploading);
        assertEquals(null, ThemeRepository.loadCurrentUser().getHeadPicUrl());
    }
}
