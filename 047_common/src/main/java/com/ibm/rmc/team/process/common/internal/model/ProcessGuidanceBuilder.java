/*
 * Root SAX builder step: it recognises the process-guidance element in the empty or process
 * namespace, creates the ProcessGuidance root and hands timeline children to a development line
 * builder.
 */
package com.ibm.rmc.team.process.common.internal.model;

import com.ibm.rmc.team.process.common.ModelElementsEx;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractElementBuilder;
import com.ibm.team.process.internal.common.model.BuildContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class ProcessGuidanceBuilder extends AbstractElementBuilder {
	/**
	 * This builder keeps its own static development line builder instead of taking one from the
	 * shared holder.
	 */
	private static final AbstractElementBuilder fgDevelopmentLineGuidanceBuilder = new DevelopmentLineGuidanceBuilder();

	public boolean handlesElement(String uri, String localName, String qName) {
		if (localName.equals(ModelElementsEx.PROCESS_GUIDANCE_ELEMENT) && (uri.equals("") || uri.equals("http://com.ibm.team.process"))) {
			return true;
		} else {
			return false;
		}
	}

	protected AbstractElement createElement(AbstractElement current, String uri, String localName, Attributes attributes, BuildContext context) {
		return new ProcessGuidance(current, uri, localName, attributes,
				context);
	}


	/**
	 * Only timeline children become guidance; anything else, including an iteration placed
	 * directly under the root, takes the inherited path.
	 */
	public AbstractElementBuilder childStart(String uri, String localName, String qName, Attributes attributes, BuildContext context) throws SAXParseException {
		if (fgDevelopmentLineGuidanceBuilder.handlesElement(uri, localName, qName))
			return fgDevelopmentLineGuidanceBuilder;
		return super.childStart(uri, localName, qName, attributes, context);
    }
    
}
