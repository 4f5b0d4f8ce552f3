/*
 * Adapts a configuration with two process views and a selected plug-in through
 * PublishedViewProviderAdapterFactory, and checks that the tree children are exactly the process
 * views, in order.
 */
package com.ibm.rmc.library.edit.publishedview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.Test;

/**
 * In the published view a configuration shows its process views (the views published), nothing
 * else.
 */
public class PublishedViewProviderAdapterFactoryTest {

	@Test
	public void configurationShowsItsProcessViews() {
		MethodConfiguration config = UmaFactory.eINSTANCE.createMethodConfiguration();
		config.setName("c");
		MethodPlugin plugin = UmaFactory.eINSTANCE.createMethodPlugin();
		// The plug-in selection is filled so the test shows that selected plug-ins do not appear
		// among the children.
		config.getMethodPluginSelection().add(plugin);
		CustomCategory v1 = UmaFactory.eINSTANCE.createCustomCategory();
		CustomCategory v2 = UmaFactory.eINSTANCE.createCustomCategory();
		config.getProcessViews().add(v1);
		config.getProcessViews().add(v2);

		ITreeItemContentProvider provider = (ITreeItemContentProvider) new PublishedViewProviderAdapterFactory()
				.adapt(config, ITreeItemContentProvider.class);
		// List equality also checks order: v1 first, then v2.
		assertEquals(config.getProcessViews(), new ArrayList<Object>(provider.getChildren(config)));
	}
}
