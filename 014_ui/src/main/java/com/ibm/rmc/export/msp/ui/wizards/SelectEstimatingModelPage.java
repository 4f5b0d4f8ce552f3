/*
 * Wizard page offering, in a read-only combo, the estimating models of the process chosen on the
 * process page. updateEstimatingModelCombo refills the combo and a parallel list of models when
 * the page is built, each time it is shown, and when asked whether models exist.
 * getEstimatingModel maps the combo text back to a model by its position in that list.
 */
package com.ibm.rmc.export.msp.ui.wizards;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.util.EstimationService;
import com.ibm.rmc.export.msp.ui.ExportMSPUIResources;

import java.util.List;

import org.eclipse.epf.export.msp.ui.ExportMSPUIPlugin;
import org.eclipse.epf.library.ui.wizards.SelectProcessPage;
import org.eclipse.epf.ui.wizards.BaseWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SelectEstimatingModelPage extends BaseWizardPage {

	public final static String PAGE_NAME = SelectEstimatingModelPage.class
			.getName();

	private Combo estimatingModelCombo;
	/**
	 * Kept in the same order as the combo items, so an item's index is also the model's index
	 * here.
	 */
	private List estimatingModels;

	public SelectEstimatingModelPage() {
		super(PAGE_NAME);
		setTitle(ExportMSPUIResources.selectEstimatingModelWizardPage_title);
		setDescription(ExportMSPUIResources.selectEstimatingModelWizardPage_text);
		setImageDescriptor(ExportMSPUIPlugin.getDefault().getImageDescriptor(
				"full/wizban/exp_ms_prj_wizban.gif")); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite composite = createGridLayoutComposite(parent, 2);
		
		// Estimating model
		createLabel(composite, ExportMSPUIResources.estimatingModelLabel_text);
		estimatingModelCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		estimatingModelCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		updateEstimatingModelCombo();
		
		setControl(composite);
	}
	
	public EstimatingModel getEstimatingModel() {
		String modelName = estimatingModelCombo.getText();
		// Empty or blank text, as when no model exists, means no model is chosen.
		if (modelName == null || modelName.trim().length() < 1) {
			return null;
		}
		// With duplicate names, indexOf finds the first match, so the first model of that name is
		// returned.
		int index = estimatingModelCombo.indexOf(modelName);
		return (EstimatingModel) estimatingModels.get(index);
	}

	protected void updateEstimatingModelCombo() {
		// Any exception, such as one from a missing process page, is swallowed, and the combo
		// stays in whatever state it had reached.
		try {			
			SelectProcessPage selectProcessPage = (SelectProcessPage) getWizard()
					.getPage(SelectProcessPage.PAGE_NAME);
			org.eclipse.epf.uma.Process process = selectProcessPage.getProcess();
			// Read before setItems replaces the items, so the earlier choice can be restored.
			String selected = estimatingModelCombo.getText();
			estimatingModels = EstimationService.getEstimatingModels(process);
			if (estimatingModels != null && estimatingModels.size() > 0) {
				int size = estimatingModels.size();
				String[] modelNames = new String[size];
				for (int i = 0; i < size; i++) {
					EstimatingModel model = (EstimatingModel)estimatingModels.get(i);
					modelNames[i] = model.getName();
				}
				estimatingModelCombo.setItems(modelNames);
				// Keeps the chosen model if still offered, else preselects the first model, so a
				// model is chosen by default whenever one exists.
				int index = estimatingModelCombo.indexOf(selected);
				// Example: an old choice of B with new items [C, B] gives index 1 and keeps B,
				// while an empty old choice gives -1 and selects C.
				estimatingModelCombo.setText(estimatingModelCombo.getItem(index >= 0 ? index : 0));
			} else {
				// With no models the combo is emptied, so getEstimatingModel returns null.
				estimatingModelCombo.setItems(new String[0]);
			}
		} catch (Exception ex) {
			// Ignore exception from updating the estimation model combo
		}
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Refreshing on each show makes the list follow the process currently chosen on the
		// process page.
		if (visible) {
			updateEstimatingModelCombo();
		}
	}
	
	protected boolean hasEstimationModel() {
		updateEstimatingModelCombo();
		if (estimatingModelCombo.getItemCount() > 0) {
			return true;
		}
		return false;
	}

}
