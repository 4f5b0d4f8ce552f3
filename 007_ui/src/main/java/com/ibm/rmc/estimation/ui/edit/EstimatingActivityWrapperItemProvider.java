/*
 * Wraps an activity shown under another owner in the estimation tree and gives it the same
 * parameter children, ancestor refresh and effort column as the unwrapped activity provider. Child
 * wrappers come from IEstimatingWrapperItemProviderFactory, so nested elements and parameters also
 * get estimation-aware wrappers. The owning process is read from the wrapper's top item, not from
 * the activity. As a result, parameter children and the effort column appear only when the object
 * passed in is a BreakdownElementWrapperItemProvider whose top item is a Process. getChildren and
 * hasChildren repeat the same estimate lookup and model filter, so a change to one should be
 * mirrored in the other.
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
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.DelegatingWrapperItemProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.viewers.IStructuredContentProvider;

public class EstimatingActivityWrapperItemProvider extends ActivityWrapperItemProvider {

	public EstimatingActivityWrapperItemProvider(Activity value,
			Object owner, AdapterFactory adapterFactory) {
		super(value, owner, adapterFactory);
	}

	public EstimatingActivityWrapperItemProvider(Activity activity, Object owner,
			EStructuralFeature feature, int index, AdapterFactory adapterFactory) {
		super(activity, owner, feature, index, adapterFactory);
	}

	/**
	 * The raw element is passed to the factory, along with this wrapper's own feature and index,
	 * so nested wrappers are built around the unwrapped value.
	 */
	protected IWrapperItemProvider doCreateWrapper(Object value, Object owner,
			AdapterFactory adapterFactory) {
		Object e = TngUtil.unwrap(value);
		return IEstimatingWrapperItemProviderFactory.INSTANCE
				.createWrapper(e, owner, feature, index, adapterFactory);
	}
	
	
	@Override
	public void notifyChanged(Notification notification) {
		// The extra refresh runs only when the change concerns the activity this wrapper delegates
		// to.
		if (getRefreshElement(notification) == getDelegateValue()) {
			switch (notification.getFeatureID(Activity.class)) {
			case UmaPackage.DESCRIBABLE_ELEMENT__PRESENTATION:
			// Presentation and breakdown element changes refresh this node's content and label,
			// then each ancestor's label. Both cases share one body, which is the last in the
			// switch, so there is no fall-through.
			case UmaPackage.ACTIVITY__BREAKDOWN_ELEMENTS:

				fireNotifyChanged(new ViewerNotification(notification,
						notification.getNotifier(), true, true));

				refreshParent(notification);
			}
		}
		// super runs for every notification, after any extra refresh.
		super.notifyChanged(notification);

	}

	/**
	 * Fires a label-only refresh on each ancestor of this wrapper. The walk ends when getParent
	 * returns null or an ancestor has no item provider.
	 */
	private void refreshParent(Notification notification) {
		Object obj = notification.getNotifier();

		AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
				.getEstimation_ComposedAdapterFactory();

		Object adapter = adapterFactory.adapt(obj,
				ITreeItemContentProvider.class);

		// The walk starts at this wrapper's parent, not at the notifier itself.
		Object parent = getParent(obj);
		while (parent != null) {
			adapter = adapterFactory.adapt(parent,
					ITreeItemContentProvider.class);
			// A DelegatingWrapperItemProvider is not an ItemProviderAdapter, so wrapped and
			// unwrapped ancestors each need their own branch; any other adapter, including null,
			// ends the walk.
			if (adapter instanceof DelegatingWrapperItemProvider) {
				((DelegatingWrapperItemProvider) adapter)
						.fireNotifyChanged(new ViewerNotification(
								notification, parent, false, true));
				parent = ((DelegatingWrapperItemProvider) adapter)
						.getParent(parent);
			} else if (adapter instanceof ItemProviderAdapter) {
				((ItemProviderAdapter) adapter)
						.fireNotifyChanged(new ViewerNotification(
								notification, parent, false, true));
				parent = ((ItemProviderAdapter) adapter).getParent(parent);
			} else {
				parent = null;
			}

		}
	}

	@Override
	public Collection getChildren(Object object) {
		Collection children = super.getChildren(object);
		
		List childrenList = new ArrayList();
		

		Process proc = getProcess(object);
		
		// wrap the estimating parameters that belong to the process's estimating model
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(object);
		if (estimate == null) {
			Activity act = (Activity) TngUtil.unwrap(object);
			estimate = IEstimationManager.INSTANCE.getEstimate(act);
		}

		if (estimate != null) {
			List params = estimate.getParameter();
			Iterator paramItor = params.iterator();
			while (paramItor.hasNext()) {
				EstimatingParameter param = (EstimatingParameter) paramItor
						.next();
				if (proc != null) {
					EstimatingModel model = EstimationService
							.getEstimatingModel(proc);
					if (param.getSourceModel() == model) {
						// Each matching parameter is wrapped with this object as owner, so the
						// parameter wrapper's own ancestor walk leads back through here.
						IWrapperItemProvider child = IEstimatingWrapperItemProviderFactory.INSTANCE
								.createWrapper(param, object, adapterFactory);
						childrenList.add(child);
					}
				}

			}
		}
		
		
		Iterator childItor = children.iterator();

		while (childItor.hasNext()) {
			Object childObj = childItor.next();
			// Of the inherited children, only breakdown element wrappers are kept, placed after
			// the parameter wrappers.
			if (childObj instanceof BreakdownElementWrapperItemProvider) {				
				childrenList.add(childObj);
			}

		}
		return childrenList;
	}

	/**
	 * Uses the same lookup and filter as getChildren, collecting the raw parameters. It returns
	 * false only when no parameter matches and super reports no children.
	 */
	public boolean hasChildren(Object object) {

		Process proc = getProcess(object);

		List children = new ArrayList();

		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(object);
		if (estimate == null) {
			Activity act = (Activity) TngUtil.unwrap(object);
			estimate = IEstimationManager.INSTANCE.getEstimate(act);
		}

		if (estimate != null) {
			List params = estimate.getParameter();
			Iterator paramItor = params.iterator();
			while (paramItor.hasNext()) {
				EstimatingParameter param = (EstimatingParameter) paramItor
						.next();
				if (proc != null) {
					EstimatingModel model = EstimationService
							.getEstimatingModel(proc);
					if (param.getSourceModel() == model) {
						children.add(param);
					}
				}

			}
		}

		// super.getChildren is evaluated only when no parameter matched, because of the
		// short-circuit.
		if (children.isEmpty() && super.getChildren(object).isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null for anything that is not a breakdown element wrapper or whose top item is not a
	 * Process, such as an unwrapped Activity.
	 */
	private Process getProcess(Object obj) {
		Process proc = null;
		if (obj instanceof BreakdownElementWrapperItemProvider) {
			Object o = ((BreakdownElementWrapperItemProvider) obj).getTopItem();
			if (o instanceof Process) {
				proc = (Process) o;
			}
		}
		return proc;
	}

	public String getColumnText(Object object,
			int columnIndex) {
		String colName = getColumnName(columnIndex);

		if (colName == "Count") {
			return "";
		} else if (colName == "Estimating_Metric") {
			return "";
		} else if (colName == "Estimate_effort") {
			
			// This repeats getProcess inline; a non-wrapper object leaves proc null.
			Process proc = null;
			if (object instanceof BreakdownElementWrapperItemProvider) {
				Object o = ((BreakdownElementWrapperItemProvider) object)
						.getTopItem();
				if (o instanceof Process) {
					proc = (Process) o;
				}
			}
			
			EstimatingModel model = EstimationService.getEstimatingModel(proc);
			
			if (model == null) {
				return "";
			}
			
			ComposedAdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
					.getEstimation_ComposedAdapterFactory();
			IStructuredContentProvider contentProvider = new AdapterFactoryContentProvider(adapterFactory);
	
			// The wrapper itself, not the unwrapped activity, is passed for the effort
			// computation; the content provider is disposed immediately afterwards.
			float estimate = EstimationService.getActivityEstimatedEffort(object,
					model, contentProvider);
			
			contentProvider.dispose();
			
			return NumberFormat.getInstance().format(
					new BigDecimal(estimate));

		} else if (colName == "Override_effort"){
			return "";
		} else {
			// Fall back to the default attribute text.
			return ProcessUtil.getAttribute(object, colName, this);
		}
	}

	
}
