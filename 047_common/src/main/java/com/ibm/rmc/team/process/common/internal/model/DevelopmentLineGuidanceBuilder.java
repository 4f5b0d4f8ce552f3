/*
 * SAX builder step for timeline elements in the empty or process namespace: it creates a
 * development line node and routes child elements to the shared operation and iteration builders.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class DevelopmentLineGuidanceBuilder extends AbstractElementBuilder {

	public boolean handlesElement(String uri, String localName, String qName) {
		if (localName.equals("timeline") && (uri.equals("") || uri.equals("http://com.ibm.team.process"))) {
			return true;
		} else {
			return false;
		}
	}
	
	protected AbstractElement createElement(AbstractElement current, String uri, String localName, Attributes attributes, BuildContext context) {
		return new DevelopmentLineGuidance(current, uri, localName, attributes, context);
	}


    /**
     * Children that are neither operations nor iterations fall through to the inherited handling,
     * so a task placed directly under a timeline is not given the task builder.
     */
    public AbstractElementBuilder childStart(String uri, String localName, String qName, Attributes attributes, BuildContext context) throws SAXParseException {
    	if (GuidanceBuilders.operationGuidanceBuilder.handlesElement(uri, localName, qName))
    		return GuidanceBuilders.operationGuidanceBuilder;
    	if (GuidanceBuilders.iterationGuidanceBuilder.handlesElement(uri, localName, qName))
    		return GuidanceBuilders.iterationGuidanceBuilder;
		return super.childStart(uri, localName, qName, attributes, context);
    }
    
}
