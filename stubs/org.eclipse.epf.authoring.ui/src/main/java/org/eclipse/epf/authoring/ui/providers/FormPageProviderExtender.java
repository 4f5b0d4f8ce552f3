/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.providers package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.ContentElementOrderList;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Gives an association form page its lists (as the model holds them, or realized in the current
 * configuration when {@link #useContentProviderAPIs()}), its label providers, and may take over
 * Add and Remove.
 */
public class FormPageProviderExtender {

	private final AssociationFormPage formPage;

	public FormPageProviderExtender(AssociationFormPage formPage) {
		this.formPage = formPage;
	}

	public AssociationFormPage getFormPage() {
		return formPage;
	}

	public MethodConfiguration getConfig() {
		return LibraryService.getInstance().getCurrentMethodConfiguration();
	}

	public ElementRealizer newRealizer() {
		return DefaultElementRealizer.newElementRealizer(getConfig());
	}

	/**
	 * Whether the lists are realized in the current configuration; here not.
	 */
	public boolean useContentProviderAPIs() {
		return false;
	}

	/**
	 * The elements list ix shows for the page's element (object).
	 */
	public Object[] getElements(Object object, int ix) {
		if (useContentProviderAPIs() && getConfig() != null && object instanceof MethodElement) {
			EReference ref = formPage.getReference(ix);
			OppositeFeature of = formPage.getOppositeFeature(ix);
			List list = null;
			if (ref != null) {
				list = ConfigurationHelper.calc0nFeatureValue((MethodElement) object, ref, newRealizer());
			} else if (of != null) {
				list = ConfigurationHelper.calc0nFeatureValue((MethodElement) object, of, newRealizer());
			}
			if (list != null) {
				return list.toArray();
			}
		}
		return formPage.getModelValue(ix).toArray();
	}

	public AssociationFormLabelProvider newLabelProvider(AdapterFactory adapterFactory, int ix) {
		return new AssociationFormLabelProvider(adapterFactory, this, ix);
	}

	/**
	 * Adds the selected items itself and returns true, or returns false to let the page add them;
	 * here false.
	 */
	public boolean handleAddItems(ISelection selection, int ix) {
		return false;
	}

	/**
	 * Removes the selected items itself and returns true, or returns false to let the page remove
	 * them; here false.
	 */
	public boolean handleRemoveItems(ISelection selection, int ix) {
		return false;
	}

	/**
	 * The selected elements (wrappers unwrapped).
	 */
	public List getSelectionList(ISelection selection) {
		List<Object> list = new ArrayList<Object>();
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				list.add(TngUtil.unwrap(o));
			}
		}
		return list;
	}

	public ContentElementOrderList newContentElementOrderList(VariabilityElement e, int scope,
			EStructuralFeature feature, int ix) {
		return new ContentElementOrderList(e, scope, feature);
	}
}
