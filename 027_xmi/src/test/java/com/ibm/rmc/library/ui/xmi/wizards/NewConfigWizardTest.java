package com.ibm.rmc.library.ui.xmi.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.persistence.distributed.project.MethodConfigurationProjectNature;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;
import com.ibm.rmc.library.ui.xmi.XMILibraryUIFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.epf.authoring.ui.wizards.NewConfigurationWizard;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Test;

/**
 * File > New > Method Configuration in the library of the workspace, with this plug-in's extender
 * and pages: the configuration goes into a new configuration project, or into an existing one,
 * which a failed save leaves in place.
 */
public class NewConfigWizardTest extends XMILibraryUIFixture {

	private static class Dialog extends WizardDialog {
		Dialog(IWizard wizard) {
			super(null, wizard);
		}

		void next() {
			nextPressed();
		}
	}

	/** The wizard opened, its configuration named, and moved on to the project page. */
	private SelectConfigProjectPathPage enterName(NewConfigurationWizard wizard, String name) {
		wizard.init(null, null);
		Dialog dialog = new Dialog(wizard);
		dialog.create();
		assertTrue(wizard.getWizardExtender() instanceof NewConfigWizardExtender);
		RMCNewConfigMainPage main = (RMCNewConfigMainPage) wizard.getStartingPage();
		text(main.getControl()).setText(name);
		dialog.next();
		return (SelectConfigProjectPathPage) dialog.getCurrentPage();
	}

	@Test
	public void putsTheConfigurationIntoANewProject() throws Exception {
		NewConfigurationWizard wizard = new NewConfigurationWizard();
		SelectConfigProjectPathPage page = enterName(wizard, "cfg1"); //$NON-NLS-1$
		// the project is named after the configuration, in the workspace folder
		assertEquals(new File(ws, "cfg1").getPath(), page.getConfigProjectPath()); //$NON-NLS-1$
		page.projectNameText.setText("cfgproj"); //$NON-NLS-1$
		assertEquals(new File(ws, "cfgproj").getPath(), page.getConfigProjectPath()); //$NON-NLS-1$
		assertTrue(wizard.canFinish());

		assertTrue(wizard.performFinish());
		wizard.getContainer().getShell().close();
		MethodConfiguration config = LibraryServiceUtil.getMethodConfiguration(lib, "cfg1"); //$NON-NLS-1$
		assertTrue(new File(ws, "cfgproj/cfg1.xmi").isFile()); //$NON-NLS-1$
		assertTrue(MethodLibraryProjects.isProjectOfNature(project("cfgproj"), //$NON-NLS-1$
				MethodConfigurationProjectNature.NATURE_ID));
		assertEquals(new File(ws, "cfgproj").getPath(), //$NON-NLS-1$
				MethodElementPropertyHelper.getProperty(config, "project_location").getValue()); //$NON-NLS-1$
		// the library wrote it there at once: it asked for no project of its own (the user's answer, its proposal
		// "configurations", would have made one)
		assertFalse(project("configurations").exists()); //$NON-NLS-1$

		// a second project of that name is refused
		SelectConfigProjectPathPage again = enterName(new NewConfigurationWizard(), "cfg2"); //$NON-NLS-1$
		again.projectNameText.setText("cfgproj"); //$NON-NLS-1$
		assertFalse(again.isPageComplete());
		assertEquals(RMCXMILibraryUIResources.configProjectNameConflictError_msg, again.getErrorMessage());
		again.getWizard().getContainer().getShell().close();
	}

	@Test
	public void configurationsPutIntoAProjectLoadFromItAfterReopening() throws Exception {
		NewConfigurationWizard wizard = new NewConfigurationWizard();
		enterName(wizard, "release_cfg").projectNameText.setText("release_prj"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(wizard.performFinish());
		wizard.getContainer().getShell().close();
		wizard = new NewConfigurationWizard();
		SelectConfigProjectPathPage page = enterName(wizard, "sprint_cfg"); //$NON-NLS-1$
		page.createNewConfigProjectRadioButton.setSelection(false);
		page.useExistingConfigProjectRadioButton.setSelection(true);
		page.configProjectComboViewer.setSelection(new StructuredSelection(project("release_prj"))); //$NON-NLS-1$
		assertTrue(wizard.performFinish());
		wizard.getContainer().getShell().close();
		String xml = new String(Files.readAllBytes(new File(ws, "library.xmi").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
		assertTrue(xml, xml.contains("release_prj/release_cfg.xmi") && xml.contains("release_prj/sprint_cfg.xmi")); //$NON-NLS-1$ //$NON-NLS-2$
		// a copy of a configuration's file beside it, which the library does not hold
		Files.copy(new File(ws, "release_prj/release_cfg.xmi").toPath(), new File(ws, "release_prj/release_cfg_old.xmi") //$NON-NLS-1$ //$NON-NLS-2$
				.toPath());

		// closed, opened again and saved: both load from the project's files, and no file is deleted
		LibraryService.getInstance().closeCurrentMethodLibrary();
		lib = openLibrary();
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
		for (String name : new String[] { "release_cfg", "sprint_cfg" }) { //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(new File(ws, "release_prj/" + name + ".xmi").getPath(), LibraryServiceUtil //$NON-NLS-1$ //$NON-NLS-2$
					.getMethodConfiguration(lib, name).eResource().getURI().toFileString());
		}
		List<String> files = Arrays.asList(new File(ws, "release_prj").list()); //$NON-NLS-1$
		assertTrue(files.toString(), files.containsAll(Arrays.asList("release_cfg.xmi", "sprint_cfg.xmi", "release_cfg_old.xmi"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void keepsTheExistingProjectWhenTheSaveFails() throws Exception {
		// the library writes the new configuration into the project picked ("existing"), not the first
		// configuration project ("a"); there a folder takes the place of its file
		for (String name : new String[] { "a", "existing" }) { //$NON-NLS-1$ //$NON-NLS-2$
			resourceSet().getMethodLibraryProjects().createMethodConfigurationProject(name, new File(ws, name).getPath(),
					null).open(null);
		}
		IProject existing = project("existing"); //$NON-NLS-1$
		assertTrue(new File(ws, "existing/cfg3.xmi").mkdirs()); //$NON-NLS-1$

		NewConfigurationWizard wizard = new NewConfigurationWizard();
		SelectConfigProjectPathPage page = enterName(wizard, "cfg3"); //$NON-NLS-1$
		page.createNewConfigProjectRadioButton.setSelection(false);
		page.useExistingConfigProjectRadioButton.setSelection(true);
		page.configProjectComboViewer.setSelection(new StructuredSelection(existing));
		assertSame(existing, page.getConfigProject());
		assertTrue(wizard.canFinish());

		wizard.performFinish();
		wizard.getContainer().getShell().close();
		// the configuration is taken out again, the project the user picked stays
		assertNull(LibraryServiceUtil.getMethodConfiguration(lib, "cfg3")); //$NON-NLS-1$
		assertTrue(existing.exists());
		assertTrue(new File(ws, "existing/cfg3.xmi").isDirectory()); //$NON-NLS-1$
	}
}
