/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.uma.MethodConfiguration;

/** The processes of one kind (capability patterns, delivery processes) in the configuration. */
public class CategorizedProcessesItemProvider extends ConfigurationGroupItemProvider {

	private final EClass type;

	public CategorizedProcessesItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String name,
			EClass type) {
		super(adapterFactory, config, name);
		this.type = type;
		imageKey = "Processes"; //$NON-NLS-1$
	}

	@Override
	protected boolean isCandidate(Object o) {
		return type.isInstance(o);
	}
}
