package com.belberix.shnews.home.bean;

/**
 * One picture of a news item: its file name, appended to the news' base path.
 */
public class Image {
	private String imageName;
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
