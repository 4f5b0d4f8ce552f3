/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

/**
 * The general properties of a task descriptor.
 */
public class TaskDescriptorGeneralSection extends WorkBreakdownElementGeneralSection {
}
