/*
 * Shows a two-page wallpaper pager, with online at index 0 and local at index 1, under two tab
 * titles and a slider image. init builds the pager, wires the title and download-more clicks, and
 * sizes the slider. Tapping a title only moves the pager. PagerChangeListener then animates the
 * slider, records the index in mCurrentItem and restyles the titles, so tab state changes in one
 * place.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.ActivityHelper;
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperViewAdapter;
import com.telvitia.creativelocker.kit.activity.PSPagerActivity;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.umeng.analytics.MobclickAgent;

public class WallpaperActivity extends PSPagerActivity implements View.OnClickListener {
	private TextView mTvOnline;
	private TextView mTvLocal;
	private LinearLayout mDownloadMore;
	private ImageView mTabSlider;
	/**
	 * Index last reported by onPageSelected. It starts at 0, matching the initial
	 * setCurrentItem(0), and the slider animation needs this previous value.
	 */
	private int mCurrentItem;
	private int mWidth;

	@Override
	protected void init() {
		_pagerAdapter = new WallpaperViewAdapter(getSupportFragmentManager());
		super.init();
		_pager.setCurrentItem(0);
		// ViewPager keeps up to this many pages on each side of the current one alive while they
		// are off screen.
		_pager.setOffscreenPageLimit(2);
		_pager.setOnPageChangeListener(new PagerChangeListener());

		mTvOnline = (TextView) findViewById(R.id.tv_online);
		mTvOnline.setOnClickListener(this);
		mTvLocal = (TextView) findViewById(R.id.tv_local);
		mTvLocal.setOnClickListener(this);
		mDownloadMore = (LinearLayout) findViewById(R.id.ly_download_more);
		mDownloadMore.setOnClickListener(this);
		mTabSlider = (ImageView) findViewById(R.id.iv_tab_slider);

		// the slider spans half of the screen width minus the 40dp margin
		int[] ss = LockUtils.getDisplaySize(this);
		// For example, a 1080px screen at density 3 gives (1080 - 120) / 2 = 480px, which also
		// becomes mWidth, the distance the slider travels.
		int sliderWith = (ss[0] - (int) PDevice.dpToPixel(40)) / 2;
		mTabSlider.getLayoutParams().width = sliderWith;
		mWidth = sliderWith;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);
		init();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_download_more:
			startActivity(ActivityHelper.getWallpaperMoreIntent(this));
			break;
		case R.id.tv_online:
			// If the pager is already on this page, ViewPager reports no page change, so the
			// slider and titles stay as they are.
			_pager.setCurrentItem(0);
			break;
		case R.id.tv_local:
			_pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	class PagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Stays null for a repeated index or an index other than 0 and 1, so the slider only
			// moves between the two tabs.
			Animation animation = null;
			switch (index) {
			case 0:
				if (mCurrentItem == 1) {
					// Slides from mWidth back to offset 0, the slider's laid-out position under
					// the first title.
					animation = new TranslateAnimation(mWidth, 0, 0, 0);
				}
				break;
			case 1:
				if (mCurrentItem == 0) {
					animation = new TranslateAnimation(0, mWidth, 0, 0);
				}
				break;

			default:
				break;
			}
			if (animation != null) {
				animation.setDuration(100);
				// The slider's layout never moves, so fillAfter is what keeps it drawn at the end
				// offset. Without it, the slider would snap back to the first tab after 100 ms.
				animation.setFillAfter(true);
				mTabSlider.startAnimation(animation);
			}
			mCurrentItem = index;
			updateSelectedTabTitle();
		}

	}

	/**
	 * The selected title gets the selected color at 22sp and the other gets the normal color at
	 * 19sp. Any index other than 0 highlights the local title.
	 */
	public void updateSelectedTabTitle() {
		if (mCurrentItem == 0) {
			mTvOnline.setTextColor(getResources().getColor(
					R.color.tab_title_selected_color));
			mTvOnline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			mTvLocal.setTextColor(getResources().getColor(
					R.color.tab_title_mormal_color));
			mTvLocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		} else {
			mTvLocal.setTextColor(getResources().getColor(
					R.color.tab_title_selected_color));
			mTvLocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			mTvOnline.setTextColor(getResources().getColor(
					R.color.tab_title_mormal_color));
			mTvOnline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		}
	}
}
