package com.belberix.shnews.home.bean;

import java.util.List;

/**
 * One whole article, as News/Item answers it.
 */
public class NewsContent {
	private String newsID;
	private String newsTitle;
	private String createdtime;
	private String author;
	private String content;
	private int visitNum;
	private String basePath;
	private List<Image> imagelist;
	public String getNewsID() {
		return newsID;
	}
	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getCreatedtime() {
		return createdtime;
	}
	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	public List<Image> getImagelist() {
		return imagelist;
	}
	public void setImagelist(List<Image> imagelist) {
		this.imagelist = imagelist;
	}
}
