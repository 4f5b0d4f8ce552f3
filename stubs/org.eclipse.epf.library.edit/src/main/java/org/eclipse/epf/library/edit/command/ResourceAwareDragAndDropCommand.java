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
import org.eclipse.emf.edit.command.DragAndDropCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.util.TngUtil;

/** A drag and drop whose modified resources are those of the owner and of the dropped objects. */
public class ResourceAwareDragAndDropCommand extends DragAndDropCommand implements IResourceAwareCommand {

	public ResourceAwareDragAndDropCommand(EditingDomain domain, Object owner, float location, int operations,
			int operation, Collection<?> collection) {
		super(domain, owner, location, operations, operation, collection);
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (dropCommand instanceof IResourceAwareCommand) {
			Collection c = ((IResourceAwareCommand) dropCommand).getModifiedResources();
			if (c != null) {
				resources.addAll(c);
			}
		}
		Object o = TngUtil.unwrap(owner);
		if (o instanceof EObject && ((EObject) o).eResource() != null) {
			resources.add(((EObject) o).eResource());
		}
		if (collection != null) {
			for (Object e : collection) {
				e = TngUtil.unwrap(e);
				if (e instanceof EObject && ((EObject) e).eResource() != null) {
					resources.add(((EObject) e).eResource());
				}
			}
		}
		return resources;
	}
}
