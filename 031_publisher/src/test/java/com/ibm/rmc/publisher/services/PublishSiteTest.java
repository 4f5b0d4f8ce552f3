/*
 * These tests set RMCPublishOptions, publish the fixture's configuration into a new folder and
 * then inspect the files that come out. Some tests first add model elements to config: processes
 * with inherited breakdowns, or contributing and replacing elements in a second plug-in. The
 * publish helper calls init, publish and dispose in that order on one RMCPublishManager. JSON and
 * script output is checked with Rhino, which turns JSON into maps and lists and runs the generated
 * scripts in a scope.
 */
package com.ibm.rmc.publisher.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.publishing.services.ElementPageWriter;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkOrder;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;

/**
 * Publishing the configuration as a web site: with a new skin through the Dojo site generator
 * (start page, navigation data, search index, role sets), with the old skin through the applet
 * site generator (bookmark XML, process-view bookmarks and start redirect); a web application
 * packed as a WAR inside an EAR.
 */
public class PublishSiteTest extends PublisherFixture {

	/**
	 * newFolder("site") fails if the folder already exists, so each test can publish only once.
	 * The returned folder is the site root that the tests resolve every output path against.
	 */
	private File publish(RMCPublishOptions options) throws Exception {
		File out = tmp.newFolder("site");
		RMCPublishManager manager = new RMCPublishManager();
		manager.init(out.getPath(), config, options);
		manager.publish(new NullProgressMonitor());
		manager.dispose();
		return out;
	}

	/**
	 * Rhino's JsonParser returns NativeObject for JSON objects and NativeArray for arrays, which
	 * implement Map and List; that is why callers cast the result.
	 */
	private static Object parseJson(Context cx, ScriptableObject scope, File file) throws Exception {
		return new JsonParser(cx, scope).parseValue(read(file));
	}

	@Test
	public void publishesDojoSite() throws Exception {
		RMCPublishOptions options = new RMCPublishOptions();
		options.setTitle("My Site"); //$NON-NLS-1$
		// The RMC 7.2 system skin selects the Dojo site generator, which produces the theme folder
		// checked below.
		options.setSkinInfo(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_72));
		options.setClientSideSearch(true);
		File site = publish(options);

