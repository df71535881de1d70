/*
 * Lets the user search for a city by name and pick one as the weather location. Tapping the search
 * button starts a background task that fetches places for the typed name and the device's
 * country-language code, parses the JSON reply and posts a success or failure message to a
 * main-thread handler. The handler then refills the list adapter or shows a toast. The task
 * replaces the shared cities list, and the handler copies it into the adapter. Choosing a row
 * stores the place's id and name in settings, clears the cached weather, starts the weather task
 * and closes the screen.
 */
package com.telvitia.creativelocker.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.setting.adapter.IndexCityAdapter;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.PDevice;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.ui.progressbar.ProgressSpinnerView;
import com.telvitia.creativelocker.weather.WeatherManager;
import com.telvitia.creativelocker.weather.YahooAPI;
import com.telvitia.creativelocker.weather.YahooJsonParser;
import com.telvitia.creativelocker.weather.model.Place;
import com.telvitia.creativelocker.weather.model.PlaceResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") public class CitySettingActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    
    public static final String TAG = CitySettingActivity.class.getSimpleName();
    
    private ListView mLvCity;
    private ProgressSpinnerView mLoading;
    private IndexCityAdapter mAdapter;
    
    /**
     * The task replaces this field with the parsed list rather than filling it in place, so after
     * a search it is no longer the list handed to the adapter in onCreate.
     */
    private List<Place> cities = new ArrayList<Place>();
    private LoadCityTask mTask;
    /**
     * This handler is built while the activity is constructed on the main thread, so it runs there
     * and is the only place the adapter is changed. A success message with an empty list shows the
     * no-data toast and leaves the previous rows untouched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case MSG_LOAD_SUC:
                if(cities!=null&&cities.size()>0){
                    mAdapter.clear();
                    mAdapter.applyCities(cities);
                    mAdapter.notifyDataSetChanged();
                }else{
                    Application.showToastShort(R.string.search_nodata);
                }
                break;
            case MSG_LOAD_FAIL:
                Application.showToastShort(R.string.load_city_error);
                break;
            }
        };
    };
    private String mLocale;
    private Button mBtnSearch;
    private TextView mTvSearch;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_setting);
        mLoading = (ProgressSpinnerView) findViewById(R.id.loading);
        mLoading.setBlackLoading();

        // Read once here and passed to every place search made from this screen.
        mLocale = PDevice.getCurCountryLan();
        
        mBtnSearch = (Button) findViewById(R.id.city_qbtn);
        mBtnSearch.setOnClickListener(this);
        
        mTvSearch = (TextView) findViewById(R.id.et_city_input);
        
        mLvCity = (ListView) findViewById(R.id.lv_city_list);
        mAdapter = new IndexCityAdapter(this, cities);
        mLvCity.setAdapter(mAdapter);
        mLvCity.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.city_qbtn:
            if(TextUtils.isEmpty(mTvSearch.getText())){
                Application.showToastShort(R.string.city_name_can_not_be_empty);
            }else{
                // A fresh task object is created each time because an AsyncTask can be executed
                // only once. Cancelling the old one makes it finish through onCancelled instead of
                // onPostExecute.
                if(mTask!=null){
                    mTask.cancel(true);
                }
                mTask = new LoadCityTask();
                mTask.execute();
            }
            break;
        }
    }
    
    private class LoadCityTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
            mLoading.setLoading(true);
            mLvCity.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                String search = mTvSearch.getText().toString();
                // The numbers and format string are passed as they stand, and the returned text is
                // parsed into a PlaceResult.
                String content = YahooAPI.getPlaceByName(0, 30, search, mLocale, "json");
                PlaceResult placeResult = YahooJsonParser.parserPlaceResult(content);
                // Only a null place list counts as failure. An empty but non-null list is reported
                // as success and reaches the handler's no-data toast. Any exception, such as a
                // network or parse error, also sends the failure message.
                if(placeResult.getPlaces()!=null){
                    cities = placeResult.getPlaces();
                    mHandler.sendEmptyMessage(MSG_LOAD_SUC);
                }else{
                    mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
                }
            }catch(Exception e){
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after both the success and the failure paths, because doInBackground catches
            // its own exceptions and returns normally.
            mLoading.setLoading(false);
            mLvCity.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mLoading.setLoading(false);
            mLvCity.setVisibility(View.VISIBLE);
        }
        
    }
  
    /**
     * These message codes are sent from the background task and switched on in the handler.
     */
    protected final static int MSG_LOAD_SUC = 0;
    protected final static int MSG_LOAD_FAIL = 1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The rows stay from the last search that found places, so the tapped place is read
        // from them.
        if(mAdapter.getCount()>0){
            // The tapped row's adapter item is cast to Place, and its id and name are saved before
            // the weather cache is cleared and refreshed.
            Place place = (Place) mAdapter.getItem(position);
            SettingUtils.setWeatherCityWoeid(place.getWoeid());
            SettingUtils.setWeatherCityName(place.getName());
            WeatherManager.getInstance().clearCurrentWeatherInfo();
            WeatherManager.getInstance().startWeatherTask(this);
            Application.showToastShort(R.string.select_city_suc);
            finish();
            
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can time this screen.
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
        // Cancels any running search, and pending handler messages are removed before the handler
        // reference is dropped.
        if(mTask!=null){
            mTask.cancel(true);
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
