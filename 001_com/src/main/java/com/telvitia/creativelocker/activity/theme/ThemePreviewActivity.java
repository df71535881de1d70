/*
 * Shows a swipeable preview of the themes passed in the launching Intent and lets the user like,
 * download, apply, delete or share the theme on screen. readIntent sets themes, position and
 * local; init builds the pager, wires the buttons and picks which ones show. The page index in
 * position drives every action and button state, and ThemeOperationListener brings service results
 * back while the activity is started.
 */
package com.telvitia.creativelocker.activity.theme;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.theme.adapter.ThemePreviewAdapter;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.request.ThemeDiggRequest;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.service.DownloadUtils;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.service.ServiceEventListener;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ThemePreviewActivity extends PSActivity implements ViewPager.OnPageChangeListener, ThemePreviewAdapter.OnToggleClickListener {

    static final String tag = ThemePreviewActivity.class.getSimpleName();
    /**
     * Tag for queued like requests, so a new like and onDestroy can cancel pending ones with
     * cancelAll.
     */
    private static final String praiseTag = "PRAISE_TAG";
    /**
     * True when the themes are installed ones; readIntent sets it from the "local" extra, init
     * uses it to choose the buttons, and share uses it to choose the image file.
     */
    private boolean local;

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_preview;
    }

    ViewPager pager;
    ArrayList<Theme> themes = new ArrayList<Theme>();
    /**
     * Index of the page on screen; every action reads themes.get(position), so it must stay inside
     * the themes list.
     */
    int position;
    ThemePreviewAdapter adapter;
    LinearLayout optBar;
    private DownloadUtils.ServiceToken subscription;
    /**
     * A single listener instance, so removeListener in onStop removes the same object that onStart
     * added.
     */
    private final ServiceEventListener callback = new ThemeOperationListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set, so the request
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Registered here and removed in onStop, so service results reach the activity only while
        // it is started.
        EsOPTService.addListener(callback);
        super.onStart();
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
    protected void onStop() {
        EsOPTService.removeListener(callback);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        TLog.log(tag, "onDestroy");
        // Releases the download service binding from init and cancels any like request still
        // queued under praiseTag.
        DownloadUtils.unbindService(subscription);
        Application.getInstance().cancelAll(praiseTag);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TLog.log(tag, "onNewIntent");
        // A new Intent can replace the themes and position, so the adapter gets the current list
        // and the pager jumps to the new position.
        readIntent(intent);
        adapter.setThemes(themes);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(position);
    }

    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        TLog.log(tag, "onCreate");
        subscription = DownloadUtils.bindToService(this);

        // readIntent must run before the adapter is created, because it replaces the themes list
        // that the adapter receives.
        readIntent(getIntent());
        this.pager = (ViewPager) this.findViewById(R.id.view_pager);
        pager.setOnPageChangeListener(this);

        adapter = new ThemePreviewAdapter(themes, this);
        pager.setAdapter(adapter);
        optBar = (LinearLayout) this.findViewById(R.id.opt_bar);
        likeButton = (Button) findViewById(R.id.btn_like);
        likeButton.setOnClickListener(this);
        downloadButton = (Button) findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        applyButton = (Button) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        // Installed themes get apply, delete and share, and remote themes get like, download and
        // share; updateApplyState below can still swap download and apply depending on whether the
        // theme is installed.
        if (local) {
            likeButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            likeButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        // These calls need both position and the buttons, so they come after readIntent and the
        // findViewById calls.
        pager.setCurrentItem(position);
        updateLikeState();
        updateApplyState();

        // Slides the bar up from one parent height below its place over 1000 ms; fill-after keeps
        // it at the end position.
        showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        showAnimation.setDuration(1000);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new ShowOptBarListener(this));
        // Slides the bar down by its own height over 250 ms, slowing toward the end;
        // HideOptBarListener sets it to GONE afterwards.
        hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.setDuration(250);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new HideOptBarListener(this));
    }

    private void readIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        local = bundle.getBoolean("local", false);
        position = bundle.getInt("position");
        boolean fromNotification = bundle.getBoolean("fromNotification", false);
        TLog.log(tag, "local:" + local + " position:" + position);
        // From a notification, the index of the theme matching "theme_package" in the list already
        // held replaces the position extra; if no theme matches, the extra's position stays.
        if (fromNotification) {
            String packageName = bundle.getString("theme_package");
            for (int i = 0; i < themes.size(); i++) {
                if (themes.get(i).getPackageName().equals(packageName)) {
                    position = i;
                    break;
                }
            }
        }
        // The extras' list is used unless this is a notification Intent and a list is already
        // loaded, which keeps the index found above valid. On a first launch from a notification
        // the list is empty, so no match is found, position keeps its extra, and the list is then
        // loaded.
        if (!fromNotification || themes.size() == 0) {
            themes = bundle.getParcelableArrayList("themes");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_delete:
                deleteTheme();
                break;
            case R.id.btn_like:
                toggleLike();
                break;
            case R.id.btn_apply:
                applyTheme();
                break;
            case R.id.btn_download:
                Theme theme = themes.get(position);
                // A theme already found by ThemeRepository only gets a toast; otherwise a toast
                // announces the download and EsOPTService starts it.
                if (ThemeRepository.loadTheme(theme.getPackageName()) != null) {
                    Application.showToastShort(R.string.tip_theme_has_download, theme.getName());
                } else {
                    Application.showToastShort(R.string.tip_prepare_download_theme, theme.getName());
                    EsOPTService.downloadTheme(getApplicationContext(), themes.get(position));
                }
                break;
            case R.id.btn_share:
                share();
                break;
        }
    }

    private void share() {
        Theme theme = themes.get(position);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_theme_content));
        File imageFile = null;
        // Installed themes share the file at the path held in iconUrl, and others share the image
        // loader's disc-cached copy of the preview picture. If the file does not exist or the URL
        // is empty, only the subject and text are shared.
        if (local && !TextUtils.isEmpty(theme.getIconUrl())) {
            imageFile = new File(theme.getIconUrl());
        } else if (!TextUtils.isEmpty(theme.getPreviewPicUrl())) {
            // cached copy of the preview image
            imageFile = ImageLoader.getInstance().getDiscCache().get(theme.getPreviewPicUrl());
        }
        if (imageFile != null && imageFile.exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        }
        startActivity(Intent.createChooser(intent, getTitle()));
    }

    private void deleteTheme() {
        if (isVisible()) {
            Theme theme = themes.get(position);
            String themeName = theme.getName();
            if (TextUtils.isEmpty(themeName)) {
                themeName = "Default";
            }
            // The hard-coded default theme package and the theme now in use are refused with a
            // toast. Any other theme gets a confirm dialog whose positive button is
            // DeleteConfirmListener, and an empty name shows as "Default" in the message.
            if ("com.telvitia.creativelocker.plugin.theme.wp.wlxk".equals(theme.getPackageName())) {
                Application.showToast(R.string.toast_can_not_delete_default_theme);
            } else if (theme.getPackageName().equals(Application.getCurrentTheme())) {
                Application.showToast(R.string.toast_can_not_delete_current_theme);
            } else {
                PinterestDialog dialog = DialogFactory.createDialog(this);
                dialog.setTitle(R.string.dialog_delete_theme_title);
                dialog.setPositiveButton(R.string.delete, new DeleteConfirmListener(this, theme));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setMessage(getString(R.string.dialog_delete_theme_content, themeName));
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Flips the like flag, which is kept in the theme's enabled field, stores it under
     * "like_<package>" and restyles the button. Only a new like queues a ThemeDiggRequest for the
     * theme id, and earlier pending like requests are cancelled first so repeated taps don't pile
     * up; an unlike changes only local state.
     */
    private void toggleLike() {
        Theme theme = themes.get(position);
        if (theme != null) {
            theme.setEnabled(!theme.isEnabled());
            SharedPreferences.Editor editor = Application.getPreferences().edit();
            editor.putBoolean("like_" + theme.getPackageName(), theme.isEnabled());
            editor.commit();
            if (theme.isEnabled()) {
                likeButton.setBackgroundResource(R.drawable.btn_like_dis_selector);
                likeButton.setTextColor(getResources().getColor(R.color.detail_selected_color));

                Application.getInstance().cancelAll(praiseTag);
                ThemeDiggRequest themeDiggRequest = new ThemeDiggRequest(theme.getId().intValue(), null, null);
                Application.getInstance().addToRequestQueue(themeDiggRequest, praiseTag);
            } else {
                likeButton.setTextColor(getResources().getColor(R.color.white));
                likeButton.setBackgroundResource(R.drawable.btn_like_selector);
            }
        }
    }

    private void applyTheme() {
        if (isVisible()) {
            Theme theme = themes.get(position);
            // The theme already in use only gets a toast; otherwise a confirm dialog is shown
            // whose positive button, ApplyConfirmListener, starts the apply.
            if (Application.getCurrentTheme().equals(theme.getPackageName())) {
                Application.showToast(R.string.toast_current_theme_has_applied);
            } else {
                String themeName = theme.getName();
                if (TextUtils.isEmpty(themeName)) {
                    themeName = "Default";
                }
                PinterestDialog dialog = DialogFactory.createDialog(this);
                dialog.setTitle(R.string.dialog_apply_theme_title);
                dialog.setPositiveButton(R.string.apply, new ApplyConfirmListener(this, theme));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setMessage(getString(R.string.dialog_apply_theme_content, themeName));
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps position in step with the pager, so buttons and service callbacks act on the page
        // on screen.
        position = i;
        TLog.log(tag, "onPageSelected:" + position);
        updateLikeState();
        updateApplyState();
    }

    /**
     * Loads the like flag from the "like_<package>" preference (false if absent) into the theme's
     * enabled field and styles the button to match; toggleLike writes the same key.
     */
    private void updateLikeState() {
        Theme theme = themes.get(position);
        theme.setEnabled(Application.getPreferences().getBoolean("like_" + theme.getPackageName(), false));
        if (theme.isEnabled()) {
            likeButton.setBackgroundResource(R.drawable.btn_like_dis_selector);
            likeButton.setTextColor(getResources().getColor(R.color.detail_selected_color));
        } else {
            likeButton.setBackgroundResource(R.drawable.btn_like_selector);
            likeButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * An installed theme shows apply in place of download, and the theme now in use gets the
     * unselected apply style. ThemeOperationListener also calls this after apply and remove
     * events.
     */
    final void updateApplyState() {
        Theme theme = themes.get(position);
        if (ThemeRepository.loadTheme(theme.getPackageName()) != null) {
            downloadButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        }
        if (Application.getCurrentTheme().equals(theme.getPackageName())) {
            applyButton.setBackgroundResource(R.drawable.btn_apply_un_selector);
            applyButton.setTextColor(getResources().getColor(R.color.detail_selected_color));
        } else {
            applyButton.setBackgroundResource(R.drawable.btn_apply_selector);
            applyButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private Button likeButton;
    private Button downloadButton;
    private Button shareButton;
    private Button deleteButton;
    private Button applyButton;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * show=true dims the system bars with LOW_PROFILE, and show=false clears that flag. From Jelly
     * Bean on, LAYOUT_STABLE is set in both cases so the content layout does not shift; on Ice
     * Cream Sandwich only LOW_PROFILE is changed, and older versions are left as they are.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void setSystemUiFlags(boolean show) {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (show) {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            pager.setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (show) {
                flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                flags = 0;
            }
            pager.setSystemUiVisibility(flags);
        }
    }

    private void hideOptBar() {
        // Cancelling both animations first stops a slide that is still running before the opposite
        // one starts.
        hideAnimation.cancel();
        showAnimation.cancel();
        optBar.startAnimation(hideAnimation);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showOptBar() {
        optBar.setVisibility(View.VISIBLE);

        hideAnimation.cancel();
        showAnimation.cancel();
        optBar.startAnimation(showAnimation);
    }

    /**
     * Slides a visible bar away and brings a hidden one in. The bar counts as hidden only after
     * HideOptBarListener sets GONE, so a tap while it is still sliding down starts the hide again.
     */
    @Override
    public void onToggleClick(View view) {
        if (optBar.getVisibility() == View.VISIBLE) {
            hideOptBar();
        } else {
            showOptBar();
        }
    }

}
