/*
 * Replaces the base authoring UI's extender and delegate objects with this plug-in's own, by
 * overriding the factory methods of the base extension manager. Each method builds a new object
 * around the view, page or section passed in, so nothing is cached or shared between callers. The
 * only branching is in createFormPageProviderExtender, which picks a provider extender by the
 * concrete class of the form page. ObjectFactoryDelegate.create returns a new instance of this
 * class when it is asked for the base manager class.
 */
package com.ibm.rmc.authoring.ui;

import com.ibm.rmc.authoring.ui.forms.RmcDFormSectionExtender;
import com.ibm.rmc.authoring.ui.forms.TableViewerProviderDelegate;
import com.ibm.rmc.authoring.ui.properties.RmcBeGeneralSectionExtender;
import com.ibm.rmc.authoring.ui.providers.ContentElementGuidancePExtender;
import com.ibm.rmc.authoring.ui.providers.OrderedListPagePExtender;
import com.ibm.rmc.authoring.ui.providers.RoleWorkProductsProviderExtender;
import com.ibm.rmc.authoring.ui.providers.TaskRolesProviderExtender;

import org.eclipse.epf.authoring.ui.forms.AssociationFormPage;
import org.eclipse.epf.authoring.ui.forms.ContentElementGuidancePage;
import org.eclipse.epf.authoring.ui.forms.CustomCategoryAssignPage;
import org.eclipse.epf.authoring.ui.forms.DescriptionFormPage;
import org.eclipse.epf.authoring.ui.forms.DisciplineTasksPage;
import org.eclipse.epf.authoring.ui.forms.DomainWorkProductsPage;
import org.eclipse.epf.authoring.ui.forms.PracticeReferencesPage;
import org.eclipse.epf.authoring.ui.forms.RoleCategoriesPage;
import org.eclipse.epf.authoring.ui.forms.RoleSetRolesPage;
import org.eclipse.epf.authoring.ui.forms.RoleWorkProductsPage;
import org.eclipse.epf.authoring.ui.forms.TaskCategoriesPage;
import org.eclipse.epf.authoring.ui.forms.TaskRolesPage;
import org.eclipse.epf.authoring.ui.forms.ToolToolMentorsPage;
import org.eclipse.epf.authoring.ui.forms.WorkProductCategoriesPage;
import org.eclipse.epf.authoring.ui.forms.WorkProductTypeWorkProductsPage;
import org.eclipse.epf.authoring.ui.properties.BreakdownElementGeneralSection;
import org.eclipse.epf.authoring.ui.providers.FormPageProviderExtender;
import org.eclipse.epf.authoring.ui.views.ConfigurationView;
import org.eclipse.epf.authoring.ui.views.ConfigurationViewExtender;
import org.eclipse.epf.authoring.ui.views.LibraryView;
import org.eclipse.epf.authoring.ui.views.LibraryViewExtender;

/**
 * The class has the same simple name as its superclass, so the superclass has to be written with
 * its fully qualified name.
 */
public class AuthoringUIExtensionManager extends
		org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager {	

	/**
	 * The plug-in's LibraryViewExtender is named in full because the imported LibraryViewExtender
	 * is the base type it is returned as.
	 */
	public LibraryViewExtender createLibraryViewExtender(LibraryView libraryView) {
		return new com.ibm.rmc.authoring.ui.viewers.LibraryViewExtender(
				libraryView);
	}

	/**
	 * The same naming rule applies as for the library view: the returned object is the plug-in's
	 * ConfigurationViewExtender, typed as the imported base class.
	 */
	public ConfigurationViewExtender createConfigurationViewExtender(
			ConfigurationView configurationView) {
		return new com.ibm.rmc.authoring.ui.viewers.ConfigurationViewExtender(
				configurationView);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager#createTableViewerProviderDelegate()
	 */
	@Override
	public TableViewerProviderDelegate createTableViewerProviderDelegate() {
		// A new delegate is created on each call, so every table viewer gets its own instance.
		return new TableViewerProviderDelegate();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager#createFormPageProviderExtender(org.eclipse.epf.authoring.ui.forms.AssociationFormPage)
	 */
	@Override
	public FormPageProviderExtender createFormPageProviderExtender(
			AssociationFormPage formPage) {
		// The tests run from top to bottom and the first match returns. A page that is an instance
		// of several of the listed classes therefore gets the earliest matching extender.
		if (formPage instanceof TaskRolesPage){
			return new TaskRolesProviderExtender(formPage);
		}
		else if (formPage instanceof RoleWorkProductsPage){
			return new RoleWorkProductsProviderExtender(formPage);
		}
		else if (formPage instanceof ContentElementGuidancePage){
			return new ContentElementGuidancePExtender(formPage);
		}
		else if (formPage instanceof CustomCategoryAssignPage ||
				 formPage instanceof DisciplineTasksPage ||
				 formPage instanceof DomainWorkProductsPage ||
				 formPage instanceof RoleSetRolesPage ||
				 formPage instanceof ToolToolMentorsPage ||
				 formPage instanceof WorkProductTypeWorkProductsPage ||
				 formPage instanceof PracticeReferencesPage){
			// These seven page types all share the same OrderedListPagePExtender.
			return new OrderedListPagePExtender(formPage);
		}
		// Any other page, including the three category pages below, falls through to the plug-in's
		// general FormPageProviderExtender. It is named in full because the imported name is the
		// base type it is returned as.
		com.ibm.rmc.authoring.ui.providers.FormPageProviderExtender formPageDelegation = new com.ibm.rmc.authoring.ui.providers.FormPageProviderExtender(formPage);
		if (formPage instanceof RoleCategoriesPage ||
			formPage instanceof TaskCategoriesPage ||
			formPage instanceof WorkProductCategoriesPage){
			// Only the role, task and work product category pages set calculation type 1. Every
			// other page that falls through keeps whatever default the extender starts with.
			formPageDelegation.setCalcType(1);
		}
		return formPageDelegation;
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager#createDescriptionFormSectionExtender(org.eclipse.epf.authoring.ui.forms.DescriptionFormPage)
	 */
	public DescriptionFormPage.DescriptionFormSectionExtender createDescriptionFormSectionExtender(
			DescriptionFormPage formPage) {
		// Each description form page gets its own new RmcDFormSectionExtender.
		return new RmcDFormSectionExtender(formPage);
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager#createBeGeneralSectionExtender(org.eclipse.epf.authoring.ui.properties.BreakdownElementGeneralSection)
	 */
	public BreakdownElementGeneralSection.BeGeneralSectionExtender createBeGeneralSectionExtender(
			BreakdownElementGeneralSection section) {
		// Each breakdown element general section gets its own new RmcBeGeneralSectionExtender.
		return new RmcBeGeneralSectionExtender(section);
	}
}
