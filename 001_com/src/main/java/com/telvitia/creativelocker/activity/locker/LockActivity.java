/*
 * Runs a full-screen lock screen that stays over the device until the user unlocks it, then runs
 * any action that was waiting for the unlock. onCreate loads the current theme on a background
 * task and builds a LockMainView from it. That view, and the broadcast receiver, post message
 * codes to MyHandler on the main thread. Tap actions that need the phone unlocked first are stored
 * as an UnlockCallback, and unlock() either finishes at once or shows a password or pattern
 * dialog. Every route out ends in myFinish, which plays the unlock feedback, runs the stored
 * callback and closes the activity. While the keyboard is locked, onStart and onStop swap the
 * system screen-off timeout between the lock value and the saved system value on worker threads.
 */
package com.telvitia.creativelocker.activity.locker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.api.model.Notification;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.dialog.EatingDialog;
import com.telvitia.creativelocker.dialog.OnPanelStateListener;
import com.telvitia.creativelocker.dialog.OnUnlockListener;
import com.telvitia.creativelocker.dialog.UnlockPasswordDialog;
import com.telvitia.creativelocker.dialog.UnlockPatternDialog;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.NotifyUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.kit.utils.ThemeUtils;
import com.telvitia.creativelocker.screen.BaseLocker;
import com.telvitia.creativelocker.screen.LockerFactory;
import com.telvitia.creativelocker.service.MusicUtils;
import com.telvitia.creativelocker.style.LockMainView;
import com.telvitia.creativelocker.style.ScrollLayout;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

@SuppressLint({"HandlerLeak", "HandlerLeak"})
@TargetApi(14)
public class LockActivity extends Activity implements OnUnlockListener, OnPanelStateListener, LockConsts {
	protected static final String TAG = LockActivity.class.getSimpleName();
	protected static final int DIALOG_WARNING = 3;
	protected static final int DIALOG_HIDDEN = 4;
	protected static final int DIALOG_WEATHER = 5;
	// Static flag that other classes can read: set in onCreate and cleared in onDestroy, so it is
	// true while an instance exists, even when that instance is paused.
	public static boolean mIsShowing = false;
	/* 是否自动解锁 */
	private boolean autoUnlock = true;
	/* 天气动画是否已播放 */
	private boolean hasPlay;
	/* 是否正在暂停中 */
	private boolean isPausing;
	// Used as the scheduler for the broadcast receiver and given to the main view, so receiver
	// callbacks and view messages all run on the main thread. It is set to null in onDestroy, so
	// nothing may post to it after that.
	private Handler mHandler = new MyHandler();
	// Read from the "lock" intent extra in onCreate. It decides whether a locker object is built,
	// whether keys are swallowed and whether the screen timeout is changed.
	private boolean lockKeyboard;
	/* 锁屏休眠时间 */
	private int mLockScreenTimeout = 0x3A99;
	/* 系统原始休眠时间 */
	private int mSystemTimeout = 0x1D4C0;
	/* 当前锁屏界面 */
	private BaseLocker mLocker;
	/* 是否采用全屏模式 */
	private boolean mIsFullscreen;
	/* 是否为立即锁机 */
	private boolean mLockNowMode;
	/* 广播接受某些指定的信息 */
	private BroadcastReceiver mIntentReceiver;
	/* 密码解锁对话框 */
	private UnlockPasswordDialog mPasswordDialog;
	/* 图案解锁对话框 */
	private UnlockPatternDialog mPatternDialog;
	/* 是否播放解锁声音 */
	private boolean playUnlockSound = true;
	/* 解锁动作回调对象 */
	private UnlockCallback mCallback;
	// Set only by InitialThread, and only when vibrateLength > 0.
	private Vibrator vibrator;
	// Guards every use of vibrator. It stays false until InitialThread has fetched the vibrator,
	// so early unlocks or ringer toggles simply skip vibration.
	private boolean vibratorReady;
	// The -1 default means no vibration until InitialThread replaces it with the stored setting.
	private int vibrateLength = -1;
	/* 消息标识 */
	public static final int MSG_UNTOUCH = 0;
	public static final int MSG_UNLOCK = 1;
	public static final int MSG_SOUND = 2;
	public static final int MSG_CLEAR_SMS = 3;
	public static final int MSG_CLEAR_TEL = 4;
	public static final int MSG_OPEN_SMS = 5;
	public static final int MSG_OPEN_TEL = 6;
	public static final int MSG_OPEN_FLASHLIGHT = 7;
	public static final int MSG_OPEN_CAMERA = 8;
	public static final int MSG_TOGGLE_RINGER_MODE = 9;
	public static final int MSG_OPEN_THEME = 16;
	public static final int MSG_TOOGLE_MUSIC = 17;
	public static final int MSG_CHANGE_WIFI = 18;
	public static final int MSG_OPEN_DAIL = 19;
	public static final int MSG_OPEN_SEND_MSG = 20;
	View main;
	ScrollLayout scroll;
	/* 音乐服务绑定令牌 */
	private MusicUtils.ServiceToken token;
	public Theme mTheme;
	private FrameLayout mainRoot;
	private LockMainView mainView;

