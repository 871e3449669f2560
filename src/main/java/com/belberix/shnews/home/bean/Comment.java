/*
 * Plain holder for one comment, filled by JsonTools.convert2ListComment. It keeps the comment and
 * news identifiers, the author's name and header image, the text and its time, plus three counters
 * and a liked flag.
 */
package com.belberix.shnews.home.bean;

/**
 * A comment row. The counts and Ispraise stay Strings, as CommentAdapter parses and shows them.
 */
public class Comment {
	/**
	 * Copied from CommentID; empty when the server omits it.
	 */
	private String commentID;
	private String newsId;
	private String userName;
	private String headerImg;
	private String commentContent;
	private String commentTime;
	/**
	 * Like count as text. The parser stores "0" when PraiseNum is absent, so a parse to a number
	 * does not meet an empty string.
	 */
	private String praiseNum;
	private String visitNum;
	/**
	 * Number of replies as text, defaulting to "0" like the other counters.
	 */
	private String commentNum;
	/**
	 * Whether the current user has liked this comment, as text; the parser stores "0" when
	 * Ispraise is missing.
	 */
	private String ispraise;
	public String getCommentID() {
		return commentID;
	}
	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeaderImg() {
		return headerImg;
	}
	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}
	public String getVisitNum() {
		return visitNum;
	}
	public void setVisitNum(String visitNum) {
		this.visitNum = visitNum;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getIspraise() {
		return ispraise;
	}
	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}
}
