/*
 * Checks the creation utility's id, name and XML escaping rules on elements made straight from the
 * model factory, outside any library.
 */
package com.ibm.rmc.export.jazz.ui.creation.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Test;

/** The id, name and text rules of the items made on the team server. */
public class JazzCreationUtilTest {

	private static final UmaFactory F = UmaFactory.eINSTANCE;

	private final JazzCreationUtil util = JazzCreationUtil.getInstance();

	@Test
	public void namesAndEscapes() {
		Role role = F.createRole();
		role.setName("Change Request"); //$NON-NLS-1$
		role.setPresentationName(""); //$NON-NLS-1$
		// The expected id lower-cases the name, turns its space into an underscore and puts
		// "_rmc." in front.
		assertEquals("_rmc.change_request", util.getIdOfJazzItem(role)); //$NON-NLS-1$
		// With an empty presentation name the expected item name falls back to the element's own
		// name.
		assertEquals("Change Request", util.getNameOfJazzItem(role)); //$NON-NLS-1$
		// Each special character is escaped: "<" to "&lt;", "&" to "&amp;", the quote to "&quot;"
		// and the newline to "&#10;".
		assertEquals("a&lt;b&amp;&quot;&#10;", util.escapeXML("a<b&\"\n")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void workItemTemplateIdFollowsThePackages() {
		ProcessComponent pc = F.createProcessComponent();
		pc.setName("My Process"); //$NON-NLS-1$
		DeliveryProcess process = F.createDeliveryProcess();
		process.setName("My Process"); //$NON-NLS-1$
		pc.setProcess(process);
		ProcessPackage phase = F.createProcessPackage();
		phase.setName("Phase A"); //$NON-NLS-1$
		pc.getChildPackages().add(phase);
		Activity build = F.createActivity();
		build.setName("Build"); //$NON-NLS-1$
		phase.getProcessElements().add(build);
		// The expected id joins the process component, child package and activity names with dots,
		// each lower-cased with spaces as underscores: "My Process" gives my_process, "Phase A"
		// gives phase_a, "Build" gives build.
		assertEquals("my_process.phase_a.build", util.getIdOfWorkItemTemplate(build)); //$NON-NLS-1$
	}
}
