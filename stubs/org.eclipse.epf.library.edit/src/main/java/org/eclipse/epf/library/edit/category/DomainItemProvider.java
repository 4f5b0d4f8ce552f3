/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.category;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.UmaPackage;

/** The item provider of a domain: its sub-domains and work products. */
public class DomainItemProvider extends CategoryItemProvider {

	public DomainItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory, UmaPackage.Literals.DOMAIN__SUBDOMAINS, UmaPackage.Literals.DOMAIN__WORK_PRODUCTS);
	}
}
