/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

public abstract class TaskDescriptorGeneralSection extends WorkBreakdownElementGeneralSection {
}
