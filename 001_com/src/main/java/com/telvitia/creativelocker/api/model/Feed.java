/*
 * Groups an article list and a news-group list, both created empty by the constructor, so the
 * getters return live lists rather than copies.
 */
package com.telvitia.creativelocker.api.model;

import java.util.ArrayList;

public class Feed {
	private ArrayList<Article> articles;
	private ArrayList<NewsGroup> groups;
	
	public Feed() {
		articles = new ArrayList<Article>();
		groups = new ArrayList<NewsGroup>();
	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	public void setArticles(ArrayList<Article> articles) {
		this.articles = articles;
	}

	public ArrayList<NewsGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<NewsGroup> groups) {
		this.groups = groups;
	}
	
	/**
	 * Empties the current lists in place, so any list a caller obtained from a getter or passed to
	 * a setter is emptied too.
	 */
	public void clear() {
		groups.clear();
		articles.clear();
	}
}
