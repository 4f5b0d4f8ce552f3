/*
 * Shows three checkboxes for the Jazz integration options, fills them from RMCLibraryPreferences
 * when the page is built, and writes them back on OK. The page keeps the pessimistic-lock value it
 * last synchronized with. Both Restore Defaults and OK ask RepoCacheManager to resynchronize, but
 * only when that checkbox now differs from the kept value. createContents must run before
 * performOk or performDefaults, because both read the button fields it creates.
 */
package com.ibm.rmc.export.jazz.ui.preferences;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIResources;
import com.ibm.rmc.export.jazz.ui.team.RepoCacheManager;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import org.eclipse.epf.ui.preferences.BasePreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The Jazz integration preference page.
 * 
 */
public class JazzIntegrationPreferencePage extends BasePreferencePage implements
		IWorkbenchPreferencePage, SelectionListener {

	/**
	 * The UI controls.
	 */
	private Button integrationButton;

	private Button pessimisticLockButton;

	/**
	 * Unlike the other two checkboxes, this one is placed in a child composite inside the group,
	 * not directly in the group.
	 */
	private Button noPromptAutoLockButton;

	// cache last setting value
	private boolean lastPessimisticLockValue = false;

	/**
	 * Creates the page's content.
	 * 
	 * @see org.eclipse.epf.ui.preferences.BasePreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// An empty title gives an untitled group that stacks the checkboxes in a single column.
		Group layoutGroup = createGridLayoutGroup(composite, "", 1); //$NON-NLS-1$
		layoutGroup.setLayout(new GridLayout());
		layoutGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		integrationButton = createCheckbox(layoutGroup,
				ExportJazzUIResources.jazzIntegrationCheckBox_text, 1);
		
		pessimisticLockButton = createCheckbox(layoutGroup,
				ExportJazzUIResources.pessimisticLockCheckBox_text, 1);
		Composite groupComp = createChildGridLayoutComposite(layoutGroup, 1);
		noPromptAutoLockButton = createCheckbox(groupComp,
				ExportJazzUIResources.noPromptAutoLockcheckBox_text, 1);

		// This must come after all three buttons exist. It also records the baseline that
		// resynLibraryRepo compares against.
		initializeValues();

		return composite;
	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * Empty, so checkbox changes have no effect until OK or Restore Defaults is pressed.
	 */
	public void widgetSelected(SelectionEvent e) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	protected void performDefaults() {
		// The default values are only shown here, not stored. They are saved only if OK follows.
		super.performDefaults();
		integrationButton
				.setSelection(RMCLibraryPreferences.getDefaultJazzIntegrationOption());
		pessimisticLockButton
				.setSelection(RMCLibraryPreferences.getDefaultJazzPessimisticLockOption());
		noPromptAutoLockButton
				.setSelection(RMCLibraryPreferences.getDefaultJazzNoPromptAutoLocOption());
		
		// Runs the resync at once if the default lock value differs from the last synchronized
		// one. Example: the stored value is true and the default is false. Restore Defaults
		// resyncs and sets the kept value to false, so a following OK with false does not resync
		// again.
		resynLibraryRepo();
	}

	private void resynLibraryRepo() {
		boolean newValue = pessimisticLockButton.getSelection();
		if (lastPessimisticLockValue != newValue) {
			// The kept value is updated before the resync, so a repeated call with the same
			// selection does nothing.
			lastPessimisticLockValue = newValue;
			RepoCacheManager.getInstance().resynRmcWithJazzConnection();
			return;
		}
	}

	/**
	 * Saves the user values.
	 * 
	 * @return Always true.
	 */
	public boolean performOk() {
		RMCLibraryPreferences.setJazzIntegrationOption(getIntegration());
		RMCLibraryPreferences
				.setJazzPessimisticLockOption(pessimisticLockButton
						.getSelection());
		RMCLibraryPreferences
				.setJazzNoPromptAutoLockOption(noPromptAutoLockButton
						.getSelection());

		// Runs only after all three options have been written.
		resynLibraryRepo();
		// The page always accepts OK.
		return true;
	}

	private boolean getIntegration() {
		return integrationButton.getSelection();
	}

	private void initializeValues() {
		integrationButton.setSelection(RMCLibraryPreferences
				.getJazzIntegrationOption());
		pessimisticLockButton.setSelection(RMCLibraryPreferences
				.getJazzPessimisticLockOption());
		noPromptAutoLockButton.setSelection(RMCLibraryPreferences
				.getJazzNoPromptAutoLockOption());

		
		// Baseline for later comparisons. It is the value loaded from preferences, not a default.
		lastPessimisticLockValue = pessimisticLockButton.getSelection();
	}
}
