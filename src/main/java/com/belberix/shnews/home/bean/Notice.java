/*
 * Bean for a pushed notice. NotificateService sets both id and newsId from the news ID, the title
 * from the news title, the content from its resume and pushTime from its creation time.
 */
package com.belberix.shnews.home.bean;

/**
 * A pushed news notice, stored once in tb_notice.
 */
public class Notice {
	private String id;
	private String title;
	private String newsId;
	private String content;
	private String pushTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPushTime() {
		return pushTime;
	}
	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
