package com.ibm.rmc.tailoring.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.ui.TailoringUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The tailoring preference defaults, and the drag-and-drop page that edits two of them. */
public class PreferencesTest {

	/** The page with its "Restore Defaults" button reachable. */
	private static class Page extends DragAndDropPage {
		void defaults() {
			performDefaults();
		}
	}

	@Test
	public void defaultsAndDragAndDropPage() {
		new TailoringPlugin();
		new TailoringUIPlugin();
		new PreferenceInitializer().initializeDefaultPreferences();
		IPreferenceStore store = TailoringUIPlugin.getDefault().getPreferenceStore();
		assertEquals("additionalperformer", store.getString("dndRole")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("output", store.getString("dndWorkProduct")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(TailoringPlugin.getDefault().getPreferenceStore().getBoolean("missing_content_elements")); //$NON-NLS-1$

		store.setValue("dndRole", "assistedby"); //$NON-NLS-1$ //$NON-NLS-2$
		Shell shell = new Shell(Display.getDefault());
		try {
			Page page = new Page();
			page.createControl(shell);
			page.defaults();
			page.performOk();
			assertEquals("additionalperformer", store.getString("dndRole")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			shell.dispose();
		}
	}
}
