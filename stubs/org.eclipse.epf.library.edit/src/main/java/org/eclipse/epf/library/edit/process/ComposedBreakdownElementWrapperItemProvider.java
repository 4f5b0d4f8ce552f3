/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * A descriptor that one owner links through several features (a work product descriptor that is
 * both input and output of a task descriptor): shown once, it holds the wrapper of each link.
 */
public class ComposedBreakdownElementWrapperItemProvider extends BreakdownElementWrapperItemProvider {

	private final List values = new ArrayList();

	public ComposedBreakdownElementWrapperItemProvider(Object value, Object owner, AdapterFactory adapterFactory) {
		super(value, owner, adapterFactory);
	}

	/** The wrappers of the links (each with its feature). */
	public List getValues() {
		return values;
	}
}
