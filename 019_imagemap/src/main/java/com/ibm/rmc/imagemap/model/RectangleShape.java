/*
 * Rectangular link area; it only replaces the default title with
 * ImageMapMessages.rectangleMapName.
 */
package com.ibm.rmc.imagemap.model;

import com.ibm.rmc.imagemap.ImageMapMessages;

public class RectangleShape extends LinkElement {
	
	public RectangleShape(){
		setText(ImageMapMessages.rectangleMapName);
	}

}
