/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Lists of strings kept in one preference value, the items separated by '|'.
 */
public final class PreferenceUtil {

	private static final String SEPARATOR = "|"; //$NON-NLS-1$

	private PreferenceUtil() {
	}

	/** The items of the value of key (empty items left out). */
	public static String[] getStringValues(IPreferenceStore store, String key) {
		return getList(store, key).toArray(new String[0]);
	}

	public static List<String> getList(IPreferenceStore store, String key) {
		List<String> result = new ArrayList<String>();
		String value = store.getString(key);
		if (value != null) {
			for (String item : value.split("\\|")) { //$NON-NLS-1$
				if (item.length() > 0) {
					result.add(item);
				}
			}
		}
		return result;
	}

	public static void setList(IPreferenceStore store, String key, List<?> values) {
		StringBuilder sb = new StringBuilder();
		for (Object v : values) {
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(v);
		}
		store.setValue(key, sb.toString());
	}

	/**
	 * Puts value first in the list of key (removing another occurrence); the default list of key
	 * becomes defaultValue.
	 */
	public static void addToList(IPreferenceStore store, String key, String value, String defaultValue) {
		List<String> list = getList(store, key);
		list.remove(value);
		list.add(0, value);
		if (defaultValue != null) {
			store.setDefault(key, defaultValue);
		}
		setList(store, key, list);
	}
}
