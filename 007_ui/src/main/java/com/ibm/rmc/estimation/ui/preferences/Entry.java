package com.ibm.rmc.estimation.ui.preferences;

import java.util.AbstractMap;

/**
 * One "process guid = model guid" pair of the PROCESS_ESTIMATING_MODEL preference.
 */
class Entry extends AbstractMap.SimpleEntry<String, String> {

	private static final long serialVersionUID = 1L;

	Entry(String key, String value) {
		super(key, value);
	}
}
