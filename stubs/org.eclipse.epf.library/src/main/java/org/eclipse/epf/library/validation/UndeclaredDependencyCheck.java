/*
 * Stand-in for the framework's library services (org.eclipse.epf.library.validation), written from this project's callers.
 */
package org.eclipse.epf.library.validation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.osgi.util.NLS;

/**
 * Finds references from an element of a plug-in to an element of a plug-in that is neither the
 * same one nor one of its bases (directly or through bases).
 */
public class UndeclaredDependencyCheck {

	private final ValidationManager manager;
	private final List<IStatus> problems = new ArrayList<IStatus>();

	public UndeclaredDependencyCheck(ValidationManager manager) {
		this.manager = manager;
	}

	public ValidationManager getManager() {
		return manager;
	}

	public List<IStatus> getProblems() {
		return problems;
	}

	/** Checks every plug-in of the library. */
	public void check(MethodLibrary library) {
		problems.clear();
		for (MethodPlugin plugin : library.getMethodPlugins()) {
			Set<MethodPlugin> allowed = new HashSet<MethodPlugin>();
			collectBases(plugin, allowed);
			for (TreeIterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof MethodElement) {
					check((MethodElement) o, plugin, allowed);
				}
			}
		}
	}

	private static void collectBases(MethodPlugin p, Set<MethodPlugin> result) {
		if (result.add(p)) {
			for (MethodPlugin b : p.getBases()) {
				collectBases(b, result);
			}
		}
	}

	private void check(MethodElement e, MethodPlugin plugin, Set<MethodPlugin> allowed) {
		for (EReference ref : e.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()) {
				continue;
			}
			Object v = e.eGet(ref, false);
			List<Object> values = new ArrayList<Object>();
			if (v instanceof List<?>) {
				values.addAll((List<?>) v);
			} else if (v != null) {
				values.add(v);
			}
			for (Object o : values) {
				if (o instanceof MethodElement && !((EObject) o).eIsProxy()) {
					MethodPlugin target = UmaUtil.getMethodPlugin((MethodElement) o);
					if (target != null && !allowed.contains(target)) {
						problems.add(new Status(IStatus.WARNING, LibraryPlugin.PLUGIN_ID, NLS.bind(
								"{0} in {1} refers to {2} in {3}, which is not a base plug-in of {1}.", //$NON-NLS-1$
								new Object[] { e.getName(), plugin.getName(), ((MethodElement) o).getName(), target.getName() })));
					}
				}
			}
		}
	}
}
