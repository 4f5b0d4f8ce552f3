/*
 * Node for an iteration element; it links upward to an enclosing iteration and downward to nested
 * iterations and operations.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IIterationGuidance;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.BuildContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

public class IterationGuidance extends AbstractItemGuidance implements
		IIterationGuidance {

	protected IterationGuidance(AbstractElement parent, String namespaceURI,
			String name, Attributes attributes, BuildContext context) {
		super(parent, namespaceURI, name, attributes, context);
	}

	/**
	 * Returns null for a top-level iteration, whose parent is the development line rather than an
	 * iteration.
	 */
	public IIterationGuidance getParentIterationGuidance() {
		AbstractElement element = getParentElement();
		return element instanceof IIterationGuidance ? (IIterationGuidance) element
				: null;
	}

	/**
	 * Keeps direct children only, in document order; operations appear here too, since they extend
	 * this class.
	 */
	public IIterationGuidance[] getChildIterationGuidance() {
		List<IIterationGuidance> iterationGuidance = new ArrayList<IIterationGuidance>();
		Iterator iter = getChildElements().iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof IIterationGuidance) {
				iterationGuidance.add((IIterationGuidance) element);
			}
		}
		return (IIterationGuidance[]) iterationGuidance
				.toArray(new IIterationGuidance[iterationGuidance.size()]);
	}

}
