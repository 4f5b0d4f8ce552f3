/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.common.preferences.IPreferenceStoreWrapper;
import org.eclipse.epf.common.preferences.IPropertyChangeEventWrapper;
import org.eclipse.epf.common.preferences.IPropertyChangeListenerWrapper;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/** An IPreferenceStoreWrapper over a JFace preference store. */
public class PreferenceStoreWrapper implements IPreferenceStoreWrapper {

	private final IPreferenceStore store;

	private final Map<IPropertyChangeListenerWrapper, IPropertyChangeListener> listeners = new HashMap<IPropertyChangeListenerWrapper, IPropertyChangeListener>();

	public PreferenceStoreWrapper(IPreferenceStore store) {
		this.store = store;
	}

	public IPreferenceStore getStore() {
		return store;
	}

	public synchronized void addPropertyChangeListener(final IPropertyChangeListenerWrapper listener) {
		IPropertyChangeListener l = new IPropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent event) {
				listener.propertyChange(new IPropertyChangeEventWrapper() {
					public String getProperty() {
						return event.getProperty();
					}

					public Object getOldValue() {
						return event.getOldValue();
					}

					public Object getNewValue() {
						return event.getNewValue();
					}
				});
			}
		};
		listeners.put(listener, l);
		store.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(IPropertyChangeListenerWrapper listener) {
		IPropertyChangeListener l = listeners.remove(listener);
		if (l != null) {
			store.removePropertyChangeListener(l);
		}
	}

	public boolean contains(String name) {
		return store.contains(name);
	}

	public boolean getBoolean(String name) {
		return store.getBoolean(name);
	}

	public int getInt(String name) {
		return store.getInt(name);
	}

	public long getLong(String name) {
		return store.getLong(name);
	}

	public String getString(String name) {
		return store.getString(name);
	}

	public boolean getDefaultBoolean(String name) {
		return store.getDefaultBoolean(name);
	}

	public int getDefaultInt(String name) {
		return store.getDefaultInt(name);
	}

	public String getDefaultString(String name) {
		return store.getDefaultString(name);
	}

	public boolean isDefault(String name) {
		return store.isDefault(name);
	}

	public void setDefault(String name, boolean value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, int value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, long value) {
		store.setDefault(name, value);
	}

	public void setDefault(String name, String value) {
		store.setDefault(name, value);
	}

	public void setToDefault(String name) {
		store.setToDefault(name);
	}

	public void setValue(String name, boolean value) {
		store.setValue(name, value);
	}

	public void setValue(String name, int value) {
		store.setValue(name, value);
	}

	public void setValue(String name, long value) {
		store.setValue(name, value);
	}

	public void setValue(String name, String value) {
		store.setValue(name, value);
	}
}
