/*
 * Reads the Category parcel from the intent and shows its name in brackets in the device's
 * language. It then places a ThemeColumnFragment for that category's id into
 * theme_online_fragment.
 */
package com.telvitia.creativelocker.activity.theme;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.theme.fragment.ThemeColumnFragment;
import com.telvitia.creativelocker.api.model.Category;
import com.telvitia.creativelocker.kit.activity.PSFragmentActivity;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the online themes of one category, taken from the intent's "category" extra (sent by
 * ThemeCategoryFragment).
 */
public class ThemeCategoryActivity extends PSFragmentActivity {
	protected static final String TAG = ThemeCategoryActivity.class.getSimpleName();
	private Category mCategory;
	private TextView mTvCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_category);
		// mCategory is used right below and in setupViews, so the intent must carry a "category"
		// extra.
		mCategory = getIntent().getExtras().getParcelable("category");
		mTvCategory = (TextView) findViewById(R.id.tv_category_name);
		// the Chinese name on zh-CN devices, the English one elsewhere
		if (PDevice.isZhCN()) {
			mTvCategory.setText("(" + mCategory.getName() + ")");
		} else {
			mTvCategory.setText("(" + mCategory.getEnName() + ")");
		}
		setupViews();
	}

	private void setupViews() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ThemeColumnFragment themeColumnFragment = new ThemeColumnFragment();
		Bundle data = new Bundle();
		// The fragment gets the category's id as its "ctg" argument.
		data.putInt("ctg", mCategory.getId());
		// boutique -9: the themes of this category only
		data.putInt("boutique", -9);
		themeColumnFragment.setArguments(data);
		// replace removes whatever fragment is already in the container, so a recreated activity
		// ends up with one fresh fragment and not two.
		ft.replace(R.id.theme_online_fragment, themeColumnFragment);
		ft.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session timing, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
