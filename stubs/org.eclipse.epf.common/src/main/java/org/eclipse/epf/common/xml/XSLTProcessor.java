/*
 * Stand-in for the framework's common plug-in, written from this project's callers.
 */
package org.eclipse.epf.common.xml;

import java.io.File;
import java.io.StringReader;
import java.io.Writer;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Applies XSL style sheets.
 */
public final class XSLTProcessor {

	private XSLTProcessor() {
	}

	/**
	 * Transforms the XML text with the style sheet at xslUri (a file path or URI) into out; the
	 * properties (may be null) become style sheet parameters.
	 */
	public static void transform(String xslUri, String xml, Properties params, Writer out) throws Exception {
		File xslFile = new File(xslUri);
		StreamSource xsl = xslFile.exists() ? new StreamSource(xslFile) : new StreamSource(xslUri);
		Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
		if (params != null) {
			for (Map.Entry<Object, Object> e : params.entrySet()) {
				transformer.setParameter(String.valueOf(e.getKey()), e.getValue());
			}
		}
		transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
	}
}
