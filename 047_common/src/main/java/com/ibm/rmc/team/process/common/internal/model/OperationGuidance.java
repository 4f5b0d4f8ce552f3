/*
 * Leaf node for an operation element: it adds a name and a brief description read from attributes
 * and reports no child iterations.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IIterationGuidance;
import com.ibm.rmc.team.process.common.IOperationGuidance;
import com.ibm.rmc.team.process.common.ModelElementsEx;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.BuildContext;

import org.xml.sax.Attributes;

public class OperationGuidance extends IterationGuidance implements IOperationGuidance {

	protected OperationGuidance(AbstractElement parent, String namespaceURI, String name, Attributes attributes, BuildContext context) {
		super(parent, namespaceURI, name, attributes, context);
	}

	public String getName() {
		return getAttribute("name");
	}

	public String getBriefDescription() {
		return getAttribute(ModelElementsEx.BRIEF_DESCRIPTION_ATTRIBUTE);
	}

	/**
	 * Always an empty array, even if elements are nested inside the operation, so walks through
	 * child iterations stop here; getChildren still lists any item guidance children.
	 */
	public IIterationGuidance[] getChildIterationGuidance() {
		// Operations should not have any IIterationGuidance children
		return new IIterationGuidance[]{};
	}
}
