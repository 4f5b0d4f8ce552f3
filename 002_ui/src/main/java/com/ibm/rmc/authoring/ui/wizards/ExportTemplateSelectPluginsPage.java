/*
 * Wizard page that shows the current method library in a checkbox tree so the user can tick the
 * plugins to export as a template. createControl builds the tree part from a content provider and
 * a label provider that share one composed adapter factory, and dispose releases that factory.
 * Each check change and each select-all or deselect-all press re-runs validatePage, which sets the
 * error message and the page-complete flag. Afterwards, getSelectedPlugins and
 * getSelectedPluginNames read the checked items and keep only the MethodPlugin instances.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.providers.PluginsContentProvider;
import com.ibm.rmc.authoring.ui.viewers.MethodCheckboxTreePart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that allows user to select top-level plugins to be
 * exported as template.
 * 
 * 
 */
public class ExportTemplateSelectPluginsPage extends
		BaseWizardPage {

	private IStructuredSelection selection;
	
	protected Composite composite;
	protected MethodCheckboxTreePart pluginsViewerPart;

	// Content provider for plugins tree viewer
	//
	protected ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE.createLibraryComposedAdapterFactory();

	/**
	 * The content and label providers are built on the same adapterFactory, so both depend on it
	 * staying alive until dispose.
	 */
	protected PluginsContentProvider pluginsContentProvider = new PluginsContentProvider(
			adapterFactory);

	// Label provider for plugins tree viewer
	//
	protected AdapterFactoryLabelProvider pluginsLabelProvider = new AdapterFactoryLabelProvider(
			adapterFactory);
	
	
	private static final String pageTitle = RMCAuthoringUIResources.exportTemplate_mainPage_title;
	
	private static final String pageDesc = RMCAuthoringUIResources.exportTemplate_mainPage_desc;
	
	// Constructor
	public ExportTemplateSelectPluginsPage(IStructuredSelection selection) {
		// The page title also serves as the page name passed to the base class.
		super(pageTitle);
		this.selection = selection;
		setTitle(pageTitle);
		setDescription(pageDesc);
		setImageDescriptor(RMCAuthoringUIPlugin.getDefault()
				.getImageDescriptor("full/wizban/exp_template_wizban.gif")); //$NON-NLS-1$
	}
	
	public void createControl(Composite parent) {

		// create composite
		composite = createGridLayoutComposite(parent, 1);
		
		// create checkbox tree part
		pluginsViewerPart = new MethodCheckboxTreePart(
				RMCAuthoringUIResources.exportTemplate_mainPage_treeLabel, pluginsContentProvider, pluginsLabelProvider);
		pluginsViewerPart.createControls(composite);
		GridData data = new GridData(GridData.FILL_BOTH);
		pluginsViewerPart.setPartLayoutData(data);
		// The tree input is the library that is open when the control is built, so a library
		// opened later does not appear.
		pluginsViewerPart.setTreeInput(LibraryService.getInstance()
				.getCurrentMethodLibrary());
		
		// add listener
		pluginsViewerPart.addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event) {
				validatePage();
			}});
		
		SelectionListener selectButtonListener = new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				// A default selection is sent to widgetSelected so that both kinds of button event
				// revalidate the page.
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				validatePage();
			}};
		pluginsViewerPart.addTreeSelectAllListener(selectButtonListener);
		pluginsViewerPart.addTreeDeselectAllListener(selectButtonListener);
		
		setControl(composite);
		// The page starts incomplete, so the wizard cannot advance until a check or select-all
		// event runs validatePage.
		setPageComplete(false);
	}
	
	/**
	 * The checks run in order, and a later failure overwrites an earlier message. With no library
	 * and nothing checked, only the no-selection message shows, but the page is still incomplete.
	 */
	protected boolean validatePage() {
		// reset error msg
		setErrorMessage(null);
		
		// validate library
		if(LibraryService.getInstance()
				.getCurrentMethodLibrary() == null) {
            
            setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
		}
		
		// validates checked elements
		if(pluginsViewerPart.getTreeCheckedElements().length < 1){
			setErrorMessage(RMCAuthoringUIResources.exportTemplate_mainPage_errorNoSelection);
		}
		
		// Completion is decided from whether any message is set, so both checks above feed this
		// one test.
		if (getErrorMessage() != null) {
			setPageComplete(false);
			return false;
		}
		
		setPageComplete(true);
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public Collection<MethodPlugin> getSelectedPlugins(){
		// Checked elements that are not MethodPlugin instances are dropped, so the result can be
		// shorter than the checked count.
		List<Object> checkedList = Arrays.asList(pluginsViewerPart.getTreeCheckedElements());
		List<MethodPlugin> pluginList = new ArrayList<MethodPlugin>();
		for(Object o: checkedList){
			if(o instanceof MethodPlugin){
				pluginList.add((MethodPlugin)o);
			}
		}
		return pluginList;
	}
	
	@SuppressWarnings("unchecked")
	public Collection<String> getSelectedPluginNames(){
		// Names are read with the same filter and order as getSelectedPlugins, so the two lists
		// line up entry by entry.
		List<Object> checkedList = Arrays.asList(pluginsViewerPart.getTreeCheckedElements());
		List<String> pluginNameList = new ArrayList<String>();
		for(Object o: checkedList){
			if(o instanceof MethodPlugin){
				pluginNameList.add(((MethodPlugin)o).getName());
			}
		}
		return pluginNameList;
	}
	
	/**
	 * The shared adapter factory is disposed before the base page, which leaves both providers
	 * unusable afterwards.
	 */
	public void dispose() {
		if (adapterFactory != null) {
			adapterFactory.dispose();
		}
		super.dispose();
	}
}