		assertTrue(read(new File(site, "index.htm")).contains("<title>My Site</title>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(new File(site, "theme/app.js").isFile()); //$NON-NLS-1$
		assertTrue(new File(site, "images/banner.jpg").isFile()); //$NON-NLS-1$
		// Context.enter binds a Rhino context to the current thread, so it must be matched by
		// Context.exit in the finally block.
		Context cx = Context.enter();
		try {
			ScriptableObject scope = cx.initStandardObjects();
			Map<?, ?> settings = (Map<?, ?>) parseJson(cx, scope, new File(site, "theme/appSettings.json")); //$NON-NLS-1$
			assertEquals("My Site", settings.get("configurationTitle")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("banner.jpg", settings.get("bannerFileName")); //$NON-NLS-1$ //$NON-NLS-2$
			Map<?, ?> tree = (Map<?, ?>) parseJson(cx, scope, new File(site, "theme/treeNodes.json")); //$NON-NLS-1$
			List<?> views = (List<?>) tree.get("treeViews"); //$NON-NLS-1$
			assertEquals(1, views.size());
			Map<?, ?> view = (Map<?, ?>) views.get(0);
			assertEquals("View", view.get("label")); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(Boolean.TRUE, view.get("isDefault")); //$NON-NLS-1$
			// the view's nodes, each node path once
			List<?> nodes = (List<?>) parseJson(cx, scope, new File(site, (String) view.get("src"))); //$NON-NLS-1$
			Map<?, ?> root = (Map<?, ?>) nodes.get(0);
			List<?> children = (List<?>) root.get("children"); //$NON-NLS-1$
			Map<?, ?> taskNode = (Map<?, ?>) children.get(0);
			assertEquals("Do Review", taskNode.get("title")); //$NON-NLS-1$ //$NON-NLS-2$
			String page = read(new File(site, (String) taskNode.get("url"))); //$NON-NLS-1$
			assertTrue(page, page.contains("Do Review")); //$NON-NLS-1$
			// Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus
			// one is the number of matches. For example, a page ending in path: splits into 2
			// pieces, which gives 1. The pattern counts both the quoted and the unquoted key.
			assertEquals(1, page.split("\"path\"|path:", -1).length - 1); //$NON-NLS-1$
			// the start page's scripts run
			cx.evaluateString(scope, "var theApp = {settings: {}, nav: {treeViews: [], treeNodePaths: {}}};", "init", 1, null); //$NON-NLS-1$ //$NON-NLS-2$
			cx.evaluateString(scope, read(new File(site, "theme/appSettings.js")), "appSettings.js", 1, null); //$NON-NLS-1$ //$NON-NLS-2$
			cx.evaluateString(scope, read(new File(site, "theme/treeNodes.js")), "treeNodes.js", 1, null); //$NON-NLS-1$ //$NON-NLS-2$
			NativeObject app = (NativeObject) scope.get("theApp", scope); //$NON-NLS-1$
			assertEquals("My Site", app.get("configurationTitle")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			Context.exit();
		}
		// client-side search index and role sets of the static site
		assertTrue(new File(site, "search/index.jar").isFile()); //$NON-NLS-1$
		assertTrue(new File(site, "search/search_result.xsl").isFile()); //$NON-NLS-1$
		String roleSets = read(new File(site, "rolesets.xml")); //$NON-NLS-1$
		assertTrue(roleSets, roleSets.contains("<RoleSet name=\"Reviewers\"")); //$NON-NLS-1$
		assertTrue(roleSets, roleSets.contains("<Role name=\"Reviewer\"")); //$NON-NLS-1$
	}

	@Test
	public void titleWithQuotesKeepsSettingsReadable() throws Exception {
		RMCPublishOptions options = new RMCPublishOptions();
		// The quotes in the title must be escaped in the JSON settings; otherwise parsing fails or
		// the title reads back changed.
		options.setTitle("The \"Best\" Site"); //$NON-NLS-1$
		options.setSkinInfo(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_72));
		File site = publish(options);

		Context cx = Context.enter();
		try {
			Map<?, ?> settings = (Map<?, ?>) parseJson(cx, cx.initStandardObjects(), new File(site, "theme/appSettings.json")); //$NON-NLS-1$
			assertEquals("The \"Best\" Site", settings.get("configurationTitle")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			Context.exit();
		}
	}

	@Test
	public void publishesAppletSiteWithOldSkin() throws Exception {
		RMCPublishOptions options = new RMCPublishOptions();
		options.setSkinInfo(DojoSite.INSTANCE.getOldSkin());
		// Search index generation is turned off, so this run covers only the applet site output.
		options.setGenerateSearchIndex(false);
		File site = publish(options);

		assertTrue(new File(site, "index.htm").isFile()); //$NON-NLS-1$
		String list = read(new File(site, "applet/PublishedBookmarks.xml")); //$NON-NLS-1$
		assertTrue(list, list.contains("View.xml")); //$NON-NLS-1$
		String view = read(new File(site, "applet/View.xml")); //$NON-NLS-1$
		assertTrue(view, view.contains("Do Review")); //$NON-NLS-1$
		// the process-view bookmarks, and the start page that opens the default view's first node
		assertNotNull(read(new File(site, "applet/" + com.bravoria.rpw.processview.BookmarkLibrary.DEFAULT_BOOKMARK_FILE))); //$NON-NLS-1$
		// The start page must redirect relative to the site root, two levels above manuals/intro.
		String start = read(new File(site, "manuals/intro/getting_started_faq.htm")); //$NON-NLS-1$
		assertTrue(start, start.contains("URL=./../../")); //$NON-NLS-1$
		// The old skin produces no Dojo tree data.
		assertFalse(new File(site, "theme/treeNodes.json").exists()); //$NON-NLS-1$
	}

	@Test
	public void packsWebApplicationIntoEar() throws Exception {
		RMCPublishOptions options = new RMCPublishOptions();
		options.setSkinInfo(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_72));
		options.setPublishDynamicWebApp(true);
		// the name typed with its extension still gives shopapp.ear holding shopapp.war
		options.setDynamicWebAppName("shopapp.war"); //$NON-NLS-1$
		options.setGenerateEar(true);
		File site = publish(options);
		// The WAR is read as a stream straight from its EAR entry without extracting it.
		try (ZipFile ear = new ZipFile(new File(site, "shopapp.ear")); //$NON-NLS-1$
				ZipInputStream war = new ZipInputStream(ear.getInputStream(ear.getEntry("shopapp.war")))) { //$NON-NLS-1$
			StringBuilder names = new StringBuilder();
			for (java.util.zip.ZipEntry e; (e = war.getNextEntry()) != null;) {
				// Each entry name is followed by a newline, so the checks below only match names
				// that end exactly at the expected text.
				names.append(e.getName()).append('\n');
			}
			assertTrue(names.toString(), names.toString().contains("index.htm\n")); //$NON-NLS-1$
			assertTrue(names.toString(), names.toString().contains("theme/treeNodes.json\n")); //$NON-NLS-1$
		}
	}

	/**
	 * This creates a ProcessComponent named after the process and puts it in the package found by
	 * path in the first selected plug-in. It then adds the component to the configuration's
	 * package selection so the publisher includes it. The cast assumes the path leads to a
	 * ProcessPackage.
	 */
	private <T extends org.eclipse.epf.uma.Process> T newProcess(T p, String name, String[] path) {
		p.setName(name);
		ProcessComponent pc = UmaFactory.eINSTANCE.createProcessComponent();
		pc.setName(name);
		((ProcessPackage) UmaUtil.findMethodPackage(config.getMethodPluginSelection().get(0), path)).getChildPackages().add(pc);
		pc.setProcess(p);
		config.getMethodPackageSelection().add(pc);
		return p;
	}

	/**
	 * The element goes into the parent's breakdown and into the ProcessComponent that holds the
	 * parent's process. UmaUtil.getProcess(parent).eContainer() reaches that component, so parent
	 * must already belong to a process built by newProcess.
	 */
	private static <T extends BreakdownElement> T add(Activity parent, T e, String name) {
		e.setName(name);
		parent.getBreakdownElements().add(e);
		((ProcessComponent) UmaUtil.getProcess(parent).eContainer()).getProcessElements().add(e);
		return e;
	}

	@Test
	public void publishesInheritedBreakdownOnceAndNoWorkOrderPages() throws Exception {
		// "Fulfilment" > "Returns" (own "Log Return") extends "Returns Handling" ("Return Intake", then "Return Check")
		Activity handling = newProcess(UmaFactory.eINSTANCE.createCapabilityPattern(), "Returns Handling", //$NON-NLS-1$
				ModelStructure.DEFAULT.capabilityPatternPath);
		TaskDescriptor intake = add(handling, UmaFactory.eINSTANCE.createTaskDescriptor(), "Return Intake"); //$NON-NLS-1$
		TaskDescriptor check = add(handling, UmaFactory.eINSTANCE.createTaskDescriptor(), "Return Check"); //$NON-NLS-1$
		// The work order makes Return Intake the predecessor of Return Check, and it is stored in
		// the same component as the other process elements.
		WorkOrder order = UmaFactory.eINSTANCE.createWorkOrder();
		order.setPred(intake);
		check.getLinkToPredecessor().add(order);
		((ProcessComponent) handling.eContainer()).getProcessElements().add(order);
		Activity fulfilment = newProcess(UmaFactory.eINSTANCE.createDeliveryProcess(), "Fulfilment", //$NON-NLS-1$
				ModelStructure.DEFAULT.deliveryProcessPath);
		Activity returns = add(fulfilment, UmaFactory.eINSTANCE.createActivity(), "Returns"); //$NON-NLS-1$
		// With EXTENDS, Returns inherits Return Intake and Return Check next to its own Log
		// Return.
		returns.setVariabilityBasedOnElement(handling);
		returns.setVariabilityType(VariabilityType.EXTENDS);
		add(returns, UmaFactory.eINSTANCE.createTaskDescriptor(), "Log Return"); //$NON-NLS-1$
		((CustomCategory) config.getDefaultView()).getCategorizedElements().add(fulfilment);
		RMCPublishOptions options = new RMCPublishOptions();
		options.setSkinInfo(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_72));
		File site = publish(options);

		String tree = read(new File(site, "theme/View_" + config.getDefaultView().getGuid() + ".json")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(tree, tree.contains("\"title\": \"Log Return\"")); //$NON-NLS-1$
		// A total of 2 matches for the two names means each inherited descriptor appears once and
		// is not duplicated through the extended pattern.
		assertEquals(tree, 2, tree.split("\"title\": \"Return Intake\"|\"title\": \"Return Check\"", -1).length - 1); //$NON-NLS-1$
		String page = read(new File(site, ElementPageWriter.getUrl(returns)));
		// The Breakdown elements section must appear exactly once on the page of Returns.
		assertEquals(page, 1, page.split("Breakdown elements", -1).length - 1); //$NON-NLS-1$
		assertTrue(page, page.contains(ElementPageWriter.getUrl(intake) + "\">Return Intake</a>")); //$NON-NLS-1$
		// the work order has no page; Return Check links its predecessor's
		assertFalse(new File(site, ElementPageWriter.getUrl(order)).exists());
		String checkPage = read(new File(site, ElementPageWriter.getUrl(check)));
		assertTrue(checkPage, checkPage.contains(ElementPageWriter.getUrl(intake) + "\">Return Intake</a>")); //$NON-NLS-1$
	}

	/** A plug-in "p2" based on p1, selected in the configuration with all its packages. */
	private MethodPlugin p2() throws Exception {
		// p2 is created with p1, the plug-in of the fixture's task, as its base.
		MethodPlugin p2 = LibraryServiceUtil.createMethodPlugin("p2", null, null, new Object[] { UmaUtil.getMethodPlugin(task) }); //$NON-NLS-1$
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(p2);
		config.getMethodPluginSelection().add(p2);
		// All of p2's packages are selected, so the elements added to them are inside the
		// configuration.
		config.getMethodPackageSelection().addAll(LibraryUtil.getAllPackages(p2));
		return p2;
	}

	@Test
	public void showsContributorsTextAndOutputOnBasePage() throws Exception {
		// "pick_apples_more" of p2 contributes "basket89" and output "Apple Crate" to p1's "Do Review" ("ladder23")
		MethodPlugin p2 = p2();
		Task more = UmaFactory.eINSTANCE.createTask();
		more.setName("pick_apples_more"); //$NON-NLS-1$
		more.setVariabilityBasedOnElement(task);
		// With CONTRIBUTES, the contributor's description and output merge into the base task's
		// page, and the contributor gets no page of its own.
		more.setVariabilityType(VariabilityType.CONTRIBUTES);
		more.getPresentation().setMainDescription("<p>basket89</p>"); //$NON-NLS-1$
		Artifact crate = UmaFactory.eINSTANCE.createArtifact();
		crate.setName("apple_crate"); //$NON-NLS-1$
		crate.setPresentationName("Apple Crate"); //$NON-NLS-1$
		more.getOutput().add(crate);
		UmaUtil.findContentPackage(p2, ModelStructure.DEFAULT.coreContentPath).getContentElements().addAll(Arrays.asList(more, crate));
		task.setBriefDescription("ladder23"); //$NON-NLS-1$
		RMCPublishOptions options = new RMCPublishOptions();
		options.setSkinInfo(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_72));
		File site = publish(options);

		String page = read(new File(site, ElementPageWriter.getUrl(task)));
		assertTrue(page, page.contains("ladder23") && page.contains("<p>basket89</p>")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(page, page.contains(ElementPageWriter.getUrl(crate) + "\">Apple Crate</a>")); //$NON-NLS-1$
		// The merged base page must not contain a link to itself.
		assertFalse(page, page.contains(ElementPageWriter.getUrl(task) + "\">")); //$NON-NLS-1$
		assertFalse(new File(site, ElementPageWriter.getUrl(more)).exists());
	}

	@Test
	public void showsContributorsChildrenInTreeAndAReplacerOnce() throws Exception {
		// "reviewers_more" of p2 contributes to "Reviewers" (role "Reviewer"): "Reviewer_Well", which replaces "Reviewer", and "Approver"
		MethodPlugin p2 = p2();
		Role well = UmaFactory.eINSTANCE.createRole();
		well.setName("Reviewer_Well"); //$NON-NLS-1$
		well.setVariabilityBasedOnElement(role);
		// With REPLACES, Reviewer_Well takes the place of the base role.
		well.setVariabilityType(VariabilityType.REPLACES);
		Role approver = UmaFactory.eINSTANCE.createRole();
		approver.setName("Approver"); //$NON-NLS-1$
		UmaUtil.findContentPackage(p2, ModelStructure.DEFAULT.coreContentPath).getContentElements().addAll(Arrays.asList(well, approver));
		RoleSet more = UmaFactory.eINSTANCE.createRoleSet();
		more.setName("reviewers_more"); //$NON-NLS-1$
		// The role set contributed to is the second categorized element of the default view, so
		// this test depends on the fixture's order for that view.
		more.setVariabilityBasedOnElement((RoleSet) ((CustomCategory) config.getDefaultView()).getCategorizedElements().get(1));
		more.setVariabilityType(VariabilityType.CONTRIBUTES);
		more.getRoles().addAll(Arrays.asList(well, approver));
		UmaUtil.findContentPackage(p2, ModelStructure.DEFAULT.roleSetPath).getContentElements().add(more);
		RMCPublishOptions options = new RMCPublishOptions();
		options.setSkinInfo(DojoSite.INSTANCE.getSkin(DojoSite.SYSTEM_SKIN_RMC_72));
		File site = publish(options);

		String tree = read(new File(site, "theme/View_" + config.getDefaultView().getGuid() + ".json")); //$NON-NLS-1$ //$NON-NLS-2$
		// Approver comes in through the contribution and must appear once.
		assertEquals(tree, 1, tree.split("\"title\": \"Approver\"", -1).length - 1); //$NON-NLS-1$
		// Reviewer_Well is both listed in the contributor and replaces the base role, yet must
		// appear only once.
		assertEquals(tree, 1, tree.split("\"title\": \"Reviewer_Well\"", -1).length - 1); //$NON-NLS-1$
	}
}
