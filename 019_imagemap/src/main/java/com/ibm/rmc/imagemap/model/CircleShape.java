/*
 * Circular link area whose default title comes from ImageMapMessages.circleMapName and whose
 * bounds are forced square.
 */
package com.ibm.rmc.imagemap.model;

import com.ibm.rmc.imagemap.ImageMapMessages;

import org.eclipse.draw2d.geometry.Rectangle;

public class CircleShape extends LinkElement {

	public CircleShape(){
		setText(ImageMapMessages.circleMapName);
	}

	// Keeps the bounds square so the figure stays a circle
	public void setConstraint(Rectangle constraint) {
		
		if(constraint != null)
		{
			// Takes the smaller side as the diameter, so a 40x25 request becomes 25x25 at the same
			// x,y. A null constraint is ignored and the old bounds stay.
			int diameter = Math.min(constraint.height, constraint.width);
			Rectangle rect = new Rectangle(constraint.x, constraint.y, diameter, diameter);
			super.setConstraint(rect);
		}

	}

}
