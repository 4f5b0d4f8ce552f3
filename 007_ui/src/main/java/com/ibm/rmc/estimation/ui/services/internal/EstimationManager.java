/*
 * Serves estimating metrics, models and estimates for the open method library. It lazily wraps the
 * library's resource set in an EstimationResourceSet and reads every collection from it. Most
 * operations throw IllegalStateException when no such set can be built, and they log exceptions
 * from the set and rethrow them as WrappedException. A library listener, registered once, discards
 * the set when its library closes or a different library is reopened, so the next call rebuilds it
 * for the current library. Estimates exist for tasks, work breakdown elements and wrapper items,
 * the last identified by a path string.
 */
package com.ibm.rmc.estimation.ui.services.internal;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimateCollection;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingMetricCollection;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingModelCollection;
import com.ibm.rmc.ecore.estimation.EstimationFactory;
import com.ibm.rmc.ecore.estimation.EstimationPackage;
import com.ibm.rmc.ecore.estimation.TaskEstimate;
import com.ibm.rmc.ecore.estimation.WorkBreakdownElementEstimate;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceListener;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.WorkBreakdownElement;

/**
 * Manages the estimating data of a library. This includes
 * estimating metrics and models, as well as estimates.
 */
public class EstimationManager implements IEstimationManager {
	
	/**
	 * Read once when the class loads; it only enables the stderr message in getEstimate.
	 */
	private static final boolean DEBUG = EstimationPlugin.getDefault().isDebugging();

	public static IEstimationManager init() {
		return new EstimationManager();
	}

	/**
	 * Null until a library with a resource set is open, and reset to null by the library listener.
	 */
	private EstimationResourceSet estimationResourceSet;

	/**
	 * Registered once with the library service and kept across rebuilds of the resource set.
	 */
	private LibraryServiceListener libraryListener;

	private EstimationManager() {
	}

	/**
	 * Caches nothing and returns null when no library is open or its resource or resource set is
	 * missing, so a later call tries again. The cast requires the library's resource set to be a
	 * MultiFileResourceSetImpl.
	 */
	private EstimationResourceSet getEstimationResourceSet() {
		if (estimationResourceSet == null) {
			MethodLibrary lib = LibraryService.getInstance()
					.getCurrentMethodLibrary();
			if (lib != null) {
				Resource resource = lib.eResource();
				if (resource != null) {
					MultiFileResourceSetImpl resourceSet = (MultiFileResourceSetImpl) resource
							.getResourceSet();
					if (resourceSet != null) {
						estimationResourceSet = new EstimationResourceSet(
								resourceSet);
						// The listener field outlives the resource set, so rebuilding the set
						// after a close does not register a second listener.
						if (libraryListener == null)
							LibraryService.getInstance().addListener(
								libraryListener = new LibraryServiceListener() {
	
									public void libraryClosed(
											MethodLibrary library) {
										if (estimationResourceSet != null) {
											if (estimationResourceSet.getMethodLibrary() == library) {
												// Acts only when the closed library is the one
												// behind the current set; closing another library
												// leaves it intact.
												estimationResourceSet.reset();
												estimationResourceSet = null;
											}
										}
									}
	
									public void libraryReopened(MethodLibrary library) {
										if (estimationResourceSet != null) {
											// Reopening the same library keeps the set, while
											// reopening a different one drops it for a rebuild.
											if (library != estimationResourceSet
													.getMethodLibrary()) {
												estimationResourceSet.reset();
												estimationResourceSet = null;
											}
										}
									}
								});
					}
				}
			}
		}
		return estimationResourceSet;
	}

