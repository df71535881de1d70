/*
 * Opens the flashlight and QR code plugins, or gets them onto the device when they are missing. If
 * the plugin's package exists, the launch methods start its action intent. Otherwise they query
 * the server for the download URL; the callback stores that URL and calls the matching download
 * method, which installs an APK already on disk or asks the user to confirm a download. The
 * loading flags, the URLs and activityRef are package-private state shared with the callback and
 * listener classes. The request tags match the ones cancelPluginTasks cancels.
 */
package com.telvitia.creativelocker.activity.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.api.request.ApplicationQueryRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadUtils;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class ToolPluginHelper {
    protected static final String pluginTag = null;
    /**
     * True while a flashlight info request is in flight; fetchFlashlightInfo sets it and the
     * callback's onFinish or the error listener clears it.
     */
    boolean flashlightLoading;
    /**
     * Download URL from the last successful info query; once it is set, later taps skip the query.
     */
    String flashlightUrl;
    boolean qrcodeLoading;
    String qrcodeUrl;
    /**
     * Held weakly so the helper does not keep the activity alive; every get() can return null
     * after the activity is gone.
     */
    WeakReference<Activity> activityRef;

    public ToolPluginHelper(Activity ref) {
        super();
        activityRef = new WeakReference<Activity>(ref);
    }

    /**
     * These tags must match the ones passed to addToRequestQueue in the fetch methods.
     */
    public void cancelPluginTasks() {
        Application.getInstance().cancelAll("TAG_com.telvitia.creativelocker.inner.plugin.flashlight");
        Application.getInstance().cancelAll("TAG_com.telvitia.creativelocker.inner.plugin.qrcode");
    }


	public void launchFlashlight() {
		// Each tap takes one branch: if the plugin is installed, start it; if an info request is
		// pending, show a toast; if there is no URL yet, fetch it; if a download is running, show
		// a toast; otherwise go to the download step.
		if (TDevice.isPackageExist("com.telvitia.creativelocker.inner.plugin.flashlight")) {
            try {
                activityRef.get().startActivity(new Intent("com.telvitia.creativelocker.inner.plugin.flashlight.SHOW_FLASHLIGHT"));
            } catch (ActivityNotFoundException e) {
                Application.showToastShort(R.string.tip_unable_start_plugin);
            }
		} else {

            // Keeps a second info request from being queued while the first is still pending.
            if (flashlightLoading) {
                Application.showToastShort(R.string.tip_loading_plugin_info);
                return;
            }

            if (TextUtils.isEmpty(flashlightUrl)) {
                fetchFlashlightInfo();
            } else {
                // Keeps the same URL from being downloaded twice at once.
                if (DownloadUtils.isDownloading(flashlightUrl)) {
                    Application.showToastShort(R.string.tip_flashlight_plugin_downloading);
                    return;
                }
                downloadFlashlight();
            }
		}
	}

    private void fetchFlashlightInfo() {
        // Set before queuing, so a tap that arrives before the response hits the guard in
        // launchFlashlight.
        flashlightLoading = true;
        final ApplicationQueryRequest request = new ApplicationQueryRequest("com.telvitia.creativelocker.inner.plugin.flashlight", new FlashlightInfoCallback(this), new FlashlightErrorListener(this));
        Application.getInstance().addToRequestQueue(request, "TAG_com.telvitia.creativelocker.inner.plugin.flashlight");
    }

    final void downloadFlashlight() {

        // Guards against a callback that stored an empty appUrl.
        if (TextUtils.isEmpty(flashlightUrl)) return;

        App app = new App();
        app.setName("FlashLight");
        app.setDownloadUrl(flashlightUrl);
        app.setPackageName("com.telvitia.creativelocker.inner.plugin.flashlight");

        // An APK already at the download path is installed directly rather than downloaded again.
        String path = AppDownloadTask.getApkPath(app);
        File f = new File(path);
        if (f.exists()) {
            TDevice.installAPK(activityRef.get(), f);
        } else {
            final PinterestDialog dialog = DialogFactory.createDialog(activityRef.get());
            dialog.setTitle(R.string.dialog_plugin_flashlight_title);
            dialog.setMessage(R.string.dialog_plugin_flashlight_message);
            dialog.setNegativeButton(R.string.cancel, null);
            // Confirming hands the prepared App to FlashlightInstallListener, which starts the
            // install.
            dialog.setPositiveButton(R.string.ok, new FlashlightInstallListener(this, app));
            dialog.show();
        }
    }

	/**
	 * Follows the same branches as launchFlashlight, using the QR code package, action, flag and
	 * URL.
	 */
	public void launchQrcode() {
		if (TDevice.isPackageExist("com.telvitia.creativelocker.inner.plugin.qrcode")) {
			try {
                activityRef.get().startActivity(new Intent("com.telvitia.creativelocker.inner.plugin.qrcode.SHOW_QRCODE"));
			} catch (ActivityNotFoundException e) {
				Application.showToastShort(R.string.tip_unable_start_plugin);
			}
		} else {
            if (qrcodeLoading) {
                Application.showToastShort(R.string.tip_loading_plugin_info);
                return;
            }

            if (TextUtils.isEmpty(qrcodeUrl)) {
                fetchQrcodeInfo();
            } else {
                if (DownloadUtils.isDownloading(qrcodeUrl)) {
                    Application.showToastShort(R.string.tip_qrcode_plugin_downloading);
                    return;
                }
                downloadQrcode();
            }
		}
	}

    private void fetchQrcodeInfo() {
        // Set before queuing, so a tap that arrives before the response hits the guard in
        // launchQrcode.
        qrcodeLoading = true;
        final ApplicationQueryRequest request = new ApplicationQueryRequest("com.telvitia.creativelocker.inner.plugin.qrcode", new QrcodeInfoCallback(this), new QrcodeErrorListener(this));
        Application.getInstance().addToRequestQueue(request, "TAG_com.telvitia.creativelocker.inner.plugin.qrcode");
    }

    /**
     * Same steps as downloadFlashlight, using the qrcode name, package and dialog strings.
     */
    final void downloadQrcode() {

        if (TextUtils.isEmpty(qrcodeUrl)) return;

        App app = new App();
        app.setName("qrcode");
        app.setDownloadUrl(qrcodeUrl);
        app.setPackageName("com.telvitia.creativelocker.inner.plugin.qrcode");

        String path = AppDownloadTask.getApkPath(app);
        File f = new File(path);
        if (f.exists()) {
            TDevice.installAPK(activityRef.get(), f);
        } else {
            final PinterestDialog dialog = DialogFactory.createDialog(activityRef.get());
            dialog.setTitle(R.string.dialog_plugin_qrcode_title);
            dialog.setMessage(R.string.dialog_plugin_qrcode_message);
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.setPositiveButton(R.string.ok, new QrcodeInstallListener(this, app));
            dialog.show();
        }
    }
}
