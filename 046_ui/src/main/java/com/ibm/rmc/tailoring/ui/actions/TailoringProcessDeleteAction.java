/*
 * Builds the delete command for a tailoring process selection. Wrapper item providers are not
 * deleted themselves: each one becomes a removal of its value from its owner's feature, or an
 * unset for the primary performer. Every other object goes into one ProcessElementDeleteCommand.
 * Both parts join one compound command, wrapped in a DeleteMethodElementCommand that lists only
 * the non-wrapper elements.
 */
package com.ibm.rmc.tailoring.ui.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.epf.library.edit.command.DeleteMethodElementCommand;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.command.ProcessElementDeleteCommand;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.uma.UmaPackage;

public class TailoringProcessDeleteAction extends ProcessDeleteAction {
	public TailoringProcessDeleteAction() {
		this(true);
	}

	/**
	 * confirm is inherited from ProcessDeleteAction; the no-argument constructor turns
	 * confirmation on.
	 */
	public TailoringProcessDeleteAction(boolean confirm) {
		this.confirm = confirm;
	}

	public DeleteMethodElementCommand createMethodElementDeleteCommand() {
		List wrapperList = new ArrayList();
		List nonWrapperList = new ArrayList();

		filterSelection(selection, wrapperList, nonWrapperList);

		CompoundCommand cpcmd = new CompoundCommand();

		CompoundCommand deleteWrapperCmd;
		deleteWrapperCmd = createDeleteWrapperCmd(wrapperList, nonWrapperList);
		ProcessElementDeleteCommand pcmd = null;
		// Built only when there are non-wrapper elements; with neither part present the returned
		// command wraps an empty compound.
		if (nonWrapperList.size() != 0) {
			pcmd = new ProcessElementDeleteCommand(RemoveCommand.create(domain,
					nonWrapperList), nonWrapperList, false);
		}

		if (pcmd != null)
			cpcmd.append(pcmd);

		if (deleteWrapperCmd.getCommandList().size() != 0)
			cpcmd.append(deleteWrapperCmd);

		// Only the non-wrapper elements are given as the deleted elements; the wrapper removals
		// travel inside cpcmd.
		return new DeleteMethodElementCommand(cpcmd, nonWrapperList, false);
	}

	private CompoundCommand createDeleteWrapperCmd(List wrapperList,List nonWrapperList) {
		CompoundCommand ccmd = new CompoundCommand();

		for (Iterator wrapperItr = wrapperList.iterator(); wrapperItr.hasNext();) {
			Object obj = wrapperItr.next();
			if (obj == null)
				continue;

			BreakdownElementWrapperItemProvider bip = (BreakdownElementWrapperItemProvider) obj;
			// No separate removal is built for a reference whose owner is itself in the deletion.
			if(nonWrapperList.contains(bip.getOwner()))continue;
			
			// the primary performer (single-valued) is unset rather than removed
			if (bip.getOwner() != null && bip.getFeature() != null
					&& bip.getValue() != null && bip.getFeature().getFeatureID() != UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY) {
				ccmd.append(RemoveCommand.create(domain, bip.getOwner(), bip
						.getFeature(), bip.getValue()));
			}
			
			// The same owner, feature and value checks apply; only the feature ID decides between
			// unset and remove.
			if (bip.getOwner() != null && bip.getFeature() != null
					&& bip.getValue() != null && bip.getFeature().getFeatureID()== UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY) {
				ccmd.append(SetCommand.create(domain, bip.getOwner(), bip
						.getFeature(), SetCommand.UNSET_VALUE));
			}
		}
		return ccmd;
	}

	private void filterSelection(Collection<?> selection, List wrapperList,
			List nonWrapperList) {
		for (Iterator iter = selection.iterator(); iter.hasNext();) {

			Object obj = iter.next();
			// A null entry fails this test and goes into nonWrapperList.
			if (obj != null && obj instanceof BreakdownElementWrapperItemProvider) {
				wrapperList.add(obj);
			} else {
				nonWrapperList.add(obj);
			}
		}
	}
}
