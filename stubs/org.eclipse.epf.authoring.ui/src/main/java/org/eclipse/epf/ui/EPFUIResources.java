/*
 * Stand-in for the framework's org.eclipse.epf.ui package, written from this project's callers.
 */
package org.eclipse.epf.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the wizard and preference bases (org/eclipse/epf/ui/Resources.properties).
 */
public final class EPFUIResources extends NLS {

	private static final String BUNDLE_NAME = EPFUIResources.class.getPackage().getName() + ".Resources"; //$NON-NLS-1$

	public static String internalError_reason;

	public static String initializeWizardError_reason;

	public static String initializeWizardPagesError_reason;

	static {
		NLS.initializeMessages(BUNDLE_NAME, EPFUIResources.class);
	}

	private EPFUIResources() {
	}
}
