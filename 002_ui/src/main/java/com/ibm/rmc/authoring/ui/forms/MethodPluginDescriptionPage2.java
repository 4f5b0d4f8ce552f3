/*
 * Extends the plugin description page with a tree editor for the plugin's base plugins.
 * createReferenceContent builds a tree viewer over the current method library, filtered down to
 * the plugin's bases, plus Add and Remove buttons and a brief-description field.
 * addReferencedModelListener then attaches the listeners held in fields. Add offers applicable
 * plugins that are not yet referenced and adds each chosen one to the bases through the action
 * manager. Remove drops the selected base only when removeAllReferences agrees. Both paths update
 * the change date and refresh the tree, and the adapter factory behind the providers is disposed
 * with the page.
 */
package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.providers.PluginsContentProvider;
import com.ibm.rmc.authoring.ui.providers.SimpleMethodPluginLabelProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.AuthoringUIText;
import org.eclipse.epf.authoring.ui.forms.MethodPluginDescriptionPage;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.navigator.PluginUIPackagesItemProvider;
import org.eclipse.epf.library.edit.util.Comparators;
import org.eclipse.epf.library.util.PluginReferenceChecker;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This page is for MethodPlugin. It allows selecting or deleting referenced
 * models.
 * 
 */
public class MethodPluginDescriptionPage2 extends MethodPluginDescriptionPage {

	protected TreeViewer refModelViewer;

	/**
	 * This composed adapter factory backs both the content and label providers below; dispose
	 * releases it.
	 */
	protected ComposedAdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
			.createLibraryComposedAdapterFactory();

	protected PluginsContentProvider pluginsContentProvider = new PluginsContentProvider(
			adapterFactory);

	protected AdapterFactoryLabelProvider pluginsLabelProvider = new AdapterFactoryLabelProvider(
			adapterFactory);

	/**
	 * Shows plugins that are bases of the edited plugin, and PluginUIPackagesItemProvider nodes
	 * that hold at least one such base; everything else is hidden. The base list is read again on
	 * every call, so after an add or remove, refreshing the viewer is enough to update what is
	 * shown.
	 */
	protected ViewerFilter refModelViewerFilter = new ViewerFilter() {
		public boolean select(Viewer viewer, Object parentElement,
				Object element) {
			List<MethodPlugin> basePlugins = plugin.getBases();

			// only show those plugins which are referenced by this
			// plugin
			if (element instanceof MethodPlugin) {
				if (basePlugins.contains(element)) {
					return true;
				}
			} else if (element instanceof PluginUIPackagesItemProvider) {
				Collection<MethodPlugin> packagePluginList = ((PluginUIPackagesItemProvider) element)
						.getPlugins();
				// Narrows the node's plugin collection to those that are also bases. For example,
				// a node with plugins A, B, C and bases {B} keeps {B}, so it stays visible and can
				// be expanded to reach B.
				packagePluginList.retainAll(basePlugins);
				if (!packagePluginList.isEmpty()) {
					return true;
				}
			}
			return false;
		}
	};

