/*
 * Listener callback that receives a MapSaveEvent carrying the saved map's HTML info.
 */
package com.ibm.rmc.imagemap.listener;

import java.util.EventListener;

public interface IMapSaveListener extends EventListener {
	
	public void mapSave(MapSaveEvent mse);

}
