package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.DiagramElement;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * Root of the outline tree: one item for each area of the map.
 */
public class DiagramTreeEditPart extends TreeEditPartWithListener {

	protected void createEditPolicies() {
		// The diagram itself cannot be deleted.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}

	protected List getModelChildren() {
		return ((DiagramElement) getModel()).getChildren();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(DiagramElement.P_CHILDREN))
			refreshChildren();
	}
}
