/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/** The item provider of a process in the library tree (a leaf; its editor shows its structure). */
public class CapabilityPatternItemProvider extends MethodElementItemProvider {

	public CapabilityPatternItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		return Collections.emptyList();
	}

	@Override
	public boolean hasChildren(Object object) {
		return false;
	}
}
