/*
 * Gives estimation data its own EMF resource set, layered on a method library's resource set. It
 * locates the estimation folder and loads or creates the XMI files holding task estimates,
 * per-process estimates, estimating models and metrics. The constructor fixes the folder once. For
 * a distributed XMI library it is the estimation project's location, kept current by a
 * project-moved listener; otherwise it is an estimation subfolder beside the library file. Each
 * public getter builds a file path under that folder and goes through one private method, which
 * checks access and then creates a missing file or loads the existing one.
 */
package com.ibm.rmc.estimation.ui.services.internal;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.EstimatingDataCollection;
import com.ibm.rmc.ecore.estimation.EstimatingMetricCollection;
import com.ibm.rmc.ecore.estimation.EstimatingModelCollection;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.library.persistence.distributed.project.IProjectMovedListener;
import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.util.Messenger;
import org.eclipse.epf.persistence.ExtendedResourceSet;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.persistence.MultiFileIOException;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.persistence.util.PersistenceUtil;
import org.eclipse.epf.uma.MethodLibrary;

class EstimationResourceSet extends ExtendedResourceSet {

	public static final String ESTIMATION_FOLDER = "estimation"; //$NON-NLS-1$

	public static final String TASK_ESTIMATE_FILE_NAME = "taskestimates"; //$NON-NLS-1$

	public static final String PROCESSES_ESTIMATE_FOLDER = "processes"; //$NON-NLS-1$

	public final static String ESTIMATING_MODEL_FILE_NAME = "models"; //$NON-NLS-1$

	public final static String ESTIMATING_METRIC_FILE_NAME = "metrics"; //$NON-NLS-1$

	/**
	 * Each path starts with the file separator so it can be appended straight to estimationDir,
	 * e.g. a folder /lib/estimation gives /lib/estimation/taskestimates.xmi; process files go in
	 * the processes subfolder.
	 */
	public static final String TASK_ESTIMATE_FILE_PATH = File.separator
			+ TASK_ESTIMATE_FILE_NAME + ".xmi"; //$NON-NLS-1$

	public static final String PROCESS_ESTIMATE_FOLDER_PATH = File.separator
			+ PROCESSES_ESTIMATE_FOLDER + File.separator;

	public static final String ESTIMATING_MODEL_FILE_PATH = File.separator
			+ ESTIMATING_MODEL_FILE_NAME + ".xmi"; //$NON-NLS-1$

	public static final String ESTIMATING_METRIC_FILE_PATH = File.separator
			+ ESTIMATING_METRIC_FILE_NAME + ".xmi"; //$NON-NLS-1$

	/**
	 * Both fields are set only when the referenced resource set has a method library and, if it is
	 * distributed, an estimation project; otherwise they stay null.
	 */
	private String estimationDir;
	IPath estimationDirPath;

	/**
	 * Works out the estimation folder from the library; with no method library, nothing is
	 * computed and both location fields stay null.
	 */
	public EstimationResourceSet(MultiFileResourceSetImpl referencedResourceSet) {
		super(referencedResourceSet);
		MethodLibrary lib = referencedResourceSet.getMethodLibrary();
		if (lib != null) {
			try {
				if (referencedResourceSet instanceof XMILibraryResourceSet
						&& ((XMILibraryResourceSet) referencedResourceSet)
								.isDistributed()) {
					final MethodLibraryProjects methodLibraryProjects = ((XMILibraryResourceSet) referencedResourceSet)
							.getMethodLibraryProjects();
					// This return skips the rest of the constructor, so a distributed library
					// without an estimation project leaves the fields unset and gets no listener.
					if (methodLibraryProjects.getEstimationProject() == null)
						return;
					estimationDir = methodLibraryProjects
							.getEstimationProject().getLocation().toOSString();
					// When the estimation project moves, both fields take its new location and the
					// URIs of resources already loaded here are rewritten from the old location
					// prefix to the new one. A copy of
					// getResources() is passed so the set's own list is not iterated while being
					// changed.
					methodLibraryProjects
							.addProjectMovedListener(new IProjectMovedListener() {

								@Override
								public void projectMoved(IProject project,
										IPath oldLocation, IPath newLocation) {
									try {
										if (methodLibraryProjects
												.isEstimationProject(project)) {
											estimationDir = newLocation.toOSString();
											estimationDirPath = newLocation;
											PersistenceUtil.replaceURIPrefix(
													new ArrayList(
															getResources()),
													oldLocation.toOSString(),
													newLocation.toOSString());
										}
									} catch (CoreException e) {
										EstimationPlugin.getDefault()
												.getLogger().logError(e);
									}
								}
							});
				} else {
					// For a plain library the folder sits next to the library file: a resource at
					// /lib/library.xmi gives the canonical path /lib/estimation, whether or not
					// that folder exists yet.
					File libDir = new File(lib.eResource().getURI()
							.toFileString()).getParentFile();
					estimationDir = new File(libDir, ESTIMATION_FOLDER)
							.getCanonicalPath();
				}
				estimationDirPath = new Path(estimationDir);
			} catch (IOException e) {
				// getCanonicalPath is the only call here that declares IOException; it is rethrown
				// unchecked, so the constructor declares no checked exception.
				throw new WrappedException(e);
			}
		}
	}

