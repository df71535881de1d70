/*
 * Lists weather Place results as "country,admin1,name" text rows, backed by a list that addPlaces
 * appends to and clearPlaces empties. getView uses a view holder: the first inflation stores a
 * ViewHolder in the row's tag, and recycled rows read it back instead of calling findViewById
 * again. Neither list method notifies the adapter, so callers must call notifyDataSetChanged after
 * changing the list.
 */
package com.telvitia.creativelocker.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.weather.model.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends BaseAdapter {

    private Context context;
    private List<Place> places = new ArrayList<Place>();

    public PlaceAdapter(Context context, List<Place> places) {
        this.context = context;
        // The caller's list is kept by reference in place of the empty default, so addPlaces and
        // clearPlaces change that same list.
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    public void addPlaces(List<Place> places) {
        if (places != null) {
            this.places.addAll(places);
        }
    }

    @Override
    public View getView(int i, View mView, ViewGroup viewGroup) {
        final Place place = (Place) getItem(i);
        ViewHolder mHolder;
        if (mView == null) {
            mHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(R.layout.list_cell_city_item, null);
            mHolder.cityName = (TextView) mView.findViewById(R.id.tv_city_name);
            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }

        // For example, a Place with country China, admin1 Beijing and name Haidian shows as
        // "China,Beijing,Haidian".
        mHolder.cityName.setText(place.getCountryName() + "," + place.getAdmin1Name() + "," + place.getName());
        mHolder.woeid = place.getCountryWoeid();
        return mView;
    }

    @Override
    public Object getItem(int i) {
        return this.places.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clearPlaces() {
        this.places.clear();
    }

    public class ViewHolder {
        TextView cityName;
        int woeid;
    }
}
