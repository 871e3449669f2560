/*
 * Holds the two String values mapw and mapj, set through the two-argument constructor or the
 * setters; the no-argument constructor leaves both null.
 */
package com.belberix.shnews.home.bean;

public class MapBean {

	private String mapw;
	private String mapj;
	public String getMapw() {
		return mapw;
	}
	public void setMapw(String mapw) {
		this.mapw = mapw;
	}
	public String getMapj() {
		return mapj;
	}
	public void setMapj(String mapj) {
		this.mapj = mapj;
	}
	public MapBean(String mapw, String mapj) {
		super();
		this.mapw = mapw;
		this.mapj = mapj;
	}
	public MapBean() {
		super();
	}
	
}
