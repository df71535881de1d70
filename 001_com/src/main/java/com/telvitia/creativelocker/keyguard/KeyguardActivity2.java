/*
 * Runs the lock screen: onCreate builds the drawer, scrolling wallpaper and paged news list.
 * PluginLoadTask then loads the current theme plugin and its required sub-plugins on a worker
 * thread, while ReceiverTask registers ActionReceiver for the actions those plugins broadcast.
 * Each action either opens a tool directly, or sets an UnlockCallback and calls unlock, which
 * finishes at once or shows a password or pattern dialog depending on Application.getSecurityType.
 * The static butterflyState decides whether the butterfly plugin is shown, and ButterflyHandler
 * re-runs that check and plays the shake sound. Activity lifecycle calls are forwarded to the
 * theme's ILockScreenLifeCycle list.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActionLogger;
import com.telvitia.creativelocker.activity.DialogFactory;
import com.telvitia.creativelocker.activity.login.adapter.ShareItemAdapter;
import com.telvitia.creativelocker.api.model.Category2;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.request.BestOfDayRequest;
import com.telvitia.creativelocker.api.request.CatchButterflyRequest;
import com.telvitia.creativelocker.api.request.DailyShareRewardRequest;
import com.telvitia.creativelocker.exception.PluginException;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.dialog.ButterflyDialog;
import com.telvitia.creativelocker.dialog.OnPanelStateListener;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.dialog.WallpaperContentDialog;
import com.telvitia.creativelocker.keyguard.dailynews.DailyNewsAdapter;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.activity.VisibilityControl;
import com.telvitia.creativelocker.kit.log.TLog;
import com.telvitia.creativelocker.kit.util.ImageUtils;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.plugin.loader.LoaderApplication;
import com.telvitia.creativelocker.plugin.loader.PluginLoader;
import com.telvitia.creativelocker.pluginsdk.ILockScreenLifeCycle;
import com.telvitia.creativelocker.pluginsdk.IPagerInterface;
import com.telvitia.creativelocker.pluginsdk.IPlugin;
import com.telvitia.creativelocker.pluginsdk.PluginView;
import com.telvitia.creativelocker.pluginsdk.battery.IBatteryPlugin;
import com.telvitia.creativelocker.pluginsdk.butterfly.IButterflyPlugin;
import com.telvitia.creativelocker.pluginsdk.model.RequiredPlugin;
import com.telvitia.creativelocker.pluginsdk.notification.INotificationPlugin;
import com.telvitia.creativelocker.pluginsdk.slider.ISliderWindowPhone;
import com.telvitia.creativelocker.pluginsdk.slider.ISliderWindowPhoneCallback;
import com.telvitia.creativelocker.pluginsdk.texttip.ITextTipPlugin;
import com.telvitia.creativelocker.pluginsdk.theme.IThemePlugin;
import com.telvitia.creativelocker.service.EsOPTService;
import com.telvitia.creativelocker.service.PluginServiceManager;
import com.telvitia.creativelocker.service.PluginServiceManager.ServiceBinding;
import com.telvitia.creativelocker.service.ServiceEventListener;
import com.telvitia.creativelocker.ui.grid.EmptyView;
import com.telvitia.creativelocker.ui.notify.PinterestDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Besides being the lock screen activity, it is the callback target for several collaborators: the
 * unlock dialogs call it as an OnPanelStateListener, ScrollImageView2 reports each loaded
 * wallpaper through onWallpaper, the slider plugin drives the wallpaper's vertical position
 * through the ISliderWindowPhoneCallback methods, and isVisible answers VisibilityControl queries.
 */
public class KeyguardActivity2 extends PSFragmentActivity implements OnPanelStateListener, ScrollImageView2.WallpaperListener, VisibilityControl, ISliderWindowPhoneCallback {
    static final String TAG = KeyguardActivity2.class.getSimpleName();
    /**
     * ScrollListener only asks for another news page while newsState equals STATE_IDLE, and it
     * sets STATE_LOADING before calling loadNews. A second idle scroll at the end of the list
     * therefore starts no new request while the state stays LOADING.
     */
    static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Message codes handled in ButterflyHandler.handleMessage, which switches on msg.what.
     */
    private static final int MSG_PLAY_SOUND = 110;
    private static final int MSG_REFRESH_BUTTERFLY = 111;

    /**
     * Every butterfly request is added under this tag. catchButterfly cancels the tag before
     * adding a new request, so at most one catch request is pending, and onDestroy cancels the tag
     * so no result arrives after the activity is gone.
     */
    private static final String BUTTERFLY_TAG = "CATCH_BUTTERYFLY_TAG";

    /**
     * 蝴蝶第一次显示后，显示半小时
     */
    private static final long BUTTERFLY_DURATION = 30 * 60 * 1000;
    /**
     * loadNews cancels everything under this tag before adding the next page request, so a newer
     * page request always replaces an older one that is still pending.
     */
    private static final String NEWS_TAG = "CATCH_NEWS_TAG";

    /**
     * Static, so it is shared by every instance and outlives a single activity. refreshButterfly
     * shows the plugin only while now minus getTime() is at most BUTTERFLY_DURATION, so getTime()
     * must be in System.currentTimeMillis() milliseconds. For example, with a time of 10:00 the
     * butterfly shows at 10:20 (20 min), but at 10:31 the state is set to null and the plugin is
     * hidden. An order of -1 means no drawable has been picked yet.
     */
    static Category2 butterflyState;

