/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The elements of the configuration's supporting plug-ins that the configuration holds: those
 * that elements of its other plug-ins refer to (directly or through other such elements), and
 * those that vary (contribute to, extend, replace) such an element.
 */
public class SupportingElementData {

	protected final MethodConfiguration config;

	private Set<MethodElement> supportingElements;

	private boolean needUpdateChanges = true;

	public SupportingElementData(MethodConfiguration config) {
		this.config = config;
	}

	public MethodConfiguration getConfig() {
		return config;
	}

	/** Whether the configuration selects a supporting plug-in (then its elements are filtered). */
	public boolean isEnabled() {
		if (config == null) {
			return false;
		}
		for (MethodPlugin p : config.getMethodPluginSelection()) {
			if (p.isSupporting()) {
				return true;
			}
		}
		return false;
	}

	public boolean isNeedUpdateChanges() {
		return needUpdateChanges;
	}

	public void setNeedUpdateChanges(boolean needUpdateChanges) {
		this.needUpdateChanges = needUpdateChanges;
		if (needUpdateChanges) {
			supportingElements = null;
		}
	}

	/** Whether the element is in a supporting plug-in of the configuration. */
	public static boolean isSupporting(MethodElement element) {
		MethodPlugin p = UmaUtil.getMethodPlugin(element);
		return p != null && p.isSupporting();
	}

	/**
	 * Whether an element of a supporting plug-in is held by the configuration; true for elements
	 * of other plug-ins.
	 */
	public synchronized boolean isSupportingElementInConfig(MethodElement element) {
		if (!isSupporting(element) || element instanceof MethodPlugin || element instanceof MethodPackage) {
			return true;
		}
		if (supportingElements == null) {
			supportingElements = compute();
			needUpdateChanges = false;
		}
		for (EObject o = element; o != null; o = o.eContainer()) {
			if (supportingElements.contains(o)) {
				return true;
			}
		}
		return false;
	}

	private Set<MethodElement> compute() {
		Set<MethodElement> result = new HashSet<MethodElement>();
		List<MethodElement> todo = new ArrayList<MethodElement>();
		for (MethodPlugin p : config.getMethodPluginSelection()) {
			if (p.isSupporting()) {
				continue;
			}
			for (java.util.Iterator<EObject> it = p.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof MethodElement && ConfigurationHelper.inConfig((MethodElement) o, config)) {
					collectReferences((MethodElement) o, result, todo);
				}
			}
		}
		while (!todo.isEmpty()) {
			MethodElement e = todo.remove(todo.size() - 1);
			collectReferences(e, result, todo);
			for (java.util.Iterator<EObject> it = e.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof MethodElement) {
					collectReferences((MethodElement) o, result, todo);
				}
			}
		}
		// elements of supporting plug-ins that vary an element held
		for (MethodPlugin p : config.getMethodPluginSelection()) {
			if (!p.isSupporting()) {
				continue;
			}
			for (java.util.Iterator<EObject> it = p.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof VariabilityElement) {
					VariabilityElement base = ((VariabilityElement) o).getVariabilityBasedOnElement();
					if (base != null && (!isSupporting(base) || result.contains(base))) {
						Set<MethodElement> newOnes = new HashSet<MethodElement>();
						registerAsSupportingForBackardReference((MethodElement) o, newOnes);
						result.addAll(newOnes);
					}
				}
			}
		}
		return result;
	}

	private void collectReferences(MethodElement e, Set<MethodElement> result, List<MethodElement> todo) {
		for (EReference ref : e.eClass().getEAllReferences()) {
			if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()) {
				continue;
			}
			Object v = e.eGet(ref, true);
			List<Object> values = new ArrayList<Object>();
			if (ref.isMany()) {
				values.addAll((java.util.Collection<?>) v);
			} else if (v != null) {
				values.add(v);
			}
			for (Object o : values) {
				if (o instanceof MethodElement && isSupporting((MethodElement) o) && !result.contains(o)) {
					Set<MethodElement> newOnes = new HashSet<MethodElement>();
					registerAsSupporting((MethodElement) o, newOnes);
					for (MethodElement n : newOnes) {
						if (result.add(n)) {
							todo.add(n);
						}
					}
				}
			}
		}
	}

	/** Registers an element of a supporting plug-in that a held element refers to. */
	protected void registerAsSupporting(MethodElement element, Set<MethodElement> newSupportingElements) {
		newSupportingElements.add(element);
	}

	/** Registers an element of a supporting plug-in that varies a held element. */
	protected void registerAsSupportingForBackardReference(MethodElement element,
			Set<MethodElement> newSupportingElements) {
		newSupportingElements.add(element);
	}

	/** The supporting elements held (computed when needed). */
	public synchronized Set<MethodElement> getSupportingElements() {
		if (supportingElements == null) {
			supportingElements = compute();
			needUpdateChanges = false;
		}
		return supportingElements;
	}

}
