/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Artifact;

/** The item provider of an artifact in the library tree: its children are its contained artifacts. */
public class ArtifactItemProvider extends WorkProductItemProvider {

	public ArtifactItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<Object> children = new ArrayList<Object>();
		if (object instanceof Artifact) {
			children.addAll(((Artifact) object).getContainedArtifacts());
			for (Object c : children) {
				ProcessUtil.setParent(c, object, getRootAdapterFactory());
			}
		}
		return children;
	}
}
