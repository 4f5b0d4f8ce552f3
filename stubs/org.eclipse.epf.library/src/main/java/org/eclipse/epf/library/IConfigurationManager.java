/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import org.eclipse.epf.library.configuration.ConfigurationData;
import org.eclipse.epf.library.configuration.SupportingElementData;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * The computed state of one method configuration: which elements it holds, its supporting
 * elements, and the layout manager that renders its elements.
 */
public interface IConfigurationManager {

	MethodConfiguration getMethodConfiguration();

	ConfigurationData getConfigurationData();

	SupportingElementData getSupportingElementData();

	ElementLayoutManager getElementLayoutManager();

	void dispose();
}
