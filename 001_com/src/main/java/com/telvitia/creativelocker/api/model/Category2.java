/*
 * Builds a butterfly from a server JSON object through fromJson, the only code here that sets its
 * id, link and share fields. Its time and order start at 0 and -1 and are set later only through
 * their setters.
 */
package com.telvitia.creativelocker.api.model;

import org.json.JSONObject;

/**
 * A caught butterfly (res/butterfly/catchBfly): what it links to and shares, and on the lock
 * screen when it was caught (time) and which butterfly image shows it (order, -1 until chosen).
 * A "null butterfly" is a catch that found nothing to open.
 */
public class Category2 {

	private int id;
	private int butterflyCtgId;
	private String selfSuperLink;
	private String shareText;
	private String shareUrl;
	private boolean nullbfly;
	private long time;
	private int order = -1;

	public static Category2 fromJson(JSONObject json) {
		Category2 butterfly = new Category2();
		butterfly.id = json.optInt("id");
		butterfly.butterflyCtgId = json.optInt("butterflyCtgId");
		butterfly.selfSuperLink = json.optString("selfSuperLink", null);
		// Unlike the other text fields, a missing share text falls back to an empty string, so
		// getShareText gives no null for a butterfly built here.
		butterfly.shareText = json.optString("shareText", "");
		butterfly.shareUrl = json.optString("shareUrl", null);
		// The id is read first because the default depends on it. Without a nullbfly key, {"id":0}
		// reads as a null butterfly and {"id":7} does not, while {"id":0,"nullbfly":false} keeps
		// false.
		butterfly.nullbfly = json.optBoolean("nullbfly", butterfly.id == 0);
		return butterfly;
	}

	public int getId() {
		return id;
	}

	public int getButterflyCtgId() {
		return butterflyCtgId;
	}

	public String getSelfSuperLink() {
		return selfSuperLink;
	}

	public String getShareText() {
		return shareText;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public boolean isNullbfly() {
		return nullbfly;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
