/*
 * Builds the item providers behind a consolidated work breakdown tree used in tailoring. Role and
 * work product descriptor providers offer no new children, while capability patterns and delivery
 * processes share ProcessItemProvider, which offers eight kinds of breakdown element, accepts only
 * six element types as children and reorders its children. Activities, phases and iterations each
 * get a fresh TailoringConsolidatedActivityItemProvider bound to the tailoring process current at
 * creation time. Team profiles filter their children and record the profile as parent of each
 * accepted child in the OBS factory.
 */
package com.ibm.rmc.tailoring.providers;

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
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.process.TeamProfileItemProvider;
import org.eclipse.epf.library.edit.process.WBSItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.process.WBSProcessItemProvider;
import org.eclipse.epf.library.edit.process.command.WBSDragAndDropCommand;
import org.eclipse.epf.library.edit.process.consolidated.RoleDescriptorItemProvider;
import org.eclipse.epf.library.edit.process.consolidated.WorkProductDescriptorItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.TeamProfile;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;

public class TailoringConsolidatedItemProviderAdapterFactory extends
		WBSItemProviderAdapterFactory {

	/**
	 * Task descriptors wrap the UMA base task descriptor adapter; the override below leaves the
	 * inherited new-child list as it is.
	 */
	public Adapter createTaskDescriptorAdapter() {
		return new TaskDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createTaskDescriptorAdapter()) {
			public Collection getNewChildDescriptors(Object object,
					EditingDomain editingDomain, Object sibling) {
				return super.getNewChildDescriptors(
						object, editingDomain, sibling);
			}

		};
	}

	public Adapter createRoleDescriptorAdapter() {
		return new RoleDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createRoleDescriptorAdapter()) {
			// Returning the shared empty list means no child creation commands are offered under a
			// role descriptor.
			public Collection getNewChildDescriptors(Object object,
					EditingDomain editingDomain, Object sibling) {

				return Collections.EMPTY_LIST;
			}
		};
	}

	public Adapter createWorkProductDescriptorAdapter() {
		return new WorkProductDescriptorItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createWorkProductDescriptorAdapter()) {
			// As with role descriptors, no child creation is offered under a work product
			// descriptor.
			public Collection getNewChildDescriptors(Object object,
					EditingDomain editingDomain, Object sibling) {
				return Collections.EMPTY_LIST;
			}
		};
	}

	/**
	 * Each call builds a new provider and reads the current tailoring process at that moment, so
	 * providers created under different sessions hold different processes.
	 */
	public Adapter createActivityAdapter() {

		return new TailoringConsolidatedActivityItemProvider(this,
				ITailoringService.INSTANCE.getCurrentTailoringProcess());
	}

	/**
	 * Capability patterns and delivery processes use identical anonymous subclasses of
	 * ProcessItemProvider; a change to the child kinds, drag and drop or acceptance rule in one
	 * should be made in the other as well.
	 */
	public Adapter createCapabilityPatternAdapter() {
		return new ProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createCapabilityPatternAdapter(),
				ITailoringService.INSTANCE.getCurrentTailoringProcess()) {
			// All eight descriptors target the breakdown elements feature, and they are added in
			// this order: phase, iteration, activity, task descriptor, milestone, role descriptor,
			// team profile, work product descriptor.
			protected void collectNewChildDescriptors(Collection newChildDescriptors,
					Object object) {
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createPhase()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createIteration()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createActivity()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createTaskDescriptor()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createMilestone()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createRoleDescriptor()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createTeamProfile()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createWorkProductDescriptor()));
			}

			// Drops onto the pattern are handled by the same WBSDragAndDropCommand used for work
			// breakdown trees.
			protected Command createDragAndDropCommand(EditingDomain domain,
					Object owner, float location, int operations, int operation,
					Collection collection) {
				return new WBSDragAndDropCommand(domain, owner, location,
						operations, operation, collection);
			}

			protected boolean acceptAsChild(Object child) {
				if (child == null)
					return false;
				// Wrapped children are judged by the element they wrap, so a wrapper around a task
				// descriptor is accepted like the descriptor itself.
				child = TngUtil.unwrap(child);
				// The type check runs before the filter, so the filter is only consulted for these
				// six types; any other element is refused even if the filter would accept it.
				if (!(child instanceof Activity || child instanceof TaskDescriptor
						|| child instanceof Milestone
						|| child instanceof WorkProductDescriptor
						|| child instanceof RoleDescriptor || child instanceof TeamProfile)) {
					return false;
				}

				// With a filter present its answer is final; with none, every child of the six
				// types is accepted.
				if (getFilter() != null) {
					return getFilter().accept(child);
				}
				return true;
			}
		};
	}

	/**
	 * Creates the adapter for delivery processes.
	 * 
	 * @return the new adapter.
	 * @see org.eclipse.epf.uma.DeliveryProcess
	 */
	public Adapter createDeliveryProcessAdapter() {
		// Same child kinds, drag and drop command and acceptance rule as the capability pattern
		// provider.
		return new ProcessItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createDeliveryProcessAdapter(),
				ITailoringService.INSTANCE.getCurrentTailoringProcess()) {

			/**
			 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}
			 * s describing the children that can be created under this object.
			 */
			protected void collectNewChildDescriptors(Collection newChildDescriptors,
					Object object) {

				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createPhase()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createIteration()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createActivity()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createTaskDescriptor()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createMilestone()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createRoleDescriptor()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createTeamProfile()));
				newChildDescriptors.add(createChildParameter(
						UmaPackage.eINSTANCE.getActivity_BreakdownElements(),
						UmaFactory.eINSTANCE.createWorkProductDescriptor()));
			}

			protected Command createDragAndDropCommand(EditingDomain domain,
					Object owner, float location, int operations, int operation,
					Collection collection) {
				return new WBSDragAndDropCommand(domain, owner, location,
						operations, operation, collection);
			}

			// A null child is refused before unwrapping, then the same six-type check and optional
			// filter apply.
			protected boolean acceptAsChild(Object child) {
				if (child == null)
					return false;
				child = TngUtil.unwrap(child);
				if (!(child instanceof Activity || child instanceof TaskDescriptor
						|| child instanceof Milestone
						|| child instanceof WorkProductDescriptor
						|| child instanceof RoleDescriptor || child instanceof TeamProfile)) {
					return false;
				}

				if (getFilter() != null) {
					return getFilter().accept(child);
				}
				return true;
			}

		};
	}

	/**
	 * Phases use the activity adapter.
	 * 
	 * @return the new adapter.
	 * @see org.eclipse.epf.uma.Phase
	 */
	public Adapter createPhaseAdapter() {
		// Phases get their own new activity provider on every call rather than sharing one
		// instance.
		return createActivityAdapter();
	}

	/**
	 * Iterations use the activity adapter.
	 * 
	 * @return the new adapter.
	 * @see org.eclipse.epf.uma.Iteration
	 */
	public Adapter createIterationAdapter() {
		// Iterations likewise get a fresh activity provider bound to the current tailoring
		// process.
		return createActivityAdapter();
	}

	/**
	 * Creates the adapter for team profiles, whose children are filtered.
	 * 
	 * @return the new adapter.
	 * @see org.eclipse.epf.uma.TeamProfile
	 */
	public Adapter createTeamProfileAdapter() {
		return new TeamProfileItemProvider(this,
				(ItemProviderAdapter) TngUtil.umaItemProviderAdapterFactory
						.createTeamProfileAdapter()){
		    /**
		     * Returns the children accepted by the filter, if there is one.
		     */
		    public Collection getChildren(Object object) {
		        // A null object yields the empty list instead of reaching the superclass.
		        if (object == null) {
		            return Collections.EMPTY_LIST;
		        }
		        Collection children = super.getChildren(object);
		        Collection acceptedchildren = null;
		        // The filter comes from the adapter factory this provider belongs to; without one
		        // the superclass collection is returned unchanged and no parents are set.
		        IFilter filter = ProcessUtil.getFilter(adapterFactory);
		        if (filter != null) {
		            acceptedchildren = new ArrayList();
		            Iterator iter = children.iterator();
		            while (iter.hasNext()) {

		                Object child = iter.next();
		                if (filter.accept(child)) {
		                    acceptedchildren.add(child);
		                }
		            }
		            // Only accepted children are reparented, each against the OBS composed adapter
		            // factory with this team profile as parent.
		            iter = acceptedchildren.iterator();
		            while (iter.hasNext()) {
		                ProcessUtil.setParent(iter.next(), object,
		                		TngAdapterFactory.INSTANCE
		                        .getOBS_ComposedAdapterFactory());
		            }
		            return acceptedchildren;
		        } else {
		            return children;
		        }

		    }
		};
	}

	private class ProcessItemProvider extends WBSProcessItemProvider {

		public ProcessItemProvider(AdapterFactory adpaterFactory,
				ItemProviderAdapter itemProvider, TailoringProcess p) {
			super(adpaterFactory, itemProvider);
		}

		/**
		 * Builds the child list in three groups and drops linked role and work product
		 * descriptors. Example: children [activity A, role descriptor R that is primary performer
		 * of task descriptor T, T, work product descriptor W with no inputs or outputs] become [A,
		 * T, W], since R is linked to a task and is left out.
		 */
		public Collection getChildren(Object obj) {
			if (obj == null) {
				return Collections.EMPTY_LIST;
			}

			List newChildren = new ArrayList();
			// Sub-artifacts are removed before grouping, so they never reach any of the three
			// groups.
			Collection children = super.getChildren(obj); // children are all
															// wrapped
			children = ProcessUtil.removeSubartifactsFromChildren(children,
					false);
	  
			List roleDescriptors = new ArrayList();
			List wpDescriptors = new ArrayList();
			
			for (Iterator itor = children.iterator(); itor.hasNext();) {
				Object object = itor.next();
				Object e = TngUtil.unwrap(object);
				if (e instanceof RoleDescriptor) {
					RoleDescriptor roleDesc = (RoleDescriptor) e;
					// A role descriptor is kept only if it has no primary, additional or assisted
					// task descriptors; one with any such link is dropped from the result.
					if (AssociationHelper.getPrimaryTaskDescriptors(roleDesc).isEmpty()
							&& AssociationHelper.getAdditionalTaskDescriptors(roleDesc).isEmpty()
							&& AssociationHelper.getAssistedTaskDescriptors(roleDesc).isEmpty()) {
						roleDescriptors.add(object);
					}
				}
				else if (e instanceof WorkProductDescriptor) {
					WorkProductDescriptor wpDesc = (WorkProductDescriptor) e;
					// A work product descriptor is kept only if it is neither an input (external,
					// mandatory or optional) to nor an output from any descriptor.
					if (AssociationHelper.getExternalInputTo(wpDesc).isEmpty()
							&& AssociationHelper.getMandatoryInputTo(wpDesc).isEmpty()
							&& AssociationHelper.getOptionalInputTo(wpDesc).isEmpty()
							&& AssociationHelper.getOutputFrom(wpDesc).isEmpty()) {
						wpDescriptors.add(object);
					}
				}
				else {
					// Every other child keeps its original relative order at the front of the
					// list.
					newChildren.add(object);
				}
			}
			
			// Unlinked role descriptors follow the other children, and unlinked work product
			// descriptors come last.
			newChildren.addAll(roleDescriptors);
			newChildren.addAll(wpDescriptors);

			// The reordered list is also handed to updateCachedChildren, so the cached children
			// match what this method returns.
			updateCachedChildren(newChildren);
			return newChildren;
		}
	}

}
