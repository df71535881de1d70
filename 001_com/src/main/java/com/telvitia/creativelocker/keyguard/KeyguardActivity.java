/*
 * Hosts the lock screen and finishes itself once the user unlocks. It builds a two-page pager:
 * page 0 is a menu board, and page 1 is a frame that later receives a theme plugin's view. A
 * background LayoutLoader loads the current theme plugin and its required sub-plugins, binds the
 * notification, battery, butterfly, slider and text-tip plugins to fields, and hands the finished
 * view back to the main thread. Plugin broadcasts arrive through ActionReceiver, which usually
 * stores a PendingAction and calls showSecurityDialog; dismissKeyguard later runs that action and
 * decides whether to finish. Static helpers hold the activity through a WeakReference, so
 * background tasks, the handler and the receiver never keep a destroyed activity reachable.
 */
package com.telvitia.creativelocker.keyguard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.telvitia.creativelocker.service.ServiceEventListener;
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

public class KeyguardActivity extends PSFragmentActivity implements OnPanelStateListener,PagedView.PageListener,ScrollImageView.ScrollImageListener,VisibilityControl,ISliderWindowPhoneCallback
{
	
	static final String TAG=KeyguardActivity.class.getSimpleName();
	
	/**
	 * Message codes for MessageHandler: the first plays the shake sound at ring volume, the second
	 * re-checks the butterfly when its time window ends.
	 */
	private static final int MSG_PLAY_SOUND=110;
	private static final int MSG_REFRESH_BUTTERFLY=111;
	/**
	 * Tag shared by fetchButterfly and onDestroy, so cancelAll drops every butterfly request
	 * queued by this screen.
	 */
	private static final String BUTTERFLY_TAG="CATCH_BUTTERYFLY_TAG";
	/**
	 * 1000 × 60 × 30 = 1,800,000 ms, thirty minutes; refreshButterfly shows a butterfly only while
	 * its data is at most this old.
	 */
	private static final long BUTTERFLY_DURATION_MS=1000L * 60 * 30 ;
	
	
	/**
	 * Work deferred until the user passes the security check; dismissKeyguard calls run() first
	 * and finishes the activity only when isFinishable() returns true.
	 */
	public static interface PendingAction{
		public void run();
		public boolean isFinishable();
	}
	
	

	RelativeLayout rootView;
	ScrollImageView wallpaperView;
	private RelativeLayout wallpaperContainer;
	private ImageView mark;
	private KeyguardWidgetPager widgetPager;
	private KeyguardWidgetFrame widgetFrame;
	private FrameLayout contentContainer;
	private KeyguardSecurityViewFlipper viewFlipper;
	private UnlockPasswordDialog passwordDialog;
	private UnlockPatternDialog patternDialog;
	private MusicBox musicBox;
	
	/**
	 * Shared with ResourceReleaser: it receives the wallpaper view, pager, menu board and flipper
	 * here, and is stripped of all four on destroy.
	 */
	KeyguardPagerController pagerController;
	
	private ActionReceiver actionReceiver;
	private SensorManager sensorManager;
	private SensorListener shakeDetector;
	private SoundPool soundPool;
	private int soundId;
	
	private AnimatorSet animatorSet;
	
	/**
	 * Set by ActionReceiver just before showSecurityDialog; null means a plain unlock, and each
	 * new action replaces any earlier one.
	 */
	private PendingAction pendingAction;
	ButterflyDialog butterflyDialog;
	WallpaperContentDialog wallpaperDialog;
	private int screenWidth;
	private ISliderWindowPhone sliderWindow;
	private IButterflyPlugin butterflyPlugin;
	private ITextTipPlugin textTipPlugin;
	private ScreenMenuBoard menuBoard;
	INotificationPlugin notificationPlugin;
	IBatteryPlugin batteryPlugin;
	private PluginServiceManager.ServiceBinding pluginBinding;
	/**
	 * True between onResume and onPause; isVisible reports it, and the text-tip click opens its
	 * dialog only while it holds.
	 */
	private boolean isResumed=false;
	/**
	 * Starts empty, so the onResume and onPause loops do nothing until LayoutLoader swaps in the
	 * theme's own list; onDestroy nulls it after notifying each entry.
	 */
	private ArrayList<ILockScreenLifeCycle> lifeCycles=new ArrayList<ILockScreenLifeCycle>();
	
	/**
	 * Set true by fetchButterfly; nothing in this class clears it.
	 */
	boolean isFetchingButterfly;
	/**
	 * One share service used by every share method here and also handed to ButterflyDialog.
	 */
	final UMSocialService shareService=UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		TLog.log(TAG,"onCreate processId:"+android.os.Process.myPid());
		
		setContentView(R.layout.activity_main);
        
