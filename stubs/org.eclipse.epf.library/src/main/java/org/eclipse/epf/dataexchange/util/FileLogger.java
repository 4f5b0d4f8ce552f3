/*
 * Stand-in for the framework's data exchange utilities (org.eclipse.epf.dataexchange.util), written from this project's callers.
 */
package org.eclipse.epf.dataexchange.util;

public class FileLogger {
}
