/*
 * Export options page. It holds a combo of method configurations valid for the owning process, a
 * radio choice between RMC and Jazz base URLs, and a base URL combo whose history depends on that
 * choice. It also has three checkboxes restored from preferences. setProcess must be called before
 * createControl, because the control setup reads the process. The valid configurations are
 * computed under a busy cursor. The wizard reads the choices through the getters and saves them
 * back with saveAllCheckbox.
 */
package com.ibm.rmc.export.rtc.ui.wizards;

import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.export.rtc.ui.Activator;
import com.ibm.rmc.export.rtc.ui.ExportRTCWITemplateUIResources;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.util.ProcessScopeUtil;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;

public class OptionSelectionPage extends BaseWizardPage {

	protected Combo baseUrlComboCtrl;
	/**
	 * Holds MethodConfiguration objects and shows each by its name.
	 */
	private ComboViewer configComboViewer;
	/**
	 * The owning process. It is set by setProcess before the controls are built and is
	 * dereferenced in createControl.
	 */
	private org.eclipse.epf.uma.Process process;
	private Button addPrefixChkBox;
	private Button noIterationAndPhaseChkBox;
	private Button stepsInDescChkBox;
	
	/**
	 * Only one radio is selected at a time. rmcBtn selected means RMC URLs, and otherwise Jazz
	 * URLs.
	 */
	private Button rmcBtn;
	private Button jazzBtn;
	

	
	public OptionSelectionPage() {
		super(
				OptionSelectionPage.class.getName(),
				ExportRTCWITemplateUIResources.selectExportOptionsWizardPage_title,
				ExportRTCWITemplateUIResources.OptionSelectionPage_6,
				Activator.getDefault().getImageDescriptor(
						"full/wizban/ExportWorkItemTemplate.gif")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {

		Composite composite = createGridLayoutComposite(parent, 2);

		createLabel(composite,
				ExportRTCWITemplateUIResources.OptionSelectionPage_7);
		Combo combo = createCombobox(composite);
		configComboViewer = new ComboViewer(combo) ;
		configComboViewer.setContentProvider(new ArrayContentProvider());
		configComboViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((MethodConfiguration)element).getName();
			}
		});
		configComboViewer.setInput(getValidConfigurations());
		// The viewer preselects the process's valid context.
		configComboViewer.setSelection(new StructuredSelection(process.getValidContext()));
		
		// A nested composite with two equal-width columns, spanning both columns of the page, so
		// the two radios sit side by side.
		Composite btnCompo =new Composite(composite, SWT.NONE); 
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		btnCompo.setLayoutData(gd);
		
		btnCompo.setLayout(new GridLayout(2, true));
		rmcBtn= createRadioButton(btnCompo,ExportRTCWITemplateUIResources.OptionSelectionPage_RMC_URLs);
		jazzBtn= createRadioButton(btnCompo, ExportRTCWITemplateUIResources.OptionSelectionPage_JAZZ_URLs);
		// Only the RMC preference is read here. When it is false, Jazz is selected.
		if (RMCAuthoringPreferences.isExportedRTCWITemplateRmcUrlType())
		{
			rmcBtn.setSelection(true);
		}
		else{
			jazzBtn.setSelection(true);
		}
		
		
		
		
		
		createLabel(composite,
				ExportRTCWITemplateUIResources.OptionSelectionPage_8);
		baseUrlComboCtrl = createCombobox(composite);
		// This must follow the radio setup, because the URL history shown depends on isRmcURLType.
		populateBaseUrlsCombo();
		// A group with an empty title that spans both columns and holds the three option
		// checkboxes.
		Group group = createGridLayoutGroup(composite, "", 1);
		((GridData) group.getLayoutData()).horizontalSpan = 2;
		addPrefixChkBox = createCheckbox(group,
				ExportRTCWITemplateUIResources.OptionSelectionPage_9);
		if (RMCAuthoringPreferences.isExportedRTCWITemplateAddPrefix())
		{
			addPrefixChkBox.setSelection(true);
		}
		noIterationAndPhaseChkBox = createCheckbox(group,
				ExportRTCWITemplateUIResources.OptionSelectionPage_10);
		if (RMCAuthoringPreferences.isExportedRTCWITemplateNoIterphase())
		{
			noIterationAndPhaseChkBox.setSelection(true);
		}
		stepsInDescChkBox = createCheckbox(group,
				ExportRTCWITemplateUIResources.OptionSelectionPage_11);
		if (RMCAuthoringPreferences.isExportedRTCWITemplateStepName())
		{
			stepsInDescChkBox.setSelection(true);
		}
		

		
		
		setControl(composite);
		
