/*
 * Previews a list of wallpapers passed in the launching intent, starting at the given index, and
 * lets the user share or delete the shown one or switch its featured state. The pager, the adapter
 * and the three buttons all act on wallpapers.get(position), and onPageSelected keeps position up
 * to date. Switching the featured state is handed to EsOPTService behind a wait dialog, and
 * WallpaperPreviewOperationListener receives service events only between onStart and onStop.
 * Tapping a page toggles the bottom bar with two slide animations.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.theme.adapter.ThemePreviewAdapter;
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperPreviewAdapter;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.service.ServiceEventListener;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class WallpaperPreviewActivity extends PSActivity implements ViewPager.OnPageChangeListener, ThemePreviewAdapter.OnToggleClickListener {
    /**
     * The list comes straight from the intent extras; these package-private fields let other
     * classes in this package reach the activity's state.
     */
    ArrayList<Wallpaper> wallpapers;
    WallpaperPreviewAdapter adapter;
    int position;
    private Button shareButton;
    private Button applyButton;
    private Button deleteButton;
    ViewPager viewPager;
    LinearLayout optBar;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private ServiceEventListener listener = new WallpaperPreviewOperationListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_preview;
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and removed before super.onStop, so service events reach
        // WallpaperPreviewOperationListener only while the activity is started.
        EsOPTService.addListener(listener);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        EsOPTService.removeListener(listener);
        super.onStop();
    }

    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
        // Android accepts requestWindowFeature only before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // getExtras() is used without a null check, so the intent must carry "wallpapers" and
        // "position".
        final Bundle bundle = getIntent().getExtras();
        wallpapers = bundle.getParcelableArrayList("wallpapers");
        position = bundle.getInt("position");

        TLog.log("Position:" + position);
        optBar = (LinearLayout) findViewById(R.id.opt_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        adapter = new WallpaperPreviewAdapter(wallpapers, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        applyButton = (Button) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        deleteButton.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        refreshApplyButton();
        // Show slides the bar up from one parent height below into place over 1000 ms; hide slides
        // it down by its own height over 250 ms with deceleration, and both keep their end
        // position through fillAfter.
        showAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        showAnimation.setDuration(1000);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new ShowPanelAnimationListener(this));
        hideAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.setDuration(250);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new HidePanelAnimationListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteWallpaper();
                break;
            case R.id.btn_apply:
                toggleRandomWallpaper();
                break;
            case R.id.btn_share:
                shareWallpaper();
                break;
        }
    }

    /**
     * For a wallpaper that is not featured, it calls EsOPTService.applyWallpaper with true, and
     * for a featured one with false, each behind a wait dialog. Setting it to true is allowed only
     * when the theme's current wallpaper is this same one or getWallpaperStatus returns less than
     * 10; with no current wallpaper the status is read for id -1. Example: status 10 with a
     * different current wallpaper gives the apply-count tip instead.
     */
    private void toggleRandomWallpaper() {
        Wallpaper wallpaper = wallpapers.get(position);
        if(!wallpaper.isFeatured()) {
            Wallpaper current = ThemeRepository.loadWallpaperForTheme(Application.getCurrentTheme());
            int status = ThemeRepository.getWallpaperStatus(current != null ? current.getId().intValue() : -1);
            if((current != null && current.getId().intValue() == wallpaper.getId().intValue()) || 10 > status) {
                showWaitDialog(R.string.progress_adding_random_wallpaper);
                EsOPTService.applyWallpaper(getApplicationContext(), wallpaper.getId().intValue(), true);
            } else {
                Application.showToast(R.string.tip_wallpaper_apply_count);
            }
        } else {
            showWaitDialog(R.string.progress_canceling_random_wallpaper);
            EsOPTService.applyWallpaper(getApplicationContext(), wallpaper.getId().intValue(), false);
        }
    }

    /**
     * Uses previewUrl as a local file path; when it is empty or the file is missing, the share
     * carries subject and text only.
     */
    private void shareWallpaper() {
        final Wallpaper wallpaper = wallpapers.get(position);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_wallpaper_content));
        File file = !TextUtils.isEmpty(wallpaper.getPreviewUrl()) ? new File(wallpaper.getPreviewUrl()) : null;
        if (file != null && file.exists()) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        startActivity(Intent.createChooser(share, getTitle()));
    }

    /**
     * Runs only while isVisible() returns true; the confirm dialog captures the wallpaper shown at
     * tap time, and only the positive button acts, through DeleteWallpaperClickListener.
     */
    private void deleteWallpaper() {
        if (isVisible()) {
            final Wallpaper wallpaper = wallpapers.get(position);
            PinterestDialog dialog = DialogFactory.createConfirmDialog(this);
            dialog.setTitle(R.string.dialog_delete_wallpaper_title);
            dialog.setPositiveButton(R.string.delete, new DeleteWallpaperClickListener(this, wallpaper));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.setMessage(R.string.dialog_delete_wallpaper_prompt);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Featured wallpapers get the remove style and label, the others the add style, and the guard
     * skips an out-of-range position; the clear-random broadcast goes out on each refresh that
     * reaches the button, including init and every page change.
     */
    final void refreshApplyButton() {
        if(position <= wallpapers.size() - 1) {
            Wallpaper wallpaper = wallpapers.get(position);
            if (applyButton != null && wallpaper != null) {
                if (wallpaper.isFeatured()) {
                    applyButton.setBackgroundResource(R.drawable.btn_apply_un_selector);
                    applyButton.setTextColor(getResources().getColor(R.color.detail_selected_color));
                    applyButton.setText(R.string.preview_remove_random);
                } else {
                    applyButton.setBackgroundResource(R.drawable.btn_apply_selector);
                    applyButton.setTextColor(getResources().getColor(R.color.white));
                    applyButton.setText(R.string.preview_add_random);
                }
                sendBroadcast(new Intent("com.telvitia.crativelocker.intent.action.CLEAR_RANDOM_WALLPAPER"));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        refreshApplyButton();
    }

    /**
     * From API 16, LAYOUT_STABLE is always set and LOW_PROFILE is added when visible is true; on
     * API 14 and 15 the flag is LOW_PROFILE when true and VISIBLE otherwise; older versions are
     * left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void setSystemUiVisible(boolean visible) {
        if (Build.VERSION.SDK_INT >= 16) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (visible) {
                flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            viewPager.setSystemUiVisibility(flag);
        } else if (Build.VERSION.SDK_INT >= 14) {
            int flag = visible ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_VISIBLE;
            viewPager.setSystemUiVisibility(flag);
        }
    }

    /**
     * Cancels both animations first so a running slide stops before the hide starts; optBar's
     * visibility is left as it is in this method.
     */
    private void hideOptBar() {
        hideAnimation.cancel();
        showAnimation.cancel();
        optBar.startAnimation(hideAnimation);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showOptBar() {
        // The bar is made visible before the slide-in starts, so the animation has something to
        // draw.
        optBar.setVisibility(View.VISIBLE);
        hideAnimation.cancel();
        showAnimation.cancel();
        optBar.startAnimation(showAnimation);
    }

    @Override
    public void onToggleClick(View v) {
        // The bar's visibility picks the direction: VISIBLE hides it, and anything else shows it.
        if (optBar.getVisibility() == View.VISIBLE) {
            hideOptBar();
        } else {
            showOptBar();
        }
    }
}
