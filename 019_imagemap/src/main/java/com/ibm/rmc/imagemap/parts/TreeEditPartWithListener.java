package com.ibm.rmc.imagemap.parts;

import com.ibm.rmc.imagemap.model.ModelElement;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Outline tree edit part that listens to its model while active, and gives the model to the
 * property sheet.
 */
public abstract class TreeEditPartWithListener extends AbstractTreeEditPart implements
		PropertyChangeListener {

	public void activate() {
		if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			((ModelElement) getModel()).removePropertyChangeListener(this);
			super.deactivate();
		}
	}

	public Object getAdapter(Class key) {
		if (key == IPropertySource.class)
			return getModel();
		return super.getAdapter(key);
	}
}
