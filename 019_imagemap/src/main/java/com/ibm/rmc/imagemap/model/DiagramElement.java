/*
 * Model for the background image of the map. It holds the link elements as children, the image
 * bounds, the path, optional height and width strings, and the usemap name. Adding or removing a
 * child fires P_CHILDREN, and setConstraint and setUsemap fire their own events, so edit parts
 * listening on the model can refresh. The height, width, path and image code setters fire nothing.
 * Only usemap is exposed to the property sheet.
 */
package com.ibm.rmc.imagemap.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class DiagramElement extends ModelElement {
	public final static String P_CHILDREN = "_children";
	public final static String P_USEMAP = "_usemap";
	public final static String P_CONSTRAINT = "_constraint";
	private List children = new ArrayList();
	private Rectangle constraint;
	private String height = "";
	private String width = "";
	private String imageCode = "";
	
	public void addChild(Object child) {
		children.add(child);
		// Old and new values are both null, so listeners can't learn what changed from the event
		// and must reread getChildren.
		firePropertyChange(P_CHILDREN, null, null);
	}

	public List getChildren() {
		// Returns the live list, so edits made directly through it fire no event.
		return children;
	}

	public void removeChild(Object child) {
		// Removes the first equal element; removing an absent child still fires P_CHILDREN.
		children.remove(child);
		firePropertyChange(P_CHILDREN, null, null);
	}

	private String usemap = "";
	private String imagePath = "";

	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = { new TextPropertyDescriptor(
				P_USEMAP, "usemap") };
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		// Any id other than P_USEMAP yields null; a null id throws NullPointerException.
		if (id.equals(P_USEMAP))
			return usemap;
		return null;
	}

	public boolean isPropertySet(Object id) {
		if (id.equals(P_USEMAP))
			return true;
		return false;
	}

	public void setPropertyValue(Object id, Object value) {
		if (id.equals(P_USEMAP)) {
			// Casts to String, so a non-string value throws ClassCastException.
			setUsemap((String) value);
		}
	}

	public Rectangle getConstraint() {
		return constraint;
	}


	public void setConstraint(Rectangle constraint) {
		this.constraint = constraint;
		firePropertyChange(P_CONSTRAINT, null, constraint);
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		// Kept as text; DiagramEditPart parses it with Integer.parseInt when both height and width
		// are non-empty.
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getUsemap() {
		return usemap;
	}

	public void setUsemap(String usemap) {
		this.usemap = usemap;
		firePropertyChange(P_USEMAP, null, usemap);
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String path) {
		this.imagePath = path;
	}
	
	public String getImageCode() {
		return imageCode;
	}

	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}

}
