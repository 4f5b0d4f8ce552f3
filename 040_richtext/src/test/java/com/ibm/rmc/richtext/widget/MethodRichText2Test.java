/*
 * Builds the rich text editor through MethodFormToolkit on a fresh shell for each test and
 * inspects the widgets it makes. It checks the context menu after a Show event, and the toolbar
 * action whose enabled state follows the image selection after each KeyUp. Other tests read the
 * HTML the rich text generates for its page and check how AddEditImageMapAction reads an id from a
 * tag. They also drive that action against a proxy IRichText that records the ids it is sent. The
 * plug-in fixture is set up once for the class.
 */
package com.ibm.rmc.richtext.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.authoring.ui.forms.MethodFormToolkit;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichTextEditor;
import org.eclipse.epf.authoring.ui.richtext.MethodRichTextContext;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.rmc.richtext.RMCRichTextMessages;
import com.ibm.rmc.richtext.RichTextCommand2;
import com.ibm.rmc.richtext.RichTextFixture;
import com.ibm.rmc.richtext.RichTextSelection2;
import com.ibm.rmc.richtext.actions.AddEditImageMapAction;

/**
 * The rich text editor of the element editors as the object factory makes it through this
 * plug-in's plugin.xml (needs a display): its rich text has the Check Spelling menu item, and its
 * Add/Edit Image Map button is enabled while an image is selected; the rich text's page runs the
 * image map script.
 */
public class MethodRichText2Test {

	private Shell shell;

	@BeforeClass
	public static void setUpPlugins() throws Exception {
		RichTextFixture.setUp();
	}

	@Before
	public void setUp() {
		// Every test gets its own shell, and tearDown disposes it, so widgets from one test never
		// reach the next.
		shell = new Shell(Display.getDefault());
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void theEditorHasSpellCheckingAndTheImageMapButton() {
		IMethodRichTextEditor editor = MethodFormToolkit.createRichTextEditor(null, shell, "<p>text</p>", SWT.BORDER, //$NON-NLS-1$
				"", null, null, null); //$NON-NLS-1$
		assertTrue(editor instanceof MethodRichTextEditor2);
		IRichText richText = ((MethodRichTextEditor2) editor).getRichTextControl();
		assertTrue(richText instanceof MethodRichText2);

		Menu menu = richText.getControl().getMenu();
		// Sends Show before reading the items, so any items that the menu's Show listeners add are
		// present when the last one is read.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem last = menu.getItem(menu.getItemCount() - 1);
		assertEquals(RMCRichTextMessages.spellCheckAction_label, last.getText());
		assertTrue(last.isEnabled());

		// The editor's toolbar is looked for among the siblings of the rich text control, that is,
		// the children of its parent.
		IAction imageMap = imageMapAction(richText.getControl().getParent());
		RichTextSelection2 selection = (RichTextSelection2) richText.getSelected();
		// An img tag as the selected image should enable the action, and an empty string should
		// disable it. KeyUp is sent after each change so the enabled state is checked after the
		// editor has handled a key event.
		selection.setImageURL("<img id=\"i\" src=\"a.gif\">"); //$NON-NLS-1$
		richText.getControl().notifyListeners(SWT.KeyUp, new Event());
		assertTrue(imageMap.isEnabled());
		selection.setImageURL(""); //$NON-NLS-1$
		richText.getControl().notifyListeners(SWT.KeyUp, new Event());
		assertFalse(imageMap.isEnabled());
	}

	/**
	 * Looks only at the direct children of form for a ToolBar. It returns the action of the first
	 * tool item whose data is an ActionContributionItem holding an AddEditImageMapAction, and
	 * fails the test with an AssertionError if there is none.
	 */
	private static IAction imageMapAction(org.eclipse.swt.widgets.Composite form) {
		for (Control c : form.getChildren()) {
			if (c instanceof ToolBar) {
				for (ToolItem item : ((ToolBar) c).getItems()) {
					if (item.getData() instanceof ActionContributionItem
							&& ((ActionContributionItem) item.getData()).getAction() instanceof AddEditImageMapAction) {
						return ((ActionContributionItem) item.getData()).getAction();
					}
				}
			}
		}
		throw new AssertionError("no image map button"); //$NON-NLS-1$
	}

	@Test
	public void theEditorPageRunsTheImageMapScript() throws Exception {
		String html = new MethodRichText2(new MethodRichTextContext(shell, SWT.NONE, "")).generateEditorHTML(); //$NON-NLS-1$
		// end is the index just after the first closing script tag; if there is none, indexOf
		// gives -1 and end becomes 8. A second script block must start exactly there, and both
		// function definitions must come after end, so they lie in that later block.
		int end = html.indexOf("</script>") + "</script>".length(); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(html.startsWith("<script>", end)); //$NON-NLS-1$
		assertTrue(html.indexOf("function " + RichTextCommand2.ADD_ID_TO_IMAGE + "(") > end); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(html.indexOf("function " + RichTextCommand2.REPLACE_IMAGE + "(") > end); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void theIdOfAMapOrImageIsFollowedByABlank() {
		// An id is found only when a blank follows its closing quote. After m1 comes name and
		// after IMAGEMAP1 comes src, but in the third tag id="x" is followed by ">", so the result
		// is empty.
		assertEquals("m1", AddEditImageMapAction.getId("<map id=\"m1\" name=\"m1\">")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("IMAGEMAP1", AddEditImageMapAction.getId("<img usemap=\"#m1\" id=\"IMAGEMAP1\" src=\"a.gif\">")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("", AddEditImageMapAction.getId("<img src=\"a.gif\" id=\"x\">")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void anotherEditorDoesNotMakeTheNextImageReuseAnId() {
		final List<String> ids = new ArrayList<String>();
		// The proxy records the second argument of every call whose first argument equals
		// ADD_ID_TO_IMAGE. Methods returning int answer 1 and all others return null, so the
		// action runs without a real browser.
		IRichText richText = (IRichText) Proxy.newProxyInstance(IRichText.class.getClassLoader(),
				new Class<?>[] { IRichText.class }, (proxy, method, args) -> {
					if (RichTextCommand2.ADD_ID_TO_IMAGE.equals(args == null ? null : args[0])) {
						ids.add((String) args[1]);
					}
					return method.getReturnType() == int.class ? Integer.valueOf(1) : null;
				});
		AddEditImageMapAction action = new AddEditImageMapAction(richText);
		action.execute(richText);
		// A second action is constructed between the two executes. The ids recorded by the first
		// action's two runs must still differ.
		new AddEditImageMapAction(richText);
		action.execute(richText);
		assertNotEquals(ids.get(0), ids.get(1));
	}
}
