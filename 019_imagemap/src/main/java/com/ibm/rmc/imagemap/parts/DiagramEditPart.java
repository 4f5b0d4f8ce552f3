/*
 * Edit part for the diagram: it draws the background image as an ImageFigure with an XY layout,
 * lists the model's link elements as children, and re-lays itself out when the model bounds
 * change. createFigure loads the image, scaling it when the model has both a height and a width.
 * It stores the result in the shared static diagramImage and writes the image bounds back to the
 * model as its constraint. getEditPartListByPoint collects the LinkEditPart children whose figures
 * contain a point.
 */
package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.policies.ImageXYLayoutEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Image;

public class DiagramEditPart extends EditPartWithListener {

	/**
	 * Static and shared by every instance; this blank 600x400 image is what gets drawn when the
	 * model has no image path and none was loaded before.
	 */
	public static Image diagramImage = new Image(null, 600, 400);

	protected IFigure createFigure() {

		DiagramElement diagram  =(DiagramElement) getModel();
		String imagePath = diagram.getImagePath();
		
		if (imagePath != null &&!imagePath.equals("")){

				// Scale the image when both dimensions are given
				if(!diagram.getHeight().equals("")&&!diagram.getWidth().equals("") ){
					
					// Both strings must hold integers; a non-numeric value throws
					// NumberFormatException here.
					int height = Integer.parseInt(diagram.getHeight());
					int width = Integer.parseInt(diagram.getWidth());
					Image originalImage = new Image(null, imagePath);
					// Scales to the exact width and height. For example, an 800x600 source with
					// height 300 and width 400 becomes 400x300 whatever the aspect ratio.
					Image scaledImage = new Image(null, originalImage.getImageData().scaledTo(width, height));
					// The unscaled image is no longer needed once its data has been copied into
					// the scaled one.
					originalImage.dispose();
					diagramImage = scaledImage;
				}else{
					diagramImage = new Image(null, imagePath);
				}
		}
		ImageFigure imgFigure = new ImageFigure(diagramImage);
		imgFigure.setAlignment(PositionConstants.NORTH_WEST);
		imgFigure.setLayoutManager(new XYLayout());
		imgFigure.setBorder(new MarginBorder(3));
		// Image bounds start at 0,0, so the model constraint becomes for example 0,0,600,400 for
		// the blank default; setting it fires P_CONSTRAINT.
		Rectangle rect = new Rectangle(diagramImage.getBounds());
		((DiagramElement) getModel()).setConstraint(rect);
				
		return imgFigure;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ImageXYLayoutEditPolicy());
	}

	protected List getModelChildren() {
		return ((DiagramElement) getModel()).getChildren();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Child list changes rebuild the child edit parts; constraint changes relocate this figure
		// in its parent.
		if (prop.equals(DiagramElement.P_CHILDREN)) {
			refreshChildren();
		}else if(prop.equals(DiagramElement.P_CONSTRAINT)){
			refreshVisuals();
		}
	}
	
	
	protected void refreshVisuals() {
		// The parent is cast to GraphicalEditPart to pass the model bounds as this figure's layout
		// constraint.
		Rectangle bounds = ((DiagramElement) getModel()).getConstraint();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),bounds);
	}

	public List getEditPartListByPoint(Point pt) {
		List returnedList = new ArrayList();
		List partList = getChildren();
		if (partList == null)
			return returnedList;

		// Only LinkEditPart children are tested; overlapping areas all match, so the list can hold
		// several parts or none.
		for (int i = 0; i < partList.size(); i++) {
			Object object = partList.get(i);
			if (object instanceof LinkEditPart) {
				if (((LinkEditPart) object).containsPoint(pt)) {
					returnedList.add(object);
				}
			}
		}

		return returnedList;
	}

}