	public MethodLibrary getMethodLibrary() {
		return referencedResourceSet.getMethodLibrary();
	}

	/**
	 * Callback run with a collection right after its file is first loaded into this set; see the
	 * loader branch below.
	 */
	private interface IOppositeFeatureLoader {
		public void loadOppositeFeatures(Object input);
	}

	private EstimatingDataCollection getEstimatingDataCollection(String path,
			EClass type, boolean create) throws Exception {
		return getEstimatingDataCollection(path, type, null, create);
	}

	/**
	 * Returns the collection at path, creating one of the given type when the file is missing and
	 * create is true, or null when it is missing and create is false. The assertion requires type
	 * to be EstimatingDataCollection or a subtype.
	 */
	private EstimatingDataCollection getEstimatingDataCollection(String path,
			EClass type, IOppositeFeatureLoader loader, boolean create)
			throws Exception {
		// Runs first, so a closed estimation project aborts the call before any file is read or
		// created.
		checkAccessAndShowError();
		Assert.isTrue(EstimationPackage.Literals.ESTIMATING_DATA_COLLECTION
				.isSuperTypeOf(type));
		URI uri = URI.createFileURI(path);
		if (!new File(path).exists()) {
			if (!create)
				return null;
			// The new collection is saved at once and the refresh job and file manager are told,
			// so the next call finds the file and takes the load branch.
			EObject collection = EstimationFactory.eINSTANCE.create(type);
			Resource resource = createResource(uri);
			resource.getContents().add(collection);
			save(resource, null);
			RefreshJob.getInstance().resourceSaved(resource);
			FileManager.getInstance().refresh(resource);
			return (EstimatingDataCollection) collection;
		}
		boolean loadOppositeFeatures = false;
		Resource resource;
		// With a loader, the resource is looked up without loading; only when it is not yet in
		// this set is it loaded and flagged, so the callback runs on the first load and not when a
		// cached resource is reused.
		if (loader != null) {
			resource = getResource(uri, false);
			if (resource == null) {
				resource = getResource(uri);
				loadOppositeFeatures = true;
			}
		} else {
			resource = getResource(uri);
		}

		EstimatingDataCollection collection = (EstimatingDataCollection) PersistenceUtil
				.getMethodElement(resource);
		if (loadOppositeFeatures) {
			loader.loadOppositeFeatures(collection);
		}
		return collection;
	}

