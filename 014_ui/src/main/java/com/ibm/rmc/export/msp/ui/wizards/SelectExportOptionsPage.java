/*
 * Extends the inherited export options page with an estimates checkbox. The checkbox starts from
 * the saved preference and writes its state back to the preference when the page is disposed.
 */
package com.ibm.rmc.export.msp.ui.wizards;

import com.ibm.rmc.export.msp.ui.ExportMSPUIResources;
import com.ibm.rmc.export.msp.ui.preferences.ExportMSPUIPreferences;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for selecting MSP export options.
 * 
 * 
 */
public class SelectExportOptionsPage extends
		org.eclipse.epf.export.msp.ui.wizards.SelectExportOptionsPage {

	public final static String PAGE_NAME = SelectExportOptionsPage.class
			.getName();

	private Button exportEstimatesCheckBox;
	
	/**
	 * Constructor.
	 */
	public SelectExportOptionsPage() {
		super(PAGE_NAME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IDialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// Runs first so that optionsComposite exists to hold the new checkbox.
		super.createControl(parent);

		// Export estimates
		exportEstimatesCheckBox = createCheckbox(optionsComposite,
				ExportMSPUIResources.exportEstimatesCheckBox_text);
		exportEstimatesCheckBox.setSelection(ExportMSPUIPreferences.getExportEstimates());
	}

	public boolean getExportEstimatesSelection() {
		return exportEstimatesCheckBox.getSelection();
	}
	
	@Override
	public void dispose() {
		// Read before super.dispose, which disposes the page's controls, after which the checkbox
		// can no longer be queried.
		ExportMSPUIPreferences.setExportEstimates(getExportEstimatesSelection());
		super.dispose();
	}
	
}
