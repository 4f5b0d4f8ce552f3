package com.ibm.rmc.library.ui.xmi.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.project.MethodPluginProjectNature;
import com.ibm.rmc.library.ui.xmi.XMILibraryUIFixture;

import java.io.File;

import org.eclipse.epf.authoring.ui.wizards.NewPluginWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Test;

/**
 * File > New > Method Plug-in in the library of the workspace with this plug-in's extender and
 * pages (contributed here as a plugin.xml would: the program's plugin.xml leaves the wizard to the
 * authoring UI's extender): the plug-in goes into a project of its own.
 */
public class NewPluginWizardTest extends XMILibraryUIFixture {

	static {
		try {
			contribute("<extension point=\"org.eclipse.epf.authoring.ui.newPluginWizard\">" //$NON-NLS-1$
					+ "<wizardExtender class=\"" + NewPluginWizardExtender.class.getName() + "\"/>" //$NON-NLS-1$ //$NON-NLS-2$
					+ "<replaceWizardPage class=\"" + RMCNewPluginMainPage.class.getName() //$NON-NLS-1$
					+ "\" target=\"org.eclipse.epf.authoring.ui.wizards.NewPluginMainPage\"/>" //$NON-NLS-1$
					+ "<wizardPage class=\"" + SelectPluginProjectPathPage.class.getName() + "\" target=\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ RMCNewPluginMainPage.PAGE_NAME + "\"/></extension>"); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void putsThePluginIntoItsOwnProject() throws Exception {
		NewPluginWizard wizard = new NewPluginWizard();
		wizard.init(null, null);
		WizardDialog dialog = new WizardDialog(null, wizard) {
			{
				create();
				text(wizard.getStartingPage().getControl()).setText("p1"); //$NON-NLS-1$
				nextPressed();
			}
		};
		SelectPluginProjectPathPage page = (SelectPluginProjectPathPage) dialog.getCurrentPage();
		assertEquals(new File(ws, "p1").getPath(), page.getPluginProjectPath()); //$NON-NLS-1$
		assertTrue(page.isPageComplete());
		assertTrue(wizard.canFinish());

		assertTrue(wizard.performFinish());
		dialog.close();
		assertEquals("p1", lib.getMethodPlugins().get(0).getName()); //$NON-NLS-1$
		assertTrue(new File(ws, "p1/plugin.xmi").isFile()); //$NON-NLS-1$
		assertTrue(MethodLibraryProjects.isProjectOfNature(project("p1"), MethodPluginProjectNature.NATURE_ID)); //$NON-NLS-1$
		assertTrue(dialogs.isEmpty());
	}

	@Test
	public void keepsTheWizardOpenWhenThePluginProjectPathExists() throws Exception {
		NewPluginWizard wizard = new NewPluginWizard();
		wizard.init(null, null);
		WizardDialog dialog = new WizardDialog(null, wizard) {
			{
				create();
				text(wizard.getStartingPage().getControl()).setText("p2"); //$NON-NLS-1$
				nextPressed();
			}
		};
		assertTrue(new File(ws, "p2").mkdir()); //$NON-NLS-1$

		assertFalse(wizard.performFinish());
		dialog.close();
		assertTrue(lib.getMethodPlugins().isEmpty());
	}
}
