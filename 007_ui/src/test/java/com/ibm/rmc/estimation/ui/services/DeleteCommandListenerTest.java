package com.ibm.rmc.estimation.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.services.internal.DeleteCommandListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Deleting elements takes their estimates (and a process's estimate collection) with them. */
public class DeleteCommandListenerTest extends EstimationFixture {

	@Test
	public void estimatesGoWithTheirElements() {
		DeleteCommandListener listener = new DeleteCommandListener();
		List<Object> collected = new ArrayList<Object>();
		File file = new File(libDir, "estimation/processes/" + dp.getGuid() + ".xmi"); //$NON-NLS-1$ //$NON-NLS-2$
		// a process without estimates: nothing to delete, and no estimate file is made for it
		listener.collectObjectsToDeleteContent(collected, pc);
		assertTrue(collected.isEmpty());
		assertFalse(file.exists());

		Estimate estimate = MGR.createEstimate(act);
		EstimateCollection collection = MGR.getEstimateCollection(dp, false);
		listener.collectObjectsToDeleteContent(collected, pc);
		assertEquals(Collections.singletonList(collection), collected);

		List<Object> toRemove = new ArrayList<Object>();
		assertTrue(listener.collectObjectsToRemove(toRemove, act, estimate, Collections.emptyList()));
		assertEquals(Collections.singletonList(estimate), toRemove);
		assertFalse(listener.collectObjectsToRemove(toRemove, act, td, Collections.emptyList()));
	}
}
