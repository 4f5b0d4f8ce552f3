/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration.closure), written from this project's callers.
 */
package org.eclipse.epf.library.configuration.closure;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The closure of a configuration's selection: the selected plug-ins and packages, and, once
 * fixProblems ran, the base plug-ins of the plug-ins and the plug-ins and packages holding the
 * elements that selected elements refer to (until nothing more is needed). The configuration
 * itself is not changed (getSelection gives the result).
 */
public class ConfigurationClosure {

	private final MethodConfiguration config;
	private final Set<MethodPlugin> plugins = new LinkedHashSet<MethodPlugin>();
	private final Set<MethodPackage> packages = new LinkedHashSet<MethodPackage>();

	/** actionManager: the action manager of an editor (may be null). */
	public ConfigurationClosure(Object actionManager, MethodConfiguration config) {
		this.config = config;
		if (config != null) {
			plugins.addAll(config.getMethodPluginSelection());
			packages.addAll(config.getMethodPackageSelection());
		}
	}

	public MethodConfiguration getConfiguration() {
		return config;
	}

	/** Adds what the selection lacks (see the class comment). */
	public void fixProblems() {
		boolean changed = true;
		while (changed) {
			changed = false;
			for (MethodPlugin p : new ArrayList<MethodPlugin>(plugins)) {
				for (MethodPlugin b : p.getBases()) {
					if (!b.eIsProxy() && plugins.add(b)) {
						changed = true;
					}
				}
			}
			for (MethodPackage pkg : new ArrayList<MethodPackage>(packages)) {
				for (EObject o : pkg.eContents()) {
					if (o instanceof MethodPackage && !(o instanceof ProcessComponent)) {
						continue;
					}
					changed |= addReferenced(o);
					for (TreeIterator<EObject> it = o.eAllContents(); it.hasNext();) {
						EObject c = it.next();
						if (c instanceof MethodPackage && !(c instanceof ProcessComponent)) {
							it.prune();
						} else {
							changed |= addReferenced(c);
						}
					}
				}
			}
		}
	}

	private boolean addReferenced(EObject e) {
		boolean changed = false;
		for (EReference ref : e.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()) {
				continue;
			}
			Object v = e.eGet(ref, true);
			List<Object> values = new ArrayList<Object>();
			if (v instanceof List<?>) {
				values.addAll((List<?>) v);
			} else if (v != null) {
				values.add(v);
			}
			for (Object o : values) {
				if (o instanceof MethodElement && !((EObject) o).eIsProxy()) {
					changed |= select((MethodElement) o);
				}
			}
		}
		if (e instanceof VariabilityElement && ((VariabilityElement) e).getVariabilityBasedOnElement() != null) {
			changed |= select(((VariabilityElement) e).getVariabilityBasedOnElement());
		}
		return changed;
	}

	/** Selects the element's plug-in and the packages down to it. */
	private boolean select(MethodElement e) {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
		if (plugin == null) {
			return false;
		}
		boolean changed = plugins.add(plugin);
		for (EObject o = e instanceof MethodPackage ? e : e.eContainer(); o != null && o != plugin; o = o.eContainer()) {
			if (o instanceof MethodPackage && packages.add((MethodPackage) o)) {
				changed = true;
			}
		}
		return changed;
	}

	/** The plug-ins and packages of the closure. */
	public Object[] getSelection() {
		List<Object> result = new ArrayList<Object>(plugins);
		result.addAll(packages);
		return result.toArray();
	}

	public void dispose() {
		plugins.clear();
		packages.clear();
	}
}
