/*
 * Stand-in for the team server's client API (process authoring utilities), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.authoring.app.util;


import java.util.Properties;

/**
 * Replaces labels with keys and collects the labels under those keys (the externalized strings of
 * a document).
 */
public class LabelHelper {

	private final Properties strings;

	public LabelHelper(Properties strings) {
		this.strings = strings;
	}

	/** Records the label under the key kind.id and answers the key. */
	public String replaceLabelWithLabelKey(String label, String id, String kind) {
		String key = kind + '.' + id;
		strings.setProperty(key, label == null ? "" : label); //$NON-NLS-1$
		return key;
	}

	public Properties getExternalizedStrings() {
		return strings;
	}
}
