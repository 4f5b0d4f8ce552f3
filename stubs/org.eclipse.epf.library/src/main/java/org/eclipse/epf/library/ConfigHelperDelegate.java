/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.util.List;

import org.eclipse.epf.library.configuration.ConfigurationData;
import org.eclipse.epf.library.configuration.RealizationManager;
import org.eclipse.epf.library.edit.realization.IRealizationManager;
import org.eclipse.epf.library.configuration.SupportingElementData;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.library.layout.elements.ElementLayoutExtender;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

/**
 * The hooks of configuration resolution and publishing that a product replaces (see
 * ConfigurationHelper.getDelegate): system packages, the loading of opposite features, HTML
 * generation, element layout extenders, the configuration data of a configuration.
 */
public class ConfigHelperDelegate {

	private boolean authoringPerspective;

	private boolean acceleratorPerspective = false;

	private boolean supportingInAuthoringMode;

	public ConfigHelperDelegate() {
	}

	/** Called when the delegate starts following a library (none here). */
	protected void addListeners(MethodLibrary lib) {
	}

	/** Whether the package is one that every plug-in has. */
	public boolean isSystemPackage(MethodPlugin plugin, MethodPackage pkg) {
		return LibraryPluginStructure.isSystemPackage(plugin, pkg);
	}

	/** Loads the resources the opposite features of the element need. */
	public void loadOppositeFeatures(ILibraryResourceSet resourceSet, List<OppositeFeature> oppositeFeatures,
			MethodElement element) {
		if (resourceSet != null) {
			resourceSet.loadOppositeFeatures(oppositeFeatures);
		}
	}

	public void debugDump(String msg) {
		System.out.println(msg);
	}

	/** The HTML of the element, made by the builder. */
	public String generateHtml(Object raw_element, HtmlBuilder htmlBuilder) {
		return htmlBuilder.generateHtml(raw_element);
	}

	public boolean isAcceleratorPerspective() {
		return acceleratorPerspective;
	}

	public void setAcceleratorPerspective(boolean acceleratorPerspective) {
		this.acceleratorPerspective = acceleratorPerspective;
	}

	public boolean isAuthoringPerspective() {
		return authoringPerspective;
	}

	public void setAuthoringPerspective(boolean authoringPerspective) {
		this.authoringPerspective = authoringPerspective;
	}

	public boolean isSupportingInAuthoringMode() {
		return supportingInAuthoringMode;
	}

	public void setSupportingInAuthoringMode(boolean supportingInAuthoringMode) {
		this.supportingInAuthoringMode = supportingInAuthoringMode;
	}

	public ElementLayoutExtender newElementLayoutExtender(AbstractElementLayout layout) {
		return new ElementLayoutExtender(layout);
	}

	public ConfigurationData getConfigurationData(MethodConfiguration config) {
		return LibraryService.getInstance().getConfigurationManager(config).getConfigurationData();
	}

	/** The realization manager of the configuration (realizes its processes' descriptors). */
	public IRealizationManager getRealizationManager(MethodConfiguration config) {
		return config == null ? null : new RealizationManager(config);
	}

	public SupportingElementData getSupportingElementData(MethodConfiguration config) {
		return LibraryService.getInstance().getConfigurationManager(config).getSupportingElementData();
	}
}
