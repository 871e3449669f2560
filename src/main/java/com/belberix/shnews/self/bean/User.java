/*
 * Plain holder for a user's id, name, telephone and image URL, filled through setters; no field is
 * checked, and each starts null until it is set.
 */
package com.belberix.shnews.self.bean;

/**
 * The logged-in user, as User/Login answers it.
 */
public class User {
	private String userID;
	private String userName;
	private String userTel;
	private String userImg;
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
}
