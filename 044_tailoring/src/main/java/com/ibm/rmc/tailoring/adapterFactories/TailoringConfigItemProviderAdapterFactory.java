/*
 * Builds the item providers that show method configurations and process breakdown structures in
 * the tailoring configuration view. Most create methods wrap the matching provider from TngUtil's
 * shared UMA factory as a delegate. The activity, capability pattern and delivery process
 * providers also receive the tailoring process that is current when the adapter is created.
 * Process providers accept only six breakdown element types as children and run drag and drop
 * through the WBS command. They also reorder their children so that unassociated role and work
 * product descriptors come last.
 */
package com.ibm.rmc.tailoring.adapterFactories;

import com.ibm.rmc.tailoring.providers.TailoringConfigurationItemProvider;
import com.ibm.rmc.tailoring.providers.TailoringConsolidatedActivityItemProvider;
import com.ibm.rmc.tailoring.providers.TaskDescriptorItemProvider;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.configuration.ItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.process.TeamProfileItemProvider;
import org.eclipse.epf.library.edit.process.WBSProcessItemProvider;
import org.eclipse.epf.library.edit.process.command.WBSDragAndDropCommand;
import org.eclipse.epf.library.edit.process.consolidated.RoleDescriptorItemProvider;
import org.eclipse.epf.library.edit.process.consolidated.WorkProductDescriptorItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.TeamProfile;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;

