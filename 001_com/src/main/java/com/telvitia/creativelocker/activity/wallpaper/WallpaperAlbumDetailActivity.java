/*
 * Shows one wallpaper album passed in the intent under "album" and lets the user queue it for
 * download. onCreate fills the header views, embeds a WallpaperColumnFragment given the album id,
 * and starts an asynchronous thumbnail load. It then starts and binds DownloadService, whose
 * instance arrives later in mService. A tap on the download row checks connectivity, whether the
 * album is already stored, and whether the service already holds a task for it before adding one.
 * onDestroy unbinds the service.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperColumnFragment;
import com.telvitia.creativelocker.api.ModelHelper;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.service.DownloadService;
import com.telvitia.creativelocker.ui.imageview.WebImageView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class WallpaperAlbumDetailActivity extends PSFragmentActivity implements
		LockConsts, View.OnClickListener {
	protected static final String TAG = WallpaperAlbumDetailActivity.class
			.getSimpleName();
	private Album mAlbum;
	private WebImageView mIvAlbum;
	private TextView mTvName;
	private TextView mTvDesc;
	private TextView mTvCount;
	private TextView mTvSize;
	private TextView mTvDownloadCount;
	private LinearLayout mLyDownload;
	private DownloadService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_album_detail);
		// Must not be null, because setupViews dereferences it right away.
		mAlbum = getIntent().getParcelableExtra("album");
		setupViews();
		bindService();
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Runs on the main thread once binding completes, so mService may still be null when
			// the first taps arrive.
			mService = ((DownloadService.DownloadServiceBinder) service).getService();

		}
	};

	private void setupViews() {
		mTvName = (TextView) findViewById(R.id.tv_name);
		if (PDevice.isZhCN()) {
			mTvName.setText(mAlbum.getName());
		} else {
			mTvName.setText(mAlbum.getEnName());
		}
		mIvAlbum = (WebImageView) findViewById(R.id.iv_album);
		mTvDesc = (TextView) findViewById(R.id.tv_desc);
		// TextUtils.isEmpty covers both null and "", so either case shows the no_description text,
		// still wrapped in square brackets.
		if (TextUtils.isEmpty(mAlbum.getDesc())) {
			mTvDesc.setText("[" + getString(R.string.no_description) + "]");
		} else {
			mTvDesc.setText("[" + mAlbum.getDesc() + "]");
		}
		mTvCount = (TextView) findViewById(R.id.tv_count);
		mTvCount.setText(getString(R.string.count_value, mAlbum.getCount()));
		mTvSize = (TextView) findViewById(R.id.tv_size);
		mTvSize.setText(mAlbum.getSize());
		mTvDownloadCount = (TextView) findViewById(R.id.tv_download_count);
		mTvDownloadCount.setText(String.valueOf(mAlbum.getDownloadCount()));
		mLyDownload = (LinearLayout) findViewById(R.id.ly_download_album);
		mLyDownload.setOnClickListener(this);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		WallpaperColumnFragment wallpaperColumnFragment = new WallpaperColumnFragment();
		Bundle data = new Bundle();
		data.putBoolean("forAlbum", true);
		data.putLong("albumId", mAlbum.getId());
		wallpaperColumnFragment.setArguments(data);
		// replace swaps out whatever is already in the container, so a fragment restored after
		// recreation is not stacked under the new one.
		ft.replace(R.id.wallpaper_online_fragment, wallpaperColumnFragment);
		ft.commit();

		// The image is loaded without a target view. The callback sets the bitmap itself, so a
		// failed load leaves mIvAlbum as laid out.
		ImageLoader.getInstance().loadImage(mAlbum.getThumbnail(),
				new SimpleImageLoadingListener() {
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						mIvAlbum.setImageBitmap(loadedImage);
					}
				});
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
	protected void onDestroy() {
		super.onDestroy();
		unBindService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_download_album:
			doDownloadAlbum();
			break;
		default:
			break;
		}
	}

	private void doDownloadAlbum() {
		if (!PDevice.hasInternet()) {
			// Without connectivity, only the toast is shown and no analytics event is sent.
			Application.showToast(R.string.network_exception, 0,
					R.drawable.ic_connection_error);
		} else {
			// The stored-album check comes first, so an album already present is not queued again
			// even when the service is connected.
			if (ModelHelper.checkAlbumExist(mAlbum)) {
				Application.showToastShort(R.string.toast_album_is_exist);
			} else if (mService != null) {
				if (mService.isAlbumTaskExist(mAlbum)) {
					Application
							.showToastShort(R.string.toast_album_is_downloading);
				} else {
					mService.addAlbumTask(mAlbum);
				}
			}
			MobclickAgent.onEvent(this, "downloadAlbum");
		}
	}

	private void bindService() {
		Intent intent = new Intent(this, DownloadService.class);
		// Starting the service as well as binding it keeps the service running after this activity
		// unbinds.
		startService(intent);
		// The service is bound through the application context, so unbinding must use the same
		// context, as unBindService does.
		getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void unBindService() {
		// Skips unbinding when the connection never arrived, for example if the activity is
		// destroyed before onServiceConnected runs.
		if (mService != null) {
			getApplicationContext().unbindService(conn);
		}
	}
}
