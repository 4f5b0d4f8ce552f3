/*
 * Drives the tag set preference page without a workbench: the page is built in a shell, a name is
 * typed into its first text field and its first button is pressed, then the tag service and the
 * library's stored preference are checked. find searches depth first, checking a control before
 * its children, and returns the first control of the type or null.
 */
package com.ibm.rmc.authoring.ui.preferences;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;

import java.util.Arrays;

import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tag set preference page: New makes a tag set of the name typed and checks it; OK makes the
 * checked tag sets the ones in use, stored for the library.
 */
public class TagSetPreferencePageTest {

	/**
	 * One temporary folder for the class holds the library the test creates and discards it
	 * afterwards.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void newTagSetIsCreatedAndUsed() throws Exception {
		AuthoringUIFixture.setUp();
		// The library is made before the page, and the tag set selection performOk stores is read
		// back for this library.
		MethodLibrary lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		Shell shell = new Shell(Display.getDefault());
		try {
			TagSetPreferencePage page = new TagSetPreferencePage();
			page.init(null);
			page.createControl(shell);
			find(page.getControl(), Text.class).setText("T1");
			// the first button of the page is New
			Button newButton = find(page.getControl(), Button.class);
			assertTrue(newButton.isEnabled());
			// A Selection event stands in for the click; after it the tag service must list T1
			// among all its tag managers.
			newButton.notifyListeners(SWT.Selection, new Event());
			assertTrue(Arrays.asList(AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT)
					.getAllTagManagerIDs()).contains("T1"));
			// performOk must return true, after which T1 is both in the library's selected tag
			// sets and among the sets the service reports in use.
			assertTrue(page.performOk());
			assertTrue(RMCLibraryPreferences.getSelectedTagSet(lib).contains("T1"));
			assertTrue(Arrays.asList(AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT)
					.getTagSetsInUse()).contains("T1"));
		} finally {
			shell.dispose();
		}
	}
}
