/*
 * Checks what the tailoring views and filters show against fixture content (task, dp, lib, base,
 * F) through the shared singletons SERVICE, TailoringAdapterFactory.TAILORING_INSTANCE and
 * TailoringProcessConfigurator.INSTANCE. Before each test a fresh session "S1" is created, dp is
 * deep-copied into the tailoring process "Q", and that process is made current. The tests then
 * change the session configuration or Q's linked process and read the results back through item
 * providers and utility queries. Since the singletons keep their state between calls, setUpProcess
 * must run before any assertion that reads the current process or configuration.
 */
package com.ibm.rmc.tailoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.providers.LoadAdapterFactoryContentProvider;
import com.ibm.rmc.tailoring.providers.LoadProcessesItemProvider;
import com.ibm.rmc.tailoring.providers.TailoringCategoriesItemProvider;
import com.ibm.rmc.tailoring.services.TailoringConfigViewConfigurator;
import com.ibm.rmc.tailoring.services.TailoringLayoutExtension;
import com.ibm.rmc.tailoring.services.TailoringLoadMEsConfigurator;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.services.TailoringSession;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.utils.SuppressionRuleUtil;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.configuration.ProcessesItemProvider;
import org.eclipse.epf.library.edit.element.TasksItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.layout.LayoutExtension;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * What the tailoring views show: filters and realizers, the adapter factories of the process,
 * configuration and load views, the layout extension, and the query helpers.
 */
public class ViewsTest extends TailoringFixture {

	/**
	 * A fresh session per test; its configuration is what the filters, suppression and usability
	 * queries read.
	 */
	private TailoringSession session;

	private MethodConfiguration cfg;

	/**
	 * The deep copy of dp named "Q", made the service's current tailoring process so
	 * TailoringProcessConfigurator.INSTANCE reports it back.
	 */
	private TailoringProcess tp;

	/**
	 * Fully qualified because a bare Process would resolve to java.lang.Process.
	 */
	private org.eclipse.epf.uma.Process q;

	@Before
	public void setUpProcess() throws Exception {
		session = SERVICE.createSession("S1"); //$NON-NLS-1$
		cfg = session.getConfiguration();
		// Tests cast Q's first breakdown element to TaskDescriptor and expect the descriptor query
		// for task to return it, so the copy must start with such a descriptor.
		tp = SERVICE.createTailoringProcessByDeepCopy(new NullProgressMonitor(), dp, "Q"); //$NON-NLS-1$
		// Must come before any read of TailoringProcessConfigurator.INSTANCE, whose getTp is
		// asserted to be this process.
		SERVICE.setCurrentTailoringProcess(tp);
		q = tp.getLinkedProcess();
	}

	@Test
	public void filtersFollowSessionConfiguration() {
		// task is already in the configuration, so the load filter rejects it, while a task held
		// only in a package outside any plug-in is accepted.
		assertFalse(new TailoringLoadMEsConfigurator(cfg).accept(task));
		Task outside = F.createTask();
		ContentPackage otherPkg = F.createContentPackage();
		otherPkg.getContentElements().add(outside);
		assertTrue(new TailoringLoadMEsConfigurator(cfg).accept(outside));

		// With task suppressed in cfg, the third constructor argument decides the outcome: false
		// lets the suppressed task pass, true drops it.
		SERVICE.setSuppression(cfg, task, true);
		assertTrue(new TailoringConfigViewConfigurator(cfg, null, false).accept(task));
		assertFalse(new TailoringConfigViewConfigurator(cfg, null, true).accept(task));

		assertSame(cfg, TailoringProcessConfigurator.INSTANCE.getMethodConfiguration());
		assertSame(tp, TailoringProcessConfigurator.INSTANCE.getTp());
	}

