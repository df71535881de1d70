/*
 * Lets the user pick the city used for weather, in one of two modes chosen from the device's
 * country-language string. For "zh-CN" it walks a tree of areas level by level, and the back key
 * climbs up; a leaf area saves its id and title. Otherwise each edit of a text field reschedules a
 * CitySearchRunnable on the handler. That runnable starts a PlaceSearchTask whose result fills the
 * list, and a click saves that place's woeid and name. Either kind of pick broadcasts a weather
 * refresh intent and finishes the activity.
 */
package com.telvitia.creativelocker.activity.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.setting.adapter.AreaAdapter;
import com.telvitia.creativelocker.activity.setting.adapter.PlaceAdapter;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.Area;
import com.telvitia.creativelocker.kit.activity.PSActivity;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.weather.PlaceJsonParser;
import com.telvitia.creativelocker.weather.YahooPlaceApi;
import com.telvitia.creativelocker.weather.model.Place;
import com.telvitia.creativelocker.weather.model.PlaceResult;
import com.telvitia.creativelocker.pluginsdk.util.TLog;
import com.telvitia.creativelocker.ui.TitleBar;
import com.telvitia.creativelocker.ui.TitleBarHelper;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WeatherCityActivity extends PSActivity implements TextWatcher, AdapterView.OnItemClickListener, TitleBar.OnMenuItemClickListener {
    public static final String TAG = WeatherCityActivity.class.getSimpleName();
    private static final String SEARCH_CITY_KEY = "SEARCH_CITY";
    /**
     * Set only in search mode, and package-private because CitySearchRunnable reads it along with
     * placeAdapter.
     */
    EditText cityInput;
    private ListView cityListView;
    PlaceAdapter placeAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Holds the latest non-empty search result. Its indexes match the adapter rows because
     * handleResult refills the adapter from this same list.
     */
    private List<Place> places = new ArrayList<Place>();
    private ProgressSpinnerView loadingView;
    /**
     * Set in onDestroy so that a search finishing later leaves the views alone.
     */
    private boolean destroyed;
    private String locale;
    /**
     * The area currently open in zh-CN mode; null means the top level is shown.
     */
    private Area currentArea;
    private Button searchButton;
    private Handler handler = new CitySearchHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_city;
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
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = TitleBarHelper.getTitleBar(this, R.drawable.btn_actionbar_menu_back_selector, R.string.title_weather_city, this);
        actionBar.setCustomView(view);

        // The mode needs an exact match with "zh-CN", so any other value, such as "zh-TW", gets
        // the search UI. The same string is also passed to the place search call.
        locale = TDevice.getCurCountryLan();
        TLog.log(TAG, "lang:" + locale);

        loadingView = (ProgressSpinnerView) findViewById(R.id.loading);
        cityListView = (ListView) findViewById(R.id.lv_city_list);

        if (locale.equals("zh-CN")) {//中国，逐级选择地区
            findViewById(R.id.search_container).setVisibility(View.GONE);
            areaAdapter = new AreaAdapter();
            areaAdapter.setData(Area.loadAreas(this, null));
            cityListView.setVisibility(View.VISIBLE);
            cityListView.setAdapter(areaAdapter);
            cityListView.setOnItemClickListener(this);
        } else {
            findViewById(R.id.search_container).setVisibility(View.VISIBLE);
            searchButton = (Button) findViewById(R.id.btn_search);
            searchButton.setOnClickListener(this);

            cityInput = (EditText) findViewById(R.id.et_city_input);
            cityInput.addTextChangedListener(this);
            placeAdapter = new PlaceAdapter(this, places);
            cityListView.setAdapter(placeAdapter);
            cityListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                break;
        }
    }

    /**
     * Package-private so that CitySearchRunnable can call it. It hides the list while the spinner
     * runs.
     */
    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoading(true);
        cityListView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.setLoading(false);
        cityListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag and the handler cleanup keep late work off a finished activity. Pending
        // debounce runnables are dropped, and a task still running sees destroyed and skips its UI
        // work.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        Application.getInstance().cancelAll(SEARCH_CITY_KEY);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In zh-CN mode with an area open, Back climbs one level and the key is consumed. Example:
        // pick P at the top level, then C under it; C's parent is P, so Back shows P's children. P
        // was picked while currentArea was null, so onItemClick gave it no parent. If getParent()
        // is null the next Back shows the top list, and a Back there reaches super and leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && "zh-CN".equals(locale) && currentArea != null) {
            if (currentArea.getParent() != null) {
                currentArea = currentArea.getParent();
                areaAdapter.setData(Area.loadAreas(WeatherCityActivity.this, currentArea));
            } else {
                currentArea = null;
                areaAdapter.setData(Area.loadAreas(WeatherCityActivity.this, null));
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("zh-CN".equals(locale)) {
            // Each pick becomes the current area. From the second level on, the previous area is
            // linked as its parent so that Back can climb.
            Area nextArea = (Area) areaAdapter.getItem(position);

            if (currentArea == null) {
                currentArea = nextArea;
            } else {
                Area parentArea = currentArea;
                currentArea = nextArea;
                currentArea.setParent(parentArea);
            }

            ArrayList<Area> areas = Area.loadAreas(WeatherCityActivity.this, currentArea);

            // A null or empty child list marks a leaf. Its id and title are saved as the weather
            // city, a refresh intent is broadcast, and the screen closes.
            if (areas != null && areas.size() > 0) {
                areaAdapter.setData(areas);
            } else {
                if (currentArea != null) {//选择结果
                    TLog.log(TAG, "选中的城市:" + currentArea.getAreaId());
                    Application.setWeatherCnCityCode(currentArea.getAreaId());
                    Application.setWeatherCnCityName(currentArea.getTitle());
                    Application.showToast(R.string.select_city_suc);

                    Intent intent = new Intent("com.telvitia.creativelocker.weather.REFRESH");
                    sendBroadcast(intent);
                }
                finish();
            }
        } else {
            // Clicks do nothing until a search has returned places. The position indexes places,
            // which handleResult keeps in step with the adapter.
            if (places.size() > 0) {
                Application.setWeatherCityWoeid(places.get(position).getWoeid());
                Application.setWeatherCityName(places.get(position).getName());
                Application.showToast(R.string.select_city_suc);

                Intent intent = new Intent("com.telvitia.creativelocker.weather.REFRESH");
                sendBroadcast(intent);
                finish();
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels the pending search and schedules a new one 1000 ms later. Typing "par"
        // quickly therefore triggers one search for "par", a second after the last key.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CitySearchRunnable(this), 1000L);
    }

    protected void searchPlaces(String keyword) {
        new PlaceSearchTask(keyword).execute();
    }

    class PlaceSearchTask extends AsyncTask<Void, Void, PlaceResult> {

        private String keyword;

        public PlaceSearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected PlaceResult doInBackground(Void... params) {
            return queryPlaces(params);
        }

        @Override
        protected void onPostExecute(PlaceResult placeResult) {
            handleResult(placeResult);
        }

        protected PlaceResult queryPlaces(Void... params) {
            PlaceResult result = null;

            try {
                // The call gets the keyword, the activity's locale and "json" as the format, and
                // its reply is parsed. An IllegalStateException or IOException is printed and
                // leaves the result null.
                String apiResponse = YahooPlaceApi.searchPlaces(0, 20, this.keyword, locale, "json");
                TLog.log(TAG, "查询结果：" + apiResponse);
                result = PlaceJsonParser.parsePlaceResult(apiResponse);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Runs on the main thread after the query and does nothing once onDestroy has run. A null
         * result, as returned when the request throws, shows an error toast. A missing or empty
         * place list leaves the list as CitySearchRunnable cleared it; otherwise the new places
         * replace both the field and the adapter contents.
         */
        protected void handleResult(PlaceResult result) {
            super.onPostExecute(result);
            if (!destroyed) {
                hideLoading();

                if (result == null) {
                    Application.showToast(R.string.load_city_error);
                } else {
                    List<Place> newPlaces = result.getPlaces();
                    if (newPlaces != null && newPlaces.size() > 0) {
                        places = newPlaces;
                        placeAdapter.clearPlaces();
                        placeAdapter.addPlaces(places);
                        placeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
