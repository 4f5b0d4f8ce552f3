/*
 * Supplies the TailoringSuppression for a process, reusing the one registered with Suppression
 * when it is already of this type.
 */
package com.ibm.rmc.tailoring.suppression;

import com.ibm.rmc.tailoring.utils.TailoringUtil;

import org.eclipse.epf.library.edit.util.Suppression;

public class TailoringSuppression extends RelationshipSuppression {

	public synchronized static TailoringSuppression getTailoringSuppression(org.eclipse.epf.uma.Process proc) {
		Suppression sup = Suppression.getSuppression(proc);
		if (!(sup instanceof TailoringSuppression)) {
			// For other processes nothing is registered, so each call returns a new, separate
			// instance.
			sup = new TailoringSuppression(proc);
			// only tailoring processes get the new suppression registered
			if(TailoringUtil.isTailoringProcess(proc))
				Suppression.setSuppression(sup);
		}
		return (TailoringSuppression) sup;
	}

	private TailoringSuppression(org.eclipse.epf.uma.Process proc) {
		super(proc);
	}

	/**
	 * Gives the same result as getTailoringSuppression; both methods lock on the class.
	 */
	public synchronized static TailoringSuppression getSuppression(org.eclipse.epf.uma.Process process) {
		return getTailoringSuppression(process);
	}

}
