/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ActivityHandler;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.VariabilityType;

/**
 * Replaces an inherited activity (shown through a wrapper) in the activity that shows it by a
 * deep copy of it that replaces it locally: the copy can then be changed in this process.
 */
public class LocallyReplaceAndDeepCopyCommand extends AbstractCommand implements IResourceAwareCommand {

	/**
	 * Deep-copies the wrapped base activity for the owner's process and marks the copy as its
	 * local replacement. Redo adds the handler's first process package under the owner's package
	 * and adds the copy to the owner's breakdown elements. Undo removes both.
	 */
	protected BreakdownElementWrapperItemProvider wrapper;

	protected Activity owner;

	protected Activity base;

	protected Activity copy;

	private ProcessPackage copyPackage;

	private ActivityHandler activityHandler;

	public LocallyReplaceAndDeepCopyCommand(BreakdownElementWrapperItemProvider wrapper) {
		super(LibraryEditResources.localReplacement_label);
		this.wrapper = wrapper;
		Object o = TngUtil.unwrap(wrapper.getOwner());
		owner = o instanceof Activity ? (Activity) o : null;
		Object b = TngUtil.unwrap(wrapper);
		base = b instanceof Activity ? (Activity) b : null;
	}

	@Override
	protected boolean prepare() {
		return owner != null && base != null && owner.eContainer() instanceof ProcessPackage;
	}

	public void execute() {
		activityHandler = new ActivityHandler();
		activityHandler.setTargetProcess(TngUtil.getOwningProcess(owner));
		copy = activityHandler.copy(base);
		copy.setVariabilityBasedOnElement(base);
		copy.setVariabilityType(VariabilityType.LOCAL_REPLACEMENT);
		copyPackage = activityHandler.getProcessPackages().get(0);
		redo();
	}

	public void redo() {
		((ProcessPackage) owner.eContainer()).getChildPackages().add(copyPackage);
		owner.getBreakdownElements().add(copy);
	}

	@Override
	public void undo() {
		owner.getBreakdownElements().remove(copy);
		((ProcessPackage) owner.eContainer()).getChildPackages().remove(copyPackage);
	}

	public Activity getCopy() {
		return copy;
	}

	@Override
	public Collection<?> getResult() {
		return copy == null ? Collections.EMPTY_LIST : Collections.singletonList(copy);
	}

	@Override
	public Collection<?> getAffectedObjects() {
		return getResult();
	}

	public Collection getModifiedResources() {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (owner != null && owner.eResource() != null) {
			resources.add(owner.eResource());
		}
		return resources;
	}

	@Override
	public void dispose() {
		wrapper = null;
		activityHandler = null;
		super.dispose();
	}
}
