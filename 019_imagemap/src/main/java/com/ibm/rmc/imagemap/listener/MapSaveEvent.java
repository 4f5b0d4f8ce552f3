/*
 * Mutable holder that passes one MapHTMLInfo to IMapSaveListener.mapSave; the no-argument
 * constructor leaves it null until setMapHTMLInfo is called.
 */
package com.ibm.rmc.imagemap.listener;

import com.ibm.rmc.imagemap.helper.MapHTMLInfo;

public class MapSaveEvent {
	
	private MapHTMLInfo mapHTMLInfo;

	public MapSaveEvent(MapHTMLInfo mapHTMLInfo) {
		super();
		this.mapHTMLInfo = mapHTMLInfo;
	}

	public MapSaveEvent(){
		
	}
	
	public MapHTMLInfo getMapHTMLInfo() {
		return mapHTMLInfo;
	}

	public void setMapHTMLInfo(MapHTMLInfo mapHTMLInfo) {
		this.mapHTMLInfo = mapHTMLInfo;
	}

	
	
}
