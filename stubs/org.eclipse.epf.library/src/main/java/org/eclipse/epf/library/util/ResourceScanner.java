/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.util), written from this project's callers.
 */
package org.eclipse.epf.library.util;

public class ResourceScanner {
}
