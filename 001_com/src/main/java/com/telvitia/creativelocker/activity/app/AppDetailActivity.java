/*
 * Shows the details of one App passed in the launching intent and drives its download, install and
 * open actions. init reads the App and calls initViews, which binds the download service, finds
 * the views and wires the click listeners. bindData then fills in the text, the rating and up to
 * four preview images, and ends by calling refreshDownloadState. refreshDownloadState also runs
 * when DownloadProgressListener posts to AppDetailHandler and when PackageChangedReceiver gets a
 * broadcast. It chooses between the progress bar and the button using the download task and the
 * installed package. onDestroy undoes the listener, the service binding and the receiver set up
 * during init.
 */
package com.telvitia.creativelocker.activity.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.util.DateUtil;
import com.telvitia.creativelocker.kit.util.NumberUtils;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadListener;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.service.DownloadTask;
import com.telvitia.creativelocker.service.DownloadUtils;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class AppDetailActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {

    protected static final String TAG = AppDetailActivity.class.getSimpleName();

    /**
     * Replaced in init by the parcelable from the intent; the helper listeners in this package
     * read it directly through the activity reference.
     */
    App app = new App();

    private TextView appNameView;
    private TextView downloadCountView;
    private TextView apkSizeView;
    private TextView versionView;
    private TextView publishedView;
    private TextView supportSystemView;

    private TextView summaryView;

    private ImageView iconView;
    private ImageView image1View;
    private ImageView image2View;
    private ImageView image3View;
    private ImageView image4View;

    private RatingBar ratingBar;
    private ProgressBar progressBar;

    private TextView downloadTextView;
    private Button downloadButton;

    /**
     * Token returned by DownloadUtils.bindToService in initViews; onDestroy hands it back to
     * unbindService.
     */
    private DownloadUtils.ServiceToken currentTask;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Download
     * callbacks only post empty messages here, so refreshDownloadState runs on that thread and not
     * on the download thread.
     */
    Handler handler = new AppDetailHandler(this);

    private BroadcastReceiver packageReceiver = new PackageChangedReceiver(this);

    /**
     * Registered with DownloadService in init and removed in onDestroy, so callbacks stop before
     * the handler is set to null.
     */
    private DownloadListener downloadListener = new DownloadProgressListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector, R.string.title_app_detail, this));

        // The extras must hold an App under "app". It has to be set before bindData, because every
        // field bindData shows comes from it.
        app = getIntent().getExtras().getParcelable("app");

        // initViews must come before bindData, which writes into the views that initViews finds.
        initViews();

        bindData();

        DownloadService.addListener(downloadListener);

        // Any broadcast with this action re-runs refreshDownloadState, so the button tracks
        // installs and removals made outside this screen.
        final IntentFilter filter = new IntentFilter("com.telvitia.crativelocker.intent.action.package_changed");
        registerReceiver(packageReceiver, filter);
    }

    public void initViews() {
        // The service binding starts here, so its token exists before any download is queued from
        // this screen.
        currentTask = DownloadUtils.bindToService(this);

        appNameView = (TextView) findViewById(R.id.tv_app_name);
        downloadCountView = (TextView) findViewById(R.id.tv_app_download_count);
        apkSizeView = (TextView) findViewById(R.id.tv_apk_size);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        publishedView = (TextView) findViewById(R.id.tv_app_published);
        supportSystemView = (TextView) findViewById(R.id.tv_app_support_system);

        summaryView = (TextView) findViewById(R.id.tv_app_summary);

        iconView = (ImageView) findViewById(R.id.iv_app_icon);
        image1View = (ImageView) findViewById(R.id.iv_img1);
        image2View = (ImageView) findViewById(R.id.iv_img2);
        image3View = (ImageView) findViewById(R.id.iv_img3);
        image4View = (ImageView) findViewById(R.id.iv_img4);

        ratingBar = (RatingBar) findViewById(R.id.iv_app_star);

        progressBar = (ProgressBar) findViewById(R.id.pb_app_download);

        downloadTextView = (TextView) findViewById(R.id.tv_download);
        downloadButton = (Button) findViewById(R.id.btn_download);

        image1View.setOnClickListener(new FirstPreviewClickListener(this));

        image2View.setOnClickListener(new SecondPreviewClickListener(this));

        image3View.setOnClickListener(new ThirdPreviewClickListener(this));

        image4View.setOnClickListener(new FourthPreviewClickListener(this));

        // The progress bar carries the start-download click. It is the visible control whenever
        // updateDownloadButton shows the download or update text.
        progressBar.setOnClickListener(new StartDownloadClickListener(this));
    }

    public void bindData() {
        appNameView.setText(app.getName());
        // Converts bytes to megabytes with two decimals. For example, 5,242,880 / 1024 / 1024 =
        // 5.0, shown as "5.00MB".
        apkSizeView.setText(String.format("%.2f", app.getAppSize() / 1024f / 1024f) + "MB");

        versionView.setText(getString(R.string.app_version, app.getVersionName()));
        publishedView.setText(getString(R.string.app_publish, DateUtil.getDateStr(app.getCreateTime(), "yyyy-MM-dd")));
        downloadCountView.setText(getString(R.string.app_download_count, NumberUtils.getFormatDownloadCount(app.getDownloadCount2())));

        // The description is treated as HTML markup, not plain text.
        summaryView.setText(Html.fromHtml(app.getDesc()));

        ratingBar.setRating(app.getScore());

        // codes and names are parallel arrays, so names must be at least as long as codes. The
        // first code equal to the app's minimum version code picks the name at the same index. If
        // nothing matches, the view keeps its layout text.
        int[] codes = getResources().getIntArray(R.array.min_app_sdk_version_code);
        String[] names = getResources().getStringArray(R.array.min_app_sdk_version_name);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == app.getMinVersionCode()) {
                supportSystemView.setText(getString(R.string.app_support_system, names[i]));
                break;
            }
        }

        List<String> previewUrls = app.getPreviewImageUrls();

        // One view is shown per URL, in order. With 2 URLs, image1 and image2 are visible and
        // image3 and image4 are gone.
        image4View.setVisibility(previewUrls.size() < 4 ? View.GONE : View.VISIBLE);
        image3View.setVisibility(previewUrls.size() < 3 ? View.GONE : View.VISIBLE);
        image2View.setVisibility(previewUrls.size() < 2 ? View.GONE : View.VISIBLE);
        image1View.setVisibility(previewUrls.size() < 1 ? View.GONE : View.VISIBLE);

        // Preview slots fall back to the big empty icon on failure; the app icon uses the smaller
        // one.
        DisplayImageOptions previewLoadOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.ic_icon_empty_big).build();

        ImageLoader loader = ImageLoader.getInstance();

        DisplayImageOptions iconLoadOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.ic_icon_empty).build();
        loader.displayImage(app.getIconUrl(), iconView, iconLoadOptions, new ThumbnailLoadListener());

        // Each guard mirrors the visibility rule above, so get() is only called for indices the
        // list has and hidden slots are never loaded.
        if (previewUrls.size() > 0) {
            loader.displayImage(previewUrls.get(0), image1View, previewLoadOptions,
                    new ScaleImageLoadListener());
        }

        if (previewUrls.size() > 1) {
            loader.displayImage(previewUrls.get(1), image2View, previewLoadOptions,
                    new ScaleImageLoadListener());
        }

        if (previewUrls.size() > 2) {
            loader.displayImage(previewUrls.get(2), image3View, previewLoadOptions,
                    new ScaleImageLoadListener());
        }

        if (previewUrls.size() > 3) {
            loader.displayImage(previewUrls.get(3), image4View, previewLoadOptions,
                    new ScaleImageLoadListener());
        }

        refreshDownloadState();
    }

    /**
     * Time of the last progress-driven refresh, read and written by DownloadProgressListener to
     * limit refreshes to about one every two seconds.
     */
    long lastRefreshTime;

    // 根据下载任务刷新UI和状态
    final void refreshDownloadState() {
        // The task is found by the app's download URL. With no task, or in the INIT, FAILE or
        // SUCCESS state, updateDownloadButton decides the controls. In WATING or DOWNLOADING the
        // percent text and progress bar are shown instead. States not listed leave the views as
        // they are.
        DownloadTask task = DownloadUtils.getTask(app.getDownloadUrl());

        if (task != null) {
            switch (task.getState()) {
                case INIT:
                case FAILE:
                case SUCCESS:
                    updateDownloadButton();
                    break;
                case WATING:
                case DOWNLOADING:
                    downloadTextView.setText(TDevice.percent2(task.getPercent(), 100.0));
                    downloadTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);

                    progressBar.setProgress(task.getPercent());
                    break;
            }
        } else {
            updateDownloadButton();
        }
    }

    /**
     * <p>Description 更新下载的Button状态</p>
     */
    private void updateDownloadButton() {
        // There are five outcomes. Installed and older with the APK on disk gives install;
        // installed and older without the APK gives update on the progress bar. Installed and
        // current gives open. Not installed with the APK gives install; not installed without it
        // gives download.
        boolean installed = TDevice.isPackageExist(app.getPackageName());
        if (installed) {
            // The app is newer than the installed copy only if its code is strictly greater. With
            // 12 here and 10 installed it counts as an update; with 10 and 10 it falls to the open
            // branch.
            if (app.getVersionCode() > TDevice.getVersionCode(app.getPackageName())) {
                if (new File(AppDownloadTask.getApkPath(app)).exists()) {
                    downloadTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.status_install);
                    downloadButton.setOnClickListener(new InstallPackageClickListener(this));
                } else {
                    // No APK is on disk yet, so the progress bar shows the update label and its
                    // click starts the download.
                    downloadTextView.setText(R.string.status_update);
                    downloadTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                }
            } else {
                downloadTextView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.status_open);
                downloadButton.setOnClickListener(new OpenAppClickListener(this));
            }
        } else {
            // A finished download left on disk is offered for install before another download is
            // offered.
            if (new File(AppDownloadTask.getApkPath(app)).exists()) {
                downloadTextView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.status_install);
                downloadButton.setOnClickListener(new InstallApkClickListener(this));
            } else {
                downloadTextView.setText(R.string.status_download);
                downloadTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what init and initViews registered: the download listener, the service binding
        // and the broadcast receiver.
        DownloadService.removeListener(downloadListener);
        DownloadUtils.unbindService(currentTask);
        unregisterReceiver(packageReceiver);
        packageReceiver = null;
        // Drops any queued refresh messages so none run after the views are gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        // The left title-bar button closes the screen.
        finish();
    }

    @Override
    public void onRightClick(View v) {
    }

    /**
     * Used for the app icon. On success the image is stretched to fill and the background is
     * cleared; on failure it is centred over the app_pic_background color.
     */
    static final class ThumbnailLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setBackgroundResource(0);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(R.color.app_pic_background);
        }
    }

    /**
     * Used for the preview slots. It stretches a loaded image to fill and centres the fallback
     * image when loading fails, without touching the background.
     */
    static final class ScaleImageLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ScaleType.FIT_XY);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ScaleType.CENTER_INSIDE);
        }
    }
}
