/*
 * Realizer for the tailoring view that widens or narrows configuration membership using the
 * tailoring service's added and subtracted categorized element lists. The hide mode is read from
 * showSubtracted, so setShowSubtracted changes the results of both inConfig and canShow.
 */
package com.ibm.rmc.tailoring.services;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;

public class TailoringConfigViewElementRealizer extends DefaultElementRealizer {
	public TailoringConfigViewElementRealizer(MethodConfiguration config) {
		super(config);
		setShowSubtracted(true);
	}
	
	/**
	 * this(config) first turns show-subtracted on, and then this line sets it to the opposite of
	 * hideflg.
	 */
	public TailoringConfigViewElementRealizer(MethodConfiguration config,boolean hideflg) {
		this(config);
		super.setShowSubtracted(!hideflg);
	}

	public MethodElement realize(MethodElement element) {
		return super.realize(element);
	}

	
	public List realize(MethodElement element,
			EStructuralFeature feature, List values) {
		return super.realize(element,feature,values);	
	}

	public boolean inConfig(MethodElement element) {
		
		boolean isHide = !showSubtracted();
		////Suppressed element should be displayed on Tailoring View as subtracted.
		boolean inconfig = ConfigurationHelper.inConfig(element,config,isHide);
		
		List items =  ITailoringService.INSTANCE.getSubtractCategorizedElementsFromConfig(config);
		List addItems =  ITailoringService.INSTANCE.getAddedCategorizedElementsFromConfig(config);
		
		// When subtracted elements are shown, anything in either list counts as in the
		// configuration.
		if(!inconfig && !isHide){
			if(items.contains(element)){
				inconfig = true;
			}
			if(addItems.contains(element)){
				inconfig = true;
			}
		}
		
		// When hiding, added elements count but subtracted ones are excluded. The subtracted check
		// runs last, so an element in both lists ends up out.
		if(!inconfig && isHide){
			if(addItems.contains(element)){
				inconfig = true;
			}
			
			if(items.contains(element)){
				inconfig = false;
			}
		}
		return inconfig;
	}

	public boolean canShow(MethodElement element) {
		
		if (element == null)
			return false;

		if (!inConfig(element))
			return false;

		Boolean supressed = element.getSuppressed();

		// check supressed for normal mode
		if (supressed != null && supressed && !showSubtracted ()) {
			return false;
		}

		if (element instanceof VariabilityElement) {
			if (!ConfigurationHelper.canShowByCheckingVE(
					(VariabilityElement) element, config))
				return false;
		}
		return true;

	}
}
