/*
 * Turns a JSON place-search reply into a PlaceResult: paging numbers come from the "places"
 * object, then one Place is built from each entry of its "place" array. Parse failures are printed
 * and swallowed, so the caller gets a PlaceResult that may be empty or partly filled. The two
 * field helpers turn a missing field into 0 or null.
 */
package com.telvitia.creativelocker.weather;

import com.telvitia.creativelocker.weather.model.Place;
import com.telvitia.creativelocker.weather.model.PlaceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceJsonParser {
	public static PlaceResult parsePlaceResult(String json) {
		PlaceResult pr = new PlaceResult();
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			// If the text is not JSON or "places" is absent, a JSONException jumps to the outer
			// catch and an empty PlaceResult is returned.
			JSONObject place = jsonObject.getJSONObject("places");
			if (place != null) {
				pr.setStart(getIntField(place, "start"));
				pr.setCount(getIntField(place, "count"));
				pr.setTotal(getIntField(place, "total"));
				JSONArray items = place.getJSONArray("place");
				if (items != null) {
					for(int i=0; i < items.length(); i++) {
						JSONObject placeItem = items.getJSONObject(i);
						Place p = new Place();
						p.setWoeid(getIntField(placeItem, "woeid"));
						
						// A missing "placeTypeName attrs" throws outside the inner try, which ends
						// the whole loop at the outer catch; places added before it stay in the
						// result.
						JSONObject placeType = placeItem.getJSONObject("placeTypeName attrs");
						if (placeType != null) {
							p.setPlaceType(getIntField(placeType, "code"));
						}
						
						p.setName(getStringField(placeItem, "name"));
						p.setLang(getStringField(placeItem, "lang"));
						
						// Country and admin1 data are optional: a failure here skips the rest of
						// this block, but the place is still added below.
						try {
							p.setCountryName(getStringField(placeItem, "country"));
							JSONObject country = placeItem.getJSONObject("country attrs");
							if (country != null) {
								p.setCountryWoeid(getIntField(country, "woeid"));
							}
							p.setAdmin1Name(getStringField(placeItem, "admin1"));
							JSONObject admin1 = placeItem.getJSONObject("admin1 attrs");
							if (admin1 != null) {
								p.setAdmin1Woeid(getIntField(admin1, "woeid"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						pr.addPlaces(p);
					}
					
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return pr;
	}
	
	public static String getStringField(JSONObject jsonObject, String fieldName) {
		String ret = null;
		try {
			ret = jsonObject.getString(fieldName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns 0 when the field is missing or not numeric, so a real zero cannot be told apart from
	 * a failure.
	 */
	public static int getIntField(JSONObject jsonObject, String fieldName) {
		int ret = 0;
		try {
			ret = jsonObject.getInt(fieldName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
