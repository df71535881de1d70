/*
 * Sets up a two-page ViewPager with ThemeViewAdapter and starts it on the hot page. Taps on the
 * two titles only move the pager, so the slider animation and the title styling always follow from
 * onPageSelected, whether the user swipes or taps. mCurrentItem is the one piece of shared state:
 * onPageSelected reads it to pick the slide direction and then overwrites it, and
 * updateSelectedTabTitle styles both titles from it. init works out the slider width once and also
 * uses it as the slide distance.
 */
package com.telvitia.creativelocker.activity.theme;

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
import com.telvitia.creativelocker.activity.theme.adapter.ThemeViewAdapter;
import com.telvitia.creativelocker.kit.activity.PSPagerActivity;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.umeng.analytics.MobclickAgent;

/**
 * Theme store: page 0 is the online (hot) list, page 1 the local themes; the slider under the
 * titles follows the selected page and "download more" opens ThemeMoreActivity.
 */
public class ThemeActivity extends PSPagerActivity implements View.OnClickListener {
	private TextView mTvOnline;
	private TextView mTvLocal;
	private LinearLayout mDownloadMore;
	private ImageView mTabSlider;
	/**
	 * The page selected before the current one; onPageSelected reads it to pick the direction,
	 * then updates it.
	 */
	private int mCurrentItem;
	private int mWidth;

	@Override
	protected void init() {
		// the adapter must be set before super.init(), which attaches it to _pager
		_pagerAdapter = new ThemeViewAdapter(getSupportFragmentManager());
		super.init();
		_pager.setCurrentItem(ThemeViewAdapter.HOT_INDEX);
		// keeps both pages alive, so switching tabs never rebuilds a fragment
		_pager.setOffscreenPageLimit(ThemeViewAdapter.COUNT);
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
		// Example: a 1080 px wide screen where 40 dp is 120 px gives (1080 - 120) / 2 = 480 px.
		int sliderWith = (ss[0] - (int) PDevice.dpToPixel(40)) / 2;
		mTabSlider.getLayoutParams().width = sliderWith;
		// the slider moves by one tab width
		mWidth = sliderWith;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; the call in onPause closes what this call opens.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// No slider or title work happens here: setCurrentItem leads to onPageSelected, which does
		// it.
		switch (v.getId()) {
		case R.id.ly_download_more:
			startActivity(ActivityHelper.getThemeMoreIntent(this));
			break;
		case R.id.tv_online:
			_pager.setCurrentItem(ThemeViewAdapter.HOT_INDEX);
			break;
		case R.id.tv_local:
			_pager.setCurrentItem(ThemeViewAdapter.LOCAL_INDEX);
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
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Stays null when the page is neither tab, or when the last page was not the other
			// tab, so the slider is left where it is.
			Animation animation = null;
			switch (index) {
			case ThemeViewAdapter.HOT_INDEX:
				if (mCurrentItem == ThemeViewAdapter.LOCAL_INDEX) {
					// TranslateAnimation takes pixel offsets from the slider's laid-out place:
					// here from one tab width to the right back to 0, under the first title.
					animation = new TranslateAnimation(mWidth, 0, 0, 0);
				}
				break;
			case ThemeViewAdapter.LOCAL_INDEX:
				if (mCurrentItem == ThemeViewAdapter.HOT_INDEX) {
					// From 0 to one tab width, so the slider moves right under the second title.
					animation = new TranslateAnimation(0, mWidth, 0, 0);
				}
				break;
			default:
				break;
			}
			if (animation != null) {
				animation.setDuration(100);
				// the slider's laid-out position never changes, so keep it where it ends
				animation.setFillAfter(true);
				mTabSlider.startAnimation(animation);
			}
			// updated after the direction check, which reads the previous page
			mCurrentItem = index;
			updateSelectedTabTitle();
		}
	}

	/**
	 * Highlights the title of the selected page.
	 */
	public void updateSelectedTabTitle() {
		// Any page other than HOT_INDEX styles the local title as selected.
		TextView selected = mCurrentItem == ThemeViewAdapter.HOT_INDEX ? mTvOnline : mTvLocal;
		TextView other = selected == mTvOnline ? mTvLocal : mTvOnline;
		// The selected title gets 22 sp and the selected colour, and the other gets 19 sp and the
		// normal colour, so each call sets both titles completely.
		selected.setTextColor(getResources().getColor(R.color.tab_title_selected_color));
		selected.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		other.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
		other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
	}
}
