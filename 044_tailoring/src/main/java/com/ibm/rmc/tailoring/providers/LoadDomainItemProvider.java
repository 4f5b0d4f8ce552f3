/*
 * Resolves the tree parent of a domain. A domain nested in another domain defers to the
 * superclass, and a top-level domain returns the parent stored by setParent, which setParent also
 * passes on to the superclass.
 */
package com.ibm.rmc.tailoring.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.category.DomainItemProvider;
import org.eclipse.epf.uma.Domain;

public class LoadDomainItemProvider extends DomainItemProvider {

	private Object myParent;
	private Object parent;

	public LoadDomainItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	public Object getParent(Object object) {
		if (object == null) {
			return null;
		}
		Domain domain = (Domain) object;
		if (domain.eContainer() instanceof Domain) {
			parent = super.getParent(domain);
			return parent;
		}
		if (myParent != null) {
			return myParent;
		}
		return null;
	}

	public void setParent(Object parent) {
		myParent = parent;
		super.setParent(parent);
	}

}
