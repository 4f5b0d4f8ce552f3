/*
 * Wraps a task descriptor that appears inside a process shown through wrappers, and gives it
 * estimating parameter children and an estimated effort column. The process comes from the
 * wrapper's top item. The estimate is looked up first for the wrapper and then for the unwrapped
 * descriptor. getChildren and hasChildren apply the same filter, keeping parameters whose source
 * model is the process's estimating model. getChildren wraps each match through the shared
 * estimation wrapper factory, while hasChildren only tests whether any match exists. Nested
 * wrappers are also built by that factory, so activities, descriptors and parameters further down
 * keep their estimation wrappers.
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
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.TaskDescriptor;

public class TaskDescriptorWrapperItemProvider extends
		org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider {

	public TaskDescriptorWrapperItemProvider(TaskDescriptor value,
			Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		super(value, owner, feature, index, adapterFactory);
	}

	protected IWrapperItemProvider doCreateWrapper(Object value, Object owner,
			AdapterFactory adapterFactory) {
		// The unwrapped element lets the factory choose the wrapper class by type. Feature and
		// index are taken from this wrapper's own fields.
		Object e = TngUtil.unwrap(value);

		return IEstimatingWrapperItemProviderFactory.INSTANCE
				.createWrapper(e, owner, feature, index, adapterFactory);
	}

	public Collection getChildren(Object object) {
		List childrenList = new ArrayList();

		org.eclipse.epf.uma.Process proc = getProcess(object);
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(object);
		// An estimate recorded for the wrapper takes priority. Otherwise the descriptor itself is
		// looked up, which requires the object to unwrap to a TaskDescriptor.
		if(estimate == null){
			TaskDescriptor taskDesc = (TaskDescriptor)TngUtil.unwrap(object);
			estimate = IEstimationManager.INSTANCE.getEstimate(taskDesc);
		}
		
		if (estimate != null) {
			List params = estimate.getParameter();
			Iterator paramItor = params.iterator();
			while (paramItor.hasNext()) {
				EstimatingParameter param = (EstimatingParameter) paramItor.next();

				// If the top item is not a Process, nothing matches and an empty list is returned.
				if(proc != null){
					EstimatingModel model = EstimationService.getEstimatingModel(proc);
					
					if(param.getSourceModel() == model){
						// The object passed in becomes each child wrapper's owner, so the
						// parameter sits under this wrapper. This overload uses no feature and an
						// index of -1.
						IWrapperItemProvider child = IEstimatingWrapperItemProviderFactory.INSTANCE
						.createWrapper(param, object, adapterFactory);

						childrenList.add(child);
					}
				}
			}
		} else {
			// With no estimate, the result is an empty list.
			return childrenList;
		}

		return childrenList;
	}

	/**
	 * Returns null unless obj is a BreakdownElementWrapperItemProvider whose top item is a
	 * Process. A bare TaskDescriptor therefore yields null.
	 */
	private org.eclipse.epf.uma.Process getProcess(Object obj) {
		org.eclipse.epf.uma.Process proc = null;
		if(obj instanceof BreakdownElementWrapperItemProvider){
			Object o = ((BreakdownElementWrapperItemProvider)obj).getTopItem();
			if(o instanceof org.eclipse.epf.uma.Process){
				proc = (org.eclipse.epf.uma.Process)o;
			}
		}
		return proc;
	}
	
	/**
	 * Repeats the lookup and filter of getChildren without creating wrappers. If the filter
	 * changes, both methods must be changed together, or the tree's expand arrow will disagree
	 * with the children actually shown.
	 */
	public boolean hasChildren(Object object){
		org.eclipse.epf.uma.Process proc = getProcess(object);		
		List children = new ArrayList();
		
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(object);
		if(estimate == null){
			TaskDescriptor taskDesc = (TaskDescriptor)TngUtil.unwrap(object);
			estimate = IEstimationManager.INSTANCE.getEstimate(taskDesc);
		}			
			
		if (estimate != null) {
			List params = estimate.getParameter();
			Iterator paramItor = params.iterator();
			while (paramItor.hasNext()) {
				EstimatingParameter param = (EstimatingParameter) paramItor.next();

				if(proc != null){
					EstimatingModel model = EstimationService.getEstimatingModel(proc);

					if(param.getSourceModel() == model){
						children.add(param);
					}
				}
			}
		}
		
		// True as soon as one parameter matched the process's model.
		return children.isEmpty() ? false : true;
	}
	
	public String getColumnText(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		
		if (colName ==IEstimationItemProvider.COL_COUNT){
			return ""; //$NON-NLS-1$
		}
		else if (colName == IEstimationItemProvider.COL_ESTIMATING_METRIC){
			return ""; //$NON-NLS-1$
		}
		else if (colName ==IEstimationItemProvider.COL_ESTIMATED_EFFORT){
			// The same top-item lookup as getProcess, written inline.
			org.eclipse.epf.uma.Process proc = null;
			if(object instanceof BreakdownElementWrapperItemProvider){
				Object o = ((BreakdownElementWrapperItemProvider)object).getTopItem();
				if(o instanceof org.eclipse.epf.uma.Process){
					proc = (org.eclipse.epf.uma.Process)o;
				}
			}		
			EstimatingModel model = EstimationService.getEstimatingModel(proc);
			// When no estimating model is found, the cell is left blank.
			if (model == null) return ""; //$NON-NLS-1$

			// The wrapper itself is passed, not the unwrapped descriptor, so the effort is asked
			// for in the wrapper's context.
			float estimate = EstimationService.getTaskDescriptorEstimatedEffort(object, model);
			
			return NumberFormat.getInstance()
			.format(new BigDecimal(estimate));
		}
		else if (colName == IEstimationItemProvider.COL_OVERRIDE_EFFORT){
			return ""; //$NON-NLS-1$ // TODO to be implemented
		}
		else {
			// Columns that are not estimation columns fall back to the shared process attribute
			// lookup.
			return ProcessUtil.getAttribute(object, colName, this);
		}
	}	
	
}
