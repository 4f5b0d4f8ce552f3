/*
 * Tests the pages and property sections this plug-in adds, using real SWT widgets. Provider tests
 * call getPages on an ordered map and check the keys and titles that come back. Widget tests build
 * a page or section in a Shell of their own, drive it through listener events and read the result
 * back from the model. Type definitions are parsed from inline XML into the TypeDefUtil singleton,
 * so tearDown clears them after every test and disposes any shell the test made. openPage and
 * newEditor stand in for the workbench, and find and textShowing locate controls in the built
 * widget tree.
 */
package com.ibm.rmc.authoring.ui.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.properties.ExtendedReferenceSection;
import com.ibm.rmc.authoring.ui.properties.ExtendedRteSection;
import com.ibm.rmc.authoring.ui.properties.ReferenceSectionFilter;
import com.ibm.rmc.authoring.ui.properties.RteSectionFilter;
import com.ibm.rmc.authoring.ui.providers.TaskRolesProviderExtender;
import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.publishing.doc.service.PublishDocOptions;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.AuthoringUIResources;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditorInput;
import org.eclipse.epf.authoring.ui.editors.MethodRichText;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.authoring.ui.forms.ISectionProvider;
import org.eclipse.epf.authoring.ui.forms.MethodPluginDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.TaskRolesPage;
import org.eclipse.epf.authoring.ui.forms.ToolDescriptionPage;
import org.eclipse.epf.authoring.ui.richtext.IMethodRichText;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Checklist;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages that this plug-in gives the method element editor (the Query tab of a custom
 * category, the plug-in and tool description pages that replace the framework's, the publishing
 * option pages of a configuration, the pages of a
 * user defined type's references and attributes), the filters and sections of the process editor's
 * property tabs of those, Undo on a description page, and the extender the extension manager gives
 * an association page.
 */
public class EditorPagesTest {

	/**
	 * Shared owner passed to providers and pages in the tests that never render anything; tests
	 * that draw widgets make their own editor through newEditor instead.
	 */
	private static MethodElementEditor editor;

	/**
	 * Runs once for the class: the fixture is prepared first, then the shared editor is
	 * constructed, and every test below relies on both.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
		editor = new MethodElementEditor();
	}

	/**
	 * Set by openPage or by a test that builds its own widgets, and left null by tests that make
	 * none; JUnit makes a new instance per test, so it starts null each time, which is why
	 * tearDown checks it.
	 */
	private Shell shell;

	@After
	public void tearDown() {
		// Modified types live on a singleton, so without this a type defined by one test would
		// still apply to Checklist or Activity elements in later tests.
		TypeDefUtil.getInstance().clearModifiedTypes();
		if (shell != null) {
			shell.dispose();
		}
	}

	/**
	 * Copies the keys in the map's iteration order; with the LinkedHashMap every caller passes,
	 * that is insertion order, so tests can assert page positions by index.
	 */
	private static List<Object> keys(Map<Object, String> pages) {
		return new ArrayList<Object>(pages.keySet());
	}

	/**
	 * Registers one modified type with id mt2 linked to the given type, wrapping the section XML
	 * the caller supplies; later getMdtMeta calls on an element of that type see those sections
	 * until tearDown clears them.
	 */
	private static void defineType(String linkType, String sections) throws Exception {
		String xml = "<types><modifiedType id=\"mt2\" linkTypes=\"" + linkType + "\">" + sections
				+ "</modifiedType></types>";
		TypeDefUtil.getInstance().getTypeDefParser().parse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
	}

	/** The page of an element's editor, shown as the editor shows it (in a shell of this test). */
	private FormPage openPage(FormPage page, MethodElement element) {
		// Stored in the field so tearDown disposes it along with every control the page creates in
		// it.
		shell = new Shell(Display.getDefault());
		// The site is a dynamic proxy whose handler answers null to every method the page calls on
		// it; a method returning a primitive would throw NullPointerException on unboxing, so this
		// only holds for pages that call none.
		page.init((IEditorSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IEditorSite.class },
				(proxy, method, args) -> null), new MethodElementEditorInput(element));
		page.createPartControl(shell);
		// A fixed 800 by 600 size and a reflow give the page's sections real bounds before the
		// test searches and drives its widgets.
		page.getManagedForm().getForm().setSize(800, 600);
		page.getManagedForm().reflow(true);
		return page;
	}

	/** An editor with the toolkit the workbench would give it. */
	private static MethodElementEditor newEditor() {
		// getToolkit is overridden to return this one instance on every call, so all pages opened
		// with the returned editor draw with the same toolkit.
		final FormToolkit toolkit = new FormToolkit(Display.getDefault());
		return new MethodElementEditor() {
			public FormToolkit getToolkit() {
				return toolkit;
			}
		};
	}

	/**
	 * Depth-first, pre-order search of every descendant of parent, not parent itself: a control is
	 * added before its own children, so get(0) is the first match in tree order and a matching
	 * composite precedes any matches inside it.
	 */
	private static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Composite) {
				result.addAll(find((Composite) c, type));
			}
		}
		return result;
	}

	/**
	 * Returns the first Text in find's order whose content equals text exactly, or null when none
	 * does; a caller that uses the result unchecked then throws NullPointerException.
	 */
	private static Text textShowing(Composite parent, String text) {
		for (Text t : find(parent, Text.class)) {
			if (t.getText().equals(text)) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void customCategoryGetsAQueryTab() {
		// The provider starts from an empty map, so the single entry it returns is the one it
		// added, and its title must be the Query tab name.
		Map<Object, String> pages = new CustomCategoryQueryPageProvider().getPages(new LinkedHashMap<Object, String>(),
				editor, UmaFactory.eINSTANCE.createCustomCategory());
		assertEquals(1, pages.size());
		assertEquals(RMCAuthoringUIResources.QueryEditor_tabName, pages.values().iterator().next());
	}

	@Test
	public void descriptionPagesAreReplaced() {
		Map<Object, String> pages = new LinkedHashMap<Object, String>();
		pages.put("other page", "other");
		// The framework's plug-in page is inserted second; the expected result is the replacement
		// first and the unrelated page second with no third entry, so the framework page is
		// removed rather than kept beside its replacement.
		pages.put(new MethodPluginDescriptionPage(editor), null);
		List<Object> result = keys(new MethodPluginDescriptionPageProvider().getPages(pages, editor,
				UmaFactory.eINSTANCE.createMethodPlugin()));
		assertEquals(2, result.size());
		assertTrue(result.get(0) instanceof MethodPluginDescriptionPage2);
		assertEquals("other page", result.get(1));

		pages = new LinkedHashMap<Object, String>();
		// With the framework tool page as the only entry, exactly one ToolDescriptionPage2 must
		// come back in its place.
		pages.put(new ToolDescriptionPage(editor), null);
		result = keys(new ToolDescriptionPageProvider().getPages(pages, editor, UmaFactory.eINSTANCE.createTool()));
		assertEquals(1, result.size());
		assertTrue(result.get(0) instanceof ToolDescriptionPage2);
	}

	@Test
	public void configurationsGetThePublishingOptionPages() {
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		List<Object> pages = keys(new MethodConfigurationPublishOptionsPageProvider().getPages(
				new LinkedHashMap<Object, String>(), editor, config));
		// Exactly three pages, in the fixed order general, HTML, then document publishing.
		assertEquals(3, pages.size());
		assertTrue(pages.get(0) instanceof MethodConfigurationPublishGeneralOptionsPage);
		assertTrue(pages.get(1) instanceof MethodConfigurationPublishHTMLOptionsPage);
		assertTrue(pages.get(2) instanceof MethodConfigurationPublishDocOptionsPage);
		// the Document Publishing tab of a new configuration shows the report library publishing uses
		assertEquals(PublishDocOptions.getDefaultReportLib(), ConfigurationPublishDocOptionHelper.getReportLib(config));
	}

	@Test
	public void userDefinedTypesGetTheirPagesAndSections() throws Exception {
		// Declares a reference section, an rte section and an attribute section on Checklist; from
		// these the provider must return exactly two pages, an ExtendedFeaturePage followed by an
		// ExtendedRtePage.
		String xml = "<types><modifiedType id=\"mt1\" linkTypes=\"Checklist\">"
				+ "<section id=\"s1\" type=\"reference\"><reference id=\"r1\" name=\"Reviewers\" valueTypes=\"Role\"/></section>"
				+ "<section id=\"s2\" type=\"rte\"><rte id=\"a1\" name=\"Notes\"/></section>"
				+ "<section id=\"s3\" type=\"attribute\"><attribute id=\"a2\" name=\"Level\"/></section>"
				+ "</modifiedType></types>";
		TypeDefUtil.getInstance().getTypeDefParser().parse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
		try {
			List<Object> pages = keys(new ExtendedFeaturePageProvider().getPages(new LinkedHashMap<Object, String>(),
					editor, UmaFactory.eINSTANCE.createChecklist()));
			assertEquals(2, pages.size());
			assertTrue(pages.get(0) instanceof ExtendedFeaturePage);
			assertTrue(pages.get(1) instanceof ExtendedRtePage);
			// Both filters accept a Checklist, the type mt1 links to, while the reference filter
			// rejects a Role, which no type defined here links to.
			assertTrue(new ReferenceSectionFilter().select(UmaFactory.eINSTANCE.createChecklist()));
			assertTrue(new RteSectionFilter().select(UmaFactory.eINSTANCE.createChecklist()));
			assertFalse(new ReferenceSectionFilter().select(UmaFactory.eINSTANCE.createRole()));
		} finally {
			TypeDefUtil.getInstance().clearModifiedTypes();
		}
	}

	@Test
	public void associationPagesGetTheRmcExtenders() {
		// The extension manager must return the RMC extender for a task-roles page built on the
		// shared editor.
		assertTrue(AuthoringUIExtensionManager.getInstance().createFormPageProviderExtender(
				new TaskRolesPage(editor)) instanceof TaskRolesProviderExtender);
	}

	@Test
	public void oneUndoRevertsOneFieldEditAndThePageShowsIt() {
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		plugin.setBriefDescription("Kitchen set");
		MethodElementEditor ed = newEditor();
		openPage(new MethodPluginDescriptionPage2(ed) {
			protected List<ISectionProvider> loadSectionProviders() {
				return Collections.emptyList(); // the tag section needs a workbench
			}
		}, plugin);
		// The brief description field is located by the value it shows, so the plug-in's initial
		// text doubles as the field's locator.
		Text brief = textShowing(shell, "Kitchen set");
		brief.setText("Kitchen set for the early shift");
		// FocusOut is sent before the model is checked; the test treats leaving the field as the
		// point where the typed text is committed to the plug-in.
		brief.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("Kitchen set for the early shift", plugin.getBriefDescription());

		// One undo on the editor's command stack must restore both the model and the text in the
		// widget, and must leave that edit available for redo.
		ed.getActionManager().getCommandStack().undo();
		assertEquals("Kitchen set", plugin.getBriefDescription());
		assertEquals("Kitchen set", brief.getText());
		assertTrue(ed.getActionManager().getCommandStack().canRedo());
	}

	@Test
	public void extendedReferencesPageListsTheReferencedElements() throws Exception {
		// Defines a Reviewers reference holding roles on Checklist, then sets it through
		// TypeDefUtil to a list with the single role cook.
		defineType("Checklist",
				"<section id=\"s1\" type=\"reference\"><reference id=\"r1\" name=\"Reviewers\" valueTypes=\"Role\"/></section>");
		Checklist checklist = UmaFactory.eINSTANCE.createChecklist();
		Role cook = UmaFactory.eINSTANCE.createRole();
		cook.setName("cook");
		TypeDefUtil.getInstance().eSet(checklist, TypeDefUtil.getMdtMeta(checklist).getReferences().get(0).getReference(),
				Collections.singletonList(cook));
		MethodElementEditor ed = newEditor();
		// Opens the first page the provider returns for this checklist; the first Table found on
		// it must list exactly the one referenced role.
		openPage((FormPage) keys(new ExtendedFeaturePageProvider().getPages(new LinkedHashMap<Object, String>(), ed,
				checklist)).get(0), checklist);
		Table table = find(shell, Table.class).get(0);
		assertEquals(1, table.getItemCount());
		// endsWith tolerates any prefix the row label puts before the element name.
		assertTrue(table.getItem(0).getText().endsWith("cook"));
	}

	@Test
	public void aRichTextAttributeIsCommittedOnSave() throws Exception {
		defineType("Checklist",
				"<section id=\"s3\" type=\"attribute\"><attribute id=\"a2\" name=\"Notes\" valueType=\"richText\"/></section>");
		Checklist checklist = UmaFactory.eINSTANCE.createChecklist();
		// The presentation must exist because the attribute's value is read back from
		// checklist.getPresentation() at the end.
		checklist.setPresentation(UmaFactory.eINSTANCE.createGuidanceDescription());
		ExtendedAttribute notes = TypeDefUtil.getMdtMeta(checklist).getAttributes().get(0);
		MethodElementEditor ed = newEditor();
		openPage(new ExtendedRtePage(ed, TypeDefUtil.getMdtMeta(checklist)), checklist);
		// The rich text for Notes is picked out of MethodRichText's instance list by its modal
		// feature; setModified(true) marks it changed before saveModifiedRichText, the save path
		// whose result the assertion checks, and if no instance matches the assertion fails.
		for (IMethodRichText rt : MethodRichText.getInstances()) {
			if (rt.getModalObjectFeature() == notes.getAttribute()) {
				rt.setText("Deep clean");
				rt.setModified(true);
				ed.saveModifiedRichText(rt);
			}
		}
		assertEquals("Deep clean", PropUtil.getPropUtil().getExtendedAttribute(checklist.getPresentation(), notes));
	}

	@Test
	public void processPropertyTabsShowTheSelectedElementsFeatures() throws Exception {
		// One reference and one plain attribute on Activity; below, the attribute is set to "two"
		// on the presentation and the reference to the role cook.
		defineType("Activity",
				"<section id=\"s1\" type=\"reference\"><reference id=\"r1\" name=\"Reviewers\" valueTypes=\"Role\"/></section>"
						+ "<section id=\"s3\" type=\"attribute\"><attribute id=\"a2\" name=\"Level\"/></section>");
		Activity activity = UmaFactory.eINSTANCE.createActivity();
		activity.setPresentation(UmaFactory.eINSTANCE.createActivityDescription());
		ModifiedTypeMeta meta = TypeDefUtil.getMdtMeta(activity);
		PropUtil.getPropUtil().setExtendedAttribute(activity.getPresentation(), meta.getAttributes().get(0), "two");
		Role cook = UmaFactory.eINSTANCE.createRole();
		cook.setName("cook");
		TypeDefUtil.getInstance().eSet(activity, meta.getReferences().get(0).getReference(), Collections.singletonList(cook));
		// The process editor is never opened; its selection is set directly, and each section
		// receives it through setInput.
		final ProcessEditor pe = new ProcessEditor();
		pe.setSelection(new StructuredSelection(activity));
		final TabbedPropertySheetWidgetFactory factory = new TabbedPropertySheetWidgetFactory();
		shell = new Shell(Display.getDefault());
		Composite attributesTab = new Composite(shell, SWT.NONE);
		Composite referencesTab = new Composite(shell, SWT.NONE);
		// as the process editor's property sheet makes a tab's sections: controls, then the input (the
		// sections get the editor from the sheet, which needs a workbench)
		ExtendedRteSection attributes = new ExtendedRteSection() {
			{
				// Assigned in an instance initializer, so the field holds the editor as soon as
				// the section is constructed, before createControls runs.
				editor = pe;
			}

			// Overridden so both sections draw their controls with the one factory made above.
			public TabbedPropertySheetWidgetFactory getWidgetFactory() {
				return factory;
			}
		};
		attributes.createControls(attributesTab, null);
		attributes.setInput(pe, pe.getSelection());
		attributes.refresh();
		ExtendedReferenceSection references = new ExtendedReferenceSection() {
			{
				editor = pe;
			}

			public TabbedPropertySheetWidgetFactory getWidgetFactory() {
				return factory;
			}
		};
		references.createControls(referencesTab, null);
		references.setInput(pe, pe.getSelection());
		references.refresh();
		// After a fixed-size layout, the loop walks from the text showing "two" up to the tab and
		// requires every control on that path to have nonzero width and height, so the value is
		// visible and not merely present.
		attributesTab.setSize(800, 600);
		attributesTab.layout(true, true);
		for (Control c = textShowing(attributesTab, "two"); c != attributesTab; c = c.getParent()) {
			assertTrue(c + " is laid out", c.getSize().x > 0 && c.getSize().y > 0);
		}
		// The references tab's first table must hold exactly one row, for the role cook.
		assertEquals(1, find(referencesTab, Table.class).get(0).getItemCount());
	}

	@Test
	public void aRichTextAttributeShowsItsValueAfterARefreshWhileExpanded() throws Exception {
		defineType("Activity",
				"<section id=\"s3\" type=\"attribute\"><attribute id=\"a2\" name=\"Notes\" valueType=\"richText\"/></section>");
		Activity activity = UmaFactory.eINSTANCE.createActivity();
		activity.setPresentation(UmaFactory.eINSTANCE.createActivityDescription());
		ExtendedAttribute notes = TypeDefUtil.getMdtMeta(activity).getAttributes().get(0);
		// The value is set before the section is built, so the first refresh already has something
		// to show.
		PropUtil.getPropUtil().setExtendedAttribute(activity.getPresentation(), notes, "Deep clean");
		final ProcessEditor pe = new ProcessEditor();
		pe.setSelection(new StructuredSelection(activity));
		final TabbedPropertySheetWidgetFactory factory = new TabbedPropertySheetWidgetFactory();
		shell = new Shell(Display.getDefault());
		Composite tab = new Composite(shell, SWT.NONE);
		ExtendedRteSection section = new ExtendedRteSection() {
			{
				editor = pe;
			}

			public TabbedPropertySheetWidgetFactory getWidgetFactory() {
				return factory;
			}
		};
		section.createControls(tab, null);
		section.setInput(pe, pe.getSelection());
		section.refresh();
		IMethodRichText inline = null;
		// Hyperlinks whose href is a rich text are treated as the expand controls; the rich text
		// is kept and each such link is pressed, so with several the last one is kept.
		for (ImageHyperlink link : find(tab, ImageHyperlink.class)) {
			if (link.getHref() instanceof IMethodRichText) {
				inline = (IMethodRichText) link.getHref();
				press(link); // expand
			}
		}
		// A second refresh while expanded, then the link whose tooltip is the close-editor text is
		// pressed to collapse; the kept rich text must still hold the value afterwards.
		section.refresh();
		for (ImageHyperlink link : find(tab, ImageHyperlink.class)) {
			if (AuthoringUIResources.closeRTE.equals(link.getToolTipText())) {
				press(link); // collapse
			}
		}
		assertEquals("Deep clean", inline.getText());
	}

	/**
	 * Activates the hyperlink from the keyboard: a KeyDown carrying a carriage return is handled
	 * by the link as activation, the way Enter would be.
	 */
	private static void press(ImageHyperlink link) {
		Event e = new Event();
		e.character = '\r';
		link.notifyListeners(SWT.KeyDown, e);
	}
}
