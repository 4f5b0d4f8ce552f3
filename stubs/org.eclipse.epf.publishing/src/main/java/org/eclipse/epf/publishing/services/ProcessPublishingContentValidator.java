/*
 * Stand-in for the framework's publishing services (org.eclipse.epf.publishing.services), written from this project's callers.
 */
package org.eclipse.epf.publishing.services;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Process;

/**
 * The validator of a publication of processes: only the processes of the options, their
 * breakdown elements (with those their activities inherit), and the method elements these refer
 * to (and those refer to in turn) are published.
 */
public class ProcessPublishingContentValidator extends PublishingContentValidator {

	private Set<EObject> closure;

	public ProcessPublishingContentValidator(String pubDir, PublishOptions options) {
		super(pubDir, options);
	}

	@Override
	public boolean isDiscarded(MethodElement owner, Object feature, MethodElement element) {
		if (super.isDiscarded(owner, feature, element)) {
			return true;
		}
		Set<EObject> c = getClosure();
		return c != null && !(element instanceof ContentCategory) && !c.contains(element);
	}

	/** The elements published (null when the options name no process: nothing is left out). */
	public synchronized Set<EObject> getClosure() {
		if (closure == null && options != null && options.getProcesses() != null
				&& !options.getProcesses().isEmpty()) {
			closure = new HashSet<EObject>();
			Set<EObject> processElements = new HashSet<EObject>();
			for (Process p : options.getProcesses()) {
				addBreakdown(p, processElements);
			}
			closure.addAll(processElements);
			// the method elements the process elements refer to, and those they refer to
			Set<EObject> level = processElements;
			for (int depth = 0; depth < 2; depth++) {
				Set<EObject> next = new HashSet<EObject>();
				for (EObject o : level) {
					for (EReference ref : o.eClass().getEAllReferences()) {
						if (ref.isContainment() || ref.isContainer() || ref.isDerived() || ref.isTransient()) {
							continue;
						}
						Object v = o.eGet(ref);
						if (v instanceof List) {
							for (Object t : (List<?>) v) {
								if (t instanceof MethodElement && closure.add((EObject) t)) {
									next.add((EObject) t);
								}
							}
						} else if (v instanceof MethodElement && closure.add((EObject) v)) {
							next.add((EObject) v);
						}
					}
				}
				level = next;
			}
		}
		return closure;
	}

	private static void addBreakdown(BreakdownElement e, Set<EObject> set) {
		if (!set.add(e)) {
			return;
		}
		if (e instanceof Activity) {
			for (BreakdownElement child : ((Activity) e).getBreakdownElements()) {
				addBreakdown(child, set);
			}
			// and those it inherits from the activity it extends
			Object base = ((Activity) e).getVariabilityBasedOnElement();
			if (base instanceof Activity && ConfigurationHelper.isExtender((Activity) e)) {
				addBreakdown((Activity) base, set);
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		closure = null;
	}
}
