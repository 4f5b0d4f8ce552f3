/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.jface.viewers.Viewer;

/**
 * The filter of a process's breakdown by a configuration: an activity is shown when the
 * configuration holds it (its variability base too, when it has one), a descriptor when the
 * configuration shows the element it describes (or it describes none).
 */
public class ProcessConfigurator extends ConfigurationFilter {

	/** The configurator of the processes shown in the program (its configuration is set later). */
	public static final ProcessConfigurator INSTANCE = new ProcessConfigurator(null, (Viewer) null);

	/** Whether only elements of the process itself are checked (not those they vary). */
	protected boolean checkOwningProcess;

	public ProcessConfigurator(MethodConfiguration methodConfig) {
		this(methodConfig, (Viewer) null);
	}

	public ProcessConfigurator(MethodConfiguration methodConfig, Viewer viewer) {
		super(methodConfig, viewer);
	}

	public ProcessConfigurator(MethodConfiguration methodConfig, boolean checkOwningProcess) {
		super(methodConfig, null);
		this.checkOwningProcess = checkOwningProcess;
	}

	@Override
	public boolean accept(Object obj) {
		if (methodConfig == null) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		Object e = LibraryUtil.unwrap(obj);
		if (e instanceof BreakdownElement) {
			return accept((BreakdownElement) e, getRealizer());
		}
		return super.accept(obj);
	}

	/** Whether the breakdown element is shown in the realizer's configuration (see the class comment). */
	protected boolean accept(BreakdownElement e, ElementRealizer realizer) {
		if (e instanceof Descriptor) {
			MethodElement linked = getLinkedElement((Descriptor) e);
			if (linked == null || linked.eIsProxy()) {
				return true;
			}
			MethodElement realized = ConfigurationHelper.getCalculatedElement(linked, realizer);
			return realized != null && realizer.inConfig(realized);
		}
		if (e instanceof Activity && !checkOwningProcess) {
			Activity base = (Activity) ((Activity) e).getVariabilityBasedOnElement();
			if (base != null && !realizer.inConfig(base)) {
				return false;
			}
		}
		return true;
	}

	/** The content element a descriptor describes, or null. */
	protected static MethodElement getLinkedElement(Descriptor d) {
		if (d instanceof TaskDescriptor) {
			return ((TaskDescriptor) d).getTask();
		}
		if (d instanceof RoleDescriptor) {
			return ((RoleDescriptor) d).getRole();
		}
		if (d instanceof WorkProductDescriptor) {
			return ((WorkProductDescriptor) d).getWorkProduct();
		}
		return null;
	}
}
