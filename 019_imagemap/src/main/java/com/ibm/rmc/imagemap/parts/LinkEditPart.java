/*
 * Edit part for one link area on the image. createFigure picks the figure by model class: an
 * orange EllipseLabel for circles, a bordered Label for rectangles, a Polygon for polygon shapes,
 * and null otherwise. Constraint events reposition the figure in the parent layout and text events
 * update label captions. Direct-edit requests open an in-place text editor through
 * LinkDirectEditManager, created on first use and reused.
 */
package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.figure.EllipseLabel;
import com.ibm.rmc.imagemap.model.CircleShape;
import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.model.PolygonShape;
import com.ibm.rmc.imagemap.model.RectangleShape;
import com.ibm.rmc.imagemap.policies.ImageComponentEditPolicy;
import com.ibm.rmc.imagemap.policies.LinkDirectEditPolicy;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Polygon;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.viewers.TextCellEditor;

public class LinkEditPart extends EditPartWithListener {

	
	
	private LinkDirectEditManager directManager = null;
	
	protected IFigure createFigure() {

		LinkElement linkModel = (LinkElement)getModel();
				
		if(linkModel instanceof CircleShape)
		{
			EllipseLabel circle = new EllipseLabel();
			circle.setText(linkModel.getText());
			circle.setBorder(new MarginBorder(10));
			circle.setBackgroundColor(ColorConstants.orange);
			
			return circle;
		}
		else if(linkModel instanceof RectangleShape)
		{
			Label rectangle = new Label();
			rectangle.setText(linkModel.getText());
			rectangle.setBorder(new CompoundBorder(new LineBorder(),new MarginBorder(3)));
			rectangle.setBackgroundColor(ColorConstants.orange);
			// Not opaque, so the orange background is not filled and the image shows through
			// inside the border.
			rectangle.setOpaque(false);
			
			return rectangle;
		}
		else if(linkModel instanceof PolygonShape)
		{
			Polygon polygon = new Polygon();
			// A PolygonShape made with the no-argument constructor hands a null point list here.
			PointList points = ((PolygonShape) this.getModel()).getPointList();
			polygon.setPoints(points);
			return polygon;
		}
		
		// A plain LinkElement, or any other subclass, gets no figure.
		return null;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE,new ImageComponentEditPolicy());
	    installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new LinkDirectEditPolicy());
	}
	

	protected void refreshVisuals() {
		super.refreshVisuals();
		
		Rectangle rectangle = ((LinkElement) getModel()).getConstraint();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this,getFigure(), rectangle);
	}

	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();
		if (property.equals(LinkElement.P_CONSTRAINT)) {
			refreshVisuals();
		} else if(property.equals(LinkElement.P_TEXT))
		{
			IFigure fig = getFigure();
			// Figures that are not Labels ignore title changes.
			if(fig instanceof Label)
			{
				Label label = (Label) fig;
				label.setText((String)event.getNewValue());
			}
		}
	}
	
	 
	public void performRequest(Request req) {
	     if(req.getType().equals(RequestConstants.REQ_DIRECT_EDIT)){
	         performDirectEdit();
	         return;
	     }
	     super.performRequest(req);
	} 
	  
	private void performDirectEdit() {
		// Created lazily because its locator needs the figure; later requests reuse the same
		// manager.
		if(directManager == null)
		{
			directManager = new LinkDirectEditManager(this,TextCellEditor.class,new LinkCellEditorLocator(getFigure()));
		}
		
	     directManager.show();
    }

	public boolean containsPoint(Point pt){
		
		IFigure fig = getFigure();
		
		// Delegates to the figure's own hit test, so the point must be in the figure's coordinate
		// system.
		return fig.containsPoint(pt);
	}
	
}
