/*
 * Runs one debounced city search on the text that is in the activity's input field when it fires.
 */
package com.telvitia.creativelocker.activity.setting;

import android.text.TextUtils;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;

class CitySearchRunnable implements Runnable {
    final WeatherCityActivity activity;

    CitySearchRunnable(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Empty input starts no search. Instead it prompts the user, refocuses the field and
        // empties the list so that old results disappear.
        if (TextUtils.isEmpty(this.activity.cityInput.getText().toString())) {
            Application.showToast(R.string.search_input_tip);
            this.activity.cityInput.requestFocus();
            this.activity.placeAdapter.clearPlaces();
            this.activity.placeAdapter.notifyDataSetChanged();
        } else {
            // The list is cleared before the background search starts, so a search that finds
            // nothing leaves it empty.
            this.activity.showLoading();
            this.activity.placeAdapter.clearPlaces();
            this.activity.placeAdapter.notifyDataSetChanged();

            this.activity.searchPlaces(this.activity.cityInput.getText().toString());
        }
    }
}