	protected ISelectionChangedListener refModelSelChangedListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			StructuredSelection selectedList = (StructuredSelection) event
					.getSelection();
			// Only the first element is read; the tree is created with SWT.SINGLE, so there is at
			// most one.
			Object selectedObj = selectedList.getFirstElement();
			if (selectedObj instanceof MethodPlugin) {
				// show description of the selected referenced model
				ctrl_r_brief_desc.setText(((MethodPlugin) selectedObj)
						.getBriefDescription());
			} else {
				// remove description for referenced model
				ctrl_r_brief_desc.setText(""); //$NON-NLS-1$
			}
		};
	};

	protected Button refModelAddButton;

	protected Button refModelRemoveButton;

	/**
	 * Labels the Add dialog's list, separately from the adapter-factory label provider used by the
	 * tree.
	 */
	protected ILabelProvider refModelAddButtonLabelProvider = new SimpleMethodPluginLabelProvider();

	protected SelectionListener refModelAddButtonListener = new SelectionListener() {
		// A default selection goes to the same handler as a normal press.
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {
			// pop up add dialog that allows user select a plugin to add to
			// the list
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(
					MsgBox.getDefaultShell(), refModelAddButtonLabelProvider);

			// offer only applicable base plugins that are not referenced yet
			List<MethodPlugin> applicableBasePlugins = PluginReferenceChecker
					.getApplicableBasePlugins(plugin);
			// Plugins already in the bases are dropped so the dialog offers only new references.
			// For example, applicable {A, B, C} with bases {B} leaves {A, C}.
			applicableBasePlugins.removeAll(plugin.getBases());

			// Sorting with PLUGINPACKAGE_COMPARATOR makes the dialog order independent of the
			// order the checker returned.
			Collections.sort(applicableBasePlugins, Comparators.PLUGINPACKAGE_COMPARATOR);
			
			dialog.setElements(applicableBasePlugins.toArray());
			dialog.setMultipleSelection(true);
			dialog.setMessage(RMCAuthoringUIResources.pluginDescPage_addDialogMsg);
			dialog.setTitle(RMCAuthoringUIResources.pluginDescPage_addDialogTitle);

			// Cancel leaves the bases, the change date and the tree untouched.
			if (dialog.open() == Dialog.CANCEL) {
				return;
			}

			Object[] objs = dialog.getResult();
			// A null or empty result also ends the handler without recording any change.
			if (objs == null || !(objs.length > 0)) {
				return;
			}

			// Each chosen plugin is added to the bases as its own action-manager ADD command;
			// results that are not MethodPlugins are skipped.
			for (Object obj : objs) {
				if (obj instanceof MethodPlugin) {
					// add to the bases
					actionMgr.doAction(IActionManager.ADD, plugin,
							UmaPackage.eINSTANCE.getMethodPlugin_Bases(),
							obj, -1);
				}
			}

			// The change date and the tree are updated once after all additions, not once per
			// plugin.
			updateChangeDate();

			refModelViewer.refresh();
		}
	};

	protected SelectionListener refModelRemoveButtonListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {
			IStructuredSelection selection = (IStructuredSelection) refModelViewer
					.getSelection();
			// Only a selected MethodPlugin is acted on; package nodes and an empty selection do
			// nothing.
			Object selectedObj = selection.getFirstElement();
			if (selectedObj instanceof MethodPlugin) {
				// The base is removed only when removeAllReferences returns true for it; a false
				// result leaves the bases, the change date and the tree as they were.
				if (removeAllReferences((MethodPlugin) selectedObj)) {
					// remove from the bases
					actionMgr.doAction(IActionManager.REMOVE, plugin,
							UmaPackage.eINSTANCE.getMethodPlugin_Bases(),
							selectedObj, -1);
					updateChangeDate();
					refModelViewer.refresh();
				}
			}
		}
	};

	/**
	 * MethodPluginDescriptionPage2 constructor
	 * 
	 * @param editor
	 */
	public MethodPluginDescriptionPage2(FormEditor editor) {
		super(editor);
	}

	protected void createReferenceContent(FormToolkit toolkit) {
		// SWT.SINGLE limits the tree to one selection, which matches the description and remove
		// listeners reading only the first element.
		Tree pluginsTree = new Tree(refModelComposite, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 200;
		pluginsTree.setLayoutData(gridData);

		// plugins tree viewer
		refModelViewer = new TreeViewer(pluginsTree);
		refModelViewer.setLabelProvider(pluginsLabelProvider);
		refModelViewer.setContentProvider(pluginsContentProvider);
		refModelViewer.addFilter(refModelViewerFilter);
		// The input is the whole current library. The filter narrows the shown nodes to bases and
		// the package nodes holding them, and expandAll opens those nodes at once.
		refModelViewer.setInput(LibraryService.getInstance()
				.getCurrentMethodLibrary());
		refModelViewer.expandAll();

		// add/remove buttons
		Composite refModelButtonComposite = toolkit
				.createComposite(refModelComposite);
		// The button column does not grab spare space, so the tree beside it takes the extra room.
		gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData.heightHint = 100;
		refModelButtonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		refModelButtonComposite.setLayout(gridLayout);

		refModelAddButton = toolkit.createButton(refModelButtonComposite,
				AuthoringUIText.ADD_BUTTON_TEXT, SWT.PUSH);
		gridData = new GridData(SWT.FILL, SWT.TOP | SWT.FILL, false, false);
		refModelAddButton.setLayoutData(gridData);

		refModelRemoveButton = toolkit.createButton(refModelButtonComposite,
				AuthoringUIText.REMOVE_BUTTON_TEXT, SWT.PUSH);
		gridData = new GridData(SWT.FILL, SWT.TOP | SWT.FILL, false, false);
		refModelRemoveButton.setLayoutData(gridData);

		// create brief desc field for refModelComposite
		createRefModelBriefDescField(toolkit);

		// update widget colors, fonts, etc.
		toolkit.paintBordersFor(refModelComposite);
		toolkit.paintBordersFor(refModelButtonComposite);
	}

	/**
	 * This needs createReferenceContent to have run first; otherwise the viewer and button fields
	 * are still null and these calls fail.
	 */
	protected void addReferencedModelListener() {
		refModelViewer.addSelectionChangedListener(refModelSelChangedListener);
		refModelAddButton.addSelectionListener(refModelAddButtonListener);
		refModelRemoveButton.addSelectionListener(refModelRemoveButtonListener);
	}

	protected void refreshReferencedModels() {
		refModelViewer.refresh();
	}

	/**
	 * After the base refresh, the Add and Remove buttons follow the page's editable state.
	 */
	protected void refresh(boolean editable) {
		super.refresh(editable);

		refModelAddButton.setEnabled(editable);
		refModelRemoveButton.setEnabled(editable);
	}

	/**
	 * The adapter factory is released before the base page disposes of itself.
	 */
	public void dispose() {
		if (adapterFactory != null)
			adapterFactory.dispose();
		super.dispose();
	}
}
