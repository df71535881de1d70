/*
 * Home screen with two galleries, wallpapers and themes, filled from network requests, plus
 * entries that open the app center and settings. onCreate finishes at once without a ready SD
 * card. Otherwise it sizes the galleries from the saved display size, writes the default albums
 * and theme in InitTask, starts RestoreDBService, sends both list requests through the
 * SpiceManager, trims the cache directory in the background and asks Umeng for an update. The
 * request listeners append their results to adapters built over mThemes and mWallpapers. The
 * SpiceManager runs between onStart and onStop. The gallery timers start in onResume and are
 * cancelled in onPause and onStop.
 */
package com.telvitia.creativelocker.activity.home;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.activity.BaseActivity;
import com.telvitia.creativelocker.activity.home.adapter.IndexThemeAdapter;
import com.telvitia.creativelocker.activity.home.adapter.IndexWallpaperAdapter;
import com.telvitia.creativelocker.activity.home.view.YoukuGallery;
import com.telvitia.creativelocker.activity.setting.DownloadApkTask;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.api.model.AppVersion;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.api.robospice.ThemeListRequest;
import com.telvitia.creativelocker.api.robospice.WallpaperListRequest;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.RestoreDBService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseActivity implements View.OnClickListener, LockConsts {

	protected final static String TAG = HomeActivity.class.getSimpleName();
	private YoukuGallery mGyWallpaper;
	private YoukuGallery mGyTheme;

	private RelativeLayout mRlModuleApp;
	private RelativeLayout mRlModuleSetting;

	private IndexThemeAdapter mThemeAdapter;
	private IndexWallpaperAdapter mWallpaperAdapter;

	private List<Theme> mThemes = new ArrayList<Theme>();
	private List<Wallpaper> mWallpapers = new ArrayList<Wallpaper>();

	/**
	 * Started in onStart and told to stop in onStop, so the two list requests sent from onCreate
	 * are served through this manager while the activity is started.
	 */
	private SpiceManager spiceManager = new SpiceManager(BaseSpiceService.class);
	/** Where the camera writes a new header picture (HeaderImageChooser). */
	File headerImageFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "HomeActivity onCreate");

		MobclickAgent.setDebugMode(false);
		MobclickAgent.onError(getApplicationContext());

		setContentView(R.layout.activity_home);

		// save current device's display size.
		LockUtils.saveDisplaySize(this);

		// Finishing here leaves every gallery field null; onDestroy runs its cleanup inside a
		// catch-all block, so the calls on those null fields do not crash.
		if (!PDevice.isSdcardReady()) {
			Application.showToastShort(R.string.toast_insert_sdcard_and_try_again);
			finish();
			return;
		}

		LockUtils.backgroundService(this);

		setupViews();

		initOnFirstRun();

		if(PDevice.hasInternet()) {
			// The 5 in these requests matches the item count that onResume checks before starting
			// a gallery timer.
			ThemeListRequest themeRequest = new ThemeListRequest(0, 5, -1, 9);
			spiceManager.execute(themeRequest, new ThemeRequestListener());
			
			WallpaperListRequest wallpaperRequest = new WallpaperListRequest(0, 5, -1, 9);
			spiceManager.execute(wallpaperRequest, new WallpaperRequestListener());
		} else {
			Application.showToast(R.string.network_exception, Toast.LENGTH_SHORT, R.drawable.ic_connection_error);
		}
		
		// Runs whether or not the network is available, since it only inspects local storage.
		new CheckLocalCacheTask().execute();

		handleSoftUpdate();
	}

	private void setupViews() {
		int[] displaySize = LockUtils.getDisplaySize(this);

		float leftPadding = this.getResources().getDimension(R.dimen.main_content_padding_left);
		float rightPadding = this.getResources().getDimension(R.dimen.main_content_padding_right);
		// Half the content width after both paddings, each truncated to int first, e.g. (1080 - 20
		// - 20) / 2 = 520 px on a 1080 px wide screen.
		int widthPx = (displaySize[0] - (int)leftPadding - (int)rightPadding) / 2;
		
		View lyWallpaper = findViewById(R.id.ly_wallpaper);
		// Makes the wallpaper area as tall as half the usable width.
		lyWallpaper.getLayoutParams().height = widthPx;

		mGyWallpaper = (YoukuGallery) findViewById(R.id.gy_wallpaper);
		mWallpaperAdapter = new IndexWallpaperAdapter(this, mWallpapers);
		mGyWallpaper.setAdapter(mWallpaperAdapter);
		mGyWallpaper.setSelection(0);
		mGyWallpaper.setFadingEdgeLength(0);
		mGyWallpaper.setCallbackDuringFling(false);
		mGyWallpaper.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				startActivity(ActivityHelper.getWallpaperIntent(HomeActivity.this));
			}
		});

		// Scales the half width by the screen's height-to-width ratio using integer division, e.g.
		// 520 * 1920 / 1080 = 924 px on a 1080x1920 display.
		int height = widthPx * displaySize[1] / displaySize[0];

		mGyTheme = (YoukuGallery) findViewById(R.id.gy_theme);
		mGyTheme.getLayoutParams().height = height;
		mThemeAdapter = new IndexThemeAdapter(this, mThemes);
		mGyTheme.setAdapter(mThemeAdapter);
		mGyTheme.setSelection(0);
		mGyTheme.setFadingEdgeLength(0);
		mGyTheme.setCallbackDuringFling(false);
		mGyTheme.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				startActivity(ActivityHelper.getThemeIntent(HomeActivity.this));
				
			}
		});

		mRlModuleApp = (RelativeLayout) findViewById(R.id.rl_module_app);
		mRlModuleApp.setOnClickListener(this);
		mRlModuleSetting = (RelativeLayout) findViewById(R.id.rl_module_setting);
		mRlModuleSetting.setOnClickListener(this);
	}

	private void initOnFirstRun() {
		SettingUtils.isFirstRun();
		// Both InitTask and the restore service start on every onCreate that passes the SD card
		// check.
		new InitTask().execute();
		
		Intent intent = new Intent(this, RestoreDBService.class);
		startService(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);

		// A timer starts only when a gallery holds exactly five items. Results that arrive after
		// this resume do not start one until the next onResume.
		if(mGyWallpaper.getCount() == 5)
			mGyWallpaper.createTimer();
		if(mGyTheme.getCount() == 5)
			mGyTheme.createTimer();
	}


	@Override
	protected void onPause() {
		super.onPause();

		// Drops decoded images from memory whenever the screen leaves the foreground; the
		// galleries reload them on return.
		ImageLoader.getInstance().clearMemoryCache();

		mGyWallpaper.cancelTimer();
		mGyTheme.cancelTimer();
		
		MobclickAgent.onPause(this);

	}


	@Override
	protected void onStart() {
		// The manager is started before the superclass call, so it is running by the time the
		// activity is started.
		spiceManager.start(this);
		super.onStart();
	}


	@Override
	protected void onStop() {
		// The timers are cancelled here as well as in onPause.
		spiceManager.shouldStop();

		mGyWallpaper.cancelTimer();
		mGyTheme.cancelTimer();

		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// All cleanup shares one try block, so an exception in any step skips the steps after it,
		// and the Throwable is only printed.
		try {
			ImageLoader.getInstance().stop();
			ImageLoader.getInstance().clearMemoryCache();
			mGyWallpaper.onRecycle();
			mGyTheme.onRecycle();
			mGyWallpaper.setAdapter(null);
			mGyTheme.setAdapter(null);
			UmengUpdateAgent.update(null);
			UmengUpdateAgent.setUpdateListener(null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_module_app:
			startActivity(ActivityHelper.getAppCenterIntent(this));
			break;

		case R.id.rl_module_setting:
			startActivity(ActivityHelper.getSettingIntent(this));
			break;

		default:
			break;
		}
	}


	private void handleSoftUpdate() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Every other status is ignored, so no dialog is shown.
				case 0: // has update
					final AppVersion av = new AppVersion();
					av.mApkUrl = updateInfo.path;
					av.mDescription = updateInfo.updateLog;
					av.mVersion = "1";
					String ver = "";
					// A version of "2.1" gives the title suffix "(2.1)". An empty version, or the
					// literal string "null", leaves the title without a suffix.
					if(!TextUtils.isEmpty(updateInfo.version) && !"null".equals(updateInfo.version))
						ver = "("+updateInfo.version+")";
					Application.showAlert(HomeActivity.this, getString(R.string.version_dialog_version_title) + ver, updateInfo.updateLog, R.string.version_dialog_update_now_label, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The download starts only from the confirm button; the decline button
							// has a null listener, so it only closes the dialog.
							DownloadApkTask task = new DownloadApkTask(HomeActivity.this, av);
							task.execute();
							dialog.dismiss();
						}
					}, R.string.version_dialog_not_update_label, null);
					break;

				default:
					break;
				}
			}
		});
	}

	class CheckLocalCacheTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * 50 MB, that is 50 * 1024 * 1024 = 52,428,800 bytes.
		 */
		long mMaxCacheSize = 50 * 1024 * 1024;
				

		@Override
		protected Void doInBackground(Void... params) {
			long size=0;  
			// Without a ready SD card the size stays 0, so the deletion below is skipped. A
			// missing cache directory ends the task early.
			if(PDevice.isSdcardReady()) {
				File file = new File(CACHE_PATH);  
				if(!file.exists()) return null;
				size = getFileSize(file);
			}

			// Once the limit is reached, the whole directory is deleted and then recreated empty
			// rather than trimmed.
			if(size>=mMaxCacheSize){
				File file = new File(CACHE_PATH); 
				try {
					FileUtils.deleteDirectory(file);
				} catch (IOException e) {
					e.printStackTrace();
				}  
				if(!file.exists()){
					file.mkdirs();
				}  
			}  
			return null;
		}  

		public long getFileSize(File file) {
			long size = 0;
			// listFiles returns null for a path that is not a directory or cannot be read, and
			// such a path counts as 0 bytes. Subdirectories are summed recursively.
			File flist[] = file.listFiles();
			if(flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size = size + getFileSize(flist[i]);

					} else {
						size = size + flist[i].length();
					}
				}
				return size;
			} else {
				return size;
			}
		}

	}

	/**
	 * 写入默认相册和默认主题，并清除首次运行标志
	 */
	class InitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			/**
			 * 加入本地 我喜欢了和我喜欢的
			 */
			Album albumLove = new Album();

			albumLove.setFilePath(WALLPAPER_LOVE_PATH);
			// The fixed ids -1 and -2 are the same on every run, so addOrUpdateAlbum receives the
			// same two records each time this task runs.
			albumLove.setId(-1L);
			albumLove.setName(getString(R.string.my_love));
			albumLove.setEnName(getString(R.string.my_love_en));

			ModelHelper.addOrUpdateAlbum(albumLove);

			Album albumFavorite = new Album();
			albumFavorite.setFilePath(WALLPAPER_FAVORITE_PATH);
			albumFavorite.setId(-2L);
			albumFavorite.setName(getString(R.string.my_favorite));
			albumFavorite.setEnName(getString(R.string.my_favorite_en));

			ModelHelper.addOrUpdateAlbum(albumFavorite);

			Theme defaultThemeFull = LockUtils.getSysDefaultThemeFull(HomeActivity.this);
			// The first-run flag is cleared only after both albums and the default theme have been
			// written.
			ModelHelper.addTheme(defaultThemeFull);

			// 将第一次运行的设置保存好
			SettingUtils.setFirstRun(false);

			return null;
		}

	}


	public final class ThemeRequestListener implements RequestListener<JSONObject> {

		/**
		 * A failed request is silently ignored, and the theme gallery keeps whatever it already
		 * shows.
		 */
		@Override
		public void onRequestFailure(SpiceException spiceException) {
		}

		@Override
		public void onRequestSuccess(JSONObject jsonObject) {

			try {
				// RoboSpice delivers this callback on the main thread, so the adapter is updated
				// directly. A missing "themes" key or a parse error is caught and printed, leaving
				// the adapter unchanged.
				ArrayList<Theme> themes = Theme.makeAll_2(jsonObject.getJSONArray("themes"));
				mThemeAdapter.addThemes(themes);
				mThemeAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}
	
	public final class WallpaperRequestListener implements RequestListener<JSONObject> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
		}

		@Override
		public void onRequestSuccess(JSONObject jsonObject) {

			try {
				// Same flow as the theme listener: the parsed list is appended and the gallery
				// refreshed. A missing "wallpapers" array or a parse error leaves the adapter
				// unchanged.
				ArrayList<Wallpaper> wallpapers = Wallpaper.makeAll_2(jsonObject.getJSONArray("wallpapers"));
				mWallpaperAdapter.addWallpapers(wallpapers);
				mWallpaperAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}
}
