/*
 * Stand-in for the framework's publishing utilities (org.eclipse.epf.publishing.util), written from this project's callers.
 */
package org.eclipse.epf.publishing.util;

import java.io.StringWriter;
import java.net.URL;
import java.util.Collection;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.common.xml.XSLTProcessor;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.publishing.ui.PublishingUIPlugin;

/**
 * Helpers of the publishing services.
 */
public class PublishingUtil {

	private PublishingUtil() {
	}

	/**
	 * The HTML made from the XML with the style sheet at xslPath (relative to the publishing
	 * bundle, e.g. "xsl/index.xsl"); null when the transformation fails.
	 */
	public static String getHtml(XmlElement xml, String xslPath) {
		try {
			URL xsl = new URL(PublishingUIPlugin.getDefault().getInstallURL(), xslPath);
			StringWriter sw = new StringWriter();
			XSLTProcessor.transform(xsl.toString(), xml.toXml().toString(), null, sw);
			sw.flush();
			return sw.getBuffer().toString();
		} catch (Exception e) {
			PublishingUIPlugin.getDefault().getLogger().logError(e);
			return null;
		}
	}

	/** Unloads the resources (those a publication loaded), leaving modified ones alone. */
	public static void unloadResources(Collection<Resource> resources) {
		if (resources == null) {
			return;
		}
		for (Resource r : resources) {
			if (r != null && r.isLoaded() && !r.isModified()) {
				r.unload();
			}
		}
	}

	/** Disposes the diagram managers of newMgrs that are not in oldMgrs (those a publication made). */
	public static void disposeDiagramManagers(Collection<DiagramManager> newMgrs, Collection<DiagramManager> oldMgrs) {
		if (newMgrs == null) {
			return;
		}
		for (DiagramManager mgr : newMgrs) {
			if (oldMgrs == null || !oldMgrs.contains(mgr)) {
				mgr.dispose();
			}
		}
	}
}
