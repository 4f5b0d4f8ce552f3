/*
 * Stand-in for the framework's web search applet support (org.eclipse.epf.web.search.utils), written from this project's callers.
 */
package org.eclipse.epf.web.search.utils;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;

/**
 * Runs an XSL transformation.
 */
public class XSLTProcessor {

	private XSLTProcessor() {
	}

	/**
	 * Transforms xml with the stylesheet xsl into output; params become stylesheet parameters, and
	 * resolver (may be null) resolves the documents the stylesheet includes.
	 */
	public static void transform(Source xsl, Source xml, Writer output, Properties params,
			URIResolver resolver) throws Exception {
		TransformerFactory factory = TransformerFactory.newInstance();
		if (resolver != null) {
			factory.setURIResolver(resolver);
		}
		Transformer transformer = factory.newTransformer(xsl);
		if (params != null) {
			for (Iterator<Map.Entry<Object, Object>> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Object, Object> e = it.next();
				transformer.setParameter(e.getKey().toString(), e.getValue());
			}
		}
		transformer.transform(xml, new StreamResult(output));
		output.flush();
	}
}
