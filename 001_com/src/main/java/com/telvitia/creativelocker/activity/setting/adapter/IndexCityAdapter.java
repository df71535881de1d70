/*
 * Holds a private copy of the places and renders each as one comma-joined line. applyCities
 * appends and clear empties only that copy. Neither method calls notifyDataSetChanged, so the
 * caller refreshes the list after changing it.
 */
package com.telvitia.creativelocker.activity.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.weather.model.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the city search (CitySettingActivity): each place as "name, admin1, country". Keeps
 * its own list, so clear() never empties the caller's list.
 */
public class IndexCityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Place> mCities = new ArrayList<Place>();

	public IndexCityAdapter(Context context, List<Place> cities) {
		mInflater = LayoutInflater.from(context);
		applyCities(cities);
	}

	/**
	 * Appends the places; null is ignored.
	 */
	public void applyCities(List<Place> cities) {
		if (cities != null) {
			// Repeated calls keep appending, so a new search needs clear() first or the old rows
			// stay.
			mCities.addAll(cities);
		}
	}

	public void clear() {
		mCities.clear();
	}

	@Override
	public int getCount() {
		return mCities.size();
	}

	@Override
	public Object getItem(int position) {
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is recycled. Recycled views come from this adapter and
		// carry the ViewHolder set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_city_item, parent, false);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityName.setText(getLabel(mCities.get(position)));
		return convertView;
	}

	/**
	 * The place name followed by the parts of its region that are known, e.g. "Paris, Ile-de-France,
	 * France".
	 */
	private String getLabel(Place place) {
		StringBuilder sb = new StringBuilder();
		// A null name adds nothing, and the length check below keeps the line from starting with
		// ", ". With no name, admin1 "Bavaria" and country "Germany", the result is "Bavaria,
		// Germany".
		if (place.getName() != null) {
			sb.append(place.getName());
		}
		String[] parts = { place.getAdmin1Name(), place.getCountryName() };
		for (String part : parts) {
			// a city that is its own region (e.g. a city-state) is not repeated
			if (!TextUtils.isEmpty(part) && !part.equals(place.getName())) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	static class ViewHolder {
		TextView cityName;
	}
}
