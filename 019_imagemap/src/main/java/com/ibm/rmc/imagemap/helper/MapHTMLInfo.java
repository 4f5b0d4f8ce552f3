/*
 * Mutable holder of an image URL and a map URL; either may be null.
 */
package com.ibm.rmc.imagemap.helper;

public class MapHTMLInfo {

	private String imageURL;

	private String mapURL;

	public MapHTMLInfo(String imageURL, String mapURL) {
		this.imageURL = imageURL;
		this.mapURL = mapURL;
	}

	public MapHTMLInfo() {
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getMapURL() {
		return mapURL;
	}

	public void setMapURL(String mapURL) {
		this.mapURL = mapURL;
	}

	/**
	 * Concatenates the non-null URLs with no separator, giving "" when both are null.
	 */
	public String toString() {
		String result = "";
		if (imageURL != null)
			result += imageURL;
		if (mapURL != null)
			result += mapURL;
		return result;
	}
}
