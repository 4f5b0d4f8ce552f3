/*
 * For the guidance page, this gathers every guidance element reachable from the element through
 * any reference of the form element's class whose target type is Guidance or a subtype. It also
 * gathers the user-defined-type list, since the api calc type makes getReferenceSet call
 * calculateListValue.
 */
package com.ibm.rmc.authoring.ui.providers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

public class ContentElementGuidancePExtender extends FormPageProviderExtender {

	public ContentElementGuidancePExtender(AssociationFormPage formPage) {
		super(formPage);
		setCalcType(calcType_api);
	}
	

	protected List<MethodElement> calculateListValue(MethodElement element, int ix, ElementRealizer realizer) {
		Set set = new HashSet();
		List<MethodElement> resultList = new ArrayList<MethodElement>();
		EClass cls = getElement().eClass();
		// Copied so that the extra UdtList reference can be appended without touching the class's
		// own reference list.
		List<EReference> refList = new ArrayList<EReference>(cls.getEAllReferences());
		refList.add(UmaUtil.MethodElement_UdtList);
		for(EReference ref: refList){
			// UdtList is taken regardless of its target type; every other reference must point to
			// Guidance or a subtype.
			if(ref ==UmaUtil.MethodElement_UdtList || up.getGuidance().isSuperTypeOf((EClass)ref.getEType())){
				List list = ConfigurationHelper.calc0nFeatureValue(element,ref, realizer);
				if(list != null && !list.isEmpty()){
					for(Object obj: list){
						// set.add is false for duplicates, so an element reached through two
						// references appears once, at its first position; values that are not
						// MethodElements are dropped.
						if(obj instanceof MethodElement && set.add(obj))
							resultList.add((MethodElement)obj);
					}
				}
			}
		}
		// Never null; empty when no guidance is found.
		return resultList;
		
	}	
	
}
