/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.swt.graphics.Font;

/**
 * The labels of list ix of an association form page: the element's label, with the page's
 * decorator for the list's reference.
 */
public class AssociationFormLabelProvider extends AdapterFactoryLabelProvider implements ITableFontProvider {

	private final FormPageProviderExtender providerExtender;

	private int ix;

	private int typeIx;

	private EReference reference;

	public AssociationFormLabelProvider(AdapterFactory adapterFactory, FormPageProviderExtender providerExtender, int ix) {
		super(adapterFactory);
		this.providerExtender = providerExtender;
		this.ix = ix;
		this.reference = providerExtender.getFormPage().getReference(ix);
	}

	public FormPageProviderExtender getProviderExtender() {
		return providerExtender;
	}

	public int getIx() {
		return ix;
	}

	public void setTypeIx(int typeIx) {
		this.typeIx = typeIx;
	}

	public int getTypeIx() {
		return typeIx;
	}

	public void setReference(EReference reference) {
		this.reference = reference;
	}

	public String getColumnText(Object object, int columnIndex) {
		String text = super.getColumnText(object, columnIndex);
		String decorator = providerExtender.getFormPage().getDecorator(object, reference);
		if (decorator != null) {
			text = text + decorator;
		}
		return text;
	}

	public Font getFont(Object element, int columnIndex) {
		return null;
	}
}
