/*
 * Reads a multiplier, an adjustment and an optional metric from its fields. On OK it collects the
 * estimating factors of each element selected in the process viewer and hands one
 * ModifyEstimateCommand over all of them to the action manager. createDialogArea makes the fields
 * that okPressed reads, so the area must be built before OK is handled. An invalid number shows a
 * warning and leaves the dialog open. When no factors are found, no command runs but the dialog
 * still closes.
 */
package com.ibm.rmc.estimation.ui.dialogs;

import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.ModifyEstimateCommand;
import com.ibm.rmc.estimation.ui.edit.EstimationAdapterFactory;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.authoring.ui.views.ProcessViewer;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a multiplier, an adjustment and optionally a metric, and applies them (through the
 * action manager, as a {@link ModifyEstimateCommand}) to the parameters of the estimates of the
 * elements selected in the process viewer and of the activities and task descriptors under them.
 * An empty multiplier or adjustment clears it (the defaults 1 and 0 then apply); no metric chosen
 * keeps each parameter's metric.
 */
public class ModifyEstimatesDialog extends Dialog {

	/**
	 * okPressed reads this viewer's current selection.
	 */
	private final ProcessViewer viewer;

	/**
	 * Executes the command that okPressed builds; the dialog does not execute it directly.
	 */
	private final IActionManager actionMgr;

	/**
	 * Set in createDialogArea and read in okPressed, where blank text gives null.
	 */
	private Text multiplierText;

	/**
	 * Set in createDialogArea and read in okPressed, where blank text gives null.
	 */
	private Text adjustmentText;

	/**
	 * Read-only combo over the metrics returned by the estimation manager; nothing is selected at
	 * first.
	 */
	private ComboViewer metricComboViewer;

	public ModifyEstimatesDialog(Shell parentShell, ProcessViewer viewer, IActionManager actionMgr) {
		super(parentShell);
		this.viewer = viewer;
		this.actionMgr = actionMgr;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(EstimationUIResources.modify_estimates_dialog_title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Two columns put each label to the left of its field, and the header spans both columns.
		composite.setLayout(new GridLayout(2, false));
		Label header = new Label(composite, SWT.WRAP);
		header.setText(EstimationUIResources.modify_estimates_dialog_header);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		header.setLayoutData(gd);
		multiplierText = createText(composite, EstimationUIResources.estimating_param_multiplier);
		adjustmentText = createText(composite, EstimationUIResources.estimating_param_adjustment);

		new Label(composite, SWT.NONE).setText(EstimationUIResources.estimating_param_metric);
		metricComboViewer = new ComboViewer(composite, SWT.BORDER | SWT.READ_ONLY);
		metricComboViewer.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		metricComboViewer.setContentProvider(ArrayContentProvider.getInstance());
		metricComboViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				EstimatingMetric metric = (EstimatingMetric) element;
				// Each metric shows as its presentation name, " = ", and its formula.
				return metric.getPresentationName() + " = " + metric.getFormula(); //$NON-NLS-1$
			}
		});
		metricComboViewer.setInput(IEstimationManager.INSTANCE.getAllEstimagingMetrics());
		return composite;
	}

	private static Text createText(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The field grows with the dialog (FILL_HORIZONTAL) but asks for a preferred width of 250.
		gd.widthHint = 250;
		text.setLayoutData(gd);
		return text;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// OK is labelled as the apply button and made the default, so pressing Enter applies.
		createButton(parent, IDialogConstants.OK_ID, EstimationUIResources.apply_estimates_button, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/** The number in the text, or null when it is empty. */
	private static Float getValue(Text text) throws Exception {
		// Whitespace is trimmed first, so a field holding only spaces counts as empty and gives
		// null.
		String s = text.getText().trim();
		// Any exception from parseLocaleNumber passes up to okPressed, which catches it.
		return s.length() == 0 ? null : EstimationValidation.parseLocaleNumber(s);
	}

	protected void okPressed() {
		Float multiplier;
		Float adjustment;
		try {
			multiplier = getValue(multiplierText);
			adjustment = getValue(adjustmentText);
		} catch (Exception e) {
			EstimationPlugin.getDefault().getMsgDialog().displayWarning(EstimationUIResources.invalid_number_title,
					EstimationUIResources.invalid_number_message);
			return;
		}
		// getFirstElement is null when no metric has been chosen.
		EstimatingMetric metric = (EstimatingMetric) ((IStructuredSelection) metricComboViewer.getSelection())
				.getFirstElement();
		// A set, so a factor reached from more than one selected element (e.g. an activity and a
		// task descriptor under it) is modified only once.
		HashSet toBeModified = new HashSet();
		AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory();
		for (Iterator iter = ((IStructuredSelection) viewer.getSelection()).iterator(); iter.hasNext();) {
			// Each call adds the factors found for one selected element to the shared set.
			EstimatingUtil.getEstimatingFactorsForElement(adapterFactory, iter.next(), true, toBeModified);
		}
		// With nothing collected no command runs, but super.okPressed below still closes the
		// dialog.
		if (!toBeModified.isEmpty()) {
			actionMgr.execute(new ModifyEstimateCommand(toBeModified, multiplier, adjustment, metric));
		}
		super.okPressed();
	}
}
