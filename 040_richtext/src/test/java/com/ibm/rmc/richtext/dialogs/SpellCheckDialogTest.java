/*
 * Tests drive SpellCheckDialog2 and BatchSpellCheckDialog through their buttons on a real display.
 * RichTextFixture brings up the spelling service once per class. Each test gets a fresh shell and
 * a MessageDialogs that answers OK to every message dialog and records its title. After open, a
 * test types into the dialog's fields and fires its buttons' Selection events directly. A dialog
 * that runs out of misspelled words closes after showing one message titled
 * spellCheckDialog_title. The batch tests build and save a new XMI library in the test's own
 * folder.
 */
package com.ibm.rmc.richtext.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.rmc.richtext.MessageDialogs;
import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.RichTextFixture;
import com.ibm.rmc.richtext.spelling.TextSpellChecker;

/**
 * The spell check dialogs as a user drives them (needs a display): the one-field dialog changes the
 * words in a text field, the batch dialog changes an element's attribute and saves the library.
 */
public class SpellCheckDialogTest {

	/**
	 * A per-test rule, so each batch test writes its library into a fresh folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Display display;

	private Shell shell;

	private MessageDialogs user;

	@BeforeClass
	public static void setUpPlugins() throws Exception {
		RichTextFixture.setUp();
	}

	@Before
	public void setUp() {
		// The default display is shared across tests; tearDown disposes only the shell.
		display = Display.getDefault();
		shell = new Shell(display);
		// MessageDialogs starts its 50 ms timer when it is built, so it is in place before any
		// dialog can show a message.
		user = new MessageDialogs(display);
	}

	@After
	public void tearDown() {
		// Stopped first, so its timer stops answering before the shell goes away.
		user.stop();
		shell.dispose();
	}

	/**
	 * Depth-first search for a button whose label equals the text exactly. It returns the first
	 * match or null.
	 */
	private static Button button(Control c, String text) {
		if (c instanceof Button && text.equals(((Button) c).getText())) {
			return (Button) c;
		}
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static void press(Shell dialog, String label) {
		// Fires the Selection listeners with an empty event instead of a real click; the label
		// must exist, as button() returns null otherwise.
		button(dialog, label).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void theOneFieldDialogChangesTheWords() {
		Text field = new Text(shell, SWT.SINGLE);
		field.setText("Helo world, teh end and teh rest."); //$NON-NLS-1$
		// The checker is bound to the field, so the dialog's replacements are written back into
		// it.
		SpellCheckDialog2 dialog = new SpellCheckDialog2(shell, new TextSpellChecker(field), field.getText());
		dialog.open();
		dialog.replaceText.setText("Hello"); //$NON-NLS-1$
		// The first misspelling is "Helo", and Replace changes only that one occurrence to
		// "Hello".
		press(dialog.getShell(), RMCRichTextMessages.spellCheckDialog_replaceButton_text);
		dialog.replaceText.setText("the"); //$NON-NLS-1$
		// The next misspelling is "teh", and Replace All changes both occurrences to "the". With
		// no errors left the dialog closes and shows its message once.
		press(dialog.getShell(), RMCRichTextMessages.spellCheckDialog_replaceAllButton_text);

		assertEquals("Hello world, the end and the rest.", field.getText()); //$NON-NLS-1$
		assertEquals(null, dialog.getShell());
		assertEquals(Collections.singletonList(RMCRichTextMessages.spellCheckDialog_title), user.answered);
	}

	@Test
	public void theOneFieldDialogIgnoresAllOfTheWordOnly() {
		Text field = new Text(shell, SWT.SINGLE);
		field.setText("Helo world, teh end."); //$NON-NLS-1$
		TextSpellChecker checker = new TextSpellChecker(field);
		SpellCheckDialog2 dialog = new SpellCheckDialog2(shell, checker, field.getText());
		dialog.open();
		// Ignore All on the first misspelling, "Helo".
		press(dialog.getShell(), RMCRichTextMessages.spellCheckDialog_ignoreAllButton_text);

		// Only that word is ignored; the "teh" still ahead is not added.
		assertEquals(Collections.singleton("Helo"), checker.getIgnoredWords()); //$NON-NLS-1$
		// The dialog is still open on "teh", so the test closes it.
		dialog.close();
	}

	@Test
	public void theBatchDialogChangesAndSavesTheAttributes() throws Exception {
		// "teh" occurs twice, so two single replacements are needed.
		Task task = newLibraryWithTask(tmp.newFolder("lib"), "teh teh cat"); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> attributes = Collections.singletonList("briefDescription"); //$NON-NLS-1$
		BatchSpellCheckDialog dialog = new BatchSpellCheckDialog(shell,
				Collections.<MethodElement> singletonList(task), attributes, attributes);
		dialog.open();
		assertEquals("teh", dialog.badWordText.getText()); //$NON-NLS-1$
		dialog.replaceText.setText("the"); //$NON-NLS-1$
		press(dialog.getShell(), RMCRichTextMessages.spellCheckDialog_replaceButton_text);
		// Replace changed only the first "teh"; the second is now shown.
		assertEquals("teh", dialog.badWordText.getText()); //$NON-NLS-1$
		dialog.replaceText.setText("the"); //$NON-NLS-1$
		press(dialog.getShell(), RMCRichTextMessages.spellCheckDialog_replaceButton_text);

		assertEquals(null, dialog.getShell());
		// After the last replacement the dialog closes, the attribute holds the new text, and the
		// task's resource file on disk contains it too.
		assertEquals("the the cat", task.getBriefDescription()); //$NON-NLS-1$
		assertTrue(new String(Files.readAllBytes(new File(task.eResource().getURI().toFileString()).toPath()),
				StandardCharsets.UTF_8).contains("the the cat")); //$NON-NLS-1$
		assertEquals(Collections.singletonList(RMCRichTextMessages.spellCheckDialog_title), user.answered);
	}

	@Test
	public void theBatchDialogGoesFromThePlugInToItsElements() throws Exception {
		Task task = newLibraryWithTask(tmp.newFolder("lib"), "Teh deal"); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = UmaUtil.getMethodPlugin(task);
		// The plug-in comes before the task in the element list, and of its text only "closd" is
		// misspelled.
		plugin.setBriefDescription("Sales closd"); //$NON-NLS-1$
		List<String> attributes = Collections.singletonList("briefDescription"); //$NON-NLS-1$
		BatchSpellCheckDialog dialog = new BatchSpellCheckDialog(shell,
				Arrays.<MethodElement> asList(plugin, task), attributes, attributes);
		dialog.open();
		assertEquals("closd", dialog.badWordText.getText()); //$NON-NLS-1$
		// Ignore skips "closd" and moves on to the task's "Teh".
		press(dialog.getShell(), RMCRichTextMessages.spellCheckDialog_ignoreButton_text);
		assertEquals("Teh", dialog.badWordText.getText()); //$NON-NLS-1$
	}

	@Test
	public void theBatchDialogOnCleanTextEndsWithItsMessage() throws Exception {
		// The text has no misspelling: open finds nothing, shows the message and closes straight
		// away.
		Task task = newLibraryWithTask(tmp.newFolder("lib"), "The cat"); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> attributes = Collections.singletonList("briefDescription"); //$NON-NLS-1$
		BatchSpellCheckDialog dialog = new BatchSpellCheckDialog(shell,
				Collections.<MethodElement> singletonList(task), attributes, attributes);
		dialog.open();
		assertEquals(null, dialog.getShell());
		assertEquals(Collections.singletonList(RMCRichTextMessages.spellCheckDialog_title), user.answered);
	}

	/**
	 * Makes a new XMI library in the folder through LibraryService, with plug-in "p" and task "T"
	 * in its core content package. The fail-safe persister then saves the library and plug-in
	 * resources and commits. The task's resource is the file that the batch test reads back.
	 */
	private static Task newLibraryWithTask(File folder, String briefDescription) throws Exception {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath()); //$NON-NLS-1$
		MethodLibrary lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args); //$NON-NLS-1$ //$NON-NLS-2$
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin("p", null, null, null); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		// The task goes into the plug-in's core content package, found by the default model
		// structure's path.
		ContentPackage core = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		Task task = UmaFactory.eINSTANCE.createTask();
		task.setName("T"); //$NON-NLS-1$
		task.setBriefDescription(briefDescription);
		core.getContentElements().add(task);
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(
				lib.eResource()).getFailSafePersister();
		persister.save(lib.eResource());
		persister.save(plugin.eResource());
		persister.commit();
		return task;
	}
}
