/*
 * Builds Comment beans from JSON objects, either one at a time with fromJson or a whole array with
 * listFromJson, which keeps the array's order. Missing numeric keys read as 0 and missing text
 * keys read as an empty string.
 */
package com.telvitia.creativelocker.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
	private int id;
	private String content;
	private boolean anonymous;
	private int userId;
	private String nickName;
	private int digg;
	private String headPic;
	
	public static Comment fromJson(JSONObject json) throws JSONException {
		Comment comment = new Comment();
		comment.setId(json.optInt("id"));
		comment.setContent(json.optString("content"));
		comment.setDigg(json.optInt("digg"));
		comment.setUserId(json.optInt("user_id"));
		comment.setNickName(json.optString("nick_name"));
		comment.setHeadPic(json.optString("head_pic"));
		// is_anony defaults to true, so a comment object that lacks the key is marked anonymous
		// even though user_id and nick_name are still filled in.
		comment.setAnonymous(json.optBoolean("is_anony", true));
		return comment;
	}

	/**
	 * An empty array gives an empty list. Any element that is not a JSON object makes
	 * getJSONObject throw, which aborts the whole list rather than skipping that element.
	 */
	public static ArrayList<Comment> listFromJson(JSONArray json) throws JSONException {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		for (int i = 0; i < json.length(); i++) {
			comments.add(Comment.fromJson(json.getJSONObject(i)));
		}
		return comments;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getDigg() {
		return digg;
	}

	public void setDigg(int digg) {
		this.digg = digg;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