        if(Application.isFullscreen())
        {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        // Index 0 is kept as screenWidth for the mask alpha in onPageScrolled, and the pair is
        // passed to the wallpaper view in reverse order.
        int[] screenSize=TDevice.getRealScreenSize(this);
        screenWidth=screenSize[0];
		wallpaperContainer=(RelativeLayout) findViewById(R.id.rl_wallpaper_container);
        rootView=(RelativeLayout) findViewById(R.id.root_view);
        wallpaperView=(ScrollImageView) findViewById(R.id.siv);
        wallpaperView.setScreenSize(screenSize[1], screenSize[0]);
        wallpaperView.setWallpaperListener(this);
        mark=(ImageView) findViewById(R.id.mark);
        wallpaperView.setMaskView(mark);
        wallpaperView.setScrollEnabled(true);
        // The mask starts fully transparent; onPageScrolled changes its alpha as the pager moves.
        ViewHelper.setAlpha(mark, 0f);
        
        MenuBoard slidingLayout=(MenuBoard) findViewById(R.id.sliding_layout);
        
        widgetPager=(KeyguardWidgetPager) findViewById(R.id.app_widget_container);
        widgetPager.setScaleFactor((0.5f));
        widgetPager.setScrollEnabled(true);
        widgetPager.setListener(this);
        // setListener is called with two listener types, the same pair ResourceReleaser later
        // clears; pagerController also coordinates the wallpaper, menu board and security flipper.
        pagerController=new KeyguardPagerController();
        widgetPager.setListener(pagerController);
        pagerController.setWallpaperView(wallpaperView);
        pagerController.setWidgetPager(widgetPager);
        pagerController.setMenuBoard(slidingLayout);
        
       
        viewFlipper=(KeyguardSecurityViewFlipper) findViewById(R.id.view_flipper);
        // The security flipper receives page state changes through the controller.
        pagerController.setPageStateListener(viewFlipper);
        
        // widgetFrame wraps contentContainer, which LayoutLoader later fills with the theme's root
        // view; widgetFrame is also the page control given to plugins that implement
        // IPagerInterface.
        widgetFrame=new KeyguardWidgetFrame(this);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        contentContainer=new FrameLayout(this);
        widgetFrame.addView(contentContainer,layoutParams);
        widgetFrame.requestLayout();
        
        widgetPager.addWidget(widgetFrame);
       
        menuBoard=new ScreenMenuBoard(getApplicationContext());
        musicBox=(MusicBox) menuBoard.findViewById(R.id.music_box);
        // Inserting the menu board at index 0 pushes the lock content to page 1, which is why page
        // 1 is selected here and again in onStop and onPostExecute.
        widgetPager.addPage(menuBoard, 0);
        widgetPager.setCurrentPage(1);
        
        // Plugin loading runs off the main thread; the content container stays empty until
        // onPostExecute attaches the result.
        new LayoutLoader(this).execute();
        
        pagerController.initialize();
        
        // Until this task finishes, actionReceiver and soundPool may still be null; MessageHandler
        // and onDestroy both check for that.
        new ReceiverRegistrar(this).execute();
        
        // Delayed butterfly refreshes and shake sounds go through this handler; ResourceReleaser
        // clears all its messages and nulls it on destroy.
        handler=new MessageHandler(this);
        
        // Started here and stopped in onDestroy, with screenListener registered for the same span.
        ToggleStateManager.getInstance(getApplicationContext()).start();
        ToggleStateManager.getInstance(getApplicationContext()).registerListener(screenListener);
        
        sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
		// The detector is created once but registered only between onResume and onPause, so shakes
		// are ignored while the screen is not in front.
		shakeDetector=new SensorListener();
		shakeDetector.setListener(new KeyguardPanelListener(this));
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// The binding made here is released in onStop, and esOptListener follows the same pairing,
		// so both exist only while the activity is started.
		pluginBinding = PluginServiceManager.bind(this);
		EsOPTService.registerListener(esOptListener);
		
	}
    
