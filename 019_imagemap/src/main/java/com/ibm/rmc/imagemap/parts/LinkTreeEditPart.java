/*
 * Tree node for a link element. It shows the link's title as the node text, refreshes it on P_TEXT
 * events and installs the same component policy as the graphical part.
 */
package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.policies.ImageComponentEditPolicy;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPolicy;

public class LinkTreeEditPart extends TreeEditPartWithListener {

	protected void refreshVisuals() {
		LinkElement linkElement = (LinkElement) getModel();
		setWidgetText(linkElement.getText());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Other property events leave the node text unchanged.
		if (prop.equals(LinkElement.P_TEXT))
			refreshVisuals();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE,new ImageComponentEditPolicy());
	}
}
