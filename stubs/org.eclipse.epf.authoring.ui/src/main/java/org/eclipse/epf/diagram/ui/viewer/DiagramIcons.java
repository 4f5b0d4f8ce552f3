/*
 * Stand-in for the framework's org.eclipse.epf.diagram.ui.viewer package, written from this project's callers.
 */
package org.eclipse.epf.diagram.ui.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.epf.library.diagram.providers.IDiagramIconProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.graphics.Image;

/**
 * The icons of method elements in diagrams: from the providers declared in the extension point
 * {@link #POINT_ID} (element diagramIconProvider, attribute class; the first that gives one), else
 * the element's icon in the library.
 */
public final class DiagramIcons {

	public static final String POINT_ID = "org.eclipse.epf.authoring.ui.diagramIconProviders"; //$NON-NLS-1$

	private static List<IDiagramIconProvider> providers;

	private DiagramIcons() {
	}

	private static synchronized List<IDiagramIconProvider> getProviders() {
		if (providers == null) {
			providers = new ArrayList<IDiagramIconProvider>();
			if (Platform.getExtensionRegistry() != null) {
				for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(POINT_ID)) {
					try {
						Object o = e.createExecutableExtension("class"); //$NON-NLS-1$
						if (o instanceof IDiagramIconProvider) {
							providers.add((IDiagramIconProvider) o);
						}
					} catch (CoreException ex) {
						Platform.getLog(DiagramIcons.class).log(ex.getStatus());
					}
				}
			}
		}
		return providers;
	}

	public static Image getImage(MethodElement element) {
		for (IDiagramIconProvider p : getProviders()) {
			Image image = p.getImageForElement(element, true);
			if (image != null) {
				return image;
			}
		}
		Object image = TngUtil.getImage(element);
		return image == null ? null : ExtendedImageRegistry.getInstance().getImage(image);
	}
}
