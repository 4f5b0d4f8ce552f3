/*
 * Checks that the tag import option buttons on the import wizards' source pages write the chosen
 * value both to the authoring preferences and to RMCLibraryUtil. The plug-in source page is built
 * first, while merge is stored, so the fallback it applies when it opens can be seen. The XML page
 * is built second on the same shell. Each page's option group is found by its title, searching
 * down from that page's own control.
 */
package com.ibm.rmc.authoring.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.preferences.RMCAuthoringPreferences;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;
import com.ibm.rmc.library.util.RMCLibraryUtil;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The import wizards' source pages offer the tag import options (merge only on the configuration
 * and XML pages); the choice is stored and handed to the library's tag import.
 */
public class TagImportOptionTest {

	/**
	 * Runs once for the class. It creates the two importing plug-in objects before any page's
	 * createControl is called.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
		new org.eclipse.epf.importing.ImportPlugin();
		new org.eclipse.epf.importing.xml.ImportXMLPlugin();
	}

	/** The option buttons of the page: merge, overwrite, do not import. */
	private static Control[] options(WizardPage page, Shell shell) {
		// createControl builds the page's widgets under the shared shell. The option group's
		// children come back in creation order, so index 0 is the merge button and index 2 is the
		// last button.
		page.createControl(shell);
		Group group = find((Composite) page.getControl());
		return group.getChildren();
	}

	/**
	 * Searches depth first for the group titled with the option group's resource string and
	 * returns null when there is none. In that case options fails with a NullPointerException on
	 * getChildren.
	 */
	private static Group find(Composite composite) {
		for (Control c : composite.getChildren()) {
			if (c instanceof Group
					&& RMCXMILibraryUIResources.SelectImportTagZipPage_mergeOptionGroup_name.equals(((Group) c).getText())) {
				return (Group) c;
			}
			// A subtree that holds the group is searched twice, once to test it and once to return
			// the result. Both searches give the same group because the tree does not change in
			// between.
			if (c instanceof Composite && find((Composite) c) != null) {
				return find((Composite) c);
			}
		}
		return null;
	}

	/**
	 * In SWT, setSelection fires no event. The Selection event is therefore sent by hand so that
	 * the page's listeners run, which is what changes the stored option the test reads next.
	 */
	private static void click(Control button) {
		((Button) button).setSelection(true);
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void optionIsStoredAndHandedToTheLibrary() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// 2 is the value that clicking merge stores, as the XML half shows, so the plug-in
			// page opens with merge stored.
			RMCAuthoringPreferences.setTagImportOption(2);
			Control[] plugin = options(new SelectImportPluginSource(), shell);
			// no merge for plug-ins: a stored merge falls back to overwrite
			assertFalse(plugin[0].isEnabled());
			// Building the plug-in page replaced the stored 2 with 0.
			assertEquals(0, RMCAuthoringPreferences.getTagImportOption());
			// The third button stores 4, and that 4 must show up in both the preferences and
			// RMCLibraryUtil.
			click(plugin[2]);
			assertEquals(4, RMCAuthoringPreferences.getTagImportOption());
			assertEquals(4, RMCLibraryUtil.getTagImportOption());

			// The plug-in page's controls stay on the shell. The XML page's group is still the one
			// found, because find starts from that page's control.
			Control[] xml = options(new SelectXMLFilePage(), shell);
			assertTrue(xml[0].isEnabled());
			click(xml[0]);
			assertEquals(2, RMCAuthoringPreferences.getTagImportOption());
			assertEquals(2, RMCLibraryUtil.getTagImportOption());
		} finally {
			// Disposing the shell disposes both pages' widgets, even when an assertion fails.
			shell.dispose();
		}
	}
}
