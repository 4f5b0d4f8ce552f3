/*
 * Keeps the QnA-style selection state of a method configuration: elements the user added or
 * subtracted, elements pulled in by closure, and maps that record which definitions selected each
 * package or element. load reads the persisted data through MethodConfigurationPropUtil and
 * indexes the query results. Editing uses beginUpdate to reset the working sets; callers then fill
 * them, and endUpdate computes the subtract closure with SubtractClosureHelper and writes
 * everything back. While neither the process builder nor the configuration editor is active, the
 * large maps are dropped and a reload flag is set. The next activation then reloads them. The
 * query methods treat a null set as empty.
 */
package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.util.MethodConfigurationPropUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * The persistent data for selection detail.
 *
 */
public class SelectionDetailData {

	/**
	 * Cached from the configuration by load and setConfigEditorActive; setQnaStlye also writes it
	 * back to the configuration.
	 */
	private boolean isQnaStlye = false;

	private MethodConfiguration config;

	/**
	 * Set by optimizeMemory once data has been dropped, and consumed by reloadIfNeeded.
	 */
	private boolean needReload = false;
	/**
	 * optimizeMemory does nothing while either of these two flags is true.
	 */
	private boolean processBuilderActive = false;
	private boolean configEditorActive = false;

	/**
	 * Result sets keyed by a definition's global id; updateSelectionInfoMaps pairs each key with
	 * the definition that has the same id.
	 */
	public Map<String, Set<MethodElement>> queryResultMap = new HashMap<String, Set<MethodElement>>();

	//Selection info for packages and plugins
	public Map<MethodElement, Set<IElementDef>> packageSelectionInfoMap;
	//Selection info for content elements and their containing content packages
	public Map<MethodElement, Set<IElementDef>> elementSelectionInfoMap;

	/**
	 * Paired with queryResultMap when buildSelectionInfoMaps indexes results; null after
	 * optimizeMemory until reloaded or reset by beginUpdate.
	 */
	public List<IAnswerDef> answers;

	//Elements unselected packages
	public Set<MethodPackage> elementsUnslectedPkgs;

	//User added elements
	public Set<MethodElement> selectedElements;

	//User subtracted elements
	public Set<MethodElement> deselectedElements;

	/**
	 * Elements added by closure; isElementAdded counts them as added, and buildSelectionInfoMaps
	 * records them under the "$Closure" pseudo definition.
	 */
	public Set<MethodElement> closureElements;

	//The closure of the deselected elements
	public Set<MethodElement> deselectedClosureElements;

	/**
	 * Filled by endUpdate with the helper's special closing elements, which are processes
	 * referenced from a practice.
	 */
	public Set<MethodElement> specialDeselectedClosureElements;

	public SelectionDetailData(MethodConfiguration config) {
		// Loads at once, so a configuration that is not QnA style leaves the maps null.
		load(config);
	}

	private void reloadIfNeeded() {
		if (!needReload)
			return;

		// The flag is cleared before load runs, so each drop by optimizeMemory causes at most one
		// reload.
		needReload = false;
		load(getConfig());
	}

	/**
	 * transferDataFromConfig must run first. It creates packageSelectionInfoMap and elementSelectionInfoMap,
	 * and updateSelectionInfoMaps does nothing while they are null.
	 */
	private void load(MethodConfiguration config) {

		this.config = config;

		// For a configuration that is not QnA style nothing else is read, and the fields keep
		// their current values.
		isQnaStlye = MethodConfigurationPropUtil.getMethodConfigurationPropUtil().isQnaStyle(config);
		if (isQnaStlye) {
			transferDataFromConfig();
			// Both the real and the pseudo query results are indexed into the maps that
			// transferDataFromConfig has just created.
			QueryConfigData qcData = new QueryConfigData(config);
			updateSelectionInfoMaps(qcData.queryResultMap, qcData.initSelections);
			updateSelectionInfoMaps(qcData.pseudoResultMap, qcData.pseudoSelections);
		}
	}

	public boolean isProcessBuilderActive() {
		return processBuilderActive;
	}

	/**
	 * Activating reloads data that was dropped earlier. Deactivating frees memory only if the
	 * configuration editor is also inactive.
	 */
	public void setProcessBuilderActive(boolean processBuilderActive) {
		this.processBuilderActive = processBuilderActive;
		if (processBuilderActive) {
			reloadIfNeeded();
		} else {
			optimizeMemory();
		}
	}

	private boolean isConfigEditorActive() {
		return configEditorActive;
	}

	public void setConfigEditorActive(boolean configEditorActive, boolean editorDirty) {
		this.configEditorActive = configEditorActive;
		if (configEditorActive) {
			reloadIfNeeded();
		} else {
			// When the editor closes with unsaved changes, the QnA flag and the persisted
			// selection data are read again from the configuration.
			if (editorDirty) {
				isQnaStlye = MethodConfigurationPropUtil.getMethodConfigurationPropUtil().isQnaStyle(config);
				if (isQnaStlye) {
					transferDataFromConfig();
				}
			}
			optimizeMemory();
		}
	}

