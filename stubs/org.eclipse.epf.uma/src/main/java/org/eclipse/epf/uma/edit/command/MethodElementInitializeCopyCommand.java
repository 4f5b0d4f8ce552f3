/*
 * Stand-in for the framework's method model edit support, written from this project's callers.
 */
package org.eclipse.epf.uma.edit.command;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.command.InitializeCopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;

/**
 * Fills a copy with the values of its original, but its GUID (a copy keeps the new one it was
 * created with), and records copy and original in a traceable editing domain.
 */
public class MethodElementInitializeCopyCommand extends InitializeCopyCommand {

	public MethodElementInitializeCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper copyHelper) {
		super(domain, owner, copyHelper);
	}

	@Override
	protected Collection<? extends EAttribute> getAttributesToCopy() {
		Collection<EAttribute> attributes = new ArrayList<EAttribute>(super.getAttributesToCopy());
		attributes.remove(UmaPackage.Literals.METHOD_ELEMENT__GUID);
		return attributes;
	}

	@Override
	public void doExecute() {
		super.doExecute();
		if (domain instanceof TraceableAdapterFactoryEditingDomain) {
			((TraceableAdapterFactoryEditingDomain) domain).getCopyToOriginalMap().put(copy, owner);
		}
	}
}