    private ScrollImageView2 scrollWallpaper;
    private ScreenMenuBoard2 screenMenuBoard;
    private KeyguardWidgetFrame keyguardWidgetFrame;
    /**
     * Created in onStart and handed back to PluginServiceManager.unbind in onStop, so a binding
     * exists only while the activity is started.
     */
    private ServiceBinding serviceBinding;
    /**
     * Plugin role fields stay null until PluginLoadTask loads a plugin of the matching type, which
     * is why refreshButterfly and onWallpaper check them for null first.
     */
    private IButterflyPlugin butterflyPlugin;
    INotificationPlugin notificationPlugin;
    IBatteryPlugin batteryPlugin;
    private ISliderWindowPhone sliderWindow;
    private ITextTipPlugin textTipPlugin;
    /**
     * Created and loaded in ReceiverTask and released and nulled in onDestroy. The MSG_PLAY_SOUND
     * branch checks it for null before playing soundId.
     */
    private SoundPool soundPool;
    private int soundId;
    /**
     * 正在抓蝴蝶
     */
    boolean catchingButterfly ;
    /**
     * The accelerometer listener is only registered between onResume and onPause, so shake
     * detection through ButterflyCallback happens only while the screen is in the foreground.
     */
    private SensorManager sensorManager;
    private SensorListener sensorListener;
    /**
     * Assigned and registered by ReceiverTask. onDestroy unregisters it only if it is non-null,
     * which covers the case where the task returned early without registering anything.
     */
    private ActionReceiver actionReceiver;
    /**
     * Created in onCreate. CleanupTask clears its pending messages and then sets it to null after
     * the activity is destroyed.
     */
    ButterflyHandler butterflyHandler;
    /**
     * Holds only the bounce sequence built in onStarSlidingBack, so that onSlideMoving and
     * onStarSlidingUp can cancel it before moving the wallpaper themselves.
     */
    private AnimatorSet animatorSet;
    /**
     * Assigned in showLayout when the matching first-use tip is shown; they stay null if the tip
     * was already shown.
     */
    public Animation leftTipAnimation, rightTipAnimation;


    int newsState = STATE_IDLE;
    /**
     * 资讯列表分页
     */
    int newsPage = 1;

    /**
     * True from onResume until onPause or onDestroy. Application.setKeyguardShowing is updated in
     * onResume and onDestroy only, not in onPause. ActionReceiver reads this flag before opening
     * the wallpaper content dialog.
     */
    private boolean visible = false;
    /**
     * Starts as an empty list, so lifecycle forwarding does nothing until PluginLoadTask replaces
     * it with the theme plugin's list. onDestroy sets it to null, which is why onDestroy and
     * showLayout check it for null.
     */
    private ArrayList<ILockScreenLifeCycle> lifeCycles = new ArrayList<ILockScreenLifeCycle>();
    /**
     * One shared social share controller. Its configuration is adjusted in ReceiverTask and
     * shareToWeixin, and it is used for posting, OAuth and the butterfly dialog.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    /**
     * Set by ActionReceiver just before unlock runs. A null value means a plain unlock; otherwise
     * finishKeyguard runs it and asks it whether to finish.
     */
    private UnlockCallback unlockCallback;
    private UnlockPasswordDialog passwordDialog;
    private UnlockPatternDialog patternDialog;

    private DrawerLayout drawerLayout;
    View rightDrawer;
    private RelativeLayout themeRoot;
    private MusicBox musicBox;
    /**
     * Added to ScreenEventManager in onCreate and removed from it in onDestroy.
     */
    private ScreenCallback notifyCallback = new ScreenStateHandler(this);
    /**
     * Added to EsOPTService in onStart and removed in onStop, matching the service binding's
     * lifetime.
     */
    private ServiceEventListener serviceListener = new WallpaperSaveCallback(this);

