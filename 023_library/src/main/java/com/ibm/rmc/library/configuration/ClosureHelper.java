/*
 * Computes the closure of a method configuration: the elements outside it that its own elements
 * reach and that must be added to make it complete. getClosingElements first loads the scope's
 * plugins, or every plugin of the current library when no scope is given, and takes the starting
 * set from getElementsBeforeClosure. From each start element, collectClosingElements follows
 * permitted forward references, option-controlled backward references and guid links in
 * presentation text. Each reached element passes through collectClosingReference, which filters
 * it, records it in a shared processed set and recurses into it. The deselection sets come from
 * the caller's SelectionDetailData, and deselectedClosureElements is changed in place during the
 * walk.
 */
package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.util.DebugLog;
import com.ibm.rmc.library.util.QueryConfigEditUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ResourceHelper;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.FulfillableElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;
import org.eclipse.epf.uma.util.UmaUtil;

public class ClosureHelper {
	
	private MethodConfiguration config;
	private Set<MethodPlugin> scope;
	/**
	 * Never null after construction; the default ClosureOptions follows only backward
	 * custom-category references.
	 */
	private ClosureOptions options;

	private UmaPackage up = UmaPackage.eINSTANCE;
	private LibraryEditUtil.CollectElementFilter elementFilter = new LibraryEditUtil.CollectElementFilterExtend();
	
	private static boolean localDebug = false;
	public static boolean pbDebug1 = QueryConfigEditUtil.pbDebug1;
	/**
	 * Null unless one of the debug flags is set, and every use below is guarded by the matching
	 * flag.
	 */
	public static DebugLog dLog = pbDebug1 || localDebug ? new DebugLog("LD> ", null) : null;
	
	/**
	 * These three fields hold the same set objects as the SelectionDetailData passed in, so
	 * removals made during the walk are visible to that caller.
	 */
	private Set<MethodElement> deselectedElements;
	private Set<MethodElement> deselectedClosureElements;
	private Set<MethodElement> specialDeselectedClosureElements;
	
	private TypeDefUtil typeDefUtil = TypeDefUtil.getInstance();
	
	/**
	 * data must not be null, because its fields are read directly.
	 */
	public ClosureHelper(MethodConfiguration config, Set<MethodPlugin> scope, SelectionDetailData data, ClosureOptions options) {
		this.config = config;
		this.scope = scope;
		this.options = options == null ? new ClosureOptions() : options;
		
		deselectedElements = data.deselectedElements;
		deselectedClosureElements = data.deselectedClosureElements;
		specialDeselectedClosureElements = data.specialDeselectedClosureElements;
	}
	
	private MethodConfiguration getConfig() {
		return config;
	}
	
	private Set<MethodPlugin> getScope() {
		return scope;
	}

	public ClosureOptions getOptions() {
		return options;
	}
	
	/**
	 * The plugins are loaded before the walk starts; without a scope, the whole current library is
	 * loaded, or nothing is loaded when no library is open.
	 */
	public Set<MethodElement> getClosingElements() {
		Collection<MethodPlugin> plugins = getScope();
		if (plugins == null || plugins.isEmpty()) {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			plugins = lib == null ? null : lib.getMethodPlugins();
		}
		if (plugins != null) {
			LibraryUtil.loadPlugins(plugins);
		}
		return getClosingElements_();
	}
	
	/**
	 * One processed set is shared across all start elements, so each reached element is examined
	 * at most once per call, whichever start element reaches it first.
	 */
	private Set<MethodElement> getClosingElements_() {
		
		Set<MethodElement> elementsInConfig = getElementsBeforeClosure();
		if (pbDebug1) {
			String label = "getElementsInConfig()";
			if (this instanceof SubtractClosureHelper) {
				label = "getElementsBeforeClosure() for subtracted";
			}
			dLog.logElements(label, elementsInConfig, true);
		}
		
		Set<MethodElement> closingElements = new HashSet<MethodElement>();
		Set<MethodElement> processed = new HashSet<MethodElement>();
		for (MethodElement element : elementsInConfig) {
			collectClosingElements(closingElements, processed, element);
		}
		
		return closingElements;
	}
	
