/*
 * A screen with two tabs on a pager, online at index 0 and local at index 1, built on
 * PSPagerActivity. Tapping a tab title switches the page. Selecting a page slides an indicator
 * under the titles and restyles them. init runs after setContentView, assigns _pagerAdapter, calls
 * super.init() and only then touches _pager.
 */
package com.telvitia.creativelocker.activity.theme;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.theme.adapter.ThemeMoreViewAdapter;
import com.telvitia.creativelocker.kit.activity.PSPagerActivity;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.umeng.analytics.MobclickAgent;

public class ThemeMoreActivity extends PSPagerActivity implements View.OnClickListener {

    private TextView mTvOnline;
    private TextView mTvLocal;
    private ImageView mTabSlider;
    /**
     * Slider width in pixels, also the distance the slider moves between tabs.
     */
    private int mWidth;
    /**
     * Last selected page, starting at 0; onPageSelected reads it to pick the slide direction.
     */
    private int mCurrentItem;
    
    @Override
    protected void init() {
        _pagerAdapter = new ThemeMoreViewAdapter(getSupportFragmentManager());
        super.init();
        mTvOnline = (TextView) findViewById(R.id.tv_online);
        mTvOnline.setOnClickListener(this);
        mTvLocal = (TextView) findViewById(R.id.tv_local);
        mTvLocal.setOnClickListener(this);
        mTabSlider = (ImageView) findViewById(R.id.iv_tab_slider);
        _pager.setOnPageChangeListener(new PagerChangeListener());
        // Half of the screen width minus 40dp: a 1080 px screen at 3x density gives (1080 - 120) /
        // 2 = 480 px.
        int sliderWith = (LockUtils.getDisplaySize(Application.context())[0] - (int) PDevice.dpToPixel(40)) / 2;
        mTabSlider.getLayoutParams().width = sliderWith;
        mWidth = sliderWith;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_theme_more);
        // Called after setContentView because init looks up views in that layout.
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
    protected void onDestroy() {
        super.onDestroy();
        Log.d("ThemeMore", "onDestroy");
    }

    @Override
    public void onClick(View v) {
        // Only switches the page; the listener then moves the slider and restyles the titles.
        switch(v.getId()) {
        case R.id.tv_online:
            _pager.setCurrentItem(0);
            break;
        case R.id.tv_local:
            _pager.setCurrentItem(1);
            break;
        }
    }
    
    /**
     * The selected title uses the selected color at 22sp and the other uses the normal color at
     * 19sp.
     */
    public void updateSelectedTabTitle() {
        if(mCurrentItem == 0) {
            mTvOnline.setTextColor(getResources().getColor(R.color.tab_title_selected_color));
            mTvOnline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            mTvLocal.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
            mTvLocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
        } else {
            mTvLocal.setTextColor(getResources().getColor(R.color.tab_title_selected_color));
            mTvLocal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            mTvOnline.setTextColor(getResources().getColor(R.color.tab_title_mormal_color));
            mTvOnline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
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
        public void onPageSelected(int position) {
            // A slide is built only on a real change between 0 and 1, for example from 0 to 1 it
            // moves from 0 to mWidth. Reselecting the same page does not animate, and fillAfter
            // keeps the slider where it stops.
            Animation anim = null;
            switch(position) {
            case 0:
                if(mCurrentItem == 1) {
                    anim= new TranslateAnimation(mWidth, 0, 0, 0);
                }
                break;
            case 1:
                if(mCurrentItem == 0) {
                    anim = new TranslateAnimation(0, mWidth, 0, 0);
                }
                break;
            }
            
            if(anim != null) {
                anim.setDuration(100);
                anim.setFillAfter(true);
                mTabSlider.startAnimation(anim);
            }
            
            // Updated only after the animation is chosen, because the direction depends on the
            // previous value.
            mCurrentItem = position;
            updateSelectedTabTitle();
        }
    }
}