	/**
	 * Only the maps, answers and special closure set are dropped. The added, subtracted and
	 * unselected-package sets stay, so isElementAdded, isElementSubtracted and elementsUnslected
	 * keep working after the drop.
	 */
	private void optimizeMemory() {
		if (isProcessBuilderActive() || isConfigEditorActive())
			return;

		needReload = true;
		queryResultMap = new HashMap<String, Set<MethodElement>>();
		
		packageSelectionInfoMap = null;
		elementSelectionInfoMap = null;
		answers = null;
		specialDeselectedClosureElements = null;
	}

	public boolean isQnaStlye() {
		return isQnaStlye;
	}

	/**
	 * Writes the flag through to the configuration but does not reload any data.
	 */
	public void setQnaStlye(boolean qnaStyle) {
		this.isQnaStlye = qnaStyle;
		MethodConfigurationPropUtil.getMethodConfigurationPropUtil().setQnaStyle(getConfig(), isQnaStlye);
	}

	public MethodConfiguration getConfig() {
		return config;
	}

	/**
	 * Replaces every working set with a new empty one, which callers then fill before endUpdate.
	 * queryResultMap is kept unless the caller asks for it to be cleared.
	 */
	public void beginUpdate(boolean clearQueryResultMap) {
		elementsUnslectedPkgs = new HashSet<MethodPackage>();
		answers = new ArrayList<IAnswerDef>();
		selectedElements = new HashSet<MethodElement>();
		deselectedElements = new HashSet<MethodElement>();

		closureElements = new HashSet<MethodElement>();

		deselectedClosureElements = new HashSet<MethodElement>();
		specialDeselectedClosureElements = new HashSet<MethodElement>();

		if (clearQueryResultMap) {
			queryResultMap = new HashMap<String, Set<MethodElement>>();
		}
	}

	public void endUpdate(Set<MethodPlugin> scope) {
		// The helper reads this object's selectedElements when it is built, so those sets must
		// already be filled.
		SubtractClosureHelper helper = new SubtractClosureHelper(scope, this);
		deselectedClosureElements = helper.getClosingElements();
		specialDeselectedClosureElements = helper.getSpecialClosingElements();
		if (ClosureHelper.pbDebug1) {
			ClosureHelper.dLog.logElements(
				"deselectedClosureElements", deselectedClosureElements, true);
			ClosureHelper.dLog.logElements(
				"specialDeselectedClosureElements",
				specialDeselectedClosureElements, true);
		}

		// Passing null makes transferDataToConfig use the shared prop util instance.
		transferDataToConfig(null);
	}

