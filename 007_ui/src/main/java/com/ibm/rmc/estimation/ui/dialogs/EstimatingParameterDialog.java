/*
 * Shows a modal dialog for editing an estimating parameter's name, count, and minimum, maximum and
 * most likely effort. loadData fills a working copy, newElement, from the given element or from a
 * default, and focus-lost listeners parse each edited field into that copy. okPressed checks the
 * name, validates the efforts and then applies the copy in up to three ways, chosen by the
 * constructor used: a command run against a model, a direct write-back for a caller's list, or
 * action-manager calls. Cancel clears the element, so callers read null from
 * getEstimatingParameter.
 */
package com.ibm.rmc.estimation.ui.dialogs;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.estimation.ui.EstimationConstants;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.EstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.commands.ModifyEstimatingParameterCommand;
import com.ibm.rmc.estimation.ui.util.EstimatingUtil;
import com.ibm.rmc.estimation.ui.util.EstimationValidation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EstimatingParameterDialog extends Dialog {
	private Text nameText;
	private Text presentationNameText;
	private Text countText;
	private Text minEffortText;
	private Text maxEffortText;
	private Text mostLikelyText;
	private EstimatingParameter element;
	/**
	 * Snapshot of the element's values before editing, keyed by the same field names that
	 * updateData uses; only ModifyEstimatingParameterCommand receives it, on an edit through the
	 * model.
	 */
	private HashMap epOldValues = new HashMap();
	private IActionManager actionMgr;
	private boolean nameEditable;
	private String dialogName;
	private List estimatingparameters = null;
	private EstimatingModel model = null;
	/**
	 * Set by nameCheck() and read by okPressed; while true the dialog refuses to close.
	 */
	private boolean nameconflict = false;
	private Command command;
	private int commandtype;
	/**
	 * Working copy that every field edit goes to; it is null until loadData runs, and the
	 * listeners rely on it.
	 */
	private EstimatingParameter newElement;
	/**
	 * The presentation-name row and its listener are built only when this is true, and it starts
	 * out false.
	 */
	private boolean showPresentationName = false;

	/**
	 * In this mode there is no model or list, so nameCheck() searches an empty list and reports no
	 * conflict; on OK the values go through the action manager.
	 */
	public EstimatingParameterDialog(Shell parentShell,
			EstimatingParameter element, IActionManager actionMgr,
			boolean nameEditable, String dialogName) {
		super(parentShell);
		this.element = element;
		this.actionMgr = actionMgr;
		this.nameEditable = nameEditable;
		this.dialogName = dialogName;
	}

	/**
	 * In this mode names are checked against the given list, and on OK the edits are copied
	 * straight back into element.
	 */
	public EstimatingParameterDialog(Shell parentShell,
			EstimatingParameter element, List estimatingparameters,
			boolean nameEditable, String dialogName) {
		super(parentShell);
		this.element = element;
		this.nameEditable = nameEditable;
		this.estimatingparameters = estimatingparameters;
		this.dialogName = dialogName;
	}

	/**
	 * In this mode names are checked against the model's parameters, and on OK a command of the
	 * given type is built and executed.
	 */
	public EstimatingParameterDialog(Shell parentShell,
			EstimatingParameter element, EstimatingModel model,
			boolean nameEditable, String dialogName, int commandtype) {
		super(parentShell);
		this.element = element;
		this.nameEditable = nameEditable;
		this.model = model;
		this.dialogName = dialogName;
		this.commandtype = commandtype;
	}

	/**
	 * Builds a two-column grid of label and text pairs. loadData must come after the widgets exist
	 * because it writes into them.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 150;
		composite.setLayoutData(gridData);
		int textWidth = 250;

		Label label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_name);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gridData);
		int readOnlyStyle = SWT.NONE;
		if (!nameEditable) {
			readOnlyStyle = SWT.READ_ONLY;
		}
		nameText = new Text(composite, readOnlyStyle | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		nameText.setLayoutData(gridData);

		if (showPresentationName) {
			label = new Label(composite, SWT.NONE);
			label.setText(EstimationUIResources.estimating_param_presentaion_name);
			gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			label.setLayoutData(gridData);
			presentationNameText = new Text(composite, readOnlyStyle
					| SWT.BORDER);
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.widthHint = textWidth;
			presentationNameText.setLayoutData(gridData);
		}

		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_count);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gridData);
		countText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		countText.setLayoutData(gridData);

		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_min_effort);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gridData);
		minEffortText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		minEffortText.setLayoutData(gridData);

		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_max_effort);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gridData);
		maxEffortText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		// The GridData object is already attached here, so setting its width hint afterwards still
		// takes effect.
		maxEffortText.setLayoutData(gridData);
		gridData.widthHint = textWidth;

		label = new Label(composite, SWT.NONE);
		label.setText(EstimationUIResources.estimating_param_most_likely);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		label.setLayoutData(gridData);
		mostLikelyText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = textWidth;
		mostLikelyText.setLayoutData(gridData);

		addListeners();
		loadData();
		return composite;
	}

	/**
	 * When no element was given, element becomes the default instance itself, so element and
	 * newElement are the same object. Otherwise the five values (not the presentation name) are
	 * copied, and edits stay off the original until OK.
	 */
	public void loadData() {

		newElement = EstimatingUtil.getDefaultEstimatingParameter();
		if (element == null) {
			element = newElement;
		} else {
			newElement.setName(element.getName());
			newElement.setCount(element.getCount());
			newElement.setMinEffort(element.getMinEffort());
			newElement.setMaxEffort(element.getMaxEffort());
			newElement.setMostLikelyEffort(element.getMostLikelyEffort());
		}
		epOldValues.put("ParameterName", //$NON-NLS-1$
				element.getName());
		epOldValues.put("Count", //$NON-NLS-1$
				element.getCount());
		epOldValues.put(
				"MinimumEffort", //$NON-NLS-1$
				element.getMinEffort());
		epOldValues.put(
				"MaximumEffort", //$NON-NLS-1$
				element.getMaxEffort());
		epOldValues.put("MostLikely", //$NON-NLS-1$
				element.getMostLikelyEffort());

		nameText.setText(element.getName());
		if (showPresentationName) {
			presentationNameText.setText(element.getPresentationName());
		}
		// Each value goes through BigDecimal of its toString, so a Float 0.1f displays as "0.1"
		// rather than the longer binary expansion a double conversion would show; the formatter
		// then applies the current locale's separators.
		NumberFormat nf = NumberFormat.getInstance();

		countText.setText(nf.format(new BigDecimal(element.getCount()
				.toString())));

		minEffortText.setText(nf.format(new BigDecimal(element.getMinEffort()
				.toString())));

		maxEffortText.setText(nf.format(new BigDecimal(element.getMaxEffort()
				.toString())));

		mostLikelyText.setText(nf.format(new BigDecimal(element
				.getMostLikelyEffort().toString())));

	}

	/**
	 * Count passes validation=false and is only parsed; the three effort fields are also run
	 * through EstimationValidation.validate.
	 */
	public void addListeners() {
		if (nameEditable) {
			nameText.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent event) {
					// If setting the name throws, an error is shown and the field reverts to the
					// copy's current name, with focus kept there.
					try {
						newElement.setName(nameText.getText());
					} catch (Exception e) {
						AuthoringUIPlugin.getDefault().getMsgDialog()
								.displayError(
										EstimationUIResources.err_invalid_dialog_title,
										EstimationUIResources.err_invalid_info_exception_occur);
						nameText.setText(newElement.getName());
						nameText.setFocus();
						nameText.selectAll();
					}
				}
			});
		}
		if (showPresentationName) {
			presentationNameText.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent event) {
				}
			});
		}
		countText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				updateData(countText,
						EstimationPackage.eINSTANCE.getEstimatingParameter_Count(),
						1, "Count", false);//$NON-NLS-1$
			}
		});

		minEffortText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				updateData(minEffortText,
						EstimationPackage.eINSTANCE.getEstimatingParameter_MinEffort(),
						1, "MinimumEffort", true);//$NON-NLS-1$
			}
		});

		maxEffortText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				updateData(maxEffortText,
						EstimationPackage.eINSTANCE.getEstimatingParameter_MaxEffort(),
						1, "MaximumEffort", true);//$NON-NLS-1$
			}
		});
		mostLikelyText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				updateData(mostLikelyText,
						EstimationPackage.eINSTANCE.getEstimatingParameter_MostLikelyEffort(),
						1, "MostLikely", true);//$NON-NLS-1$
			}
		});

	}
	
	public void nameCheck(){
		List list = new ArrayList();
		if (model != null) {
			list = model.getParameter();
		}
		// an explicitly given parameter list takes precedence over the model's
		if (estimatingparameters != null) {
			list = estimatingparameters;
		}
		nameconflict = checkNameContains(list,
				nameText.getText());
	}

	/**
	 * Identity comparison skips the element being edited, so keeping its own name is not a
	 * conflict. The loop stops at the first match, so at most one message appears.
	 */
	private boolean checkNameContains(List list, String text) {
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			EstimatingParameter ep = (EstimatingParameter) iter.next();
			if (ep != element
					&& nameCheck(nameText.getText(), ep.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for a non-empty name equal to the other name, with a duplicate warning. It also
	 * returns true for an empty name whatever the other name is, with an error. A null newName
	 * returns false.
	 */
	public boolean nameCheck(String newName, String name) {
		if (newName != null) {
			if (newName.length() != 0 && newName.equals(name)) {
				AuthoringUIPlugin.getDefault().getMsgDialog().displayWarning(
						EstimationUIResources.estimating_param_duplicatename_title,
						EstimationUIResources
								.bind(
										EstimationUIResources.estimating_param_duplicatename_err_msg,
										newName));
				return true;
			} else if (newName.length() == 0) {
				AuthoringUIPlugin
						.getDefault()
						.getMsgDialog()
						.displayError(
								EstimationUIResources.err_invalid_dialog_title,
								EstimationUIResources
										.bind(
												EstimationUIResources.rename_dialog_empty_name_err_msg,
												EstimationUIResources.column_estimating_param_name));
				return true;
			}
		}
		return false;
	}

	protected void configureShell(Shell parent) {
		super.configureShell(parent);
		parent.setText(dialogName);
	}

	/**
	 * On a conflict the name reverts to the original and is selected; the dialog then stays open
	 * because every apply step below needs nameconflict to be false.
	 */
	protected void okPressed() {
		if (nameEditable) {
			nameCheck();
			if (nameconflict) {
				nameText.setText(element.getName());
				nameText.selectAll();
				nameText.setFocus();
			}
		}

		// The copy is checked through the maximum-effort field; if that fails, nothing is applied
		// and the dialog stays open.
		boolean status = EstimationValidation.validate(newElement,
				maxEffortText,
				"MaximumEffort"); //$NON-NLS-1$
		if (status && !nameconflict) {
			if (model != null) {
				// The name is taken from the widget here because its focus-lost listener may not
				// have fired before OK.
				newElement.setName(nameText.getText());
				// An edit passes both the original and the copy, plus the old-value snapshot; any
				// other command type adds or handles only the copy.
				if (commandtype == EstimationConstants.COMMAND_EDIT) {
					 command = new ModifyEstimatingParameterCommand(model,
							element, newElement, epOldValues);

				} else {
					 command = new EstimatingParameterCommand(model,
							newElement, commandtype);
				}
				command.execute();
			}
			if (estimatingparameters != null) {
				element.setName(nameText.getText());
				element.setCount(newElement.getCount());
				element.setMinEffort(newElement
						.getMinEffort());
				element.setMaxEffort(newElement
						.getMaxEffort());
				element.setMostLikelyEffort(newElement
						.getMostLikelyEffort());
			}
			// These calls apply action type 1 to element for the four numeric attributes only; the
			// name is not sent through the action manager.
			if (actionMgr != null) {
				actionMgr.doAction(1, element, EstimationPackage.eINSTANCE.getEstimatingParameter_Count(),
						newElement.getCount(), -1);
				actionMgr.doAction(1, element, EstimationPackage.eINSTANCE.getEstimatingParameter_MinEffort(),
						newElement.getMinEffort(), -1);
				actionMgr.doAction(1, element, EstimationPackage.eINSTANCE.getEstimatingParameter_MaxEffort(),
						newElement.getMaxEffort(), -1);
				actionMgr.doAction(1, element, EstimationPackage.eINSTANCE.getEstimatingParameter_MostLikelyEffort(),
						newElement.getMostLikelyEffort(), -1);
			}

			// Reached only when validation passed and no conflict was found, so the dialog closes
			// with OK only after the changes were applied.
			super.okPressed();
		}
	}

	protected void cancelPressed() {
		// Clearing element is the cancel signal: after loadData element is otherwise non-null, so
		// a null result tells the caller the dialog was cancelled.
		element = null;
		super.cancelPressed();
	}

	public boolean close() {
		return super.close();
	}
	
	/**
	 * Returns the edited element (updated in place in list mode, or the default instance when none
	 * was given), or null after cancel.
	 */
	public EstimatingParameter getEstimatingParameter(){
		return this.element;
	}
	
	/**
	 * Non-null only after OK in model mode.
	 */
	public Command getCommand(){
		return this.command;
	}

	/**
	 * For an unvalidated field, status stays false, so the value is stored and the text is then
	 * rewritten from the copy. Typing "1234" into count may therefore redisplay as "1,234" in a
	 * grouping locale. A validated field is stored only if validation passes; on failure the text
	 * reverts to the stored value.
	 */
	public void updateData(Text widget, EAttribute attribute, int actionType,
			String field, boolean validation) {
		boolean status = false;
		try {
			if (validation) {
				status = EstimationValidation
						.validate(newElement, widget, field);
			}
			if (status && validation || !validation) {
				// Stored through the action manager when there is one, otherwise written directly
				// into the copy, never both.
				Float val = new Float(EstimationValidation
						.parseLocaleNumber(widget));
				if (actionMgr != null) {
					actionMgr.doAction(actionType, newElement, attribute, val,
							-1);
				}
				if (newElement != null && actionMgr == null) {
					EstimationValidation.setDataToElement(val, field,
							newElement);
				}
			}
			if (!status) {
				widget.setText(EstimationValidation
						.convertToLocale(EstimationValidation.getDataFromElement(
										newElement, field)));
			}
		} catch (Exception e) {
			AuthoringUIPlugin.getDefault().getMsgDialog().displayWarning(
					EstimationUIResources.invalid_number_title,
					EstimationUIResources.invalid_number_message);
			widget.setText(EstimationValidation
					.convertToLocale(EstimationValidation.getDataFromElement(
							newElement, field)));
			widget.setFocus();
			widget.selectAll();
		}
	}
}
