/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ProcessPackage;

/**
 * Deletes breakdown elements of a process: the wrapped remove takes them out of their
 * activities; then each leaves its process package (an activity, the package it has of its own).
 * The references to them are removed as for any method element.
 */
public class ProcessElementDeleteCommand extends DeleteMethodElementCommand {

	private final List<Object[]> detached = new ArrayList<Object[]>();

	public ProcessElementDeleteCommand(Command command, Collection elements, boolean confirm) {
		super(command, elements, confirm);
	}

	@Override
	protected void superExecute() {
		super.superExecute();
		detached.clear();
		for (Object o : elements) {
			if (!(o instanceof BreakdownElement)) {
				continue;
			}
			EObject e = (EObject) o;
			EObject container = e.eContainer();
			if (o instanceof Activity && container instanceof ProcessPackage
					&& container.eContainer() instanceof ProcessPackage
					&& ((ProcessPackage) container).getProcessElements().indexOf(o) == 0) {
				e = container;
				container = container.eContainer();
			}
			if (container == null) {
				continue;
			}
			EStructuralFeature f = e.eContainingFeature();
			int index = f.isMany() ? ((List) container.eGet(f)).indexOf(e) : -1;
			detached.add(new Object[] { container, f, Integer.valueOf(index), e });
			if (f.isMany()) {
				((List) container.eGet(f)).remove(e);
			} else {
				container.eSet(f, null);
			}
		}
	}

	@Override
	public void undo() {
		for (int i = detached.size() - 1; i >= 0; i--) {
			Object[] d = detached.get(i);
			EObject container = (EObject) d[0];
			EStructuralFeature f = (EStructuralFeature) d[1];
			if (f.isMany()) {
				List list = (List) container.eGet(f);
				list.add(Math.min(Math.max(((Integer) d[2]).intValue(), 0), list.size()), d[3]);
			} else {
				container.eSet(f, d[3]);
			}
		}
		detached.clear();
		super.undo();
	}
}
