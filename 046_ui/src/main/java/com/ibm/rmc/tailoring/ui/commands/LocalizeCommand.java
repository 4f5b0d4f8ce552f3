package com.ibm.rmc.tailoring.ui.commands;

import com.ibm.rmc.tailoring.ui.TailoringUIResources;

import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.command.LocallyReplaceAndDeepCopyCommand;

/**
 * Local replacement and deep copy of an inherited activity shown in a tailoring process: the
 * activity becomes a local copy that the tailoring process can change.
 */
public class LocalizeCommand extends LocallyReplaceAndDeepCopyCommand {

	public LocalizeCommand(BreakdownElementWrapperItemProvider wrapper) {
		super(wrapper);
		setLabel(TailoringUIResources.localReplacementAndDeepCopy);
	}
}
