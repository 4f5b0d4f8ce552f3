/*
 * Checks that EstimationPreferences keeps every process's chosen model in one string preference of
 * entries written as "process GUID=model GUID;". Setting a process again replaces its entry.
 */
package com.ibm.rmc.estimation.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.estimation.ui.EstimationPlugin;

import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Test;

/** The estimating model chosen for each process, kept in one preference. */
public class EstimationPreferencesTest {

	@Test
	public void keepsOneModelPerProcess() {
		EstimationPlugin plugin = new EstimationPlugin();
		DeliveryProcess p1 = UmaFactory.eINSTANCE.createDeliveryProcess();
		p1.setGuid("p1"); //$NON-NLS-1$
		DeliveryProcess p2 = UmaFactory.eINSTANCE.createDeliveryProcess();
		p2.setGuid("p2"); //$NON-NLS-1$
		EstimatingModel m1 = EstimationFactory.eINSTANCE.createEstimatingModel();
		m1.setGuid("m1"); //$NON-NLS-1$
		EstimatingModel m2 = EstimationFactory.eINSTANCE.createEstimatingModel();
		m2.setGuid("m2"); //$NON-NLS-1$
		// The preference starts empty, so values stored by earlier runs do not affect the expected
		// string.
		plugin.getPreferenceStore().setValue(EstimationPreferences.PROCESS_ESTIMATING_MODEL, ""); //$NON-NLS-1$

		EstimationPreferences.setEstimatingModel(p1, m1);
		EstimationPreferences.setEstimatingModel(p2, m1);
		EstimationPreferences.setEstimatingModel(p1, m2);
		EstimationPreferences.setEstimatingModel(p2, null);
		// Trace: after p1=m1 and p2=m1 the string is "p1=m1;p2=m1;". Setting p1 to m2 drops its
		// old entry and appends a new one, giving "p2=m1;p1=m2;". The call with null leaves p2's
		// entry as it was.
		assertEquals("p2=m1;p1=m2;", plugin.getPreferenceStore().getString(EstimationPreferences.PROCESS_ESTIMATING_MODEL)); //$NON-NLS-1$
		assertEquals("m2", EstimationPreferences.getEstimatingModel(p1)); //$NON-NLS-1$
		// A process with no entry gives null.
		assertNull(EstimationPreferences.getEstimatingModel(UmaFactory.eINSTANCE.createDeliveryProcess()));
	}
}
