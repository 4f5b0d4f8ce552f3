/*
 * Checks which children the configuration trees give for one configuration that has two process
 * views, one of them rejected by a filter. setUp builds the library, plug-in and configuration
 * once, and both tests read them through the static fields. children adapts the configuration with
 * a given factory and returns its tree children. The end user factory lists the accepted view
 * directly. The standard factory lists it only while the shared ConfigurationViewContext flag is
 * on, so the test clears the flag in a finally block.
 */
package com.ibm.rmc.library.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.edit.internal.AdapterFactoryProvider;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The configuration trees of the process builder: the end user view shows a configuration's
 * process views (those the filter accepts).
 */
public class ConfigurationViewTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static MethodConfiguration config;

	/**
	 * view is the process view the filter accepts; hidden is the one it rejects.
	 */
	private static CustomCategory view;

	private static CustomCategory hidden;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		// The library goes into the class-scoped temporary folder, which is kept for all tests of
		// the class.
		LibraryFixture.newLibrary(tmp.newFolder("lib"));
		MethodPlugin plugin = LibraryFixture.newPlugin("p1");
		view = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createCustomCategory(), "view");
		hidden = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createCustomCategory(), "hidden");
		config = LibraryFixture.newConfig("c", plugin);
		config.getProcessViews().add(view);
		config.getProcessViews().add(hidden);
	}

	private static Object[] children(AdapterFactory factory) {
		// The factory must supply an ITreeItemContentProvider for a configuration, or the cast
		// fails.
		return ((ITreeItemContentProvider) factory.adapt(config, ITreeItemContentProvider.class)).getChildren(config)
				.toArray();
	}

	@Test
	public void theEndUserViewShowsTheProcessViews() {
		// Rejects only hidden, so of the two process views only view should remain.
		IFilter filter = new IFilter() {
			public boolean accept(Object obj) {
				return obj != hidden;
			}
		};
		AdapterFactory endUser = RMCAdapterFactory.RMC_INSTANCE.createEndUserConfigView_AdapterFactory(filter);
		assertEquals(Collections.singletonList(view), java.util.Arrays.asList(children(endUser)));

		AdapterFactory standard = RMCAdapterFactory.RMC_INSTANCE.createStandardConfigView_AdapterFactory(filter);
		// With the show-views flag off, the standard tree does not list the process view at all.
		assertFalse(new ArrayList<Object>(java.util.Arrays.asList(children(standard))).contains(view));
		// The flag lives on a singleton, so it is turned off again in finally even when the
		// assertion fails; otherwise later tests would see it on.
		ConfigurationViewContext.INSTANCE.setShowViews(true);
		try {
			assertEquals(Collections.singletonList(view), java.util.Arrays.asList(children(standard)));
		} finally {
			ConfigurationViewContext.INSTANCE.setShowViews(false);
		}
	}

	@Test
	public void theCacheGivesTheSameAdapters() {
		// A null filter is passed, and the cast reaches setCacheEnabled, which the plain
		// AdapterFactory type lacks.
		AdapterFactoryProvider.FilterAdapterFactory2 factory = (AdapterFactoryProvider.FilterAdapterFactory2) RMCAdapterFactory.RMC_INSTANCE
				.createEndUserConfigView_AdapterFactory(null);
		factory.setCacheEnabled(true);
		Object adapter = factory.adapt(config, ITreeItemContentProvider.class);
		// With the cache on, two adapt calls for the same object return the identical adapter.
		assertSame(adapter, factory.adapt(config, ITreeItemContentProvider.class));
		factory.setCacheEnabled(false);
		// With the cache off, adapt builds a new adapter instead of returning the cached one.
		assertTrue(adapter != factory.adapt(config, ITreeItemContentProvider.class));
	}
}