	// Plays the weather animation at most once per activity, because hasPlay is never reset. The
	// animation is skipped if the activity has paused before the 2000 ms delay posted in onResume
	// runs out.
	private Runnable startWeather = new Runnable() {

		@Override
		public void run() {
			if (!isPausing && !hasPlay) {
				WeatherManager.getInstance().showWeatherAnim(getApplicationContext());
				hasPlay = true;
			}
		}
	};
	
	// Loads the per-lock settings off the main thread and registers the receiver. Until it
	// finishes, vibrateLength, autoUnlock and playUnlockSound keep their field defaults.
	private class InitialThread extends Thread {
		
		private WeakReference<Context> mWeakContext;
	
		public InitialThread(Context context) {
			mWeakContext = new WeakReference<Context>(context);
		}
	
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			String vibratesStr = SettingUtils.getVerbiates();
			vibrateLength = Integer.parseInt(vibratesStr);
			autoUnlock = SettingUtils.isAutoLockEnable();
			playUnlockSound = SettingUtils.isPlayUnlockSoundEnable();
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_TIME_TICK);
			iFilter.addAction(Intent.ACTION_TIME_CHANGED);
			iFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			iFilter.addAction(Intent.ACTION_SCREEN_OFF);
			iFilter.addAction(Intent.ACTION_SCREEN_ON);
			iFilter.addAction("com.telvitia.idealocker.finish.lockactivity");
			mIntentReceiver = new MyBroadcastReceiver();
			// Passing mHandler makes onReceive run on the main thread, even though the
			// registration happens on this worker thread.
			registerReceiver(mIntentReceiver, iFilter, null, mHandler);
			if (vibrateLength > 0) {
				vibrator = (Vibrator) mWeakContext.get().getSystemService(Service.VIBRATOR_SERVICE);
				vibratorReady = true;
			}				
			
		}
	}

	// Lets the locker react to the screen turning on or off. It also lets an outside broadcast
	// close this screen, but only while the keyboard is locked.
	private class MyBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (mLocker != null) {
					mLocker.screenOn(LockActivity.this);
				}
				// Set only in lock-now mode. On the first screen-on after the 1000 ms timeout, the
				// normal lock timeout is written back and fullscreen is dropped, unless the user
				// has turned fullscreen on.
				if (mNeedRestoreTimeout) {
					mNeedRestoreTimeout = false;
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, mLockScreenTimeout);
					if (!mIsFullscreen) {
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (mLocker != null) {
					mLocker.screenOff(LockActivity.this);
				}
			} else if ("com.telvitia.idealocker.finish.lockactivity".equals(action) && lockKeyboard) {
				// The callback is cleared first, so the finish triggered from outside runs no
				// pending open action.
				mCallback = null;
				myFinish();
			}
		}
	}

	// Dispatches the message codes from the main view. Plain actions such as flashlight, camera,
	// ringer and theme run at once while the screen stays locked. Open actions store an
	// UnlockCallback and then call unlock, so the target opens only after myFinish runs the
	// callback.
	class MyHandler extends Handler {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case MSG_CLEAR_SMS:
					MobclickAgent.onEvent(LockActivity.this, "clearSMS");
					if (msg.obj != null && msg.obj instanceof Notification) {
						Notification notify = (Notification) msg.obj;
						NotifyUtils.getInstance().clearUnReaderSmsFlag(LockActivity.this, notify);
					}
					break;
				case MSG_CLEAR_TEL:
					MobclickAgent.onEvent(LockActivity.this, "clearTel");
					if (msg.obj != null && msg.obj instanceof Notification) {
						Notification notify = (Notification) msg.obj;
						NotifyUtils.getInstance().clearMissedCallFlag(LockActivity.this, notify);
					}
					break;
				case MSG_UNLOCK:
					// If unlock finishes at once, myFinish has already run any pending callback
					// before it is cleared here. If a dialog is shown instead, clearing it means
					// the later successful unlock opens nothing.
					unlock(false);
					mCallback = null;
					break;
				case MSG_OPEN_SMS:
					// Copied into a final local so the callback can read the notification after
					// the message has been recycled.
					final Object smsObj = msg.obj;
					mCallback = new UnlockCallback() {
	
						@Override
						public void onUnlock() {
							MobclickAgent.onEvent(LockActivity.this, "openSMS");
							if (smsObj != null && smsObj instanceof Notification) {
								Notification notify = (Notification) smsObj;
								NotifyUtils.getInstance().openSmsEntity(LockActivity.this, notify.getThreadId());
								NotifyUtils.getInstance().clearAllUnReadSmsFlag(LockActivity.this);
							}
						}
					};
					unlock(false);
					break;
				case MSG_OPEN_TEL:
					mCallback = new UnlockCallback() {
	
						@Override
						public void onUnlock() {
							MobclickAgent.onEvent(LockActivity.this, "openTel");
							NotifyUtils.getInstance().openCallLog(LockActivity.this);
							NotifyUtils.getInstance().clearAllMissedCallFlag(LockActivity.this);
						}
					};
					unlock(false);
					break;
				case MSG_OPEN_FLASHLIGHT:
					MobclickAgent.onEvent(LockActivity.this, "openFlashlight");
					openFlashLight();
					break;
				case MSG_OPEN_CAMERA:
					MobclickAgent.onEvent(LockActivity.this, "openCamera");
					openCamera();
					break;
				case MSG_TOGGLE_RINGER_MODE:
					MobclickAgent.onEvent(LockActivity.this, "changeRinger");
					toggleRingerMode();
					break;
				case MSG_CHANGE_WIFI:
					MobclickAgent.onEvent(LockActivity.this, "changeWifi");
					break;
				case MSG_OPEN_THEME:
					MobclickAgent.onEvent(LockActivity.this, "openTheme");
					startActivity(ActivityHelper.getHomeIntent(LockActivity.this));
					break;
				case MSG_OPEN_DAIL:
					mCallback = new UnlockCallback() {
	
						@Override
						public void onUnlock() {
							MobclickAgent.onEvent(LockActivity.this, "openDail");
							PDevice.openDail(LockActivity.this);
						}
					};
					unlock(false);
					break;
				case MSG_OPEN_SEND_MSG:
					mCallback = new UnlockCallback() {
	
						@Override
						public void onUnlock() {
							MobclickAgent.onEvent(LockActivity.this, "openSendMsg");
							PDevice.openSendMsg(LockActivity.this);
						}
	
					};
					unlock(false);
					break;
				case MSG_TOOGLE_MUSIC:
					MobclickAgent.onEvent(LockActivity.this, "toogleMusic");
					break;
			}
		}
	}

	// Replaces the theme view. onPreExecute clears the old view on the main thread, doInBackground
	// resolves and loads the current theme, and onPostExecute builds a new LockMainView. If the
	// theme could not be loaded, it closes the lock instead.
	class LoadThemeTask extends AsyncTask<Void, Void, Void> {
		
		private WeakReference<Context> mWeakContext;
	
		public LoadThemeTask(Context context) {
			mWeakContext = new WeakReference<Context>(context);
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mainRoot.removeAllViews();
			if (mainView != null) {
				mainView.recyle();
				mainView = null;
			}
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String themePackage = SettingUtils.getCurTheme();
				mTheme = LockUtils.getThemeByPackage(mWeakContext.get(), themePackage);
				if (mTheme != null) {
					ThemeUtils.loadThemeResource(getApplicationContext(), mTheme);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mTheme = null;
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mTheme != null) {
				mainView = new LockMainView(mWeakContext.get());
				mainView.setHandler(mHandler);
				mainView.setTheme(mTheme);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				mainRoot.addView(mainView, params);
				// If the activity is already paused, onResume will resume the view later, so it is
				// not resumed twice.
				if (!isPausing) {
					mainView.onResume();
				}
			} else {
				this.closeLock();
			}
		}
	
		/**
		 * Shows a theme-error toast, asks LockUtils to restart the service and closes the activity
		 * without any lock screen.
		 */
		private void closeLock() {
			Application.showToastShort(R.string.sorry_parser_theme_error);
			System.gc();
			LockUtils.restartService(getApplicationContext());
			myFinish();
		}
	}

	// Returns the current system screen-off timeout and remembers it, but only when it looks like
	// a real user value: more than 1000 ms and a whole number of seconds. For example, 30000 is
	// stored and returned. 1000, which matches the lock-now timeout set by OnStartThread, is not
	// aligned, so the stored value is used, unless it is -1, in which case 1000 is returned.
	private int getSystemTimeout() throws Exception {
		int sysTimeOut = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		boolean isAligned = sysTimeOut > 1000 && sysTimeOut % 1000 == 0;
		if (isAligned) {
			SettingUtils.setSystemTimeOut(sysTimeOut);
		} else {
			int appSysTimeout = SettingUtils.getSystemTimeOut();
			if (appSysTimeout != -1) {
				sysTimeOut = appSysTimeout;
			}
		}
		return sysTimeOut;
	}

	// The "screen_off" extra picks the mode. Normal mode builds or reuses a locker only when the
	// keyboard is locked and uses fullscreen only if the user enabled it. Lock-now mode always
	// builds a locker, always goes fullscreen and makes OnStartThread apply the 1000 ms timeout.
	private void initLocker(Intent intent) {
		if (!intent.getBooleanExtra("screen_off", false)) {// by normal mode
			mLockNowMode = false;
			if (lockKeyboard) {
				if (mLocker == null) {
					mLocker = LockerFactory.getLocker(this);
				}
				mLocker.initNormalMode(this);
			} else {
				mLocker = null;
			}
			if (mIsFullscreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else {
			mLockNowMode = true;
			if (mLocker == null) {
				mLocker = LockerFactory.getLocker(this);
			}
			mLocker.initLockNowMode(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 关闭锁机Activity
	 */
	private void myFinish() {
		// Feedback and the stored callback run inside try, and finish() sits in finally, so the
		// activity closes even if the callback throws.
		try {
			MobclickAgent.onEvent(LockActivity.this, "unlock");
			UnlockThread mThread = new UnlockThread();
			mThread.start();
			if (mCallback != null) {
				mCallback.onUnlock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			finish();
		}
	}

	// Written by OnStartThread and read and cleared by the receiver on screen-on.
	private boolean mNeedRestoreTimeout;

	// The branch depends on the security setting string. "00" or any unrecognised value finishes
	// at once. "01" shows a fresh password dialog and "02" a fresh pattern dialog, with this
	// activity as the callback. Any old dialog is dismissed first so only one is ever showing.
	private void unlock(boolean wakeScreen) {
		if (wakeScreen) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// With wakeScreen true, a user-activity event is reported to the power manager so the
			// screen stays on while the dialog is shown.
			pm.userActivity(SystemClock.uptimeMillis(), true);
		}
		String security = SettingUtils.getSecurity();
		if ("00".equals(security)) {
			myFinish();
		} else if ("01".equals(security)) {
			dismissDialog(DIALOG_HIDDEN);
			if (mPasswordDialog != null) {
				mPasswordDialog.dismiss();
				mPasswordDialog = null;
			}
			mPasswordDialog = new UnlockPasswordDialog(this);
			mPasswordDialog.setCallback(this);
			mPasswordDialog.show();
		} else if ("02".equals(security)) {
			if (lockKeyboard) {
				dismissDialog(DIALOG_HIDDEN);
				if (mPatternDialog != null) {
					mPatternDialog.dismiss();
					mPatternDialog = null;
				}
				mPatternDialog = new UnlockPatternDialog(this);
				mPatternDialog.setCallback(this);
				mPatternDialog.show();
			} else {
				dismissDialog(DIALOG_HIDDEN);
				if (mPatternDialog != null) {
					mPatternDialog.dismiss();
					mPatternDialog = null;
				}
				mPatternDialog = new UnlockPatternDialog(this);
				mPatternDialog.setCallback(this);
				mPatternDialog.show();
			}
		} else {
			myFinish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// While locked, the locker gets each key first. After that only MENU passes through, and
		// only when the "unlock_menu" preference is not false (default true). Every other key is
		// consumed.
		if (lockKeyboard) {
			if (mLocker != null) {
				if (mLocker.onKeyDown(LockActivity.this, keyCode)) {
					return true;
				}
			}
			if (keyCode == KeyEvent.KEYCODE_MENU &&
					PreferenceManager.getDefaultSharedPreferences(this).getBoolean("unlock_menu", true)) {
				return super.dispatchKeyEvent(event);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onCancelLock() {
		showDialog(DIALOG_HIDDEN);
		mCallback = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sliding out a hardware keyboard starts an unlock when auto-unlock is on and the keyboard
		// is locked.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO && autoUnlock) {
			if (lockKeyboard) {
				unlock(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mIsShowing = true;
		// Without an SD card, the activity shows a toast and finishes before any layout or theme
		// is loaded.
		if (!PDevice.isSdcardReady()) {
			Application.showToastShort(R.string.toast_insert_sdcard);
			myFinish();
		} else {
			main = getLayoutInflater().inflate(R.layout.activity_lock, null);
			setContentView(main);
			mainRoot = (FrameLayout) findViewById(R.id.main_root);
			new LoadThemeTask(LockActivity.this).execute();// 载入主题
			mIsFullscreen = SettingUtils.isFullScreenEnable();
			// Must be read before initLocker, which depends on it.
			lockKeyboard = getIntent().getBooleanExtra("lock", false);
			initLocker(getIntent());
			new InitialThread(getApplicationContext()).start();
			MobclickAgent.onEvent(this, "lock");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case DIALOG_HIDDEN:
			dlg = new EatingDialog(this);
			break;
		}
		return dlg;
	}

	@Override
	protected void onDestroy() {
		// Releases in reverse order of setup: receiver, locker, view and theme. Handler messages
		// are removed before the handler is cleared so queued messages or the weather runnable
		// cannot run afterwards.
		super.onDestroy();
		mIsShowing = false;
		if (mIntentReceiver != null) {
			// Failures from unregistering are ignored on purpose, so teardown always reaches the
			// remaining steps.
			try {
				unregisterReceiver(mIntentReceiver);
			} catch (Exception e) {
			}
			mIntentReceiver = null;
		}
		if (mLocker != null) {
			mLocker.release(this);
			mLocker = null;
		}
		if (mainView != null) {
			mainView.recyle();
			mainView = null;
		}
		mTheme = null;
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initLocker(intent);
		// The theme is reloaded only when none is loaded or the selected package has changed since
		// the last load.
		if (mTheme == null || !SettingUtils.getCurTheme().equals(mTheme.getPackageName())) {
			new LoadThemeTask(LockActivity.this).execute();// 载入主题
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (mLocker != null) {
			mLocker.onPause(LockActivity.this);
		}
		// Unlock dialogs are dropped on pause, so after resume the user has to start the unlock
		// again.
		dismissDialog(DIALOG_HIDDEN);
		if (mPatternDialog != null && mPatternDialog.isShowing()) {
			mPatternDialog.dismiss();
			mPatternDialog = null;
		}
		if (mPasswordDialog != null && mPasswordDialog.isShowing()) {
			mPasswordDialog.dismiss();
			mPasswordDialog = null;
		}
		if (mainView != null) {
			mainView.onPause();
		}
		// While finishing, the task is sent to the back so whatever was underneath shows at once.
		if (isFinishing()) {// 如果退出
			moveTaskToBack(true);
		}
		isPausing = true;
		mHandler.removeCallbacks(startWeather);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (mLocker != null) {
			mLocker.onResume(LockActivity.this);
		}
		// The DIALOG_HIDDEN dialog is shown on every resume and dismissed on every pause and
		// whenever an unlock dialog opens.
		showDialog(DIALOG_HIDDEN);
		if (mainView != null) {
			mainView.onResume();
		}
		isPausing = false;
		if(SettingUtils.isWeatherEnable()){
			mHandler.postDelayed(startWeather, 2000);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows every key that reaches this point, so keys not handled in dispatchKeyEvent do
		// nothing.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Timeout changes happen only in keyboard-lock mode, and on a background thread because
		// they write system settings.
		if (lockKeyboard) {
			new OnStartThread().start();
		}
		token = MusicUtils.bindToService(this);
	}

	// Saves the current system timeout, then writes the lock timeout: the stored lock value in
	// normal mode, or 1000 ms in lock-now mode, which also sets the restore flag for the next
	// screen-on.
	private class OnStartThread extends Thread {
		
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			if (lockKeyboard) {
				setupPreferredPackage();
			}
			if (lockKeyboard) {
				try {
					mSystemTimeout = getSystemTimeout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mLockScreenTimeout = SettingUtils.getTimeOut();
				int lockTimeout = 1000;
				if (!mLockNowMode) {
					lockTimeout = mLockScreenTimeout;
				} else {
					mNeedRestoreTimeout = true;
				}
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, lockTimeout);
			}
		}
		
		private void setupPreferredPackage() {
		}
	}

	// Undoes OnStartThread by writing back the system timeout that was saved, or the field default
	// if reading it failed.
	private class OnStopThread extends Thread {
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			if (lockKeyboard) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
						mSystemTimeout);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (lockKeyboard) {
			new OnStopThread().start();
		}
		MusicUtils.unbindFromService(token);
	}

	@Override
	public void onUnlock() {
		myFinish();
	}

	@Override
	public void onPanelOpen() {
		onUnlock();
	}

	@Override
	public void onPanelClose() {
		onCancelLock();
	}

	// Both launch helpers use a new task with top clearing and single-top, so an existing instance
	// is brought forward, and the new screen is kept out of recents.
	public void openFlashLight() {
		Intent intent = new Intent(this, FlashLightActivity.class);
		int flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION;
		intent.setFlags(flag);
		startActivity(intent);
	}

	private void openCamera() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		int flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION;
		intent.setFlags(flag);
		LockActivity.this.startActivity(intent);
	}

	private void toggleRingerMode() {
		AudioManager audioMgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		if (audioMgr != null) {
			int ringMode = audioMgr.getRingerMode();
			// Any mode other than normal, silent included, switches to normal. Normal switches to
			// vibrate. Either change gives a short 100 ms pulse when the vibrator is ready.
			if (ringMode == AudioManager.RINGER_MODE_NORMAL) {
				// 如果当前是音量模式 改成震动模式
				audioMgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				ringMode = AudioManager.RINGER_MODE_VIBRATE;
				if (vibratorReady) {
					vibrator.vibrate(100L);
				}
			} else {
				audioMgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				ringMode = AudioManager.RINGER_MODE_NORMAL;
				if (vibratorReady) {
					vibrator.vibrate(100L);
				}
			}
			// Broadcasts the new mode so listeners can update their ringer display.
			Intent intent = new Intent("com.telvitia.idealocker.ringer_mode_changed");
			intent.putExtra("ringMode", ringMode);
			this.sendBroadcast(intent);
		}
	}

	// Unlock feedback runs off the main thread so finish() is not delayed: an unlock-sound
	// broadcast when enabled, then a vibration of the configured length.
	private class UnlockThread extends Thread {

		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			if (playUnlockSound) {
				Intent intent = new Intent("com.telvitia.idealocker.playunlocksound");
				sendBroadcast(intent);
			}
			if (vibratorReady) {
				try {
					if (vibrateLength > 0) {
						vibrator.vibrate(vibrateLength);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// Action held in mCallback and run by myFinish only after the unlock succeeds.
	public interface UnlockCallback {
		void onUnlock();
	}
}
