/*
 * Tests that a session is a plug-in and a configuration, both named after it and linked by a
 * tailoring property on each. Each property's value is the other object's GUID, a colon and the
 * session name. refreshSessions rebuilds the session list from these properties.
 * createSessionBaseOnOld copies a session together with its processes.
 */
package com.ibm.rmc.tailoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringSession;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.uma.MethodPlugin;
import org.junit.Test;

/** Tailoring sessions: create, list, find, close; copy a session with its processes. */
public class TailoringSessionTest extends TailoringFixture {

	@Test
	public void createsListsAndClosesSession() throws Exception {
		TailoringSession s = SERVICE.createSession("S1"); //$NON-NLS-1$
		MethodPlugin plugin = s.getLinkedPlugin();
		assertEquals("S1", plugin.getName()); //$NON-NLS-1$
		assertEquals("S1", s.getConfiguration().getName()); //$NON-NLS-1$
		// For example, if the configuration's GUID is G, the plug-in's property reads "G:S1".
		assertEquals(s.getConfiguration().getGuid() + ":S1", SERVICE.getTailoringProperty(plugin).getValue()); //$NON-NLS-1$
		assertEquals(plugin.getGuid() + ":S1", SERVICE.getTailoringProperty(s.getConfiguration()).getValue()); //$NON-NLS-1$
		assertTrue(SERVICE.isTailoringPlugin(plugin));
		assertFalse(SERVICE.isTailoringPlugin(base));
		// A new configuration holds exactly one subtracted and one added category.
		assertEquals(1, s.getConfiguration().getSubtractedCategory().size());
		assertEquals(1, s.getConfiguration().getAddedCategory().size());

		SERVICE.refreshSessions();
		assertEquals(1, SERVICE.getSessionList().size());
		// After refreshSessions, looking the session up by plug-in or by configuration gives the
		// same object.
		assertEquals(s, SERVICE.getSession(plugin));
		assertSame(SERVICE.getSession(plugin), SERVICE.getSession(s.getConfiguration()));
		// Opening by name makes the session current, and closeSession clears it.
		assertEquals(s, SERVICE.openSession("S1")); //$NON-NLS-1$
		assertEquals(s, SERVICE.getCurrentSession());
		SERVICE.closeSession();
		assertNull(SERVICE.getCurrentSession());
	}

	@Test
	public void sessionPropertyOfThreePartsGivesNoSession() throws Exception {
		TailoringSession s = SERVICE.createSession("S1"); //$NON-NLS-1$
		// A value with three colon-separated parts is not recognized, so refreshSessions finds no
		// session and opening by name returns null.
		SERVICE.getTailoringProperty(s.getLinkedPlugin()).setValue(s.getConfiguration().getGuid() + ":A:B"); //$NON-NLS-1$
		SERVICE.refreshSessions();
		assertTrue(SERVICE.getSessionList().isEmpty());
		assertNull(SERVICE.openSession("S1")); //$NON-NLS-1$
	}

	@Test
	public void copiesSessionWithItsProcess() throws Exception {
		TailoringSession s1 = SERVICE.createSession("S1"); //$NON-NLS-1$
		TailoringProcess tp = SERVICE.createTailoringProcessByExtend(new NullProgressMonitor(), dp, "P"); //$NON-NLS-1$
		assertNotNull(tp);

		// The copy gets its own plug-in, registered in the library, and its own predefined
		// configuration, both cross-linked by properties. It holds one process "P" whose default
		// context is the new configuration and which still extends dp. The copy also becomes the
		// current session.
		TailoringSession s2 = SERVICE.createSessionBaseOnOld("S2", s1); //$NON-NLS-1$
		assertNotNull(s2);
		MethodPlugin p2 = s2.getLinkedPlugin();
		assertEquals("S2", p2.getName()); //$NON-NLS-1$
		assertTrue(lib.getMethodPlugins().contains(p2));
		assertTrue(lib.getPredefinedConfigurations().contains(s2.getConfiguration()));
		assertEquals(s2.getConfiguration().getGuid() + ":S2", SERVICE.getTailoringProperty(p2).getValue()); //$NON-NLS-1$
		assertEquals(p2.getGuid() + ":S2", SERVICE.getTailoringProperty(s2.getConfiguration()).getValue()); //$NON-NLS-1$
		assertEquals(1, s2.getTailoringProcesses().size());
		org.eclipse.epf.uma.Process copy = s2.getTailoringProcesses().get(0).getLinkedProcess();
		assertEquals("P", copy.getName()); //$NON-NLS-1$
		assertSame(s2.getConfiguration(), copy.getDefaultContext());
		assertSame(dp, copy.getVariabilityBasedOnElement());
		assertSame(s2, SERVICE.getCurrentSession());
	}
}
