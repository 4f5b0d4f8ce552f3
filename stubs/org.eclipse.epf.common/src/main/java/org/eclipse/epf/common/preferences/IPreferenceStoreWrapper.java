/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.preferences;

/**
 * A preference store as code without a UI dependency sees it (see
 * org.eclipse.epf.common.ui.PreferenceStoreWrapper for the one over a JFace store).
 */
public interface IPreferenceStoreWrapper {

	void addPropertyChangeListener(IPropertyChangeListenerWrapper listener);

	void removePropertyChangeListener(IPropertyChangeListenerWrapper listener);

	boolean contains(String name);

	boolean getBoolean(String name);

	int getInt(String name);

	long getLong(String name);

	String getString(String name);

	boolean getDefaultBoolean(String name);

	int getDefaultInt(String name);

	String getDefaultString(String name);

	boolean isDefault(String name);

	void setDefault(String name, boolean value);

	void setDefault(String name, int value);

	void setDefault(String name, long value);

	void setDefault(String name, String value);

	void setToDefault(String name);

	void setValue(String name, boolean value);

	void setValue(String name, int value);

	void setValue(String name, long value);

	void setValue(String name, String value);
}
