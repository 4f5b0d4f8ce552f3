/*
 * Only column 1 of the role work products page gets this package's accelerator-aware label
 * provider; every other column keeps the plain superclass provider, so it gets no "--<>" markers
 * or bold font.
 */
package com.ibm.rmc.authoring.ui.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;

public class RoleWorkProductsProviderExtender extends FormPageProviderExtender {

	public RoleWorkProductsProviderExtender(AssociationFormPage formPage) {
		super(formPage);
	}
	
	public org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider newLabelProvider(AdapterFactory adapterFactory, int ix){
		if(ix ==1)
			return new AssociationFormLabelProvider(adapterFactory, this,ix);
		else
			return new org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider(adapterFactory, this,ix);	
	}

}
