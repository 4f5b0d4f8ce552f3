/*
 * Makes the library's supporting-element computation skip any element the user subtracted, whether
 * directly or through the deselection closure. Both register hooks run this check before they
 * delegate to the base class. The two sets are taken from the configuration's SelectionDetailData
 * at construction. If beginUpdate or endUpdate later replaces those set objects, this instance
 * still holds the old sets.
 */
package com.ibm.rmc.library.configuration;

import java.util.Set;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

public class SupportingElementData extends
		org.eclipse.epf.library.configuration.SupportingElementData {
	private Set<MethodElement> deselectedElements;
	private Set<MethodElement> deselectedClosureElements;

	public SupportingElementData(MethodConfiguration config,
			ConfigurationData configData) {
		super(config);
		this.deselectedElements = configData.getSelectionDetailData().deselectedElements;
		this.deselectedClosureElements = configData
				.getSelectionDetailData().deselectedClosureElements;
	}

	protected void registerAsSupportingForBackardReference(
			MethodElement element,
			Set<MethodElement> newSupportingElements) {

		if (!toPullWithSutractCheck(element))
			return;

		super.registerAsSupportingForBackardReference(element,
				newSupportingElements);

	}

	private boolean toPullWithSutractCheck(MethodElement element) {
		// An element passes unless it is in either set; a null set holds nothing.
		return (deselectedElements == null || !deselectedElements.contains(element))
				&& (deselectedClosureElements == null || !deselectedClosureElements.contains(element));
	}

	protected void registerAsSupporting(MethodElement element,
			Set<MethodElement> newSupportingElements) {
		if (!toPullWithSutractCheck(element))
			return;

		super.registerAsSupporting(element, newSupportingElements);
	}

}
