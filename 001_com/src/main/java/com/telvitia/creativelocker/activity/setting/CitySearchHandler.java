/*
 * Bare Handler holding the city screen, which uses it to post and cancel delayed searches.
 */
package com.telvitia.creativelocker.activity.setting;

import android.os.Handler;

class CitySearchHandler extends Handler {
    final WeatherCityActivity activity;

    CitySearchHandler(WeatherCityActivity activity) {
        this.activity = activity;
    }
}
