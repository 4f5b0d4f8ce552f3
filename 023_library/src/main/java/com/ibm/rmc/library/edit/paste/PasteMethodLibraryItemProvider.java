package com.ibm.rmc.library.edit.paste;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.library.edit.command.MethodElementAddCommand;
import org.eclipse.epf.library.edit.navigator.MethodLibraryItemProvider;

/**
 * The library as a paste target: plug-ins and configurations pasted into it are added by a
 * MethodElementAddCommand (unique names, nested commands, saving of the new elements), which an
 * editing domain can replace by its own add command.
 */
public class PasteMethodLibraryItemProvider extends MethodLibraryItemProvider {

	public PasteMethodLibraryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	protected Command createAddCommand(EditingDomain domain, EObject owner, EStructuralFeature feature,
			Collection<?> collection, int index) {
		return new MethodElementAddCommand(super.createAddCommand(domain, owner, feature, collection, index));
	}
}
