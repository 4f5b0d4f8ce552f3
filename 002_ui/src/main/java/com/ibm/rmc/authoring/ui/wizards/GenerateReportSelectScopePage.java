/*
 * Builds the wizard page where the user picks a report scope: the whole library, one method
 * configuration, or a set of checked method plugins. The page also takes the report types and a
 * report file path. createControl lays out the widgets, and initialControl fills them from the
 * wizard and saved preferences. Listeners are attached only when a library is open, and each one
 * reruns validate to update page completion and the error message. The owning wizard reads the
 * choices afterwards through the public query methods and can store the chosen file path back into
 * preferences.
 */
package com.ibm.rmc.authoring.ui.wizards;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.ui.LibraryUIResources;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class GenerateReportSelectScopePage extends WizardPage {

	/**
	 * Owning wizard, which supplies the library, its configurations and its plugins to fill the
	 * scope controls.
	 */
	private GenerateReportWizard wizard;

	private Button libraryBtn;

	private Button configurationBtn;

	private Button pluginBtn;

	private ComboViewer configCombo;

	private CheckboxTableViewer pluginViewer;

	private Button selectAllBtn;

	private Button deselectAllBtn;

	private Button variabilityBtn;

	private Button referencesBtn;

	private Button rteLinksBtn;

	/**
	 * Editable drop-down of report file paths, prefilled from preferences; its trimmed text is
	 * what getReportFile returns.
	 */
	private Combo report;

	private Button browse;

	protected GenerateReportSelectScopePage(GenerateReportWizard wizard, String pageName) {
		super(pageName);
		this.setTitle(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_title);
		this.setDescription(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_des);
		this.wizard = wizard;
	}

	/**
	 * The three scope radios share one group, so selecting one deselects the others. The
	 * configuration combo and the plugin list sit indented under their own radios.
	 */
	public void createControl(Composite parent) {
		Composite topLevel = new Composite(parent, SWT.NONE);
		topLevel.setLayout(new GridLayout(1, false));

		Group scopeGrp = new Group(topLevel, SWT.NONE);
		scopeGrp.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_ScopeGrp_title);
		scopeGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		scopeGrp.setLayout(new GridLayout(1, false));
		libraryBtn = new Button(scopeGrp, SWT.RADIO);
		libraryBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Scope_library);
		createSpace(scopeGrp);
		configurationBtn = new Button(scopeGrp, SWT.RADIO);
		configurationBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Scope_configuration);
		Composite configComp = new Composite(scopeGrp, SWT.NONE);
		GridData configCompGd = new GridData(GridData.FILL_HORIZONTAL);
		configCompGd.horizontalIndent = 10;
		configComp.setLayoutData(configCompGd);
		configComp.setLayout(new GridLayout(1, false));
		// Read-only, so the user can only pick one of the listed configurations; the comparator
		// keeps items sorted by their label.
		configCombo = new ComboViewer(configComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		configCombo.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		configCombo.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()));
		configCombo.setComparator(new ViewerComparator());

		createSpace(scopeGrp);
		pluginBtn = new Button(scopeGrp, SWT.RADIO);
		pluginBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Scope_plugin);
		Composite pluginComp = new Composite(scopeGrp, SWT.NONE);
		GridData pluginCompGd = new GridData(GridData.FILL_HORIZONTAL);
		pluginCompGd.horizontalIndent = 10;
		pluginComp.setLayoutData(pluginCompGd);
		pluginComp.setLayout(new GridLayout(1, false));
		pluginViewer = CheckboxTableViewer.newCheckList(pluginComp, SWT.BORDER);
		GridData pluginViewerGd = new GridData(GridData.FILL_HORIZONTAL);
		pluginViewerGd.heightHint = 250;
		pluginViewer.getControl().setLayoutData(pluginViewerGd);
		pluginViewer.setLabelProvider(new AdapterFactoryLabelProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()));
		// The input is the plugin array set in initialControl, so the elements are that array
		// itself rather than children looked up through the adapter factory.
		pluginViewer.setContentProvider(new AdapterFactoryContentProvider(
				TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory()) {
			public Object[] getElements(Object inputElement) {
				return (Object[]) inputElement;
			}
		});
		pluginViewer.setComparator(new ViewerComparator());

		Composite btnComp = new Composite(pluginComp, SWT.NONE);
		btnComp.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		// Two equal-width columns place the select-all and deselect-all buttons side by side.
		GridLayout btnCompLayout = new GridLayout(2, true);
		btnCompLayout.marginWidth = 0;
		btnComp.setLayout(btnCompLayout);
		selectAllBtn = new Button(btnComp, SWT.PUSH);
		selectAllBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Scope_plugin_selectAll);
		selectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		deselectAllBtn = new Button(btnComp, SWT.PUSH);
		deselectAllBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Scope_plugin_deselectAll);
		deselectAllBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group typeGrp = new Group(topLevel, SWT.NONE);
		typeGrp.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_TypeGrp_title);
		typeGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeGrp.setLayout(new GridLayout(1, false));
		variabilityBtn = new Button(typeGrp, SWT.CHECK);
		variabilityBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Type_variability);
		referencesBtn = new Button(typeGrp, SWT.CHECK);
		referencesBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Type_references);
		rteLinksBtn = new Button(typeGrp, SWT.CHECK);
		rteLinksBtn.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_Type_rteLinks);

		Composite dirComp = new Composite(topLevel, SWT.NONE);
		dirComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Three columns hold the label, the growing path combo and the browse button.
		dirComp.setLayout(new GridLayout(3, false));
		Label dirLabel = new Label(dirComp, SWT.NONE);
		dirLabel.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_DirLabel);
		report = new Combo(dirComp, SWT.DROP_DOWN);
		report.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browse = new Button(dirComp, SWT.PUSH);
		browse.setText(RMCAuthoringUIResources.generateReportWizard_SelectScopePage_BrowseBtn_title);

		this.setControl(topLevel);

		// Without an open library no listeners are added, so the page stays incomplete under the
		// no-library message, and choosing the configuration or plugin radio never enables its
		// list.
		initialControl();
		if (validateLibrary()) {
			addListeners();
			setPageComplete(validate());
		} else {
			setPageComplete(false);
		}
	}

	private void createSpace(Composite parent) {
	}

	private void initialControl() {
		// Library scope is the default, so the combo, the plugin list and its buttons start
		// disabled and are enabled only by their radio listeners.
		libraryBtn.setSelection(true);

		if (wizard.getLibrary() != null) {
			Object[] configurations = wizard.getAllConfigurations().toArray();
			configCombo.add(configurations);
			// Preselects the first configuration in sorted order, so switching to configuration
			// scope passes validation at once whenever any configuration exists.
			if (configurations.length > 0) {
				configCombo.setSelection(new StructuredSelection(configCombo.getElementAt(0)));
			}
		}
		configCombo.getControl().setEnabled(false);

		if (wizard.getLibrary() != null) {
			pluginViewer.setInput(wizard.getAllPlugins().toArray());
		}
		pluginViewer.getControl().setEnabled(false);
		selectAllBtn.setEnabled(false);
		deselectAllBtn.setEnabled(false);

		// The first saved name becomes the initial path, so the preferences must return at least
		// one entry.
		String[] oldReportNames = RMCAuthoringPreferences.getReportNames();
		report.setItems(oldReportNames);
		report.setText(oldReportNames[0]);
	}

	private void addListeners() {
		libraryBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validate());
			}
		});

		// A radio button fires selection events both when it is selected and when it is
		// deselected, so this same handler also disables the combo when the user moves to another
		// scope.
		configurationBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (configurationBtn.getSelection()) {
					configCombo.getControl().setEnabled(true);
				} else {
					configCombo.getControl().setEnabled(false);
				}

				setPageComplete(validate());
			}
		});

		configCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				setPageComplete(validate());
			}
		});

		// The plugin list and both bulk buttons are enabled and disabled together with this radio.
		pluginBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (pluginBtn.getSelection()) {
					pluginViewer.getControl().setEnabled(true);
					selectAllBtn.setEnabled(true);
					deselectAllBtn.setEnabled(true);
				} else {
					pluginViewer.getControl().setEnabled(false);
					selectAllBtn.setEnabled(false);
					deselectAllBtn.setEnabled(false);
				}

				setPageComplete(validate());
			}
		});

		pluginViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				setPageComplete(validate());
			}
		});

		// Checking all items from code does not raise check-state events, so validation is rerun
		// here directly; the same applies to deselect all.
		selectAllBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				pluginViewer.setAllChecked(true);
				setPageComplete(validate());
			}
		});

		deselectAllBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				pluginViewer.setAllChecked(false);
				setPageComplete(validate());
			}
		});

		// Modify fires both for typing and for the setText done after browsing, so validation
		// follows every change to the path.
		report.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				setPageComplete(validate());
			}
		});

		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
				setPageComplete(validate());
			}
		});
	}

	/**
	 * Opens a save dialog filtered to CSV files that starts from the current path text. A
	 * cancelled dialog returns null and leaves the path unchanged, and any exception is logged
	 * rather than shown to the user.
	 */
	private void handleBrowse() {
		try {
			FileDialog fd = new FileDialog(getShell(), SWT.SAVE);
			fd.setFilterExtensions(new String[] { "*.csv" }); //$NON-NLS-1$
			fd.setFilterPath(getReportFile());
			String file = fd.open();
			if (file != null)
				report.setText(file);
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * Sets the no-library message or clears the message, depending on whether the wizard has an
	 * open library.
	 */
	private boolean validateLibrary() {
		if (wizard.getLibrary() == null) {
			setErrorMessage(LibraryUIResources.noOpenLibraryWarning_msg);
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	/**
	 * Checks only the input for the selected scope, then the report path; library scope needs no
	 * extra input. Example: plugin scope with nothing checked fails with the no-plugin message
	 * even when a path is entered, while library scope with the path r.csv passes and clears the
	 * message.
	 */
	private boolean validate() {
		if (configurationBtn.getSelection()) {
			IStructuredSelection select = (IStructuredSelection) configCombo.getSelection();
			if (select.getFirstElement() == null) {
				setErrorMessage(RMCAuthoringUIResources.generateReportWizard_ErrorMsg_NoConfiguration);
				return false;
			}
		} else if (pluginBtn.getSelection()) {
			Object[] objs = pluginViewer.getCheckedElements();
			if (objs.length == 0) {
				setErrorMessage(RMCAuthoringUIResources.generateReportWizard_ErrorMsg_NoPlugin);
				return false;
			}
		}
		// The path is trimmed, so text made only of spaces counts as empty.
		if (getReportFile().length() == 0) {
			setErrorMessage(RMCAuthoringUIResources.generateReportWizard_ErrorMsg_NoFile);
			return false;
		}
		setErrorMessage(null);
		return (true);
	}

	public boolean ifLibrarySelected() {
		return libraryBtn.getSelection();
	}

	public boolean ifConfigurationSelected() {
		return configurationBtn.getSelection();
	}

	/**
	 * Returns null when the combo has no selection, a case validate rejects only while
	 * configuration scope is selected.
	 */
	public MethodConfiguration getSelectedConfiguration() {
		IStructuredSelection select = (IStructuredSelection) configCombo.getSelection();
		Object obj = select.getFirstElement();
		if (obj != null) {
			return (MethodConfiguration) obj;
		}
		return null;
	}

	public boolean ifPluginSelected() {
		return pluginBtn.getSelection();
	}

	/**
	 * Builds a new list of the checked plugins each call, empty when none are checked. It does not
	 * look at which scope radio is selected, so callers should check ifPluginSelected first.
	 */
	public List<MethodPlugin> getSelectedPlugins() {
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>();
		Object[] objs = pluginViewer.getCheckedElements();
		for (Object obj : objs) {
			plugins.add((MethodPlugin) obj);
		}
		return plugins;
	}

	public boolean ifVariabilitySelected() {
		return variabilityBtn.getSelection();
	}

	public boolean ifReferencesSelected() {
		return referencesBtn.getSelection();
	}

	public boolean ifReferencesInRteSelected() {
		return rteLinksBtn.getSelection();
	}

	public String getReportFile() {
		return report.getText().trim();
	}

	/**
	 * Stores the path through the preferences class, the same class whose getReportNames fills the
	 * report combo when the page is built.
	 */
	public void saveReportPreference(String reportFile) {
		RMCAuthoringPreferences.addReportName(reportFile);
	}
}
