/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/** The "Processes" group of the configuration view: capability patterns and delivery processes. */
public class ProcessesItemProvider extends TransientGroupItemProvider {

	private final MethodConfiguration config;

	private List<Object> children;

	public ProcessesItemProvider(AdapterFactory adapterFactory, MethodConfiguration config) {
		super(adapterFactory, config, LibraryEditResources.processes_text);
		this.config = config;
		imageKey = "Processes"; //$NON-NLS-1$
	}

	@Override
	public Collection<?> getChildren(Object object) {
		if (children == null) {
			children = new ArrayList<Object>();
			CategorizedProcessesItemProvider cp = new CategorizedProcessesItemProvider(adapterFactory, config,
					LibraryEditResources.capabilityPatterns_text, UmaPackage.Literals.CAPABILITY_PATTERN);
			cp.setParent(this);
			children.add(cp);
			CategorizedProcessesItemProvider dp = new CategorizedProcessesItemProvider(adapterFactory, config,
					LibraryEditResources.deliveryProcesses_text, UmaPackage.Literals.DELIVERY_PROCESS);
			dp.setParent(this);
			children.add(dp);
		}
		return children;
	}

	@Override
	public void dispose() {
		disposeGroups(children);
		children = null;
		super.dispose();
	}
}
