/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.PasteFromClipboardCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ProcessPackage;

/**
 * A paste whose modified resources are those of the owner and of the pasted copies. Copies pasted
 * into an activity go into the activity's process package too.
 */
public class ResourceAwarePasteFromClipboardCommand extends PasteFromClipboardCommand implements
		IResourceAwareCommand {

	private final List<BreakdownElement> packaged = new ArrayList<BreakdownElement>();

	public ResourceAwarePasteFromClipboardCommand(EditingDomain domain, Object owner, Object feature, int index) {
		super(domain, owner, feature, index);
	}

	public ResourceAwarePasteFromClipboardCommand(EditingDomain domain, Object owner, Object feature, int index,
			boolean optimize) {
		super(domain, owner, feature, index, optimize);
	}

	public void doExecute() {
		super.doExecute();
		pack();
	}

	public void doUndo() {
		if (!packaged.isEmpty()) {
			((ProcessPackage) ((Activity) owner).eContainer()).getProcessElements().removeAll(packaged);
		}
		super.doUndo();
	}

	public void doRedo() {
		super.doRedo();
		pack();
	}

	/** Puts the activity's breakdown elements that no package holds (the pasted ones) into its process package. */
	private void pack() {
		packaged.clear();
		if (owner instanceof Activity && ((Activity) owner).eContainer() instanceof ProcessPackage) {
			for (BreakdownElement e : ((Activity) owner).getBreakdownElements()) {
				if (e.eContainer() == null) {
					packaged.add(e);
				}
			}
			((ProcessPackage) ((Activity) owner).eContainer()).getProcessElements().addAll(packaged);
		}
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
