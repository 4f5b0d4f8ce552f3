/*
 * Checks the generated integration model: its package registration and factory ids, and how its
 * bidirectional and containment references behave. The second test builds a root with one default
 * catalog, the way WBMUtil.initializeWBMRoot does. The third test shows that giving a task a new
 * container takes it out of the old one. It also checks that a reflective eSet replaces a
 * many-valued list.
 */
package com.ibm.rmc.integration.wbm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.eclipse.emf.ecore.EPackage;
import org.junit.Test;

/** The integration model: its package, and the containment rules the import and export rely on. */
public class ModelTest {

	private final ModelFactory factory = ModelFactory.eINSTANCE;

	@Test
	public void packageIsRegisteredWithTheIdsOfItsFactory() {
		// Touching ModelPackage.eINSTANCE initialises the package, which registers itself under
		// its namespace URI in the global registry; assertSame proves the registry holds that same
		// object.
		assertSame(ModelPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI));
		assertEquals(ModelPackage.WBM_LOCAL_TASK, ModelPackage.Literals.WBM_LOCAL_TASK.getClassifierID());
		assertTrue(factory.create(ModelPackage.Literals.WBM_LOCAL_TASK) instanceof WBMLocalTask);
		// Pins the feature id, so reordering the task's features, which shifts generated ids,
		// fails here.
		assertEquals(13, ModelPackage.Literals.WBM_LOCAL_TASK__CONTAINING_PROCESS.getFeatureID());
	}

	/** The root as WBMUtil.initializeWBMRoot builds it: one catalog, owned by the catalog model only. */
	@Test
	public void defaultCatalogIsOwnedByTheCatalogModelAndSharedWithItsModel() {
		WBMRoot root = factory.createWBMRoot();
		WBMDataModel dataModel = factory.createWBMDataModel();
		WBMCatalogModel catalogModel = factory.createWBMCatalogModel();
		// setWBMRoot also sets the opposite end, which is why root.getDataModel() below returns
		// dataModel without a separate call.
		dataModel.setWBMRoot(root);
		catalogModel.setWBMRoot(root);
		WBMDataCatalog catalog = factory.createWBMDataCatalog();
		dataModel.setDefaultDataCatalog(catalog);
		// The catalog model is set last; the assertions below show it becomes the catalog's
		// container while the data model keeps a plain reference to the same catalog.
		catalogModel.setDefaultDataCatalog(catalog);

		assertSame(dataModel, root.getDataModel());
		assertSame(catalog, dataModel.getDefaultDataCatalog());
		assertSame(catalogModel, catalog.getParentCatalogModel());

		WBMBusinessItem item = factory.createWBMBusinessItem();
		// Setting the item's containing catalog adds it to the catalog's business items, the
		// opposite end of the reference.
		item.setContainingCatalog(catalog);
		assertEquals(Collections.singletonList(item), catalog.getBusinessItems());
	}

	@Test
	public void aTaskHasOneContainerAtATime() {
		WBMProcessCatalog catalog = factory.createWBMProcessCatalog();
		WBMProcess process = factory.createWBMProcess();
		WBMLocalTask task = factory.createWBMLocalTask();
		task.setContainingProcess(process);
		assertSame(process, task.getContainingProcess());

		// A contained object has one container, so moving the task into the catalog removes it
		// from the process's local tasks and clears its containing process.
		task.setContainingCatalog(catalog);
		assertTrue(catalog.getTasks().contains(task));
		assertTrue(process.getLocalTasks().isEmpty());
		assertNull(task.getContainingProcess());

		// the reflective set WBMUtil.addInputBusinessItemToTask uses
		WBMBusinessItem item = factory.createWBMBusinessItem();
		// eSet on a many-valued feature replaces the whole list with the given collection, so the
		// task ends up with exactly this one item.
		task.eSet(ModelPackage.eINSTANCE.getWBMTask_InputBusinessItems(), Collections.singletonList(item));
		assertEquals(Collections.singletonList(item), task.getInputBusinessItems());
	}
}
