/*
 * Turns a weather RSS XML stream into a WeatherInfo by walking pull-parser events and copying text
 * or attributes from the tags it knows, ignoring all others. It returns null when the stream is
 * null or when parsing or reading fails, and closes any stream it was given.
 */
package com.telvitia.creativelocker.weather;

import android.util.Xml;

import com.telvitia.creativelocker.weather.model.Forecast;
import com.telvitia.creativelocker.weather.model.WeatherInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 天气XML数据解析
 */
public class WeatherXMLParser {

	public static WeatherInfo parserWeather(InputStream xmlStream) {
		WeatherInfo weather = new WeatherInfo();
		XmlPullParser xmlParser = Xml.newPullParser();
		if (xmlStream != null) {
			try {
				xmlParser.setInput(xmlStream, "utf-8");
				int evtType = xmlParser.getEventType();
				// Only START_TAG events are acted on; the loop ends at END_DOCUMENT.
				while (evtType != XmlPullParser.END_DOCUMENT) {
					switch (evtType) {
					case XmlPullParser.START_TAG:
						String tag = xmlParser.getName();
						if (tag.equalsIgnoreCase("lastBuildDate")) {
							// nextText consumes up to the matching end tag, so the next() below
							// resumes after this element.
							weather.setLastBuildDate(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("location")) {
							weather.setCity(xmlParser.getAttributeValue(null, "city"));
						} else if (tag.equalsIgnoreCase("units")) {
							weather.setTemperatureUnit(xmlParser.getAttributeValue(null, "temperature"));
						} else if (tag.equalsIgnoreCase("pubDate")){
							weather.setPubDate(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("condition")) {
							weather.setText(xmlParser.getAttributeValue(null, "text"));
							weather.setTemp(Integer.valueOf(xmlParser.getAttributeValue(null, "temp")));
							weather.setCode(Integer.valueOf(xmlParser.getAttributeValue(null, "code")));
							weather.setDate(xmlParser.getAttributeValue(null, "date"));
						} else if (tag.equalsIgnoreCase("forecast")) {
							// Each forecast tag adds one Forecast in document order, so the feed's
							// first forecast lands at index 0.
							Forecast forecast = new Forecast();
							forecast.setDay(xmlParser.getAttributeValue(null, "day"));
							forecast.setDate(xmlParser.getAttributeValue(null, "date"));
							forecast.setLow(Integer.valueOf(xmlParser.getAttributeValue(null, "low")));
							forecast.setHigh(Integer.valueOf(xmlParser.getAttributeValue(null, "high")));
							forecast.setCode(Integer.valueOf(xmlParser.getAttributeValue(null, "code")));
							forecast.setText(xmlParser.getAttributeValue(null, "text"));
							weather.addForecast(forecast);
						}
						break;
					default:
						break;
					}
					evtType = xmlParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// A failure discards the partly filled object instead of returning incomplete
				// data.
				weather = null;
			} catch (IOException e) {
				weather = null;
				e.printStackTrace();
			} finally {
				if (xmlStream != null) {
					try {
						xmlStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			weather = null;
		}
		return weather;
	}
}
