/*
 * Carries three String values, hp_id, hp_image and hp_title, through plain getters and setters
 * with no validation; all three start as null.
 */
package com.belberix.shnews.home.bean;

public class HomePic {
	private String hp_id;
	private String hp_image;
	private String hp_title;
	public String getHp_id() {
		return hp_id;
	}
	public void setHp_id(String hp_id) {
		this.hp_id = hp_id;
	}
	public String getHp_image() {
		return hp_image;
	}
	public void setHp_image(String hp_image) {
		this.hp_image = hp_image;
	}
	public String getHp_title() {
		return hp_title;
	}
	public void setHp_title(String hp_title) {
		this.hp_title = hp_title;
	}
	
}