    ButterflyDialog butterflyDialog;
    FrameLayout contentFrame;
    WallpaperContentDialog wallpaperContentDialog;
    EmptyView emptyView;
    StickyListHeadersListView newsList;
    DailyNewsAdapter dailyNewsAdapter;
    boolean newsLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_2);
        int[] wh = TDevice.getRealScreenSize(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));

        contentFrame = (FrameLayout) findViewById(R.id.content);
        themeRoot = (RelativeLayout) findViewById(R.id.theme_root);
        scrollWallpaper = (ScrollImageView2) findViewById(R.id.scroll_wallpaper);
        // Registers this activity for onWallpaper before the first wallpaper load, so the text tip
        // can follow each wallpaper's description.
        scrollWallpaper.setCallback(this);
        // Passes the two entries from getRealScreenSize in reversed order (index 1 first, then
        // index 0).
        scrollWallpaper.prepareDefaultBlur(wh[1], wh[0]);
        scrollWallpaper.loadWallpaperDefault();


        screenMenuBoard = (ScreenMenuBoard2) findViewById(R.id.start_drawer);
        musicBox = screenMenuBoard.getMusicBox();
        newsList = (StickyListHeadersListView) findViewById(R.id.news_list);
        newsList.setOnScrollListener(new ScrollListener());
        // Taps on news rows go to DailyNewsItemClickListener. ScrollListener handles paging when
        // the list reaches its end.
        newsList.setOnItemClickListener(new DailyNewsItemClickListener(this));
        dailyNewsAdapter = new DailyNewsAdapter();
        newsList.setAdapter(dailyNewsAdapter);
        emptyView = (EmptyView)findViewById(R.id.empty_view);
        emptyView.setState(4);
        // The list shows emptyView whenever the adapter has no rows.
        newsList.setEmptyView(emptyView);
        findViewById(R.id.unlock).setOnClickListener(new FinishClickListener(this));

        // PluginLoadTask builds the theme view in the background and attaches it in showLayout.
        // ReceiverTask registers the action receiver and prepares the sound pool.
        new PluginLoadTask(this).execute();
        new ReceiverTask(this).execute();
        this.butterflyHandler = new ButterflyHandler(this);

        // Registers the manager before adding the callback. onDestroy does the reverse: it removes
        // the callback first, then unregisters.
        ScreenEventManager.getInstance(getApplicationContext()).register();
        ScreenEventManager.getInstance(getApplicationContext()).addCallback(notifyCallback);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.sensorListener = new SensorListener();
        sensorListener.setListener(new ButterflyCallback(this));

    }





    @Override
    protected void onStart() {
        super.onStart();
        // Rebound on every start because onStop unbinds, so service-dependent work is available
        // only while the activity is started.
        serviceBinding = PluginServiceManager.bind(this);
        EsOPTService.addListener(serviceListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Puts the wallpaper view back to its default image whenever the lock screen leaves the
        // foreground.
        scrollWallpaper.loadWallpaperDefault();
        PluginServiceManager.unbind(serviceBinding);
        EsOPTService.removeListener(serviceListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.log(TAG, "onResume");
        MobclickAgent.onResume(this);
        visible = true;
        Application.setKeyguardShowing(visible);
        // Sends the GET_CURRENT weather broadcast on every resume.
        sendBroadcast(new Intent("com.telvitia.creativelocker.weather.GET_CURRENT"));

        // Before the theme has loaded, this is the initial empty list and nothing is called.
        // showLayout sends onResume itself once the plugins are attached.
        for (ILockScreenLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onResume();
        }

        // Re-checks the butterfly's remaining time on each resume, so an expired butterfly is
        // hidden as soon as the screen comes back.
        refreshButterfly();

        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
        if (musicBox != null) {
            musicBox.resume();
        }
    }

    @Override
    protected void onPause() {
        // Stops the sensor and music, drops image memory, and dismisses any open unlock dialog.
        // Returning to the screen therefore needs a fresh unlock through unlock().
        super.onPause();
        TLog.log(TAG, "onPause");
        MobclickAgent.onPause(this);
        visible = false;
        for (ILockScreenLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onPause();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }

        // Clears the image loader's in-memory cache each time the lock screen is paused.
        ImageLoader.getInstance().clearMemoryCache();

        if (musicBox != null) {
            musicBox.pause();
        }
        if (patternDialog != null && patternDialog.isShowing()) {
            patternDialog.dismiss();
            patternDialog = null;
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }

    }

    @Override
    protected void onDestroy() {
        // Tears down in order: plugin lifecycles, receiver, view drawables, screen events, sound.
        // CleanupTask then releases the wallpaper and clears the handler off the main thread.
        super.onDestroy();
        visible = false;
        Application.setKeyguardShowing(visible);

        // lifeCycles may already be null here, so it is checked; it is set to null afterwards.
        if (lifeCycles != null) {
            for (ILockScreenLifeCycle lifeCycle : lifeCycles) {
                lifeCycle.onDestory();
            }
            lifeCycles.clear();
            lifeCycles = null;
        }



        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        View root = findViewById(R.id.root_view);
        if (root != null) {
            // Unbinds drawables from the whole view tree under root_view, if that view exists.
            ImageUtils.unbindDrawables(root);
        }

        ScreenEventManager.getInstance(getApplicationContext()).removeCallback(notifyCallback);
        ScreenEventManager.getInstance(getApplicationContext()).unregister();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        new CleanupTask(this).execute();


        // Cancels any pending butterfly catch request so its callback does not reach a destroyed
        // activity.
        Application.getRequestManager().cancelAll(BUTTERFLY_TAG);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the volume keys reach the default handling. Every other key, including back, is
        // consumed by returning true, so it has no effect on the lock screen.
        if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
            return super.onKeyDown(keyCode, event);
        }else{
            return true;
        }
    }

    /**
     * Reports the flag kept by onResume and onPause, so it is true only while the activity is in
     * the foreground.
     */
    @Override

    public boolean isVisible() {
        return visible;
    }

    /**
     * Picks the unlock path from Application.getSecurityType: "00" and any unrecognised value
     * finish at once, "01" shows a password dialog and "02" a pattern dialog. Any earlier dialog
     * of the same kind is dismissed first so only one is shown. The new dialog gets this activity
     * as its callback, and onPanelOpen here calls finishKeyguard.
     */
    private void unlock(boolean handleNavigation) {
        String security = Application.getSecurityType();
        if ("00".equals(security)) {
            finishKeyguard();
        } else if ("01".equals(security)) {
            if (passwordDialog != null) {
                passwordDialog.dismiss();
                passwordDialog = null;
            }
            passwordDialog = new UnlockPasswordDialog(this);
            passwordDialog.setCallback(this);
            passwordDialog.show();


        } else if ("02".equals(security)) {
            if (patternDialog != null) {
                patternDialog.dismiss();
                patternDialog = null;
            }
            patternDialog = new UnlockPatternDialog(this);
            patternDialog.setCallback(this);
            patternDialog.show();


        } else {
            finishKeyguard();
        }



    }

    /**
     * Runs the pending unlockCallback, if any, and finishes when there is no callback or its
     * shouldFinish returns true. Exceptions from onUnlock are only printed, and the finally block
     * still decides about finishing. A callback whose shouldFinish returns false leaves the
     * activity running.
     */
    private void finishKeyguard() {
        try {
            if (unlockCallback != null) {
                unlockCallback.onUnlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (unlockCallback == null || unlockCallback.shouldFinish()) {
                // The unlock-sound broadcast is sent only when the activity is really finishing
                // and the sound setting is on.
                if (Application.isUnlockSoundEnabled()) {
                    sendBroadcast(new Intent("com.telvitia.idealocker.playunlocksound"));
                }
                finish();
            }
        }
    }

    @Override
    public void onPanelClose() {
        notifyCallback = null;
    }

    /**
     * A dialog reporting that its panel opened counts as a completed unlock, so the pending
     * unlockCallback runs through finishKeyguard.
     */
    @Override
    public void onPanelOpen() {
        finishKeyguard();

    }

    @Override
    public void onWallpaper(Wallpaper wallpaper) {
        TLog.log(TAG, "onWallpaperLoaded -->" + wallpaper);

        if( textTipPlugin != null ) {
            textTipPlugin.setVisibility(View.INVISIBLE);
        }
        if (wallpaper != null && textTipPlugin!= null && !TextUtils.isEmpty(wallpaper.getDescription())) {

            textTipPlugin.setVisibility(View.VISIBLE);
            textTipPlugin.setText(wallpaper.getDescription());
        }
    }

    @Override
    public void onSlideMoving(float v) {
        cancelAnimatorSet();
        ViewHelper.setY(scrollWallpaper, v);
    }

    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void onStarSlidingBack(int position, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollWallpaper, "y", 0);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.setStartDelay(60);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(scrollWallpaper, "y", -30);
        animator1.setDuration(250);
        animator1.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(scrollWallpaper, "y", 0);
        animator2.setDuration(250);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(scrollWallpaper, "y", -20);
        animator3.setDuration(350);
        animator3.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(scrollWallpaper, "y", 0);
        animator4.setDuration(350);


        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator, animator1, animator2, animator3, animator4);
        animatorSet.start();

    }

    @Override
    public void onStarSlidingUp(int position, long duration) {
        cancelAnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(scrollWallpaper,"y", (float) position);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * Shows the butterfly while butterflyState is younger than BUTTERFLY_DURATION. Otherwise it
     * clears the static state, drops the pending refresh message and hides the plugin. It does
     * nothing until the butterfly plugin has loaded.
     */
    final void refreshButterfly() {
        if (butterflyPlugin != null) {
            if (butterflyState != null && System.currentTimeMillis() - butterflyState.getTime() <= BUTTERFLY_DURATION) {
                butterflyPlugin.setVisibility(View.VISIBLE);
                // On first display, a random index into R.array.butterflys is picked and stored
                // with setOrder, and the butterfly is moved to a random position. Later refreshes,
                // from any instance since the state is static, reload the same index without
                // moving it. For example, with 5 drawables nextInt(5) returns 0 to 4; if it
                // returns 3, every later refresh shows drawable 3.
                if( butterflyState.getOrder() == -1 ) {
                    TLog.log( TAG, "还没有替换过蝴蝶资源" );
                    TypedArray ta = getResources().obtainTypedArray( R.array.butterflys );
                    Random random = new Random();
                    int i = random.nextInt(ta.length());
                    Drawable d =  ta.getDrawable(i);
                    butterflyPlugin.setButterflyResource( d );
                    butterflyPlugin.moveRandomPosition();
                    // The TypedArray is recycled as soon as the drawable has been read, in both
                    // branches.
                    ta.recycle();
                    butterflyState.setOrder(i);
                }else {
                    TLog.log( TAG, "已经替换过蝴蝶资源" );
                    TypedArray ta = getResources().obtainTypedArray( R.array.butterflys );
                    Drawable d =  ta.getDrawable(butterflyState.getOrder());
                    butterflyPlugin.setButterflyResource(d);
                    ta.recycle();
                }
                // Removes any queued refresh before queuing a new one, so repeated refreshes leave
                // only one MSG_REFRESH_BUTTERFLY pending.
                butterflyHandler.removeMessages(MSG_REFRESH_BUTTERFLY);
                butterflyHandler.sendEmptyMessageAtTime(MSG_REFRESH_BUTTERFLY, butterflyState.getTime() + BUTTERFLY_DURATION );
            } else {
                butterflyState = null;
                butterflyHandler.removeMessages(MSG_REFRESH_BUTTERFLY);
                butterflyPlugin.setVisibility(View.GONE);
            }
        }
    }

    final void catchButterfly() {
        // Cancels any earlier catch request before adding a new one. The outcome goes to
        // ButterflyCatchCallback on success or ButterflyErrorListener on failure.
        catchingButterfly = true;
        Application.getRequestManager().cancelAll(BUTTERFLY_TAG);
        CatchButterflyRequest catchButterflyRequest = new CatchButterflyRequest(new ButterflyCatchCallback(this), new ButterflyErrorListener(this));
        Application.getRequestManager().add(catchButterflyRequest, BUTTERFLY_TAG);
    }

    final void loadNews() {
        Application.getRequestManager().cancelAll(NEWS_TAG);
        // Requests the page currently in newsPage. Results go to DailyNewsCallback and failures to
        // LoadErrorListener.
        BestOfDayRequest bestOfDayRequest = new BestOfDayRequest(newsPage, new DailyNewsCallback(this), new LoadErrorListener(this));
        Application.getRequestManager().add(bestOfDayRequest, NEWS_TAG);
    }

    private void openFlashlight() {
        // Checks that the plugin package is installed before sending its implicit intent. An
        // installed package with no matching activity still gets the "unable to start" toast
        // instead of a crash.
        if (TDevice.isPackageExist("com.telvitia.creativelocker.inner.plugin.flashlight")) {
            try {
                Intent intent = new Intent("com.telvitia.creativelocker.inner.plugin.flashlight.SHOW_FLASHLIGHT");
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Application.showToastShort(R.string.tip_unable_start_plugin);
                TLog.error("无法启动手电筒插件");
            }
        } else {
            Application.showToastShort(R.string.tip_plugin_flashlight_has_not_install);
        }
    }

    private void openQrcode() {
        // Same pattern as openFlashlight: the package check comes first, and a missing activity is
        // caught and reported with the same "unable to start" toast.
        if (TDevice.isPackageExist("com.telvitia.creativelocker.inner.plugin.qrcode")) {
            try {
                Intent intent = new Intent("com.telvitia.creativelocker.inner.plugin.qrcode.SHOW_QRCODE");
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Application.showToastShort(R.string.tip_unable_start_plugin);
                TLog.error("无法启动二维码插件");
            }
        } else {
            Application.showToastShort(R.string.tip_plugin_qrcode_has_not_install);
        }
    }

    private void shareTheme() {
        // Starts from the theme share text and picks an image: the theme icon path as a local
        // file, otherwise the image loader's disk-cache file for the preview URL. If the current
        // wallpaper has both a description and a third-party link, that link becomes the URL, the
        // description plus the link becomes the text, and the wallpaper's preview file or cached
        // download replaces the image. Any exception, including one from a null theme, is only
        // logged and no dialog is shown.
        try {
            String shareUrl = "http://share.example/theme";
            String shareText = getString(R.string.share_theme_content);
            Wallpaper wallpaper = scrollWallpaper.getWallpaper();
            Theme theme = ThemeRepository.loadTheme(Application.getCurrentTheme());
            File shareImageFile = null;
            if (!TextUtils.isEmpty(theme.getIconUrl())) {
                shareImageFile = new File(theme.getIconUrl());
            }else if (!TextUtils.isEmpty(theme.getPreviewPicUrl())) {
                shareImageFile = ImageLoader.getInstance().getDiskCache().get(theme.getPreviewPicUrl());
            }
            if (wallpaper != null && !TextUtils.isEmpty(wallpaper.getDescription()) && !TextUtils.isEmpty(wallpaper.getThirdpartLinks())) {
                shareText = wallpaper.getDescription() + wallpaper.getThirdpartLinks();
                shareUrl = wallpaper.getThirdpartLinks();
                if (!TextUtils.isEmpty(wallpaper.getPreviewUrl())) {
                    shareImageFile = new File(wallpaper.getPreviewUrl());
                } else if (!TextUtils.isEmpty(wallpaper.getDownloadUrl())) {
                    shareImageFile = ImageLoader.getInstance().getDiskCache().get(wallpaper.getDownloadUrl());
                }
            }

            // Four platforms, listed in the same order as the four icons passed to
            // ShareItemAdapter. Keep both arrays and the share_items strings aligned when adding
            // or removing a platform.
            final SHARE_MEDIA[] platforms = {SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.WEIXIN_CIRCLE}
                    ;
            final PinterestDialog dialog = DialogFactory.createPinterestDialog(this);
            dialog.setTitle(R.string.share);
            String[] shareItems = getResources().getStringArray(R.array.share_items);
            ShareItemAdapter shareItemAdapter = new ShareItemAdapter(shareItems, new int[]{R.drawable.ic_platform_sina, R.drawable.ic_platform_tencentweibo, R.drawable.ic_platform_douban, R.drawable.ic_platform_weixin});
            dialog.setItems(shareItemAdapter, new ShareTargetClickListener(this,dialog,platforms,shareText,shareUrl,shareImageFile));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            TLog.error(e.getMessage());
        }
    }

    final void shareToPlatform(final SHARE_MEDIA share_media, String shareUrl, File shareImageFile) {
        // The share content is the URL. An image is attached only if the file exists, so a missing
        // cache file shares the URL alone. The result goes to ShareResultListener.
        socialService.setShareContent(shareUrl);
        if (shareImageFile != null && shareImageFile.exists()) {
            socialService.setShareMedia(new UMImage(this, shareImageFile));
        }

        socialService.postShare(this, share_media, new ShareResultListener(this));
    }

    final void shareWithAuth(final SHARE_MEDIA share_media, String shareText, File wallpaperFile) {

        // Runs OAuth for the platform first. ShareAuthListener carries the text and file so they
        // can be shared once verification returns.
        socialService.doOauthVerify(this, share_media, new ShareAuthListener(this, shareText, wallpaperFile));
    }

    final void shareToWeixin(String shareUrl) {
        // Registers both the chat and the circle variants with the same share URL.
        socialService.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID", shareUrl);
        socialService.getConfig().supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID", shareUrl);
    }

    final void shareDailyReward() {
        // Hides the coin tip whether or not the reward is requested. The request is added without
        // a tag and with a null error listener, so onDestroy does not cancel it and failures are
        // not reported here.
        screenMenuBoard.hideShareCoinTip();
        if (!Application.isLogin()) {
            Application.showToastShort(R.string.tip_share_and_login);
        } else {

            DailyShareRewardRequest dailyShareRewardRequest = new DailyShareRewardRequest(new UserInfoCallback(this), null);
            Application.getRequestManager().add(dailyShareRewardRequest);
        }
    }

    /**
     * Off the main thread, builds a filter for the sixteen actions ActionReceiver handles and
     * registers the receiver, unless the activity is already gone or finishing. It also records
     * the lock time, creates a two-stream ring-stream SoundPool with the shake sound, turns off
     * the social service's toasts, and logs the lock event.
     */
    static final class ReceiverTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<KeyguardActivity2> activityRef;

        public ReceiverTask(KeyguardActivity2 context) {
            activityRef = new WeakReference<KeyguardActivity2>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            IntentFilter i = new IntentFilter("com.telvitia.mixlocker.action.unlock");
            i.addAction("com.telvitia.mixlocker.action.open_camera");
            i.addAction("com.telvitia.mixlocker.action.open_message");
            i.addAction("com.telvitia.mixlocker.action.open_dail");
            i.addAction("com.telvitia.mixlocker.action.open_my");
            i.addAction("com.telvitia.mixlocker.action.open_theme");
            i.addAction("com.telvitia.mixlocker.action.open_wallpaper");
            i.addAction("com.telvitia.mixlocker.action.open_award");
            i.addAction("com.telvitia.mixlocker.action.open_setting");
            i.addAction("com.telvitia.mixlocker.action.open_flashlight");
            i.addAction("com.telvitia.mixlocker.action.open_12580");
            i.addAction("com.telvitia.mixlocker.action.open_qrcode");
            i.addAction("com.telvitia.mixlocker.action.share_current_theme");
            i.addAction("com.telvitia.mixlocker.action.plugin.butterfly.action_click");
            i.addAction("com.telvitia.mixlocker.action.plugin.texttip.action_click");
            i.addAction( "com.telvitia.mixlocker.action.plugin.save.wallpaper" );
            // Returns before registering anything when the activity has been collected or is
            // finishing. That leaves actionReceiver null, so onDestroy skips unregisterReceiver.
            if (activityRef.get() == null || activityRef.get().isFinishing()) return null;
            activityRef.get().actionReceiver = new ActionReceiver(activityRef.get());
            activityRef.get().registerReceiver(activityRef.get().actionReceiver, i);

            Application.setLockTime(System.currentTimeMillis());
//初始化 声音

            activityRef.get().soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
            activityRef.get().soundId = activityRef.get().soundPool.load(activityRef.get().getApplicationContext(), R.raw.shake_sound_male, 1);

            activityRef.get().socialService.getConfig().closeToast();


            ActionLogger.onEvent(activityRef.get(), "v2_lock");
            return null;
        }
    }

    /**
     * Created on the main thread in onCreate, so messages are handled there. The weak reference
     * keeps a queued message, such as the timed butterfly refresh, from holding the activity
     * alive.
     */
    static final class ButterflyHandler extends Handler {
        private WeakReference<KeyguardActivity2> activityRef;

        public ButterflyHandler(KeyguardActivity2 context) {
            activityRef = new WeakReference<KeyguardActivity2>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_BUTTERFLY:
                    TLog.log(TAG, "更新蝴蝶...By MSG");
                    activityRef.get().refreshButterfly();
                    break;
                case MSG_PLAY_SOUND:
                    if (activityRef.get() != null) {
                        // Plays the shake sound scaled to the ring stream's current level. For
                        // example, a volume of 5 out of a maximum of 7 gives about 0.71 on both
                        // channels, with priority 0, no loop and normal rate. soundPool is checked
                        // because onDestroy releases it and sets it to null.
                        AudioManager mgr = (AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
                        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_RING);
                        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
                        float volume = streamVolumeCurrent /streamVolumeMax;
                        if( activityRef.get().soundPool != null ) {
                            activityRef.get().soundPool.play(activityRef.get().soundId, volume, volume, 0, 0, 1);
                        }
                    }
                    break;
            }
        }


    }

    /**
     * When scrolling stops with the last row visible, it requests the next page, but only while
     * newsState is idle. For example, with 20 rows and a last visible position of 19, newsPage
     * goes from 1 to 2 before loadNews runs.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (newsState != STATE_IDLE) {
                        return;
                    }
                    newsPage++;
                    newsState = STATE_LOADING;
                    loadNews();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    static final class PluginLoadTask extends AsyncTask<Void, Void, RelativeLayout> {
        WeakReference<KeyguardActivity2> activityRef;

        public PluginLoadTask(KeyguardActivity2 context) {
            activityRef = new WeakReference<KeyguardActivity2>(context);
        }

        /**
         * Tries up to three times in total. A ClassNotFoundException or PluginException waits 1 s
         * and restarts the whole load: fail, count 1, sleep; fail, count 2, sleep; fail, count 3,
         * which is over 2, so it stops. Any other exception stops at once. On failure root is
         * null, and showLayout then shows a toast and finishes.
         */
        protected RelativeLayout loadLockView(Void... args) {
            boolean retry = true;
            int retryCount = 0;
            RelativeLayout root = null;
            while (retry) {
                try {
                    // Applies the current theme through EsOPTService first when PluginLoader has
                    // no loader for it yet.
                    if (!PluginLoader.hasLoader(Application.getCurrentTheme())) {
                        EsOPTService.applyTheme(Application.context(), Application.getCurrentTheme());
                    }
                    // Prepares a looper on this worker thread if it has none, so code run during
                    // inflation or plugin setup that creates a Handler on this thread does not
                    // fail.
                    if( Looper.myLooper() == null ) {
                        Looper.prepare();
                    }
                    // Inflated with no parent. Only the inner R.id.root layout is returned, and
                    // the theme view is added into it at full size.
                    View rootView = LayoutInflater.from(Application.context()).inflate( R.layout.lock_view,null);
                    root = (RelativeLayout) rootView.findViewById(R.id.root);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    String theme = Application.getCurrentTheme();
                    IPlugin themePlugin = PluginLoader.loadPlugin(theme);
                    if (themePlugin == null) {
                        throw new PluginException("can't find theme plugin:" + theme);
                    }
                    themePlugin.setContext(new LoaderApplication(theme, activityRef.get().getApplicationContext()));
                    // The theme plugin must implement IThemePlugin. A failed cast is not a
                    // PluginException, so it ends the loop without a retry.
                    IThemePlugin plugin = (IThemePlugin) themePlugin;
                    SparseArray<RequiredPlugin> plugins = plugin.getRequiredPlugins();
                    SparseArray<PluginView> pluginViewSparseArray = new SparseArray<PluginView>();
                    // Each required plugin is keyed by a layout id. It is loaded, given its own
                    // LoaderApplication, and asked for a view built with the activity's resources;
                    // the view is then stored under the same key for the theme. A missing class or
                    // view raises PluginException, which triggers a retry.
                    for (int i = 0; i < plugins.size(); i++) {
                        Integer layoutId = plugins.keyAt(i);
                        RequiredPlugin pv = plugins.get(layoutId.intValue());
                        TLog.log(TAG, "准备获取插件视图:" + pv.getPluginPackage());
                        IPlugin resultPlugin = PluginLoader.loadPlugin(pv.getPluginPackage());
                        if (resultPlugin == null) {
                            throw new PluginException("没有加载到插件类:" + pv.getPluginPackage());
                        }
                        resultPlugin.setContext(new LoaderApplication(resultPlugin.getPackageName(), activityRef.get().getApplicationContext()));
                        PluginView resultView = (PluginView) resultPlugin.getPluginView(resultPlugin.getContext(), activityRef.get().getResources());
                        if (resultView == null) {
                            throw new PluginException("无法加载插件视图:" + resultPlugin.getPackageName());
                        }
                        //初始化插件
                        if (resultPlugin instanceof IPagerInterface) {
                            TLog.log(TAG, "遇到IPagerInterface ：" + resultView);
                            ((IPagerInterface) resultPlugin).setPageControl(activityRef.get().keyguardWidgetFrame );
                        }
                        // A plugin fills at most one role field, checked in the order
                        // notification, battery, butterfly, slider, text tip. The butterfly is
                        // refreshed at once so a saved butterflyState is applied, and the slider
                        // gets this activity so slide events move the wallpaper.
                        if (resultPlugin instanceof INotificationPlugin) {
                            activityRef.get().notificationPlugin = (INotificationPlugin) resultPlugin;
                        } else if (resultPlugin instanceof IBatteryPlugin) {
                            activityRef.get().batteryPlugin = (IBatteryPlugin) resultPlugin;
                        } else if (resultPlugin instanceof IButterflyPlugin) {

                            activityRef.get().butterflyPlugin = (IButterflyPlugin) resultPlugin;
                            activityRef.get().refreshButterfly();
                        } else if (resultPlugin instanceof ISliderWindowPhone) {
                            activityRef.get().sliderWindow = (ISliderWindowPhone) resultPlugin;
                            activityRef.get().sliderWindow.setScrollCallback(activityRef.get());
                        }else if( resultPlugin instanceof ITextTipPlugin ) {
                            activityRef.get().textTipPlugin = (ITextTipPlugin) resultPlugin;
                            Wallpaper wallpaper = activityRef.get().scrollWallpaper.getWallpaper();
                            // Applies the same show-or-hide rule as onWallpaper to any wallpaper
                            // that was already loaded before this plugin arrived.
                            activityRef.get().textTipPlugin.setVisibility(View.INVISIBLE);
                            if (wallpaper != null && activityRef.get().textTipPlugin != null && !TextUtils.isEmpty(wallpaper.getDescription())) {
                                activityRef.get().textTipPlugin.setVisibility(View.VISIBLE);
                                activityRef.get().textTipPlugin.setText(wallpaper.getDescription());
                            }
                        }

                        pluginViewSparseArray.put(layoutId, resultView);
                    }
                    // The order matters: the theme receives the finished plugin views before its
                    // own view is added to root, and only then is its lifecycle list adopted and
                    // sent onCreate.
                    plugin.setRequiredPlugins(pluginViewSparseArray);

                    root.addView(plugin.getPlugin(), params);
                    activityRef.get().lifeCycles = plugin.getLifeCycles();

                    for (ILockScreenLifeCycle c : activityRef.get().lifeCycles) {
                        c.onCreate();
                    }
                    retry = false;
                } catch (Exception e) {
                    // Drops the partially built root so a failed attempt is never returned. The
                    // next attempt inflates a new one.
                    root = null;
                    e.printStackTrace();
                    if (e instanceof ClassNotFoundException || e instanceof PluginException) {
                        TLog.log(TAG, "ClassNotFoundException重试:" + retryCount);
                        retry = true;
                        retryCount++;
                        if (retryCount > 2) {
                            retry = false;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        retry = false;
                        TLog.log(TAG, "出错了:" + e.getMessage());
                    }
                }
            }
            return root;
        }

        @Override
        protected RelativeLayout doInBackground(Void... params) {
            return loadLockView();
        }

        @Override
        protected void onPostExecute(RelativeLayout relativeLayout) {
            showLayout(relativeLayout);
        }

        protected void showLayout(RelativeLayout root) {
            super.onPostExecute(root);
            // If the activity died while the plugins were loading, the built view is discarded.
            if (activityRef.get() == null || activityRef.get().isFinishing()) return;
            if (root != null) {
                TLog.log(TAG, "锁屏页面根视图不为空");
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds the theme view to themeRoot and fades it in from alpha 0 to 1 over 100 ms.
                activityRef.get().themeRoot.addView(root, params);
                ObjectAnimator animator = ObjectAnimator.ofFloat(root, "alpha", 0, 1);
                animator.setDuration(100);
                animator.start();
                // The activity's own onResume may already have run against the empty initial list,
                // so the newly adopted lifecycles are resumed here.
                if (activityRef.get().lifeCycles != null) {
                    for (ILockScreenLifeCycle lifeCycle : activityRef.get().lifeCycles) {
                        lifeCycle.onResume();
                    }
                }
                // The first-run navigation overlay is shown only for zh-CN devices that have not
                // seen it. It covers contentFrame, and its own click listener takes taps so they
                // do not reach the views underneath. The got-it button's listener receives the
                // overlay view.
                if( !Application.isNavigationShown() && TDevice.isZhCN() ) {
                    LayoutInflater inflater = activityRef.get().getLayoutInflater();
                    final View navigation = inflater.inflate( R.layout.keyguard_navigation,null );
                    View.OnClickListener gotItClickListener = new RemoveViewClickListener(this, navigation);
                    navigation.findViewById(R.id.btn_got_it).setOnClickListener(gotItClickListener);
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
                    navigation.setOnClickListener(new NoOpClickListener(this));
                    activityRef.get().contentFrame.addView( navigation, params2 );

                }

                // Each side tip becomes visible and runs tip_anim only while its shown flag is
                // unset, and each keeps its Animation in the matching public field.
                if (!Application.isLeftTipShown()) {
                    View leftTip = activityRef.get().findViewById(R.id.left_tip);
                    leftTip.setVisibility(View.VISIBLE);
                    activityRef.get().leftTipAnimation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.tip_anim);
                    leftTip.startAnimation(activityRef.get().leftTipAnimation);
                }

                if (!Application.isRightTipShown()) {
                    View rightTip = activityRef.get().findViewById(R.id.right_tip);
                    rightTip.setVisibility(View.VISIBLE);
                    activityRef.get().rightTipAnimation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.tip_anim);
                    rightTip.startAnimation(activityRef.get().rightTipAnimation);
                }
            } else {
                TLog.log(TAG, "锁屏页面根视图为空");
                // No theme view could be built, so the user is told and the lock screen closes.
                Application.showToastShort(R.string.tip_start_keyguard_failure);
                activityRef.get().finish();
            }
        }

    }

    static final class CleanupTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<KeyguardActivity2> activityRef;

        public CleanupTask(KeyguardActivity2 context) {
            activityRef = new WeakReference<KeyguardActivity2>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if( activityRef.get() != null ) {
                if (activityRef.get().scrollWallpaper != null) {
                    activityRef.get().scrollWallpaper.release();
                }
                activityRef.get().butterflyHandler.removeCallbacksAndMessages(null);
                activityRef.get().butterflyHandler = null;
                ActionLogger.onEvent(activityRef.get(), "v2_unlock");
                System.gc();
            }
            return null;
        }
    }

    /**
     * Turns each registered action into lock-screen behaviour. Most actions set an unlockCallback
     * and go through unlock, so the chosen action runs only after a successful unlock. The
     * flashlight and QR actions open their plugin without unlocking, and the share action opens
     * the share dialog in place.
     */
    static final class ActionReceiver extends BroadcastReceiver {
        WeakReference<KeyguardActivity2> activityRef;

        public ActionReceiver(KeyguardActivity2 context) {
            activityRef  = new WeakReference<KeyguardActivity2>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if( activityRef.get()!= null  ) {
                if ("com.telvitia.mixlocker.action.unlock".equals(intent.getAction())) {
                    // A plain unlock action clears any callback left by an earlier action, so
                    // nothing extra runs on finish.
                    activityRef.get().unlockCallback = null;
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_camera".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new CameraMenuAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_message".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new SendMsgMenuAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_dail".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new DialMenuAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_my".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new CoinsMenuAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_theme".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new OpenHomeFirstTabAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_wallpaper".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new OpenHomeSecondTabAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_setting".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new OpenHomeFifthTabAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_award".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new OpenPositionAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.open_flashlight".equals(intent.getAction())) {
                    activityRef.get().openFlashlight();
                } else if ("com.telvitia.mixlocker.action.open_qrcode".equals(intent.getAction())) {
                    activityRef.get(). openQrcode();
                } else if ("com.telvitia.mixlocker.action.open_12580".equals(intent.getAction())) {
                    activityRef.get().unlockCallback = new DialServiceAction(this);
                    activityRef.get().unlock(false);
                } else if ("com.telvitia.mixlocker.action.plugin.butterfly.action_click".equals(intent.getAction())) {
                    ActionLogger.onEvent(activityRef.get(), "v2_click_wallpaper_butterfly");
                    // Opens the dialog with the current static state, then sets that state to
                    // null. The refreshButterfly that follows therefore hides the butterfly and
                    // drops its timed refresh.
                    activityRef.get().butterflyDialog = new ButterflyDialog(activityRef.get(), butterflyState, activityRef.get().socialService);
                    activityRef.get(). butterflyDialog.setOwnerActivity(activityRef.get());
                    activityRef.get().butterflyDialog.setOnDismissListener(new ButterflyDismissListener(this));
                    activityRef.get().butterflyDialog.show();
                    butterflyState = null;

                    activityRef.get().refreshButterfly();
                } else if ("com.telvitia.mixlocker.action.plugin.texttip.action_click".equals(intent.getAction())) {
                    ActionLogger.onEvent(activityRef.get(), "v2_click_wallpaper_text");
                    Wallpaper wallpaper = activityRef.get().scrollWallpaper.getWallpaper();
                    // The content dialog opens only while the screen is visible and the wallpaper
                    // has a link. The empty-content toast depends only on the wallpaper and its
                    // link, so it also appears when the screen is not visible.
                    if (activityRef.get().visible && wallpaper != null && !TextUtils.isEmpty(wallpaper.getThirdpartLinks())) {

                        activityRef.get().wallpaperContentDialog = new WallpaperContentDialog(activityRef.get(), wallpaper.getThirdpartLinks());
                        activityRef.get().wallpaperContentDialog.setOnDismissListener(new CatchDismissListener(this));
                        activityRef.get().wallpaperContentDialog.show();
                    }
                    if (wallpaper == null || TextUtils.isEmpty(wallpaper.getThirdpartLinks())) {
                        Application.showToastShort(R.string.tip_wallpaper_content_is_empty);
                    }
                }else if( "com.telvitia.mixlocker.action.plugin.save.wallpaper".equals(intent.getAction()) ) {
                    TLog.log(TAG, "begin save wallpaper :");
                    // Passes the current wallpaper's id to EsOPTService.removeWallpaper when a
                    // wallpaper is loaded; otherwise it does nothing.
                    if( activityRef.get().scrollWallpaper.getWallpaper() != null ) {
                        TLog.log(TAG, "current wallpaper is not null");
                        EsOPTService.removeWallpaper(activityRef.get(), activityRef.get().scrollWallpaper.getWallpaper().getId().intValue());
                    }
                } else if ("com.telvitia.mixlocker.action.share_current_theme".equals(intent.getAction())) {
                    activityRef.get().shareTheme();
                }
            }

        }
    }


    /**
     * The action to run once unlocking succeeds. onUnlock is called from finishKeyguard, and any
     * exception it throws is caught there. shouldFinish is read afterwards, even after such an
     * exception, and decides whether the lock screen closes.
     */
    public static interface UnlockCallback {
        public void onUnlock();

        public boolean shouldFinish();
    }

}
