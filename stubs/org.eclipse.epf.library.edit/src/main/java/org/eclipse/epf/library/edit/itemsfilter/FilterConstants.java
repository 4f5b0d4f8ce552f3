/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.itemsfilter;

/** The kinds of elements an items filter dialog lists (its tabs). */
public final class FilterConstants {

	public static final String ALL_ELEMENTS = "All Elements"; //$NON-NLS-1$

	public static final String TASKS = "Tasks"; //$NON-NLS-1$

	public static final String ROLES = "Roles"; //$NON-NLS-1$

	public static final String WORKPRODUCTS = "Work Products"; //$NON-NLS-1$

	public static final String GUIDANCE = "Guidance"; //$NON-NLS-1$

	public static final String PROCESSES = "Processes"; //$NON-NLS-1$

	private FilterConstants() {
	}
}
