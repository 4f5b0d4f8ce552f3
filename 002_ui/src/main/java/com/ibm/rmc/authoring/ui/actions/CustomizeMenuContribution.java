/*
 * Shows a read-only combo listing the current method configuration, its customize plugins and a
 * final entry for creating a new customization, and keeps the library's chosen customize plugin in
 * step with what is picked. createControl builds the viewer and its providers, then registers a
 * library listener so that a configuration change calls updateSelection to reset the input and
 * restore the last customize plugin chosen for that configuration. The selection listener records
 * each pick through CustomizePluginUtil, closes method editors and refreshes the team process
 * navigator. Picking the final entry runs a name-and-parent prompt that creates a plugin, or puts
 * back the previous pick if cancelled. The field lastSelection is shared by both paths so that a
 * repeated pick of the same element does nothing.
 */
package com.ibm.rmc.authoring.ui.actions;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.views.TeamProcessNavigatorView;
import com.ibm.rmc.library.configuration.ConfigurationData;
import com.ibm.rmc.library.util.CustomizePluginUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.authoring.ui.editors.EditorChooser;
import org.eclipse.epf.authoring.ui.util.UIHelper;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IUserInteractionHandler;
import org.eclipse.epf.library.edit.command.UserInput;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.library.edit.util.ItemLabelProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.edit.validation.IValidator;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class CustomizeMenuContribution extends ContributionItem {

	/**
	 * Reassigned on every createControl call, so it refers to the most recently built combo;
	 * updateSelection checks it for null and disposal before touching the viewer.
	 */
	private Combo customizeCombo;

	private ComboViewer customizeComboViewer;
	private ToolItem item;
	private CoolItem coolItem;
	private IStructuredContentProvider contentProvider;
	private ILabelProvider labelProvider;
	/**
	 * While false, the content provider returns no elements, so the combo stays empty whatever its
	 * input is.
	 */
	private boolean shown = false;

	/**
	 * The element handled last, compared by identity to skip repeated picks and used to restore
	 * the combo when creating a customization is cancelled.
	 */
	private Object lastSelection;
	
	/**
	 * Built with new String so that the == checks in selectionChanged_ match only this object and
	 * never another string with the same text.
	 */
	private static Object newCustomizationSelection = new String(
			RMCAuthoringUIResources.New_customization_text);

	private ILibraryServiceListener libraryServiceListener = new LibraryServiceListener() {

		public void configurationSet(MethodConfiguration config) {
			updateSelection(config);

		}
	};
	
	/**
	 * Returns null while the viewer has no input or its input was set to null.
	 */
	private MethodConfiguration getConfig() {

		Object config = customizeComboViewer.getInput();
		if (config instanceof MethodConfiguration)
			return (MethodConfiguration) config;

		return null;
	}
	
	/**
	 * The configuration row and the new-customization row both pass null here, so only a plugin
	 * row names a customize plugin.
	 */
	public void selectCustomizePluginInConfig()
	{
		ISelection ss = customizeComboViewer.getSelection();
		if (!(ss instanceof IStructuredSelection))
			return;
		Object selectedElement = ((IStructuredSelection) ss).getFirstElement();
		if (selectedElement instanceof MethodPlugin) {
			CustomizePluginUtil.selectCustomizePlugin(getConfig(),
					(MethodPlugin) selectedElement);
		} else {
			CustomizePluginUtil.selectCustomizePlugin(getConfig(), null);
		}

	}
	
	private ISelectionChangedListener selectionChangedListener = new ISelectionChangedListener() {

		/*
		 * (non-Javadoc)
		 * @see
		 * org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(
		 * org.eclipse.jface.viewers.SelectionChangedEvent)
		 */
		public void selectionChanged(SelectionChangedEvent event) {
			ISelection ss = event.getSelection();
			if (!(ss instanceof IStructuredSelection))
				return;
			IStructuredSelection selection = (IStructuredSelection) ss;

			// Runs before the identity check, so the choice is recorded again even when the same
			// element is picked twice.
			selectCustomizePluginInConfig();
			Object selectedElement = selection.getFirstElement();
			
			if (lastSelection == selectedElement)
			{
				return;
			}
			// Editors are closed only when the pick actually changes, before lastSelection and the
			// navigator are updated.
			EditorChooser.getInstance().closeAllMethodEditors(true);

			selectionChanged_(selectedElement);
			TeamProcessNavigatorView.refreshView();

		}

		/**
		 * @param selectedElement
		 */
		private void selectionChanged_(Object selectedElement) {
			// Kept so that a cancelled prompt can put the combo back on the element chosen before
			// the new-customization row.
			Object oldLasSelection = lastSelection;
			lastSelection = selectedElement;
			if (selectedElement == newCustomizationSelection) {
				MethodConfiguration config = getConfig();
					if (config != null) {
					MethodPlugin plugin = newCustomizePlugin(config);
						if (plugin != null) {
							// The new plugin must be in the viewer's element list before it can be
							// selected, so the refresh comes first.
							customizeComboViewer.refresh();
						customizeComboViewer
								.setSelection(new StructuredSelection(plugin));
							return; // new customization is selected
						}
					}
				// This setSelection raises a new selection event; because lastSelection now holds
				// the new-customization row, the earlier element counts as a change and goes
				// through the listener, which stores it back in lastSelection.
				customizeComboViewer.setSelection(new StructuredSelection(
						oldLasSelection)); // canceled					

			}
		
		}
	};
	
	public void fill(ToolBar parent, int index) {
		// A separator tool item hosts the combo at a fixed width of 240 pixels.
		item = new ToolItem(parent, SWT.SEPARATOR);
		Control box = createControl(parent);
		item.setControl(box);
		item.setWidth(240);
	}
	
	public void fill(CoolBar coolBar, int index) {
		final Control box = createControl(coolBar);

		// Create cool item
		if (index >= 0) {
			coolItem = new CoolItem(coolBar, SWT.DROP_DOWN, index);
		} else {
			coolItem = new CoolItem(coolBar, SWT.DROP_DOWN);
		}
		coolItem.setData(this);
		coolItem.setControl(box);
		// The combo's preferred size is used as the minimum, preferred and current size, so the
		// cool bar cannot shrink it.
		final Point toolBarSize = box.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		coolItem.setMinimumSize(toolBarSize);
		coolItem.setPreferredSize(toolBarSize);
		coolItem.setSize(toolBarSize);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.IContributionItem#fill(org.eclipse.swt.widgets.Composite)
	 */
	public void fill(Composite parent) {
		createControl(parent);
	}

	/**
	 * Creates the Control
	 * 
	 * @param parent
	 * @return
	 */
	private Control createControl(Composite parent) {

		customizeCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		customizeCombo.setVisibleItemCount(10);
		customizeCombo.setEnabled(true);

		customizeComboViewer = new ComboViewer(customizeCombo);

		// Elements are ordered as the configuration first, then its customize plugins, then the
		// new-customization row, which is always last.
		contentProvider = new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) 	 {
					public Object[] getElements(Object object) {
				if (isShown() && object instanceof MethodConfiguration) {
					MethodConfiguration config = (MethodConfiguration) object;
					List<Object> list = getSelectionList(config);
					list.add(newCustomizationSelection);
					return list.toArray();
				}
				return new Object[0];
			}
		};

		labelProvider = new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {

			public String getText(Object object)
			{
				return CustomizeMenuContribution.this.getText(object);
			}
			
		};

		customizeComboViewer.setContentProvider(contentProvider);
		customizeComboViewer.setLabelProvider(labelProvider);
		customizeComboViewer.addSelectionChangedListener(selectionChangedListener);

		// Fills the combo from whatever configuration is current when the control is built.
		updateSelection(LibraryService.getInstance()
				.getCurrentMethodConfiguration());
		// Removing before adding keeps repeated createControl calls from stacking registrations of
		// the same listener.
		LibraryService.getInstance().removeListener(libraryServiceListener);
		LibraryService.getInstance().addListener(libraryServiceListener);

		return customizeCombo;
	}

	private void updateSelection(MethodConfiguration config) {
		if (customizeCombo == null || customizeCombo.isDisposed())
			return;
		
		// An identical input returns at once, so a repeated configuration event does not reset the
		// selection.
		if (config == customizeComboViewer.getInput()) {
			return;
		}
		customizeComboViewer.setInput(config);
		if (config != null) {
				// A configuration with no remembered customize plugin selects its own row instead,
				// which the label provider shows as the process root.
				ConfigurationData configData = (ConfigurationData) ConfigurationHelper
						.getDelegate().getConfigurationData(config);
				MethodElement select = configData
						.getLastSelectedCustomizePlugin();
				if (select == null) {
					select = config;
				}
				customizeComboViewer
						.setSelection(new StructuredSelection(select));
			
			lastSelection = select;			
			selectCustomizePluginInConfig();
		}
		// Refreshing after setInput makes the rows match the new input; with a null configuration
		// the combo ends up empty.
		customizeComboViewer.refresh();
	}

	/**
	 * @return the shown
	 */
	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public void dispose() {
		// Unregisters the library listener so that the disposed combo is no longer updated.
		LibraryService.getInstance().removeListener(libraryServiceListener);
		super.dispose();
	}

	/**
	 * The same list serves as the combo rows and as the parent choices in the new-customization
	 * prompt, with the configuration always at index 0.
	 */
	private List<Object> getSelectionList(MethodConfiguration config) {
		ConfigurationData configData = (ConfigurationData) ConfigurationHelper
				.getDelegate().getConfigurationData(config);
		List<Object> list = new ArrayList<Object>();
		list.add(config);
		list.addAll(configData.getCustomizePlugins());

		return list;
	}

	/**
	 * Prompts again until the user cancels or enters a name whose composed plugin name is unique;
	 * returns the created plugin, or null when cancelled.
	 */
	private MethodPlugin newCustomizePlugin(final MethodConfiguration config) {

		List userInputs = new ArrayList();
		IValidator nameValidator = new IValidator() {
			public String isValid(String name) {
				if (!TngUtil.isValidFileName(name)) {
					return NLS
							.bind(LibraryEditResources.invalidPluginNameError_msg,
									name);
				}
				return null;
			}

			// Input that is not a String is accepted as valid.
			public IStatus isValid(Object input) {
				if (input instanceof String) {
					String msg = isValid((String) input);
					if (msg != null) {
						return new Status(IStatus.ERROR, RMCAuthoringUIPlugin.PLUGIN_ID,
								0, msg, null);
					}
					return Status.OK_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		UserInput nameInput = new UserInput(
				LibraryEditResources.nameLabel_text, UserInput.TEXT, false,
				null, null, nameValidator, null);

		userInputs.add(nameInput);

		UserInput parentInput = new UserInput(
				RMCAuthoringUIResources.Parent_team_text, UserInput.SELECTION,
				false, getSelectionList(config), new ItemLabelProvider() {

					public String getText(Object element) {
						return CustomizeMenuContribution.this.getText(element);
					}
				}, null, null);

		userInputs.add(parentInput);

		MethodPlugin plugin = null;

		IUserInteractionHandler uiHandler = ExtensionManager
				.getDefaultUserInteractionHandler();
		boolean breakLoop = false;
		while (!breakLoop) {
			breakLoop = true;
			if (uiHandler.requestInput(
					RMCAuthoringUIResources.New_team_te,
					RMCAuthoringUIResources.Speacify_name_text, userInputs)) {
				String name = (String) nameInput.getInput();
				Object parentObject = parentInput.getInput();
				// Choosing the configuration row as parent yields a null parent.
				MethodPlugin parent = parentObject instanceof MethodPlugin ? (MethodPlugin) parentObject
						: null;

				TeamProcessNavigatorView view = TeamProcessNavigatorView
						.getTeamProcessNavigatorView();
				Shell shell = null;
				if (view != null) {
					shell = view.getSite().getShell();
				}
				UIHelper.ModifyChecker modifyChecker = new UIHelper.ModifyChecker(shell);
				CustomizePluginUtil util = CustomizePluginUtil
						.getCustomizePluginUtil(config, modifyChecker);

				// Duplicates are checked against this composed name, ignoring case, not against
				// the raw text the user typed.
				String newPluginName = util.getNewPluginName(parent, name, config);

				for (MethodPlugin p : LibraryService.getInstance()
						.getCurrentMethodLibrary().getMethodPlugins()) {
					if (p.getName().equalsIgnoreCase(newPluginName)) {
						breakLoop = false;

						String msg = RMCAuthoringUIResources.bind(
								RMCAuthoringUIResources.selectPlugins_errorDuplicateSelection, newPluginName);

						RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(
								RMCAuthoringUIResources.New_team_te, msg);

						// The name field is cleared before the prompt appears again after a
						// duplicate.
						nameInput.setInput(null);
						break;
					}
				}

				if (breakLoop) {
					plugin = util.createCustomizePlugin(parent, name);
				}
			}
		}

		return plugin;

	}

	private String getText(Object object) {
		return getTeamText(object,getConfig());
	}

	/**
	 * Plugin names that carry the custom prefix lose the prefix, the configuration name and one
	 * more character, so a null config fails only on that branch; for example, a prefix of length
	 * 3 with configuration "Cfg" gives an index of 7, leaving the last 3 characters of a
	 * 10-character name.
	 */
	public static String getTeamText(Object object,MethodConfiguration config)
	{
		if (object instanceof MethodElement) {
			String text = ((MethodElement) object).getName();
			if (object instanceof MethodConfiguration) {
				return RMCAuthoringUIResources.Process_root_text;
			} else if (object instanceof MethodPlugin
					&& text.startsWith(CustomizePluginUtil.CustomNamePrefix)) {
				int ix = CustomizePluginUtil.CustomNamePrefix.length()
						+ config.getName().length() + 1;
				return text.substring(ix);
			}
		}
		return object.toString();
	}
	
	/**
	 * The argument is not read: the item is made visible unless it already is.
	 */
	public void setVisible(boolean visible) {
		if (isVisible()) {
			return;
		}
		super.setVisible(true);
	}
	
}
