/*
 * Layout extension for publishing that supplies no realizer or validator and picks the suppression
 * object for each process.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.layout.IContentValidator;
import org.eclipse.epf.library.layout.LayoutExtension;

public class TailoringLayoutExtension extends LayoutExtension {
	public ElementRealizer getElementRealizer() {
		return null;
	}

	/**
	 * Tailoring processes get the tailoring-specific suppression; any other process gets the
	 * standard suppression for it.
	 */
	public Suppression getSuppression(
			org.eclipse.epf.uma.Process proc) {
		if (TailoringUtil.isTailoringProcess(proc)) {
			return TailoringSuppression.getTailoringSuppression(proc);
			
		} else {
			return Suppression.getSuppression(proc);
		}
	}
	
	public IContentValidator getValidator() {
		return null;
	}
}
