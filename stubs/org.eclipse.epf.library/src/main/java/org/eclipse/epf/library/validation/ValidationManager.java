/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.validation), written from this project's callers.
 */
package org.eclipse.epf.library.validation;

public class ValidationManager {
}
