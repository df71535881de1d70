/*
 * Turns a JSON array of article objects into Article beans. Each article is stamped with a publish
 * time that the caller supplies rather than one read from the item. listFromJson walks the array
 * in order and hands each element to fromJson, which reads fields with opt lookups, so absent keys
 * give 0 or an empty string instead of throwing. The rest of the class is getters and setters.
 */
package com.telvitia.creativelocker.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Article {
	
	private int contentId;
	private String title;
	private String coverImg;
	private long timestamp;
	private String link;
	private long publishTime;
	private int diggCount;
	private int commentCount;
	private String tags;
	
	/**
	 * Keeps the array's order, and an empty array yields an empty list. getJSONObject throws
	 * JSONException for any element that is not an object, so one bad element fails the whole
	 * call.
	 */
	public static ArrayList<Article> listFromJson(JSONArray json, long publishTime) throws JSONException {
		ArrayList<Article> articles = new ArrayList<Article>();
		for (int i = 0; i < json.length(); i++) {
			Article ap = Article.fromJson(json.getJSONObject(i), publishTime);
			articles.add(ap);
		}
		return articles;
	}
	
	private static Article fromJson(JSONObject json, long publishTime) throws JSONException {
		Article article = new Article();
		// The time comes from the argument, not the JSON, so every article built in one
		// listFromJson call shares the same publishTime.
		article.setPublishTime(publishTime);
		// optInt and optString fall back to 0 and an empty string when a key is missing.
		article.setContentId(json.optInt("content_id"));
		article.setLink(json.optString("self_super_link"));
		article.setCommentCount(json.optInt("comment_count"));
		article.setDiggCount(json.optInt("digg_count"));
		article.setTitle(json.optString("title"));
		article.setCoverImg(json.optString("cover_img"));
		article.setTags(json.optString("tags"));
		return article;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getDiggCount() {
		return diggCount;
	}

	public void setDiggCount(int diggCount) {
		this.diggCount = diggCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
