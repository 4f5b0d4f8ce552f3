/*
 * Checks, against one library built once for the whole class, that the library plug-in's objects
 * stand in for the framework's (configuration data, configuration helper delegate, type definition
 * util, validation manager, nested command provider, element realizer). It also checks system
 * package detection, the tag overlap rule, the tag values in an element's layout XML, a
 * fulfillment filter on a tag set that is gone, and the members of a query based custom category.
 * Every test shares the static plug-in, task, role, custom category and configuration made in
 * setUp.
 */
package com.ibm.rmc.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.configuration.ConfigurationPublishOptionHelper;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.util.QueryBasedCustomCategoryHelper;

import java.util.Collections;
import java.util.List;

import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.layout.ElementLayoutManager;
import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the library plug-in puts in the framework's place (object factory delegate, configuration
 * helper delegate, element realizer factory): the configuration data, the system package cache,
 * the tag overlap rule and query based custom categories.
 */
public class DelegatesTest {

	/**
	 * Made once for the class; the library is created in its "lib" subfolder.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodLibrary lib;

	private static MethodPlugin plugin;

	private static MethodConfiguration config;

	private static Task task;

	private static Role role;

	private static CustomCategory cc;

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs before any library, plug-in or configuration is created.
		LibraryFixture.setUp();
		lib = LibraryFixture.newLibrary(tmp.newFolder("lib"));
		plugin = LibraryFixture.newPlugin("p1");
		task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		role = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createRole(), "r1");
		cc = UmaFactory.eINSTANCE.createCustomCategory();
		cc.setName("tasks");
		UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.customCategoryPath).getContentElements().add(cc);
		// The category goes into the plug-in's custom category content package and is also listed
		// under the root custom category.
		TngUtil.getRootCustomCategory(plugin).getCategorizedElements().add(cc);
		config = LibraryFixture.newConfig("c1", plugin);
		LibraryFixture.save(lib);
	}

	/** The (emptied) tags of the element in the tag set. */
	private static ITags tagsOf(ITagManager mgr, MethodElement e) throws Exception {
		// Reuses the element's tags in this set if they exist, otherwise creates them; clearing
		// the list lets a test start from no tags even when an earlier test left some on the
		// shared element.
		ITags tags = mgr.getTags(e) != null ? mgr.getTags(e) : mgr.createTags(e);
		tags.getTags().clear();
		return tags;
	}

	@Test
	public void theLibraryPluginsObjectsReplaceTheFrameworks() {
		assertTrue(ExtensionHelper.create(org.eclipse.epf.library.configuration.ConfigurationData.class,
				config) instanceof com.ibm.rmc.library.configuration.ConfigurationData);
		assertTrue(ConfigurationHelper.getDelegate() instanceof ConfigHelperDelegate);
		assertTrue(ConfigurationHelper.getDelegate().getConfigurationData(config) instanceof com.ibm.rmc.library.configuration.ConfigurationData);
		assertTrue(org.eclipse.epf.library.edit.meta.TypeDefUtil.getInstance() instanceof com.ibm.rmc.library.util.RmcTypeDefUtil);
		assertTrue(org.eclipse.epf.library.validation.ValidationManager.getInstance() instanceof com.ibm.rmc.library.validation.ValidationManager);
		boolean tagCommands = false;
		for (Object provider : org.eclipse.epf.library.edit.util.ExtensionManager.getNestedCommandProviders()) {
			// With |= the flag stays true once any provider matches, whatever the order of the
			// providers.
			tagCommands |= provider instanceof com.ibm.rmc.library.command.TagNestedCommandProvider;
		}
		assertTrue(tagCommands);
	}

	@Test
	public void systemPackagesAreCachedPerPlugin() {
		ConfigHelperDelegate delegate = (ConfigHelperDelegate) ConfigurationHelper.getDelegate();
		List<MethodPackage> sysPkgs = TngUtil.getAllSystemPackages(plugin);
		// The first of the plug-in's system packages must be reported as one.
		assertTrue(delegate.isSystemPackage(plugin, sysPkgs.get(0)));
		ContentPackage mine = UmaFactory.eINSTANCE.createContentPackage();
		mine.setName("mine");
		sysPkgs.get(0).getChildPackages().add(mine);
		// A package added under a system package is not itself a system package.
		assertFalse(delegate.isSystemPackage(plugin, mine));
		// Removing the package again leaves the shared plug-in as setUp made it.
		org.eclipse.emf.ecore.util.EcoreUtil.remove(mine);
	}

