/*
 * Drives the export and import wizards through real JFace wizard dialogs on a fresh fixture
 * library. setUp builds the library and starts a display timer that repeatedly closes any visible
 * message dialog and records its title in messages. Finishing a wizard opens such a dialog, so the
 * test can go on and then assert exactly which dialogs appeared. Private page controls are reached
 * by reflection through field. The library is closed after each test, so the next fixture can
 * create a new current library.
 */
package com.ibm.rmc.integration.wbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.integration.wbm.export.wizards.WBMExportWizard;
import com.ibm.rmc.integration.wbm.imprt.wizards.ImportWBMXMLOptionPage;
import com.ibm.rmc.integration.wbm.imprt.wizards.WBMImportWizard;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.export.wizards.ExportConfigSelectConfigPage;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File &gt; Export and File &gt; Import: the business modeler XML wizards, page by page. */
public class WizardsTest {

	/**
	 * Each test gets its own folder for the library and the output files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private WbmFixture fixture;

	/**
	 * The parent of the wizard dialogs; disposing it also ends this test's timer loop.
	 */
	private Shell shell;

	/** The titles of the message dialogs that came up (and were closed). */
	private final List<String> messages = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		fixture = new WbmFixture(tmp.newFolder("lib")); //$NON-NLS-1$
		final Display display = Display.getDefault();
		shell = new Shell(display);
		// timerExec runs the runnable once after 100 ms. It re-arms itself at the end, so it keeps
		// polling, including inside the event loop of a modal dialog.
		display.timerExec(100, new Runnable() {
			public void run() {
				if (shell.isDisposed()) { // the test has ended: a later test watches with its own list
					return;
				}
				for (Shell s : display.getShells()) {
					// Only visible shells whose data is an IconAndMessageDialog are closed, so the
					// wizard dialog itself is left open.
					if (s.isVisible() && s.getData() instanceof IconAndMessageDialog) {
						messages.add(s.getText());
						((IconAndMessageDialog) s.getData()).close();
					}
				}
				// Re-arms the timer for the next poll.
				display.timerExec(100, this);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Disposing the shell makes the timer stop at its next tick, through the isDisposed check.
		shell.dispose();
		// Closing the current library lets the next test's fixture create and make current a new
		// one.
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	/**
	 * Reads a private field declared by class c itself, not inherited, on object o, because the
	 * wizard pages don't expose these controls.
	 */
	private static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void exportWizardWritesTheChosenConfigurationToTheFile() throws Exception {
		WBMExportWizard wizard = new WBMExportWizard();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		IWizardPage selectPage = dialog.getCurrentPage();
		// The page is incomplete until a configuration is selected in its table.
		assertFalse(selectPage.isPageComplete());
		((TableViewer) field(selectPage, ExportConfigSelectConfigPage.class, "ctrl_tableViewer")) //$NON-NLS-1$
				.setSelection(new StructuredSelection(fixture.config));
		assertTrue(selectPage.isPageComplete());
		// Each page is shown before the next one is taken, so its controls exist when the test
		// uses them.
		IWizardPage checkingPage = selectPage.getNextPage();
		dialog.showPage(checkingPage);
		IWizardPage filePage = checkingPage.getNextPage();
		dialog.showPage(filePage);
		Text path = WbmFixture.find(filePage.getControl(), Text.class);
		// A path ending in ".XML" leaves the wizard unable to finish. The later path
		// "out/wbm.xml", in a subfolder that doesn't exist yet, is accepted, and the file is
		// created there.
		path.setText(new File(tmp.getRoot(), "out.XML").getPath()); //$NON-NLS-1$
		assertFalse(wizard.canFinish());
		File file = new File(tmp.getRoot(), "out/wbm.xml"); //$NON-NLS-1$
		path.setText(file.getPath());
		assertTrue(wizard.canFinish());
		// Finishing opens one message dialog with the export wizard's title, which the timer
		// closes and records.
		assertTrue(wizard.performFinish());
		dialog.close();
		assertTrue(file.isFile());
		assertEquals("[" + WBMIntegrationResources.ExportWBMXMLWizard_title + "]", messages.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void importWizardChecksTheNamesAndImportsTheFile() throws Exception {
		File file = new File(tmp.getRoot(), "out.xml"); //$NON-NLS-1$
		fixture.export(file);
		WBMImportWizard wizard = new WBMImportWizard();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		ImportWBMXMLOptionPage page = (ImportWBMXMLOptionPage) dialog.getCurrentPage();
		// the last exported file is proposed
		assertEquals(file.getPath(), page.getPath());
		Text name = (Text) field(page, ImportWBMXMLOptionPage.class, "rmcProjectNameText"); //$NON-NLS-1$
		// "R&D" produces an error message and blocks finishing.
		name.setText("R&D"); //$NON-NLS-1$
		assertNotNull(page.getErrorMessage());
		assertFalse(wizard.canFinish());
		// With the fixture's configuration renamed to "WbmTest_Config", the name "WbmTest" is
		// rejected as well; the configuration is renamed back afterwards.
		fixture.config.setName("WbmTest_Config"); //$NON-NLS-1$
		name.setText("WbmTest"); //$NON-NLS-1$
		assertNotNull(page.getErrorMessage());
		fixture.config.setName("C"); //$NON-NLS-1$
		// A trailing space is accepted, and the plug-in is then found under "WbmTest".
		name.setText("WbmTest "); //$NON-NLS-1$
		assertNull(page.getErrorMessage());
		assertTrue(wizard.canFinish());
		assertTrue(wizard.performFinish());
		dialog.close();
		assertEquals("[" + WBMIntegrationResources.ImportWBMXMLWizard_title + "]", messages.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotNull(WbmFixture.plugin("WbmTest")); //$NON-NLS-1$
		// The chosen plug-in name is remembered in the preferences.
		assertEquals("WbmTest", WBMPreferences.getImportPluginName()); //$NON-NLS-1$
	}
}
