/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.FulfillableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;

/**
 * Realizes elements in a configuration: an element not in the configuration realizes to null; a
 * replaced element to its replacer (its replacer's replacer...); a contributor to the element it
 * contributes to; others to themselves.
 */
public abstract class ElementRealizer {

	protected MethodConfiguration config;

	protected boolean resolveContributor = true;

	protected boolean resolveReplacer = true;

	private boolean showSubtracted;

	private boolean discardContributor;

	protected ElementRealizer(MethodConfiguration config) {
		this(config, true, true);
	}

	protected ElementRealizer(MethodConfiguration config, boolean resolveContributor, boolean resolveReplacer) {
		this.config = config;
		this.resolveContributor = resolveContributor;
		this.resolveReplacer = resolveReplacer;
	}

	/**
	 * A realizer made by the factory contributed to org.eclipse.epf.library.elementRealizerFactory
	 * for the type name, or null when none makes one.
	 */
	public static ElementRealizer createRealizer(MethodConfiguration config, String type) {
		try {
			if (Platform.getExtensionRegistry() != null) {
				for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(
						LibraryPlugin.PLUGIN_ID, "elementRealizerFactory")) { //$NON-NLS-1$
					Object f = ce.createExecutableExtension("class"); //$NON-NLS-1$
					if (f instanceof IElementRealizerFactory) {
						ElementRealizer r = ((IElementRealizerFactory) f).createRealizer(config, type);
						if (r != null) {
							return r;
						}
					}
				}
			}
		} catch (Exception e) {
			LibraryPlugin.log(e);
		}
		return null;
	}

	public MethodConfiguration getConfiguration() {
		return config;
	}

	public void setConfiguration(MethodConfiguration config) {
		this.config = config;
	}

	public boolean showSubtracted() {
		return showSubtracted;
	}

	public void setShowSubtracted(boolean showSubtracted) {
		this.showSubtracted = showSubtracted;
	}

	/** Whether contributors are left out of feature values (they realize to their base anyway). */
	public boolean discardContributor() {
		return discardContributor;
	}

	public void setDiscardContributor(boolean discardContributor) {
		this.discardContributor = discardContributor;
	}

	public boolean isResolveContributor() {
		return resolveContributor;
	}

	public boolean isResolveReplacer() {
		return resolveReplacer;
	}

	/** The element the configuration shows for this one (see the class comment). */
	public MethodElement realize(MethodElement element) {
		if (element == null || element.eIsProxy()) {
			return null;
		}
		if (config == null) {
			return element;
		}
		if (!inConfig(element)) {
			return null;
		}
		if (!(element instanceof VariabilityElement)) {
			return element;
		}
		VariabilityElement ve = (VariabilityElement) element;
		for (int guard = 0; guard < 100; guard++) {
			VariabilityElement next = null;
			if (resolveContributor && ConfigurationHelper.isContributor(ve)) {
				VariabilityElement base = ve.getVariabilityBasedOnElement();
				if (base != null && inConfig(base)) {
					next = base;
				}
			}
			if (next == null && resolveReplacer) {
				VariabilityElement r = ConfigurationHelper.getReplacer(ve, config);
				if (r != null && inConfig(r)) {
					next = r;
				}
			}
			if (next == null || next == ve) {
				break;
			}
			ve = next;
		}
		return ve;
	}

	/** The realized values of a feature: each realized, shown only once, nulls dropped. */
	public List realize(MethodElement element, EStructuralFeature feature, List values) {
		List<Object> result = new ArrayList<Object>();
		if (values == null) {
			return result;
		}
		for (Object v : values) {
			Object r = v instanceof MethodElement ? realize((MethodElement) v) : v;
			if (r != null && (!(r instanceof MethodElement) || canShowValue((MethodElement) r)) && !result.contains(r)) {
				result.add(r);
			}
		}
		return result;
	}

	/** Whether the element is in the configuration (subtracted ones count when they are shown). */
	public boolean inConfig(MethodElement element) {
		return ConfigurationHelper.inConfig(element, config, !showSubtracted());
	}

	/** Whether the element is shown: in the configuration and not hidden by its variability. */
	public boolean canShow(MethodElement element) {
		if (element == null || !inConfig(element)) {
			return false;
		}
		if (element instanceof VariabilityElement) {
			return ConfigurationHelper.canShowByCheckingVE((VariabilityElement) element, config);
		}
		return true;
	}

	/** Whether a realized feature value is kept. */
	protected boolean canShowValue(MethodElement realized) {
		if (discardContributor && realized instanceof VariabilityElement
				&& ((VariabilityElement) realized).getVariabilityType() == VariabilityType.CONTRIBUTES) {
			return false;
		}
		return inConfig(realized);
	}

	/** Adds values that the configuration gives a feature beyond the model's (none here). */
	protected void addExtraFeatureValues(MethodElement element, EStructuralFeature feature, FeatureValue values) {
	}

	/** Whether the element fills the slot (any element does here). */
	protected boolean slotMatching(FulfillableElement slot, FulfillableElement element) {
		return true;
	}

	/**
	 * The realized elements among the given ones that can be shown and are not in seen (which
	 * they are added to).
	 */
	public List<DescribableElement> calculateList(Collection<?> elements, Set<DescribableElement> seen) {
		List<DescribableElement> result = new ArrayList<DescribableElement>();
		for (Object o : elements) {
			if (!(o instanceof MethodElement)) {
				continue;
			}
			MethodElement r = realize((MethodElement) o);
			if (r instanceof DescribableElement && canShow(r) && seen.add((DescribableElement) r)) {
				result.add((DescribableElement) r);
			}
		}
		return result;
	}
}
