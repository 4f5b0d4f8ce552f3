/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.command.ResourceAwareDragAndDropCommand;
import org.eclipse.epf.library.edit.process.DescribableElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;

/**
 * Drag and drop onto an activity of a breakdown structure. Content elements the structure takes
 * ({@link #accept(Object)}) dropped on an activity are added by the drop command of the
 * structure ({@link #createDropCommand(Object, List)}); anything else is moved or copied as EMF
 * does. A drop between two rows is the drop on the row.
 */
public class BSDragAndDropCommand extends ResourceAwareDragAndDropCommand {

	protected Object targetViewer;

	public BSDragAndDropCommand(EditingDomain domain, Object owner, float location, int operations, int operation,
			Collection<?> collection) {
		super(domain, owner, location, operations, operation, collection);
	}

	public Object getTargetViewer() {
		return targetViewer;
	}

	public void setTargetViewer(Object viewer) {
		targetViewer = viewer;
	}

	/** Whether the dropped object is one this structure adds descriptors for. */
	protected boolean accept(Object obj) {
		return false;
	}

	/** The command that adds the dropped objects to the owner activity. */
	protected Command createDropCommand(Object owner, List dropSrc) {
		return null;
	}

	private List acceptedSources() {
		List list = new ArrayList();
		if (collection != null) {
			for (Object o : collection) {
				Object e = TngUtil.unwrap(o);
				if (accept(e)) {
					list.add(e);
				}
			}
		}
		return list;
	}

	@Override
	protected boolean prepareDropOn() {
		Object target = TngUtil.unwrap(owner);
		if (owner instanceof DescribableElementWrapperItemProvider
				&& ((DescribableElementWrapperItemProvider) owner).isReadOnly()) {
			return false;
		}
		List src = acceptedSources();
		if (target instanceof Activity && !src.isEmpty() && src.size() == collection.size()) {
			dropCommand = createDropCommand(target, src);
			if (dropCommand != null) {
				operation = operation == DROP_LINK ? DROP_LINK : DROP_COPY;
				return dropCommand.canExecute();
			}
		}
		return super.prepareDropOn();
	}

	/** Refused, so that EMF takes the drop on the row: its insert would add the dragged elements themselves. */
	@Override
	protected boolean prepareDropInsert() {
		return false;
	}
}
