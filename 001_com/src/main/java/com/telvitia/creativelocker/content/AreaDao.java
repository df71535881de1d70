/*
 * Reads and clears the weather_area table of area_weather.db (schema version 2) through the
 * WeatherAreaDbHelper base, turning each row into an Area.
 */
package com.telvitia.creativelocker.content;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class AreaDao extends WeatherAreaDbHelper{
	public AreaDao(Context context) {
		super(context, "area_weather.db", null, 2);
	}
	
	public ArrayList<Area> queryChildAreas(Area parent) {
		Cursor cursor = null;
		// Default selects the top-level regions; it is replaced only for a parent with a positive
		// id, e.g. id 12 selects rows with pid=12.
		String sql = "select * from weather_area where pid=0 order by area_id";
		if(parent != null && parent.getAreaId() > 0) {
			sql = "select * from weather_area where pid=" + parent.getAreaId() + " order by area_id";
		}
		try {
			cursor = getReadableDatabase().rawQuery(sql, null);
			ArrayList<Area> areaList = new ArrayList<Area>();
			while(cursor.moveToNext()) {
				Area area = new Area();
				area.setAreaId(cursor.getInt(cursor.getColumnIndex("area_id")));
				area.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				area.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
				
				areaList.add(area);
			}
			
			
			return areaList;
		}finally {
			// Runs even when building the list throws; the returned Areas keep no reference to the
			// cursor.
			closeCursor(cursor);
		}
		
	}
	
	public void clearAll() {
		// Null where clause and args remove every row.
		this.getWritableDatabase().delete("weather_area", null, null);
	}
}