	@Test
	public void processViewListsUnlinkedDescriptorsLast() {
		Activity a = F.createActivity();
		a.setName("A"); //$NON-NLS-1$
		RoleDescriptor lone = F.createRoleDescriptor();
		lone.setName("lone"); //$NON-NLS-1$
		// Taken before the inserts, because the two add(0, ...) calls below shift it from index 0
		// to index 2.
		TaskDescriptor tdQ = (TaskDescriptor) q.getBreakdownElements().get(0);
		q.getBreakdownElements().add(0, lone);
		// The model order is now a, lone, tdQ, but the provider is expected to return a, tdQ,
		// lone, so the role descriptor linked to nothing moves after the linked task descriptor.
		q.getBreakdownElements().add(0, a);
		TaskDescriptor inner = F.createTaskDescriptor();
		inner.setTask(task);
		RoleDescriptor innerLone = F.createRoleDescriptor();
		a.getBreakdownElements().add(innerLone);
		// innerLone is added before inner, yet the provider lists inner first, the same reordering
		// applied inside an activity.
		a.getBreakdownElements().add(inner);

		AdapterFactoryContentProvider provider = new AdapterFactoryContentProvider(
				TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory());
		// The provider returns wrapper objects, so they are unwrapped before comparing with the
		// model elements.
		assertEquals(Arrays.asList(a, tdQ, lone), unwrap(provider.getChildren(q)));
		assertEquals(Arrays.asList(inner, innerLone), unwrap(provider.getChildren(a)));
		assertEquals(2, provider.getChildren(tdQ).length);
		// A descriptor linked to task after the copy was made is still found by getLinked.
		assertTrue(tp.getLinked(task).contains(inner));
	}

	@Test
	public void configurationViewHasFourNodes() {
		ComposedAdapterFactory factory = TailoringAdapterFactory.TAILORING_INSTANCE
				.getConfigurationView_ComposedAdapterFactory();
		// The configuration is adapted to a tree provider, and its children are the view's top
		// nodes.
		ITreeItemContentProvider root = (ITreeItemContentProvider) factory.adapt(cfg, ITreeItemContentProvider.class);
		List<?> nodes = new ArrayList<Object>(root.getChildren(cfg));
		// Node 1 is the processes node; node 0 holds category groups, each a
		// TailoringCategoriesItemProvider whose label is collected, one of them "Tools".
		assertEquals(4, nodes.size());
		assertTrue(nodes.get(1) instanceof ProcessesItemProvider);
		Object standard = nodes.get(0);
		List<String> kinds = new ArrayList<String>();
		for (Object kind : ((ITreeItemContentProvider) standard).getChildren(standard)) {
			kinds.add(((TailoringCategoriesItemProvider) kind).getLabel());
		}
		assertTrue(kinds.contains("Tools")); //$NON-NLS-1$
	}

	@Test
	public void loadTreeShowsOnlyWhatConfigurationLacks() throws Exception {
		MethodPlugin other = newPlugin("other"); //$NON-NLS-1$
		ContentPackage otherPkg = newPackage(other, "otherPkg"); //$NON-NLS-1$
		Task t2 = F.createTask();
		t2.setName("t2"); //$NON-NLS-1$
		otherPkg.getContentElements().add(t2);

		ComposedAdapterFactory factory = TailoringAdapterFactory.TAILORING_INSTANCE.getLoadMEsWizard_AdapterFactory();
		((ConfigurableComposedAdapterFactory) factory).setFilter(new TailoringLoadMEsConfigurator(cfg));
		SERVICE.clearAdapterListForLoad();
		LoadAdapterFactoryContentProvider provider = new LoadAdapterFactoryContentProvider(factory);
		// the wizard builds the tree, then expands and refreshes it: empty nodes are pruned
		for (int i = 0; i < 3; i++) {
			expand(provider, lib);
		}
		Object[] plugins = provider.getChildren(lib);
		assertTrue(Arrays.asList(plugins).contains(other));
		Object[] otherNodes = provider.getChildren(other);
		// The plug-in outside cfg shows two nodes; the first one's first child is the method
		// content node, whose only child is otherPkg.
		assertEquals(2, otherNodes.length);
		Object methodContent = provider.getChildren(otherNodes[0])[0];
		assertEquals(Collections.singletonList(otherPkg), Arrays.asList(provider.getChildren(methodContent)));
		Object[] groups = provider.getChildren(otherPkg);
		// otherPkg has a single group, a tasks group that holds just t2.
		assertEquals(1, groups.length);
		assertTrue(groups[0] instanceof TasksItemProvider);
		assertEquals(Collections.singletonList(t2), Arrays.asList(provider.getChildren(groups[0])));
		// all of base's content is in the configuration
		Object[] baseNodes = provider.getChildren(base);
		// Only the processes node is left under base, since its content nodes have nothing to
		// offer.
		assertEquals(1, baseNodes.length);
		assertTrue(baseNodes[0] instanceof LoadProcessesItemProvider);
	}

