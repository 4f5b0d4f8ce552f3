/*
 * Computes the list for ordered pages using the api calc type. On a practice references page it
 * joins the content references with the activity references; on any other page it uses the page's
 * reference for column ix. The result is sorted by CategorySortHelper against the form element.
 */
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

public class OrderedListPagePExtender extends FormPageProviderExtender {

	public OrderedListPagePExtender(AssociationFormPage formPage) {
		super(formPage);
		setCalcType(calcType_api);
	}

	
	protected List<MethodElement> calculateListValue(MethodElement element, int ix, ElementRealizer realizer) {
		List list = null;
		if(getFormPage() instanceof PracticeReferencesPage){
			EReference contentRef = up.getPractice_ContentReferences();
			EReference activityRef= up.getPractice_ActivityReferences();
			list  = ConfigurationHelper.calc0nFeatureValue(element, contentRef, realizer);
			List activityList  = ConfigurationHelper.calc0nFeatureValue(element, activityRef, realizer);
			// With no content list, the activity list is used alone; otherwise the activity
			// elements are appended to the content list.
			if(list==null)
				list = activityList;
			else if(activityList!=null)
				list.addAll(activityList);
		}else
			list	 =ConfigurationHelper.calc0nFeatureValue(element, getFormPage().getReference(ix), realizer);

		// null leads getReferenceSet to return an empty set.
		if(list == null)
			return null;
		// Sorting is keyed to the form element from getElement, not to the element parameter,
		// which may be the base.
		return CategorySortHelper.sortCategoryElements(getElement(), list.toArray());
	}

	
}
