package com.ibm.rmc.estimation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import java.io.File;

import org.junit.Test;

/** The estimation data of a library: loaded when it is created, estimates kept under estimation/. */
public class EstimationManagerTest extends EstimationFixture {

	@Test
	public void creatingALibraryMakesItsEstimationFiles() {
		for (String name : new String[] { "metrics.xmi", "models.xmi", "taskestimates.xmi" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(name, new File(libDir, "estimation/" + name).isFile()); //$NON-NLS-1$
		}
	}

	@Test
	public void estimatesOfTasksAndActivitiesAreKeptAndFound() throws Exception {
		Estimate te = MGR.createEstimate(task);
		assertTrue(te instanceof TaskEstimate);
		assertSame(te, MGR.getEstimate(task));
		try {
			MGR.createEstimate(task);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(EstimationUIResources.estimateAlreadyExists_msg, e.getMessage());
		}

		assertNull(MGR.getEstimate(act));
		WorkBreakdownElementEstimate ae = (WorkBreakdownElementEstimate) MGR.createEstimate(act);
		ae.setEffort(4f);
		assertSame(ae, MGR.getEstimate(act));
		File file = new File(libDir, "estimation/processes/" + dp.getGuid() + ".xmi"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(file.isFile());
		ae.eResource().save(null);
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("effort=\"4.0\"")); //$NON-NLS-1$
	}
}
