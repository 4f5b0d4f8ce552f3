/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui;

import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.authoring.ui.forms.DescriptionFormPage;
import org.eclipse.epf.authoring.ui.forms.TableViewerProviderDelegate;
import org.eclipse.epf.authoring.ui.properties.BreakdownElementGeneralSection;
import org.eclipse.epf.authoring.ui.providers.FormPageProviderExtender;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.authoring.ui.views.LibraryViewExtender;
import org.eclipse.epf.common.utils.ExtensionHelper;

/**
 * Makes the extenders of the views, form pages and property sections. The manager in use is the
 * one the object factory makes for this type (org.eclipse.epf.common.objectFactory), else this
 * one.
 */
public class AuthoringUIExtensionManager {

	private static AuthoringUIExtensionManager instance;

	public static synchronized AuthoringUIExtensionManager getInstance() {
		if (instance == null) {
			Object made = ExtensionHelper.create(AuthoringUIExtensionManager.class, null);
			instance = made instanceof AuthoringUIExtensionManager ? (AuthoringUIExtensionManager) made
					: new AuthoringUIExtensionManager();
		}
		return instance;
	}

	public LibraryViewExtender createLibraryViewExtender(LibraryView libraryView) {
		return new LibraryViewExtender(libraryView);
	}

	public ConfigurationViewExtender createConfigurationViewExtender(ConfigurationView configurationView) {
		return new ConfigurationViewExtender(configurationView);
	}

	public TableViewerProviderDelegate createTableViewerProviderDelegate() {
		return new TableViewerProviderDelegate();
	}

	public FormPageProviderExtender createFormPageProviderExtender(AssociationFormPage formPage) {
		return new FormPageProviderExtender(formPage);
	}

	public DescriptionFormPage.DescriptionFormSectionExtender createDescriptionFormSectionExtender(
			DescriptionFormPage formPage) {
		return new DescriptionFormPage.DescriptionFormSectionExtender(formPage);
	}

	public BreakdownElementGeneralSection.BeGeneralSectionExtender createBeGeneralSectionExtender(
			BreakdownElementGeneralSection section) {
		return new BreakdownElementGeneralSection.BeGeneralSectionExtender(section);
	}
}
