/*
 * Base model for one clickable area of the map, holding a title text, link URL, alt text, guid and
 * a bounds rectangle. Each setter stores the value and fires a property event named by its P_
 * constant, which edit parts use to refresh the figure or tree label. The four text properties are
 * offered to the property sheet, and getPropertyValue, setPropertyValue and isPropertySet dispatch
 * on the same ids.
 */
package com.ibm.rmc.imagemap.model;

import com.ibm.rmc.imagemap.ImageMapMessages;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class LinkElement extends ModelElement {

	private static final long serialVersionUID = -7939550026220370948L;
	
	private String text;
	private String link;
	private String alt;
	
	private String guid;

	/**
	 * Fields are assigned directly, so construction fires no events; subclasses then call setText
	 * to replace the default title.
	 */
	public LinkElement(){
		text = ImageMapMessages.linkText;
		// Empty strings rather than null, so these getters return non-null values until a setter
		// stores null.
		link = "";
		alt = "";
		guid = "";
	}
	
	public String getText() {
		return text;
	}

	public void setText(String newText) {
		text = newText;
		firePropertyChange(P_TEXT, null, newText);
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
		firePropertyChange(P_LINK, null, link);
	}

	public Rectangle getConstraint() {
		return constraint;
	}
	
	
	public void setConstraint(Rectangle rect) {
		constraint = rect;
		firePropertyChange(P_CONSTRAINT, null, constraint);
	}

	private Rectangle constraint;

	/**
	 * Same string as DiagramElement.P_CONSTRAINT, so the event name alone does not tell a link
	 * move from a diagram resize.
	 */
	public final static String P_CONSTRAINT = "_constraint";
	public final static String P_TEXT = "_text";
	public final static String P_LINK = "_link";
	public final static String P_ALT = "_alt";
	
	public final static String P_GUID = "_guid";

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// One descriptor per text property; the constraint is not offered for editing.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[4];
		descriptors[0] = new TextPropertyDescriptor(P_TEXT,"Title");
		descriptors[1] = new TextPropertyDescriptor(P_ALT,"Alt");
		descriptors[2] = new TextPropertyDescriptor(P_GUID,"Guid");
		descriptors[3] = new TextPropertyDescriptor(P_LINK,"Link URL");
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		if (id.equals(P_TEXT))
			return text;
		else if (id.equals(P_LINK))
			return link;
		else if (id.equals(P_ALT))
			return alt;
		else if (id.equals(P_GUID))
			return guid;
		else
			return null;
	}

	/**
	 * Unknown ids are ignored; values are cast to String, and each branch goes through the setter
	 * so the change event fires.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (id.equals(P_TEXT))
			setText((String) value);
		else if (id.equals(P_LINK))
			setLink((String) value);
		else if (id.equals(P_ALT))
			setAlt((String) value);
		else if (id.equals(P_GUID))
			setGuid((String) value);
	}

	/**
	 * True for the four text ids and false otherwise, so every listed property counts as set.
	 */
	public boolean isPropertySet(Object id) {
		if (id.equals(P_TEXT))
			return true;
		else if (id.equals(P_LINK))
			return true;
		else if (id.equals(P_ALT))
			return true;
		else if (id.equals(P_GUID))
			return true;

		return false;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
		firePropertyChange(P_ALT, null, alt);
	}
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
		firePropertyChange(P_GUID, null, guid);
	}

}
