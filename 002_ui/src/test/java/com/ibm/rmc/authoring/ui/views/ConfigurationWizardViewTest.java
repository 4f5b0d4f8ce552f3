/*
 * Drives the configuration wizard view with a wizard definition parsed from WIZARD. The first test
 * fills the view's tree for a practice configuration, checks a selection by sending a Selection
 * event with detail CHECK, then previews it through PreviewSelectedConfiguration and removes the
 * temporary configuration in finally. The second opens a distributed XMI library in a workspace
 * fixture, blocks a configuration file's path with a folder and checks that finalSave leaves the
 * chosen project in place.
 */
package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.actions.PreviewSelectedConfiguration;
import com.ibm.rmc.authoring.ui.util.ImplictConfigMgrSaveHelper;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The configuration wizard view lists, per page of the wizard definition, each selection with the
 * plug-ins its query finds; checking a selection puts its plug-ins into the configuration, and
 * Preview Selected makes a temporary configuration of the highlighted selection current.
 */
public class ConfigurationWizardViewTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One wizard, w2, with one page holding one selection, Core, whose query has a plugin
	 * condition, plus an include block querying tag T; with plug-ins core1 and other in the
	 * library, only core1 is expected under Core.
	 */
	private static final String WIZARD = "<wizards><wizard id=\"w2\" name=\"Second\">"
			+ "<page name=\"Scope\" description=\"Pick the scope\">"
			+ "<selection name=\"Core\" description=\"core plug-ins\"><query><where>"
			+ "<condition name=\"plugin\" value=\"/core*/\"/></where></query></selection></page>"
			+ "<include><query><where><condition name=\"tag\" value=\"T\"/></where></query></include>"
			+ "</wizard></wizards>";

	@Test
	public void selectionsFillAndPreviewTheConfiguration() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib"));
		MethodPlugin core = LibraryFixture.newPlugin("core1");
		LibraryFixture.newPlugin("other");
		ConfigWizardDef wizardDef = ConfigWizardDef.parse(new StringReader(WIZARD)).get(0);
		// Created with the wizard id w2, the id of the parsed definition.
		MethodConfiguration config = ImplicitConfigMgr.getInstance().createPracticeConfiguration("pc", "", "w2");
		Shell shell = new Shell(Display.getDefault());
		try {
			ConfigurationWizardView view = new ConfigurationWizardView();
			view.createPartControl(shell);
			view.setInputForViewer(config, wizardDef);
			Tree tree = view.getViewer().getTree();
			view.getViewer().expandAll();
			// The tree's first item is the selection itself: Core at index 0, with core1 as its
			// only child after expandAll.
			TreeItem selection = tree.getItem(0);
			assertEquals("Core", selection.getText());
			assertEquals(1, selection.getItemCount());
			assertEquals("core1", selection.getItem(0).getText());

			// setChecked fires no event in SWT, so the Selection event with detail CHECK and the
			// item is sent as a click on the box would; that event is what must put core1 into the
			// configuration.
			selection.setChecked(true);
			Event check = new Event();
			check.detail = SWT.CHECK;
			check.item = selection;
			tree.notifyListeners(SWT.Selection, check);
			assertTrue(config.getMethodPluginSelection().contains(core));

			// Highlighting the item and running the preview with a throwaway action must make
			// current a configuration named after the selection that holds only core1.
			tree.setSelection(selection);
			PreviewSelectedConfiguration preview = new PreviewSelectedConfiguration();
			preview.init(view);
			preview.run(new Action() {
			});
			MethodConfiguration current = LibraryService.getInstance().getCurrentMethodConfiguration();
			assertEquals("Core", current.getName());
			assertEquals(1, current.getMethodPluginSelection().size());
			assertTrue(current.getMethodPluginSelection().contains(core));
		} finally {
			// Removed in finally so the preview's temporary configuration does not remain when an
			// assertion fails.
			ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
			shell.dispose();
		}
	}

	@Test
	public void aFailedSaveKeepsTheProjectPicked() throws Exception {
		AuthoringUIFixture.setUp();
		File ws = WorkspaceFixture.setUp();
		WorkspaceFixture.clear();
		Map<String, Object> options = new HashMap<String, Object>();
		// Opens an XMI library at the workspace path in distributed mode.
		options.put("library.path", ws.getPath());
		options.put("distributed", "true");
		LibraryService.getInstance().openMethodLibrary("xmi", options);
		try {
			// The cast relies on the distributed option giving the library an
			// XMILibraryResourceSet.
			XMILibraryResourceSet resourceSet = (XMILibraryResourceSet) LibraryService.getInstance()
					.getCurrentLibraryManager().getEditingDomain().getResourceSet();
			// A configuration project named existing is created in the workspace folder and opened
			// before the configuration is placed in it.
			IProject existing = resourceSet.getMethodLibraryProjects().createMethodConfigurationProject("existing",
					new File(ws, "existing").getPath(), null);
			existing.open(null);
			// a folder takes the place of the configuration's file, so its save fails
			assertTrue(new File(ws, "existing/pc3.xmi").mkdirs());
			MethodConfiguration config = ImplicitConfigMgr.getInstance().createPracticeConfiguration("pc3", "", "w2",
					existing);
			// finalSave is given a helper built on the same manager; after the failed save both
			// the project and the blocking folder must still exist.
			ImplicitConfigMgr.getInstance().finalSave(config, new ImplictConfigMgrSaveHelper(ImplicitConfigMgr.getInstance()));
			assertTrue(existing.exists());
			assertTrue(new File(ws, "existing/pc3.xmi").isDirectory());
		} finally {
			// Closing the library in finally releases it even when an assertion fails.
			LibraryService.getInstance().closeCurrentMethodLibrary();
		}
	}
}
