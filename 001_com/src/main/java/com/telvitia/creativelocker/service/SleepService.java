/*
 * Background service that replaces the system keyguard with the app's LockActivity. The receiver
 * registered in onCreate handles screen off by disabling the keyguard, caching a wallpaper and
 * starting the lock now or after a delay, and handles screen on by cancelling that delay. A
 * call-state listener holds off locking during calls, and an accelerometer listener locks when the
 * device lies face down. Each start first checks running tasks so an open LockActivity is brought
 * forward, and a fresh start may load the theme's unlock sound on a worker thread for later
 * playback.
 */
package com.telvitia.creativelocker.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.locker.LockActivity;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.config.ThemeComponent;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.weather.WeatherManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class SleepService extends Service {
	protected static final String TAG = SleepService.class.getSimpleName();
	public static KeyguardManager keyguardManager = null;
	/**
	 * Static and shared by every instance; disableKeyGuard replaces it and reenableKeyGuard clears
	 * it, so at most one lock from this service is held.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock = null;
	private BroadcastReceiver eventReceiver;
	private PhoneCallListener phoneListener;
	private TelephonyManager tm;

	private ActivityManager actvityManager;
	static Random random;
	/**
	 * Set when airplane mode is switched off and cleared on a LOADED or ABSENT SIM state.
	 */
	private boolean unlocking;
	/**
	 * Cleared while a call rings or is off hook, unless locking during calls is allowed, and set
	 * again when the call goes idle; screenOff only locks while it is true.
	 */
	private boolean canLockScreen = true;
	/**
	 * Non-null only while a delayed lock is posted; cancelDelayLock and the runnable itself reset
	 * it.
	 */
	private Thread delayLockThread;
	/**
	 * Made as a field, so it is bound to the main looper the service is built on, and posted
	 * runnables run there.
	 */
	private Handler mHandler = new MyHandler();
	private SensorManager sensorMgr;
	private SoundPool mSoundPool;
	/**
	 * Sound id from the last load by LoadUnlockSoundThread, played by playUnlockSound.
	 */
	private int mEffectSoundId;

	/* the wallpaper the lock screen shows, picked when the screen last went off */
	private static Wallpaper sCachedWallpaper;

	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * The stored wallpaper picked when the screen last went off, handed out once; null when there
	 * was none or it has been taken.
	 */
	public static synchronized Wallpaper takeCachedWallpaper() {
		// Reading and clearing under the class lock, which cacheWallpaper also takes, means two
		// callers never get the same wallpaper.
		Wallpaper wallpaper = sCachedWallpaper;
		sCachedWallpaper = null;
		return wallpaper;
	}

	/**
	 * With random wallpapers on, one of today's set or of those marked for the lock screen;
	 * otherwise, or when there is none, the current theme's.
	 */
	private static synchronized void cacheWallpaper() {
		List<Wallpaper> random = ThemeRepository.loadRandomWallpapers(Application.isRandomEnabled() ? 1 : 0);
		sCachedWallpaper = random.isEmpty() ? ThemeRepository.loadWallpaperForTheme(Application.getCurrentTheme()) : random.get(0);
	}

	public void onCreate() {
		super.onCreate();
		random = new Random();
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Any failure during setup turns the lock setting off rather than leaving the service half
		// started.
		try {
			if (SettingUtils.isWeatherEnable()) {
				WeatherManager.getInstance().startWeatherTask(this);
			} else {
				WeatherManager.getInstance().stopWeatherTask(this);
			}
			// Up to two sounds at once on the ring stream.
			mSoundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
			actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			if (eventReceiver == null) {
				eventReceiver = new EventReceiver();
				IntentFilter f = new IntentFilter();
				f.addAction(Intent.ACTION_SIM_STATE_CHANGED);
				f.addAction(Intent.ACTION_SCREEN_OFF);
				f.addAction(Intent.ACTION_SCREEN_ON);
				f.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				f.addAction(Intent.ACTION_LOCALE_CHANGED);
				// These app actions drive soft lock, the unlock sound and lock resume, all handled
				// in EventReceiver.onReceive.
				f.addAction("com.telvitia.idealocker.softlockdisable");
				f.addAction("com.telvitia.idealocker.softlockenable");
				f.addAction("com.telvitia.idealocker.playunlocksound");
				f.addAction("com.telvitia.idealocker.lockresume");
				registerReceiver(eventReceiver, f);
			}
			phoneListener = new PhoneCallListener();
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			// Sent only once setup has gone through; an exception above skips it.
			sendBroadcast(new Intent("action.service.started"));
		} catch (Exception e) {
			e.printStackTrace();
			SettingUtils.setLockEnable(false);
		}
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restarted service can be handed a null intent; nothing is locked then.
		if (intent == null) {
			return;
		}
		if ("com.telvitia.idealocker.SLEEP".equals(intent.getAction())) {
			startLockScreen(getApplicationContext(), true);
		} else if ("com.telvitia.idealocker.JUSTLOCK".equals(intent.getAction())) {
			startLockScreen(getApplicationContext(), false);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Re-enables the system keyguard first, so it is restored even though the service is going
		// away.
		reenableKeyGuard();
		if (eventReceiver != null) {
			unregisterReceiver(eventReceiver);
		}
		if (phoneListener != null) {
			tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		mSoundPool.release();
		mSoundPool = null;
		WeatherManager.getInstance().stopWeatherTask(this);
		// When the lock setting is still on, control passes to LockUtils.backgroundService with
		// the application context.
		if (SettingUtils.isLockEnable()) {
			LockUtils.backgroundService(getApplicationContext());
		}
	}

	private class EventReceiver extends BroadcastReceiver {

		private void playUnlockSound() {
			try {
				AudioManager mAudioMgr = (AudioManager) SleepService.this.getSystemService(Context.AUDIO_SERVICE);
				float streamMaxVolume = mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_RING);
				float streamVolumeCurrent = mAudioMgr.getStreamVolume(AudioManager.STREAM_RING);
				// Scales the effect by current ring volume over its maximum: 5 of 7 plays at about
				// 0.71 on both channels, and 0 of 7 is silent.
				final float volume = (float) streamVolumeCurrent / streamMaxVolume;
				// The pool is null after onDestroy, so a late broadcast plays nothing.
				if (mSoundPool != null) {
					mSoundPool.play(mEffectSoundId, volume, volume, 0, 0, 1.0f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void screenOff(Context context) {
			// Done before the checks below, so the system keyguard is off even when no lock screen
			// follows.
			disableKeyGuard();
			safeStopSensorEventListener();
			// Without a ready SD card the method stops here: no wallpaper is cached and no lock
			// screen is started.
			if (!PDevice.isSdcardReady()) {
				return;
			}
			cacheWallpaper();
			if (canLockScreen) {
				// The preference holds seconds as a string: "5" posts the lock 5000 ms later, "0"
				// or the default locks at once, and a non-numeric value makes parseInt throw out
				// of onReceive.
				int delayLockMS = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(SleepService.this)
						.getString("delay_lock", "0"));
				if (delayLockMS != 0) {
					delayLockThread = new DelayStartThread();
					// The Thread is used only as a Runnable: the handler calls run on its looper
					// and no thread is started.
					mHandler.postDelayed(delayLockThread, delayLockMS * 1000);
				} else {
					startLockScreen(context, false);
				}
			}
		}

		private void screenOn(Context context) {
			// Turning the screen back on before a delayed lock fires cancels it.
			cancelDelayLock();
			safeStartSensorEventListener();
		}

		private void simStateChanged(Intent intent) {
			String state = intent.getStringExtra("ss");

			// Only LOADED and ABSENT get past these checks; every other state returns.
			if (!"LOADED".equals(state)) {
				if (!"ABSENT".equals(state)) {
					return;
				}
			}
			if (unlocking) {
				unlocking = false;
			}
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenOff(context);
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				screenOn(context);
			} else {
				if (Intent.ACTION_SIM_STATE_CHANGED.equals(action)) {
					simStateChanged(intent);
				} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
					boolean mode = intent.getBooleanExtra("state", false);
					// Airplane mode switched off, a state of false, sets unlocking.
					if (!mode) {
						unlocking = true;
					}
				} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
					WeatherManager.getInstance().startWeatherTask(context);
				} else if ("com.telvitia.idealocker.playunlocksound".equals(action)) {
					playUnlockSound();
				} else if ("com.telvitia.idealocker.softlockenable".equals(action)) {
					safeStartSensorEventListener();
				} else if ("com.telvitia.idealocker.softlockdisable".equals(action)) {
					safeStopSensorEventListener();
				} else if ("com.telvitia.idealocker.lockresume".equals(action)) {
				}
			}
		}
	}

	private void safeStartSensorEventListener() {
		// The null check keeps the listener from being registered twice; nothing happens while
		// soft lock is off.
		if (SettingUtils.isSoftLockEnable() && sensorMgr == null) {
			sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorMgr.registerListener(softLockListner, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	private void safeStopSensorEventListener() {
		if (sensorMgr != null) {
			sensorMgr.unregisterListener(softLockListner);
			// Clearing the manager lets the next start register again.
			sensorMgr = null;
		}
	}

	private void cancelDelayLock() {
		if (delayLockThread != null) {
			// Removes the posted runnable and forgets it; with nothing pending the call does
			// nothing.
			mHandler.removeCallbacks(delayLockThread);
			delayLockThread = null;
		}
	}

	private class DelayStartThread extends Thread {

		public void run() {
			startLockScreen(SleepService.this, false);
			// Reset after running, so the field again means no lock is pending.
			delayLockThread = null;
		}
	}

	/*
	 * 获取正在运行的锁屏Activity
	 */
	private Class getRunningLockActivity() {
		// Looks at up to 20 running tasks and matches each top activity by class name; no tasks or
		// a SecurityException from the system gives null.
		try {
			List<ActivityManager.RunningTaskInfo> rtis = actvityManager.getRunningTasks(20);
			if (rtis == null || rtis.isEmpty()) {
				return null;
			}
			for (ActivityManager.RunningTaskInfo info : rtis) {
				ComponentName cn = info.topActivity;
				String clz = cn.getClassName();
				if (LockActivity.class.getName().equals(clz)) {
					return LockActivity.class;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void startLockScreen(Context context, boolean isOff) {
		Class runningClz = getRunningLockActivity();
		String defaultPkg = SettingUtils.getCurTheme();
		// Only a fresh start loads the unlock sound for the current theme package; an already
		// running lock activity is just launched again with the same flags.
		if (runningClz == null) {
			try {
				if (SettingUtils.isPlayUnlockSoundEnable()) {
					LoadUnlockSoundThread unlockSoundThread = new LoadUnlockSoundThread(context, defaultPkg);
					unlockSoundThread.start();
				}
				startLockScreen(isOff, LockActivity.class);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			startLockScreen(isOff, runningClz);
		}
	}

	private void disableKeyGuard() {
		// Any earlier lock is re-enabled and dropped before a new one is taken, so locks do not
		// pile up across screen-off events.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}

		// The tag is a random number from 0 to 999.
		keyguardLock = keyguardManager.newKeyguardLock(String.valueOf(random.nextInt(1000)));
		keyguardLock.disableKeyguard();
	}

	private void reenableKeyGuard() {
		// Failures are logged and not rethrown, so onDestroy carries on with its cleanup.
		try {
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
				keyguardLock = null;
			}
		} catch (Exception e) {
			Log.e("Output:", e.toString());
		}
	}

	public void startLockScreen(boolean from, Class lockClass) {
		Intent intent = new Intent(getApplicationContext(), lockClass);
		// NEW_TASK lets a service context start the activity; with SINGLE_TOP and CLEAR_TOP an
		// existing LockActivity gets the intent rather than a second instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("lock", true);
		// screen_off carries the caller's flag, true only when the service was started with the
		// SLEEP action.
		intent.putExtra("screen_off", from);
		startActivity(intent);
	}

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			// Passes messages on unchanged; the handler is used only to post and remove the
			// delayed lock.
			super.handleMessage(msg);
		}
	}

	private class PhoneCallListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// When locking during calls is allowed, call state is ignored and canLockScreen keeps
			// its value.
			if (SettingUtils.isLockDuringCall()) {
				return;
			}
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				canLockScreen = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// A ringing or active call closes any lock activity by broadcast and cancels a
				// pending delayed lock, so the call screen stays reachable.
				canLockScreen = false;
				sendBroadcast(new Intent("com.telvitia.idealocker.finish.lockactivity"));
				cancelDelayLock();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				canLockScreen = false;
				sendBroadcast(new Intent("com.telvitia.idealocker.finish.lockactivity"));
				cancelDelayLock();
				break;
			}
		}
	}

	private SensorEventListener softLockListner = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Acts only with lock and soft lock on and the screen on.
			if (!SettingUtils.isLockEnable() || !SettingUtils.isSoftLockEnable() || !PDevice.isScreenOn()) {
				return;
			}
			float v = event.values[1];
			float z = event.values[2];
			// Gravity reads about -9.8 on z when the device lies face down: z -9.7 with y 0.4
			// starts the lock, while z -9.0 does not.
			if (z < -9.5 && v < 2f) {
				startLockScreen(SleepService.this, false);
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	/**
	 * Creates its keyguard lock lazily with a timestamped tag; the flag makes reenableKeyguard act
	 * only after a disable.
	 */
	private class KeyGuardLocker {
		private String KeyGuardName = "creative_keyguardlocker";
		private KeyguardManager mKeyguardManager;
		private KeyguardManager.KeyguardLock keyguardLock;
		boolean isDisablekeyguard = false;

		private KeyGuardLocker(Context context) {
			this.mKeyguardManager = (KeyguardManager) context.getSystemService(Service.KEYGUARD_SERVICE);
		}

		private KeyguardManager.KeyguardLock getKeyguardLock() {
			if (keyguardLock == null) {
				keyguardLock = this.mKeyguardManager.newKeyguardLock(KeyGuardName + System.currentTimeMillis());
			}
			return keyguardLock;
		}

		public void disableKeyGuard() {
			getKeyguardLock().disableKeyguard();
			isDisablekeyguard = true;
		}

		public void reenableKeyguard() {
			if (isDisablekeyguard) {
				getKeyguardLock().reenableKeyguard();
				isDisablekeyguard = false;
			}
		}

	}

	/**
	 * Loads the unlock sound off the main thread, keeping only a weak reference to the context.
	 */
	private class LoadUnlockSoundThread extends Thread {
		private WeakReference<Context> mWeakContext;
		private String themePkg;
		private Theme mTheme;

		public LoadUnlockSoundThread(Context context, String themePkg) {
			mWeakContext = new WeakReference<Context>(context);
			this.themePkg = themePkg;
		}

		public void run() {
			try {
				mTheme = LockUtils.getThemeByPackage(mWeakContext.get(), themePkg);
				// The previous sound is unloaded before the new one, so the pool holds one effect.
				mSoundPool.unload(mEffectSoundId);
				// No theme, or the system default theme, uses the built-in sound.
				if (mTheme == null || LockUtils.isSysDefaultTheme(mTheme)) {
					mEffectSoundId = mSoundPool.load(getApplicationContext(), R.raw.sound, 1);
					return;
				}
				AssetFileDescriptor mAssetFileDescriptor = null;
				try {
					// A theme without a sound file, or one whose lookup throws, falls through to
					// the built-in sound below.
					mAssetFileDescriptor = getSoundFile();
					if (mAssetFileDescriptor != null) {
						mEffectSoundId = mSoundPool.load(getSoundFile(), 1);
						return;
					}
				} catch (Exception e) {

				}
				// fall back to the built-in sound
				mEffectSoundId = mSoundPool.load(getApplicationContext(), R.raw.sound, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private AssetFileDescriptor getSoundFile() throws PackageManager.NameNotFoundException {
			// Reads the sound name from the theme's "Theme" component and opens it through that
			// component; a missing package throws NameNotFoundException.
			ThemeComponent themeComp = (ThemeComponent) mTheme.getComponent("Theme");
			return themeComp.getRawWidthThrow(SleepService.this, themeComp.getSound());
		}
	}
}
