/*
 * Computes effort estimates for process elements and renders the metric formula behind a parameter
 * as text. Per-parameter effort comes from the metric selected on an EstimatingParameter. Task
 * descriptors sum the parameters tied to a given estimating model. Activities use their own
 * matching parameters, or else recurse into children obtained from a content provider and sum the
 * activities and task descriptors among them. When an element has no matching parameters and no
 * children, the effort stored on its estimate is used; estimates and the model list come from the
 * shared IEstimationManager.INSTANCE.
 */
package com.ibm.rmc.estimation.ui.util;

import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.edit.EstimatingActivityWrapperItemProvider;
import com.ibm.rmc.estimation.ui.preferences.EstimationPreferences;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.jface.viewers.IStructuredContentProvider;

public class EstimationService {

	/**
	 * Builds a readable formula for the parameter's selected metric, using the same expression as
	 * getEstimatedEffort(EstimatingParameter) but with locale-formatted values in place of the
	 * numbers. A missing metric, or a metric name not matched below, yields an empty string, and
	 * the overriding effort is not reflected here.
	 */
	public static String getEstimatingMetricString(EstimatingParameter ep) {
		EstimatingMetric metric = ep.getSelectedMetric();
		StringBuffer buf = new StringBuffer();
		if (metric != null) {
			String metricName = metric.getName();

			String count = EstimationValidation.convertToLocale(ep
					.getCount());
			String minEffort = EstimationValidation.convertToLocale(ep
					.getMinEffort());
			String maxEffort = EstimationValidation.convertToLocale(ep
					.getMaxEffort());
			String mostLikely = EstimationValidation.convertToLocale(ep
					.getMostLikelyEffort());
			String multiplier = EstimationValidation.convertToLocale(ep
					.getMultiplier());
			String adjustment = EstimationValidation.convertToLocale(ep
					.getAdjustment());
			// convertToLocale returns null when given null, because its toString call fails inside
			// its try block, so an unset multiplier or adjustment is shown as the neutral 1 or 0,
			// matching the defaults in the numeric calculation.
			if (multiplier == null) {
				multiplier = EstimationValidation
						.convertToLocale(new Float(1));
			}
			if (adjustment == null) {
				adjustment = EstimationValidation
						.convertToLocale(new Float(0));
			}

			// Metric names are compared exactly and case-sensitively; each branch must stay in
			// step with the matching branch of getEstimatedEffort.
			if (metricName.equals("HIGH")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(maxEffort);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName
					.equals("% OF HI/LOW RANGE")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * ((");//$NON-NLS-1$
				buf.append(maxEffort);
				buf.append(" - ");//$NON-NLS-1$
				buf.append(minEffort);
				buf.append(" ) * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(minEffort);
				buf.append(" ) + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName.equals("AVERAGE")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * (");//$NON-NLS-1$
				buf.append(maxEffort);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(minEffort);
				buf.append(" ) / 2 * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName.equals("LOW")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(minEffort);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName.equals("COUNT BASED")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName
					.equals("LIKELY WEIGHTED")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * (");//$NON-NLS-1$
				buf.append(maxEffort);
				buf.append(" + 4 * ");//$NON-NLS-1$
				buf.append(mostLikely);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(minEffort);
				buf.append(" ) / 6 * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName
					.equals("COUNT TIMES LIKELY")) {//$NON-NLS-1$
				buf.append(count);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(mostLikely);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			} else if (metricName.equals("LIKELY BASED")) {//$NON-NLS-1$
				buf.append(mostLikely);
				buf.append(" * ");//$NON-NLS-1$
				buf.append(multiplier);
				buf.append(" + ");//$NON-NLS-1$
				buf.append(adjustment);
			}
		}

		return buf.toString();
	}

	/**
	 * Returns the effort for one parameter. An overriding effort, when set, is returned as is and
	 * the metric is ignored; otherwise the selected metric's formula is applied, and a null metric
	 * or unknown name gives 0.
	 */
	public static float getEstimatedEffort(EstimatingParameter ep) {
		EstimatingMetric metric = ep.getSelectedMetric();

		float result = 0;
		if (ep.getOverridingEffort() != null) {
			result = ep.getOverridingEffort();
			return result;
		}

		if (metric != null) {
			String metricName = metric.getName();

			float count = ep.getCount();
			float minEffort = ep.getMinEffort();
			float maxEffort = ep.getMaxEffort();
			float mostLikely = ep.getMostLikelyEffort();
			// Null multiplier and adjustment default to 1 and 0 so they leave the base value
			// unchanged.
			float multiplier = (ep.getMultiplier() == null) ? 1
					: ep.getMultiplier();
			float adjustment = (ep.getAdjustment() == null) ? 0
					: ep.getAdjustment();

			if (metricName.equals("HIGH")) { //$NON-NLS-1$
				result = (count * maxEffort) * multiplier + adjustment;
			} else if (metricName
					.equals("% OF HI/LOW RANGE")) {//$NON-NLS-1$				
				// The multiplier acts as a fraction of the range above the minimum: count 2, min
				// 4, max 10, multiplier 0.5 gives 2 * (6 * 0.5 + 4) = 14.
				result = count * ((maxEffort - minEffort) * multiplier + minEffort)
						+ adjustment;
			} else if (metricName.equals("AVERAGE")) { //$NON-NLS-1$				
				// For example count 3, max 8, min 4, multiplier 1, adjustment 0 gives 3 * 12 / 2 =
				// 18.
				result = (count * (maxEffort + minEffort) / 2) * multiplier
						+ adjustment;
			} else if (metricName.equals("LOW")) { //$NON-NLS-1$				
				result = (count * minEffort) * multiplier + adjustment;
			} else if (metricName.equals("COUNT BASED")) { //$NON-NLS-1$
				result = count * multiplier + adjustment;
			} else if (metricName
					.equals("LIKELY WEIGHTED")) { //$NON-NLS-1$				
				// Weights the most likely value four times against the extremes: count 2, max 10,
				// likely 6, min 2 gives 2 * (10 + 24 + 2) / 6 = 12 before multiplier and
				// adjustment.
				result = (count * (maxEffort + 4 * mostLikely + minEffort) / 6)
						* multiplier + adjustment;
			} else if (metricName
					.equals("COUNT TIMES LIKELY")) { //$NON-NLS-1$
				result = count * mostLikely * multiplier + adjustment;
			} else if (metricName.equals("LIKELY BASED")) {
				result = mostLikely * multiplier + adjustment;
			}
		}
		return result;
	}

	/**
	 * All three overloads ignore their argument and return every model known to the manager.
	 */
	public static List getEstimatingModels(Activity activity) {
		return IEstimationManager.INSTANCE.getAllEstimatingModels();
	}

	public static List getEstimatingModels(org.eclipse.epf.uma.Process process) {
		return IEstimationManager.INSTANCE.getAllEstimatingModels();
	}

	public static List getEstimatingModels(TaskDescriptor descriptor) {
		return IEstimationManager.INSTANCE.getAllEstimatingModels();
	}
	/**
	 * Sums the effort of every parameter on the element's estimate whose source model is the given
	 * model instance, compared by identity. A wrapper with no estimate of its own is unwrapped and
	 * the method retried on the wrapped element. If no parameter matches, including when model is
	 * null or there is no estimate, the stored effort from getDefaultEffort is returned instead.
	 */
	public static float getTaskDescriptorEstimatedEffort(Object element,
			EstimatingModel model) {
		Estimate estimate = IEstimationManager.INSTANCE
				.getEstimate(element);
		float result = 0;
		boolean hasModelParameters = false;
		if (estimate == null && element instanceof BreakdownElementWrapperItemProvider) {
			element = TngUtil.unwrap(element);
			return getTaskDescriptorEstimatedEffort(element, model);
		} 
		
		if (estimate != null && model != null) {
			List params = estimate.getParameter();
			EstimatingParameter ep;
			for (Iterator itor = params.iterator(); itor.hasNext();) {
				ep = (EstimatingParameter) itor.next();
				if (ep.getSourceModel() == model) {
					result = result + getEstimatedEffort(ep);
					hasModelParameters = true;
				}
			}
		}
		if (!hasModelParameters) {
			return getDefaultEffort(element);
		}
		return result;
	}

	/**
	 * Returns the activity's own effort for the given model when its estimate has matching
	 * parameters; otherwise the sum of its children's efforts, and, if it has no children, its
	 * stored effort.
	 */
	public static float getActivityEstimatedEffort(Object element,
			EstimatingModel model, IStructuredContentProvider contentProvider) {
		Estimate estimate = IEstimationManager.INSTANCE
				.getEstimate(element);
		float result = 0;
		boolean hasOwnParameters = false;
		
		// Only the estimate lookup uses the unwrapped element; children and the default effort are
		// still taken from the wrapper itself.
		if (estimate == null && element instanceof EstimatingActivityWrapperItemProvider) {
			Object unwrapped = TngUtil.unwrap(element);
			estimate = IEstimationManager.INSTANCE
				.getEstimate(unwrapped);
		}				
		
		if (estimate != null && !estimate.getParameter().isEmpty()) {
			List params = estimate.getParameter();
			if (params == null || params.isEmpty()){
				
			} else {
				EstimatingParameter ep;
				for (Iterator itor = params.iterator(); itor.hasNext();) {
					ep = (EstimatingParameter) itor.next();
					if (ep.getSourceModel() == model) {
						result = result + getEstimatedEffort(ep);
						hasOwnParameters = true;
					}
				}
			}
		}
		if (hasOwnParameters) {
			return result;
		} else {
			// Children of any other type add nothing, so an activity whose children are all of
			// such types totals 0 rather than its stored effort.
			Collection children = getChildren(element, contentProvider);
			if (children != null && children.size() > 0) {
				Iterator itor = children.iterator();
				while (itor.hasNext()) {
					Object obj = itor.next();
					if (obj instanceof Activity) {
						result = result + getActivityEstimatedEffort(obj, model, contentProvider);
					} else if (obj instanceof ActivityWrapperItemProvider) {
						result = result + getActivityEstimatedEffort(obj, model, contentProvider);
					} else if (obj instanceof TaskDescriptor) {
						result = result + getTaskDescriptorEstimatedEffort(obj, model);
					} else if (obj instanceof TaskDescriptorWrapperItemProvider) {
						result = result + getTaskDescriptorEstimatedEffort(obj, model);
					}
				}
				return result;
			} else {
				return getDefaultEffort(element);
			}
		}
	}

	/**
	 * Activities get their breakdown elements from the content provider, which must not be null
	 * for them; estimating wrappers supply their own children. Returning null for anything else
	 * makes the caller fall back to the stored effort.
	 */
	private static Collection getChildren(Object element,
			IStructuredContentProvider contentProvider) {		
		if (element instanceof Activity) {
			Object[] brElements = contentProvider.getElements(element);
			return Arrays.asList(brElements);
		} else if (element instanceof EstimatingActivityWrapperItemProvider) {
			return ((EstimatingActivityWrapperItemProvider)element).getChildren(element);
		}
		return null;
	}
	
	/**
	 * Finds the model whose GUID matches the one stored in preferences for the process, or null if
	 * none matches.
	 */
	public static EstimatingModel getEstimatingModel(org.eclipse.epf.uma.Process proc) {						
		List models = IEstimationManager.INSTANCE.getAllEstimatingModels();
		
		String procModelGUID = EstimationPreferences.getEstimatingModel(proc);
		EstimatingModel model;
		for (Iterator itor = models.iterator(); itor.hasNext();) {
			model = (EstimatingModel) itor.next(); 
			if (model.getGuid().equals(procModelGUID)) {				
				return model;
			}
		}
		
		return null;
	}
	
	/**
	 * Stored effort from the element's estimate, or 0 when there is no estimate or no effort set.
	 */
	private static float getDefaultEffort(Object e) {
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(e);
		if (estimate != null) {
			if (estimate.getEffort() != null) {
				return estimate.getEffort();
			}
		}
		return 0;
	}

	/**
	 * These typed overloads only delegate, giving callers one entry point per element kind.
	 */
	public static float getEstimatedEffort(TaskDescriptor descriptor,
			EstimatingModel model) {
		return getTaskDescriptorEstimatedEffort(descriptor, model);
	}

	public static float getEstimatedEffort(Activity activity,
			EstimatingModel model, IStructuredContentProvider contentProvider) {
		return getActivityEstimatedEffort(activity, model, contentProvider);
	}

	public static float getEstimatedEffort(
			TaskDescriptorWrapperItemProvider element, EstimatingModel model) {
		return getTaskDescriptorEstimatedEffort(element, model);
	}

	public static float getEstimatedEffort(
			ActivityWrapperItemProvider element, EstimatingModel model,
			IStructuredContentProvider contentProvider) {
		return getActivityEstimatedEffort(element, model, contentProvider);
	}
}
