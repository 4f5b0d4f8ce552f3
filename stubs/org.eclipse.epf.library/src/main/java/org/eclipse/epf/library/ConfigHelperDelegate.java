/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

public class ConfigHelperDelegate {
}
