/*
 * Each test writes a .xmldef file with one wizard into a temporary folder and opens an editor on
 * it under a fresh shell, with workbench sites replaced by Parts proxies; the editor and shell are
 * disposed afterwards. Parts.registry must run before any property page is made, because the
 * tabbed page reads its extension points from that registry. The tests drive the editor through
 * its own methods: the context menu and save, a property section, a broken file, and a custom
 * category's query written back through an action manager.
 */
package com.ibm.rmc.library.xmldef.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.library.util.QueryBasedCustomCategoryHelper;
import com.ibm.rmc.library.xmldef.Condition;
import com.ibm.rmc.library.xmldef.ConditionGroup;
import com.ibm.rmc.library.xmldef.DocumentRoot;
import com.ibm.rmc.library.xmldef.NameType;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.Page;
import com.ibm.rmc.library.xmldef.Wizard;
import com.ibm.rmc.library.xmldef.XMLDefFactory;
import com.ibm.rmc.library.xmldef.XMLDefPackage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor opened on a .xmldef file, with its property sections (run under a display, e.g. xvfb-run).
 */
public class XMLDefEditorTest {

	/**
	 * The folder and its files are deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Shell shell;

	private File file;

	private XMLDefEditor editor;

	@Before
	public void open() throws Exception {
		// Done once per JVM; later calls return at once.
		Parts.registry();
		// Reading eINSTANCE initializes the package, so its namespace is known when the file is
		// loaded.
		XMLDefPackage.eINSTANCE.eClass();
		shell = new Shell(Display.getDefault());
		file = tmp.newFile("test.xmldef");
		// One wizard element inside wizards, so the tree shows a single root item.
		Files.write(file.toPath(), ("<xmldef:wizards xmlns:xmldef=\"" + XMLDefPackage.eNS_URI + "\"><wizard id=\"w\" name=\"W\"/>"
				+ "</xmldef:wizards>").getBytes(StandardCharsets.UTF_8));
		editor = new XMLDefEditor();
		// A URI input takes the file branch of createModel.
		editor.init(Parts.site(IEditorSite.class, shell), new URIEditorInput(URI.createFileURI(file.getAbsolutePath())));
		editor.createPartControl(shell);
	}

	@After
	public void close() {
		editor.dispose();
		shell.dispose();
	}

	private Wizard wizard() {
		// Goes from the document root through wizards to its first wizard.
		return ((DocumentRoot) editor.resource.getContents().get(0)).getWizards().getWizard().get(0);
	}

	private TabbedPropertySheetPageEx showProperties(Object object) {
		TabbedPropertySheetPageEx page = (TabbedPropertySheetPageEx) editor.getAdapter(IPropertySheetPage.class);
		// The first call sets the page up with a proxy site; later calls reuse its control.
		if (page.getControl() == null) {
			page.init(Parts.site(IPageSite.class, shell));
			page.createControl(shell);
		}
		page.selectionChanged(editor, new StructuredSelection(object));
		// Drains pending UI events, including the editor's async work, so the sections exist
		// before the page is returned.
		while (shell.getDisplay().readAndDispatch()) {
		}
		return page;
	}

	/**
	 * Depth-first; returns the first Text found, or null.
	 */
	private static Text findText(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Text text = findText(child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	@Test
	public void addsChildThroughMenuAndSaves() throws Exception {
		// The single root item is the document root.
		assertEquals(1, editor.viewer.getTree().getItemCount());
		editor.setSelection(new StructuredSelection(wizard()));
		MenuManager menu = new MenuManager();
		// With one wizard selected, the New Child submenu is the first item.
		editor.menuAboutToShow(menu);
		MenuManager newChild = (MenuManager) menu.getItems()[0];
		for (IContributionItem item : newChild.getItems()) {
			// Runs the create-child action whose label is "Page".
			if (((ActionContributionItem) item).getAction().getText().equals("Page")) {
				((ActionContributionItem) item).getAction().run();
			}
		}
		assertEquals(1, wizard().getPage().size());
		// The action ran as a command, so the stack is save-needed.
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		// The saved file text must now hold the new page element.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("<page"));

		// a property section changes the model directly; the editor is dirty all the same
		wizard().setName("V");
		assertTrue(editor.isDirty());
	}

	@Test
	public void aFileThatCannotBeReadIsNotOpened() throws Exception {
		// The wizard element is left unclosed, so loading fails.
		File broken = tmp.newFile("broken.xmldef");
		Files.write(broken.toPath(), ("<xmldef:wizards xmlns:xmldef=\"" + XMLDefPackage.eNS_URI + "\"><wizard id=\"w\"")
				.getBytes(StandardCharsets.UTF_8));
		XMLDefEditor other = new XMLDefEditor();
		other.init(Parts.site(IEditorSite.class, shell), new URIEditorInput(URI.createFileURI(broken.getAbsolutePath())));
		try {
			// A separate composite keeps the main editor's controls apart.
			other.createPartControl(new Composite(shell, SWT.NONE));
			// A RuntimeException from createModel is the expected outcome.
			fail("an editor opened on a file it could not read, and a save would overwrite it");
		} catch (RuntimeException e) {
			// expected
		} finally {
			other.dispose();
		}
	}

	@Test
	public void descriptionSectionEditsTheName() throws Exception {
		// The page is added directly, not through a command.
		Page page = XMLDefFactory.eINSTANCE.createPage();
		page.setName("P");
		wizard().getPage().add(page);
		Text name = findText(showProperties(page).getControl());
		assertEquals("P", name.getText());
		// Typing into the section's text field updates the model at once.
		name.setText("Scope");
		assertEquals("Scope", page.getName());
	}

	@Test
	public void queryOfCustomCategoryIsWrittenBackThroughTheActionManager() throws Exception {
		// The category starts without a query, so the editor creates a new one.
		CustomCategory cc = UmaFactory.eINSTANCE.createCustomCategory();
		ActionManager actionMgr = new ActionManager();
		XMLDefEditor queryEditor = new XMLDefEditor(actionMgr);
		queryEditor.init(Parts.site(IEditorSite.class, shell), new MethodElementEditorInput(cc));
		queryEditor.createPartControl(new Composite(shell, SWT.NONE));
		try {
			Query query = (Query) queryEditor.resource.getContents().get(0);
			ConditionGroup where = XMLDefFactory.eINSTANCE.createConditionGroup();
			query.setWhere(where);
			Condition condition = XMLDefFactory.eINSTANCE.createCondition();
			where.getCondition().add(condition);
			condition.setName(NameType.TYPE);
			// Each set reaches the content adapter and runs one write command.
			condition.setValue("Task");

			// The serialized text on the category shows the last value set.
			assertTrue(QueryBasedCustomCategoryHelper.getQuery(cc).contains("value=\"Task\""));
			assertEquals("Task", XMLDefUtil.getQuery(cc).getWhere().getCondition().get(0).getValue());
			assertTrue(actionMgr.isSaveNeeded());
			// the category's editor saves the query
			assertFalse(queryEditor.isDirty());
			// Undoing the last write restores the text written after setName, which still has the
			// condition's name.
			actionMgr.getCommandStack().undo();
			assertEquals(NameType.TYPE, XMLDefUtil.getQuery(cc).getWhere().getCondition().get(0).getName());
		} finally {
			queryEditor.dispose();
		}
	}
}
