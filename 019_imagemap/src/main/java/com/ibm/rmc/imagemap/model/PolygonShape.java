/*
 * Link area described by a list of points instead of a rectangle. The point constructor also sets
 * the polygon title; the no-argument one keeps the default link text and a null point list.
 */
package com.ibm.rmc.imagemap.model;

import com.ibm.rmc.imagemap.ImageMapMessages;

import org.eclipse.draw2d.geometry.PointList;

public class PolygonShape extends LinkElement {

	private PointList pointList;

	/**
	 * Create by default constructor.
	 */
	public PolygonShape() {
	}
	
	
	public PolygonShape(PointList pointList) {
	
		setText(ImageMapMessages.polygonMapName);
		
		this.pointList = pointList;
	}

	public PointList getPointList() {
		return pointList;
	}

	public void setPointList(PointList pointList) {
		// Fires no event, so a figure built from the old points is not redrawn.
		this.pointList = pointList;
	}
	
}
