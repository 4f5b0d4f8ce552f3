/*
 * Recognises task elements while the guidance XML is parsed and creates a TaskGuidance for each
 * one. Every element nested inside a task is passed to a single shared generic ElementBuilder.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;
import com.ibm.team.process.internal.common.model.settings.ElementBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class TaskGuidanceBuilder extends AbstractElementBuilder {
    private static final ElementBuilder fgBuilder = new ElementBuilder();

    public TaskGuidanceBuilder() {
    }

    /**
     * Only the local name and namespace are checked; the qualified name is ignored. For example,
     * localName "task" with uri "" or the process namespace matches, while "task" in any other
     * namespace does not.
     */
    public boolean handlesElement(String uri, String localName, String name) {
        if (localName.equals("task") //$NON-NLS-1$
                && (uri.equals("") || uri.equals("http://com.ibm.team.process"))) {//$NON-NLS-1$ //$NON-NLS-2$
            return true;
        }
        return false;
    }

    protected AbstractElement createElement(AbstractElement parent, String uri, String localName,
            Attributes attributes, BuildContext context) {
        return new TaskGuidance(parent, uri, localName, attributes, context);
    }

    public AbstractElementBuilder childStart(String uri, String localName, String name,
            Attributes attributes, BuildContext context) throws SAXParseException {
        // The same static builder is returned for every child, whatever its name.
        return fgBuilder;
    }

}
