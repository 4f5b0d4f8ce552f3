/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit;

import java.util.Comparator;

import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.edit.util.TngUtil;

/** How elements are presented: the orders of lists in the trees. */
public class PresentationContext {

	public static final PresentationContext INSTANCE = new PresentationContext();

	private boolean showPresentationNames = true;

	/** Guidance sorted by kind (type name), then by name. */
	public Comparator getGuidanceTypeComparator() {
		return Comparators.GUIDANCE_TYPE_COMPARATOR;
	}

	/** Elements sorted by the label the trees show. */
	public Comparator getComparator() {
		return showPresentationNames ? Comparators.PRESENTATION_NAME_COMPARATOR : Comparators.DEFAULT_COMPARATOR;
	}

	public boolean isShowPresentationNames() {
		return showPresentationNames;
	}

	public void setShowPresentationNames(boolean show) {
		showPresentationNames = show;
	}

	public String getPresentationName(Object o) {
		return TngUtil.getPresentationName(o);
	}
}
