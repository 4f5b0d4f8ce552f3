/*
 * Shows a task descriptor in the estimation breakdown tree, with its estimating parameters as
 * children and an estimated effort column. getChildren reads the descriptor's estimate and keeps
 * only the parameters whose source model is the estimating model of the owning process. It then
 * records the descriptor as the parent of each kept child. Wrapper creation, new-child descriptors
 * and children features are left empty, so only those parameters appear under the descriptor.
 * getColumnText computes effort only for task descriptors and leaves the other estimation columns
 * blank.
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
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.TaskDescriptor;

public class TaskDescriptorItemProvider extends
		org.eclipse.epf.library.edit.process.TaskDescriptorItemProvider {

	public TaskDescriptorItemProvider(AdapterFactory adapterFactory,
			ItemProviderAdapter delegateItemProvider) {
		super(adapterFactory, delegateItemProvider);
	}

	/**
	 * Returns the estimating parameters of a task descriptor
	 */
	public Collection getChildren(Object obj){
		List childrenList = new ArrayList();

		TaskDescriptor taskDesc = (TaskDescriptor)obj;
		org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(taskDesc);

		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(taskDesc);
		if (estimate != null) {
			List params = estimate.getParameter();
			Iterator paramItor = params.iterator();
			while (paramItor.hasNext()) {
				EstimatingParameter param = (EstimatingParameter) paramItor.next();

				// Without an owning process no parameter can be matched to a model, so the list
				// stays empty.
				if(proc != null){
					EstimatingModel model = EstimationService.getEstimatingModel(proc);

					// Matching is by identity. If an estimate holds parameters from models A and B
					// and the process uses A, only the A parameters are shown.
					if(param.getSourceModel() == model){
						childrenList.add(param);
					}
				}
			}
		}

		Iterator iter = childrenList.iterator();
		while (iter.hasNext()) {
			// The parent link is set after filtering, so only the children actually returned are
			// linked to this descriptor.
			ProcessUtil.setParent(iter.next(), obj, getRootAdapterFactory());
		}
		return childrenList;
	}
	
    protected Object createWrapper(EObject object, EStructuralFeature feature, Object value, int index)
    {
        // No wrapper is produced for any feature value of a task descriptor.
        return null;       
    }
	
    protected void collectNewChildDescriptors(Collection newChildDescriptors,
    		Object object)
    {
    	
    }
    
    /**
     * The list is created empty and nothing is added to it, so the base class finds no structural
     * features that hold children.
     */
    public Collection getChildrenFeatures(Object object) {
        if (childrenFeatures == null) {
            childrenFeatures = new ArrayList();            
        }
        return childrenFeatures;
    }	
    
	public void notifyChanged(Notification notification) {
		// The stored children are refreshed from the notification before the base class handles
		// it.
		updateChildren(notification);
		super.notifyChanged(notification);
	}
	
	public String getColumnText(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		
		// The object must unwrap to a BreakdownElement, or this cast throws.
		BreakdownElement e = (BreakdownElement) TngUtil.unwrap(object);
		if (colName ==IEstimationItemProvider.COL_COUNT){		
			return ""; //$NON-NLS-1$
		}
		else if (colName == IEstimationItemProvider.COL_ESTIMATING_METRIC){
			return ""; //$NON-NLS-1$
		}
		else if (colName ==IEstimationItemProvider.COL_ESTIMATED_EFFORT){
			if (e instanceof TaskDescriptor){
				org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(e);		
				EstimatingModel model = EstimationService.getEstimatingModel(proc);
				// When the process has no estimating model, the cell is left blank rather than
				// showing zero.
				if (model == null) return ""; //$NON-NLS-1$

				float estimate = EstimationService.getTaskDescriptorEstimatedEffort(e, model);
				
				// The float is passed through BigDecimal so that the locale's NumberFormat formats
				// it. Under an English locale, 1234.5 shows as "1,234.5".
				return NumberFormat.getInstance()
				.format(new BigDecimal(estimate));
			}
			else {
				return ""; //$NON-NLS-1$
			}
		}
		else if (colName == IEstimationItemProvider.COL_OVERRIDE_EFFORT){
			return ""; //$NON-NLS-1$ //TODO to be implemented
		}
		else {
			// Columns that are not estimation columns fall back to the shared process attribute
			// lookup.
			return ProcessUtil.getAttribute(object, colName,this);
		}
	}
	
	protected boolean isWrappingNeeded(Object object) {
		// Every child object is marked as needing a wrapper.
		return true;
	}

}
