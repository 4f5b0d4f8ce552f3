/*
 * Extends the breakdown-structure activity item provider so that an activity's tree node lists its
 * estimating parameters, followed by its sub-activities and task descriptors, and fills the
 * estimation table columns. getChildren asks IEstimationManager for the activity's Estimate and
 * keeps only the parameters whose source model is the owning process's estimating model. It then
 * appends the structural children that pass a type filter. Changes to breakdown elements are
 * reported to viewers, and refreshParent then walks up the adapter tree so ancestors redraw their
 * labels. getColumnText computes an activity's estimated effort through EstimationService, using a
 * content provider that lives only for that call.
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.process.BSActivityItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Item provider for an Activity that shows its estimating parameters as
 * children and supplies the estimation column texts.
 */
public class ActivityItemProvider extends BSActivityItemProvider {
	/**
	 * Create an instance with the given adapter factory.
	 * @param adapterFactory
	 */
	public ActivityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * The cast assumes a TaskDescriptor; any other descriptor kind throws ClassCastException.
	 */
	protected Object getObject(Descriptor descriptor) {
		return ((TaskDescriptor) descriptor).getTask();
	}

	public Collection getEClasses() {
		return Collections.EMPTY_LIST;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer notification is fired, so a refreshed
		// viewer sees the new child list.
		updateChildren(notification);
		switch (notification.getFeatureID(Activity.class)) {
		case UmaPackage.ACTIVITY__BREAKDOWN_ELEMENTS:
			// A SET that replaced the value refreshes this node's content only (label flag false)
			// and returns without walking ancestors.
			if (notification.getEventType() == Notification.SET
					&& notification.getNewValue() != notification.getOldValue()) {
				fireNotifyChanged(new ViewerNotification(notification,
						getTarget(), true, false));
				return;
			}

			// For other event types, getAffectedChildren lists the elements added, removed or
			// moved; when it is empty nothing is fired, and the notification is consumed without
			// reaching super.
			List newOrOldChildren = getAffectedChildren(notification);
			if (!newOrOldChildren.isEmpty()) {
				// The switch has only a default branch, so every event type with affected children
				// gets a content and label refresh of the notifier, then an ancestor label
				// refresh.
				switch (notification.getEventType()) {
				default:
					fireNotifyChanged(new ViewerNotification(notification,
							notification.getNotifier(), true, true));

					refreshParent(notification);

				}
			}
			return;
		}

		// Notifications about any other feature get the inherited handling.
		super.notifyChanged(notification);
	}

	/**
	 * Walks up from the notifier and fires a label-only refresh (content flag false) on each
	 * ancestor, so ancestor columns are redrawn. The walk ends when getParent returns null or an
	 * ancestor does not adapt to an item provider adapter.
	 */
	private void refreshParent(Notification notification) {
		Object obj = notification.getNotifier();

		AdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
				.getEstimation_ComposedAdapterFactory();

		Object adapter = adapterFactory.adapt(obj,
				ITreeItemContentProvider.class);
		if (adapter != null && adapter instanceof ItemProviderAdapter) {
			Object parent = ((ItemProviderAdapter) adapter).getParent(obj);
			while (parent != null) {
				adapter = adapterFactory.adapt(parent,
						ITreeItemContentProvider.class);
				if (adapter != null && adapter instanceof ItemProviderAdapter) {
					((ItemProviderAdapter) adapter)
							.fireNotifyChanged(new ViewerNotification(
									new NotificationImpl(Notification.SET,
											adapter, adapter), parent, false,
									true));
					parent = ((ItemProviderAdapter) adapter).getParent(parent);
				} else {
					break;
				}
			}
		} else {
			return;
		}
	}

	@Override
	public Collection getChildren(Object obj) {
		Collection children = super.getChildren(obj);

		List childrenList = new ArrayList();
		Activity activity = (Activity) obj;

		// proc is null when the activity has no owning process; then no parameter is added, even
		// if an estimate exists.
		Process proc = TngUtil.getOwningProcess(activity);
		// collect the estimating parameters that belong to the process's estimating model
		Estimate estimate = IEstimationManager.INSTANCE.getEstimate(activity);
		if (estimate != null) {
			List params = estimate.getParameter();
			Iterator paramItor = params.iterator();
			while (paramItor.hasNext()) {
				EstimatingParameter param = (EstimatingParameter) paramItor
						.next();
				if (proc != null) {
					EstimatingModel model = EstimationService
							.getEstimatingModel(proc);
					// Parameters are matched by identity to the process's model. For example, with
					// P1 from model M, P2 from another model, and super children A1 and a role
					// descriptor R, the result is [P1, A1].
					if (param.getSourceModel() == model) {
						childrenList.add(param);
					}
				}

			}
		}

		// Parameters are placed first; of the inherited children, only activities, task
		// descriptors and their two wrapper kinds are kept.
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			Object child = iter.next();
			if (child instanceof Activity || child instanceof TaskDescriptor
					|| child instanceof ActivityWrapperItemProvider
					|| child instanceof TaskDescriptorWrapperItemProvider) {

				childrenList.add(child);
			}
			// obj is recorded as the parent of every child that super returned, including those
			// that were filtered out.
			ProcessUtil.setParent(child, obj, getRootAdapterFactory());
		}

		return childrenList;
	}

	public String getColumnText(Object object, int columnIndex) {
		String colName = getColumnName(columnIndex);
		// unwrap lets wrapped activities share this path; an object that unwraps to a non-Activity
		// throws ClassCastException.
		Activity act = (Activity) TngUtil.unwrap(object);

		// Count, metric and override columns are blank for an activity; those values are shown on
		// its parameter rows.
		if (colName == "Count") {
			return "";
		} else if (colName == "Estimating_Metric") {
			return "";
		} else if (colName == "Estimate_effort") {

			Process proc = TngUtil.getOwningProcess(act);
			EstimatingModel model = EstimationService
					.getEstimatingModel(proc);
			// Without an estimating model the effort column is blank.
			if (model == null) {
				return "";
			}

			ComposedAdapterFactory adapterFactory = EstimationAdapterFactory.INSTANCE
					.getEstimation_ComposedAdapterFactory();
			// The content provider built over the estimation factory lets
			// getActivityEstimatedEffort walk the activity's tree. It is disposed right after the
			// call, which detaches it from the adapter factory.
			IStructuredContentProvider contentProvider = new AdapterFactoryContentProvider(
					adapterFactory);

			float estimate = EstimationService.getActivityEstimatedEffort(act,
					model, contentProvider);

			contentProvider.dispose();

			// BigDecimal(float) keeps the float's exact binary value, and NumberFormat rounds it
			// to the locale's default fraction digits, so 2.5f renders as "2.5" in an English
			// locale.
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
