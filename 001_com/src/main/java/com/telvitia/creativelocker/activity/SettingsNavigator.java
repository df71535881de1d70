package com.telvitia.creativelocker.activity;

import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.ui.notify.PinterestDialog;

/**
 * The screens the settings open, and their dialogs. The screens are named by class name, so this
 * class builds without them.
 */
public class SettingsNavigator {

	private static final String PACKAGE = "com.telvitia.creativelocker.activity.setting.";

	/** The app's dialog; a tap outside closes it. */
	public static PinterestDialog createPinterestDialog(Context context) {
		return DialogFactory.createDialog(context);
	}

	public static Intent getAboutIntent(Context context) {
		return screen(context, "AboutActivity");
	}

	/** The choice of the launcher the home key goes to while the lock screen keeps it. */
	public static Intent getDisableHomeIntent(Context context) {
		return screen(context, "DisableHomeActivity");
	}

	public static Intent getWeatherCityIntent(Context context) {
		return screen(context, "WeatherCityActivity");
	}

	private static Intent screen(Context context, String name) {
		return new Intent().setClassName(context, PACKAGE + name);
	}
}
