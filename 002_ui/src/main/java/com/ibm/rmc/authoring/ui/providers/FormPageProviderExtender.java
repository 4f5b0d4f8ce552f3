/*
 * Supplies association form pages with the list of each column, merging the element's own
 * (customized) values with those of its extends-replaces base. getReferenceSet computes either set
 * by the strategy that calcType selects: a page reference, an opposite feature, or a subclass's
 * calculateListValue. getElements, handleAddItems and the label provider all compare these two
 * sets. While the base set is computed, the accelerator flag on the shared ConfigHelperDelegate is
 * switched off and then restored. Adding and removing map customized elements back to their
 * customize parent from PropUtil.
 */
package com.ibm.rmc.authoring.ui.providers;

import com.ibm.rmc.authoring.ui.forms.RmcOrderList;
import com.ibm.rmc.library.ConfigHelperDelegate;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.ContentElementOrderList;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.jface.viewers.ISelection;

public class FormPageProviderExtender extends
		org.eclipse.epf.authoring.ui.providers.FormPageProviderExtender {
	/**
	 * Shared package instance that subclasses use to name features.
	 */
	protected static UmaPackage up = UmaPackage.eINSTANCE;
	
	public static final int calcType_reference =0;
	public static final int calcType_opposite = 1;
	public static final int calcType_api = 2;
	
	/**
	 * Any value other than the three constants leaves the list null in getReferenceSet, which then
	 * returns an empty set.
	 */
	private int calcType = 0;

	public FormPageProviderExtender(AssociationFormPage formPage) {
		super(formPage);
	}

	/**
	 * Every column gets this package's accelerator-aware label provider unless a subclass
	 * overrides this.
	 */
	public org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider newLabelProvider(AdapterFactory adapterFactory, int ix){
		return new AssociationFormLabelProvider(adapterFactory, this,ix);
	}
	
	/**
	 * 
	 * @param ix associated to a index into the labels array
	 * @param cusotmize if this is true, get the customized set of elements; if false, get the base set (elements merged down).
	 * @return
	 */
	public Set getReferenceSet(int ix, boolean cusotmize){
		MethodElement element = cusotmize?getElement() : getBaseElement();
		// A missing base, when cusotmize is false, yields an empty set rather than null.
		if(element==null)
			return new LinkedHashSet();
		/*
		 * we need to shut off the Accelerator Perspective while calculating 
		 * the reference in order to compute the correct service/non-service opposite list.
		 */
		ConfigHelperDelegate delegate = (ConfigHelperDelegate) ConfigurationHelper.getDelegate();
		// Saved so that the finally block restores the flag even if the calculation throws; with
		// cusotmize true, the flag is never changed.
		boolean old = delegate.isAcceleratorPerspective();
		try{
			if(!cusotmize)
				delegate.setAcceleratorPerspective(false);
			List list = null;
			if(getCalcType() == calcType_reference){
				EReference ref = getFormPage().getReference(ix);
				if(ref!=null)
					list = ConfigurationHelper.calc0nFeatureValue(element,ref, this.newRealizer());
			}else if(getCalcType() == calcType_opposite){
				OppositeFeature oFeature = getFormPage().getOppositeFeature(ix);
				if(oFeature!=null)
					list = ConfigurationHelper.calc0nFeatureValue(element, oFeature, this.newRealizer());
			}
			else if(getCalcType()==calcType_api){
				list =  calculateListValue(element, ix, newRealizer());
			}
			// A new LinkedHashSet keeps list order and drops duplicates; callers mutate it, as
			// getElements does with remove and addAll.
			return list==null?new LinkedHashSet() : new LinkedHashSet(list);
		}finally{
			if(delegate.isAcceleratorPerspective() != old)
				delegate.setAcceleratorPerspective(old);
		}
	}
	
	/**
	 * Subclasses using calcType_api override this; null here becomes an empty set in
	 * getReferenceSet and makes getRemoveList return null.
	 */
	protected List<MethodElement> calculateListValue(MethodElement element, int ix, ElementRealizer realizer){
		return null;
	}

	protected MethodElement getBaseElement(){
		MethodElement element = getElement();
		if(!(element instanceof VariabilityElement))
			return null;
		VariabilityElement vElement = (VariabilityElement)element;
		VariabilityElement base = vElement.getVariabilityBasedOnElement();
		// Only EXTENDS_REPLACES counts; any other variability type gives no base.
		if(base !=null && vElement.getVariabilityType() == VariabilityType.EXTENDS_REPLACES)
			return base;
		else
			return null;
	}
	
	protected MethodElement getElement(){
		return getFormPage().getMethodElement();
	}
	
	public boolean useContentProviderAPIs() {
		ConfigHelperDelegate delegate = (ConfigHelperDelegate) ConfigurationHelper.getDelegate();
		// The accelerator perspective forces content-provider APIs, whatever the superclass
		// decides.
		if(delegate.isAcceleratorPerspective())
			return true;
		return super.useContentProviderAPIs();
	}

	/* 
	 * Returns the customized elements followed by the base elements
	 * that have not been customized.
	 */
	public Object[] getElements(Object object, int ix) {
		// customizeElements
		Set customizeElements = getReferenceSet(ix, true);
		// baseElements
		Set baseElements = getReferenceSet(ix, false);
		// Example: customized {C2} and base {A, C}, where C2's customize parent is C; C is
		// removed, giving [C2, A].
		for (Object customizeElement : customizeElements) {
			MethodElement base = PropUtil.getPropUtil().getCustomizeParent((MethodElement)customizeElement);
			if (base != null) {
				baseElements.remove(base);
			}
		}
		customizeElements.addAll(baseElements);
		return customizeElements.toArray();
	}
	
	public boolean handleAddItems(ISelection selection,int ix) {
		List selectedList = getSelectionList(selection);
		if (selectedList.isEmpty()) {
			return super.handleAddItems(selection, ix);
		}
		// customizeElements
		Set customizeElements = getReferenceSet(ix, true);
		// baseElements
		Set baseElements = getReferenceSet(ix, false);
		for (Iterator i = selectedList.iterator(); i.hasNext();) {
			Object element = i.next();
			// A single selected element that is already customized, or is absent from the base
			// set, hands the whole selection to the superclass; only selections made up entirely
			// of base-only elements go straight to addItemsToModel.
			if(customizeElements.contains(element)||!baseElements.contains(element)){
				return super.handleAddItems(selection, ix);
			}
		}
		getFormPage().addItemsToModel(selectedList,ix);
		return true;
	}

	public boolean handleRemoveItems(ISelection selection,int ix) {
		EReference ref  = getFormPage().getReference(ix);
		List selectedList = getRemoveList(selection, ix);
		// null means the selection could not be mapped to stored values, so the superclass handles
		// it.
		if(selectedList == null)
			return super.handleRemoveItems(selection,ix);
		getFormPage().removeItemsFromModel(selectedList,ix);
		return true;
	}

	
	/**
	 * This method returns the list to be passed down to MethodElementPropertyHelper
	 * as input to method add/removeXXX.
	 *  
	 * @param selection
	 * @param ix
	 * @return
	 */
	public List getRemoveList(ISelection selection, int ix){
		List selectedList = getSelectionList(selection);
		EReference ref  = getFormPage().getReference(ix);
		TypeDefUtil tUtil = TypeDefUtil.getInstance();
		// For a reference column this is the element's stored value read through TypeDefUtil;
		// otherwise it is calculateListValue with a null realizer.
		List list = ref==null?calculateListValue(getElement(), ix, null):(List)tUtil.eGet(getElement(), ref);
		if(list==null||list.isEmpty())
			return null;
		for(int i=0;i<selectedList.size();i++){
			Object selected = selectedList.get(i);
			// A selected element that is not stored directly must be a MethodElement whose
			// customize parent is stored; it is replaced in place by that parent. Any other case
			// returns null for the whole selection.
			if(!list.contains(selected)){
				if(selected instanceof MethodElement){
					MethodElement parent = PropUtil.getPropUtil().getCustomizeParent((MethodElement)selected);
					if(!list.contains(parent))
						return null;
					selectedList.set(i, parent);
				}else{
					return null;
				}
			}
		}
		return selectedList;
	}
	/**
	 * the return value of this method indicates how getReferenceSet calculates its list.
	 * 1 = opposite;
	 * 0 = reference;
	 * 2 = api.
	 * default value is 0
	 * @return
	 */
	private int getCalcType() {
		return calcType;
	}

	/**
	 * Subclasses call this in their constructors, before any list is computed.
	 */
	public void setCalcType(int calcType) {
		this.calcType = calcType;
	}
	
	public ContentElementOrderList newContentElementOrderList(
			VariabilityElement e, int scope, EStructuralFeature feature,
			int ix){
		
		// Order lists are built as RmcOrderList for every feature.
		return new RmcOrderList(e, scope, feature, ix);
	}
}
