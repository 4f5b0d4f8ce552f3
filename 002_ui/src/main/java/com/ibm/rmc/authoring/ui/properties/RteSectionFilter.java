/*
 * Property-section filter that shows the RTE and attribute section for a describable element,
 * unwrapping it first if needed. The section appears only when the element's global modified-type
 * meta has RTEs or attributes, and the element is either linked itself or has at least one
 * attribute that is not a linked feature.
 */
package com.ibm.rmc.authoring.ui.properties;

import java.util.Iterator;

import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.jface.viewers.IFilter;

public class RteSectionFilter implements IFilter {

	public boolean select(Object toTest) {
		if (!(toTest instanceof DescribableElement)) {
			toTest = TngUtil.unwrap(toTest);
			if (!(toTest instanceof DescribableElement)) {
				return false;
			}
		}

		DescribableElement element = (DescribableElement) toTest;

		PropUtil propUtil = PropUtil.getPropUtil();
		ModifiedTypeMeta meta = propUtil.getGlobalMdtMeta(element);
		if (meta == null) {
			return false;
		}

		// The section is hidden only when both lists are empty; either one alone passes this
		// check.
		boolean empty = meta.getRtes().isEmpty()
				&& meta.getAttributes().isEmpty();
		if (empty) {
			return false;
		}

		boolean isLinked = TypeDefUtil.getInstance().getLinkedElement(element) != null;
		if (isLinked) {
			return true;
		}

		// Only attributes are scanned, so a non-linked element whose meta has RTEs but no unlinked
		// attribute returns false.
		for (Iterator iter = meta.getAttributes().iterator(); iter.hasNext();) {
			ExtendedAttribute eAtt = (ExtendedAttribute) iter.next();

			if (meta.isLinkedFeature(eAtt)) {
				continue;
			}

			return true;
		}

		return false;
	}
}
