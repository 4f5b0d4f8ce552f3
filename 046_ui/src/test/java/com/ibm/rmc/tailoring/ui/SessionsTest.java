package com.ibm.rmc.tailoring.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.ui.actions.DelTailoringSessionAction;
import com.ibm.rmc.tailoring.ui.utils.TailoringUIUtil;

import java.io.File;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.junit.Test;

/** Deleting a tailoring session from the session view, and finding sessions by name. */
public class SessionsTest extends TailoringUIFixture {

	@Test
	public void deletesSessionPluginAndConfiguration() throws Exception {
		TailoringSession s1 = SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringSession s2 = SERVICE.createSession("S2"); //$NON-NLS-1$
		SERVICE.refreshSessions();
		assertSame(s2.getLinkedPlugin(),
				TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "S2").getLinkedPlugin()); //$NON-NLS-1$
		assertNull(TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "s2")); //$NON-NLS-1$

		TraceableAdapterFactoryEditingDomain domain = new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(), new BasicCommandStack());
		assertTrue(DelTailoringSessionAction.delete(s1, domain));
		assertFalse(lib.getMethodPlugins().contains(s1.getLinkedPlugin()));
		assertFalse(lib.getPredefinedConfigurations().contains(s1.getConfiguration()));
		assertNull(TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "S1")); //$NON-NLS-1$
		assertSame(s2.getLinkedPlugin(),
				TailoringUIUtil.getTailoringSessionByName(SERVICE.getSessionList(), "S2").getLinkedPlugin()); //$NON-NLS-1$
	}

	@Test
	public void deletedSessionStaysDeletedAfterReopening() throws Exception {
		SERVICE.createSession("Keep"); //$NON-NLS-1$
		TailoringSession drop = SERVICE.createSession("Drop"); //$NON-NLS-1$
		File pluginDir = new File(drop.getLinkedPlugin().eResource().getURI().toFileString()).getParentFile();
		File configFile = new File(drop.getConfiguration().eResource().getURI().toFileString());
		assertTrue(DelTailoringSessionAction.delete(drop, new TraceableAdapterFactoryEditingDomain(
				TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(), new BasicCommandStack())));
		assertFalse(pluginDir.exists());
		assertFalse(configFile.exists());
		MethodLibrary opened = new MultiFileResourceSetImpl().loadLibrary(lib.eResource().getURI().toFileString());
		assertNull(LibraryUtil.getMethodPluginByName(opened, "Drop")); //$NON-NLS-1$
		assertNull(LibraryServiceUtil.getMethodConfiguration(opened, "Drop")); //$NON-NLS-1$
		assertNotNull(LibraryServiceUtil.getMethodConfiguration(opened, "Keep")); //$NON-NLS-1$
	}
}
