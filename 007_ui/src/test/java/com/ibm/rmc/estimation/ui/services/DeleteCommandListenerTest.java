package com.ibm.rmc.estimation.ui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.estimation.ui.EstimationFixture;
import com.ibm.rmc.estimation.ui.services.internal.DeleteCommandListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deleting elements takes their estimates (and a process's estimate collection) with them. */
public class DeleteCommandListenerTest extends EstimationFixture {

	private static final Object TOKEN = new Object();

	/** The delete-listener point of the edit layer, and this plug-in's plugin.xml joined to it. */
	@BeforeClass
	public static void setUpRegistry() throws Exception {
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		contribute(registry, "org.eclipse.epf.library.edit", new ByteArrayInputStream( //$NON-NLS-1$
				"<plugin><extension-point id=\"deleteCommandListeners\"/></plugin>".getBytes("UTF-8"))); //$NON-NLS-1$ //$NON-NLS-2$
		contribute(registry, "com.ibm.rmc.estimation", new FileInputStream("plugin.xml")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void contribute(IExtensionRegistry registry, String contributor, InputStream in) {
		registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, null, null, TOKEN);
	}

	@AfterClass
	public static void releaseRegistry() {
		RegistryFactory.getRegistry().stop(TOKEN);
		RegistryProviderFactory.releaseDefault();
	}

	@Test
	public void estimatesGoWithTheirElements() {
		DeleteCommandListener listener = new DeleteCommandListener();
		List<Object> collected = new ArrayList<Object>();
		File file = new File(libDir, "estimation/processes/" + dp.getGuid() + ".xmi"); //$NON-NLS-1$ //$NON-NLS-2$
		// a process without estimates: nothing to delete, and no estimate file is made for it
		listener.collectObjectsToDeleteContent(collected, pc);
		assertTrue(collected.isEmpty());
		assertFalse(file.exists());

		Estimate estimate = MGR.createEstimate(act);
		EstimateCollection collection = MGR.getEstimateCollection(dp, false);
		listener.collectObjectsToDeleteContent(collected, pc);
		assertEquals(Collections.singletonList(collection), collected);

		List<Object> toRemove = new ArrayList<Object>();
		assertTrue(listener.collectObjectsToRemove(toRemove, act, estimate, Collections.emptyList()));
		assertEquals(Collections.singletonList(estimate), toRemove);
		assertFalse(listener.collectObjectsToRemove(toRemove, act, td, Collections.emptyList()));
	}

	@Test
	public void deletingADescriptorInTheProcessEditorTakesItsEstimate() throws Exception {
		Estimate kept = MGR.createEstimate(td2);
		MGR.createEstimate(td).setEffort(2f);
		ProcessDeleteAction.delete(Collections.singletonList(td));
		assertFalse(act.getBreakdownElements().contains(td));
		assertEquals(Collections.singletonList(kept), MGR.getEstimateCollection(dp, false).getEstimate());
	}

	@Test
	public void deleteInTheProcessEditorIsSavedWithTheEditor() throws Exception {
		MGR.createEstimate(td2).setEffort(1f);
		MGR.createEstimate(td).setEffort(2f);
		MGR.getEstimateCollection(dp, false).eResource().save(null);
		ProcessEditor editor = new ProcessEditor() {
			{
				elementObj = pc;
				editingDomain = new AdapterFactoryEditingDomain(TngAdapterFactory.INSTANCE
						.getWBS_ComposedAdapterFactory(), (BasicCommandStack) actionMgr.getCommandStack());
			}
		};
		ProcessDeleteAction action = new ProcessDeleteAction(false);
		action.setActiveWorkbenchPart(editor);
		action.updateSelection(new StructuredSelection(td));
		action.run();
		assertTrue(editor.isDirty());
		editor.doSave(new NullProgressMonitor());
		String saved = new String(Files.readAllBytes(new File(libDir, "estimation/processes/" + dp.getGuid() + ".xmi") //$NON-NLS-1$ //$NON-NLS-2$
				.toPath()), "UTF-8"); //$NON-NLS-1$
		assertFalse(saved.contains(td.getGuid()));
		assertTrue(saved.contains(td2.getGuid()));
	}
}
