/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;

/** A process component in the library tree: shown as its process (a leaf). */
public class ProcessComponentItemProvider extends MethodElementItemProvider {

	public ProcessComponentItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public String getText(Object object) {
		if (object instanceof ProcessComponent && ((ProcessComponent) object).getProcess() != null) {
			return super.getText(((ProcessComponent) object).getProcess());
		}
		return super.getText(object);
	}

	@Override
	public Object getImage(Object object) {
		if (object instanceof ProcessComponent && ((ProcessComponent) object).getProcess() != null) {
			return super.getImage(((ProcessComponent) object).getProcess());
		}
		return super.getImage(object);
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
