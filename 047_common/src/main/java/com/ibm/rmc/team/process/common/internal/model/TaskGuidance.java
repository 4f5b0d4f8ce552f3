/*
 * Models a task element of the guidance XML. Its name and brief description come straight from the
 * element's attributes. Although it extends IterationGuidance, it reports no child iterations, so
 * a task is always a leaf.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.IIterationGuidance;
import com.ibm.rmc.team.process.common.ITaskGuidance;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.BuildContext;

import org.xml.sax.Attributes;

public class TaskGuidance extends IterationGuidance implements ITaskGuidance {
    protected TaskGuidance(AbstractElement parent, String uri, String localName,
            Attributes attributes, BuildContext context) {
        super(parent, uri, localName, attributes, context);
    }

    public String getName() {
        return getAttribute("name"); //$NON-NLS-1$
    }

    public String getBriefDescription() {
        return getAttribute("brief-description"); //$NON-NLS-1$
    }

    /**
     * Returns a new empty array on each call, never null.
     */
    public IIterationGuidance[] getChildIterationGuidance() {
        return new IIterationGuidance[0];
    }
}
