/*
 * Shows a swipeable, full-screen pager of wallpapers passed in by the launching intent, with a
 * bottom menu whose actions depend on the wallpaper type: online items can be liked, downloaded,
 * shared and previewed, while local items can be applied, cropped, deleted, shared and previewed.
 * Every menu action reads mCurWallpaper, which the page-change callback keeps in step with the
 * visible page. Downloads go through a bound DownloadService, likes go through a RoboSpice
 * request, and deletes run through an asynchronous database call whose progress reaches the notice
 * bar via mHandler messages. The lock-screen preview overlays a lazily built LockMainView on the
 * preview_root frame, and mState records whether it is showing.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.BaseActivity;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperLocalAlbumFragment;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Theme;
import com.telvitia.creativelocker.api.model.Wallpaper;
import com.telvitia.creativelocker.api.robospice.AsyncDBResponseHandler;
import com.telvitia.creativelocker.api.robospice.BaseSpiceService;
import com.telvitia.creativelocker.api.robospice.WallpaperDingRequest;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.crop.CropImage;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.FileUtils;
import com.telvitia.creativelocker.kit.utils.GraphUtils;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.kit.utils.ThemeUtils;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.style.LockMainView;
import com.telvitia.creativelocker.ui.imageview.WebImageView;
import com.telvitia.creativelocker.ui.notify.NoticeBar;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WallpaperDetailActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, LockConsts, ViewPager.OnPageChangeListener {
	/**
	 * The three message codes below are handled only by mHandler: a delete start shows the notice
	 * bar, a delete end updates it, and a hide dismisses it.
	 */
	protected static final String TAG = WallpaperDetailActivity.class.getSimpleName();
	private static final int MSG_HIDE_NOTICE_BAR = 0;
	private static final int MSG_DELTE_START = 1;
	private static final int MSG_DELTE_END = 2;

	/**
	 * Request code for the crop activity; onActivityResult handles only results carrying this
	 * code.
	 */
	private static final int PHOTO_CROP_DATA = 17;

	/**
	 * This same list object is handed to the pager adapter, so removing an item here also changes
	 * what the adapter counts and shows.
	 */
	private ArrayList<Wallpaper> mWallpapers;
	private DownloadService mService;
	/**
	 * The wallpaper on the visible page; onCreate sets it from the intent position, onPageSelected
	 * moves it, and a successful delete resets it.
	 */
	private Wallpaper mCurWallpaper;
	private WallpaperPreviewAdapter adapter;
	private LinearLayout mTypeMenu;
	private LinearLayout mMenuPreview;
	private LinearLayout mMenuComment;
	private LinearLayout mMenuShare;
	private LinearLayout mMenuDing;
	private LinearLayout mMenuDownload;
	private LinearLayout mLocalMenuDelete;
	private LinearLayout mLocalMenuApply;
	private LinearLayout mLocalMenuPreview;
	private LinearLayout mLocalMenuShare;
	private ViewGroup mShareLayout;
	private ViewPager mViewPager;
	/**
	 * Created on the first preview and reused for later ones; onDestroy recycles it and sets it to
	 * null.
	 */
	private LockMainView mMainView;
	private int mType; // 1为在线壁纸，3为已应用可直接设置的壁纸
	private int mPosition;
	private int mState = 0; // 0未预览，1锁屏预览中
	private Animation mFadeOut;
	private Animation mFadeIn;
	private Animation mMenuOut;
	private Animation mBeatMenu;
	private DisplayImageOptions options;
	private NoticeBar mNoticeBar;

	/**
	 * True while the menu is at its shown position; toggleMenu flips it after starting the
	 * matching slide animation.
	 */
	private boolean mMenuShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_detail);

		// The extras are required: "wallpapers" must be present and "position" must be a valid
		// index into it, otherwise the get below throws.
		Bundle data = getIntent().getExtras();
		mType = data.getInt("type");
		mPosition = data.getInt("position");
		mWallpapers = data.getParcelableArrayList("wallpapers");
		mCurWallpaper = mWallpapers.get(mPosition);

		// Online previews are cached on disc, which lets the preview and share actions later find
		// the downloaded file by its URL.
		options = new DisplayImageOptions.Builder().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// Only online wallpapers need the download service, so other types never bind to it.
		if (mType == 1) {
			bindService();
		}

		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Frees the image loader's memory cache whenever the screen leaves the foreground, because
		// full-size previews are large.
		ImageLoader.getInstance().clearMemoryCache();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		// The spice manager must be running before any like request is executed, and it stops
		// again in onStop.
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
		// Unbinds first, then recycles the lock view and drops the reference so a later preview
		// would build a fresh one.
		unBindService();
		if (mMainView != null){
			mMainView.recyle();
			mMainView = null;
		}
	}

	private void setupViews() {
		mNoticeBar = (NoticeBar) findViewById(R.id.notice_bar);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new WallpaperPreviewAdapter(mWallpapers);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// Jumps straight to the tapped item; onPageSelected then keeps mCurWallpaper in step as
		// the user swipes.
		mViewPager.setCurrentItem(mPosition);
		adapter.notifyDataSetChanged();

		// The online and local menus are separate layouts, and only the one for this type gets its
		// listeners wired and is made visible.
		if (mType == 1) {
			mTypeMenu = (LinearLayout) findViewById(R.id.ly_online_menu);

			mMenuDing = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_ding);
			mMenuDing.setOnClickListener(this);

			mMenuPreview = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_preview);
			mMenuPreview.setOnClickListener(this);

			mMenuComment = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_comment);
			mMenuComment.setOnClickListener(this);

			mMenuShare = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_share);
			mMenuShare.setOnClickListener(this);

			mMenuDownload = (LinearLayout) mTypeMenu.findViewById(R.id.ly_menu_download);
			mMenuDownload.setOnClickListener(this);

		} else {
			mTypeMenu = (LinearLayout) findViewById(R.id.ly_local_menu);

			mLocalMenuDelete = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_delete);
			mLocalMenuDelete.setOnClickListener(this);

			mLocalMenuPreview = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_preview);
			mLocalMenuPreview.setOnClickListener(this);

			mLocalMenuShare = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_share);
			mLocalMenuShare.setOnClickListener(this);

			mLocalMenuApply = (LinearLayout) mTypeMenu.findViewById(R.id.ly_local_menu_apply);
			mLocalMenuApply.setOnClickListener(this);
		}
		mTypeMenu.setVisibility(View.VISIBLE);

		// 进入动画
		mFadeIn = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		// Slides the menu up from one parent height below its final place to that place; fillAfter
		// keeps it where it ends.
		mFadeIn.setDuration(300);
		mFadeIn.setFillAfter(true);
		// 退出动画
		mFadeOut = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		// Slides the menu down by its own height and, through fillAfter, leaves it off screen
		// while it still counts as visible.
		mFadeOut.setDuration(300);
		mFadeOut.setFillAfter(true);
	}

	@Override
	public void onClick(View v) {
		// Online and local share buttons both run doShareContent, and both preview buttons open
		// the same lock-screen preview.
		switch (v.getId()) {
		case R.id.ly_menu_ding:
			doDingWallpaper();
			break;
		case R.id.ly_menu_download:
			doDownloadWallpaper();
			break;
		case R.id.ly_menu_share:
			doShareContent();
			break;
		case R.id.ly_local_menu_apply:
			doApplyWallpaper();
			break;
		case R.id.ly_local_menu_delete:
			doDeleteWallpaper();
			break;
		case R.id.ly_local_menu_share:
			doShareContent();
			break;
		case R.id.ly_menu_preview:
		case R.id.ly_local_menu_preview:
			doShowLockViewWithBg();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed crops are ignored; a successful crop is saved as a new favourite
		// wallpaper and may also be applied.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_CROP_DATA:
				String cropFilePath = data.getStringExtra("cropFile");
				Wallpaper wallpaper = (Wallpaper) data.getParcelableExtra("wallpaper");
				// The crop screen returns the cropped file path, the wallpaper being cropped, and
				// whether the user chose to apply it right away.
				boolean apply = data.getBooleanExtra("apply", false);

				try {
					File wallpaperFile = new File(wallpaper.getFilePath());
					File wallpaperCopyFile = new File(WALLPAPER_FAVORITE_PATH, wallpaperFile.getName());
					int copyIndex = 1;
					// Finds a free folder name by adding a counter, for example "abc" is taken so
					// it tries "abc_1", then "abc_2", and so on.
					while (wallpaperCopyFile.exists()) {
						wallpaperCopyFile = new File(WALLPAPER_FAVORITE_PATH, wallpaperFile.getName() + "_" + copyIndex++);
					}
					// Copies the whole source wallpaper folder so the new entry starts with all of
					// its files, and then overwrites the background with the crop.
					FileUtils.copyDirectory(new File(wallpaper.getFilePath()), wallpaperCopyFile);

					File src = new File(cropFilePath);
					File dist = new File(wallpaperCopyFile.getAbsolutePath(), "background.j");
					FileUtils.copyFile(src, dist);

					File thumbnailDest = new File(wallpaperCopyFile.getAbsoluteFile(), "thumbnail.j");
					// The thumbnail and the preview are both produced with the same scaling
					// arguments from the cropped background.
					Bitmap thumbnailBitmap = GraphUtils.scaleBitmap(dist.getAbsolutePath(), 1.0f, -1, 921600);
					GraphUtils.saveImage(thumbnailBitmap, thumbnailDest.getAbsolutePath(), 100);
					File previewDest = new File(wallpaperCopyFile.getAbsoluteFile(), "preview.j");
					Bitmap previewBitmap = GraphUtils.scaleBitmap(dist.getAbsolutePath(), 1.0f, -1, 921600);
					GraphUtils.saveImage(previewBitmap, previewDest.getAbsolutePath(), 100);

					// The new database row is written only when both image files were saved;
					// otherwise the user sees a failure toast.
					if (thumbnailDest.exists() && previewDest.exists()) {
						// A null id makes addWallpaper store this as a new record instead of
						// reusing the source wallpaper's id.
						wallpaper.setId(null);
						wallpaper.setWidth(thumbnailBitmap.getWidth());
						wallpaper.setHeight(thumbnailBitmap.getHeight());
						// The stored path ends with a separator because it names a folder that
						// holds the background, thumbnail and preview files.
						wallpaper.setFilePath(wallpaperCopyFile.getAbsolutePath() + File.separator);
						wallpaper.setAlbumId(-2);
						ModelHelper.addWallpaper(wallpaper);
						if (apply) {
							SettingUtils.setCurWallpaper(dist.getAbsolutePath());
							if (SettingUtils.getRandomWallpaperType().equals("0")) {
								Application.showToastShort(R.string.toast_apply_success);
							} else {
								Application.showToastShort(R.string.toast_apply_success);
							}
							SettingUtils.setCurrentWallpaperModel(2);
						} else {
							Application.showToastShort(R.string.toast_cut_success);
						}
						// Tells the local album list to reload the next time it is shown, so the
						// new favourite appears.
						WallpaperLocalAlbumFragment.NEED_REFRESH = true;
					} else {
						Application.showToastShort(R.string.toast_apply_fail);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the preview is open, Back closes it and leaves full screen instead of finishing
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mState == 1) {
			mState = 0;
			PDevice.cancelFullScreen(this);
			((FrameLayout) findViewById(R.id.preview_root)).setVisibility(View.GONE);
			mMainView.onPause();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the lock view once, loading the current theme's resources before handing the theme to
	 * it; if that load fails the error is only printed and the view still receives the theme.
	 */
	private LockMainView getThemeView() {
		if (mMainView == null){
			mMainView = new LockMainView(this);
			mMainView.setHandler(mHandler);
			mMainView.setState(4);
			Theme theme = LockUtils.getCurrentTheme(this);
			if (theme != null){
				try {
					ThemeUtils.loadThemeResource(getApplicationContext(), theme);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mMainView.setTheme(theme);
		}
		return mMainView;
	}

	private void doShowLockViewWithBg() {
		String path = "";
		// Online wallpapers preview from the image loader's disc cache; if the file has not
		// arrived yet the user is told it is still loading and nothing opens.
		if (mType == 1) {
			File srcFile = ImageLoader.getInstance().getDiscCache().get(mCurWallpaper.getPreview());
			if (!srcFile.exists()) {
				Application.showToastShort(R.string.toast_wallpaper_is_loading);
				return;
			}
			path = srcFile.getAbsolutePath();
		} else {
			path = mCurWallpaper.getPreviewPath();
		}

		// Opens the preview only when it is not already showing, so repeated taps do nothing while
		// it is open.
		if (mState == 0) {
			mState = 1;
			PDevice.setFullScreen(this);
			((FrameLayout) findViewById(R.id.preview_root)).setVisibility(View.VISIBLE);

			// The view is added to preview_root only on first creation, and later previews just
			// change its background.
			if (mMainView == null){
				mMainView = getThemeView();
				((FrameLayout) findViewById(R.id.preview_root)).addView(mMainView);
			}
			mMainView.setPreviewBackground(path);
			// Tapping the lock view closes the preview the same way Back does.
			mMainView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mState = 0;
					PDevice.cancelFullScreen(WallpaperDetailActivity.this);
					((FrameLayout) findViewById(R.id.preview_root)).setVisibility(View.GONE);
					mMainView.onPause();
				}
			});
			mMainView.onResume();
		}
	}

	private void doDingWallpaper() {
		// The like result is reported only by toasts in DingRequestListener; the page shown does
		// not change.
		WallpaperDingRequest request = new WallpaperDingRequest(mCurWallpaper.getId());
		spiceManager.execute(request, new DingRequestListener());
		MobclickAgent.onEvent(this, "dingWallpaper");
	}

	private void doDownloadWallpaper() {
		if (!PDevice.hasInternet()) {
			Application.showToast(R.string.network_exception, Toast.LENGTH_SHORT,
					R.drawable.ic_connection_error);
			return;
		} else {
			// A saved record whose files still verify counts as downloaded, so no second download
			// is started.
			Wallpaper wallpaper = ModelHelper.selectWallpaperById(mCurWallpaper.getId());
			if (wallpaper != null && LockUtils.verifyWallpaper(wallpaper.getFilePath())) {
				Application.showToastShort(R.string.toast_wallpaper_exist);
				return;
			}

			// If the service has not connected yet, nothing is queued and only the analytics event
			// is sent.
			if (mService != null) {
				if (mService.isWallpaperTaskExist(mCurWallpaper)) {
					Application.showToastShort(R.string.toast_wallpaper_downloading);
					return;
				} else {
					mService.addWallpaperTask(mCurWallpaper);
				}
			}
			MobclickAgent.onEvent(getApplicationContext(), "downloadWallpaper");
		}
	}

	private void doApplyWallpaper() {
		// Online wallpapers cannot be applied here; type 3 is applied directly, and any other
		// local type must be cropped first.
		if (mType != 1) {
			if (mType == 3) {
				SettingUtils.setCurWallpaper(mCurWallpaper.getBackgroundPath());
				Application.showToastShort(R.string.toast_apply_success);
				MobclickAgent.onEvent(this, "applyWallpaper");
			} else {
				String path = mCurWallpaper.getBackgroundPath();
				cropPhoto(new File(path));
				MobclickAgent.onEvent(this, "cutWallpaper");
			}

			SettingUtils.setCurrentWallpaperModel(2);
		}
	}

	@SuppressWarnings("deprecation")
	private void doShareContent() {
		if (mCurWallpaper == null) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_wallpaper_content));
		File previewFile = null;
		// Online items share the disc-cached preview file and local items share their preview
		// path; when no such file exists the chooser gets only the subject and text.
		if (mType == 1) {
			previewFile = ImageLoader.getInstance().getDiscCache().get(mCurWallpaper.getPreview());
		} else {
			if (!TextUtils.isEmpty(mCurWallpaper.getPreviewPath())) {
				previewFile = new File(mCurWallpaper.getPreviewPath());
			}
		}
		if (previewFile != null && previewFile.exists()) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(previewFile));
		}
		startActivity(Intent.createChooser(intent, getTitle()));
		MobclickAgent.onEvent(this, "shareWallpaper");
	}

	private void doDeleteWallpaper() {
		// Deletion happens only after the user confirms in the dialog, while the analytics event
		// is sent as soon as the dialog opens.
		Application.showAlert(this, R.string.dialog_delete_wallpaper_title,
				R.string.dialog_delete_wallpaper_prompt, R.string.delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDeleteAction();
						dialog.dismiss();
					}
				}, R.string.cancel, null);
		MobclickAgent.onEvent(this, "deleteWallpaper");
	}

	/**
	 * Database callbacks post to mHandler to drive the notice bar, while the success callback
	 * changes the list and pager directly.
	 */
	private void doDeleteAction() {
		ModelHelper.deleteWallpaper(mCurWallpaper, new AsyncDBResponseHandler() {
			@Override
			public void onStart() {
				mHandler.sendEmptyMessage(MSG_DELTE_START);
			};

			@Override
			public void onSuccess(List results, long timeStamp) {
				mHandler.sendEmptyMessage(MSG_DELTE_END);

				// After removal the pager goes back to the first item, or the screen closes when
				// no wallpapers are left.
				mWallpapers.remove(mCurWallpaper);
				adapter.notifyDataSetChanged();
				if (mWallpapers.size() > 0) {
					mViewPager.setCurrentItem(0);
					mCurWallpaper = mWallpapers.get(0);
				} else {
					finish();
				}

				// A hide is also queued by the MSG_DELTE_END handler, so the bar is dismissed
				// about 400 ms after the delete ends.
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE_BAR, 400);
			}

			@Override
			public void onFailure(Throwable error) {
				mHandler.sendEmptyMessage(MSG_DELTE_END);
			};
		});
	}

	private void cropPhoto(File photofile) {
		Intent intent = new Intent(this, CropImage.class);
		Bundle extras = new Bundle();
		extras.putString("circleCrop", "true");
		// The crop ratio follows the screen size, for example 720 by 1280, so the cropped image
		// fits the display.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		extras.putInt("aspectX", width);
		extras.putInt("aspectY", height);
		intent.setDataAndType(Uri.fromFile(photofile), "image/*");
		// The wallpaper travels with the request so onActivityResult gets it back in the result
		// intent.
		intent.putExtra("wallpaper", mCurWallpaper);
		intent.putExtras(extras);
		startActivityForResult(intent, PHOTO_CROP_DATA);
	}

	/**
	 * Tapping any page calls this, alternating between sliding the menu out and sliding it back
	 * in.
	 */
	private void toggleMenu() {
		if (mMenuShow) {
			mTypeMenu.startAnimation(mFadeOut);
		} else {
			mTypeMenu.startAnimation(mFadeIn);
		}
		mMenuShow = !mMenuShow;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides mShareLayout when the finished animation is mMenuOut.
		if (animation == mMenuOut) {
			mShareLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the current wallpaper in step with the visible page, because every menu action
		// works on mCurWallpaper.
		mCurWallpaper = mWallpapers.get(position);
	}

	/**
	 * Created with the activity and driven by onStart and onStop; it runs like requests on
	 * BaseSpiceService.
	 */
	private SpiceManager spiceManager = new SpiceManager(BaseSpiceService.class);

	/**
	 * Being a static nested class, it holds no reference to the activity and reports results only
	 * through application toasts.
	 */
	public final static class DingRequestListener implements RequestListener<JSONObject> {
		@Override
		public void onRequestFailure(SpiceException spiceException) {
			Application.showToastShort(R.string.toast_ding_fail);
		}

		@Override
		public void onRequestSuccess(JSONObject result) {
			Application.showToastShort(R.string.toast_ding_suc);
		}
	}

	private void bindService() {
		Intent intent = new Intent(this, DownloadService.class);
		// Starting the service as well as binding keeps downloads going after this screen unbinds;
		// the binding uses the application context, so unbinding must use it too.
		startService(intent);
		getApplicationContext().bindService(intent, conn, Service.BIND_AUTO_CREATE);
	}

	private void unBindService() {
		// Unbinds only when a connection was made, which is known from mService having been set in
		// onServiceConnected.
		if (mService != null) {
			getApplicationContext().unbindService(conn);
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((DownloadService.DownloadServiceBinder) service).getService();
		}
	};

	/**
	 * Builds one page per wallpaper from the list it shares with the activity.
	 */
	class WallpaperPreviewAdapter extends PagerAdapter {

		private List<Wallpaper> mWallpapers;

		public WallpaperPreviewAdapter(List<Wallpaper> ws) {
			// A null list becomes an empty one, so getCount returns zero instead of throwing.
			mWallpapers = ws == null ? new ArrayList<Wallpaper>() : ws;
		}

		@Override
		public int getCount() {
			return mWallpapers.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			if (mWallpapers.size() >= position) {
				Wallpaper wallpaper = mWallpapers.get(position);

				view = getLayoutInflater().inflate(
						R.layout.image_wallpaper_preview_pager, null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleMenu();
					}
				});
				final ProgressSpinnerView ps = (ProgressSpinnerView) view.findViewById(R.id.ps);
				WebImageView pagerItem = (WebImageView) view.findViewById(R.id.iv_pic);
				pagerItem.setImageListener(new WebImageView.ImageListener() {
					@Override
					public void onBitmapSet() {
						ps.setLoading(false);
					}
				});
				// Online pages load their preview URL through the image loader, while local pages
				// decode the preview file directly.
				if (mType == 1) {
					if (pagerItem.getDrawable() == null){
						ImageLoader.getInstance().displayImage(wallpaper.getPreview(), pagerItem, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										ps.setLoading(false);
									}
								});
					}
				} else {
					try {
						pagerItem.setImageDrawable(Drawable.createFromPath(wallpaper.getPreviewPath()));
						ps.setLoading(false);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}

				((ViewPager) container).addView(view, 0);
			}
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a deleted
		 * wallpaper's page is removed and not left cached.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Runs on the main thread, which is why the delete callbacks post here to update the notice
	 * bar.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DELTE_START:
				mNoticeBar.showNotice(R.string.deleting_wallpaper, true);
				break;
			case MSG_DELTE_END:
				mNoticeBar.updateNotice(R.string.delete_wallpaper_done, true);
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE_BAR, 400);
				break;
			case MSG_HIDE_NOTICE_BAR:
				mNoticeBar.dismissNotice();
				break;
			}
		}
	};
}
