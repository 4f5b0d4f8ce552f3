/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.persistence.util), written from this project's callers.
 */
package org.eclipse.epf.persistence.util;

public final class PersistenceUtil {
}