		// The radio listeners are attached only after every control exists, because they refill
		// the URL combo.
		addListeners();
	}



	/**
	 * Runs getValidConfigurations_ under a busy cursor and passes its result out through a
	 * one-element array, since the anonymous runnable cannot assign a local. Any exception is
	 * logged rather than thrown.
	 */
	private Collection<? extends MethodConfiguration> getValidConfigurations() {
		final Object[] ret = new Object[1];
		try {
			PlatformUI
					.getWorkbench()
					.getProgressService()
					.busyCursorWhile(new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {
							try {
								monitor.beginTask(
										ExportRTCWITemplateUIResources.OptionSelectionPage_preparingDataText,
										IProgressMonitor.UNKNOWN);
								ret[0] = getValidConfigurations_();
							} finally {
								monitor.done();
							}
						}

					});

		} catch (Exception e) {
			Activator.getDefault().getLogger().logError(e);
		}

		return (Collection<? extends MethodConfiguration>) ret[0];
	}

	/**
	 * The list starts with the process's valid context. For a config-free process, it adds each
	 * predefined configuration of the current library that contains the process. Otherwise it adds
	 * the default context if it is not already there. For example, a valid context [A] with
	 * default B gives [A, B], and with default A gives [A]. A null process gives an empty list.
	 */
	private Collection<? extends MethodConfiguration> getValidConfigurations_() {
		if (process != null) {
			ArrayList<MethodConfiguration> configs = new ArrayList<MethodConfiguration>(
					process.getValidContext());
			if (ProcessScopeUtil.getInstance().isConfigFree(process)) {
				for (MethodConfiguration c : LibraryService.getInstance()
						.getCurrentMethodLibrary().getPredefinedConfigurations()) {
					if (ConfigurationHelper.inConfig(process, c)) {
						configs.add(c);
					}

				}
				return configs;
			} else {
				if (process.getDefaultContext() != null && !configs.contains(process.getDefaultContext())) {
					configs.add(process.getDefaultContext());
				}
				return configs;
			}
		}
		return Collections.emptyList();
	}
	
	private void addListeners(){
		// Switching the URL type swaps the combo to that type's stored history.
		rmcBtn.addSelectionListener(new SelectionAdapter(){
			 public void widgetSelected(SelectionEvent e) {
				populateBaseUrlsCombo();
			 }
		});
		
		jazzBtn.addSelectionListener(new SelectionAdapter(){
			 public void widgetSelected(SelectionEvent e) {
				populateBaseUrlsCombo();
			 }
		});
	}
	

	/**
	 * Shows the stored base URL history for the selected URL type, preselecting the first entry.
	 * If that type has no stored URLs, the combo is cleared.
	 */
	void populateBaseUrlsCombo() {
		List<String> exportedBaseUrlsList = null;
		if (isRmcURLType()) {
			exportedBaseUrlsList = RMCAuthoringPreferences
					.getExportedRTCWITemplateRmcBaseUrlsList();
		} else {
			exportedBaseUrlsList = RMCAuthoringPreferences
					.getExportedRTCWITemplateJazzBaseUrlsList();
		}
		// The list is used only to test for entries. The items come from the array form for the
		// same type.
		if (exportedBaseUrlsList.size() > 0) {
			String[] exportedBaseUrls = null;
			if (isRmcURLType()) {
				exportedBaseUrls = RMCAuthoringPreferences
						.getExportedRTCWITemplateRmcBaseUrls();
			} else {
				exportedBaseUrls = RMCAuthoringPreferences
						.getExportedRTCWITemplateJazzBaseUrls();
			}
			baseUrlComboCtrl.removeAll();
			baseUrlComboCtrl.setItems(exportedBaseUrls);
			if (exportedBaseUrls.length > 0)
				baseUrlComboCtrl.setText(exportedBaseUrls[0]);
		} else {
			// With no history, the combo is emptied and its text is set to blank.
			baseUrlComboCtrl.removeAll();
			baseUrlComboCtrl.setText(""); //$NON-NLS-1$
		}
	}
	
	void setProcess(org.eclipse.epf.uma.Process process) {
		this.process = process;
	}

	/**
	 * A false result means the Jazz URL type.
	 */
	public boolean isRmcURLType() {
		return rmcBtn.getSelection();
	}

	/**
	 * The value is trimmed, so surrounding spaces never reach the exporter or the stored history.
	 */
	public String getBaseURL() {
		return baseUrlComboCtrl.getText().trim();
	}

	/**
	 * Returns the first selected configuration, or null when nothing is selected.
	 */
	public MethodConfiguration getMethodConfiguration() {
		return (MethodConfiguration) (((IStructuredSelection)configComboViewer.getSelection()).getFirstElement());
	}

	public boolean typePrefixAdded() {
		return addPrefixChkBox.getSelection();
	}

	public boolean iterationAndPhaseExcluded() {
		return noIterationAndPhaseChkBox.getSelection();		
	}

	public boolean stepsInDescriptionExported() {
		return stepsInDescChkBox.getSelection();
	}
	
	/**
	 * Writes the state of both radios and all three checkboxes to preferences, so the next wizard
	 * run starts with the same choices. It then stores the current base URL.
	 */
	public void saveAllCheckbox(){
		RMCAuthoringPreferences.setExportedRTCWITemplateRmcUrlType(rmcBtn.getSelection());
		RMCAuthoringPreferences.setExportedRTCWITemplateJazzUrlType(jazzBtn.getSelection());
		RMCAuthoringPreferences.setExportedRTCWITemplateAddPrefix(addPrefixChkBox.getSelection());
		RMCAuthoringPreferences.setExportedRTCWITemplateNoIterphase(noIterationAndPhaseChkBox.getSelection());
		RMCAuthoringPreferences.setExportedRTCWITemplateStepName(stepsInDescChkBox.getSelection());
		// The URL goes into the history for the active type only, so RMC and Jazz URLs keep
		// separate lists.
		if (isRmcURLType()) {
			RMCAuthoringPreferences.addExportedRTCWITemplateRmcBaseUrls(baseUrlComboCtrl.getText().trim());
		} else {
			RMCAuthoringPreferences.addExportedRTCWITemplateJazzbaseUrls(baseUrlComboCtrl.getText().trim());
		}
		
	}
}