	/**
	 * A null or empty deselectedElements means nothing is subtracted, so only the scope check
	 * applies.
	 */
	private boolean inScopeAndNotSubtracted(MethodElement element) {
		if (!inScope(element)) {
			return false;
		}
		else if (deselectedElements != null && !deselectedElements.isEmpty()) {
			return !deselectedElements.contains(element); 
		}
		else {			
			return true;
		}
	}
	
	/**
	 * With a scope, an element with no owning plugin is always out of scope.
	 */
	protected boolean inScope(MethodElement element) {
		Set<MethodPlugin> scope = getScope();
		if (scope == null || scope.isEmpty()) {
			// No scope.
			return true;
		}
		
		MethodPlugin plugin = UmaUtil.getMethodPlugin(element);
		if (plugin == null) {
			// Outside any plugin.
			return false;
		}
		else {
			return scope.contains(plugin);
		}
		
	}
	
	/**
	 * Container references are never followed, and containment is followed only for contained
	 * artifacts and sub-practices. Among other references, content references, Role modifies and
	 * every reference from a ContentCategory are skipped. For example, a task's performing role is
	 * followed, but the work products a role modifies are not.
	 */
	protected boolean forwardInclude(EReference ref, MethodElement referencing) {
		
		if (ref.isContainer()) {
			return false;
		}
		else if (ref.isContainment()) {
			if (ref == up.getArtifact_ContainedArtifacts()) {
				return true;
			}
			else if (ref == up.getPractice_SubPractices()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			if (isContentRef(ref)) {
				return false;
			}
			else {
				if (ref == up.getRole_Modifies()) {
					return false;
				}
				else if (referencing instanceof ContentCategory) {
					return false;
				}
				else {					
					return true;
				}				
			}
		}
	}
	
	/**
	 * Each backward reference is followed only when its option bit is on and the element has the
	 * matching type; with the default options, only custom categories are followed.
	 */
	private boolean backwardInclude(EReference ref, MethodElement element) {
		if (getOptions().includeBackwardFulfills() && ref == up.getFulfillableElement_Fulfills()) {
			return element instanceof FulfillableElement;
		}
		else if (getOptions().includeBackwardVarability() && ref == up.getVariabilityElement_VariabilityBasedOnElement()) {
			return element instanceof VariabilityElement;
		}
		else if (getOptions().includeBackwardCategorized() && ref == up.getCustomCategory_CategorizedElements()) {
			return element instanceof DescribableElement;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns null when the reference is not allowed, or when a variability base has no immediate
	 * varieties; in all other cases it returns a set, which may be empty.
	 */
	private Set<MethodElement> getBackwardReferences(EReference ref, MethodElement element) {
		
		if (!backwardInclude(ref, element)) {
			return null;
		}
		
		Set<MethodElement> set = new HashSet<MethodElement>();
		if (ref == up.getFulfillableElement_Fulfills() && element instanceof FulfillableElement) {
			FulfillableElement fElement = (FulfillableElement) element;
			// The opposite feature holds the elements that list this element in their fulfills
			// reference.
			Object list = fElement.getOppositeFeatureValue(AssociationHelper.FulFills_FullFillableElements);
			if (list instanceof List) {
				set.addAll((List) list);
			}
			return set;
		}
		else if (ref == up.getVariabilityElement_VariabilityBasedOnElement() && element instanceof VariabilityElement) {
			VariabilityElement base = (VariabilityElement) element;
			List<VariabilityElement> vChildren = AssociationHelper.getImmediateVarieties(base);
			if (vChildren != null && !vChildren.isEmpty()) {
				for (VariabilityElement child : vChildren) {
					// Only varieties that contribute directly to this exact base are pulled in;
					// extensions and replacements are not.
					if (child.getVariabilityBasedOnElement() == base &&
							child.getVariabilityType() == VariabilityType.CONTRIBUTES) {
						set.add(child);
					}
				}
				return set;
			}
			else {				
				return null;
			}
		}
		else if (ref == up.getCustomCategory_CategorizedElements() && element instanceof DescribableElement) {
			List list = AssociationHelper.getCustomCategories((DescribableElement) element);
			if (list != null && !list.isEmpty()) {
				for (Object obj : list) {
					if (obj instanceof CustomCategory) {
						CustomCategory cc = (CustomCategory) obj;
						// Root custom categories are never added to the closure.
						if (!TngUtil.isRootCustomCategory(cc)) {
							set.add(cc);
						}
					}
				}
				return set;
			}
			else {				
				return set;
			}
		}
		else {
			return set;
		}

	}

	/**
	 * References are handled in a fixed order: forward references first, then backward references,
	 * then links in the presentation text. Each target goes through collectClosingReference, which
	 * may call this method again on it, so the recursion depth grows with the length of a
	 * reference chain.
	 */
	protected void collectClosingElements(Set<MethodElement> closingElements, Set<MethodElement> processed, MethodElement element) {
		
		for (EReference ref : typeDefUtil.getEAllReferences(element)) {

			if (forwardInclude(ref, element)) {
				Object obj = typeDefUtil.eGet(element, ref);
				if (obj instanceof MethodElement) {
					MethodElement referenced = (MethodElement) obj;
					collectClosingReference(closingElements, processed, ref, element, referenced);
				}
				else if (obj instanceof List) {
					@SuppressWarnings({"unchecked"})
					List<Object> list = (List<Object>) obj;
					for (Object itemObj : list) {
						if (itemObj instanceof MethodElement) {
							MethodElement referenced = (MethodElement) itemObj;
							collectClosingReference(closingElements, processed, ref, element, referenced);
						}
					}
				}				
			}
		}
		
		// Backward targets use reference type 1, which checks deselectedClosureElements instead of
		// forwardExclude.
		EReference[] refs = new EReference[] {
				up.getFulfillableElement_Fulfills(),
				up.getVariabilityElement_VariabilityBasedOnElement(),
				up.getCustomCategory_CategorizedElements()
		};
		for (EReference ref : refs) {
			
			if (backwardInclude(ref, element)) {
				Set<MethodElement> set = getBackwardReferences(ref, element);
				if (set != null && !set.isEmpty()) {
					for (MethodElement referenced : set) {
						collectClosingReference(closingElements, processed, ref, element, referenced, 1);
					}
				}				
			}
		}

		if (element instanceof DescribableElement) {
			collectClosingElementsFromLinks(closingElements, processed, (DescribableElement) element);
		}		
	}
	
	/**
	 * Walks up the eContainer chain to the nearest ProcessComponent and returns its process, or
	 * null when the element is not inside one.
	 */
	private org.eclipse.epf.uma.Process getProcess(MethodElement element) {
		
		EObject obj = element;
		while (obj != null) {
			if (obj instanceof ProcessComponent) {
				break;
			}
			obj = obj.eContainer();
		}
		
		if (obj instanceof ProcessComponent) {
			ProcessComponent pc = (ProcessComponent) obj;
			return pc.getProcess();
		}
		else {			
			return null;
		}
		
	}
	
	private void collectClosingElementsFromLinks(Set<MethodElement> closingElements, Set<MethodElement> processed, DescribableElement element) {
		if (!getOptions().includeLinkedElements()) {
			return;
		}
		else if (!ContentDescriptionFactory.hasPresentation(element)) {
			return;
		}
		else {			
			ContentDescription presentation = element.getPresentation();
			boolean toSkipSome = false;
			org.eclipse.epf.uma.Process proc = getProcess(element);
			// For an element inside a process, the refined-description and key-considerations
			// attributes are not scanned when either UmaUtil flag holds.
			if (proc != null) {
				toSkipSome = UmaUtil.isSynFree();
				if (!toSkipSome) {
					toSkipSome = UmaUtil.isConfigFree(proc);
				}
			}
			
			// collect from content description
			for (EAttribute att : typeDefUtil.getEAllAttributes(presentation)) {
				
				if (toSkipSome &&
						(att == up.getDescriptorDescription_RefinedDescription() ||
						att == up.getContentDescription_KeyConsiderations())) {
					continue;
				}
				
				Object value = typeDefUtil.eGet(presentation, att);
				if (value instanceof String) {
					String content = (String) value;
					// Each string attribute is scanned twice, once with the link pattern and once
					// with the area pattern.
					collectClosingElementsFromLinks(closingElements, processed, content, ResourceHelper.p_link_ref);
					collectClosingElementsFromLinks(closingElements, processed, content, ResourceHelper.p_area_ref);
				}
			}
		}
	}
	
	/**
	 * Matches without a guid attribute are skipped. A guid that resolves to no element gives null,
	 * which collectClosingReference ignores. Link targets pass a null reference and a null
	 * referencing element, so none of the three forwardExclude checks can match them.
	 */
	private void collectClosingElementsFromLinks(Set<MethodElement> closingElements, Set<MethodElement> processed, String content, Pattern pattern) {
		Matcher m = pattern.matcher(content);
		
		while (m.find()) {
			String text = m.group();
			Map attributeMap = ResourceHelper.getAttributesFromLink(pattern, text);
			String guid = attributeMap == null ? null : (String) attributeMap.get("guid");
			if (guid == null) {
				continue;
			}
			
			MethodElement element = LibraryEditUtil.getInstance().getMethodElement(guid);
			collectClosingReference(closingElements, processed, null, null, element);
		}		
	}

	/**
	 * Reference type 0 marks forward and link targets.
	 */
	private void collectClosingReference(Set<MethodElement> closingElements, Set<MethodElement> processed, EReference ref, MethodElement referencing, MethodElement referenced) {
		collectClosingReference(closingElements, processed, ref, referencing, referenced, 0);
	}
	
	/**
	 * Type 1 (backward) targets are dropped if they were deselected from the closure, and type 0
	 * targets are dropped by forwardExclude. Any other type skips both filters.
	 */
	protected void collectClosingReference(Set<MethodElement> closingElements, Set<MethodElement> processed, EReference ref, MethodElement referencing, MethodElement referenced, int referenceType) {
		if (referenced == null) {
			return;
		}
		else if (referenceType == 1 && deselectedClosureElements != null && !deselectedClosureElements.isEmpty()) {
			if (deselectedClosureElements.contains(referenced)) {					
				return;
			}
		}
		else if (referenceType == 0 && forwardExclude(ref, referencing, referenced)) {
			return;
		}
		
		// processed.add runs first, so an element that is rejected here is never retried through
		// another path. Removing an accepted element from deselectedClosureElements means later
		// backward references to it are no longer blocked.
		if (processed.add(referenced) && inScopeAndNotSubtracted(referenced) && !ConfigurationHelper.inConfig(referenced, getConfig())) {
			closingElements.add(referenced);
			if (deselectedClosureElements != null && !deselectedClosureElements.isEmpty()) {
				deselectedClosureElements.remove(referenced);
			}
			collectClosingElements(closingElements, processed, referenced);
		}		
	}
	
	/**
	 * Protected hook for subclasses that supply a different starting set; by default it is the
	 * elements already in the configuration.
	 */
	protected Set<MethodElement> getElementsBeforeClosure() {
		
		return getElementsInConfig();
	}
	
	/**
	 * Assumes config is not null; the walk starts from each plugin selected in the configuration.
	 */
	public Set<MethodElement> getElementsInConfig() {
		MethodConfiguration config = getConfig();
		
		Set<MethodElement> elementsInConfig = new HashSet<MethodElement>();
		Set<MethodElement> processed = new HashSet<MethodElement>();
		for (MethodPlugin plugin : config.getMethodPluginSelection()) {		
			collectElementsInConfig(plugin, elementsInConfig, processed, elementFilter);
		}
		
		return elementsInConfig;
	}
	
	/**
	 * Follows every non-container, non-content reference, including containment, and visits each
	 * element once. The walk also passes through elements outside the configuration, but only
	 * elements that pass the filter and are in the configuration are collected.
	 */
	private void collectElementsInConfig(MethodElement me, Set<MethodElement> elementsInConfig, Set<MethodElement> processed, LibraryEditUtil.CollectElementFilter filter) {
		if (processed.contains(me)) {
			return;
		}
		else {			
			processed.add(me);
		}
		
		MethodConfiguration config = getConfig();
		if (filter.accept(me) && ConfigurationHelper.inConfig(me, config)) {
			elementsInConfig.add(me);
			if (localDebug) {
				dLog.log("Collected in config: " + me);
			}
		}
		
		List<EReference> refList = typeDefUtil.getEAllReferences(me);
		if (refList == null || refList.isEmpty()) {
			return;
		}

		for (EReference ref : refList) {
			if (!ref.isContainer() && !isContentRef(ref)) {
			
				Object obj = typeDefUtil.eGet(me, ref);
				if (obj instanceof MethodElement) {
					collectElementsInConfig((MethodElement) obj, elementsInConfig, processed, filter);
				}
				else if (obj instanceof List) {
					@SuppressWarnings({"unchecked"})
					List<Object> list = (List<Object>) obj;
					for (Object itemObj : list) {
						if (itemObj instanceof MethodElement) {
							collectElementsInConfig((MethodElement) itemObj, elementsInConfig, processed, filter);
						}
					}
				}
			}
		}
		
		return;
	}
	
	public static boolean isContentRef(EReference ref) {
		return LibraryUtil.isContentRef(ref);
	}
	
	protected Set<MethodElement> getDeselectedElements() {
		return deselectedElements;
	}
	
	/**
	 * A forward target is excluded when any one of the three checks matches.
	 */
	protected boolean forwardExclude(EReference ref, MethodElement referencing, MethodElement referenced) {
		if (forwardExcludeFromBreakdownElement(ref, referencing, referenced)) {
			return true;
		}
		if (forwardExcludeDeselectedBaseProcess(ref, referencing, referenced)) {
			return true;
		}
		if (forwardExcludeDeselectedPattern(ref, referencing, referenced)) {
			return true;
		}
		return false;
	}
	
	/*
	 * Breakdown elements do not pull content elements into the closure.
	 */
	protected boolean forwardExcludeFromBreakdownElement(EReference ref, MethodElement referencing, MethodElement referenced) {
		if (referencing instanceof BreakdownElement && referenced instanceof ContentElement) {
			return true;
		}
		else {			
			return false;
		}
	}
	
	/*
	 * A process does not pull in the specially deselected process it extends.
	 */
	private boolean forwardExcludeDeselectedBaseProcess(EReference ref, MethodElement referencing, MethodElement referenced) {
		// Matches only when the reference is the variability base of an extending Process whose
		// base is exactly the referenced element and that base was specially deselected.
		if (specialDeselectedClosureElements != null && !specialDeselectedClosureElements.isEmpty()) {
			if (ref != up.getVariabilityElement_VariabilityBasedOnElement()) {
				return false;
			}
			else if (!(referencing instanceof org.eclipse.epf.uma.Process)) {
				return false;
			}
			else {
				org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process) referencing;
				if (proc.getVariabilityType() != VariabilityType.EXTENDS) {
					return false;
				}
				else if (proc.getVariabilityBasedOnElement() == referenced) {
					return specialDeselectedClosureElements.contains(referenced);
				}
				else {					
					return false;
				}
			}
		}
		else {			
			return false;
		}
	}
	
	/*
	 * A process does not pull in specially deselected included patterns.
	 */
	private boolean forwardExcludeDeselectedPattern(EReference ref, MethodElement referencing, MethodElement referenced) {
		// Matches only for a Process's includes-patterns reference to a pattern in the special
		// deselection set.
		if (specialDeselectedClosureElements != null && !specialDeselectedClosureElements.isEmpty()) {
			if (ref != up.getProcess_IncludesPatterns()) {
				return false;
			}
			else if (!(referencing instanceof org.eclipse.epf.uma.Process)) {
				return false;
			}
			else {				
				return specialDeselectedClosureElements.contains(referenced);
			}
		}
		else {			
			return false;
		}
	}

}
