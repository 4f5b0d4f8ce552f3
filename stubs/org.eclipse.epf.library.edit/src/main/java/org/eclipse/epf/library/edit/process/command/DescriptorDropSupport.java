/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process.command;

import java.util.List;

import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.UmaUtil;

/** Makes the descriptors of dropped content elements, reusing those the activity already has. */
final class DescriptorDropSupport {

	private DescriptorDropSupport() {
	}

	/** The descriptor of the element among the activity's (or the new) elements, or null. */
	static Descriptor find(Activity activity, List newElements, MethodElement element) {
		for (Object o : activity.getBreakdownElements()) {
			if (o instanceof Descriptor && ProcessUtil.getAssociatedElement((Descriptor) o) == element) {
				return (Descriptor) o;
			}
		}
		for (Object o : newElements) {
			if (o instanceof Descriptor && ProcessUtil.getAssociatedElement((Descriptor) o) == element) {
				return (Descriptor) o;
			}
		}
		return null;
	}

	static RoleDescriptor roleDescriptor(Activity activity, List newElements, Role role) {
		Descriptor d = find(activity, newElements, role);
		if (d instanceof RoleDescriptor) {
			return (RoleDescriptor) d;
		}
		RoleDescriptor rd = ProcessUtil.createRoleDescriptor(role);
		newElements.add(rd);
		return rd;
	}

	static WorkProductDescriptor workProductDescriptor(Activity activity, List newElements, WorkProduct wp) {
		Descriptor d = find(activity, newElements, wp);
		if (d instanceof WorkProductDescriptor) {
			return (WorkProductDescriptor) d;
		}
		WorkProductDescriptor wpd = ProcessUtil.createWorkProductDescriptor(wp);
		newElements.add(wpd);
		return wpd;
	}

	/** A task descriptor of the task, linked to descriptors of its roles and work products. */
	static BreakdownElement taskDescriptor(Activity activity, List newElements, Task task) {
		TaskDescriptor td = UmaFactory.eINSTANCE.createTaskDescriptor();
		td.setGuid(UmaUtil.generateGUID());
		td.setTask(task);
		td.setName(task.getName());
		td.setPresentationName(task.getPresentationName());
		td.setBriefDescription(task.getBriefDescription());
		newElements.add(td);
		if (task.getPerformedBy() != null) {
			td.setPerformedPrimarilyBy(roleDescriptor(activity, newElements, task.getPerformedBy()));
		}
		for (Role r : task.getAdditionallyPerformedBy()) {
			td.getAdditionallyPerformedBy().add(roleDescriptor(activity, newElements, r));
		}
		for (WorkProduct wp : task.getMandatoryInput()) {
			td.getMandatoryInput().add(workProductDescriptor(activity, newElements, wp));
		}
		for (WorkProduct wp : task.getOptionalInput()) {
			td.getOptionalInput().add(workProductDescriptor(activity, newElements, wp));
		}
		for (WorkProduct wp : task.getOutput()) {
			td.getOutput().add(workProductDescriptor(activity, newElements, wp));
		}
		td.getSelectedSteps().addAll(task.getSteps());
		return td;
	}
}
