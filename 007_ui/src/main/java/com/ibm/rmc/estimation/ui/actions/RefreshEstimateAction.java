/*
 * Action that builds a RefreshEstimateCommand for the selected objects and runs it only after the
 * user confirms in a dialog.
 */
package com.ibm.rmc.estimation.ui.actions;

import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.commands.RefreshEstimateCommand;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.ui.action.CommandActionHandler;

public class RefreshEstimateAction extends CommandActionHandler {

	protected boolean executed;

	public RefreshEstimateAction() {
		// Created with no editing domain.
		super(null, EstimationUIResources.refresh_estimates);
	}

	public Command createCommand(Collection collection) {
		return new RefreshEstimateCommand(collection);
	}

	@Override
	public void run() {
		boolean doRefresh = EstimationPlugin.getDefault().getMsgDialog().displayConfirmation(
				EstimationUIResources.refresh_estimates_dialog_title,
				EstimationUIResources.refresh_estimates_confirm_message);
		if (!doRefresh) {
			return;
		}
		super.run();
		// Set only after the user confirms and super.run returns. A cancelled dialog leaves
		// executed unchanged.
		executed = true;
	}

}
