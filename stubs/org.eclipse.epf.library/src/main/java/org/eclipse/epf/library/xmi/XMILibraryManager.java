/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.xmi), written from this project's callers.
 */
package org.eclipse.epf.library.xmi;

public class XMILibraryManager implements org.eclipse.epf.library.ILibraryManager {
}
