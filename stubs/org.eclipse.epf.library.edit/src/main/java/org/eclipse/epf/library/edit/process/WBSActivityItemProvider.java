/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.process.command.WBSDragAndDropCommand;
import org.eclipse.epf.uma.UmaPackage;

/** The item provider of an activity in the work breakdown structure. */
public class WBSActivityItemProvider extends BSActivityItemProvider {

	public WBSActivityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public WBSActivityItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	@Override
	public Collection getEClasses() {
		UmaPackage p = UmaPackage.eINSTANCE;
		return Arrays.asList(new EClass[] { p.getPhase(), p.getIteration(), p.getActivity(), p.getTaskDescriptor(),
				p.getMilestone() });
	}

	@Override
	protected Command createDragAndDropCommand(EditingDomain domain, Object owner, float location, int operations,
			int operation, Collection<?> collection) {
		return new WBSDragAndDropCommand(domain, owner, location, operations, operation, collection);
	}
}
