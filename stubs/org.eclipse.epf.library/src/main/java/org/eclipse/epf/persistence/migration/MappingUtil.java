/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.migration), written from this project's callers.
 */
package org.eclipse.epf.persistence.migration;

public final class MappingUtil {
}