	@Override
	protected void onStop()
	{
		super.onStop();
		// Leaving the screen resets it to the lock page and the default wallpaper, so the next
		// display starts from the same state.
		widgetPager.setCurrentPage(1);
        wallpaperView.loadWallpaperDefault();
		PluginServiceManager.unbind(pluginBinding);
		EsOPTService.unregisterListener(esOptListener);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		TLog.log(TAG,"onResume");
		MobclickAgent.onResume(this);
		wallpaperView.setActive(true);
		wallpaperView.refresh();
		isResumed=true;
		// Only onDestroy clears this flag, so it stays true through a pause.
		Application.setKeyguardShowing(true);
		
		// Asks for current weather data each time the lock screen comes to the front.
		sendBroadcast(new Intent("com.telvitia.creativelocker.weather.GET_CURRENT"));
		
		for (ILockScreenLifeCycle item : lifeCycles)
		{
			item.onResume();
		}
		
		// Re-checks the butterfly's 30-minute window, since time may have passed while the screen
		// was paused.
		refreshButterfly();
		
		if(sensorManager!=null)
		{
			sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		}
		if(musicBox!=null)
		{
			musicBox.resume();
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		TLog.log(TAG,"onPause");
		MobclickAgent.onPause(this);
		isResumed=false;
		wallpaperView.setActive(false);
		for (ILockScreenLifeCycle item : lifeCycles)
		{
			item.onPause();
		}
		if(sensorManager!=null)
		{
			sensorManager.unregisterListener(shakeDetector);
		}
		ImageLoader.getInstance().d();
		
		if(musicBox!=null)
		{
			musicBox.pause();
		}
		
		// Open unlock dialogs are dismissed and dropped when the screen leaves the front, so the
		// next unlock request builds a new one.
		if(patternDialog!=null && patternDialog.isShowing())
		{
			patternDialog.dismiss();
			patternDialog=null;
		}
		
		if(passwordDialog!=null && passwordDialog.isShowing())
		{
			passwordDialog.dismiss();
			passwordDialog=null;
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isResumed=false;
		Application.setKeyguardShowing(false);
		// Each plugin life cycle receives onDestory once, then the list is cleared and dropped.
		if(lifeCycles!=null)
		{
			for (ILockScreenLifeCycle item : lifeCycles)
			{
				item.onDestory();
			}
			lifeCycles.clear();
			lifeCycles=null;
		}
		// Null when ReceiverRegistrar never registered, for example because the activity was
		// already finishing; only a registered receiver is unregistered, since Android throws for
		// an unknown one.
		if(actionReceiver!=null)
		{
			unregisterReceiver(actionReceiver);
			actionReceiver=null;
		}
		View root=findViewById(R.id.root_view);
		if(root!=null)
		{
			ImageUtils.unbindDrawables(root);
		}
		
		ToggleStateManager.getInstance(getApplicationContext()).unregisterListener(screenListener);
		ToggleStateManager.getInstance(getApplicationContext()).stop();
		
		if(soundPool!=null)
		{
			soundPool.release();
			soundPool=null;
		}
		
		// The remaining teardown runs on a background task holding a weak reference, so it does
		// nothing if the activity has already been collected.
		new ResourceReleaser(this).execute();
		// Drops any butterfly request still queued under BUTTERFLY_TAG.
		Application.getInstance().cancelAll(BUTTERFLY_TAG);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		return null;
	}
	
	/**
	 * Detaches the pager and controller links, releases the mask bitmap and the wallpaper, clears
	 * every pending handler message, and logs the unlock event.
	 */
	static final class ResourceReleaser extends AsyncTask<Void, Void, Void>{

		private WeakReference<KeyguardActivity> activityRef;
		
		public ResourceReleaser(KeyguardActivity activity){
			activityRef=new WeakReference<KeyguardActivity>(activity);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			if(activityRef.get()!=null)
			{
				if(activityRef.get().widgetPager!=null){
					activityRef.get().widgetPager.setListener((PagedView.PageViewListener)null);
					activityRef.get().widgetPager.setListener((KeyguardWidgetPager.WidgetPagerListener)null);
					// A null widgetPager makes a late LayoutLoader.onPostExecute return without
					// attaching anything.
					activityRef.get().widgetPager=null;
				}
				if(activityRef.get().pagerController!=null){
					activityRef.get().pagerController.setMenuBoard(null);
					activityRef.get().pagerController.setWidgetPager(null);
					activityRef.get().pagerController.setPageStateListener(null);
					activityRef.get().pagerController.setWallpaperView(null);
				}
				if(activityRef.get().mark!=null){
					ImageUtils.recyleBitmap(activityRef.get().mark);
				}
				if(activityRef.get().wallpaperView!=null){
					activityRef.get().wallpaperView.disable();
					activityRef.get().wallpaperView.release();
				}
				// Removing all callbacks and messages keeps a pending MSG_REFRESH_BUTTERFLY from
				// firing after teardown.
				activityRef.get().handler.removeCallbacksAndMessages(null);
				activityRef.get().handler=null;
				
				ActionLogger.logEvent(activityRef.get(),"v2_unlock");
				System.gc();
			}
			return null;
		}
		
	}
	
	/**
	 * Registers ActionReceiver for every action the lock screen reacts to, records the lock time,
	 * and prepares the shake sound.
	 */
	static final class ReceiverRegistrar extends AsyncTask<Void, Void, Void>{

		private WeakReference<KeyguardActivity> activityRef;
		
		public ReceiverRegistrar(KeyguardActivity activity){
			activityRef=new WeakReference<KeyguardActivity>(activity);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// Each action here has any effect only if a matching branch exists in
			// ActionReceiver.onReceive; together they cover unlock, shortcuts that need unlocking,
			// flashlight and QR code, sharing, and the butterfly, text-tip and save-wallpaper
			// plugin clicks.
			IntentFilter intentFilter=new IntentFilter("com.telvitia.mixlocker.action.unlock");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_camera");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_message");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_dail");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_my");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_theme");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_wallpaper");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_award");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_setting");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_flashlight");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_12580");
			intentFilter.addAction("com.telvitia.mixlocker.action.open_qrcode");
			
			intentFilter.addAction("com.telvitia.mixlocker.action.share_current_theme");
			
			intentFilter.addAction("com.telvitia.mixlocker.action.plugin.butterfly.action_click");
			intentFilter.addAction("com.telvitia.mixlocker.action.plugin.texttip.action_click");
			intentFilter.addAction("com.telvitia.mixlocker.action.plugin.save.wallpaper");
			
			// Checked after the filter is built, so nothing is registered for an activity that is
			// gone or closing.
			if(activityRef.get()==null || activityRef.get().isFinishing()) return null;
			activityRef.get().actionReceiver=new ActionReceiver(activityRef.get());
			activityRef.get().registerReceiver(activityRef.get().actionReceiver, intentFilter);
			Application.setLastLockTime(System.currentTimeMillis());
			
			// The pool allows two simultaneous streams on the ring stream; soundId keeps its
			// default 0 until load returns, and MSG_PLAY_SOUND plays whatever id is stored.
			activityRef.get().soundPool=new SoundPool(2, AudioManager.STREAM_RING, 0);
			activityRef.get().soundId=activityRef.get().soundPool.load(activityRef.get().getApplicationContext(),R.raw.shake_sound_male,1);
			
			activityRef.get().shareService.getConfig().closeToast();
			ActionLogger.logEvent(activityRef.get(), "v2_lock");
			
			return null;
		}
	}
	
	/**
	 * Inflates lock_view on a worker thread, attaches the theme plugin's view to it, and returns
	 * the root, or null when loading fails.
	 */
	static final class LayoutLoader extends AsyncTask<Void, Void, RelativeLayout>{

		WeakReference<KeyguardActivity> activityRef;
		public LayoutLoader(KeyguardActivity activity){
			activityRef=new WeakReference<KeyguardActivity>(activity);
		}
		@Override
		protected RelativeLayout doInBackground(Void... params)
		{
			boolean isRetry=true;
			int times=0;
			RelativeLayout root=null;
			// plugin loading failures are retried up to three times, other errors stop at once
			while(isRetry)
			{
				try
				{
					// A theme package with no loader yet is applied first, so that loadPlugin
					// below can find it.
					if(!PluginLoader.hasLoader(Application.getCurrentThemePackage()))
					{
						EsOPTService.applyTheme(Application.context(), Application.getCurrentThemePackage());
					}
					
					// Worker threads are reused and start without a Looper; views built during
					// inflation may create Handlers, which need one, and preparing only when
					// absent avoids the exception a second prepare throws.
					if(Looper.myLooper()==null)
					{
						Looper.prepare();
					}
					root=(RelativeLayout) LayoutInflater.from(Application.context()).inflate(R.layout.lock_view, null).findViewById(R.id.root);
					RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
				
					String themePackage=Application.getCurrentThemePackage();
					IPlugin plugin = PluginLoader.loadPlugin(themePackage);
					if(plugin==null){
						throw new PluginException("can't find theme plugin:"+themePackage);
					}
					
					// Each plugin gets a LoaderApplication built from its package name and the app
					// context, and later builds its view from that context.
					plugin.setContext(new LoaderApplication(themePackage, activityRef.get().getApplicationContext()));
					
					// The cast assumes the theme package's plugin implements IThemePlugin; a
					// ClassCastException lands in the non-retry branch below and ends loading.
					IThemePlugin themePlugin=(IThemePlugin) plugin;
					SparseArray<RequiredPlugin> requiredPlugins= themePlugin.getRequiredPlugins();
					
					SparseArray<PluginView> pluginViews=new SparseArray<PluginView>();
					// Each loaded view is stored under the same key as its RequiredPlugin, and
					// setRequiredPlugins hands the whole set back to the theme.
					for (int i = 0; i < requiredPlugins.size(); i++)
					{
						Integer key=requiredPlugins.keyAt(i);
						RequiredPlugin item=requiredPlugins.get(key);
						
						TLog.log(TAG, "准备获取插件视图:"+item.getPluginPackage());
						IPlugin plugin2=PluginLoader.loadPlugin(item.getPluginPackage());
						if(plugin2==null)
						{
							// A missing plugin class, or a null view below, throws
							// PluginException, so the whole load restarts from the theme plugin.
							throw new PluginException("没有加载到插件类:"+item.getPluginPackage());
						}
						plugin2.setContext(new LoaderApplication(plugin2.getPackageName(),activityRef.get().getApplicationContext()));
						
						PluginView pluginView=(PluginView) plugin2.getPluginView(plugin2.getContext(),activityRef.get().getResources());
						
						if(pluginView==null)
						{
							throw new PluginException("无法加载插件视图:"+plugin2.getPackageName());
						}
						
						// Plugins that page content get widgetFrame as their page control.
						IPagerInterface pager=plugin2 instanceof IPagerInterface?(IPagerInterface)plugin2:null;
						if(pager!=null)
						{
							TLog.log(TAG, "遇到IPagerInterface ："+pluginView);
							pager.setPageControl(activityRef.get().widgetFrame);
						}
						
						//以下将对Plugin的支持加到了预设的api上
						if(plugin2 instanceof INotificationPlugin){
							// The else-if chain binds a plugin to at most one field: the first
							// interface it matches in this order.
							activityRef.get().notificationPlugin=(INotificationPlugin) plugin2;
						}else if(plugin2 instanceof IBatteryPlugin){
							activityRef.get().batteryPlugin=(IBatteryPlugin) plugin2;
						}else if(plugin2 instanceof IButterflyPlugin){
							// The butterfly plugin triggers an immediate refresh, so it appears at
							// once if butterflyData is still inside its window.
							activityRef.get().butterflyPlugin=(IButterflyPlugin) plugin2;
							activityRef.get().refreshButterfly();
						}else if(plugin2 instanceof ISliderWindowPhone){
							activityRef.get().sliderWindow=(ISliderWindowPhone) plugin2;
							// The slider plugin reports drags back to this activity through
							// onSlideMoving, onStarSlidingUp and onStarSlidingBack.
							activityRef.get().sliderWindow.setScrollCallback(activityRef.get());
						}else if(plugin2 instanceof ITextTipPlugin){
							activityRef.get().textTipPlugin=(ITextTipPlugin) plugin2;
							Wallpaper wp=activityRef.get().wallpaperView.getWallpaper();
							// The tip starts hidden and shows text only when the current wallpaper
							// has a non-empty description, the same rule onWallpaper applies
							// later.
							activityRef.get().textTipPlugin.setVisibility(View.INVISIBLE);
							if(wp!=null && activityRef.get().textTipPlugin!=null && !TextUtils.isEmpty(wp.getDescription())){
								activityRef.get().textTipPlugin.setVisibility(View.VISIBLE);
								activityRef.get().textTipPlugin.setText(wp.getDescription());
							}
						}
						
						pluginViews.put(key, pluginView);
					}
					
					themePlugin.setRequiredPlugins(pluginViews);
					
					View pluginView=themePlugin.getPlugin();
					
					root.addView(pluginView, params2);
					
					// Replaces the empty initial list; onCreate is called on each entry here,
					// while onResume waits for onPostExecute to attach the view.
					activityRef.get().lifeCycles=themePlugin.getLifeCycles();
					for (ILockScreenLifeCycle item : activityRef.get().lifeCycles)
					{
						item.onCreate();
					}
					
					// Reached only when every plugin loaded, ending the loop with a non-null root.
					isRetry=false;
				}
				catch (Exception e)
				{
					// root is reset, so a failed attempt never returns a partly built view.
					root=null;
					e.printStackTrace();
					// Only class and plugin loading failures count toward retries. times goes 1,
					// 2, 3, so the third such failure stops the loop, and the first two each wait
					// one second before trying again.
					if(e instanceof ClassNotFoundException ||e instanceof PluginException)
					{
						TLog.log(TAG, "ClassNotFoundException重试:"+times);
						times++;
						if(times>2){
							isRetry=false;
						}else{
							try
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
						}
					}
					else
					{
						// Any other exception ends loading at once with root null.
						TLog.log(TAG, "出错了:"+e.getMessage());
						isRetry=false;
					}
				}
			}
			return root;
		}
		@Override
		protected void onPostExecute(RelativeLayout root)
		{
			super.onPostExecute(root);
			// Returns silently when the activity is gone or finishing, or when ResourceReleaser
			// has already nulled widgetPager.
			if(activityRef.get()==null || activityRef.get().isFinishing() || activityRef.get().widgetPager==null) return;
			
			if(root!=null){
				
				TLog.log(TAG, "锁屏页面根视图不为空");
				ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				activityRef.get().contentContainer.addView(root,params);
				// Fades the plugin view in over 100 ms.
				ObjectAnimator animator=ObjectAnimator.ofFloat(root, "alpha",0f,1f);
				animator.setDuration(100);
				animator.start();
				
				// Life cycles hear of resume only now, because the activity's own onResume may
				// have run while the list was still empty.
				for (ILockScreenLifeCycle item : activityRef.get().lifeCycles)
				{
					item.onResume();
				}
				
				// The navigation guide is overlaid on rootView only while it has not been shown
				// and the locale is zh-CN. Its button listener receives both this task and the
				// overlay, and giving the overlay its own click listener makes it consume taps
				// meant for the views below.
				if(!Application.isKeyguardGuideShown() && TDevice.isZhCN()){
					
					View child=activityRef.get().getLayoutInflater().inflate(R.layout.keyguard_navigation, null);
					child.findViewById(R.id.btn_got_it).setOnClickListener(new GotItClickListener(this,child));
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					child.setOnClickListener(new EmptyClickListener(this));
					
					activityRef.get().rootView.addView(child, params2);
				}
				
				activityRef.get().widgetPager.setCurrentPage(1);
				
			}else{
				TLog.log(TAG, "锁屏页面根视图为空");
				// Without a lock view the screen cannot work, so the user is told and the activity
				// finishes.
				Application.showToastShort(R.string.tip_start_keyguard_failure);
				activityRef.get().finish();
			}
			
			
		}
		

	}
	
	MessageHandler handler;
	/**
	 * Static with a weak reference, so queued messages, such as a butterfly refresh delayed up to
	 * 30 minutes, do not hold the activity.
	 */
	static final class MessageHandler extends Handler{

		private WeakReference<KeyguardActivity> activityRef;
		
		public MessageHandler(KeyguardActivity activity){
			activityRef=new WeakReference<KeyguardActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_PLAY_SOUND:
					
					if(activityRef.get()!=null)
					{
						AudioManager audioManager=(AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
						// Plays at the ring stream's relative volume: ring level 5 of a maximum 7
						// gives 5/7 ≈ 0.71 on both channels, and level 0 makes it silent.
						float vol=(float) audioManager.getStreamVolume(AudioManager.STREAM_RING)/audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
						
						if(activityRef.get().soundPool!=null)
						{
							// Priority 0, no loop, normal rate 1f.
							activityRef.get().soundPool.play(activityRef.get().soundId, vol, vol, 0, 0, 1f);
						}
					}
					
					break;
				case MSG_REFRESH_BUTTERFLY:
					
					TLog.log(TAG, "更新蝴蝶...By MSG");
					activityRef.get().refreshButterfly();
					break;
			}
		}
	}
	
	/**
	 * Registered with ToggleStateManager in onCreate and unregistered in onDestroy.
	 */
	private KeyguardNotifyBase screenListener=new KeyguardActivityNotifyCallback(this);
	private ServiceEventListener esOptListener = new WallpaperSaveCallback2(this);
	/**
	 * Static, so caught butterfly data outlives this activity instance, and a later lock screen
	 * can still show it within its 30 minutes.
	 */
	static Category2 butterflyData;
	
	/**
	 * Routes the registered actions. Shortcuts that leave the lock screen store a PendingAction
	 * and ask for an unlock, while flashlight and QR code open at once without the security check.
	 */
	static final class ActionReceiver extends BroadcastReceiver{

		WeakReference<KeyguardActivity> activityRef;
		public ActionReceiver(KeyguardActivity activity){
			activityRef=new WeakReference<KeyguardActivity>(activity);
		}
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(activityRef.get()!=null)
			{
		
				if("com.telvitia.mixlocker.action.unlock".equals(intent.getAction())){
					// A plain unlock clears any earlier pending action, so that action will not
					// run on this unlock.
					activityRef.get().pendingAction=null;
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_camera".equals(intent.getAction())){
					activityRef.get().pendingAction=new OpenCameraAction(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_message".equals(intent.getAction())){
					activityRef.get().pendingAction=new SendMsgAction(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_dail".equals(intent.getAction())){
					activityRef.get().pendingAction=new DialAction(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_my".equals(intent.getAction())){
					activityRef.get().pendingAction=new CoinsAction(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_theme".equals(intent.getAction())){
					activityRef.get().pendingAction=new OpenHomeFirstTabAction2(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_wallpaper".equals(intent.getAction())){
					activityRef.get().pendingAction=new OpenHomeSecondTabAction2(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_setting".equals(intent.getAction())){
					activityRef.get().pendingAction=new OpenHomeFifthTabAction2(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_award".equals(intent.getAction())){
					activityRef.get().pendingAction=new OpenPositionAction2(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.open_flashlight".equals(intent.getAction())){
					activityRef.get().openFlashlightPlugin();
				}else if("com.telvitia.mixlocker.action.open_qrcode".equals(intent.getAction())){
					activityRef.get().openQrcodePlugin();
				}else if("com.telvitia.mixlocker.action.open_12580".equals(intent.getAction())){
					activityRef.get().pendingAction=new DialServiceAction2(this);
					activityRef.get().showSecurityDialog(false);
				}else if("com.telvitia.mixlocker.action.plugin.butterfly.action_click".equals(intent.getAction())){
					
					ActionLogger.logEvent(activityRef.get(),"v2_click_wallpaper_butterfly");
					// Shows the dialog with the current butterflyData, then clears the static
					// data, so refreshButterfly hides the butterfly and removes its timer.
					activityRef.get().butterflyDialog=new ButterflyDialog(activityRef.get(),butterflyData,activityRef.get().shareService);
					activityRef.get().butterflyDialog.setOwnerActivity(activityRef.get());
					activityRef.get().butterflyDialog.setOnDismissListener(new FirstDismissCallback(this));
					activityRef.get().butterflyDialog.show();
					butterflyData=null;
					activityRef.get().refreshButterfly();
					
					
				}else if("com.telvitia.mixlocker.action.plugin.texttip.action_click".equals(intent.getAction()))
				{
					ActionLogger.logEvent(activityRef.get(), "v2_click_wallpaper_text");
					Wallpaper wp=activityRef.get().wallpaperView.getWallpaper();
					// The link dialog opens only while the screen is resumed and the wallpaper has
					// links; a missing wallpaper or empty links shows a toast instead.
					if(activityRef.get().isResumed && wp!=null && !TextUtils.isEmpty(wp.getThirdpartLinks()))
					{
						activityRef.get().wallpaperDialog=new WallpaperContentDialog(activityRef.get(), wp.getThirdpartLinks());
						activityRef.get().wallpaperDialog.setOnDismissListener(new SecondDismissCallback(this));
						activityRef.get().wallpaperDialog.show();
					}
					if(wp==null || TextUtils.isEmpty(wp.getThirdpartLinks()))
					{
						Application.showToastShort(R.string.tip_wallpaper_content_is_empty);
					}
				}
				else if("com.telvitia.mixlocker.action.plugin.save.wallpaper".equals(intent.getAction()))
				{
					TLog.log(TAG, "begin save wallpaper :");
					// Saves by the wallpaper's id through EsOPTService; esOptListener is
					// registered with that service only between onStart and onStop.
					if(activityRef.get().wallpaperView.getWallpaper() != null)
					{
						TLog.log(TAG, "current wallpaper is not null");
						EsOPTService.saveWallpaper(activityRef.get(), activityRef.get().wallpaperView.getWallpaper().getId());
					}
				}else if("com.telvitia.mixlocker.action.share_current_theme".equals(intent.getAction()))
				{
					activityRef.get().shareCurrentTheme();
				}
				
				
			}
		}
	}
	
	/**
	 * Chooses the unlock path from Application.getUnlockType: "00" and any unknown value unlock
	 * directly, "01" opens the password dialog, and "02" the pattern dialog. An existing dialog of
	 * the same kind is dismissed first, so only one shows.
	 */
	private void showSecurityDialog(boolean autoEnter){
		
		String pwdSwitch=Application.getUnlockType();
		
		if("00".equals(pwdSwitch)){
			dismissKeyguard();
		}else if("01".equals(pwdSwitch)){
			if(passwordDialog!=null){
				passwordDialog.dismiss();
				passwordDialog=null;
			}
			passwordDialog=new UnlockPasswordDialog(this);
			// The dialog reports back through this activity's OnPanelStateListener methods.
			passwordDialog.setListener(this);
			passwordDialog.show();
		}else if("02".equals(pwdSwitch)){
			if(patternDialog!=null){
				patternDialog.dismiss();
				patternDialog=null;
			}
			patternDialog=new UnlockPatternDialog(this);
			patternDialog.setListener(this);
			patternDialog.show();
		}else{
			dismissKeyguard();
		}
	}

	/**
	 * Runs the pending action and only logs any exception it throws, so the finish decision in
	 * finally still happens.
	 */
	private void dismissKeyguard(){
		
		try
		{
			if(pendingAction!=null){
				pendingAction.run();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Finishes when there was no action or the action allows it, first sending the
			// unlock-sound broadcast if that sound is enabled; an action that is not finishable
			// leaves the lock screen up.
			if(pendingAction==null || pendingAction.isFinishable())
			{
	            if(Application.isUnlockSoundEnabled())
	            {
	            	sendBroadcast(new Intent("com.telvitia.crativelocker.intent.action.play_unlock_sound"));
	            }
	            finish();
			}
		}
       
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// only the volume keys are handled normally, all other keys are swallowed
		if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN||event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP)
		{
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the key, so Back and every other non-volume key cannot close the
		// lock screen.
		return true;
	}

	@Override
	public void onPageScrolled(int viewIndex, int widthMax, int ltd, float rtd)
	{
		if(Math.abs(ltd)>widthMax)
		{
			ltd=viewIndex%(ltd/widthMax);
		}
		
		// Mask alpha falls as the horizontal offset grows: with a 1080-pixel width, ltd 270 gives
		// (1080−270)/1080 = 0.75 and ltd 0 gives 1; the result is clamped to 0..1.
		float alpha=0;
		if(rtd>0){
			alpha=1.0f*(screenWidth-ltd)/screenWidth*1.0f;
		}else{
			alpha=1.0f*(screenWidth-ltd)/screenWidth*1.0f;
		}
		alpha=alpha>1?1:alpha;
		alpha=alpha<0?0:alpha;
		// At exactly one screen width of offset, the mask keeps its previous alpha.
		if(ltd!=screenWidth){
			ViewHelper.setAlpha(mark, alpha);
		}

	}
	@Override
	public boolean isVisible()
	{
		// Visible means resumed, as tracked by isResumed.
		return isResumed;
	}
	@Override
	public void onPanelClose()
	{
		screenListener=null;
	}
	@Override
	public void onPanelOpen()
	{
		// Panels registered with this activity as listener, such as the unlock dialogs, call this
		// on open; the unlock then completes through dismissKeyguard and any pending action.
		dismissKeyguard();
	}
	
	@Override
	public void onWallpaper(Wallpaper wallpaper)
	{
		TLog.log(TAG,"onWallpaperLoaded -->"+wallpaper);
		if(textTipPlugin!=null)
		{
			textTipPlugin.setVisibility(View.INVISIBLE);
		}
		if(wallpaper!=null && textTipPlugin!=null && !TextUtils.isEmpty(wallpaper.getDescription()))
		{
			textTipPlugin.setVisibility(View.VISIBLE);
			textTipPlugin.setText(wallpaper.getDescription());
		}
	}
	@Override
	public void onSlideMoving(float y)
	{
		// A new drag cancels any bounce still running, so the container follows the finger.
		cancelAnimation();
		ViewHelper.setY(wallpaperContainer, y);
	}
	
	private void cancelAnimation()
	{
		if(animatorSet!=null)
		{
			animatorSet.cancel();
			animatorSet=null;
		}
	}
	
	@Override
	public void onStarSlidingBack(int y, long duration)
	{
		// Bounce sequence: return to y 0 after a 60 ms delay over the given duration, then up 30
		// and back over 250 ms each, then up 20 and back over 350 ms each, so 1200 ms of bounce
		// follow the return.
		ObjectAnimator objectAnimator2=ObjectAnimator.ofFloat(wallpaperContainer, "y", 0).setDuration(duration);
		objectAnimator2.setInterpolator(new AccelerateInterpolator());
		objectAnimator2.setStartDelay(60);
		
		ObjectAnimator objectAnimator3=ObjectAnimator.ofFloat(wallpaperContainer, "y", -30).setDuration(250);
		objectAnimator3.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator4=ObjectAnimator.ofFloat(wallpaperContainer, "y", 0).setDuration(250);
		
		ObjectAnimator objectAnimator5=ObjectAnimator.ofFloat(wallpaperContainer, "y", -20).setDuration(350);
		objectAnimator5.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator6=ObjectAnimator.ofFloat(wallpaperContainer, "y", 0).setDuration(350);
		
		// Kept in a field so onSlideMoving and onStarSlidingUp can cancel it.
		animatorSet=new AnimatorSet();
		animatorSet.playSequentially(objectAnimator2,objectAnimator3,objectAnimator4,objectAnimator5,objectAnimator6);
		animatorSet.start();
	}
	@Override
	public void onStarSlidingUp(int y, long duration)
	{
		cancelAnimation();
		ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(wallpaperContainer, "y", y).setDuration(duration);
		objectAnimator.setInterpolator(new AccelerateInterpolator());
		objectAnimator.start();
	}
	
	
	/**
	 * Shows the butterfly while butterflyData is at most 30 minutes old and hides it otherwise;
	 * does nothing until the butterfly plugin has loaded.
	 */
	final void refreshButterfly(){
		if(butterflyPlugin!=null)
		{
			if(butterflyData!=null && System.currentTimeMillis()-butterflyData.getTime()<=BUTTERFLY_DURATION_MS)
			{
				butterflyPlugin.setVisibility(View.VISIBLE);
				
				// Order -1 marks data whose drawable is not yet chosen. A random index into the
				// butterflys array is picked, the butterfly moves to a random spot, and the index
				// is saved, so later refreshes reuse the same image without moving it.
				if(butterflyData.getOrder()==-1)
				{
					TLog.log(TAG, "还没有替换过蝴蝶资源");
					TypedArray sources=getResources().obtainTypedArray(R.array.butterflys);
					int index=new Random().nextInt(sources.length());
					Drawable drawable=sources.getDrawable(index);
					butterflyPlugin.setButterflyResource(drawable);
					butterflyPlugin.moveRandomPosition();
					sources.recycle();
					butterflyData.setOrder(index);
				}
				else
				{
					TLog.log(TAG, "已经替换过蝴蝶资源");
					TypedArray sources=getResources().obtainTypedArray(R.array.butterflys);
					Drawable drawable=sources.getDrawable(butterflyData.getOrder());
					butterflyPlugin.setButterflyResource(drawable);
					sources.recycle();
				}
				
				// refresh again once the butterfly has expired
				handler.removeMessages(MSG_REFRESH_BUTTERFLY);
				// The delay is the time left in the window: data stamped 10 minutes ago gives time
				// + 1,800,000 − now = 1,200,000 ms, after which the refresh finds the data expired
				// and hides the butterfly.
				handler.sendEmptyMessageDelayed(MSG_REFRESH_BUTTERFLY,butterflyData.getTime()+BUTTERFLY_DURATION_MS-System.currentTimeMillis());
				
			}
			else
			{
				// Expired data is cleared, and the pending refresh goes with it.
				butterflyData=null;
				handler.removeMessages(MSG_REFRESH_BUTTERFLY);
				butterflyPlugin.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	
	/**
	 * Cancels any butterfly request already queued under the tag before queueing a new one, so
	 * only the latest request is live; results go to ButterflyRequestCallback and errors to
	 * ButterflyErrorListener2.
	 */
	final void fetchButterfly(){
		isFetchingButterfly=true;
		Application.getInstance().cancelAll(BUTTERFLY_TAG);
		CatchButterflyRequest request=new CatchButterflyRequest(new ButterflyRequestCallback(this),new ButterflyErrorListener2(this));
		Application.getInstance().addToRequestQueue(request,BUTTERFLY_TAG);
	}
	
	private void openFlashlightPlugin(){
		// The flashlight opens only if its plugin package is installed; an action with no matching
		// activity gives a toast instead of a crash.
		if(TDevice.isPackageExist("com.telvitia.creativelocker.inner.plugin.flashlight"))
		{
			try
			{
				Intent intent=new Intent("com.telvitia.creativelocker.inner.plugin.flashlight.SHOW_FLASHLIGHT");
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Application.showToastShort(R.string.tip_unable_start_plugin);
				TLog.error("无法启动手电筒插件");
			}
		}
		else
		{
			Application.showToastShort(R.string.tip_plugin_flashlight_has_not_install);
		}
		
	}
	
	
	private void openQrcodePlugin(){
		// Same pattern as the flashlight: package check first, then a toast if no activity answers
		// the action.
		if(TDevice.isPackageExist("com.telvitia.creativelocker.inner.plugin.qrcode"))
		{
			try
			{
				Intent intent=new Intent("com.telvitia.creativelocker.inner.plugin.qrcode.SHOW_QRCODE");
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Application.showToastShort(R.string.tip_unable_start_plugin);
				TLog.error("无法启动二维码插件");
			}
		}
		else
		{
			Application.showToastShort(R.string.tip_plugin_qrcode_has_not_install);
		}
	}
	
	/**
	 * Builds share text and an image from the current theme, lets the wallpaper override both when
	 * it has a description and links, then shows a dialog listing four platforms.
	 */
	private void shareCurrentTheme(){
		try
		{
			String shareUrl="http://share.example/app";
			String content=getString(R.string.share_theme_content);
			
			Wallpaper wp=wallpaperView.getWallpaper();
			Theme theme=ThemeRepository.loadTheme(Application.getCurrentThemePackage());
			
			File image=null;
			// Theme image preference: the icon path as a File, otherwise the File the ImageLoader
			// chain returns for the preview URL.
			if(!TextUtils.isEmpty(theme.getIconUrl()))
			{
				image=new File(theme.getIconUrl());
			}
			else if(!TextUtils.isEmpty(theme.getPreviewPicUrl()))
			{
				image=ImageLoader.getInstance().e().a(theme.getPreviewPicUrl());
			}
			// A wallpaper with both a description and links replaces the text with description
			// plus links and the URL with the links. Its image comes from the preview path or else
			// the ImageLoader file for its download URL, and the theme image stays if neither is
			// set.
			if(wp!=null && !TextUtils.isEmpty(wp.getDescription()) && !TextUtils.isEmpty(wp.getThirdpartLinks()))
			{
				content=wp.getDescription()+wp.getThirdpartLinks();
				shareUrl=wp.getThirdpartLinks();
				
				if(!TextUtils.isEmpty(wp.getPreviewUrl()))
				{
					image=new File(wp.getPreviewUrl());
				}
				else if(!TextUtils.isEmpty(wp.getDownloadUrl()))
				{
					image=ImageLoader.getInstance().e().a(wp.getDownloadUrl());
				}
			}
			
			PinterestDialog dialog=DialogFactory.createPinterestDialog(KeyguardActivity.this);
			dialog.setTitle(R.string.share);
			
			// platforms, share_items and tips are parallel: position i in the dialog maps to the
			// i-th entry of each, so all three must keep the same order and length.
			final SHARE_MEDIA[] platforms=new SHARE_MEDIA[]{SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.WEIXIN_CIRCLE};
			String[] items=getResources().getStringArray(R.array.share_items);
			int[] tips=new int[]{R.drawable.ic_platform_sina,R.drawable.ic_platform_tencentweibo,R.drawable.ic_platform_douban,R.drawable.ic_platform_weixin};
			ShareItemAdapter adapter=new ShareItemAdapter(items, tips);
			dialog.setItems(adapter, new ShareChannelClickListener(this,dialog,platforms,shareUrl,content,image));
			dialog.show();
			
		}
		catch (Exception e)
		{
			// Any failure, including a null theme from loadTheme, is logged, and no dialog
			// appears.
			e.printStackTrace();
			TLog.error(e.getMessage());
		}
		
	}
	
	/**
	 * Sets the text, attaches the image only when the file exists, then posts to the platform;
	 * results go to ShareResultListener2.
	 */
	final void shareWithMedia(SHARE_MEDIA platform,String content,File image){
		shareService.setShareContent(content);
		if(image!=null && image.exists())
		{
			UMImage umImage=new UMImage(this, image);
			shareService.setShareMedia(umImage);
		}
		shareService.postShare(this, platform, new ShareResultListener2(this));
	}
	
	
	final void shareAndCallback(SHARE_MEDIA platform,String content,File image ){
		
		// Runs OAuth for the platform first; ShareAuthListener2 carries the content and image
		// given here.
		shareService.doOauthVerify(this, platform, new ShareAuthListener2(this,content,image));
	}
	
	/**
	 * Registers both the WeChat and WeChat Circle platforms with the same content.
	 */
	void shareWeixin(String content){
		shareService.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID", content);
		shareService.getConfig().supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID", content);
	}
	
	/**
	 * Closes the menu board first; a logged-out user gets a toast, otherwise a daily reward
	 * request is queued with UserInfoCallback2 and no error listener.
	 */
	final void requestShareReward(){
		menuBoard.close();
		if(!Application.isLogin()){
			Application.showToastShort(R.string.tip_share_and_login);
		}else{
			DailyShareRewardRequest request=new DailyShareRewardRequest(new UserInfoCallback2(this), null);
			Application.getInstance().addToRequestQueue(request);
		}
	}
	
}