	/**
	 * The same pattern appears in the model and task estimate getters: no resource set gives
	 * IllegalStateException, and a failure inside the set is logged and wrapped.
	 */
	private EstimatingMetricCollection getEstimatingMetricCollection() {
		EstimationResourceSet resourceSet = getEstimationResourceSet();
		if (resourceSet != null) {
			try {
				return resourceSet.getEstimatingMetricCollection();
			} catch (Exception e) {
				EstimationPlugin.getDefault().getLogger().logError(e);
				throw new WrappedException(e);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	private EstimatingModelCollection getEstimatingModelCollection() {
		EstimationResourceSet resourceSet = getEstimationResourceSet();
		if (resourceSet != null) {
			try {
				return resourceSet.getEstimatingModelCollection();
			} catch (Exception e) {
				EstimationPlugin.getDefault().getLogger().logError(e);
				throw new WrappedException(e);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	public EstimateCollection getTaskEstimateCollection() {
		EstimationResourceSet resourceSet = getEstimationResourceSet();
		if (resourceSet != null) {
			try {
				return resourceSet.getTaskEstimateCollection();
			} catch (Exception e) {
				EstimationPlugin.getDefault().getLogger().logError(e);
				throw new WrappedException(e);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	public boolean addEstimatingMetric(EstimatingMetric metric) {
		return getEstimatingMetricCollection().getMetric().add(metric);
	}

	public boolean addEstimatingMetrics(Collection metrics) {
		return getEstimatingMetricCollection().getMetric().addAll(metrics);
	}

	public boolean addEstimatingModel(EstimatingModel model) {
		return getEstimatingModelCollection().getModel().add(model);
	}

	public boolean addEstimatingModels(Collection models) {
		return getEstimatingModelCollection().getModel().addAll(models);
	}

	public Estimate createEstimate(Object object) {
		// Rejects an object that already has an estimate, so this method never gives one object a
		// second estimate.
		if (getEstimate(object) != null) {
			throw new IllegalArgumentException(
					EstimationUIResources.estimateAlreadyExists_msg);
		}

		if (object instanceof Task) {
			TaskEstimate taskEstimate = EstimationFactory.eINSTANCE
					.createTaskEstimate();
			taskEstimate.setTask((Task) object);
			// Task estimates all go into the single task estimate collection, not into any process
			// collection.
			getTaskEstimateCollection().getEstimate().add(taskEstimate);
			return taskEstimate;
		} else if (object instanceof WorkBreakdownElement) {
			WorkBreakdownElement e = (WorkBreakdownElement) object;

			Process proc = TngUtil.getOwningProcess(e);
			// Elements outside a process cannot be estimated here, because their estimate lives in
			// the owning process's collection.
			if (proc == null) {
				throw new IllegalArgumentException(
						EstimationUIResources.workBreakdownElementWithoutProcess_msg);
			}

			WorkBreakdownElementEstimate wbeEstimate = EstimationFactory.eINSTANCE
					.createWorkBreakdownElementEstimate();
			wbeEstimate.setElement(e);
			// The one-argument getEstimateCollection passes create=true, so the first estimate in
			// a process also creates its collection.
			getEstimateCollection(proc).getEstimate().add(wbeEstimate);

			return wbeEstimate;
		} else if (object instanceof BreakdownElementWrapperItemProvider
				&& TngUtil.canEstimate(TngUtil.unwrap(object))) {
			BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) object;

			Process proc = TngUtil.getOwningProcess(wrapper);
			if (proc == null) {
				throw new IllegalArgumentException(
						EstimationUIResources.wrapperWithoutProcess_msg);
			}

			WorkBreakdownElementEstimate wbeEstimate = EstimationFactory.eINSTANCE
					.createWorkBreakdownElementEstimate();
			// The wrapper is recorded by its suppression path, the same string getEstimate
			// compares when it looks the estimate up.
			wbeEstimate.setElementPath(Suppression.getPath(wrapper));
			getEstimateCollection(proc).getEstimate().add(wbeEstimate);

			return wbeEstimate;
		}

		// Reached for any other object, including wrappers whose unwrapped element cannot be
		// estimated.
		return null;
	}

	/**
	 * Returns a new list, so changes to it do not affect the stored models.
	 */
	public List getAllEstimatingModels() {
		List models = new ArrayList();
		EstimatingModelCollection modelCols = getEstimatingModelCollection();
		if (modelCols != null) {
			models.addAll(modelCols.getModel());
		}
		return models;
	}

	public EstimateCollection getEstimateCollection(Process process) {
		return getEstimateCollection(process, true);
	}

	/**
	 * Task and element estimates are read through opposite features; the collection lookup before
	 * each read is called only to load the estimates, and its result is discarded. The process
	 * lookups pass create=false, so reading never creates a collection. Any exception is logged
	 * and rethrown wrapped.
	 */
	public Estimate getEstimate(Object object) {
		try {
			if (object instanceof Task) {
				getEstimationResourceSet().getTaskEstimateCollection();
				return (Estimate) ((Task) object)
						.getOppositeFeatureValue(EstimationPackage.OppositeFeatures.Task_Estimate);
			} else if (object instanceof WorkBreakdownElement) {
				WorkBreakdownElement e = (WorkBreakdownElement) object;

				Process proc = TngUtil.getOwningProcess(e);
				if (proc != null) {
					getEstimationResourceSet().getProcessEstimateCollection(
							proc, false);
				}

				return (Estimate) e
						.getOppositeFeatureValue(EstimationPackage.OppositeFeatures.WorkBreakdownElement_Estimate);
			} else if (object instanceof BreakdownElementWrapperItemProvider
					&& TngUtil.canEstimate(TngUtil.unwrap(object))) {
				BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) object;

				Process proc = TngUtil.getOwningProcess(wrapper);
				if (proc != null) {
					EstimateCollection collection = getEstimationResourceSet()
							.getProcessEstimateCollection(proc, false);
					if (collection != null) {
						String elementPath = Suppression.getPath(wrapper);

						// Linear scan: the first work breakdown element estimate whose path equals
						// the wrapper's is returned, otherwise the method falls through to null.
						for (Iterator iter = collection.getEstimate()
								.iterator(); iter.hasNext();) {
							Estimate estimate = (Estimate) iter.next();
							if (estimate instanceof WorkBreakdownElementEstimate) {
								WorkBreakdownElementEstimate wbeEstimate = (WorkBreakdownElementEstimate) estimate;
								if (elementPath.equals(wbeEstimate
										.getElementPath())) {
									return estimate;
								}
							}
						}
					}
				} else if (DEBUG) {
					System.err
							.println("EstimationManager.getEstimate(): could not find process of the given wrapper.");
				}
			}
		} catch (Exception e) {
			EstimationPlugin.getDefault().getLogger().logError(e);
			throw new WrappedException(e);
		}

		return null;
	}

	/**
	 * Returns a copy of the metric list rather than the stored list.
	 */
	public List<EstimatingMetric> getAllEstimagingMetrics() {
		return new ArrayList<EstimatingMetric>(getEstimatingMetricCollection()
				.getMetric());
	}

	public EstimateCollection getEstimateCollection(Process process,
			boolean create) {
		EstimationResourceSet resourceSet = getEstimationResourceSet();
		if (resourceSet != null) {
			try {
				return resourceSet.getProcessEstimateCollection(process,
						create);
			} catch (Exception e) {
				EstimationPlugin.getDefault().getLogger().logError(e);
				throw new WrappedException(e);
			}
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Requesting each collection initializes it; process estimate collections are not touched and
	 * are loaded later, per process.
	 */
	public void initializeEstimatingDataCollections() throws Exception {
		EstimationResourceSet resourceSet = getEstimationResourceSet();
		// get all collections which will initialize them automatically
		resourceSet.getEstimatingMetricCollection();
		resourceSet.getEstimatingModelCollection();
		resourceSet.getTaskEstimateCollection();
	}

	/**
	 * Checks if the access to the underlying model is possible.
	 */
	public IStatus checkAccess() {
		// Passes the question to the resource set, which requires an open library.
		EstimationResourceSet resourceSet = getEstimationResourceSet();
		if (resourceSet != null) {
			return resourceSet.checkAccess();
		} else {
			throw new IllegalStateException();
		}
	}


}
