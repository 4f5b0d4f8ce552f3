/*
 * Stand-in for the framework's org.eclipse.epf.library.ui package, written from this project's callers.
 */
package org.eclipse.epf.library.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the library UI (org/eclipse/epf/library/ui/Resources.properties).
 */
public final class LibraryUIResources extends NLS {

	private static final String BUNDLE_NAME = LibraryUIResources.class.getPackage().getName() + ".Resources"; //$NON-NLS-1$

	public static String browseButton_text;

	public static String confirmDeleteDialog_title;

	public static String noOpenLibraryWarning_msg;

	public static String openLibraryWizard_title;

	static {
		NLS.initializeMessages(BUNDLE_NAME, LibraryUIResources.class);
	}

	private LibraryUIResources() {
	}
}
