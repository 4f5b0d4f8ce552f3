/*
 * Subclass of the library ValidationManager whose two overrides only call the superclass, so
 * validation behaves exactly as inherited.
 */
package com.ibm.rmc.library.validation;

import org.eclipse.epf.library.validation.UndeclaredDependencyCheck;

public class ValidationManager extends org.eclipse.epf.library.validation.ValidationManager {

	protected void validate() {
		super.validate();
	}

	protected UndeclaredDependencyCheck newUndeclaredDependencyCheck() {
		return super.newUndeclaredDependencyCheck();
	}
}
