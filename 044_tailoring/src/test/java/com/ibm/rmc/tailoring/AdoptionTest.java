/*
 * Tests how ITailoringService tracks a content element's suppression through a configuration's
 * subtracted and added categorized elements. It also tests how loadMethodElementsToConfiguration
 * adds single elements or whole packages to the current session's configuration. Loading requires
 * a current tailoring process, with an action manager registered under the GUID of its linked
 * process.
 */
package com.ibm.rmc.tailoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;

import java.util.Collections;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.junit.Test;

/** Adopting and suppressing content elements; loading elements into the session configuration. */
public class AdoptionTest extends TailoringFixture {

	@Test
	public void suppressesThenAdoptsElement() {
		// A fresh configuration, so the only state the assertions see comes from this test.
		MethodConfiguration c = SERVICE.getEmptyMethodConfiguration();
		SERVICE.setSuppression(c, task, true);
		assertTrue(SERVICE.isSuppressed(c, task));
		assertFalse(SERVICE.isUnsuppressed(c, task));
		// Suppressing puts the task in the subtracted list as its only entry.
		assertEquals(Collections.singletonList(task), SERVICE.getSubtractCategorizedElementsFromConfig(c));

		// Unsuppressing does more than empty the subtracted list: the task is recorded as added.
		SERVICE.setSuppression(c, task, false);
		assertFalse(SERVICE.isSuppressed(c, task));
		assertTrue(SERVICE.getSubtractCategorizedElementsFromConfig(c).isEmpty());
		assertEquals(Collections.singletonList(task), SERVICE.getAddedCategorizedElementsFromConfig(c));
		SERVICE.getAddedCategorizedElementsFromConfig(c).clear();
	}

	@Test
	public void loadWithoutTailoringProcessIsRefused() {
		// No current tailoring process is set in this test, so the load returns false.
		assertFalse(SERVICE.loadMethodElementsToConfiguration(Collections.singletonList(pkg)));
	}

	@Test
	public void loadsElementsIntoSessionConfiguration() throws Exception {
		// A second plug-in that no configuration selects yet, with two tasks in one package.
		MethodPlugin other = newPlugin("other"); //$NON-NLS-1$
		ContentPackage otherPkg = newPackage(other, "otherPkg"); //$NON-NLS-1$
		Task t2 = F.createTask();
		t2.setName("t2"); //$NON-NLS-1$
		otherPkg.getContentElements().add(t2);
		Task t3 = F.createTask();
		t3.setName("t3"); //$NON-NLS-1$
		otherPkg.getContentElements().add(t3);

		TailoringSession s = SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByExtend(new NullProgressMonitor(), dp, "P"); //$NON-NLS-1$
		SERVICE.setCurrentTailoringProcess(tp);
		// the tailoring process editor keeps its action manager here
		SERVICE.getActionManagersMap().put(tp.getLinkedProcess().getGuid(), new ActionManager());
		// The session configuration, which the loads below fill.
		MethodConfiguration cfg = s.getConfiguration();

		// an element alone: listed as added, its plug-in selected
		assertTrue(SERVICE.loadMethodElementsToConfiguration(Collections.singletonList(t2)));
		// Loading a single element adds it to the added list and selects its plug-in, but not its
		// package.
		assertTrue(SERVICE.getAddedCategorizedElementsFromConfig(cfg).contains(t2));
		assertTrue(cfg.getMethodPluginSelection().contains(other));
		assertFalse(cfg.getMethodPackageSelection().contains(otherPkg));

		// its package: selected, and its elements leave both categories
		SERVICE.setSuppression(cfg, t3, true);
		// Selecting the whole package removes its elements from both lists: t2 leaves the added
		// list and t3, suppressed just before, leaves the subtracted list.
		assertTrue(SERVICE.loadMethodElementsToConfiguration(Collections.singletonList(otherPkg)));
		assertTrue(cfg.getMethodPackageSelection().contains(otherPkg));
		assertFalse(SERVICE.getAddedCategorizedElementsFromConfig(cfg).contains(t2));
		assertFalse(SERVICE.getSubtractCategorizedElementsFromConfig(cfg).contains(t3));
	}
}
