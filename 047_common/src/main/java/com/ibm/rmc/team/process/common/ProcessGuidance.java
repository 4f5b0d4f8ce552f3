/*
 * Value holder for one guidance entry: the path, content URL and method element GUID are fixed by
 * the constructor, while the item id is set separately and stays null until setItemId is called.
 */
package com.ibm.rmc.team.process.common;

public class ProcessGuidance {
	private String itemId;
	private String contentURL;
	private String methodElementGUID;
	private String xPath;
	
	public ProcessGuidance(String xPath, String contentURL, String methodElementGUID) {
		this.xPath = xPath;
		this.contentURL = contentURL;
		this.methodElementGUID = methodElementGUID;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public String getXPath() {
		return xPath;
	}

	public String getContentURL() {
		return contentURL;
	}
	public String getMethodElementGUID() {
		return methodElementGUID;
	}
	
}
