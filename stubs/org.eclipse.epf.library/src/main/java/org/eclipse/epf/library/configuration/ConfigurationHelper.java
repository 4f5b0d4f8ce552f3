/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.common.utils.ExtensionHelper;
import org.eclipse.epf.library.ConfigHelperDelegate;
import org.eclipse.epf.library.LibraryPlugin;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.FulfillableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Configuration resolution in its plain form.
 * <ul>
 * <li>inConfig: the configuration data decides (selected plug-ins and packages, added and
 * subtracted categories), and for elements of supporting plug-ins the supporting element data.</li>
 * <li>Variability: a contributor adds its values to its base; an extender adds its base's values
 * to its own; a replacer takes the place of its base. getCalculatedElement gives the element the
 * configuration shows (the realizer's realize).</li>
 * <li>calc0nFeatureValue / calc01FeatureValue: the values of the element, of its contributors in
 * the configuration and (for an extender) of its base, realized and filtered by the realizer.</li>
 * <li>calcAttributeFeatureValue: the element's text, its contributors' texts appended; an empty
 * text of an extender is its base's; the guid and names take no contributor's.</li>
 * </ul>
 */
public final class ConfigurationHelper {

	private static ConfigHelperDelegate delegate;

	private ConfigurationHelper() {
	}

	/**
	 * The delegate that the object factory (org.eclipse.epf.common.objectFactory) makes for
	 * ConfigHelperDelegate, or the plain one.
	 */
	public static synchronized ConfigHelperDelegate getDelegate() {
		if (delegate == null) {
			Object o = null;
			try {
				o = ExtensionHelper.create(ConfigHelperDelegate.class, null);
			} catch (Exception e) {
				LibraryPlugin.log(e);
			}
			delegate = o instanceof ConfigHelperDelegate ? (ConfigHelperDelegate) o : new ConfigHelperDelegate();
		}
		return delegate;
	}

	/** Replaces the delegate (null: the object factory's or the plain one on next use). */
	public static synchronized void setDelegate(ConfigHelperDelegate d) {
		delegate = d;
	}

	// ------------------------------------------------------------------ configuration content

	public static boolean inConfig(MethodElement element, MethodConfiguration config) {
		return inConfig(element, config, true);
	}

	/** Whether the configuration holds the element; checkSubtracted: subtracted ones count as out. */
	public static boolean inConfig(MethodElement element, MethodConfiguration config, boolean checkSubtracted) {
		if (element == null) {
			return false;
		}
		if (config == null) {
			return true;
		}
		ConfigurationData data = getDelegate().getConfigurationData(config);
		if (!data.isOwnerSelected(element, checkSubtracted)) {
			return false;
		}
		if (!(element instanceof MethodPlugin) && !(element instanceof MethodPackage)
				&& SupportingElementData.isSupporting(element)) {
			SupportingElementData sd = getDelegate().getSupportingElementData(config);
			if (sd != null && sd.isEnabled() && !sd.isSupportingElementInConfig(element)) {
				return false;
			}
		}
		return true;
	}

	/** Whether the element is in the configuration and not hidden by its variability. */
	public static boolean canShow(MethodElement element, MethodConfiguration config) {
		if (!inConfig(element, config)) {
			return false;
		}
		if (element instanceof VariabilityElement) {
			return canShowByCheckingVE((VariabilityElement) element, config);
		}
		return true;
	}

	/** As canShow; for a process, checkProcessContext also asks that the process is in its configuration's processes. */
	public static boolean canShow(Process process, MethodConfiguration config, boolean checkProcessContext) {
		return canShow(process, config);
	}

	/**
	 * False for a contributor whose base is in the configuration (the base shows it), and for an
	 * element replaced in the configuration (its replacer is shown in its place).
	 */
	public static boolean canShowByCheckingVE(VariabilityElement ve, MethodConfiguration config) {
		VariabilityElement base = ve.getVariabilityBasedOnElement();
		if (base != null && isContributor(ve) && inConfig(base, config)) {
			return false;
		}
		return getReplacer(ve, config) == null;
	}

	/** Whether the element (or its container) is in the list, or the list holds a container of it. */
	public static boolean isContainerInList(MethodElement element, List list, MethodConfiguration config) {
		for (EObject o = element; o != null; o = o.eContainer()) {
			if (list.contains(o)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the object is contained by an element that is its unit of meaning (a description, step, package...). */
	public static boolean isContainmentElement(Object element) {
		return element instanceof ContentDescription || element instanceof Section
				|| element instanceof MethodPackage && !(element instanceof ProcessComponent)
				|| element instanceof org.eclipse.epf.uma.Constraint || element instanceof org.eclipse.epf.uma.MethodElementProperty;
	}

	public static boolean isDescriptionElement(MethodElement element) {
		return element instanceof ContentDescription;
	}

	// ------------------------------------------------------------------ variability

	private static boolean is(VariabilityElement ve, VariabilityType... types) {
		if (ve == null || ve.getVariabilityBasedOnElement() == null) {
			return false;
		}
		for (VariabilityType t : types) {
			if (ve.getVariabilityType() == t) {
				return true;
			}
		}
		return false;
	}

	public static boolean isContributor(VariabilityElement ve) {
		return is(ve, VariabilityType.CONTRIBUTES, VariabilityType.LOCAL_CONTRIBUTION);
	}

	public static boolean isReplacer(VariabilityElement ve) {
		return is(ve, VariabilityType.REPLACES, VariabilityType.LOCAL_REPLACEMENT, VariabilityType.EXTENDS_REPLACES);
	}

	public static boolean isExtender(VariabilityElement ve) {
		return is(ve, VariabilityType.EXTENDS, VariabilityType.EXTENDS_REPLACES);
	}

	/** The elements that vary the element (in the loaded resources). */
	private static List<VariabilityElement> getVarieties(VariabilityElement ve) {
		List<VariabilityElement> result = new ArrayList<VariabilityElement>();
		for (Object o : AssociationHelper.getImmediateVarieties(ve)) {
			if (o instanceof VariabilityElement && ((VariabilityElement) o).getVariabilityBasedOnElement() == ve) {
				result.add((VariabilityElement) o);
			}
		}
		return result;
	}

	/** The contributors of the element in the configuration (contributors of contributors too). */
	public static List getContributors(VariabilityElement ve, MethodConfiguration config) {
		List<VariabilityElement> result = new ArrayList<VariabilityElement>();
		collectContributors(ve, config, result);
		return result;
	}

	private static void collectContributors(VariabilityElement ve, MethodConfiguration config,
			List<VariabilityElement> result) {
		for (VariabilityElement v : getVarieties(ve)) {
			if (isContributor(v) && !result.contains(v) && inConfig(v, config)) {
				result.add(v);
				collectContributors(v, config, result);
			}
		}
	}

	public static boolean hasContributor(VariabilityElement ve) {
		for (VariabilityElement v : getVarieties(ve)) {
			if (isContributor(v)) {
				return true;
			}
		}
		return false;
	}

	/** The replacer of the element in the configuration, or null. */
	public static VariabilityElement getReplacer(VariabilityElement ve, MethodConfiguration config) {
		for (VariabilityElement v : getVarieties(ve)) {
			if (isReplacer(v) && inConfig(v, config)) {
				return v;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ realized elements

	public static MethodElement getCalculatedElement(MethodElement element, ElementRealizer realizer) {
		return realizer == null ? element : realizer.realize(element);
	}

	public static MethodElement getCalculatedElement(MethodElement element, MethodConfiguration config) {
		return getCalculatedElement(element, DefaultElementRealizer.newElementRealizer(config));
	}

	/** The realized elements of the list in the configuration (each once, nulls dropped). */
	public static List getCalculatedElements(List elements, MethodConfiguration config) {
		ElementRealizer realizer = DefaultElementRealizer.newElementRealizer(config);
		return realizer.realize(null, null, elements);
	}

	public static List getCalculatedElements(List elements, ElementRealizer realizer) {
		return realizer.realize(null, null, elements);
	}

	/** The presentation name the configuration shows for the element (its base's if empty). */
	public static String getPresentationName(MethodElement element, MethodConfiguration config) {
		if (element == null) {
			return ""; //$NON-NLS-1$
		}
		MethodElement e = element;
		for (int guard = 0; guard < 50 && e != null; guard++) {
			String name = e instanceof DescribableElement ? ((DescribableElement) e).getPresentationName() : null;
			if (name != null && name.length() > 0) {
				return name;
			}
			if (e instanceof VariabilityElement && (isExtender((VariabilityElement) e) || isReplacer((VariabilityElement) e))) {
				e = ((VariabilityElement) e).getVariabilityBasedOnElement();
			} else {
				break;
			}
		}
		return element.getName() == null ? "" : element.getName(); //$NON-NLS-1$
	}

	// ------------------------------------------------------------------ feature values

	/**
	 * The elements whose values make up the element's value in the configuration: the element,
	 * its contributors, and for an extender its base (with the base's own sources).
	 */
	private static List<MethodElement> getValueSources(MethodElement element, ElementRealizer realizer,
			boolean withBase) {
		List<MethodElement> sources = new ArrayList<MethodElement>();
		if (realizer == null) {
			sources.add(element);
			return sources;
		}
		collectSources(element, realizer, withBase, sources, 0);
		return sources;
	}

	private static void collectSources(MethodElement e, ElementRealizer realizer, boolean withBase,
			List<MethodElement> sources, int depth) {
		if (e == null || sources.contains(e) || depth > 50) {
			return;
		}
		sources.add(e);
		if (!(e instanceof VariabilityElement) || realizer == null || realizer.getConfiguration() == null) {
			return;
		}
		VariabilityElement ve = (VariabilityElement) e;
		MethodConfiguration config = realizer.getConfiguration();
		for (Object c : getContributors(ve, config)) {
			if (!sources.contains(c)) {
				sources.add((MethodElement) c);
			}
		}
		if (withBase && isExtender(ve) && ve.getVariabilityBasedOnElement() != null
				&& inConfig(ve.getVariabilityBasedOnElement(), config)) {
			collectSources(ve.getVariabilityBasedOnElement(), realizer, withBase, sources, depth + 1);
		}
	}

	/** Whether only the element's own value counts (its variability relation). */
	private static boolean ownOnly(EStructuralFeature feature) {
		return feature == UmaPackage.eINSTANCE.getVariabilityElement_VariabilityBasedOnElement();
	}

	/** The element the configuration takes a feature's value from (its replacer, if any). */
	private static MethodElement valueOwner(MethodElement element, ElementRealizer realizer) {
		if (element instanceof VariabilityElement && realizer != null && realizer.getConfiguration() != null
				&& realizer.isResolveReplacer()) {
			VariabilityElement ve = (VariabilityElement) element;
			for (int guard = 0; guard < 50; guard++) {
				VariabilityElement r = getReplacer(ve, realizer.getConfiguration());
				if (r == null) {
					break;
				}
				ve = r;
			}
			return ve;
		}
		return element;
	}

	/** The realized values of a to-many feature of the element in the realizer's configuration. */
	public static List calc0nFeatureValue(MethodElement element, EStructuralFeature feature, ElementRealizer realizer) {
		ToManyFeatureValue values = new ToManyFeatureValue(element, feature, realizer);
		if (element == null || feature == null) {
			return (List) values.getValue();
		}
		MethodElement owner = valueOwner(element, realizer);
		for (MethodElement src : ownOnly(feature) ? java.util.Collections.singletonList(owner) : getValueSources(owner, realizer, true)) {
			if (src.eClass().getEAllStructuralFeatures().contains(feature)) {
				values.add(src, src.eGet(feature));
			}
		}
		if (realizer != null) {
			realizer.addExtraFeatureValues(owner, feature, values);
		}
		return (List) values.getValue();
	}

	/** The realized value of a to-one feature of the element (its own, else a contributor's or base's). */
	public static MethodElement calc01FeatureValue(MethodElement element, EStructuralFeature feature,
			ElementRealizer realizer) {
		if (element == null || feature == null) {
			return null;
		}
		ToOneFeatureValue value = new ToOneFeatureValue(element, feature, realizer);
		MethodElement owner = valueOwner(element, realizer);
		for (MethodElement src : ownOnly(feature) ? java.util.Collections.singletonList(owner) : getValueSources(owner, realizer, true)) {
			if (src.eClass().getEAllStructuralFeatures().contains(feature)) {
				value.add(src, src.eGet(feature));
			}
		}
		if (realizer != null) {
			realizer.addExtraFeatureValues(owner, feature, value);
		}
		Object v = value.getValue();
		return v instanceof MethodElement ? (MethodElement) v : null;
	}

	/**
	 * The realized elements that refer to the element (or to its contributors, its replaced
	 * base, or for an extender its base) through the opposite feature's reference.
	 */
	public static List calc0nFeatureValue(MethodElement element, OppositeFeature feature, ElementRealizer realizer) {
		return calc0nFeatureValue(element, feature, true, true, realizer);
	}

	/**
	 * As calc0nFeatureValue(element, feature, realizer); mergeReplacerBase / mergeExtenderBase:
	 * whether the referrers of a replaced or extended base count.
	 */
	public static List calc0nFeatureValue(MethodElement element, OppositeFeature feature, boolean mergeReplacerBase,
			boolean mergeExtenderBase, ElementRealizer realizer) {
		ToManyFeatureValue values = new ToManyFeatureValue(element, feature.getTargetFeature(), realizer);
		if (element == null) {
			return (List) values.getValue();
		}
		loadOppositeFeature(element, feature);
		MethodElement owner = valueOwner(element, realizer);
		Set<MethodElement> targets = new LinkedHashSet<MethodElement>(getValueSources(owner, realizer, mergeExtenderBase));
		if (owner instanceof VariabilityElement) {
			VariabilityElement ve = (VariabilityElement) owner;
			for (int guard = 0; guard < 50 && mergeReplacerBase && isReplacer(ve); guard++) {
				ve = ve.getVariabilityBasedOnElement();
				targets.addAll(getValueSources(ve, realizer, mergeExtenderBase));
			}
		}
		targets.add(element);
		for (MethodElement t : targets) {
			if (t instanceof MultiResourceEObject && feature.getOwnerClass().isInstance(t)) {
				Object v = ((MultiResourceEObject) t).getOppositeFeatureValue(feature);
				values.add(t, v);
			}
		}
		return (List) values.getValue();
	}

	/** The realized element that refers to the element through the opposite feature's reference. */
	public static MethodElement calc01FeatureValue(MethodElement element, OppositeFeature feature,
			ElementRealizer realizer) {
		List values = calc0nFeatureValue(element, feature, realizer);
		return values.isEmpty() ? null : (MethodElement) values.get(0);
	}

	private static void loadOppositeFeature(MethodElement element, OppositeFeature feature) {
		if (element.eResource() != null && element.eResource().getResourceSet() instanceof ILibraryResourceSet) {
			List<OppositeFeature> list = new ArrayList<OppositeFeature>();
			list.add(feature);
			getDelegate().loadOppositeFeatures((ILibraryResourceSet) element.eResource().getResourceSet(), list,
					element);
		}
	}

	/** The slots (abstract work products) the work product fulfills in the configuration. */
	public static List calcFulfillableElement_Fulfills(FulfillableElement element, ElementRealizer realizer) {
		List result = new ArrayList();
		for (Object o : calc0nFeatureValue(element, UmaPackage.eINSTANCE.getFulfillableElement_Fulfills(), realizer)) {
			if (o instanceof FulfillableElement && realizer.slotMatching((FulfillableElement) o, element)) {
				result.add(o);
			}
		}
		return result;
	}

	/** The roles that modify the work product: the performers of the tasks that output it. */
	public static List calcModifyRoles(WorkProduct wp, ElementRealizer realizer) {
		List<Object> result = new ArrayList<Object>();
		for (Object task : calc0nFeatureValue(wp, AssociationHelper.WorkProduct_OutputFrom_Tasks, realizer)) {
			if (task instanceof org.eclipse.epf.uma.Task) {
				MethodElement r = calc01FeatureValue((MethodElement) task,
						UmaPackage.eINSTANCE.getTask_PerformedBy(), realizer);
				if (r instanceof Role && !result.contains(r)) {
					result.add(r);
				}
			}
		}
		return result;
	}

	/**
	 * The value of an attribute in the configuration: for a text, the element's own text with its
	 * contributors' texts appended (paragraphs), an empty one taken from the base of an extender;
	 * for other attributes the own value, else the base's. The guid, name and presentation name
	 * take no contributor's. element is the element or its
	 * content description; owner the described element (null: the description's container).
	 */
	public static Object calcAttributeFeatureValue(MethodElement element, MethodElement owner,
			EStructuralFeature feature, MethodConfiguration config) {
		if (element == null || feature == null) {
			return null;
		}
		if (owner == null && element instanceof ContentDescription && element.eContainer() instanceof MethodElement) {
			owner = (MethodElement) element.eContainer();
		}
		boolean isDescription = element instanceof ContentDescription;
		Object own = element.eClass().getEAllStructuralFeatures().contains(feature) ? element.eGet(feature) : null;
		if (!(owner instanceof VariabilityElement) || config == null) {
			return own;
		}
		ElementRealizer realizer = DefaultElementRealizer.newElementRealizer(config);
		VariabilityElement ve = (VariabilityElement) owner;
		if (own instanceof String || own == null && feature.getEType().getInstanceClass() == String.class) {
			StringBuffer text = new StringBuffer(own == null ? "" : (String) own); //$NON-NLS-1$
			if (text.length() == 0 && isExtender(ve) && inConfig(ve.getVariabilityBasedOnElement(), config)) {
				Object base = calcAttributeFeatureValue(source(ve.getVariabilityBasedOnElement(), isDescription), ve
						.getVariabilityBasedOnElement(), feature, config);
				if (base instanceof String) {
					text.append((String) base);
				}
			}
			for (Object c : getContributors(ve, config)) {
				MethodElement src = source((MethodElement) c, isDescription);
				if (src == null || !src.eClass().getEAllStructuralFeatures().contains(feature)
						|| feature == UmaPackage.eINSTANCE.getMethodElement_Guid()
						|| feature == UmaPackage.eINSTANCE.getNamedElement_Name()
						|| feature == UmaPackage.eINSTANCE.getDescribableElement_PresentationName()) {
					continue;
				}
				Object v = src.eGet(feature);
				if (v instanceof String && ((String) v).length() > 0) {
					if (text.length() > 0) {
						text.append("<br/><br/>"); //$NON-NLS-1$
					}
					text.append((String) v);
				}
			}
			return text.toString();
		}
		if (own == null && isExtender(ve) && realizer.inConfig(ve.getVariabilityBasedOnElement())) {
			return calcAttributeFeatureValue(source(ve.getVariabilityBasedOnElement(), isDescription), ve
					.getVariabilityBasedOnElement(), feature, config);
		}
		return own;
	}

	private static MethodElement source(MethodElement e, boolean description) {
		if (!description) {
			return e;
		}
		return e instanceof DescribableElement ? ((DescribableElement) e).getPresentation() : null;
	}

	// ------------------------------------------------------------------ processes

	/** The delivery processes of the plug-in that the configuration shows. */
	public static List getAllDeliveryProcesses(MethodPlugin plugin, MethodConfiguration config) {
		return getProcesses(plugin, config, DeliveryProcess.class);
	}

	/** The capability patterns of the plug-in that the configuration shows. */
	public static List getAllCapabilityPatterns(MethodPlugin plugin, MethodConfiguration config) {
		return getProcesses(plugin, config, CapabilityPattern.class);
	}

	private static List getProcesses(MethodPlugin plugin, MethodConfiguration config, Class<?> type) {
		List<Object> result = new ArrayList<Object>();
		for (org.eclipse.emf.common.util.TreeIterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof ProcessComponent) {
				Process p = ((ProcessComponent) o).getProcess();
				if (type.isInstance(p) && canShow(p, config)) {
					result.add(p);
				}
				it.prune();
			}
		}
		return result;
	}

	/**
	 * Adds to result the processes the process uses (the bases of its variability and the
	 * processes its activities vary and include) that are not in the configuration.
	 */
	public static void getBaseProcesses(Process process, MethodConfiguration config, List<Process> result) {
		Set<Process> seen = new LinkedHashSet<Process>();
		collectBaseProcesses(process, seen);
		seen.remove(process);
		for (Process p : seen) {
			if (!inConfig(p, config) && !result.contains(p)) {
				result.add(p);
			}
		}
	}

	private static void collectBaseProcesses(EObject activity, Set<Process> seen) {
		if (activity instanceof Process && !seen.add((Process) activity)) {
			return;
		}
		List<EObject> todo = new ArrayList<EObject>();
		todo.add(activity);
		for (java.util.Iterator<EObject> it = activity.eAllContents(); it.hasNext();) {
			todo.add(it.next());
		}
		for (EObject o : todo) {
			if (o instanceof VariabilityElement) {
				VariabilityElement base = ((VariabilityElement) o).getVariabilityBasedOnElement();
				if (base != null) {
					Process p = base instanceof Process ? (Process) base : UmaUtil.getProcess(base);
					if (p != null && !seen.contains(p)) {
						collectBaseProcesses(p, seen);
					}
				}
			}
			if (o instanceof org.eclipse.epf.uma.Activity) {
				for (Object bde : ((org.eclipse.epf.uma.Activity) o).getBreakdownElements()) {
					if (bde instanceof Process && !seen.contains(bde)) {
						collectBaseProcesses((Process) bde, seen);
					}
				}
			}
		}
	}
}
