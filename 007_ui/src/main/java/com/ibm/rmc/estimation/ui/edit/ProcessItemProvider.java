/*
 * Fills the children and the effort column of a process row in the estimation tree. getChildren
 * first lists the parameters of the process's estimate that come from the process's estimating
 * model. It then keeps only the activities, task descriptors and their wrapper providers from the
 * inherited children. getColumnText computes the estimated effort through EstimationService and
 * blanks the count, metric and override columns.
 */
package com.ibm.rmc.estimation.ui.edit;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.Estimate;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.services.IEstimationManager;
import com.ibm.rmc.estimation.ui.util.EstimationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WBSProcessItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.TaskDescriptor;

/**
 * Item provider of the process (capability pattern or delivery process) at the top of the
 * estimation tree: like {@link ActivityItemProvider}, its children are the parameters of its own
 * estimate from the process's estimating model, then its activities and task descriptors, and its
 * estimated effort column sums them up.
 */
public class ProcessItemProvider extends WBSProcessItemProvider {

	public ProcessItemProvider(AdapterFactory adapterFactory, ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	public Collection getChildren(Object object) {
		// The inherited children are computed first and then filtered below.
		Collection children = super.getChildren(object);
		List childrenList = new ArrayList();
		// The object may be a wrapper, and unwrap gives the Process itself.
		Process proc = (Process) TngUtil.unwrap(object);
		EstimatingModel model = EstimationService.getEstimatingModel(proc);
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(proc);
		// Without both an estimate and a model no parameters are listed, but activities and task
		// descriptors still are.
		if (estimate != null && model != null) {
			for (Iterator iter = estimate.getParameter().iterator(); iter.hasNext();) {
				EstimatingParameter param = (EstimatingParameter) iter.next();
				// Compared by identity, so parameters that came from any other model stay in the
				// estimate but are not shown.
				if (param.getSourceModel() == model) {
					childrenList.add(param);
				}
			}
		}
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			Object child = iter.next();
			// Any other inherited child is dropped from the tree.
			if (child instanceof Activity || child instanceof TaskDescriptor
					|| child instanceof ActivityWrapperItemProvider
					|| child instanceof TaskDescriptorWrapperItemProvider) {
				childrenList.add(child);
			}
		}
		return childrenList;
	}

	public String getColumnText(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		// Column names are compared by reference, so getColumnName must return these same constant
		// objects.
		if (colName == IEstimationItemProvider.COL_ESTIMATED_EFFORT) {
			Process proc = (Process) TngUtil.unwrap(object);
			EstimatingModel model = EstimationService.getEstimatingModel(proc);
			// A process with no estimating model shows an empty effort cell.
			if (model == null) {
				return ""; //$NON-NLS-1$
			}
			// A new content provider is made for each call and disposed right after the sum is
			// computed.
			AdapterFactoryContentProvider contentProvider = new AdapterFactoryContentProvider(
					EstimationAdapterFactory.INSTANCE.getEstimation_ComposedAdapterFactory());
			float estimate = EstimationService.getActivityEstimatedEffort(proc, model, contentProvider);
			contentProvider.dispose();
			// The float is formatted through a BigDecimal with the default locale's NumberFormat.
			return NumberFormat.getInstance().format(new BigDecimal(estimate));
		} else if (colName == IEstimationItemProvider.COL_COUNT || colName == IEstimationItemProvider.COL_ESTIMATING_METRIC
				|| colName == IEstimationItemProvider.COL_OVERRIDE_EFFORT) {
			// Count, metric and override cells stay empty on a process row.
			return ""; //$NON-NLS-1$
		}
		return super.getColumnText(object, columnIndex);
	}
}