	/**
	 * Writes the unselected-package property first, then rebuilds the maps and stores this object
	 * as XML. A failed store is logged, not thrown, so the package property may be saved while the
	 * rest is not.
	 */
	public void transferDataToConfig(MethodConfigurationPropUtil propUtil) {

		MethodConfiguration config = getConfig();
		if (propUtil == null) {
			propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
		}

		propUtil.setElementsUnslectedPkgsProp(config, elementsUnslectedPkgs);

		buildSelectionInfoMaps();

		MethodConfigurationPropUtil.ConfigXmlEditUtil configXmlEditUtil = propUtil.newConfigXmlEditUtil();
		try {
			configXmlEditUtil.storeSelectionDetailData(this);
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * Creates the set for an element on first use; since it is a set, adding the same definition
	 * twice for an element leaves one entry.
	 */
	private void addToMap(Map<MethodElement, Set<IElementDef>> selectionInfoMap, MethodElement element, IElementDef elementDef) {
		Set<IElementDef> set = selectionInfoMap.get(element);
		if (set == null) {
			set = new HashSet<IElementDef>();
			selectionInfoMap.put(element, set);
		}
		set.add(elementDef);
	}

	private void transferDataFromConfig() {
		MethodConfiguration config = getConfig();
		MethodConfigurationPropUtil propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();

		// The unselected packages come from a separate configuration property;
		// retrieveSelectionDetailData fills the other fields of this object.
		elementsUnslectedPkgs = propUtil.getElementsUnslectedPkgs(config);

		MethodConfigurationPropUtil.ConfigXmlEditUtil configXmlEditUtil = propUtil.newConfigXmlEditUtil();
		try {
			configXmlEditUtil.retrieveSelectionDetailData(this);
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}

		// The maps are rebuilt even when retrieval failed and was only logged, using whatever
		// fields were already set.
		buildSelectionInfoMaps();
	}

	private void buildSelectionInfoMaps() {
		MethodConfigurationPropUtil.getMethodConfigurationPropUtil();

		packageSelectionInfoMap = new HashMap<MethodElement, Set<IElementDef>>();
		elementSelectionInfoMap = new HashMap<MethodElement, Set<IElementDef>>();

		// If answers is null or empty, updateSelectionInfoMaps returns and the answer part of the
		// maps stays empty.
		updateSelectionInfoMaps(queryResultMap, answers);

		// The closure set is wrapped in a one-entry map keyed by a pseudo definition's global id,
		// so elements added by closure are indexed the same way as answer results.
		MethodConfigurationPropUtil.PseudoElementDef closureDef = new MethodConfigurationPropUtil.PseudoElementDef("$Closure");
		Map<String, Set<MethodElement>> map = new HashMap<String, Set<MethodElement>>();
		map.put(closureDef.getGlobalId(), closureElements);
		updateSelectionInfoMaps(map, Collections.singletonList((IElementDef) closureDef));
	}

	/**
	 * Results are matched to definitions by global id, and result sets with no matching definition
	 * are skipped. Packages and plugins go to packageSelectionInfoMap. Other elements go to elementSelectionInfoMap, along with their
	 * containing ContentPackage. For example, a task in content package P found by answer A adds
	 * task->{A} and P->{A}. Calls are ignored after optimizeMemory has nulled the maps.
	 */
	public void updateSelectionInfoMaps(Map<String, Set<MethodElement>> queryResultMap,
		List<? extends IElementDef> elementDefList) {

		if (packageSelectionInfoMap == null || elementSelectionInfoMap == null)
			return;

		if (elementDefList == null || elementDefList.isEmpty() || queryResultMap == null || queryResultMap.isEmpty())
			return;

		MethodConfigurationPropUtil propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();

		// If two definitions share a global id, the later one in the list replaces the earlier.
		Map<String, IElementDef> answerMap = new HashMap<String, IElementDef>();
		for (IElementDef ans : elementDefList) {
			answerMap.put(propUtil.getGlobalId(ans), ans);
		}

		for (Map.Entry<String, Set<MethodElement>> entry : queryResultMap.entrySet()) {
			IElementDef ans = answerMap.get(entry.getKey());
			if (ans != null) {
				Set<MethodElement> elements = entry.getValue();
				if (elements != null) {
					for (MethodElement element : elements) {
						if (element instanceof MethodPackage || element instanceof MethodPlugin) {
							addToMap(packageSelectionInfoMap, element, ans);
						} else {
							addToMap(elementSelectionInfoMap, element, ans);
							// Only the element's direct EMF container is checked; higher ancestors
							// are not recorded.
							Object parent = element.eContainer();
							if (parent instanceof ContentPackage) {
								addToMap(elementSelectionInfoMap, (ContentPackage) parent, ans);
							}
						}

					}
				}
			}
		}
	}

	public boolean isClousreElement(MethodElement element) {
		return (closureElements == null) ? false : closureElements.contains(element);
	}

	/**
	 * The special closure set is not consulted here; only direct deselections and the deselection
	 * closure count.
	 */
	public boolean isElementSubtracted(MethodElement element) {
		if (deselectedElements != null && deselectedElements.contains(element)) {
			return true;
		}

		return (deselectedClosureElements == null) ? false : deselectedClosureElements.contains(element);
	}

	public boolean isElementAdded(MethodElement element) {
		if (isClousreElement(element)) {
			return true;
		}

		return (selectedElements == null) ? false : selectedElements.contains(element);
	}

	public boolean hasAddedElements() {
		if (closureElements != null && !closureElements.isEmpty()) {
			return true;
		}
		if (selectedElements != null && !selectedElements.isEmpty()) {
			return true;
		}
		return false;
	}

	public boolean hasSubstractedElements() {
		if (deselectedElements != null && !deselectedElements.isEmpty()) {
			return true;
		}
		if (deselectedClosureElements != null && !deselectedClosureElements.isEmpty()) {
			return true;
		}
		return false;
	}

	public boolean elementsUnslected(MethodPackage pkg) {
		return (elementsUnslectedPkgs == null) ? false : elementsUnslectedPkgs.contains(pkg);
	}

	/**
	 * Removes the given elements from both the closure-added and user-added sets. It returns true
	 * if either set changed, and the subtraction sets are left alone.
	 */
	public boolean userRemoveAddElements(Collection<? extends MethodElement> elements) {
		boolean changed = false;
		if (elements != null && !elements.isEmpty()) {
			if (closureElements != null && !closureElements.isEmpty()) {
				if (closureElements.removeAll(elements)) {
					changed = true;
				}
			}

			if (selectedElements != null && !selectedElements.isEmpty()) {
				if (selectedElements.removeAll(elements)) {
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Only the user's own deselections are removed; deselectedClosureElements keeps its contents
	 * until endUpdate computes it again.
	 */
	public boolean userRemoveSubtractElements(Collection<? extends MethodElement> elements) {
		boolean changed = false;

		if (elements != null && !elements.isEmpty()) {
			if (deselectedElements != null && !deselectedElements.isEmpty()) {
				if (deselectedElements.removeAll(elements)) {
					changed = true;
				}
			}

		}

		return changed;
	}
}
