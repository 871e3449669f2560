/*
 * Holds an application's settings as eleven plain String properties, each read and written through
 * a getter and setter with no checks or conversion. An instance can be built empty and filled
 * through the setters, or filled in one step through the eleven-argument constructor. Instances
 * share no state.
 */
package com.belberix.shnews.home.bean;

public class AppSetting {

	private String name;
	private String about;
	private String bigIcon;
	private String smallIcon;
	private String firstImage;
	private String backgroundImage;
	private String navigationTemplate;
	private String categoryTemplate;
	private String skin;
	private String mapAddress;
	private String version;
	/**
	 * Leaves every field null until its setter is called.
	 */
	public AppSetting() {
		super();
	}
	/**
	 * Every parameter is a String, so the compiler cannot catch two arguments passed in the wrong
	 * order. Callers must follow the declared order exactly, with name first and version last.
	 * Null values are stored as given.
	 */
	public AppSetting(String name, String about, String bigIcon,
			String smallIcon, String firstImage, String backgroundImage,
			String navigationTemplate, String categoryTemplate, String skin,
			String mapAddress, String version) {
		super();
		this.name = name;
		this.about = about;
		this.bigIcon = bigIcon;
		this.smallIcon = smallIcon;
		this.firstImage = firstImage;
		this.backgroundImage = backgroundImage;
		this.navigationTemplate = navigationTemplate;
		this.categoryTemplate = categoryTemplate;
		this.skin = skin;
		this.mapAddress = mapAddress;
		this.version = version;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getBigIcon() {
		return bigIcon;
	}
	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}
	public String getSmallIcon() {
		return smallIcon;
	}
	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}
	public String getFirstImage() {
		return firstImage;
	}
	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}
	public String getBackgroundImage() {
		return backgroundImage;
	}
	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	public String getNavigationTemplate() {
		return navigationTemplate;
	}
	public void setNavigationTemplate(String navigationTemplate) {
		this.navigationTemplate = navigationTemplate;
	}
	public String getCategoryTemplate() {
		return categoryTemplate;
	}
	public void setCategoryTemplate(String categoryTemplate) {
		this.categoryTemplate = categoryTemplate;
	}
	public String getSkin() {
		return skin;
	}
	public void setSkin(String skin) {
		this.skin = skin;
	}
	public String getMapAddress() {
		return mapAddress;
	}
	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
