/*
 * Tests two ways ITailoringService makes a tailoring process from the fixture's delivery process:
 * by extending it and by deep copying it. It also checks that saving, closing and reopening the
 * library recovers the session and its process.
 */
package com.ibm.rmc.tailoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.xmi.DistributedXMILibraryResourceSetFactory;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.io.File;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.persistence.XMILibraryResourceSetFactory;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Test;

/** Tailoring processes made by extending or deep copying a delivery process; saving the library. */
public class TailoringProcessTest extends TailoringFixture {

	@Test
	public void extendsProcessIntoSession() throws Exception {
		// A session is created before the process, which joins this session.
		TailoringSession s = SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByExtend(new NullProgressMonitor(), dp, "P"); //$NON-NLS-1$
		org.eclipse.epf.uma.Process p = tp.getLinkedProcess();
		// The new process is a delivery process named "P" that extends dp.
		assertTrue(p instanceof DeliveryProcess);
		assertEquals("P", p.getName()); //$NON-NLS-1$
		assertSame(VariabilityType.EXTENDS, p.getVariabilityType());
		assertSame(dp, p.getVariabilityBasedOnElement());
		// Its process component sits in the delivery process package of the session's plug-in.
		assertSame(UmaUtil.findMethodPackage(s.getLinkedPlugin(), ModelStructure.DEFAULT.deliveryProcessPath),
				p.eContainer().eContainer());
		MethodConfiguration cfg = s.getConfiguration();
		// The session configuration is its default context. It selects the base plug-in, pkg and
		// the process component, and its first process view lists the process.
		assertSame(cfg, p.getDefaultContext());
		assertTrue(cfg.getMethodPluginSelection().contains(base));
		assertTrue(cfg.getMethodPackageSelection().contains(pkg));
		assertTrue(cfg.getMethodPackageSelection().contains(p.eContainer()));
		assertTrue(((CustomCategory) cfg.getProcessViews().get(0)).getCategorizedElements().contains(p));
		// The service maps the linked process back to the same TailoringProcess.
		assertSame(tp, SERVICE.getTPByProcess(p));
		assertTrue(TailoringUtil.isTailoringProcess(p));
	}

	@Test
	public void deepCopiesProcessAndSavesLibrary() throws Exception {
		TailoringSession s = SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "Q"); //$NON-NLS-1$
		assertNotNull(tp);
		org.eclipse.epf.uma.Process q = tp.getLinkedProcess();
		assertEquals("Q", q.getName()); //$NON-NLS-1$
		assertSame(s.getConfiguration(), q.getDefaultContext());
		// The task descriptor is copied into a new object, but the copy still refers to the same
		// task t.
		TaskDescriptor copy = (TaskDescriptor) q.getBreakdownElements().get(0);
		assertNotSame(td, copy);
		assertSame(task, copy.getTask());

		// The location is read before closing, because the reopen needs it.
		TailoringUtil.saveCurrentMethodLibrary();
		File libDir = new File(LibraryService.getInstance().getCurrentMethodLibraryLocation());
		LibraryService.getInstance().closeCurrentMethodLibrary();
		// reopened in a plain resource set: the distributed one needs a running platform
		PersistenceService.INSTANCE.setFactory("xmi", new XMILibraryResourceSetFactory()); //$NON-NLS-1$
		try {
			LibraryService.getInstance().openMethodLibrary("xmi", libDir.toURI()); //$NON-NLS-1$
		} finally {
			PersistenceService.INSTANCE.setFactory("xmi", new DistributedXMILibraryResourceSetFactory()); //$NON-NLS-1$
		}
		// The session list is rebuilt from the reopened library: one session, S1, whose first
		// process is Q.
		SERVICE.refreshSessions();
		assertEquals(1, SERVICE.getSessionList().size());
		TailoringSession reopened = (TailoringSession) SERVICE.getSessionList().get(0);
		assertEquals("S1", reopened.getName()); //$NON-NLS-1$
		assertEquals("Q", reopened.getTailoringProcesses().get(0).getName()); //$NON-NLS-1$
	}
}
