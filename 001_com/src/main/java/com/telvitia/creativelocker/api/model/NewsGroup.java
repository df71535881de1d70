/*
 * Parses a JSON array of news groups into NewsGroup objects, where each group carries a
 * publishTime and a news array. listFromJson calls fromJson for each element, and fromJson passes
 * the group's publishTime down to Article.listFromJson, so every article inside a group gets the
 * group's time.
 */
package com.telvitia.creativelocker.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsGroup {
	private long publishTime;
	private ArrayList<Article> articles;
	private String label;
	
	public NewsGroup() {
		articles = new ArrayList<Article>();
	}

	public static ArrayList<NewsGroup> listFromJson(JSONArray json) throws JSONException {
		ArrayList<NewsGroup> group = new ArrayList<NewsGroup>();
		for (int i = 0; i < json.length(); i++) {
			group.add(NewsGroup.fromJson(json.getJSONObject(i)));
		}
		return group;
	}
	
	private static NewsGroup fromJson(JSONObject json) throws JSONException {
		NewsGroup group = new NewsGroup();
		// optLong yields 0 when publishTime is missing, and that 0 is then copied onto each of the
		// group's articles.
		group.setPublishTime(json.optLong("publishTime"));
		JSONArray jsonArticles = json.optJSONArray("news");
		// When news is absent or not an array, the group keeps the empty list made by the
		// constructor, so getArticles does not return null.
		if (jsonArticles != null)
			group.setArticles(Article.listFromJson(jsonArticles, group.getPublishTime()));
		return group;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	public void setArticles(ArrayList<Article> articles) {
		this.articles = articles;
	}
	
	
}
