package com.ibm.rmc.reporting.oda.util;

/**
 * Describes a data set column: the name it is reported under, the name shown to report authors,
 * and its help text.
 */
public class FeatureDescription {

	private final String name;

	private final String displayName;

	private final String description;

	public FeatureDescription(String name, String displayName, String description) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

}
