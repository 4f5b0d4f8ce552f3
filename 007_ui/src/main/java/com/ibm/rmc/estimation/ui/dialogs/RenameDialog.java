package com.ibm.rmc.estimation.ui.dialogs;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.RenameCommand;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import org.eclipse.emf.common.command.Command;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for a new name of an estimating model. OK runs a RenameCommand at once; getCommand gives
 * it (null after Cancel or when the name did not change) so that the caller can undo or save it.
 */
public class RenameDialog extends InputDialog {

	private final EstimatingModel model;

	private Command command;

	public RenameDialog(Shell parentShell, final EstimatingModel model) {
		super(parentShell, EstimationUIResources.rename_estimating_model_dialog_title,
				EstimationUIResources.rename_estimating_model_dialog_header, model.getName(),
				new IInputValidator() {
					public String isValid(String newText) {
						String name = newText.trim();
						if (name.length() == 0) {
							return EstimationUIResources.bind(EstimationUIResources.rename_dialog_empty_name_err_msg,
									EstimationUIResources.column_estimating_model_name);
						}
						for (Object o : IEstimationManager.INSTANCE.getAllEstimatingModels()) {
							if (o != model && name.equals(((EstimatingModel) o).getName())) {
								return EstimationUIResources.bind(EstimationUIResources.duplicateModelNameError_msg, name);
							}
						}
						return null;
					}
				});
		this.model = model;
	}

	protected void okPressed() {
		String name = getValue().trim();
		if (!name.equals(model.getName())) {
			command = new RenameCommand(model, name);
			command.execute();
		}
		super.okPressed();
	}

	public Command getCommand() {
		return command;
	}
}
