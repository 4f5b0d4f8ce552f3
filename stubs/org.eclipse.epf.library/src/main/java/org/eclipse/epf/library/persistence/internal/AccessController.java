/*
 * Stand-in for the framework's library persistence (org.eclipse.epf.library.persistence.internal), written from this project's callers.
 */
package org.eclipse.epf.library.persistence.internal;

public class AccessController {
}
