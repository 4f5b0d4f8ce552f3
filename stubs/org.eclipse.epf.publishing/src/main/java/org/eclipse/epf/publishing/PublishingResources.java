/*
 * Stand-in for the framework's publishing services, written from this project's callers.
 */
package org.eclipse.epf.publishing;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of publishing services (PublishingResources.properties beside this class).
 */
public final class PublishingResources extends NLS {

	private static final String BUNDLE_NAME = PublishingResources.class.getName();

	public static String generatingSearchIndexTask_name;
	public static String publishingTask_name;
	public static String generatingPagesTask_name;
	public static String generatingNavigationTask_name;
	public static String copyingFilesTask_name;
	public static String noConfigError_msg;
	public static String noPublishDirError_msg;

	static {
		NLS.initializeMessages(BUNDLE_NAME, PublishingResources.class);
	}

	private PublishingResources() {
	}

	public static String bind(String message, Object binding) {
		return NLS.bind(message, binding);
	}

	public static String bind(String message, Object[] bindings) {
		return NLS.bind(message, bindings);
	}
}