	/**
	 * Calls getChildren on every node, depth first, so the provider builds each level; there is no
	 * depth limit, so it relies on the tree being finite.
	 */
	private static void expand(AdapterFactoryContentProvider provider, Object node) {
		for (Object child : provider.getChildren(node)) {
			expand(provider, child);
		}
	}

	@Test
	public void layoutExtensionGivesTailoringSuppression() throws Exception {
		LayoutExtension ext = new TailoringLayoutExtension();
		// Q's linked process gets the tailoring suppression, while dp, which is not linked to a
		// tailoring process, gets a plain Suppression.
		assertTrue(ext.getSuppression(q) instanceof TailoringSuppression);
		Suppression plain = ext.getSuppression(dp);
		assertFalse(plain instanceof TailoringSuppression);

		// plugin.xml is resolved against the working directory, so the test must run from the
		// project folder; only the first extension element is checked.
		Element contribution = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("plugin.xml")).getElementsByTagName("extension").item(0); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("org.eclipse.epf.library.layoutExtensions", contribution.getAttribute("point")); //$NON-NLS-1$ //$NON-NLS-2$
		// The nested element's class attribute must name a class on the test classpath that
		// implements LayoutExtension, or Class.forName throws.
		String cls = ((Element) contribution.getElementsByTagName("extension").item(0)).getAttribute("class"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(LayoutExtension.class.isAssignableFrom(Class.forName(cls)));
	}

	@Test
	public void queriesProcessElements() {
		Activity a = F.createActivity();
		Activity optional = F.createActivity();
		// Given the second argument false the query returns the optional child; given true it
		// returns the non-optional one.
		optional.setIsOptional(Boolean.TRUE);
		Activity mandatory = F.createActivity();
		a.getBreakdownElements().add(optional);
		a.getBreakdownElements().add(mandatory);
		assertEquals(Collections.singletonList(optional), SuppressionRuleUtil.getOptionalBreakDownElements(a, false));
		assertEquals(Collections.singletonList(mandatory), SuppressionRuleUtil.getOptionalBreakDownElements(a, true));

		TaskDescriptor tdQ = (TaskDescriptor) q.getBreakdownElements().get(0);
		assertTrue(SuppressionRuleUtil.getDescriptorInProc(task, q).contains(tdQ));
		// The value returned for tdQ changes from 11 to 12 once task is suppressed in cfg, so the
		// state depends on the session configuration.
		assertEquals(11, TailoringUtil.getRelativeUsabelState(tdQ));
		SERVICE.setSuppression(cfg, task, true);
		assertEquals(12, TailoringUtil.getRelativeUsabelState(tdQ));
	}

	/**
	 * Maps each provider child to its model element with TngUtil.unwrap and keeps the order.
	 */
	private static List<Object> unwrap(Object[] children) {
		List<Object> list = new ArrayList<Object>();
		for (Object c : children) {
			list.add(TngUtil.unwrap(c));
		}
		return list;
	}
}
