/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

/**
 * The general properties of a activity.
 */
public class ActivityGeneralSection extends WorkBreakdownElementGeneralSection {
}
