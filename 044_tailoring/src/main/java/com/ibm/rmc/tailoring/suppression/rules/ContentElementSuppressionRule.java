/*
 * Maps a content element to its local descriptors in the current process, as TailoringUtil returns
 * them, and records the element in the engine's contentElements on every lookup. Suppressing an
 * element that is already itself suppressed returns null and records nothing, while unsuppressing
 * always performs the lookup.
 */
package com.ibm.rmc.tailoring.suppression.rules;

import com.ibm.rmc.tailoring.suppression.SuppressionEngine;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.Collection;

import org.eclipse.epf.uma.ContentElement;

public class ContentElementSuppressionRule extends SuppressionRule {
	public ContentElementSuppressionRule(SuppressionEngine suppressionEngine, Object element) {
		super(suppressionEngine, element);
	}

	protected Collection findElements(Object element) {
		suppressionEngine.contentElements.add((ContentElement) element);
		return TailoringUtil.getLocalDescriptorsFromCurrentProcess(element);
	}

	public Collection findElementsForSuppress(Object element) {
		if (suppressionEngine.getSuppression().isItselfSuppressed(element)) {
			return null;
		}
		return findElements(element);
	}

	public Collection findElementsForUnSuppress(Object element) {
		return findElements(element);
	}

}
