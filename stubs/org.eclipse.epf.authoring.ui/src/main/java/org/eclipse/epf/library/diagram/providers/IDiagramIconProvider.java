/*
 * Stand-in for the framework's org.eclipse.epf.library.diagram.providers package, written from this project's callers.
 */
package org.eclipse.epf.library.diagram.providers;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.graphics.Image;

/**
 * Gives the icons of method elements in diagrams (declared in the extension point
 * org.eclipse.epf.authoring.ui.diagramIconProviders, element diagramIconProvider, attribute
 * class); null means the element's default icon.
 */
public interface IDiagramIconProvider extends IExecutableExtension {

	Image getImageForElement(MethodElement element, boolean smallIcon);
}
