/*
 * Hosts a three-page pager for browsing downloadable wallpapers: all, by category and by album.
 * init installs WallpaperMoreViewAdapter, wires the three tab titles and sizes a slider image to
 * one tab's width. A tap on a title only changes the pager page. Every page change, by tap or
 * swipe, reaches PagerChangeListener.onPageSelected, which slides the slider from the old tab's
 * slot to the new one and restyles the titles. mCurrentItem holds the last selected page and
 * supplies the animation's start position, so it must be updated only after the animation is
 * built.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import static com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperMoreViewAdapter.ALBUM_INDEX;
import static com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperMoreViewAdapter.ALL_INDEX;
import static com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperMoreViewAdapter.CATEGORY_INDEX;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.wallpaper.adapter.WallpaperMoreViewAdapter;
import com.telvitia.creativelocker.kit.activity.PSPagerActivity;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.umeng.analytics.MobclickAgent;

/**
 * 下载壁纸更多
 */
public class WallpaperMoreActivity extends PSPagerActivity implements View.OnClickListener {
	protected static final String TAG = WallpaperMoreActivity.class.getSimpleName();
	
	//当前选中的Tab
	private int mCurrentItem; //0 全部 1分类 2 栏目
	//分隔条
	private ImageView mTabSlider;
	private TextView mTvAll;
	private TextView mTvCategory;
	private TextView mTvAlbum;
	//分隔条移动的距离
	private int mWidth;
	
	@Override
	protected void init() {
		// The adapter is assigned before super.init() so it is already set when the base class
		// setup runs.
		_pagerAdapter = new WallpaperMoreViewAdapter(getSupportFragmentManager());
		super.init();
		
		// Slider movement and title styling happen only in this listener; onClick just changes the
		// page and relies on it.
		_pager.setOnPageChangeListener(new PagerChangeListener());
		mTvAll = (TextView) findViewById(R.id.tv_all);
		mTvAll.setOnClickListener(this);
		mTvAlbum = (TextView) findViewById(R.id.tv_album);
		mTvAlbum.setOnClickListener(this);
		mTvCategory = (TextView) findViewById(R.id.tv_category);
		mTvCategory.setOnClickListener(this);
		
		mTabSlider = (ImageView) findViewById(R.id.iv_tab_slider);
		// Tabs share the display width minus 40dp. Example: a 1080 px wide screen at density 3
		// loses 120 px, leaving 960, so each tab and the slider are 320 px.
		int displayWidth = LockUtils.getDisplaySize(this)[0] - (int)PDevice.dpToPixel(40);
		int sliderWith = displayWidth / 3;
		
		ViewGroup.LayoutParams params = mTabSlider.getLayoutParams();
		// Changes the slider's existing layout params object so it is exactly one tab wide.
		params.width = sliderWith;
		
		// mWidth is also the step between tab slots: tab i starts at i * mWidth, which the
		// animations below use.
		mWidth = sliderWith;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_more);
		// init must run after setContentView because it looks up views from this layout.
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
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.tv_all:
			// Page indices 0, 1 and 2 match ALL_INDEX, CATEGORY_INDEX and ALBUM_INDEX from the
			// pager adapter.
			_pager.setCurrentItem(0);
			break;
		case R.id.tv_category:
			_pager.setCurrentItem(1);
			break;
		case R.id.tv_album:
			_pager.setCurrentItem(2);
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
		public void onPageSelected(int idx) {
			// Each case animates from the old slot (mCurrentItem * mWidth) to the new one (idx *
			// mWidth). Example: with mWidth 320, going from album (2) to all (0) moves from 640 to
			// 0. Selecting the page that is already current leaves anim null, so nothing moves.
			Animation anim = null;
			switch (idx) {
			case ALL_INDEX:
				if (mCurrentItem == CATEGORY_INDEX) {
					anim = new TranslateAnimation(mWidth, 0, 0, 0);
				} else if (mCurrentItem == ALBUM_INDEX) {
					anim = new TranslateAnimation(2 * mWidth, 0, 0, 0);
				}
				break;
			case CATEGORY_INDEX:
				if (mCurrentItem == ALL_INDEX) {
					anim = new TranslateAnimation(0, mWidth, 0, 0);
				} else if (mCurrentItem == ALBUM_INDEX) {
					anim = new TranslateAnimation(2 * mWidth, mWidth, 0, 0);
				}
				break;
			case ALBUM_INDEX:
				if (mCurrentItem == ALL_INDEX) {
					anim = new TranslateAnimation(0, 2 * mWidth, 0, 0);
				} else if (mCurrentItem == CATEGORY_INDEX) {
					anim = new TranslateAnimation(mWidth, 2 * mWidth, 0, 0);
				}
				break;
			default:
				break;
			}
			
			if (null != anim) {
				anim.setDuration(100);
				// A TranslateAnimation does not move the view's layout, so fillAfter keeps the
				// slider drawn at the end slot. The next animation gives its own start slot
				// explicitly.
				anim.setFillAfter(true);
				mTabSlider.startAnimation(anim);
			}
			
			// Set only after the animation is chosen, because the branches above compare against
			// the previous page.
			mCurrentItem = idx;
			updateSelectedTabTitle();
		}
		
	}

	/**
	 * The selected tab gets the selected colour at 22sp and the other two get the normal colour at
	 * 19sp. A value outside 0 to 2 changes nothing.
	 */
	public void updateSelectedTabTitle() {
		if (mCurrentItem == ALL_INDEX) {
			mTvAll.setTextColor(getResources().getColor(R.color.tab_title_selected_color));
			mTvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			
			mTvCategory.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
			mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			mTvAlbum.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
			mTvAlbum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		} else if (mCurrentItem == CATEGORY_INDEX) {
			mTvCategory.setTextColor(getResources().getColor(R.color.tab_title_selected_color));
			mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			
			mTvAll.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
			mTvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			mTvAlbum.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
			mTvAlbum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		} else if (mCurrentItem == ALBUM_INDEX) {
			mTvCategory.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
			mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			
			mTvAll.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
			mTvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			mTvAlbum.setTextColor(getResources().getColor(R.color.tab_title_selected_color));
			mTvAlbum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}
	}
	
}
