/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

/**
 * The documentation of a activity.
 */
public class ActivityDocumentSection extends BreakdownElementDocumentSection {
}