public class TailoringConfigItemProviderAdapterFactory extends
		ItemProviderAdapterFactory {

	public Adapter createMethodConfigurationAdapter() {
		return new TailoringConfigurationItemProvider(
				this);
	}

	/**
	 * Casts the UMA factory's task descriptor adapter to ItemProviderAdapter to use it as the
	 * delegate; the role, work product descriptor and team profile methods follow the same
	 * pattern.
	 */
	public Adapter createTaskDescriptorAdapter() {
		return new TaskDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createTaskDescriptorAdapter());
	}

	public Adapter createRoleDescriptorAdapter() {
		return new RoleDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createRoleDescriptorAdapter());
	}

	public Adapter createWorkProductDescriptorAdapter() {
		return new WorkProductDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createWorkProductDescriptorAdapter());
	}

	/**
	 * Reads the tailoring process current at this moment and hands it to the activity provider;
	 * the capability pattern and delivery process methods do the same.
	 */
	public Adapter createActivityAdapter() {
		TailoringProcess tp = ITailoringService.INSTANCE
				.getCurrentTailoringProcess();
		return new TailoringConsolidatedActivityItemProvider(
				this, tp);
	}

	public Adapter createCapabilityPatternAdapter() {
		TailoringProcess tp = ITailoringService.INSTANCE
				.getCurrentTailoringProcess();
		Adapter cpi = new ProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createCapabilityPatternAdapter(), tp) {
			// Drag and drop on the process node is handled by the WBS command, with every argument
			// passed through unchanged.
			protected Command createDragAndDropCommand(EditingDomain domain,
					Object owner, float location, int operations,
					int operation, Collection collection) {
				return new WBSDragAndDropCommand(domain, owner, location,
						operations, operation, collection);
			}

			protected boolean acceptAsChild(Object object) {
				if (object == null) {
					return false;
				}
				// Unwraps first so that a wrapper is judged by the element it wraps, both for the
				// type test and for the filter.
				object = TngUtil.unwrap(object);
				// Only activities, task, work product and role descriptors, milestones and team
				// profiles qualify; anything else is rejected before any filter is consulted.
				if (!(object instanceof Activity)
						&& !(object instanceof TaskDescriptor)
						&& !(object instanceof Milestone)
						&& !(object instanceof WorkProductDescriptor)
						&& !(object instanceof RoleDescriptor)
						&& !(object instanceof TeamProfile)) {
					return false;
				}
				// A set filter has the final word; with none, every qualifying type is accepted,
				// so a wrapped milestone returns true.
				if (this.getFilter() != null) {
					return this.getFilter().accept(object);
				}
				return true;
			}
		};
		return cpi;
	}

	/**
	 * Built the same way as the capability pattern provider, but delegating to the UMA delivery
	 * process adapter.
	 */
	public Adapter createDeliveryProcessAdapter() {
		TailoringProcess tp = ITailoringService.INSTANCE
				.getCurrentTailoringProcess();
		Adapter dpi = new ProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createDeliveryProcessAdapter(), tp) {
			protected Command createDragAndDropCommand(EditingDomain domain,
					Object owner, float location, int operations,
					int operation, Collection collection) {
				return new WBSDragAndDropCommand(domain, owner, location,
						operations, operation, collection);
			}

			protected boolean acceptAsChild(Object object) {
				if (object == null) {
					return false;
				}

				object = TngUtil.unwrap(object);

				if (!(object instanceof Activity)
						&& !(object instanceof TaskDescriptor)
						&& !(object instanceof Milestone)
						&& !(object instanceof WorkProductDescriptor)
						&& !(object instanceof RoleDescriptor)
						&& !(object instanceof TeamProfile)) {
					return false;
				}
				if (this.getFilter() != null) {
					return this.getFilter().accept(object);
				}
				return true;
			}

		};

		return dpi;
	}

	public Adapter createTeamProfileAdapter() {
		return new TeamProfileItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createTeamProfileAdapter());
	}

	/*
	 * Process item provider that lists role and work product descriptors
	 * without any associations after the other children.
	 */
	private class ProcessItemProvider extends WBSProcessItemProvider {

		protected TailoringProcess tp;

		/**
		 * Keeps the tailoring process handed over by the create method alongside the wrapped UMA
		 * delegate.
		 */
		public ProcessItemProvider(AdapterFactory adapterFactory,
				ItemProviderAdapter delegateItemProvider, TailoringProcess p) {
			super(adapterFactory, delegateItemProvider);
			tp = p;
		}

		private void setDescriptorInProcess(Object o, TailoringProcess tp) {
			verifyTp();
			if (o instanceof Descriptor) {
				tp.setSource((Descriptor) o);
			} else {
				if (o instanceof Activity) {
					Activity a = (Activity) o;
					if (a.getVariabilityType().getValue() == VariabilityType.LOCAL_REPLACEMENT_VALUE) {
						return;
					}
					List l = a.getBreakdownElements();
					Iterator i = l.iterator();
					while (i.hasNext()) {
						setDescriptorInProcess(i.next(), tp);
					}
				}
			}
		}
		
		private void verifyTp(){
			if(tp==null){
				tp = ITailoringService.INSTANCE
						.getCurrentTailoringProcess();
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.epf.library.edit.process.WBSProcessItemProvider#getChildren(java.lang.Object)
		 */
		@Override
		public Collection getChildren(Object obj) {
			// A null parent yields the shared immutable empty list rather than a new list.
			if (obj == null) {
				return Collections.EMPTY_LIST;
			}

			List newChildren = new ArrayList();
			// RoleDescriptors and WPDescriptors should be at the end
			Collection children = super.getChildren(obj);
			// Sub-artifacts are stripped from the inherited children before sorting.
			children = ProcessUtil.removeSubartifactsFromChildren(children,
					false);
			
			List roleDescriptors = new ArrayList();
			List wpDescriptors = new ArrayList();
			for (Iterator itor = children.iterator(); itor.hasNext();) {
				Object object = itor.next();
				Object e = TngUtil.unwrap(object);
				// Children are judged unwrapped but collected in their original, possibly wrapped,
				// form.
				if (e instanceof RoleDescriptor) {
					RoleDescriptor roleDesc = (RoleDescriptor) e;
					// A role descriptor counts as unassociated only when it has no primary,
					// additional or assisted task descriptors; one linked to any of them is
					// dropped from the result.
					if (AssociationHelper.getPrimaryTaskDescriptors(roleDesc)
							.isEmpty()
							&& AssociationHelper
									.getAdditionalTaskDescriptors(roleDesc)
									.isEmpty()
							&& AssociationHelper
									.getAssistedTaskDescriptors(roleDesc)
									.isEmpty()) {
						roleDescriptors.add(object);
					}
				} else if (e instanceof WorkProductDescriptor) {
					WorkProductDescriptor wpDesc = (WorkProductDescriptor) e;
					// Likewise, a work product descriptor is kept only when it has no external,
					// mandatory or optional input use, no output use and no responsible role
					// descriptors; otherwise it is dropped.
					if (AssociationHelper.getExternalInputTo(wpDesc).isEmpty()
							&& AssociationHelper.getMandatoryInputTo(wpDesc)
									.isEmpty()
							&& AssociationHelper.getOptionalInputTo(wpDesc)
									.isEmpty()
							&& AssociationHelper.getOutputFrom(wpDesc)
									.isEmpty()
							&& AssociationHelper.getResponsibleRoleDescriptors(
									wpDesc).isEmpty()) {
						wpDescriptors.add(object);
					}
				} else {
					// Everything else keeps its original relative order at the front.
					newChildren.add(object);
				}
			}

			// For example, children [A1 activity, R1 unassociated role, W1 linked work product, T1
			// task, W2 unassociated work product] become [A1, T1, R1, W2], with W1 gone.
			newChildren.addAll(roleDescriptors);
			newChildren.addAll(wpDescriptors);

			// Passes the reordered list to the inherited cache update so that the cache matches
			// what is returned.
			updateCachedChildren(newChildren);

			return newChildren;
		}
	}
}
