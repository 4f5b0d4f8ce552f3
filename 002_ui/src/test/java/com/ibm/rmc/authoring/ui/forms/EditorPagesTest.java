package com.ibm.rmc.authoring.ui.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.authoring.ui.properties.ReferenceSectionFilter;
import com.ibm.rmc.authoring.ui.properties.RteSectionFilter;
import com.ibm.rmc.authoring.ui.providers.TaskRolesProviderExtender;
import com.ibm.rmc.library.configuration.ConfigurationPublishDocOptionHelper;
import com.ibm.rmc.publishing.doc.service.PublishDocOptions;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager;
import org.eclipse.epf.authoring.ui.editors.MethodElementEditor;
import org.eclipse.epf.authoring.ui.forms.MethodPluginDescriptionPage;
import org.eclipse.epf.authoring.ui.forms.TaskRolesPage;
import org.eclipse.epf.authoring.ui.forms.ToolDescriptionPage;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages that this plug-in gives the method element editor (the Query tab of a custom
 * category, the plug-in and tool description pages that replace the framework's, the publishing
 * option pages of a configuration, the pages of a
 * user defined type's references and attributes), the filters of the process editor's property
 * sections of those, and the extender the extension manager gives an association page.
 */
public class EditorPagesTest {

	private static MethodElementEditor editor;

	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
		editor = new MethodElementEditor();
	}

	private static List<Object> keys(Map<Object, String> pages) {
		return new ArrayList<Object>(pages.keySet());
	}

	@Test
	public void customCategoryGetsAQueryTab() {
		Map<Object, String> pages = new CustomCategoryQueryPageProvider().getPages(new LinkedHashMap<Object, String>(),
				editor, UmaFactory.eINSTANCE.createCustomCategory());
		assertEquals(1, pages.size());
		assertEquals(RMCAuthoringUIResources.QueryEditor_tabName, pages.values().iterator().next());
	}

	@Test
	public void descriptionPagesAreReplaced() {
		Map<Object, String> pages = new LinkedHashMap<Object, String>();
		pages.put("other page", "other");
		pages.put(new MethodPluginDescriptionPage(editor), null);
		List<Object> result = keys(new MethodPluginDescriptionPageProvider().getPages(pages, editor,
				UmaFactory.eINSTANCE.createMethodPlugin()));
		assertEquals(2, result.size());
		assertTrue(result.get(0) instanceof MethodPluginDescriptionPage2);
		assertEquals("other page", result.get(1));

		pages = new LinkedHashMap<Object, String>();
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
		assertEquals(3, pages.size());
		assertTrue(pages.get(0) instanceof MethodConfigurationPublishGeneralOptionsPage);
		assertTrue(pages.get(1) instanceof MethodConfigurationPublishHTMLOptionsPage);
		assertTrue(pages.get(2) instanceof MethodConfigurationPublishDocOptionsPage);
		// the Document Publishing tab of a new configuration shows the report library publishing uses
		assertEquals(PublishDocOptions.getDefaultReportLib(), ConfigurationPublishDocOptionHelper.getReportLib(config));
	}

	@Test
	public void userDefinedTypesGetTheirPagesAndSections() throws Exception {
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
			assertTrue(new ReferenceSectionFilter().select(UmaFactory.eINSTANCE.createChecklist()));
			assertTrue(new RteSectionFilter().select(UmaFactory.eINSTANCE.createChecklist()));
			assertFalse(new ReferenceSectionFilter().select(UmaFactory.eINSTANCE.createRole()));
		} finally {
			TypeDefUtil.getInstance().clearModifiedTypes();
		}
	}

	@Test
	public void associationPagesGetTheRmcExtenders() {
		assertTrue(AuthoringUIExtensionManager.getInstance().createFormPageProviderExtender(
				new TaskRolesPage(editor)) instanceof TaskRolesProviderExtender);
	}
}
