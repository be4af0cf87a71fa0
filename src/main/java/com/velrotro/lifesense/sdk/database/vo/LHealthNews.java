/*
 * Holds one news row as getter and setter pairs with no logic. The strings start as "" and the
 * ints start at 0, so a new instance reads as newsType 0 and isLoaded 0.
 */
package com.velrotro.lifesense.sdk.database.vo;

/**
 * Row of the LHealthNews table: a news article for a newsType (0 weight, 1 blood pressure, 2 activity); isLoaded is 1 once its page has been opened.
 */
public class LHealthNews {

	private String id = "";
	private String newsTitle = "";
	private String newsUrl = "";
	private String updateTime = "";
	/**
	 * newsType and isLoaded are stored without validation, so a value outside the listed codes is
	 * kept and returned unchanged.
	 */
	private int newsType;
	private int isLoaded;
	private int deleted;

	public LHealthNews() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public int getIsLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(int isLoaded) {
		this.isLoaded = isLoaded;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
