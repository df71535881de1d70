/*
 * Reads a place-search JSON response into a PlaceResult holding paging numbers and one Place per
 * array entry. Lookups go through getString and getInt, which log and fall back to null or 0 when
 * a key is missing or has the wrong type.
 */
package com.telvitia.creativelocker.weather;

import com.telvitia.creativelocker.weather.model.Place;
import com.telvitia.creativelocker.weather.model.PlaceResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YahooJsonParser {

	public static PlaceResult parserPlaceResult(String json){
		
		PlaceResult result = new PlaceResult();
		JSONObject root;
		// A missing places object or place array makes the getter throw; the catch below then
		// returns whatever was filled so far, possibly an empty result.
		try {
			root = new JSONObject(json);
			JSONObject placesReuslt = root.getJSONObject("places");
			if (placesReuslt != null){
				result.setStart(getInt(placesReuslt, "start"));
				result.setCount(getInt(placesReuslt, "count"));
				result.setTotal(getInt(placesReuslt, "total"));
				JSONArray placeArry = placesReuslt.getJSONArray("place");
				if (placeArry != null){
					for (int i = 0; i < placeArry.length();i++){
						JSONObject placeObj =  placeArry.getJSONObject(i);
						Place place = new Place();
						place.setWoeid(getInt(placeObj, "woeid"));
						JSONObject ptObj = placeObj.getJSONObject("placeTypeName attrs");
						if (ptObj != null){
							place.setPlaceType(getInt(ptObj, "code"));
						}
						place.setName(getString(placeObj, "name"));
						place.setLang(getString(placeObj, "lang"));
						// Country and admin1 details are optional: a failure here is logged and
						// the place is still added with the fields read before it.
						try{
							place.setCountryName(getString(placeObj, "country"));
							JSONObject counObj = placeObj.getJSONObject("country attrs");
							if (counObj != null){
								place.setCountryWoeid(getInt(counObj, "woeid"));
							}
							place.setAdmin1Name(getString(placeObj, "admin1"));
							JSONObject admin1Obj = placeObj.getJSONObject("admin1 attrs");
							if (admin1Obj != null){
								// The admin1 woeid is written to admin1Woeid.
								place.setAdmin1Woeid(getInt(admin1Obj, "woeid"));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						result.addPlaces(place);
					}
				}
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}
		
	}
	
	public static String getString(JSONObject obj,String key){
		String value = null;
		try {
			value = obj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Returns 0 both for a missing key and for a real 0 value, so callers cannot tell them apart.
	 */
	public static int getInt(JSONObject obj,String key){
		int value = 0;
		try {
			value = obj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
}
