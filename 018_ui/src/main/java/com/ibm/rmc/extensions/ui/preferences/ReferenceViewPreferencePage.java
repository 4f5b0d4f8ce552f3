/*
 * Preference page with one checkbox that decides whether configuration references are included.
 * createContents builds a group holding the checkbox and loads its state from
 * RMCLibraryPreferences. performDefaults clears the checkbox, and performOk writes its state back
 * through the same class. The page's own preference store is the one wrapped inside the library UI
 * plugin's store.
 */
package com.ibm.rmc.extensions.ui.preferences;

import com.ibm.rmc.extensions.ui.Messages;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;

import org.eclipse.epf.common.ui.PreferenceStoreWrapper;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.ui.preferences.BasePreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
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

public class ReferenceViewPreferencePage extends BasePreferencePage implements
		IWorkbenchPreferencePage, SelectionListener {

	private Button includeConfigButton;

	public ReferenceViewPreferencePage() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group layoutGroup = createGridLayoutGroup(composite,
				Messages.preference_References, 1);
		layoutGroup.setLayout(new GridLayout());
		layoutGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Kept in a field because performDefaults, performOk and initializeValues all read or set
		// this checkbox after the page is built.
		includeConfigButton = createCheckbox(layoutGroup, Messages.preference_includeConfiguration_text, 1);

		// Must run after the checkbox exists, since it sets the checkbox from the stored option.
		initializeValues();
		return composite;
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt
	 * .events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
	 * .swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		super.performDefaults();
		// Only changes the checkbox; the stored option stays as it was until performOk saves it.
		includeConfigButton.setSelection(false);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// Saves the checkbox state as the include-configuration option; returning true lets the
		// page close.
		RMCLibraryPreferences
				.setIncludeConfiugrationReferenceOption(getIncludeConfig());
		return true;
	}

	private boolean getIncludeConfig() {
		return includeConfigButton.getSelection();
	}

	private void initializeValues() {
		// Reads the saved option so the page opens showing the current setting rather than the
		// checkbox default.
		includeConfigButton.setSelection(RMCLibraryPreferences
				.getIncludeConfiugrationReferenceOption());
	}

	
	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// Unwraps the plugin's store when it is a PreferenceStoreWrapper; for any other kind of
		// store the page gets null as its preference store.
		IPreferenceStore wrapper = LibraryUIPlugin.getDefault()
				.getPreferenceStore();
		if (wrapper instanceof PreferenceStoreWrapper) {
			return ((PreferenceStoreWrapper) wrapper).getStore();
		} else {
			return null;
		}
	}
}
