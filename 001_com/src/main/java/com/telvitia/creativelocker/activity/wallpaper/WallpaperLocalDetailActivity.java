/*
 * Shows the wallpapers of one locally stored album. onCreate reads an Album from the launching
 * intent's "album" extra and picks a title image from its id. setupViews then places a
 * WallpaperColumnFragment whose arguments mark it as local data for that album's id. The "download
 * more" bar opens WallpaperMoreActivity, and onResume/onPause report to the analytics agent.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperColumnFragment;
import com.telvitia.creativelocker.api.model.Album;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 本地栏目壁纸列表
 */
@SuppressLint("HandlerLeak")
public class WallpaperLocalDetailActivity extends PSFragmentActivity implements LockConsts, View.OnClickListener {
	protected static final String TAG = WallpaperLocalDetailActivity.class.getSimpleName();
	
	protected static final int MSG_LOAD_SUC = 3;
	protected static final int MSG_LOAD_FAILED = 4;
	
	private Album mAlbum;//栏目
	private LinearLayout mDownloadMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_local_detail);
		
		Intent intent = getIntent();
		// The intent must carry extras holding an "album" parcel; without them getExtras() or
		// mAlbum is null and the id checks below throw.
		mAlbum = intent.getExtras().getParcelable("album");
		
		ImageView title = (ImageView) findViewById(R.id.iv_wallpaper_favorite_title);
		// Ids -1 and -2 each get their own title image; any other id, for example 7, falls through
		// to the generic album title.
		if (mAlbum.getId() == -1) {
			title.setImageResource(R.drawable.title_wallpaper_love);
		} else if (mAlbum.getId() == -2) {
			title.setImageResource(R.drawable.title_wallpaper_favorite);
		} else {
			title.setImageResource(R.drawable.title_album);
		}
		
		mDownloadMore = (LinearLayout) findViewById(R.id.ly_download_more);
		mDownloadMore.setOnClickListener(this);
		
		setupViews();
	}

	private void setupViews() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		WallpaperColumnFragment fragment = new WallpaperColumnFragment();
		Bundle data = new Bundle();
		// The fragment reads "localData" and "albumId" from these arguments, so the keys must
		// match what WallpaperColumnFragment looks up.
		data.putBoolean("localData", true);
		data.putLong("albumId", mAlbum.getId());
		fragment.setArguments(data);
		// Uses replace so the container holds only this fragment, even if setupViews runs again.
		ft.replace(R.id.wallpaper_online_fragment, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ly_download_more:
			Intent intent = new Intent(this, WallpaperMoreActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume report is paired with the onPause report below so the analytics agent can
		// time the page.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
