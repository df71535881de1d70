/*
 * Shows one category's wallpapers full screen in a ViewPager, loaded from the server page by page,
 * with a bottom bar to like, apply, share or save the one on screen. The listener classes in this
 * package share its package-private state: LoadWallpapersListener and LoadErrorListener update
 * loadState, page, totalCount, adapter and emptyView, and LikeResponseListener writes to
 * likeHelper. Swiping onto the last loaded item requests the next page, but only while loadState
 * is idle. Applying to the locker goes through ImageCropActivity, returns in onActivityResult, and
 * the cropped file is stored through EsOPTService.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.user.ImageCropActivity;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.WallpaperDetailRequest;
import com.telvitia.creativelocker.api.request.WallpaperDiggRequest;
import com.telvitia.creativelocker.api.request.WallpaperListRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.base.Constants;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.content.LikeHelper;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.FileUtils;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.kit.util.UrlUtils;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.service.ServiceEventListener;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class WallpaperActvity extends PSFragmentActivity implements
        ViewPager.OnPageChangeListener, OnClickListener {

    protected static final String TAG = WallpaperActvity.class.getSimpleName();

    /**
     * Package-private so the load listeners can set it; init sets state 4 before the first
     * request, errors set 0, and a successful reply sets 2 when total is 0, else 3.
     */
    EmptyView emptyView;
    WallpaperAdapter adapter;

    /**
     * The load listeners compare loadState with the literals 0, 1 and 2, so these values must stay
     * in step with them.
     */
    private static final int LOAD_IDLE = 0;
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;

    /**
     * Only LOAD_IDLE lets onPageSelected start another request; init sets LOAD_REFRESH, a
     * load-more sets LOAD_MORE, and the listeners put it back to 0.
     */
    int loadState = LOAD_IDLE;

    private LinearLayout optBar;
    private View btnBack;
    private View btnApply;
    private View btnShare;
    private View btnSave;
    private View btnLike;
    /**
     * Local like store keyed by (0, wallpaper id); package-private so LikeResponseListener can
     * record a like.
     */
    LikeHelper likeHelper;
    /**
     * Read from the intent; loadWallpapers calls category.getId(), so the launching intent must
     * carry a "category" extra.
     */
    private Category category;
    /**
     * 1-based page of the latest list request: onPageSelected raises it before a load-more, and
     * both load listeners lower it when that load-more fails, so the next try asks for the same
     * page.
     */
    int page = 1;
    /**
     * Server-reported "total"; when the adapter count equals it, reaching the last item shows
     * loading_no_more instead of sending a request.
     */
    protected int totalCount;

    private ViewPager viewPager;

    /**
     * Index of the item on screen, kept by the activity itself: seeded from the intent, updated in
     * onPageSelected, and read by getCurrentWallpaper and refreshLikeButton.
     */
    private int position;

    /**
     * Registered with EsOPTService only between onStart and onStop, so the added-wallpaper toast
     * appears only while this activity is started.
     */
    private ServiceEventListener listener = new AddWallpaperListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_pager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EsOPTService.addListener(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EsOPTService.removeListener(listener);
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
    protected void init() {
        super.init();
        // The full-screen window flag hides the status bar; setImmersiveMode then sets the system
        // UI flags that suit the running API level.
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setImmersiveMode();
        // Created before refreshLikeButton runs at the end of init, since that method calls
        // likeHelper.isLiked.
        likeHelper = new LikeHelper(getApplicationContext());
        likeHelper.ensureDao();
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            category = bundle.getParcelable("category");
        }
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        optBar = (LinearLayout) findViewById(R.id.opt_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        adapter = new WallpaperAdapter();
        adapter.setListener(this);
        // Moves the pager to the requested index once the loaded list is long enough to hold it.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (position < adapter.getCount() && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
        viewPager.setAdapter(adapter);
        // Set before any data is loaded; the observer above applies this index again once the
        // first page arrives.
        viewPager.setCurrentItem(position);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnApply = findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(this);
        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnLike = findViewById(R.id.btn_like);
        btnLike.setOnClickListener(this);
        // Has no effect until position falls inside the loaded list; LoadWallpapersListener calls
        // it again after adding a page.
        refreshLikeButton();
        // LOAD_REFRESH makes LoadWallpapersListener clear the adapter before adding the reply, and
        // emptyView stays in state 4 until a listener changes it.
        loadState = LOAD_REFRESH;
        emptyView.setState(4);
        loadWallpapers();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Like, share and save log their analytics event right after the action; apply logs only
        // in ApplyItemClickListener, once the user has picked a target.
        switch (v.getId()) {
            case R.id.btn_like:
                likeWallpaper();
                MobclickAgent.onEvent(this, "v2_like_wallpaper");
                break;
            case R.id.btn_apply:
                showApplyDialog();
                break;
            case R.id.btn_share:
                shareWallpaper();
                MobclickAgent.onEvent(this, "v2_share_wallpaper");
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                saveWallpaper();
                MobclickAgent.onEvent(this, "v2_save_wallpaper");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code cropWallpaper uses; a crop that returns no Intent is ignored,
        // and the cropped image path comes back in CROP_IMAGE_URL.
        if (requestCode == 100 && data != null) {
            String filePath = data.getStringExtra("CROP_IMAGE_URL");
            TLog.log("filePath:" + filePath);
            // An empty path and a missing file each get their own toast; only an existing file is
            // passed on to applyCroppedImage.
            if (TextUtils.isEmpty(filePath)) {
                Application.showToastShort(R.string.tip_select_picture_failure);
            } else {
                final File file = new File(filePath);
                if (!file.exists()) {
                    Application.showToastShort(R.string.tip_can_not_find_picture);
                } else {
                    applyCroppedImage(file);
                }
            }
        }
    }

    /**
     * Null when position lies past the loaded list, e.g. position 25 from the intent while only 20
     * items are loaded; every caller then does nothing.
     */
    private Wallpaper getCurrentWallpaper() {
        return position < adapter.getWallpapers().size() ? adapter.getWallpapers().get(position)
                : null;
    }

    private void shareWallpaper() {
        final Wallpaper wallpaper = getCurrentWallpaper();
        if (wallpaper != null) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            share.putExtra(android.content.Intent.EXTRA_TEXT,
                    getString(R.string.share_wallpaper_content));
            // Attaches the image only if the image loader's disk cache holds a file for this URL;
            // otherwise the share carries subject and text only.
            final File file = ImageLoader.getInstance().getDiskCache().get(wallpaper.getImageUrl());
            if (file != null && file.exists()) {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            startActivity(Intent.createChooser(share, getTitle()));
        }
    }

    private void saveWallpaper() {
        final Wallpaper wallpaper = getCurrentWallpaper();
        if (wallpaper != null) {
            // The target file name comes from the image URL plus .jpg; if that file already
            // exists, only the saved toast is shown, with no copy and no request.
            final File des =
                    new File(Constants.externalDownloadDir,
                            UrlUtils.getNameFromUrl(wallpaper.getImageUrl()) + ".jpg");
            if (des.exists()) {
                Application.showToastShort(R.string.tip_wallpaper_save, Constants.externalDownloadDir);
            } else {
                final File file = ImageLoader.getInstance().getDiskCache().get(wallpaper.getImageUrl());
                if (file != null && file.exists()) {
                    try {
                        // mkdirs creates the download folder when it is missing; the detail
                        // request sent after the copy has null listeners, so its reply is not
                        // handled here, and an IOException is only printed, with no toast.
                        new File(Constants.externalDownloadDir).mkdirs();
                        FileUtils.copyFile(file, des);
                        Application.showToastShort(R.string.tip_wallpaper_save, Constants.externalDownloadDir);
                        WallpaperDetailRequest request =
                                new WallpaperDetailRequest(wallpaper.getId().intValue(), null, null);
                        Application.getInstance().addToRequestQueue(request);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a cached file there is nothing to copy, so the is-loading tip is
                    // shown instead.
                    Application.showToastShort(R.string.tip_wallpaper_is_loading);
                }
            }
        }
    }

    private void showApplyDialog() {
        final Wallpaper wallpaper = getCurrentWallpaper();
        if (wallpaper != null) {
            // Row 0 of R.array.apply_wallpaper crops for the locker and any other row sets the
            // system wallpaper; see ApplyItemClickListener.
            final PinterestDialog dialog = DialogFactory.createPinterestDialog(this);
            dialog.setTitle(R.string.dialog_title_apply_wallpaper);
            dialog.setItemsWithoutChk(getResources().getStringArray(R.array.apply_wallpaper),
                    new ApplyItemClickListener(this, dialog, wallpaper));
            dialog.show();
        }
    }

    /**
     * Starts ImageCropActivity on the cached image, sized to the screen area left after reserving
     * 60 dp plus the status bar; the result returns to onActivityResult under code 100.
     */
    void cropWallpaper(final Wallpaper wallpaper) {
        final File file = ImageLoader.getInstance().getDiskCache().get(wallpaper.getImageUrl());
        if (file != null && file.exists()) {
            TLog.log("file:" + file + " path:" + (file != null ? file.getAbsolutePath() : "file is null"));
            if (file != null && file.exists()) {
                final Intent cropIntent = new Intent(this, ImageCropActivity.class);
                cropIntent.setData(Uri.fromFile(file));
                cropIntent.putExtra("CROP_AVATAR", true);
                int[] dim = TDevice.getRealScreenSize(this);
                // 空出上下条目
                int[] size = Application.getDisplaySize();
                // Example: display height 1920 px, density 3, status bar 72 px: reserve 180 + 72 =
                // 252, so cropHeight is 1668; with a real screen of 1080 by 1920, cropWidth = 1080
                // * 1668 / 1920 = 938, sent as 312 by 556 dp. Multiplying before dividing keeps
                // the screen's aspect ratio in integer math.
                int statusBarHeight = (int)TDevice.dpToPixel(60) + TDevice.getStatusBarHeight();
                int cropHeight = size[1] - statusBarHeight;
                int cropWidth = dim[0] * cropHeight / dim[1];
                int height = (int)(cropHeight / getResources().getDisplayMetrics().density);
                cropIntent.putExtra("CROP_IMAGE_WIDTH", (int)(cropWidth / getResources().getDisplayMetrics().density));
                cropIntent.putExtra("CROP_IMAGE_HEIGHT", height);
                startActivityForResult(cropIntent, 100);
            } else {
                Application.showToastShort(R.string.tip_can_not_find_picture);
            }
        } else {
            Application.showToastShort(R.string.tip_wallpaper_is_loading);
        }
    }

    /**
     * Turns the current wallpaper into the user's cropped copy: it broadcasts the clear-random
     * action, marks the wallpaper featured and not recommended, points previewUrl at the cropped
     * file, stamps createTime with the current time, then hands it to EsOPTService.saveWallpaper.
     */
    private void applyCroppedImage(final File file) {
        final Wallpaper wallpaper = getCurrentWallpaper();
        if (wallpaper != null) {
            sendBroadcast(new Intent("com.telvitia.crativelocker.intent.action.CLEAR_RANDOM_WALLPAPER"));
            wallpaper.setFeatured(true);
            wallpaper.setRecommended(false);
            wallpaper.setPreviewUrl(file.getAbsolutePath());
            wallpaper.setCreateTime(System.currentTimeMillis());
            EsOPTService.saveWallpaper(this, wallpaper);
        }
    }

    /**
     * Decodes the whole cached image and sets it as the system wallpaper. A decode that returns
     * null gives no toast, an OutOfMemoryError is caught and only triggers System.gc, and an
     * IOException from setBitmap is printed; a missing cache file shows the is-loading tip.
     */
    final void applyAsSystemWallpaper(final Wallpaper wallpaper) {
        WallpaperManager manager = WallpaperManager.getInstance(this);
        final File file = ImageLoader.getInstance().getDiskCache().get(wallpaper.getImageUrl());
        Bitmap bm = null;
        try {
            if (file != null) {
                try {
                    bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bm != null) {
                        manager.setBitmap(bm);
                        Application.showToastShort(R.string.tip_set_wallpapper_suc);
                    }
                } catch (OutOfMemoryError er) {
                    System.gc();
                }
            } else {
                Application.showToastShort(R.string.tip_wallpaper_is_loading);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void hideOptBar() {
        optBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_out));
        optBar.setVisibility(View.GONE);
        setImmersiveMode();
    }

    private void showOptBar() {
        optBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_in));
        optBar.setVisibility(View.VISIBLE);
    }

    /**
     * Uses opt_unlike_selector when the wallpaper at position is already liked and
     * opt_like_selector otherwise, and does nothing while position is outside the loaded list;
     * called from init, onPageSelected and the load and like listeners.
     */
    final void refreshLikeButton() {
        if (adapter.getWallpapers() != null
                && position < adapter.getWallpapers().size()) {
            Wallpaper wallpaper = adapter.getWallpapers().get(position);
            if (btnLike != null && wallpaper != null) {
                if (likeHelper.isLiked(0, wallpaper.getId().intValue())) {
                    btnLike.setBackgroundResource(R.drawable.opt_unlike_selector);
                } else {
                    btnLike.setBackgroundResource(R.drawable.opt_like_selector);
                }
            }
        }
    }

    /**
     * API 11 to 18 get only LOW_PROFILE; from API 19 the immersive, fullscreen and hide-navigation
     * flags replace it; below API 11 nothing is set.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setImmersiveMode() {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            if (Build.VERSION.SDK_INT >= 19) {
                uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Loads more when the user lands on the last loaded item and no load is running. Example:
     * total 45 with 20 loaded, so selecting index 19 moves page from 1 to 2 and requests it; once
     * all 45 are loaded, the no-more toast is shown instead. A swipe during a running load starts
     * nothing.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
        refreshLikeButton();
        if (this.position == adapter.getCount() - 1 && loadState == LOAD_IDLE) {
            if (adapter.getCount() == totalCount) {
                Application.showToastShort(R.string.loading_no_more);
            } else {
                Application.showToastShort(R.string.loading);
                page++;
                loadState = LOAD_MORE;
                loadWallpapers();
            }
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object item) {
        if (optBar.getVisibility() == View.VISIBLE) {
            hideOptBar();
        } else {
            showOptBar();
        }
    }

    /**
     * A wallpaper already liked locally only gets the liked toast and no request; otherwise
     * LikeResponseListener records the like and LikeErrorListener reports a failure.
     */
    private void likeWallpaper() {
        Wallpaper wallpaper = getCurrentWallpaper();
        if (wallpaper != null) {
            if (likeHelper.isLiked(0, wallpaper.getId().intValue())) {
                Application.showToastShort(R.string.liked);
            } else {
                WallpaperDiggRequest request =
                        new WallpaperDiggRequest(wallpaper.getId().intValue(),
                                new LikeResponseListener(this, wallpaper), new LikeErrorListener(
                                        this));
                Application.getInstance().addToRequestQueue(request);
            }
        }
    }

    /**
     * Requests the current page for the category; whether the reply replaces or extends the list
     * depends on loadState when the reply is handled.
     */
    private void loadWallpapers() {
        WallpaperListRequest request =
                new WallpaperListRequest(category.getId(), page, new LoadWallpapersListener(this),
                        new LoadErrorListener(this));
        Application.getInstance().addToRequestQueue(request);
    }
}