	@Test
	public void tagsOverlapWhenTheyShareOneOrBothHaveNone() throws Exception {
		// A new service instance per test, disposed at the end so that its tag managers do not
		// carry over.
		AbstractTagService svc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		ITagManager mgr = svc.getActiveTagManager();
		ITags tags = tagsOf(mgr, task);
		tags.getTags().add(mgr.createTag("a"));
		tags.getTags().add(mgr.createTag("b"));
		ITags roleTags = tagsOf(mgr, role);
		roleTags.getTags().add(mgr.createTag("b"));
		// The task has {a, b} and the role has {b}; they share b, so they overlap.
		assertTrue(ConfigTagService.overlap(svc.getTagCollection(task), svc.getTagCollection(role)));
		// The custom category has no tags and the other side is null, so neither has tags, which
		// counts as an overlap.
		assertTrue(ConfigTagService.overlap(null, svc.getTagCollection(cc)));
		// Only one side has no tags: the task's {a, b} against the category's none gives no
		// overlap.
		assertFalse(ConfigTagService.overlap(svc.getTagCollection(task), svc.getTagCollection(cc)));
		roleTags.getTags().clear();
		roleTags.getTags().add(mgr.createTag("c"));
		// The task has {a, b} and the role now has {c}; no tag is shared, so there is no overlap.
		assertFalse(ConfigTagService.overlap(svc.getTagCollection(task), svc.getTagCollection(role)));
		svc.dispose();
	}

	@Test
	public void theLayoutXmlOfAnElementHasItsTags() throws Exception {
		AbstractTagService svc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		ITagManager mgr = svc.getActiveTagManager();
		ITags tags = tagsOf(mgr, role);
		tags.getTags().add(mgr.createTag("b"));
		tags.getTags().add(mgr.createTag("a"));
		// Saved before the service is disposed, so that the layout built below can find the tags
		// in the tag file.
		tags.save();
		svc.dispose();
		((ConfigHelperDelegate) ConfigurationHelper.getDelegate()).configViewRefreshNotified();
		// the configuration's tag sets ("DEFAULT" unless set) give the tags, sorted
		XmlElement xml = ((AbstractElementLayout) new ElementLayoutManager(config).getLayout(role, true)).getXmlElement(false);
		// The tags were added as b, then a; the attribute lists them sorted and joined with ", ".
		assertEquals("a, b", xml.getAttribute("TagValues"));
		xml = ((AbstractElementLayout) new ElementLayoutManager(config).getLayout(cc, true)).getXmlElement(false);
		// An element with no tags gets no TagValues attribute at all.
		assertNull(xml.getAttribute("TagValues"));
	}

	@Test
	public void aFulfillmentFilterOnATagSetThatIsGoneFiltersNothing() {
		// A separate configuration, so the filter options do not change config for the other
		// tests.
		MethodConfiguration c = LibraryFixture.newConfig("c2", plugin);
		ConfigurationPublishOptionHelper.setTagFulfillmentFilter(this, c, Boolean.TRUE, null);
		// The filter is switched on for a tag set named "Gone".
		ConfigurationPublishOptionHelper.setTagSetsForFulfillmentFilter(this, c, Collections.singletonList("Gone"), null);
		AbstractElementLayout layout = (AbstractElementLayout) new ElementLayoutManager(c).getLayout(role, true);
		List<MethodElement> items = Collections.<MethodElement>singletonList(task);
		// The list comes back unchanged, so the filter removes nothing.
		assertEquals(items, ConfigurationHelper.getDelegate().newElementLayoutExtender(layout).getTagQualifiedList(c, items));
	}

	@Test
	public void queryBasedCustomCategoriesGetTheElementsFound() {
		// The query selects every element whose type is Task.
		QueryBasedCustomCategoryHelper.setQuery(cc,
				"<query><where><condition name=\"type\" value=\"Task\"/></where></query>");
		ElementRealizer realizer = new ElementRealizerFactory().createRealizer(config, "DefaultElementRealizer");
		assertTrue(realizer instanceof com.ibm.rmc.library.configuration.DefaultElementRealizer);
		List<?> members = ConfigurationHelper.calc0nFeatureValue(cc,
				UmaPackage.eINSTANCE.getCustomCategory_CategorizedElements(), realizer);
		// The task is a member only through the query, because it was never added to the
		// category's members.
		assertTrue(members.contains(task));
		// The role does not match the Task condition, so it stays out.
		assertFalse(members.contains(role));
		// the framework's realizer of that type is this plug-in's
		assertTrue(org.eclipse.epf.library.configuration.DefaultElementRealizer.newElementRealizer(config)
				instanceof com.ibm.rmc.library.configuration.DefaultElementRealizer);
		// A null query removes the property, and the following check shows that the task is then
		// no longer a member.
		QueryBasedCustomCategoryHelper.setQuery(cc, null);
		assertFalse(ConfigurationHelper.calc0nFeatureValue(cc,
				UmaPackage.eINSTANCE.getCustomCategory_CategorizedElements(), realizer).contains(task));
	}
}
