/*
 * Stand-in for the team server's client API (hyperlinks), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.foundation.rcp.core.hyperlinks;


import com.ibm.team.foundation.common.URIReference;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Opens the URIs it handles. Handlers are contributed to the extension point
 * com.ibm.team.foundation.rcp.core.hyperlinkHandlers (element handler, attribute class);
 * {@link #open(URI, ContextProvider, IProgressMonitor)} of the first handler that handles a URI
 * opens it (see {@link #openWithHandlers}).
 */
public abstract class HyperlinkHandler {

	public static final String EXTENSION_POINT = "com.ibm.team.foundation.rcp.core.hyperlinkHandlers"; //$NON-NLS-1$

	public abstract boolean handles(URI uri);

	public abstract void open(URI uri, ContextProvider context, IProgressMonitor monitor);

	/** Whether the object is a URI this handler handles. */
	public boolean links(Object object) {
		return object instanceof URI && handles((URI) object);
	}

	/** A link to the object, or null when this handler does not handle it. */
	public URIReference createHyperlink(Object object) {
		return links(object) ? new URIReference((URI) object, object.toString()) : null;
	}

	/** The contributed handlers, in contribution order. */
	public static List<HyperlinkHandler> getHandlers() {
		List<HyperlinkHandler> handlers = new ArrayList<HyperlinkHandler>();
		if (Platform.getExtensionRegistry() == null)
			return handlers;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				handlers.add((HyperlinkHandler) e.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException x) {
				Platform.getLog(HyperlinkHandler.class).log(x.getStatus());
			}
		}
		return handlers;
	}

	/** Opens the URI with the first handler that handles it; false when none does. */
	public static boolean openWithHandlers(URI uri, ContextProvider context, IProgressMonitor monitor) {
		for (HyperlinkHandler h : getHandlers()) {
			if (h.handles(uri)) {
				h.open(uri, context, monitor);
				return true;
			}
		}
		return false;
	}
}
