/*
 * Extends the custom-category deep copy dialog so that each copied method element remembers its
 * source. After the base pre-save work, a CopyTagCommand runs over those copies. deepCopy fills
 * the copy-to-source map and doWorkBeforeSave reads it, so copies must exist before saving.
 */
package com.ibm.rmc.authoring.ui.dialogs;

import com.ibm.rmc.library.command.CopyTagCommand;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.swt.widgets.Shell;

public class CustomCategoryDeepCopyDialog extends
		org.eclipse.epf.authoring.ui.dialogs.AssignDialog.CustomCategoryDeepCopyDialog {

	/**
	 * Keyed by the copy and valued by its source. A pair is recorded only when both objects are
	 * MethodElements.
	 */
	private Map<MethodElement, MethodElement> cpyToSrcMap = new HashMap<MethodElement, MethodElement>();

	public CustomCategoryDeepCopyDialog(Shell parentShell, Collection assignedElements) {
		super(parentShell, assignedElements);

	}

	@Override
	protected Collection<Resource> doWorkBeforeSave() {
		Collection<Resource> resouresToSave = super.doWorkBeforeSave();
		CopyTagCommand copyTagCommand = new CopyTagCommand(
				cpyToSrcMap.keySet(), cpyToSrcMap);
		// Tags are copied only if the command reports that it can execute. The base resource
		// collection is returned unchanged either way.
		if (copyTagCommand.canExecute())
			copyTagCommand.execute();
		return resouresToSave;
	}

	@Override
	protected EObject deepCopy(EObject otc, MethodElement copyOwner) {
		EObject copy = super.deepCopy(otc, copyOwner);
		if ((copy instanceof MethodElement)
				&& (otc instanceof MethodElement)) {			
			cpyToSrcMap.put((MethodElement) copy, (MethodElement) otc);
		}
		return copy;
	}

}
