/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a document into a model: the model's root builder must handle the document element, and
 * each element's builder names the builder of its children.
 */
public class ModelGenerator extends DefaultHandler {

	private final AbstractModel model;
	private final Map<String, Object> directives = new HashMap<String, Object>();
	private final BuildContext context = new BuildContext(this);

	private Deque<Object[]> stack;
	private Locator locator;
	private List<int[]> offsets;
	private int index;

	public ModelGenerator(AbstractModel model) {
		this.model = model;
	}

	public void setDirective(String key, Object value) {
		directives.put(key, value);
	}

	public Object getDirective(String key) {
		return directives.get(key);
	}

	void generate(String xml) throws Exception {
		stack = new ArrayDeque<Object[]>();
		index = 0;
		offsets = Boolean.TRUE.equals(directives.get(ElementBuilderDirectives.COMPUTE_ELEMENT_OFFSETS))
				? ElementOffsets.compute(xml) : null;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		SAXParser parser = factory.newSAXParser();
		parser.parse(new InputSource(new StringReader(xml)), this);
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		int i = index++;
		AbstractElementBuilder builder;
		AbstractElement element = null;
		if (stack.isEmpty()) {
			builder = model.getRootBuilder();
			if (builder == null || !builder.handlesElement(uri, localName, qName))
				throw new SAXParseException("Unexpected document element " + qName, locator); //$NON-NLS-1$
			element = builder.createElement(null, uri, localName, attributes, context);
			if (element != null)
				model.addChildElement(element);
		} else {
			Object[] top = stack.peek();
			AbstractElementBuilder parentBuilder = (AbstractElementBuilder) top[0];
			AbstractElement parent = (AbstractElement) top[1];
			builder = parentBuilder == null || parent == null ? null
					: parentBuilder.childStart(uri, localName, qName, attributes, context);
			if (builder != null) {
				element = builder.createElement(parent, uri, localName, attributes, context);
				if (element != null)
					parent.addChildElement(element);
			}
		}
		if (element != null && offsets != null && i < offsets.size())
			element.setOffsets(offsets.get(i)[0], offsets.get(i)[1]);
		stack.push(new Object[] { element == null ? null : builder, element });
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!stack.isEmpty() && stack.peek()[1] != null)
			((AbstractElement) stack.peek()[1]).appendText(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		stack.pop();
	}
}
