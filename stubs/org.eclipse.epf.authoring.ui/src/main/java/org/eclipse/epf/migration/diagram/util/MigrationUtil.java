/*
 * Stand-in for the framework's org.eclipse.epf.migration.diagram.util package, written from this project's callers.
 */
package org.eclipse.epf.migration.diagram.util;

public abstract class MigrationUtil {
}
