package com.ibm.rmc.imagemap.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the image map model: a property source for the property sheet that tells its listeners
 * (the edit parts) of every change.
 */
public abstract class ModelElement implements IPropertySource, Serializable {

	private static final long serialVersionUID = 1L;

	private transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		listeners.firePropertyChange(propertyName, oldValue, newValue);
	}

	public Object getEditableValue() {
		return this;
	}

	/**
	 * No property has a default value to go back to.
	 */
	public void resetPropertyValue(Object id) {
	}
}
