/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.edit.realization.IRealizationManager;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;

/**
 * Realizes the descriptors of processes in a configuration: each descriptor is made to describe
 * the element the configuration shows for the one it describes (its replacer, or the base a
 * contributor contributes to).
 */
public class RealizationManager implements IRealizationManager {

	private final MethodConfiguration config;

	public RealizationManager(MethodConfiguration config) {
		this.config = config;
	}

	public MethodConfiguration getConfiguration() {
		return config;
	}

	/** Realizes the descriptors of the process and of its activities. */
	public void updateProcessModel(Process process) {
		if (process == null) {
			return;
		}
		ElementRealizer realizer = DefaultElementRealizer.newElementRealizer(config);
		update(process, realizer);
		for (Object o : process.getBreakdownElements()) {
			updateBreakdown(o, realizer, 0);
		}
		for (TreeIterator<EObject> it = process.eAllContents(); it.hasNext();) {
			update(it.next(), realizer);
		}
	}

	private void updateBreakdown(Object o, ElementRealizer realizer, int depth) {
		if (depth > 100) {
			return;
		}
		update(o, realizer);
		if (o instanceof Activity) {
			for (Object c : ((Activity) o).getBreakdownElements()) {
				updateBreakdown(c, realizer, depth + 1);
			}
		}
	}

	private void update(Object o, ElementRealizer realizer) {
		if (o instanceof TaskDescriptor) {
			TaskDescriptor d = (TaskDescriptor) o;
			MethodElement e = realize(d.getTask(), realizer);
			if (e instanceof org.eclipse.epf.uma.Task && e != d.getTask()) {
				d.setTask((org.eclipse.epf.uma.Task) e);
			}
		} else if (o instanceof RoleDescriptor) {
			RoleDescriptor d = (RoleDescriptor) o;
			MethodElement e = realize(d.getRole(), realizer);
			if (e instanceof org.eclipse.epf.uma.Role && e != d.getRole()) {
				d.setRole((org.eclipse.epf.uma.Role) e);
			}
		} else if (o instanceof WorkProductDescriptor) {
			WorkProductDescriptor d = (WorkProductDescriptor) o;
			MethodElement e = realize(d.getWorkProduct(), realizer);
			if (e instanceof org.eclipse.epf.uma.WorkProduct && e != d.getWorkProduct()) {
				d.setWorkProduct((org.eclipse.epf.uma.WorkProduct) e);
			}
		}
	}

	private static MethodElement realize(MethodElement e, ElementRealizer realizer) {
		return e == null || e.eIsProxy() ? e : ConfigurationHelper.getCalculatedElement(e, realizer);
	}
}
