/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.validation;

/** Makes the validators of element names. */
public interface IValidatorFactory {

	IValidatorFactory INSTANCE = new ValidatorFactory();

	/**
	 * A validator of the name of an element: a valid element name that none of the element's
	 * siblings of the same kind has. Called with (container, element) (e.g. a library and a
	 * configuration, a process package and a process) or with (element, context) for an element
	 * already in its container.
	 */
	IValidator createNameValidator(Object first, Object second);
}
