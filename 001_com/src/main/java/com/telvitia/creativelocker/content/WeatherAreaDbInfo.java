/*
 * Holds the weather area database's file name and schema version.
 */
package com.telvitia.creativelocker.content;

public interface WeatherAreaDbInfo
{

    public static final String DATABASE_NAME = "area_weather.db";
    public static final int DATABASE_VERSION = 2;
}
