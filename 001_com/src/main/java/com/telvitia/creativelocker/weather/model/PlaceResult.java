/*
 * Holds one page of place search results together with its paging numbers. start, count and total
 * are set separately from the list, so count is whatever the parser stored and is never checked
 * against places.size().
 */
package com.telvitia.creativelocker.weather.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a place search: where the page starts, how many places it holds, how many match in
 * all, and the places themselves in the order the service gave them.
 */
public class PlaceResult {

	private int start;
	private int count;
	private int total;
	private List<Place> places = new ArrayList<Place>();

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void addPlaces(Place place) {
		places.add(place);
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up in this result.
	 */
	public List<Place> getPlaces() {
		return places;
	}
}
