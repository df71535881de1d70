/*
 * Shows a WallpaperColumnFragment for one category passed in the intent under "category". onCreate
 * reads the category, shows its name in parentheses (chosen by PDevice.isZhCN()), and then
 * setupViews places the fragment, keyed by the category id, into the container.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.fragment.WallpaperColumnFragment;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.base.LockConsts;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class WallpaperCategoryActivity extends PSFragmentActivity implements
		LockConsts {
	protected static final String TAG = WallpaperCategoryActivity.class
			.getSimpleName();
	private Category mCategory;
	private TextView mTvCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_category);
		// getExtras() returns null for an intent without extras, so the caller must supply the
		// category or this line throws.
		mCategory = getIntent().getExtras().getParcelable("category");
		mTvCategory = (TextView) findViewById(R.id.tv_category_name);
		if (PDevice.isZhCN()) {
			mTvCategory.setText("(" + mCategory.getName() + ")");
		} else {
			mTvCategory.setText("(" + mCategory.getEnName() + ")");
		}
		setupViews();
	}

	private void setupViews() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		WallpaperColumnFragment wallpaperColumnFragment = new WallpaperColumnFragment();
		Bundle data = new Bundle();
		data.putInt("ctg", mCategory.getId());
		// The category id goes under "ctg" and a fixed -9 under "boutique". Unlike the album
		// detail screen, no album arguments are set here.
		data.putInt("boutique", -9);
		wallpaperColumnFragment.setArguments(data);
		// replace clears any fragment already in the container, such as one restored after
		// recreation.
		ft.replace(R.id.wallpaper_online_fragment, wallpaperColumnFragment);
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
