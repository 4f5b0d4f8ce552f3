package com.ibm.rmc.authoring.ui.providers;

import java.util.List;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.authoring.ui.forms.PracticeReferencesPage;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.CategorySortHelper;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The list is built through calculateListValue and then sorted by CategorySortHelper.
 */
public class OrderedListPagePExtender extends FormPageProviderExtender {

	public OrderedListPagePExtender(AssociationFormPage formPage) {
		super(formPage);
		setCalcType(calcType_api);
	}

	
	protected List<MethodElement> calculateListValue(MethodElement element, int ix, ElementRealizer realizer) {
		List list = null;
		// A practice references page merges content and activity references, with content
		// references first.
		if(getFormPage() instanceof PracticeReferencesPage){
			EReference ref1 = up.getPractice_ContentReferences();
			EReference ref2= up.getPractice_ActivityReferences();
			list  = ConfigurationHelper.calc0nFeatureValue(element, ref1, realizer);
			List list2  = ConfigurationHelper.calc0nFeatureValue(element, ref2, realizer);
			if(list==null)
				list = list2;
			else if(list2!=null)
				list.addAll(list2);
		}else
			list	 =ConfigurationHelper.calc0nFeatureValue(element, getFormPage().getReference(ix), realizer);

		// A null result passes through, and getReferenceSet shows it as an empty set.
		if(list == null)
			return null;
		// The sort order is based on the page's element, not on the element passed in.
		return CategorySortHelper.sortCategoryElements(getElement(), list.toArray());
	}

	
}
