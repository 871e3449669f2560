/*
 * Bean for one news row, filled by JsonTools.convert2NewsTitle and read by the list adapters and
 * by NotificateService. Text fields the server omits arrive as empty strings and numeric ones as
 * 0, because the parser uses optString and optInt.
 */
package com.belberix.shnews.home.bean;

import java.util.List;

/**
 * One news row of a list. The counts and Isfocus are ints; Imagelist holds Image.
 */
public class NewsTitle {
	/**
	 * Also serves as the Notice id, and its hashCode is the notification id.
	 */
	private String newsID;
	private String newsTitle;
	private String resume;
	private String content;
	private String createdtime;
	private String mainPic;
	/**
	 * Picture URLs are built as basePath + imageName with nothing in between, so any separator
	 * must already be part of one of the two.
	 */
	private String basePath;
	/**
	 * Picture count sent by the server; the adapters read imagelist.get(0) only when this is above
	 * 0.
	 */
	private int imageNum;
	/**
	 * Never null when built by JsonTools, because a missing Imagelist gives an empty list.
	 */
	private List<Image> imagelist;
	private int isfocus;
	private int commentNum;
	private int visitNum;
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
	public String getResume() {
		return resume;
	}
	public void setResume(String resume) {
		this.resume = resume;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatedtime() {
		return createdtime;
	}
	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}
	public String getMainPic() {
		return mainPic;
	}
	public void setMainPic(String mainPic) {
		this.mainPic = mainPic;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	public int getImageNum() {
		return imageNum;
	}
	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}
	public List<Image> getImagelist() {
		return imagelist;
	}
	public void setImagelist(List<Image> imagelist) {
		this.imagelist = imagelist;
	}
	public int getIsfocus() {
		return isfocus;
	}
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}
}
