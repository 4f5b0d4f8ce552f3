package com.ibm.rmc.authoring.ui.views;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.actions.PreviewSelectedConfiguration;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;

import java.io.StringReader;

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
		MethodConfiguration config = ImplicitConfigMgr.getInstance().createPracticeConfiguration("pc", "", "w2");
		Shell shell = new Shell(Display.getDefault());
		try {
			ConfigurationWizardView view = new ConfigurationWizardView();
			view.createPartControl(shell);
			view.setInputForViewer(config, wizardDef);
			Tree tree = view.getViewer().getTree();
			view.getViewer().expandAll();
			TreeItem selection = tree.getItem(0);
			assertEquals("Core", selection.getText());
			assertEquals(1, selection.getItemCount());
			assertEquals("core1", selection.getItem(0).getText());

			selection.setChecked(true);
			Event check = new Event();
			check.detail = SWT.CHECK;
			check.item = selection;
			tree.notifyListeners(SWT.Selection, check);
			assertTrue(config.getMethodPluginSelection().contains(core));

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
			ImplicitConfigMgr.getInstance().clearTemporaryConfiguration();
			shell.dispose();
		}
	}
}
