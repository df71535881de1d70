/*
 * Drives the three Home-key steps from rows that call clearDefaultHome, setDefaultHome and
 * chooseLauncher. onResume refreshes the row texts because each step leaves for another screen.
 * All three read the system's Home resolution through homeIntent(): getDefaultHome finds the
 * current default, and getLaunchers lists the candidates other than this app. The chosen launcher
 * is kept in SettingUtils; this screen only reads it back for the step-3 label, and the list
 * dialog hands picks to DisableHomeClickListener through launcherAdapter.
 */
package com.telvitia.creativelocker.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shield the Home key in three steps:
 * 1. clear the launcher that is the default Home (its app details page has "Clear defaults");
 * 2. make this app's HomeKeyHelper the default Home (the system chooser, "Always");
 * 3. choose the launcher that HomeKeyHelper forwards the Home key to when the lock screen is not
 * showing (DisableHomeClickListener stores it).
 * The newer settings screen opens this screen too, as its "disable home" row.
 */
public class HomeKeyActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = HomeKeyActivity.class.getSimpleName();

	private TextView mTvStep1;
	private TextView mTvStep2;
	private TextView mTvStep3;
	/** The launchers of the open step-3 list; DisableHomeClickListener stores the one picked. */
	LauncherAdapter launcherAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_key_view);

		findViewById(R.id.rl_step_one).setOnClickListener(this);
		findViewById(R.id.rl_step_two).setOnClickListener(this);
		findViewById(R.id.rl_step_three).setOnClickListener(this);
		mTvStep1 = (TextView) findViewById(R.id.tv_step_1);
		mTvStep2 = (TextView) findViewById(R.id.tv_step_2);
		mTvStep3 = (TextView) findViewById(R.id.tv_step_3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the steps take the user to other screens, so their state is read again on return
		updateSteps();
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
		case R.id.rl_step_one:
			clearDefaultHome();
			break;
		case R.id.rl_step_two:
			setDefaultHome();
			break;
		case R.id.rl_step_three:
			chooseLauncher();
			break;
		default:
			break;
		}
	}

	private void updateSteps() {
		mTvStep1.setText(R.string.setting_home_key_cancel_default);
		mTvStep2.setText(R.string.setting_home_key_set_default);
		String label = getChosenLauncherLabel();
		if (label == null) {
			mTvStep3.setText(R.string.setting_home_key_choose_app);
		} else {
			// The label follows the fixed prefix string. It is the launcher's name, or its package
			// name when no installed launcher matches.
			mTvStep3.setText(getString(R.string.setting_home_key_home_lauch_curr) + label);
		}
	}

	private static Intent homeIntent() {
		// ACTION_MAIN with CATEGORY_HOME is the intent the Home key sends, so resolving it tells
		// which activity answers Home.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}

	/**
	 * The activity the Home key opens without asking, or null when the system would show its
	 * chooser.
	 */
	private ResolveInfo getDefaultHome() {
		ResolveInfo info = getPackageManager().resolveActivity(homeIntent(),
				PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null) {
			return null;
		}
		// with no default set the system's resolver comes back
		if ("android".equals(info.activityInfo.packageName)) {
			return null;
		}
		return info;
	}

	private boolean isOwnPackage(ResolveInfo info) {
		return getPackageName().equals(info.activityInfo.packageName);
	}

	/**
	 * Step 1: opens the app details of the default launcher so the user can clear its defaults.
	 */
	private void clearDefaultHome() {
		ResolveInfo home = getDefaultHome();
		// There is nothing to clear when no default is set or this app is already the default; the
		// toast says so and no settings page opens.
		if (home == null || isOwnPackage(home)) {
			Application.showToastShort(R.string.setting_home_key_msg_already_clear);
			return;
		}
		// A "package:" Uri with the launcher's package name opens that app's details page in
		// system settings.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", home.activityInfo.packageName, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no settings screen handles the intent, the click does nothing visible beyond
			// the logged trace.
			e.printStackTrace();
		}
	}

	/**
	 * Step 2: presses Home for the user, so the system asks which Home to use; HomeKeyHelper must
	 * not forward this one press.
	 */
	private void setDefaultHome() {
		ResolveInfo home = getDefaultHome();
		// Step 2 needs step 1 done, because another app still set as default would take the Home
		// press without the chooser. The toast sends the user back to step 1.
		if (home != null && !isOwnPackage(home)) {
			Application.showToastShort(R.string.setting_home_key_msg_clear_default_first);
			return;
		}
		Application.showToastShort(R.string.setting_home_key_msg_set_default);
		// Raised before startActivity so it is already set when the Home intent arrives. It is
		// lowered again if nothing could start, so later Home presses are forwarded as usual.
		HomeKeyHelper.bHomeKeyStep2Showing = true;
		Intent intent = homeIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			HomeKeyHelper.bHomeKeyStep2Showing = false;
			e.printStackTrace();
		}
	}

	/**
	 * The Home activities installed, other than this app's own.
	 */
	private List<ResolveInfo> getLaunchers() {
		List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();
		List<ResolveInfo> all = getPackageManager().queryIntentActivities(homeIntent(), 0);
		if (all != null) {
			for (ResolveInfo info : all) {
				// This app's own Home activity is left out, so it can neither be listed for step 3
				// nor matched as the chosen launcher.
				if (info.activityInfo != null && !isOwnPackage(info)) {
					launchers.add(info);
				}
			}
		}
		return launchers;
	}

	private String getChosenLauncherLabel() {
		String pkgName = SettingUtils.getHomeLauncherPackage();
		String className = SettingUtils.getHomeLauncherName();
		// No stored package means no choice has been made yet, and updateSteps then shows the
		// plain step-3 prompt.
		if (TextUtils.isEmpty(pkgName)) {
			return null;
		}
		for (ResolveInfo info : getLaunchers()) {
			if (pkgName.equals(info.activityInfo.packageName)
					&& (className == null || className.equals(info.activityInfo.name))) {
				return String.valueOf(info.loadLabel(getPackageManager()));
			}
		}
		return pkgName;
	}

	/**
	 * Step 3: lists the launchers; the one picked is stored for HomeKeyHelper.
	 */
	private void chooseLauncher() {
		// A fresh adapter over the launchers installed right now is kept in the field before the
		// dialog shows, so the listener's picks index into this same list.
		launcherAdapter = new LauncherAdapter(getLaunchers());
		new AlertDialog.Builder(this)
				.setTitle(R.string.setting_home_key_choose_app)
				.setAdapter(launcherAdapter, new DisableHomeClickListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * An inner, non-static class, so each row can use the activity's getPackageManager for its
	 * label and icon.
	 */
	class LauncherAdapter extends BaseAdapter {
		private final List<ResolveInfo> launchers;

		LauncherAdapter(List<ResolveInfo> launchers) {
			this.launchers = launchers;
		}

		@Override
		public int getCount() {
			return launchers.size();
		}

		@Override
		public Object getItem(int position) {
			return launchers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						android.R.layout.select_dialog_item, parent, false);
			}
			ResolveInfo info = launchers.get(position);
			TextView label = (TextView) convertView.findViewById(android.R.id.text1);
			label.setText(info.loadLabel(getPackageManager()));
			label.setCompoundDrawablesWithIntrinsicBounds(info.loadIcon(getPackageManager()), null,
					null, null);
			label.setCompoundDrawablePadding(16);
			return convertView;
		}
	}
}
