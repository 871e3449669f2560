package com.belberix.shnews.home.bean;

/**
 * One whole article, as News/Item answers it: a news row with its author.
 */
public class NewsContent extends NewsTitle {
	private String author;
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
}
