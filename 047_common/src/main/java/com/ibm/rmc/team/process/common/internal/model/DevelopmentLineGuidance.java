/*
 * Node for a development line, built from a timeline element; it starts every item id path and
 * lists its direct iteration children.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IDevelopmentLineGuidance;
import com.ibm.rmc.team.process.common.IIterationGuidance;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.BuildContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Representation of the process item.
 */
public class DevelopmentLineGuidance extends AbstractItemGuidance implements IDevelopmentLineGuidance{

	protected DevelopmentLineGuidance(
			AbstractElement parent, String namespaceURI, String name, Attributes attributes, BuildContext context) {
	
		super(parent, namespaceURI, name, attributes,context);
	}
	

    /**
     * Overrides the inherited ancestor walk: a line's path is only its own id, so ids on ancestors
     * such as the process root are never prefixed.
     */
    public String getXPath(){
       return getId();
    }
    
    /**
     * Direct children only, in document order; operations are included because OperationGuidance
     * extends IterationGuidance.
     */
    public IIterationGuidance[] getIterationGuidance() {
		List<IIterationGuidance> iterationGuidance = new ArrayList<IIterationGuidance>();
		Iterator iter = getChildElements().iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof IIterationGuidance) {
				iterationGuidance.add((IIterationGuidance)element);
			}
		}
		return (IIterationGuidance[])iterationGuidance.toArray(new IIterationGuidance[iterationGuidance.size()]);
	}

}
