/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

/**
 * Help context ids of the authoring UI.
 */
public final class AuthoringUIHelpContexts {

	public static final String PREFIX = "org.eclipse.epf.authoring.ui."; //$NON-NLS-1$

	public static final String CONFIGURATION_VIEW_CONTEXT = PREFIX + "configurationView"; //$NON-NLS-1$

	public static final String CONFIGURATION_PUBLISH_WIZARD_ALL_PAGES_CONTEXT = PREFIX + "configurationPublishWizard"; //$NON-NLS-1$

	private AuthoringUIHelpContexts() {
	}
}
