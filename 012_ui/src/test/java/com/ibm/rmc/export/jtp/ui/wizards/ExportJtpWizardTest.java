/*
 * Drives the practice export wizard through its dialog: choose a configuration, check practices,
 * enter a zip path, then finish. A timer started in setUp closes every visible message dialog
 * every 200 ms and records its title, so an overwrite question is answered No without blocking the
 * test. setUp builds two configurations, a with Review and Plan and b with Deploy, each in its own
 * plug-in and default view. It then creates the wizard dialog. Helpers find the first control of a
 * type depth-first, and they fire SWT selection events by hand, because setting a selection or
 * check state in code does not notify listeners.
 */
package com.ibm.rmc.export.jtp.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.common.CommonPlugin;
import com.ibm.rmc.export.jtp.ui.Activator;
import com.ibm.rmc.export.jtp.ui.ExportJtpPreferences;
import com.ibm.rmc.publisher.RMCPublisherPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.ui.LibraryUIPlugin;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Export > Practices: configuration, checked practices, zip file; the export of the checked
 * practices, the zip file's rules, the overwrite question, and a change of configuration.
 */
public class ExportJtpWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Titles of the message dialogs the timer has closed, in order.
	 */
	private final List<String> questions = new ArrayList<String>();

	/**
	 * Read on each timer tick. Once it is false, the runnable returns without rescheduling itself,
	 * so the watcher stops.
	 */
	private volatile boolean watching;

	private MethodLibrary lib;

	private ExportJtpWizard wizard;

	private Dialog dialog;

	/**
	 * Exposes the protected nextPressed and backPressed so tests can move between pages.
	 */
	private static class Dialog extends WizardDialog {
		Dialog(ExportJtpWizard wizard) {
			// A null parent gives the dialog its own top-level shell.
			super(null, wizard);
		}

		void next() {
			nextPressed();
		}

		void back() {
			backPressed();
		}
	}

	@Before
	public void setUp() throws Exception {
		new CommonPlugin();
		new RMCPublisherPlugin();
		new AuthoringUIPlugin();
		new LibraryUIPlugin();
		// The constructor stores the instance that Activator.getDefault returns.
		new Activator();
		// the exporter works in user.home/EPF/Export before zipping
		System.setProperty("user.home", tmp.newFolder("home").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
		final Display display = Display.getDefault();
		// a question comes up: it is closed (answered No)
		watching = true;
		// The runnable reschedules itself after each tick. It keeps running while a modal message
		// dialog blocks in its own event loop, and closing the dialog's shell stands for answering
		// No.
		display.timerExec(200, new Runnable() {
			public void run() {
				if (!watching) { // a later test watches with its own list
					return;
				}
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && shell.getData() instanceof MessageDialog) {
						questions.add(shell.getText());
						shell.close();
					}
				}
				display.timerExec(200, this);
			}
		});
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", tmp.newFolder("lib").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		// Two configurations let a test switch from one to the other: a with practices Review and
		// Plan, b with Deploy.
		config("a", "Review", "Plan"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		config("b", "Deploy"); //$NON-NLS-1$ //$NON-NLS-2$
		LibraryUtil.saveLibrary(lib, true, false);

		wizard = new ExportJtpWizard();
		dialog = new Dialog(wizard);
		dialog.create();
	}

	@After
	public void tearDown() throws Exception {
		// Stops the watcher before the dialog and library are closed, so it cannot add titles to
		// this test's list once the test is over.
		watching = false;
		dialog.close();
		LibraryService.getInstance().closeCurrentMethodLibrary();
	}

	/** A configuration of its own plug-in with the practices (in its default view). */
	private void config(String name, String... practices) throws Exception {
		// Plug-in names are the configuration name prefixed with p, for example pa and pb.
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p" + name, null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		CustomCategory view = add(plugin, UmaFactory.eINSTANCE.createCustomCategory(), "View" + name); //$NON-NLS-1$
		for (String practice : practices) {
			view.getCategorizedElements().add(add(plugin, UmaFactory.eINSTANCE.createPractice(), practice));
		}
		MethodConfiguration config = LibraryService.getInstance().createMethodConfiguration(name, lib);
		config.getMethodPluginSelection().add(plugin);
		config.getProcessViews().add(view);
		config.setDefaultView(view);
	}

	private static <T extends ContentElement> T add(MethodPlugin plugin, T element, String name) {
		element.setName(name);
		element.setPresentationName(name);
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath).getContentElements().add(element);
		return element;
	}

	/**
	 * Depth-first search that returns the control itself when it has the type. Otherwise it
	 * returns the first match among its children, or null. A control that is not a Composite has
	 * no children to search.
	 */
	private static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		for (Control c : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			T found = find(c, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Selects the configuration on the first page and goes to the practices. */
	private Table practices(String config) {
		// The first Table on the first page is the configuration list. setSelection fires no
		// event, so the Selection event is sent by hand.
		Table configs = find(dialog.getCurrentPage().getControl(), Table.class);
		for (TableItem item : configs.getItems()) {
			if (item.getText().equals(config)) {
				configs.setSelection(item);
				configs.notifyListeners(SWT.Selection, new Event());
			}
		}
		// Goes to the practices page and returns its first table.
		dialog.next();
		return find(dialog.getCurrentPage().getControl(), Table.class);
	}

	private static void check(Table table, String text) {
		for (TableItem item : table.getItems()) {
			// Practice rows read like "Review (...)". Matching "Review (" rather than "Review"
			// keeps a name such as Reviewer from matching.
			if (item.getText().startsWith(text + " (")) { //$NON-NLS-1$
				item.setChecked(true);
				Event e = new Event();
				e.item = item;
				// With detail set to CHECK, listeners see the event as a check of that item rather
				// than a plain selection.
				e.detail = SWT.CHECK;
				table.notifyListeners(SWT.Selection, e);
			}
		}
	}

	private static boolean hasModel(File zipFile, String prefix) throws Exception {
		// Reports whether any entry name starts with the prefix.
		try (ZipFile zip = new ZipFile(zipFile)) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				if (e.getName().startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void exportsTheCheckedPractices() throws Exception {
		check(practices("a"), "Review"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(dialog.getCurrentPage().isPageComplete());
		dialog.next();
		ExportPracticeFolderPage folderPage = (ExportPracticeFolderPage) dialog.getCurrentPage();
		Text path = find(folderPage.getControl(), Text.class);
		File zipFile = new File(tmp.getRoot(), "out.zip"); //$NON-NLS-1$
		// The same path with an upper-case .ZIP extension is rejected with
		// Messages.ExportPracticeFolderPage_3.
		path.setText(zipFile.getPath().replace(".zip", ".ZIP")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(folderPage.isPageComplete());
		assertEquals(Messages.ExportPracticeFolderPage_3, folderPage.getErrorMessage());
		path.setText(zipFile.getPath());
		assertTrue(wizard.canFinish());

		assertTrue(wizard.performFinish());
		// Only the checked practice is exported. Plan, from the same configuration, is left out.
		assertTrue(hasModel(zipFile, "Practice.Review.")); //$NON-NLS-1$
		assertFalse(hasModel(zipFile, "Practice.Plan.")); //$NON-NLS-1$
		// A successful export stores the zip path in the preferences.
		assertEquals(zipFile.getPath(), ExportJtpPreferences.getZipFile());

		// a second export to that file asks first; No keeps the file and the wizard
		long size = zipFile.length();
		// The file now exists, so a second finish asks first. The watcher answers No, the finish
		// returns false and the file keeps its size.
		assertFalse(wizard.performFinish());
		assertEquals(Collections.singletonList(Messages.ExportJtpWizard_1), questions);
		assertEquals(size, zipFile.length());
	}

	@Test
	public void forgetsThePracticesOfTheConfigurationLeft() throws Exception {
		check(practices("a"), "Review"); //$NON-NLS-1$ //$NON-NLS-2$
		SelectPracticePage page = (SelectPracticePage) dialog.getCurrentPage();
		assertEquals(1, page.getCheckedPracticeList().size());
		// back and next with the same configuration keeps the check
		dialog.back();
		dialog.next();
		assertEquals(1, page.getCheckedPracticeList().size());
		assertTrue(page.isPageComplete());
		// another configuration: nothing of it is checked
		dialog.back();
		// Choosing configuration b leads to the same page object, but it starts with nothing
		// checked and is therefore incomplete.
		practices("b"); //$NON-NLS-1$
		assertSame(page, dialog.getCurrentPage());
		assertTrue(page.getCheckedPracticeList().isEmpty());
		assertFalse(page.isPageComplete());
	}
}
