/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.persistence), written from this project's callers.
 */
package org.eclipse.epf.library.persistence;

public class LibraryResourceException extends Exception {
}
