/*
 * In the accelerator perspective, this labels an association list so each row's origin is visible:
 * an element found only in the base set is shown as "--<text>", and one found only in the
 * customized set is shown in bold. Both sets come from the owning extender's getReferenceSet. The
 * constructor also attaches a filter to the page's filter for this column. Outside that
 * perspective, text and font come unchanged from the superclass.
 */
package com.ibm.rmc.authoring.ui.providers;

import com.ibm.rmc.authoring.ui.util.RMCPerspectiveUtil;
import com.ibm.rmc.library.util.DebugLog;

import java.util.Set;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.filters.AbstractBaseFilter;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.util.DebugUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.graphics.Font;

public class AssociationFormLabelProvider extends
		org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider {
	
	/**
	 * Same object handed to super, cast to this package's extender so that getReferenceSet and
	 * getConfig are reachable; any other extender type makes the constructor throw
	 * ClassCastException.
	 */
	private FormPageProviderExtender owner;
	
	/**
	 * Read once at class load; debugLog exists only when this is true, so every use of debugLog is
	 * guarded by it.
	 */
	private static boolean localDebug= DebugUtil.uiDebug;
	private static DebugLog debugLog= localDebug?new DebugLog("LD> ",null):null;
	static {
		// Debug output goes to the console only, not to a log.
		if (debugLog!=null) {
			debugLog.setConsole(true);
			debugLog.setLog(false);
		}
	}


	public AssociationFormLabelProvider(AdapterFactory adapterFactory, org.eclipse.epf.authoring.ui.providers.FormPageProviderExtender ownner, int ix) {
		super(adapterFactory, ownner, ix);
		owner = (FormPageProviderExtender)ownner;
		
		// Only an AbstractBaseFilter can take extra filters; any other filter for column ix is
		// left as it is.
		IFilter filter = owner.getFormPage().getFilter(ix);
		if(filter instanceof AbstractBaseFilter){
			// in the accelerator perspective only accept elements that are their own calculated element
			IFilter aFilter = new IFilter(){
				public boolean accept(Object obj) {
					// Outside the accelerator perspective, and for objects that are not
					// MethodElements, everything passes; otherwise an element passes only if
					// getCalculatedElement returns that very object (identity, not equals) under
					// the owner's configuration.
					if(RMCPerspectiveUtil.isAcceleratorPerspective()&&obj instanceof MethodElement){
						MethodElement realized = (MethodElement)obj;
						MethodElement element = ConfigurationHelper.getCalculatedElement(realized, owner.getConfig());
						if(element == realized)
							return true;
						else
							return false;
					}
					return true;
				}};
			((AbstractBaseFilter)filter).addAdditionalFilter(aFilter);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.providers.AssociationFormLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object object, int columnIndex) {
		String text = super.getColumnText(object, columnIndex);
		try {
			if( RMCPerspectiveUtil.isAcceleratorPerspective()){
				// Example: base set {A, B} and customized set {B} give "--<A>" and plain "B"; if
				// either lookup throws, the trace is printed and the superclass text is used.
				if(getBaseItems().contains(object)&&!getItems().contains(object))
					return "--<"+text+">"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return text;
	}

	public Font getFont(Object obj, int columnIndex) {
		try {
			if( RMCPerspectiveUtil.isAcceleratorPerspective()){
				// Mirror of getColumnText: with base {A} and customized {A, C}, only C is bold.
				if(!getBaseItems().contains(obj)&&getItems().contains(obj))
					return getProviderExtender().getFormPage().getBoldFont();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getFont(obj, columnIndex);
	}

	/**
	 * Final so that subclasses change the base set only by overriding getUpdatedBaseItems.
	 */
	protected final Set<? extends Object> getBaseItems(){
		return getUpdatedBaseItems();
	}

	protected Set<? extends Object> getUpdatedBaseItems() {
		// false asks for the set of the extends-replaces base element, which is empty when the
		// form element has no such base.
		Set<? extends Object> set = owner.getReferenceSet(getIx(), false);
		if(localDebug){
			debugLog.log("getUpdatedBaseItems, ix: "+getIx());
			debugLog.logElements("set", set, true);
		}
		return set;
	}

	protected Set<? extends Object> getItems(){
		// true asks for the set computed for the form's own element.
		Set<? extends Object> set = owner.getReferenceSet(getIx(), true);
		if(localDebug){
			debugLog.log("getItems, ix: "+getIx());
			debugLog.logElements("set", set, true);
		}		
		return set;
	}

	public void dispose() {
		super.dispose();
	}

}
