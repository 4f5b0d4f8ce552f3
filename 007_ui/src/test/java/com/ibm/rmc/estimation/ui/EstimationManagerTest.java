/*
 * Tests that EstimationManager keeps estimates through creating, finding, saving and reopening a
 * library, and that it stays usable when the library is spread over workspace projects. The first
 * two tests use the library that EstimationFixture keeps under libDir. The last two replace the
 * current library with one loaded from a new workspace through distribute. In a finally block they
 * make the fixture's lib current again, so later tests find the library they expect.
 */
package com.ibm.rmc.estimation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;

import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.services.internal.EstimationManager;
import com.ibm.rmc.library.persistence.distributed.WorkspaceFixture;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.util.UmaUtil;

import org.junit.Test;

/**
 * The estimation data of a library: made when the library is created, estimates kept under
 * estimation/ and found again when the library is opened again.
 */
public class EstimationManagerTest extends EstimationFixture {

	@Test
	public void creatingALibraryMakesItsEstimationFiles() {
		// Each file name is passed as the assertion message, so a failure names the file that is
		// not there.
		for (String name : new String[] { "metrics.xmi", "models.xmi", "taskestimates.xmi" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertTrue(name, new File(libDir, "estimation/" + name).isFile()); //$NON-NLS-1$
		}
	}

	@Test
	public void estimatesOfTasksAndActivitiesAreKeptAndFound() throws Exception {
		// A task's estimate is a TaskEstimate. A second createEstimate for the same task must
		// throw IllegalArgumentException with the estimateAlreadyExists message, and must not
		// replace the first estimate.
		Estimate te = MGR.createEstimate(task);
		assertTrue(te instanceof TaskEstimate);
		assertSame(te, MGR.getEstimate(task));
		try {
			MGR.createEstimate(task);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(EstimationUIResources.estimateAlreadyExists_msg, e.getMessage());
		}

		// The activity starts with no estimate. Creating one also makes its delivery process's
		// estimate file under estimation/processes, named by the process GUID.
		assertNull(MGR.getEstimate(act));
		WorkBreakdownElementEstimate ae = (WorkBreakdownElementEstimate) MGR.createEstimate(act);
		ae.setEffort(4f);
		assertSame(ae, MGR.getEstimate(act));
		File file = new File(libDir, "estimation/processes/" + dp.getGuid() + ".xmi"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(file.isFile());
		// With the selected metric cleared, the parameter is linked only to its source model, "M",
		// which the reopened library must resolve. Both the estimate's resource and the model's
		// resource are saved, so the reopened library reads them from disk.
		ae.getParameter().add(param("Size", 2, 2, 6, 10)); //$NON-NLS-1$
		((EstimatingParameter) ae.getParameter().get(0)).setSelectedMetric(null);
		ae.eResource().save(null);
		model.eResource().save(null);

		// the library opened again finds the estimate of its activity through the estimate file
		String actGuid = act.getGuid();
		LibraryService.getInstance().closeCurrentMethodLibrary();
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath()); //$NON-NLS-1$
		MethodLibrary opened = LibraryService.getInstance().openMethodLibrary("xmi", args); //$NON-NLS-1$
		// Goes down the base plug-in's delivery process package to its first process component and
		// that process's first breakdown element.
		ProcessPackage dps = (ProcessPackage) UmaUtil.findMethodPackage(
				LibraryUtil.getMethodPluginByName(opened, "base"), ModelStructure.DEFAULT.deliveryProcessPath); //$NON-NLS-1$
		Activity a = (Activity) ((ProcessComponent) dps.getChildPackages().get(0)).getProcess().getBreakdownElements().get(0);
		assertEquals(actGuid, a.getGuid());
		Estimate found = MGR.getEstimate(a);
		assertEquals(4f, found.getEffort(), 0f);
		assertEquals("M", ((EstimatingParameter) found.getParameter().get(0)).getSourceModel().getName()); //$NON-NLS-1$
	}

	/**
	 * Makes current the library spread over the projects of a new workspace, as a distributed
	 * library is; returns those projects (the estimation project among them).
	 */
	private static MethodLibraryProjects distribute() throws Exception {
		File ws = WorkspaceFixture.setUp();
		WorkspaceFixture.clear();
		XMILibraryResourceSet rs = new XMILibraryResourceSet();
		rs.loadMethodLibraries(URI.createFileURI(ws.getPath()), Collections.EMPTY_MAP);
		LibraryService.getInstance().setCurrentMethodLibrary(rs.getMethodLibrary());
		return rs.getMethodLibraryProjects();
	}

	@Test
	public void aDistributedLibraryWhoseEstimationProjectIsDeletedIsAccessible() throws Exception {
		// checkAccess must report OK once the estimation project is deleted.
		// EstimationManager.init() runs after the delete, so it sees the library without that
		// project.
		MethodLibraryProjects projects = distribute();
		try {
			projects.deleteProject(projects.getEstimationProject());
			assertTrue(EstimationManager.init().checkAccess().isOK());
		} finally {
			LibraryService.getInstance().setCurrentMethodLibrary(lib);
		}
	}

	@Test
	public void estimatesAreFoundWhereTheirEstimationProjectWasMoved() throws Exception {
		IProject project = distribute().getEstimationProject();
		try {
			// The collection is taken before the project's location changes. After the forced
			// move, the manager must return the very same collection object, not a reloaded one or
			// none.
			EstimationManager mgr = (EstimationManager) EstimationManager.init();
			EstimateCollection estimates = mgr.getTaskEstimateCollection();
			IProjectDescription description = project.getDescription();
			description.setLocation(new Path(new File(tmp.getRoot(), "moved").getPath())); //$NON-NLS-1$
			project.move(description, IResource.FORCE, null);
			assertSame(estimates, mgr.getTaskEstimateCollection());
		} finally {
			LibraryService.getInstance().setCurrentMethodLibrary(lib);
		}
	}
}
