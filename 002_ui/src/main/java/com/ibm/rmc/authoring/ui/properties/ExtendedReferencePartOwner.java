/*
 * Contract through which a reference part gets its host's parent composite, form toolkit, label
 * providers, provider extender and the element being edited.
 */
package com.ibm.rmc.authoring.ui.properties;

import com.ibm.rmc.authoring.ui.providers.FormPageProviderExtender;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public interface ExtendedReferencePartOwner {

	Composite getBody();

	FormToolkit getToolKit();

	ILabelProvider newLabelProvider(AdapterFactory adapterFactory, int i);

	FormPageProviderExtender getRmcProviderExtender();

	DescribableElement getDescribableElement();
}
