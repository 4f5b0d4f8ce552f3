/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.UmaPackage;

/** The "Configurations" node of the library: its method configurations. */
public class ConfigurationsItemProvider extends TransientGroupItemProvider {

	public ConfigurationsItemProvider(AdapterFactory adapterFactory, MethodLibrary library, String name) {
		super(adapterFactory, library, name);
		getChildrenFeatures(library);
		childrenFeatures.add(UmaPackage.Literals.METHOD_LIBRARY__PREDEFINED_CONFIGURATIONS);
		imageKey = "Configurations"; //$NON-NLS-1$
	}

	/** Adds (a paste) go through a method element add command (names made unique, files made, the library saved). */
	@Override
	protected Command createAddCommand(EditingDomain domain, EObject owner, EStructuralFeature feature,
			Collection<?> collection, int index) {
		return new MethodElementAddCommand(super.createAddCommand(domain, owner, feature, collection, index));
	}
}
