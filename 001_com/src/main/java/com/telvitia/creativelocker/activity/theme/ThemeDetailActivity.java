/*
 * Shows a swipeable preview of the themes passed in the launching intent, starting at a given
 * index. Below the preview is an action menu whose buttons depend on the "type" extra: type 3 is
 * the online menu (ding, share, download, apply) and any other value is the local menu (delete,
 * share, apply). mCurTheme follows the selected page, and every menu action works on it. For type
 * 3 the activity starts and binds a DownloadService to queue downloads, and sends ding requests
 * through a RoboSpice manager that runs between onStart and onStop. Tapping a preview page slides
 * the menu out of view or back in.
 */
package com.telvitia.creativelocker.activity.theme;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.BaseActivity;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.api.robospice.ThemeDingRequest;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.config.ThemeComponent;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.kit.utils.ThemeUtils;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.ui.imageview.WebImageView;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, animation and page-change listener, so each callback below must first
 * check which view, animation or page caused it.
 */
@SuppressLint("HandlerLeak")
public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener,
        LockConsts, ViewPager.OnPageChangeListener
    {
    public static final String TAG = ThemeDetailActivity.class.getSimpleName();

    /**
     * Index into mThemes of the page shown first, read from the "position" extra; a value outside
     * the list makes onCreate throw.
     */
    private int                mPosition;
    /**
     * The same list object is handed to ThemePreviewAdapter, so entries the adapter replaces with
     * parsed themes are also seen here by onPageSelected.
     */
    private ArrayList<Theme>   mThemes;
    /**
     * Theme every menu action applies to; onPageSelected reassigns it and getThemeName may swap in
     * a freshly parsed copy.
     */
    private Theme              mCurTheme;

    private Animation          mFadeIn;
    private Animation          mFadeOut;
    private Animation          mBeatMenu;
    private Animation          mMenuOut;

    private LinearLayout       mTypeMenu;
    private LinearLayout       mMenuDing;
    private LinearLayout       mMenuComment;                // 评论
    private LinearLayout       mMenuDownload;
    private LinearLayout       mMenuShare;
    private LinearLayout       mMenuApply;

    private LinearLayout       mLocalMenuDelete;
    private LinearLayout       mLocalMenuShare;             // 分享
    private LinearLayout       mLocalMenuApply;

    private ViewGroup          mShareLayout;
    /**
     * Starts true because setupViews makes the menu visible; toggleMenu flips it each time it
     * starts an animation.
     */
    private boolean            mMenuShow    = true;

    /**
     * 3 selects the online behaviour everywhere in this class; every other value takes the local
     * branch.
     */
    private int                mType;

    /**
     * Image loader settings used only for online previews, built in onCreate before any page is
     * created.
     */
    private DisplayImageOptions options;
    /**
     * Started in onStart and asked to stop in onStop, so ding requests can only be sent while the
     * activity is started.
     */
    private SpiceManager       spiceManager = new SpiceManager(BaseSpiceService.class);

    /**
     * Stays null until onServiceConnected runs; download clicks check for null and quietly skip
     * queuing until then.
     */
    private DownloadService    mService;

    private ViewPager          mViewPager;
    private ThemePreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_detail);

        // The intent must carry extras; getInt returns 0 for a missing "position" or "type", which
        // selects the first theme and the local menu.
        Bundle extras = getIntent().getExtras();
        mPosition = extras.getInt("position");
        mType = extras.getInt("type");
        mThemes = extras.getParcelableArrayList("themes");
        mCurTheme = mThemes.get(mPosition);

        // Resets the view before loading, caches on disk, decodes with sampling into RGB_565
        // bitmaps and fades images in over 300 ms.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading().
                cacheOnDisc().
                imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new FadeInBitmapDisplayer(300)).build();

        // Runs after options is built, because the adapter it installs reads options when a page
        // loads an online preview.
        setupViews();

        // 在线主题需要下载服务
        if (mType == 3) {
            bindService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending loads and frees decoded previews from memory while the screen is hidden;
        // the disk cache stays, so previews reload from disk.
        ImageLoader.getInstance().stop();
        ImageLoader.getInstance().clearMemoryCache();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        // Started before super.onStart(), so the manager is already running when later code
        // executes requests.
        spiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unBindService unbinds only once a connection has arrived; if the service never
        // connected, nothing is unbound.
        unBindService();
    }

    private void setupViews() {
        // 初始化底部菜单
        if (mType == 3) {
            mTypeMenu = (LinearLayout) findViewById(R.id.ly_online_menu);
            mMenuDing = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_ding);
            mMenuDing.setOnClickListener(this);
            mMenuComment = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_comment);
            mMenuComment.setOnClickListener(this);
            mMenuShare = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_share);
            mMenuShare.setOnClickListener(this);
            mMenuDownload = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_download);
            mMenuDownload.setOnClickListener(this);
            mMenuApply = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_apply);
            mMenuApply.setOnClickListener(this);

            // 判断当前主题包是否存在，控制下载和应用
            if (PDevice.isPackageExist(mCurTheme.getPackageName())) {
                mMenuApply.setVisibility(View.VISIBLE);
                mMenuDownload.setVisibility(View.GONE);
            } else {
                mMenuApply.setVisibility(View.GONE);
                mMenuDownload.setVisibility(View.VISIBLE);
            }
        }else {
            mTypeMenu = (LinearLayout) findViewById(R.id.ly_local_menu);
            mLocalMenuDelete = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_delete);
            mLocalMenuDelete.setOnClickListener(this);
            mLocalMenuShare = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_share);
            mLocalMenuShare.setOnClickListener(this);
            mLocalMenuApply = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_apply);
            mLocalMenuApply.setOnClickListener(this);
        }

        mTypeMenu.setVisibility(View.VISIBLE);
        // Slides up into place from one parent height below; fillAfter keeps the menu where the
        // animation ends.
        mFadeIn = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        mFadeIn.setDuration(300);
        mFadeIn.setFillAfter(true);

        // Slides down by the menu's own height and stays there, hiding it off the bottom of the
        // screen.
        mFadeOut = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mFadeOut.setDuration(300);
        mFadeOut.setFillAfter(true);
        
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(this);
        // The adapter gets the activity's own list, not a copy.
        adapter = new ThemePreviewAdapter(mThemes);
        mViewPager.setAdapter(adapter);
        // mCurTheme was already set in onCreate to the theme at this index, so the menu matches
        // the page before any swipe.
        mViewPager.setCurrentItem(mPosition);
    }

    @Override
    public void onClick(View view) {
        // Share and apply from either menu go to the same handlers, which check mType themselves.
        switch (view.getId()) {
            case R.id.ly_menu_ding:
                doDingTheme();
                break;
            case R.id.ly_menu_share:
                doShareContent();
                break;
            case R.id.ly_menu_download:
                doDownloadTheme();
                break;
            case R.id.ly_menu_apply:
                doApplyTheme();
                break;
            case R.id.ly_local_menu_delete:
                doDeleteTheme();
                break;
            case R.id.ly_local_menu_share:
                doShareContent();
                break;
            case R.id.ly_local_menu_apply:
                doApplyTheme();
                break;
            default:
                break;
        }
    }

    private void doDingTheme() {
        // Identifies the theme by package name; DingRequestListener only shows a success or
        // failure toast.
        ThemeDingRequest request = new ThemeDingRequest(mCurTheme.getPackageName());
        spiceManager.execute(request, new DingRequestListener());
        MobclickAgent.onEvent(this, "dingTheme");
    }

    /**
     * With no network it shows a toast and stops. Paid themes open their Google Play page. Free
     * themes are queued on the download service, after a confirm dialog when the theme is
     * installed or its APK is already in DOWNLOAD_PATH.
     */
    private void doDownloadTheme() {
        if (!PDevice.hasInternet()) {
            Application.showToast(R.string.network_exception,
                    Toast.LENGTH_SHORT, R.drawable.ic_connection_error);
            return;
        }

        boolean shouldTip = false;
        if(!mCurTheme.isFree()) {
            Log.d(TAG, "is not free");
            boolean result = PDevice.gotoGoogleMarket(this, mCurTheme.getPackageName());
            if(!result) {
                Application.showToastShort(R.string.toast_cannot_open_googlemarket);
            }
        } else {
            String tipContent = "";
            
            // The APK file name is "<name>-<versionName>.apk"; a theme named "Neon" with version
            // "1.2" is looked for at DOWNLOAD_PATH + "Neon-1.2.apk".
            File file = new File(DOWNLOAD_PATH + mCurTheme.getName() + "-" + mCurTheme.getVersionName() + ".apk");
            // Checked before the file, so an installed theme gets the install message even when
            // its APK is also on disk.
            if (PDevice.isPackageExist(mCurTheme.getPackageName())) {
                shouldTip = true;
                tipContent = getString(R.string.theme_apk_install, mCurTheme.getName());
    
            } else  if (file.exists()) {
                shouldTip = true;
                tipContent = getString(R.string.theme_apk_exist, mCurTheme.getName(), DOWNLOAD_PATH);
            } 
    
            if(shouldTip) {
                Application.showAlert(this, R.string.theme_download_confim_title, tipContent, R.string.download,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               if(mService != null) {
                                   mService.addThemeTask(mCurTheme);
                               }
                                dialog.dismiss();
                            }
                        },
                        R.string.cancel, null);
            } else {
                if(mService != null) {
                    mService.addThemeTask(mCurTheme);
                }
            }
            // Logged for every free theme, whether or not the user later confirms the dialog.
            MobclickAgent.onEvent(this, "downloadTheme");
        } 
    }

    private void bindService() {
        Intent intent = new Intent(this, DownloadService.class);
        // Starting the service as well as binding keeps it running after the activity unbinds, so
        // queued downloads can continue after it closes.
        startService(intent);

        // Binds through the application context, so unBindService must unbind with that same
        // context.
        getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void unBindService() {
        if (mService != null) {
            getApplicationContext().unbindService(conn);
        }
    }

    /**
     * Static, so a pending request holds no reference to the activity; feedback goes through
     * Application toasts.
     */
    public static final class DingRequestListener implements RequestListener<JSONObject> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Application.showToastShort(R.string.toast_ding_fail);
        }

        @Override
        public void onRequestSuccess(JSONObject result) {
            Application.showToastShort(R.string.toast_ding_suc);
        }

    }

    /**
     * Sends subject and text and, when a preview file exists, attaches it as the stream; otherwise
     * only the text is shared.
     */
    private void doShareContent() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_theme_content));

        File screen = null;
        if (mType == 3) {
            // Online previews come from the image loader's disk cache, keyed by the preview URL;
            // the file may be missing if the preview was never loaded, which the exists check
            // below handles.
            screen = ImageLoader.getInstance().getDiscCache().get(mCurTheme.getPreview());

        } else {
            screen = new File(mCurTheme.getPreviewPath());
        }

        if (screen != null && screen.exists()) {
            Log.d(TAG, "preview is exisit");
            Uri uri = Uri.fromFile(screen);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // The chooser is titled with the activity's title.
        startActivity(Intent.createChooser(shareIntent, getTitle()));
        MobclickAgent.onEvent(this, "shareTheme");
    }

    private void doDeleteTheme() {
        // The default theme is refused with a toast and nothing else happens.
        if (LockUtils.isSysDefaultTheme(mCurTheme)) {
            Application.showToast(R.string.toast_can_not_delete_default_theme);
        } else {
            // getThemeName runs while building the message and may replace mCurTheme before the
            // dialog shows.
            Application.showAlert(this, R.string.dialog_delete_theme_title, getString(
                    R.string.dialog_delete_theme_content, getThemeName()), R.string.delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LockUtils.deleteThemeApp(ThemeDetailActivity.this, mCurTheme);
                            // The activity closes after deleting because the current page's theme
                            // is gone; the shared list is not changed.
                            finish();
                            dialog.dismiss();
                        }
                    }, R.string.cancel, null);

            MobclickAgent.onEvent(this, "deleteTheme");
        }
    }

    private void doApplyTheme() {
        // A theme that fails LockUtils.checkThemeVerisonlegal only gets a toast and no dialog.
        if (!LockUtils.checkThemeVerisonlegal(this, mCurTheme)) {
            Application.showToastShort(R.string.theme_unmatch_main_app);
        } else {
            Application.showAlert(this, R.string.dialog_apply_theme_title, getString(
                    R.string.dialog_apply_theme_content, getThemeName()), R.string.apply,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                         // 写入配置文件
                            SettingUtils.setCurTheme(mCurTheme.getPackageName());
                            // Stores wallpaper model 1 and a null current wallpaper with the new
                            // theme's package, then LockUtils.justlockNow runs before the dialog
                            // closes.
                            SettingUtils.setCurrentWallpaperModel(1);
                            SettingUtils.setCurWallpaper(null);

                            LockUtils.justlockNow(ThemeDetailActivity.this);

                            dialog.dismiss();
                        }
                    }, R.string.cancel, null);

            // Logged when the dialog opens, before the user confirms or cancels.
            MobclickAgent.onEvent(this, "applyTheme");
        }
    }

    /**
     * onServiceConnected casts the binder to DownloadServiceBinder to reach the service;
     * onServiceDisconnected leaves mService unchanged.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mService = ((DownloadService.DownloadServiceBinder) service).getService();
        }
    };

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Called by each preview page's click listener.
     */
    private void changeShow() {
        toggleMenu();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == mMenuOut) {
            mShareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The flag decides the direction and is flipped right after the animation starts, so fast
     * repeated taps keep alternating between hide and show.
     */
    public void toggleMenu() {
        if (mMenuShow) {
            mTypeMenu.startAnimation(mFadeOut);
        } else {
            mTypeMenu.startAnimation(mFadeIn);
        }
        this.mMenuShow = !this.mMenuShow;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // The new page's theme becomes the target of the menu; only the online menu depends on
        // install state, so the local menu is left unchanged.
        mCurTheme = mThemes.get(position);
        // 判断当前主题包是否存在，控制下载和应用
        if (mType == 3) {
            if (PDevice.isPackageExist(mCurTheme.getPackageName())) {
                mMenuApply.setVisibility(View.VISIBLE);
                mMenuDownload.setVisibility(View.GONE);
            } else {
                mMenuApply.setVisibility(View.GONE);
                mMenuDownload.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * A non-default local theme without a parsed "Theme" component is read from its installed
     * package. A result that holds it also replaces mCurTheme.
     */
    private String getThemeName() {
        // Online themes and the default local theme return the stored name without touching any
        // package.
        if (mType == 3) {
            return mCurTheme.getName();
        } else {
            if (LockUtils.isSysDefaultTheme(mCurTheme)) {
                return mCurTheme.getName();
            } else {
                // The theme's "Theme" component holds the display name; a local entry may not have
                // it parsed yet.
                ThemeComponent component = (ThemeComponent) mCurTheme.getComponent("Theme");
                if (component == null) {

                    try {
                        // Fails if the package is not installed; the exception is printed and the
                        // stored name is returned.
                        Context con = Application.context().createPackageContext(mCurTheme.getPackageName(),
                                Context.CONTEXT_INCLUDE_CODE);
                        Theme parsed = ThemeUtils.parserAPK(con, mCurTheme.getPackageName());
                        component = (ThemeComponent) parsed.getComponent("Theme");
                        if (component != null) {
                            // Only a parse that yields the component replaces mCurTheme, so a
                            // failed parse keeps the original entry.
                            mCurTheme = parsed;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return component != null ? component.getThemeName() : mCurTheme.getName();
            }
        }
    }
    
    /**
     * Inner class, so it reads mType and options from the activity and calls its changeShow.
     */
    class ThemePreviewAdapter extends PagerAdapter {

        private List<Theme> mThemes;

        public ThemePreviewAdapter(List<Theme> themes) {
            // A null list becomes an empty one, giving zero pages.
            mThemes = themes == null ? new ArrayList<Theme>() : themes;
        }

        @Override
        public int getCount() {
            return mThemes.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view;
            if (mThemes.size() < position) {
                view = null;
            } else {
                Theme theme = mThemes.get(position);
                // Each page gets its own view; tapping it hides or shows the action menu.
                view = getLayoutInflater().inflate(R.layout.image_preview_pager, null);
                view.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        changeShow();
                    }
                });
                final ProgressSpinnerView ps = (ProgressSpinnerView) view.findViewById(R.id.ps);
                final WebImageView preview = (WebImageView) view.findViewById(R.id.iv_pic);
                // Hides the spinner when the web image view reports that a bitmap was set.
                preview.setImageListener(new WebImageView.ImageListener() {
                    
                    @Override
                    public void onBitmapSet() {
                        ps.setLoading(false);
                    }
                });
                
                if (mType != 3) {
                    // The default theme's preview is loaded by the name "preview"; if nothing is
                    // found, the spinner keeps running.
                    if (LockUtils.isSysDefaultTheme(theme)) {
                        Drawable drawable = LockUtils.loadScaleDrawableByName(Application.context(),
                                "preview");
                        if (drawable != null) {
                            preview.setImageDrawable(drawable);
                            ps.setLoading(false);
                        } 
                    } else {
                        // A local theme without a parsed component is read from its installed
                        // package, and the parsed copy is written back to the shared list so later
                        // lookups find the component.
                        ThemeComponent component = (ThemeComponent) theme.getComponent("Theme");
                        if (component == null) {

                            try {
                                Context con = Application.context().createPackageContext(theme.getPackageName(),
                                        Context.CONTEXT_INCLUDE_CODE);
                                Theme coTheme = ThemeUtils.parserAPK(con, theme.getPackageName());
                                mThemes.set(position, coTheme);
                                component = (ThemeComponent) coTheme.getComponent("Theme");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (component != null) {
                            // The component gets the package name of the entry that was on this
                            // page before any replacement; its preview drawable is then read and
                            // the spinner is hidden.
                            component.setPackageName(theme.getPackageName());
                            // 从外部包io里读取
                            Drawable drawable = component.getScaleDrawable(Application.context(), component.getPreview());
                            preview.setImageDrawable(drawable);
                            ps.setLoading(false);
                        }
                    }
                } else {  // 在线主题
                    // A newly inflated page has no drawable, so the spinner starts and the preview
                    // URL is loaded with options; the spinner is hidden when loading completes.
                    if(preview.getDrawable() == null) {
                        ps.setLoading(true);
                        ImageLoader.getInstance().displayImage(theme.getPreview(), preview, options,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        ps.setLoading(false);
                                    }
                                });
                    }
                   
                }

                ((ViewPager) container).addView(view, 0);
            }
            // The page view itself is returned as the key, which isViewFromObject compares by
            // identity.
            return view;
        }

        /**
         * Removes the view that instantiateItem returned for this page.
         */
        @Override
        public void destroyItem(View v, int position, Object obj) {
            ((ViewPager) v).removeView((View) obj);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