	/**
	 * Returns an error only for a distributed XMI library whose estimation project exists but is
	 * closed; any other case yields OK.
	 */
	IStatus checkAccess() {
		if (referencedResourceSet instanceof XMILibraryResourceSet) {
			XMILibraryResourceSet libResourceSet = (XMILibraryResourceSet) referencedResourceSet;
			// only check when the library is distributed
			if (libResourceSet.isDistributed()) {
				MethodLibraryProjects libProjects = libResourceSet
						.getMethodLibraryProjects();
				if (libProjects.getEstimationProject() != null
						&& !libProjects.getEstimationProject().isOpen()) {
					return new Status(IStatus.ERROR,
							"com.ibm.rmc.estimation", //$NON-NLS-1$
							EstimationUIResources.estimationProjectClosedError_msg);
				}
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * A failed check shows an error dialog, then throws MultiFileIOException with the same
	 * message, so callers never continue past a closed project.
	 */
	private void checkAccessAndShowError() {
		IStatus status = checkAccess();
		if (!status.isOK()) {
			Messenger.INSTANCE.showError(
					EstimationUIResources.estimation_tab_title,
					status.getMessage());
			throw new MultiFileIOException(status.getMessage());
		}
	}

	public EstimateCollection getTaskEstimateCollection() throws Exception {
		EstimateCollection collection = (EstimateCollection) getEstimatingDataCollection(
				estimationDir + TASK_ESTIMATE_FILE_PATH,
				EstimationPackage.Literals.ESTIMATE_COLLECTION,
				new IOppositeFeatureLoader() {

					// The task reference of each task estimate is read; the returned value is
					// unused, only the access matters.
					@Override
					public void loadOppositeFeatures(Object input) {
						if (input instanceof EstimateCollection) {
							EstimateCollection collection = (EstimateCollection) input;
							Iterator<Estimate> iter = collection.getEstimate()
									.iterator();
							while (iter.hasNext()) {
								Estimate estimate = iter.next();
								if (estimate instanceof TaskEstimate) {
									((TaskEstimate) estimate).getTask();
								}
							}
						}
					}

				}, true);
		return collection;
	}

	/**
	 * A process GUID abc maps to processes/abc.xmi under the estimation folder; create comes from
	 * the caller, so a missing file can give null.
	 */
	public EstimateCollection getProcessEstimateCollection(org.eclipse.epf.uma.Process proc,
			boolean create) throws Exception {
		EstimateCollection collection = (EstimateCollection) getEstimatingDataCollection(
				estimationDir + PROCESS_ESTIMATE_FOLDER_PATH + proc.getGuid()
						+ ".xmi",
				EstimationPackage.Literals.ESTIMATE_COLLECTION,
				new IOppositeFeatureLoader() {

					@Override
					public void loadOppositeFeatures(Object input) {
						if (input instanceof EstimateCollection) {
							EstimateCollection collection = (EstimateCollection) input;
							Iterator iter = collection.getEstimate().iterator();
							while (iter.hasNext()) {
								Estimate estimate = (Estimate) iter.next();
								if (estimate instanceof WorkBreakdownElementEstimate) {
									((WorkBreakdownElementEstimate) estimate)
											.getElement();
								}
							}
						}
					}

				}, create);
		return collection;
	}

	/**
	 * Model and metric collections are always created on first use, in models.xmi and metrics.xmi.
	 */
	public EstimatingModelCollection getEstimatingModelCollection()
			throws Exception {
		return (EstimatingModelCollection) getEstimatingDataCollection(
				estimationDir + ESTIMATING_MODEL_FILE_PATH,
				EstimationPackage.Literals.ESTIMATING_MODEL_COLLECTION, true);
	}

	public EstimatingMetricCollection getEstimatingMetricCollection()
			throws Exception {
		return (EstimatingMetricCollection) getEstimatingDataCollection(
				estimationDir + ESTIMATING_METRIC_FILE_PATH,
				EstimationPackage.Literals.ESTIMATING_METRIC_COLLECTION, true);
	}

	/**
	 * Returns 1 for a file URI whose path lies under the estimation folder, compared segment by
	 * segment, and 2 for any other URI: /lib/estimation/models.xmi gives 1, /lib/library.xmi gives
	 * 2.
	 */
	protected int getURIType(URI uri) {
		if (uri.isFile()) {
			if (estimationDirPath.isPrefixOf(new Path(uri.toFileString())))
				return 1;
		}
		return 2;
	}

}
