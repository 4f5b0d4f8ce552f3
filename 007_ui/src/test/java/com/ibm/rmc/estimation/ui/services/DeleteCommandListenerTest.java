/*
 * Tests that DeleteCommandListener, the Library view's delete action and the process editor's
 * delete action remove estimates together with their elements, and that the results are saved to
 * disk. setUpRegistry makes a private extension registry the default. In it, it declares the edit
 * layer's deleteCommandListeners point and loads this plug-in's plugin.xml, so the delete actions
 * find the listener. releaseRegistry stops that registry with the same token and drops the default
 * provider once all tests in the class have run.
 */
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.registry.RegistryProviderFactory;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.authoring.ui.actions.LibraryViewDeleteAction;
import org.eclipse.epf.authoring.ui.editors.ProcessEditor;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.ui.actions.ProcessDeleteAction;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deleting elements takes their estimates (and a process's estimate collection) with them. */
public class DeleteCommandListenerTest extends EstimationFixture {

	/**
	 * The same token goes to createRegistry, to every addContribution and to stop. The registry
	 * accepts contributions and stopping only with the token it was created with.
	 */
	private static final Object TOKEN = new Object();

	/** The delete-listener point of the edit layer, and this plug-in's plugin.xml joined to it. */
	@BeforeClass
	public static void setUpRegistry() throws Exception {
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
		// From here on, the provider hands this registry to every caller of
		// RegistryFactory.getRegistry().
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		contribute(registry, "org.eclipse.epf.library.edit", new ByteArrayInputStream( //$NON-NLS-1$
				"<plugin><extension-point id=\"deleteCommandListeners\"/></plugin>".getBytes("UTF-8"))); //$NON-NLS-1$ //$NON-NLS-2$
		// plugin.xml is read relative to the working directory, so the tests must run from the
		// plug-in's root.
		contribute(registry, "com.ibm.rmc.estimation", new FileInputStream("plugin.xml")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void contribute(IExtensionRegistry registry, String contributor, InputStream in) {
		// false marks the contribution as not persisted. The token is the key the registry was
		// created with.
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
		// Once act has an estimate, deleting pc's content collects dp's estimate collection, and
		// only that.
		assertEquals(Collections.singletonList(collection), collected);

		List<Object> toRemove = new ArrayList<Object>();
		// An estimate passed with its element is collected for removal and the call returns true.
		// td is not an estimate, so the call returns false and adds nothing.
		assertTrue(listener.collectObjectsToRemove(toRemove, act, estimate, Collections.emptyList()));
		assertEquals(Collections.singletonList(estimate), toRemove);
		assertFalse(listener.collectObjectsToRemove(toRemove, act, td, Collections.emptyList()));
	}

	@Test
	public void deletesInTheLibraryViewAreSaved() throws Exception {
		// Builds t2 next to task, an empty "extras" package, a sibling package "top2", and
		// plug-ins alpha and beta, with beta based on alpha. Everything is saved before any
		// delete, so the deletes have to change files on disk.
		Task t2 = named(F.createTask(), "t2"); //$NON-NLS-1$
		ContentPackage pkg = (ContentPackage) task.eContainer();
		pkg.getContentElements().add(t2);
		pkg.getChildPackages().add(named(F.createContentPackage(), "extras")); //$NON-NLS-1$
		ContentPackage top2 = named(F.createContentPackage(), "top2"); //$NON-NLS-1$
		((ContentPackage) pkg.eContainer()).getChildPackages().add(top2);
		MethodPlugin alpha = LibraryServiceUtil.createMethodPlugin("alpha", null, null, null); //$NON-NLS-1$
		MethodPlugin beta = LibraryServiceUtil.createMethodPlugin("beta", null, null, new MethodPlugin[] { alpha }); //$NON-NLS-1$
		lib.getMethodPlugins().add(alpha);
		lib.getMethodPlugins().add(beta);
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
		// t2's estimate is saved to taskestimates.xmi, so the final check that t2's GUID is gone
		// shows the delete rewrote that file.
		MGR.createEstimate(t2).eResource().save(null);
		String t2Guid = t2.getGuid();

		// t2 and the "extras" package are deleted together in one selection.
		libraryViewDelete(t2, pkg.getChildPackages().get(0));
		// top2 has to be reachable in the view's tree before the view deletes it.
		assertTrue(show(UmaUtil.getMethodPlugin(top2), top2)); // under the plug-in's Content Packages node
		libraryViewDelete(top2);
		libraryViewDelete(alpha);
		// Deleting alpha clears beta's bases and removes alpha's folder from the library.
		assertTrue(beta.getBases().isEmpty());
		assertFalse(new File(libDir, "alpha").exists()); //$NON-NLS-1$
		// opened again, the library shows what the view showed
		LibraryService.getInstance().closeCurrentMethodLibrary();
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath()); //$NON-NLS-1$
		MethodLibrary opened = LibraryService.getInstance().openMethodLibrary("xmi", args); //$NON-NLS-1$
		// The reopened library has only base and beta, beta without bases, and a core content
		// package holding just "t" with no child packages.
		assertEquals(Arrays.asList("base", "beta"), names(opened.getMethodPlugins())); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(((MethodPlugin) opened.getMethodPlugins().get(1)).getBases().isEmpty());
		ContentPackage core = UmaUtil.findContentPackage(LibraryUtil.getMethodPluginByName(opened, "base"), //$NON-NLS-1$
				ModelStructure.DEFAULT.coreContentPath);
		assertEquals(1, core.getChildPackages().size());
		ContentPackage pkg2 = (ContentPackage) core.getChildPackages().get(0);
		assertEquals(Arrays.asList("t"), names(pkg2.getContentElements())); //$NON-NLS-1$
		assertTrue(pkg2.getChildPackages().isEmpty());
		assertFalse(new String(Files.readAllBytes(new File(libDir, "estimation/taskestimates.xmi").toPath()), //$NON-NLS-1$
				"UTF-8").contains(t2Guid)); //$NON-NLS-1$
	}

	private static void libraryViewDelete(Object... selection) {
		LibraryViewDeleteAction action = new LibraryViewDeleteAction();
		action.setEditingDomain(LibraryService.getInstance().getCurrentLibraryManager().getEditingDomain());
		action.updateSelection(new StructuredSelection(selection));
		action.run();
	}

	/** Walks the Library view's tree from the parent down to the element, as the view does to show it. */
	private static boolean show(Object parent, Object element) {
		// Depth first: each child is compared by identity and then searched in turn, so the result
		// is false only when no path from parent reaches the element.
		for (Object child : new AdapterFactoryContentProvider(TngAdapterFactory.INSTANCE
				.getNavigatorView_ComposedAdapterFactory()).getChildren(parent)) {
			if (child == element || show(child, element)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> names(List<?> elements) {
		List<String> names = new ArrayList<String>();
		for (Object e : elements) {
			// Each element is cast to MethodElement, so the list must hold only method elements.
			names.add(((MethodElement) e).getName());
		}
		return names;
	}

	@Test
	public void deletingADescriptorInTheProcessEditorTakesItsEstimate() throws Exception {
		Estimate kept = MGR.createEstimate(td2);
		MGR.createEstimate(td).setEffort(2f);
		// The static delete removes td from act and drops its estimate, while td2's estimate stays
		// as the collection's only entry.
		ProcessDeleteAction.delete(Collections.singletonList(td));
		assertFalse(act.getBreakdownElements().contains(td));
		assertEquals(Collections.singletonList(kept), MGR.getEstimateCollection(dp, false).getEstimate());
	}

	@Test
	public void deleteInTheProcessEditorIsSavedWithTheEditor() throws Exception {
		MGR.createEstimate(td2).setEffort(1f);
		MGR.createEstimate(td).setEffort(2f);
		MGR.getEstimateCollection(dp, false).eResource().save(null);
		// The anonymous editor shows pc, and its editing domain uses the fixture's actionMgr
		// stack, so both the delete and the later undo go through that stack.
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
		// The delete marks the editor dirty. Saving writes the estimate file without td's GUID and
		// keeps td2's.
		assertTrue(editor.isDirty());
		editor.doSave(new NullProgressMonitor());
		File estimates = new File(libDir, "estimation/processes/" + dp.getGuid() + ".xmi"); //$NON-NLS-1$ //$NON-NLS-2$
		String saved = new String(Files.readAllBytes(estimates.toPath()), "UTF-8"); //$NON-NLS-1$
		assertFalse(saved.contains(td.getGuid()));
		assertTrue(saved.contains(td2.getGuid()));
		// Edit > Undo after the save: the editor is dirty again and its save brings both back
		File model = new File(pc.eResource().getURI().toFileString());
		// After the save, the process model file no longer holds td either.
		assertFalse(new String(Files.readAllBytes(model.toPath()), "UTF-8").contains(td.getGuid())); //$NON-NLS-1$
		// Undo after the save marks the editor dirty again, and the next save writes td back to
		// both the model file and the estimate file.
		editor.getEditingDomain().getCommandStack().undo();
		assertTrue(editor.isDirty());
		editor.doSave(new NullProgressMonitor());
		assertTrue(new String(Files.readAllBytes(model.toPath()), "UTF-8").contains(td.getGuid())); //$NON-NLS-1$
		assertTrue(new String(Files.readAllBytes(estimates.toPath()), "UTF-8").contains(td.getGuid())); //$NON-NLS-1$
	}
}
