/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.PasteFromClipboardCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/** A paste whose modified resources are those of the owner and of the pasted copies. */
public class ResourceAwarePasteFromClipboardCommand extends PasteFromClipboardCommand implements
		IResourceAwareCommand {

	public ResourceAwarePasteFromClipboardCommand(EditingDomain domain, Object owner, Object feature, int index) {
		super(domain, owner, feature, index);
	}

	public ResourceAwarePasteFromClipboardCommand(EditingDomain domain, Object owner, Object feature, int index,
			boolean optimize) {
		super(domain, owner, feature, index, optimize);
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (owner instanceof EObject && ((EObject) owner).eResource() != null) {
			resources.add(((EObject) owner).eResource());
		}
		for (Object o : getResult()) {
			if (o instanceof EObject && ((EObject) o).eResource() != null) {
				resources.add(((EObject) o).eResource());
			}
		}
		return resources;
	}
}
