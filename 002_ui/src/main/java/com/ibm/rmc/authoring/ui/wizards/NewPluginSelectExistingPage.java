package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.providers.PluginsContentProvider;
import com.ibm.rmc.authoring.ui.providers.ReferencedPluginsFilter;
import com.ibm.rmc.authoring.ui.viewers.MethodCheckboxTreePart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * A page of the new plug-in wizard. This page is shown when existing
 * plug-ins are to be copied into the new library.
 * 
 */
public class NewPluginSelectExistingPage extends BaseWizardPage implements
		ISelectionChangedListener, IMethodPluginWizardPage {

	// The viewer showing the list of plug-ins
	protected MethodCheckboxTreePart pluginsViewerPart;

	// Adapter factory that is used for the library editing domain
	protected ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
			.createLibraryComposedAdapterFactory();

	// Used by the plug-ins viewer to pull the hierarchy out of the library
	protected PluginsContentProvider pluginsContentProvider = new PluginsContentProvider(
			adapterFactory);

	// The label provider for the plug-ins viewer
	protected AdapterFactoryLabelProvider pluginsLabelProvider = new AdapterFactoryLabelProvider(
			adapterFactory);

	// The viewer showing the list of referenced models (from all plugins that
	// are selected to be copied)
	protected TreeViewer refModelsViewer;

	// Used by refModelsViewer
	protected PluginsContentProvider refModelContentProvider = new PluginsContentProvider(
			adapterFactory);

	// label provide for refModelsViewer
	protected AdapterFactoryLabelProvider refModelLabelProvider = new AdapterFactoryLabelProvider(
			adapterFactory);

	// Used by refModelsViewer to filter out items that are not needed
	protected ReferencedPluginsFilter refModelFilter = new ReferencedPluginsFilter();

	// A reference to the object that will eventually carry the import/copy
	// operation's settings
	protected MethodPluginFieldData fieldData;

	// The main composite for this page
	protected Composite mainComposite;

	/**
	 * The page name is the fully qualified class name, so it is unique within the wizard.
	 */
	public NewPluginSelectExistingPage() {
		super(getPageName());
		setTitle(RMCAuthoringUIResources.newPluginWizard_Title);
		setDescription(RMCAuthoringUIResources.newPluginWizard_selectExisting_text);
		setImageDescriptor(AuthoringUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/New.gif")); //$NON-NLS-1$
	}

	/**
	 * Creates the controls for this page
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// A one-column grid: the plug-ins tree sits above the referenced-models tree, in the order
		// they are created below.
		mainComposite = BaseWizardPage.createGridLayoutComposite(parent, 1);
		createPluginsViewer(mainComposite);
		createRefModelsViewer(mainComposite);
		setControl(mainComposite);
		// The listener is only registered if a wizard is already attached at this point; otherwise
		// the viewers get no input from this page.
		addPageListener();
		// The page stays incomplete until validatePage finds at least one checked item and no
		// error.
		setPageComplete(false);
	}

	/**
	 * Creates the tree which shows the referenced models
	 * 
	 * @param composite
	 *            the parent composite
	 */
	protected void createRefModelsViewer(Composite composite) {
		createLine(composite, 1);
		createLabel(
				composite,
				RMCAuthoringUIResources.newPluginWizard_selectExisting_ReferencedModelsLabel);
		Tree refsTree = new Tree(composite, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(1809);
		data.heightHint = 100;
		refsTree.setLayoutData(data);

		refModelsViewer = new TreeViewer(refsTree);
		refModelsViewer.setUseHashlookup(true);
		refModelsViewer.setContentProvider(refModelContentProvider);
		refModelsViewer.setLabelProvider(refModelLabelProvider);
		// The filter is handed the plug-ins behind the current check state in validatePage, and
		// the tree shows only what it lets through.
		refModelsViewer.setFilters(new ViewerFilter[] { refModelFilter });
	}

	/**
	 * Creates the tree which lists all plug-ins read into the open library
	 * 
	 * @param composite
	 *            the parent composite
	 */
	protected void createPluginsViewer(Composite composite) {
		pluginsViewerPart = new MethodCheckboxTreePart(
				RMCAuthoringUIResources.newPluginWizard_selectExisting_treeLabel,
				pluginsContentProvider, pluginsLabelProvider);
		pluginsViewerPart.setUseMCCTV2(true);
		pluginsViewerPart.createControls(composite);
		GridData data = new GridData(GridData.FILL_BOTH);
		pluginsViewerPart.setPartLayoutData(data);

		// Add a check state listener (checking a plug-in from the pluginsViewer
		// can cause a change in the selections in the refModelsViewer,
		// so we need to re-validate this page on check state changes)
		pluginsViewerPart.addCheckStateListener(new ICheckStateListener() {
			// Checking or unchecking changes both the objects to copy and the plug-ins given to
			// the referenced-models filter, so the page is re-validated.
			public void checkStateChanged(CheckStateChangedEvent event) {
				validatePage();
			}
		});

		// Also add listeners for the select all and deselect all buttons
		// (no check state change event is fired, so we listen for a button
		// selection)

		SelectionListener selectButtonListener = new SelectionListener() {

			// A default selection is handled the same way as a normal selection.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);

			}

			public void widgetSelected(SelectionEvent e) {
				validatePage();
			}
		};
		pluginsViewerPart.addTreeSelectAllListener(selectButtonListener);
		pluginsViewerPart.addTreeDeselectAllListener(selectButtonListener);
	}

	/**
	 * Needs to be added when the page is in a wizard dialog to refresh the
	 * contents before the page is shown.
	 */
	private void addPageListener() {
		// Only a WizardDialog offers page-changing events; in any other container the trees are
		// not refreshed before the page is shown.
		if (getWizard() != null) {
			IWizardContainer container = getWizard().getContainer();
			if (container instanceof WizardDialog) {
				((WizardDialog) container)
						.addPageChangingListener(new IPageChangingListener() {

							public void handlePageChanging(PageChangingEvent event) {
								// The dialog notifies every listener on each page change, so only
								// changes that lead to this page are handled.
								if (event.getTargetPage() == NewPluginSelectExistingPage.this) {
									doHandlePageChanging(event);
								}
							}
						});
			}
		}
	}

	/**
	 * To refresh the viewer input before showing it, we have to register a page
	 * changing listener.
	 * 
	 * @param event
	 *            the event that occurred.
	 */
	protected void doHandlePageChanging(PageChangingEvent event) {
		// Both trees get the library that is current when the page is entered. This picks up a
		// library opened or switched after the page was created.
		if (pluginsViewerPart != null) {
			pluginsViewerPart.setTreeInput(LibraryService.getInstance()
					.getCurrentMethodLibrary());
		}
		if (refModelsViewer != null) {
			refModelsViewer.setInput(LibraryService.getInstance()
					.getCurrentMethodLibrary());
		}
	}

	/**
	 * Re-validates this page when the selection changes.
	 * 
	 * @param event
	 *            the selection changed event
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		validatePage();
	}

	/**
	 * @return true if this page is valid; false otherwise
	 */
	protected boolean validatePage() {
		// Each later failing check overwrites the message, so the last failure wins. Whether the
		// page is complete is decided from getErrorMessage at the end.
		setErrorMessage(null);
		// A missing library does not return early. The checks below still run and may replace this
		// message.
		if (LibraryService.getInstance().getCurrentMethodLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
		}
		// Set the selection in the field data
		List<Object> selection = getSelectedItems();
		if (selection.size() < 1) {
			setErrorMessage(RMCAuthoringUIResources.newPluginWizard_selectExisting_errorNoSelection);
		} else {
			// This appends the associated configurations to selection itself. The loop below skips
			// them, because it only collects MethodPlugin and PluginUIPackagesItemProvider items.
			doSetExistingObjectsToCopy(selection);

			// Validate duplications in plug-in copy
			String dupeName = validatePluginSelection();
			if (dupeName != null) {
				setErrorMessage(RMCAuthoringUIResources.bind(
						RMCAuthoringUIResources.selectPlugins_errorDuplicateSelection,
						dupeName));
			}
		}

		// Update the content of the refModelsViewer with the filter
		List<MethodPlugin> pluginList = new ArrayList<MethodPlugin>();
		for (Object object : selection) {
			if (object instanceof MethodPlugin) {
				pluginList.add((MethodPlugin) object);
			} else if (object instanceof PluginUIPackagesItemProvider) {
				pluginList
						.addAll(((PluginUIPackagesItemProvider) object)
								.getPlugins());
			}
		}
		if (refModelsViewer != null) {
			refModelFilter.setPlugins(pluginList);
			// The tree is refreshed so the new filter is applied, then fully expanded so the
			// referenced items are visible.
			refModelsViewer.refresh();
			refModelsViewer.expandAll();
		}

		if (getErrorMessage() != null) {
			// On any error the copy list is cleared, so later pages never see a selection that
			// failed validation. fieldData must already be set.
			fieldData.setExistingObjectsToCopy(null);
			setPageComplete(false);
			return false;
		}
		setPageComplete(true);
		return true;
	}

	/**
	 * Set the given objects in <code>fieldData<code>. This
	 * method also looks for configurations associated with plugins in the
	 * selection, and adds those to the selected objects list.
	 * 
	 * @param selection
	 */
	protected void doSetExistingObjectsToCopy(List<Object> selection) {

		// Add in associated configurations:
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
		for (Object o : selection) {
			if (o instanceof MethodPlugin) {
				plugins.add((MethodPlugin) o);
			} else if (o instanceof PluginUIPackagesItemProvider) {
				plugins.addAll(((PluginUIPackagesItemProvider) o).getPlugins());
			}
		}
		// A set, so a configuration associated with several selected plug-ins is added only once.
		Set<MethodConfiguration> configsToCopy = new HashSet<MethodConfiguration>();
		for (MethodPlugin plugin : plugins) {
			configsToCopy.addAll(LibraryUtil.getAssociatedConfigurations(plugin));
		}
		// This modifies the caller's list, which fieldData then stores as a copy.
		selection.addAll(configsToCopy);

		// Set the existingObjectsToCopy list
		fieldData.setExistingObjectsToCopy(selection);
	}

	/**
	 * Make sure there is no overlap in the plug-ins the user has selected to be
	 * copied.
	 * 
	 * @return the first duplicate name, or null if there is none
	 */
	protected String validatePluginSelection() {
		// Holds every name returned by earlier top checked elements. A name only counts as a
		// duplicate if it came from a different element, because each element's own names are
		// added after its check.
		List<String> result = new ArrayList<String>();

		List<Object> checkedList = new ArrayList<Object>(Arrays
				.asList(pluginsViewerPart.getTreeTopCheckedElements()));

		for (Iterator iterator = checkedList.iterator(); iterator.hasNext();) {
			Object o = iterator.next();

			// Get the list of critical packages (and plug-ins) for this object.
			Collection<String> names = MethodPluginFieldData
					.calculatePluginsToCopyMap(o, pluginsContentProvider,
							fieldData.getSinglePackageToCopy() != null).values();
			for (Iterator it = names.iterator(); it.hasNext();) {
				String name = (String) it.next();
				if (result.contains(name)) {
					// Report a conflict
					return name;
				}
			}
			result.addAll(names);
		}
		return null;
	}

	/**
	 * @return selected (including sub-selected) plug-ins and packages from
	 *         pluginsViewer
	 */
	public List<Object> getSelectedItems() {
		List<Object> result = new ArrayList<Object>();
		List<Object> checkedList = new ArrayList<Object>(Arrays.asList(pluginsViewerPart.getTreeCheckedElements()));
		List<Object> topCheckedList = new ArrayList<Object>(Arrays.asList(pluginsViewerPart
				.getTreeTopCheckedElements()));

		for (Object o : topCheckedList) {
			// Note I make the assumption here that plug-ins, if selected,
			// are leaves in the created hierarchy. At this time, I feel
			// that is a reasonable assumption. When we add the ability to
			// create new plug-in or method pacakges, we will need to
			// reassess.
			if (o instanceof MethodPlugin) {
				// A checked plug-in is taken as a whole.
				result.add(o);
				continue;
			}
			if (o instanceof PluginUIPackagesItemProvider) {
				// A checked package is replaced by the deepest package reached through a chain of
				// single child packages.
				PluginUIPackagesItemProvider deepestCommonPkg = getDeepestCommonPackage(
						(PluginUIPackagesItemProvider) o, checkedList);
				result.add(deepestCommonPkg);
			}
		}
		return result;
	}

	/**
	 * Walks down while the current package has exactly one child package. For example, if A's only
	 * child package is B, and B has C and D, the result is B. A package with zero or several child
	 * packages is returned unchanged.
	 */
	protected PluginUIPackagesItemProvider getDeepestCommonPackage(
			PluginUIPackagesItemProvider pkg, List<Object> checkedList) {
		PluginUIPackagesItemProvider parentPkg = pkg;
		List<PluginUIPackagesItemProvider> childPackages = TngUtil.extractType(
				parentPkg.getChildren(parentPkg),
				PluginUIPackagesItemProvider.class);
		// Descend while there is exactly one child package
		while (childPackages.size() == 1) {
			parentPkg = childPackages.get(0);
			childPackages = TngUtil.extractType(parentPkg.getChildren(parentPkg),
					PluginUIPackagesItemProvider.class);
		}
		return parentPkg;
	}

	/**
	 * Set the object which carries data between wizard pages
	 * 
	 * @param data
	 */
	public void setMethodPluginFieldData(MethodPluginFieldData data) {
		fieldData = data;
		// fieldData gets the same content provider that the plug-ins tree uses. Must be called
		// before validatePage, which reads fieldData.
		fieldData.setPluginsContentProvider(pluginsContentProvider);
	}

	/**
	 * Disposes the adapter factory and this page.
	 */
	@Override
	public void dispose() {
		// The adapter factory was created by this page and backs all four providers, so it is
		// disposed here together with the page.
		if (adapterFactory != null) {
			adapterFactory.dispose();
		}
		super.dispose();
	}

	/**
	 * @return the canonical name for this page
	 */
	protected static String getPageName() {
		return NewPluginSelectExistingPage.class.getName();
	}
}
