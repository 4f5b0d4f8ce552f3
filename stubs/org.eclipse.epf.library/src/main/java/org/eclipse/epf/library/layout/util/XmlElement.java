/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.util), written from this project's callers.
 */
package org.eclipse.epf.library.layout.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.common.utils.XMLUtil;

/**
 * An XML element being built: a name, attributes, a text value and child elements.
 */
public class XmlElement {

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<XmlElement> children = new ArrayList<XmlElement>();
	private String value;

	public XmlElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Sets the attribute (a null value removes it) and returns this element. */
	public XmlElement setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
		return this;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/** Sets the text of the element and returns it. */
	public XmlElement setValue(String value) {
		this.value = value;
		return this;
	}

	public String getValue() {
		return value;
	}

	/** Adds a new child element with the name and returns it. */
	public XmlElement newChild(String name) {
		XmlElement child = new XmlElement(name);
		children.add(child);
		return child;
	}

	/** Adds the child and returns this element. */
	public XmlElement addChild(XmlElement child) {
		if (child != null) {
			children.add(child);
		}
		return this;
	}

	public List<XmlElement> getChildren() {
		return children;
	}

	/** The first child with the name, or null. */
	public XmlElement getChild(String name) {
		for (XmlElement c : children) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The XML text of the element (no XML declaration). */
	public StringBuffer toXml() {
		StringBuffer buf = new StringBuffer();
		write(buf);
		return buf;
	}

	private void write(StringBuffer buf) {
		buf.append('<').append(name);
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			buf.append(' ').append(a.getKey()).append("=\"").append(XMLUtil.escapeAttr(a.getValue())).append('"'); //$NON-NLS-1$
		}
		if (children.isEmpty() && (value == null || value.length() == 0)) {
			buf.append("/>"); //$NON-NLS-1$
			return;
		}
		buf.append('>');
		if (value != null) {
			buf.append(XMLUtil.escape(value));
		}
		for (XmlElement c : children) {
			c.write(buf);
		}
		buf.append("</").append(name).append('>'); //$NON-NLS-1$
	}

	/** Writes the element, with an XML declaration, to the file (UTF-8). */
	public void saveTo(String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) { //$NON-NLS-1$
			w.write(XmlHelper.XML_HEADER);
			w.write(toXml().toString());
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Override
	public String toString() {
		return toXml().toString();
	}
}
