package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.TailoringProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WBSActivityItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Milestone;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.TeamProfile;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;

/**
 * An activity (phase, iteration) in the consolidated view of a tailoring process. It takes every
 * kind of breakdown element. Role and work product descriptors that no task descriptor links come
 * after the other children; linked ones are left out (they show under their task descriptors).
 * Each descriptor shown is recorded in the tailoring process, as local unless it is reached
 * through a read-only (inherited) wrapper.
 */
public class TailoringConsolidatedActivityItemProvider extends WBSActivityItemProvider {

	private TailoringProcess tp;

	public TailoringConsolidatedActivityItemProvider(AdapterFactory adapterFactory, TailoringProcess tp) {
		super(adapterFactory);
		this.tp = tp;
	}

	protected boolean acceptAsChild(Object child) {
		if (child == null) {
			return false;
		}
		child = TngUtil.unwrap(child);
		if (!(child instanceof Activity || child instanceof TaskDescriptor || child instanceof Milestone
				|| child instanceof WorkProductDescriptor || child instanceof RoleDescriptor
				|| child instanceof TeamProfile)) {
			return false;
		}
		IFilter filter = getFilter();
		return filter == null || filter.accept(child);
	}

	public Collection getChildren(Object object) {
		Collection children = ProcessUtil.removeSubartifactsFromChildren(super.getChildren(object), false);
		List newChildren = new ArrayList();
		List roleDescriptors = new ArrayList();
		List wpDescriptors = new ArrayList();
		for (Iterator it = children.iterator(); it.hasNext();) {
			Object child = it.next();
			Object e = TngUtil.unwrap(child);
			if (tp != null && e instanceof Descriptor) {
				tp.setSource((Descriptor) e, !(child instanceof BreakdownElementWrapperItemProvider
						&& ((BreakdownElementWrapperItemProvider) child).isReadOnly()));
			}
			if (e instanceof RoleDescriptor) {
				RoleDescriptor rd = (RoleDescriptor) e;
				if (AssociationHelper.getPrimaryTaskDescriptors(rd).isEmpty()
						&& AssociationHelper.getAdditionalTaskDescriptors(rd).isEmpty()
						&& AssociationHelper.getAssistedTaskDescriptors(rd).isEmpty()) {
					roleDescriptors.add(child);
				}
			} else if (e instanceof WorkProductDescriptor) {
				WorkProductDescriptor wpd = (WorkProductDescriptor) e;
				if (AssociationHelper.getExternalInputTo(wpd).isEmpty()
						&& AssociationHelper.getMandatoryInputTo(wpd).isEmpty()
						&& AssociationHelper.getOptionalInputTo(wpd).isEmpty()
						&& AssociationHelper.getOutputFrom(wpd).isEmpty()) {
					wpDescriptors.add(child);
				}
			} else {
				newChildren.add(child);
			}
		}
		newChildren.addAll(roleDescriptors);
		newChildren.addAll(wpDescriptors);
		updateCachedChildren(newChildren);
		return newChildren;
	}
}
