/*
 * Property-section filter that shows the reference section for a describable element, unwrapping
 * it first if needed. The section appears only when the element's global modified-type meta
 * declares references, and the element is either linked itself or has at least one reference that
 * is not a linked feature.
 */
package com.ibm.rmc.authoring.ui.properties;

import java.util.Iterator;

import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.jface.viewers.IFilter;

public class ReferenceSectionFilter implements IFilter {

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

		if (meta.getReferences().isEmpty()) {
			return false;
		}

		// A linked element shows the section even when every reference is a linked feature.
		boolean isLinked = TypeDefUtil.getInstance().getLinkedElement(element) != null;
		if (isLinked) {
			return true;
		}

		// Returns true at the first reference that is not a linked feature, and false when all
		// references are linked features.
		for (Iterator iter = meta.getReferences().iterator(); iter.hasNext();) {
			ExtendedReference eRef = (ExtendedReference) iter.next();

			if (meta.isLinkedFeature(eRef)) {
				continue;
			}

			return true;
		}

		return false;
	}

}
