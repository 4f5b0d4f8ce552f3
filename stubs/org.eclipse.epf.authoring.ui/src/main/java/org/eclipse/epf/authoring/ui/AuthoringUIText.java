/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

/**
 * Texts of the authoring UI's controls.
 */
public final class AuthoringUIText {

	public static final String NAME_TEXT = "Name:"; //$NON-NLS-1$

	public static final String DESCRIPTION_TEXT = "Description:"; //$NON-NLS-1$

	public static final String BRIEF_DESCRIPTION_TEXT = "Brief description:"; //$NON-NLS-1$

	public static final String GENERAL_INFO_SECTION_DESC = "General information about this {0}."; //$NON-NLS-1$

	public static final String ATTACHED_FILE_TEXT = "Attachments:"; //$NON-NLS-1$

	public static final String ADD_BUTTON_TEXT = "Add..."; //$NON-NLS-1$

	public static final String EDIT_BUTTON_TEXT = "Edit..."; //$NON-NLS-1$

	public static final String REMOVE_BUTTON_TEXT = "Remove"; //$NON-NLS-1$

	public static final String SELECT_BUTTON_TEXT = "Select..."; //$NON-NLS-1$

	public static final String BROWSE_BUTTON_TEXT = "Browse..."; //$NON-NLS-1$

	private AuthoringUIText() {
	}
}
