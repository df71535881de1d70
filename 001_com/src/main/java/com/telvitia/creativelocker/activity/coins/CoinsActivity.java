/*
 * Hosts the coins center as tabbed pages. init builds a custom title bar with a back button and
 * creates a CoinsPagerAdapter from the tab names in resources. It then binds the ViewPager to the
 * page indicator and selects the tab given in the launching intent. Umeng analytics are told when
 * the screen resumes and pauses.
 */
package com.telvitia.creativelocker.activity.coins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.coins.adapter.CoinsPagerAdapter;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TPageIndicator;

import java.util.Arrays;
import java.util.List;

public class CoinsActivity extends PSActivity implements TitleBar.OnMenuItemClickListener {
    private ViewPager pager;
    private TPageIndicator indicator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_coins;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the onPause call so Umeng can time the visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // Only the custom view is shown, so the TitleBar built next replaces the default title and
        // home icon.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector, R.string.title_coins_center, this));

        // 设置ViewPager
        List<String> tabNames = Arrays.asList(getResources().getStringArray(R.array.tab_coins_name));
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter creates one page per tab name, so the number and order of pages follow the
        // tab_coins_name array.
        CoinsPagerAdapter pagerAdapter = new CoinsPagerAdapter(getSupportFragmentManager(), tabNames);
        pager.setAdapter(pagerAdapter);
        indicator = (TPageIndicator) findViewById(R.id.indicator);
        // The indicator tracks the pager from here on, so the setCurrentItem call below moves
        // both.
        indicator.setViewPager(pager);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "position" key reads as 0, the first tab. ViewPager clamps an index
                // past the last page to the last page.
                int position = bundle.getInt("position");
                pager.setCurrentItem(position);
            }
        }

    }

    @Override
    public void onLeftClick(View v) {
        // The left button is the back arrow, so it closes the screen.
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }
}
