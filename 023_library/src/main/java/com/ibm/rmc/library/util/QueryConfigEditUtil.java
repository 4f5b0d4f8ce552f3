/*
 * Drives a question-and-answer style edit of one method configuration. Query definitions for
 * scope, includes, excludes, views and initial selections, plus a list of answers, are run against
 * the library, and their results become plugin, package and element selections.
 * updateConfiguration clears the configuration and rebuilds it in three steps: beginUpdate replays
 * the init queries, starter plugins, configurations in scope and include/exclude sets; each
 * answer's add or subtract action is then applied; endUpdate sets process views, refreshes
 * selection maps and may add a closure. The setters only store definitions and flag that the init
 * queries must run again. State is shared through the configuration's own lists, the
 * SelectionDetailData of its configuration manager, the QueryConfigData holding query results, and
 * the selectedInConfig set mirroring plugin and package selections.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.configuration.ClosureHelper;
import com.ibm.rmc.library.configuration.ClosureOptions;
import com.ibm.rmc.library.configuration.ConfigurationData;
import com.ibm.rmc.library.configuration.IAnswerDef;
import com.ibm.rmc.library.configuration.IElementDef;
import com.ibm.rmc.library.configuration.IQuerySelectionDef;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;
import com.ibm.rmc.library.configuration.QueryConfigData;
import com.ibm.rmc.library.configuration.SelectionDetailData;
import com.ibm.rmc.library.configuration.internal.PluginCreationAction;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.query.QueryUtil;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.TagCollection;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.IConfigurationManager;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.closure.ConfigurationClosure;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Relies on inherited members such as getFirstConfig, getMapEntry, setIncluded, setExcluded,
 * setViews, handleIncludeExcludeSet, finalSave and cancelPracticeConfiguration for the
 * configuration it edits.
 */
public class QueryConfigEditUtil extends ImplicitConfigMgr {
	
	
	/**
	 * Option names passed to the activator's debug switch; the same "PBDebug" text also prefixes
	 * every DebugLog line.
	 */
	private static String PBDebug = "PBDebug";
	private static String PBDebug1 = "PBDebug1";
	/**
	 * Read once per instance at construction, while pbDebug1 below is static and read once when
	 * the class loads; both gate DebugLog output only.
	 */
	private boolean pbDebug = LibraryActivator.getDefault().debug(PBDebug);
	public static boolean pbDebug1 = LibraryActivator.getDefault().debug(PBDebug1);
	
	/**
	 * When true, these print elapsed milliseconds and query traces to standard output with an "LD>
	 * " prefix.
	 */
	private boolean localTiming = false;
	private boolean localDebug = false;

	
	/**
	 * Fetched lazily for the edited configuration; dispose also checks that it is non-null to know
	 * a manager was obtained here and must be removed.
	 */
	private IConfigurationManager configMgr;
	// tag service
	private AbstractTagService tagSvc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);	
	/**
	 * Supplies the global ids that key every result map and answer set, and stores the definition
	 * XML and closure index on the configuration.
	 */
	private MethodConfigurationPropUtil propUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
	// edited configuration for update
	private MethodConfiguration  editedConfig;
	// configuration specific data
	private ConfigurationData configurationData;
	// all selected elements in the configuration
	private Set<MethodElement> selectedInConfig;
	
	// configuration query specific data
	private QueryConfigData queryConfigData;
	// init update needed or not
	private boolean initUpdateNeeded = true;	
	/**
	 * Logs element lists through the same tag service the queries use.
	 */
	private DebugLog dLog = new DebugLog(PBDebug + "> ", tagSvc);
	// initializer
	public QueryConfigEditUtil() {
		// load user defined type
		ILibraryManager mgr = LibraryService.getInstance().getCurrentLibraryManager();
		// Runs in the constructor, so user defined types are loaded before any query from this
		// instance executes.
		AuthoringUIAPIAccessor.getInstance().loadUserDefinedType(mgr);			
	}
	
	/**
	 * In preview mode every query result is selected regardless of its action, and endUpdate stops
	 * before views, selection maps and closure.
	 */
	private boolean preview = false;
	/**
	 * When true, the query scope is passed as the scope of getData().endUpdate and of the closure
	 * helper; when false they get null.
	 */
	private boolean sourceScopeClosure = true;
			
	private boolean isSourceScopeClosure() {
		return sourceScopeClosure;

	}

	public void setSourceScopeClosure(boolean sourceScopeClosure) {

		this.sourceScopeClosure = sourceScopeClosure;
	}


	private boolean isPreview() {
		return preview;
	}
	
	public void setPreview(boolean preview) {
		this.preview = preview;
	}
	
	// return the configuration-query data for the edited configuration
	private QueryConfigData getQcData() {
		// Created on first use and then kept; it stays null while no edited configuration exists,
		// and callers dereference it without checking.
		if (queryConfigData == null) {
			if (getConfig() != null) {
				queryConfigData = new QueryConfigData(getConfig());
			}
		}
		return queryConfigData;
	}
			
	private IConfigurationManager getConfigMgr() {
		// Returns null with no configuration; otherwise the manager is looked up once and cached.
		if (getConfig() == null) return null;
		if (configMgr == null) {
			configMgr = LibraryService.getInstance().getConfigurationManager(getConfig());
		}
		
		return configMgr;		
	}

	// return the configuration specific data for the edited configuration
	private ConfigurationData getConfigurationData() {
		if (configurationData == null) {
			if (getConfigMgr() != null) {
				// configurationData is assigned before getData() runs on the next step, since
				// getData() calls back into this method and would otherwise recurse.
				configurationData = (ConfigurationData) getConfigMgr().getConfigurationData();
				
				// mark the process builder as active
				getData().setProcessBuilderActive(true);				
			}			
		}
		return configurationData;		
	}
	
	// return the edited configuration
	public MethodConfiguration getConfig() {
		// Cached after the first call, so every later step works on the same configuration even if
		// the inherited first configuration changes.
		if (editedConfig == null) {
			editedConfig = getFirstConfig();
		}
		return  editedConfig;
	}

	// returns the selection detail data for the edited configuration
	public SelectionDetailData getData() {
		// Goes through getConfigurationData() without a null check, so it needs an edited
		// configuration with a configuration manager.
		return getConfigurationData().getSelectionDetailData();
	}

	public void dispose() {
		// mark the process builder as inactive
		if (configurationData != null && getData() != null) getData().setProcessBuilderActive(false);			
		
		// The manager is removed only for a configuration stored in the library resource itself
		// and only if this instance fetched one.
		if (!isConfigInFile() && configMgr != null) {
			LibraryService.getInstance().removeConfigurationManager(getConfig());
		}
		// Released last, after the manager, since queries and logging use it until then.
		if (tagSvc != null) {
			tagSvc.dispose();
		}
	}
	
	// return true if the configuration is stored outside the library resource
	private boolean isConfigInFile() {
		// A configuration with no resource yields false, the same as one stored in the library
		// resource.
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		Resource res = getConfig().eResource();
		if (res != null && res != lib.eResource()) {
			return true;
		}
		return false;
	}
	
	//---------------------------------------------------------------
	// tag service and fields & methods
	//---------------------------------------------------------------
	
	private AbstractTagService getTagService() {
		return tagSvc;
	}
	
	// set the tag sets used by queries and clear cached query results
	public void setQueryTagSets(Set<String> tagSets) throws Exception {
		// Answer results are cached per global id in getData().queryResultMap and depend on the
		// tag sets, so the cache is dropped; initUpdateNeeded makes the next update rerun the init
		// queries too.
		getData().queryResultMap.clear();				
		getQcData().tagSets = tagSets;
		setTagSetsToUse(tagSets);
		initUpdateNeeded = true;
	}
	
	private void setTagSetsToUse(Set<String> tagSets) throws Exception {
		// A null or empty set yields a zero-length array; for a set of two tags the array holds
		// both in the set's iteration order.
		int sz = tagSets == null ? 0 : tagSets.size();
		String[] tags = new String[sz];
		if (sz > 0) {
			int i = 0;
			for (String tag : tagSets) {
				tags[i++] = tag;
			}			
		}
		tagSvc.setTagSetsToUse(tags);		
	}
	
	/**
	 * True only until the first beginUpdate, which passes it to getData().beginUpdate so the first
	 * update can be told apart from later ones.
	 */
	private boolean neverUpdated = true;
		
	//---------------------------------------------------------------
	// update configuration and related methods
	//---------------------------------------------------------------
	//
	private void beginUpdate(IProgressMonitor monitor) throws Exception {
		// Set again here because initUpdate_ only sets it when an init update actually runs.
		getData().setQnaStlye(true);
		
		// clear all selections in the edited configuration
		initConfig();
		
		// init all selected elements in the configuration
		selectedInConfig = new HashSet<MethodElement>();		
		
		// The flag is read before it is cleared on the next line, so only the very first call
		// passes true.
		getData().beginUpdate(neverUpdated);
		
		neverUpdated = false;
		
		// init from query configuration
		if (isPreview()) {
			initUpdate(monitor);
			getQcData().transferDataToConfig();						
		} else {
			// A fresh init update rebuilds the pseudo selections from scratch; otherwise the
			// pseudo data from the last init update is kept untouched.
			if (initUpdate(monitor)) {
				// pseudo selections are collected only when the init update was made
				
				// query related pseudo types
				getQcData().pseudoSelections = new ArrayList<>();
				// init from starter plugins in scope
				updateFromStarterScope(true);
				// init from query related configs
				updateFromConfigScope(true);
				// init include/exclude related pseudo types
				updateIncludeExclue(true);
				
				// transfer query data to the known data in the configuration.
				getQcData().transferDataToConfig();						
			} else {
				// These replay the same sources without pseudo data, since initConfig just cleared
				// the configuration and its selections must be rebuilt on every update.
				updateFromStarterScope(false);
				updateFromConfigScope(false);
				updateIncludeExclue(false);
			}			
		}
		
		// select supporting plugins and packages
		selectSupportingPlugins(monitor);		
		
		// Runs after the supporting selections so the init selection actions, including subtract,
		// apply on top of them.
		updateInitSelections(monitor);			
	}
	
	private void selectSupportingPlugins(IProgressMonitor monitor) {
		
		// Plugins selected by a configuration in scope are taken as already handled and are not
		// scanned for supporting content.
		Set<MethodPlugin> processed = new HashSet<MethodPlugin>();
		if (getQcData().queryConfigsInScope != null && !getQcData().queryConfigsInScope.isEmpty()) {
			for (MethodConfiguration c : getQcData().queryConfigsInScope) {
				processed.addAll(c.getMethodPluginSelection());
			}
		}
		// The source plugins are the query scope, or the library-wide fallback when the scope is
		// empty.
		for (MethodPlugin p : getSourcePlugins()) {
			if (processed.contains(p)) continue;
			
			// A supporting plugin is selected whole through makeSelection, which also adds all its
			// packages; otherwise supporting content packages are searched inside it.
			if (p.isSupporting()) {
				makeSelection(true, p);
			} else {
				for (MethodPackage pkg : p.getMethodPackages()) {	
					selectSupportingPackages(pkg);
				}				
			}
		}
	}
	
	private void selectSupportingPackages(MethodPackage pkg) {
		// Only content packages are checked; any other package returns at once, so its children
		// are never searched.
		if ( ! (pkg instanceof ContentPackage)) return;
		
		// Descending stops at a supporting package because selecting it also adds all of its child
		// packages.
		if (propUtil.isSupporting((ContentPackage) pkg)) {
			makeSelection(true, pkg);
		} else {
			for (MethodPackage childPkg : pkg.getChildPackages()) {
				selectSupportingPackages(childPkg);
			}
		}				
	}
	
	
	/**
	 * Built once and reused on later calls, including the empty set cached when no library is
	 * open.
	 */
	private Set<MethodPlugin> libScopePlugins;
	private Set<MethodPlugin> getSourcePlugins() {
		Set<MethodPlugin> plugins= getQcData().queryScope;
		// A non-empty query scope always wins over the library-wide fallback.
		if (plugins != null && ! plugins.isEmpty()) return plugins;
		
		if (libScopePlugins != null) return libScopePlugins;
		
		libScopePlugins = new HashSet<MethodPlugin>();		
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib == null) return libScopePlugins;
		
		
		 MethodPluginPropUtil pluginPropUtil = MethodPluginPropUtil.getMethodPluginPropUtil();
		 String sourceConfigGuid;

		
		for (MethodPlugin p : lib.getMethodPlugins()) {
			// Plugins with a non-blank value for this property are left out; those with none or
			// only blanks form the fallback scope.
			sourceConfigGuid = pluginPropUtil.getStringValue(p, "rmc_plugin_createdFromConfig");
			if (sourceConfigGuid == null || sourceConfigGuid.trim().length() == 0) {
				libScopePlugins.add(p);
			}			
		}
		 
		 return libScopePlugins;
	}			
	
	
	/**
	 * Filled by initUpdate_ with plugins from the query result whose source configuration is QnA
	 * style; it survives between updates until the next init update.
	 */
	private List<MethodPlugin> startersInScope;
	
	private void updateInitSelections(IProgressMonitor monitor) {
		// Each init selection reuses the result cached by initUpdate_ under its global id; no
		// query runs here.
		for (IQuerySelectionDef selection : getQcData().initSelections) {
			updateConfiugration(selection, monitor);
		}
	}
	
	private void updateFromConfigScope(boolean collectPseudoData) {
		// Nothing happens when no other configuration matched the scope query.
		if (getQcData().queryConfigsInScope == null || getQcData().queryConfigsInScope.isEmpty()) return;
		
		for (MethodConfiguration config : getQcData().queryConfigsInScope) {
			MethodConfigurationPropUtil.PseudoElementDef pseudoElementDef = null;
			Set<MethodElement> set = null;
			if (collectPseudoData) {
				// The pseudo entry for each configuration records the plugins and elements it
				// contributed, keyed by the global id of "$Config." plus the configuration name;
				// packages are selected but not recorded.
				pseudoElementDef = new MethodConfigurationPropUtil.PseudoElementDef("$Config." + config.getName());
				
				set = new HashSet<MethodElement>();
				getQcData().pseudoResultMap.put(propUtil.getGlobalId(pseudoElementDef), set);
				getQcData().pseudoSelections.add(pseudoElementDef);				
			}
			
			for (MethodPlugin plugin : config.getMethodPluginSelection()) {
				addPlugin(plugin);
				if (set != null) {
					set.add(plugin);
				}
			}
			ConfigurationData cConfigData = (ConfigurationData) ConfigurationHelper.getDelegate().getConfigurationData(config);
			for (MethodPackage pkg : config.getMethodPackageSelection()) {
				
				// Without data for that configuration its packages are selected as leaves;
				// otherwise a package it marks as having unselected elements is added as a
				// container only.
				boolean selecteLeaf = cConfigData == null? true: ! cConfigData.elementsUnslected(pkg);
				addPackage(pkg, selecteLeaf);
			}
			
			SelectionDetailData cData = cConfigData == null? null: cConfigData.getSelectionDetailData();
			if (cData != null) {
				if (cData.selectedElements != null) {
					getData().selectedElements.addAll(cData.selectedElements);	
					if (set != null) {
						set.addAll(cData.selectedElements);
					}
				}
				
				if (cData.deselectedElements != null) {
					getData().deselectedElements.addAll(cData.deselectedElements);	
					if (set != null) {
						set.addAll(cData.deselectedElements);
					}
				}
			}
			
		}
		// An element selected by one configuration and deselected by another ends up selected,
		// since deselections are stripped of anything in the selected set.
		getData().deselectedElements.removeAll(getData().selectedElements);
	}
	
	private void updateFromStarterScope(boolean collectPseudoData) {
		// Empty until an init update has found starter plugins.
		if (startersInScope == null || startersInScope.isEmpty()) return;		
		
		for (MethodPlugin plugin : startersInScope) {
			MethodConfigurationPropUtil.PseudoElementDef pseudoElementDef = null;
			Set<MethodElement> set = null;
			if (collectPseudoData) {
				pseudoElementDef = new MethodConfigurationPropUtil.PseudoElementDef("$Starter." + plugin.getName());
				
				set = new HashSet<MethodElement>();
				getQcData().pseudoResultMap.put(propUtil.getGlobalId(pseudoElementDef), set);
				getQcData().pseudoSelections.add(pseudoElementDef);				
			}			
			// selectPackage also selects the package's containers and every child package.
			ContentPackage pkg = PluginCreationAction.getContenPkg(plugin);
			if (pkg != null) {
				selectPackage(pkg);
				if (set != null) {
					set.add(pkg);
				}
			}
			
			// Elements of the supporting content package go straight into the selected elements
			// without selecting their package or plugin.
			pkg = PluginCreationAction.getSupportingContentPkg(plugin);
			if (pkg != null) {
				for (ContentElement e : pkg.getContentElements()) {
					getData().selectedElements.add(e);
					if (set != null) {
						set.add(e);
					}				
				}
			}		
		
		}
		
	}
	
	private void updateIncludeExclue(boolean collectPseudoData) {
		List<MethodPlugin> plugins = getConfig().getMethodPluginSelection();
		List<MethodPackage> pkgs= getConfig().getMethodPackageSelection();
		List<ContentCategory> addedCCs = getConfig().getAddedCategory();
		List<ContentCategory> subCCs = getConfig().getSubtractedCategory();

		// Copies of the configuration's lists, handed to the inherited handler together with the
		// live lists.
		Set<MethodPlugin> addedPlugins = new HashSet<MethodPlugin>(plugins);
		Set<MethodPackage> addedPkgs = new HashSet<MethodPackage>(pkgs);
		Set<ContentCategory> addedAddedCCs = new HashSet<ContentCategory>(addedCCs);
		Set<ContentCategory> addedSubCCs = new HashSet<ContentCategory>(subCCs);		
		
		// call handleIncludeExcludeSet() to add to addedPlugins, addedPkgs, addCCs and subCCs
		super.handleIncludeExcludeSet(getConfig(), plugins, pkgs, addedCCs, subCCs, addedPlugins, addedPkgs, addedAddedCCs, addedSubCCs);
		
		if (collectPseudoData) {
			Set<MethodElement> setInclude = new HashSet<MethodElement>();
			Set<MethodElement> setAdded = new HashSet<MethodElement>();
			Set<MethodElement> setSubtracted = new HashSet<MethodElement>();
			
			// The include and exclude sets read here come from the map entry filled by setIncluded
			// and setExcluded in initUpdate_.
			ConfigData entry = getMapEntry(getConfig());

			if (entry.includeSet != null) {
				for (MethodElement element : entry.includeSet) {
					// Included plugins go to "$Include" and included content categories to
					// "$AddedCC"; included packages land in neither pseudo set.
					if (element instanceof MethodPlugin) {
						setInclude.add(element);
					} else if (element instanceof ContentCategory) {
						setAdded.add(element);
					}
				}
			}
			
			if (entry.excludeSet != null) {
				for (MethodElement element : entry.excludeSet) {
					if (element instanceof ContentCategory) {
						setSubtracted.add(element);
					}
				}
			}
			
			MethodConfigurationPropUtil.PseudoElementDef pseudoElementDef;
			// A pseudo entry is registered only when its set has members, so an empty include or
			// exclude leaves no "$Include", "$AddedCC" or "$SubtractedCC" entry.
			if ( ! setInclude.isEmpty()) {
				pseudoElementDef = new MethodConfigurationPropUtil.PseudoElementDef("$Include");			
				getQcData().pseudoResultMap.put(propUtil.getGlobalId(pseudoElementDef), setInclude);
				getQcData().pseudoSelections.add(pseudoElementDef);				
			}

			if ( ! setAdded.isEmpty()) {
				pseudoElementDef = new MethodConfigurationPropUtil.PseudoElementDef("$AddedCC");			
				getQcData().pseudoResultMap.put(propUtil.getGlobalId(pseudoElementDef), setAdded);
				getQcData().pseudoSelections.add(pseudoElementDef);				
			}

			if ( ! setSubtracted.isEmpty()) {
				pseudoElementDef = new MethodConfigurationPropUtil.PseudoElementDef("$SubtractedCC");			
				getQcData().pseudoResultMap.put(propUtil.getGlobalId(pseudoElementDef), setSubtracted);
				getQcData().pseudoSelections.add(pseudoElementDef);				
			}
			
		}
		
		// keep track of the plugins and packages now selected in the configuration
		selectedInConfig.addAll(plugins);
		// Whatever the configuration now lists is recorded as selected, so later addPlugin and
		// addPackage calls neither duplicate nor skip it.
		selectedInConfig.addAll(pkgs);
		
	}
		
	private void endUpdate(IProgressMonitor monitor) {

		
		// The scope is read before the preview branch so both paths pass the same value to
		// getData().endUpdate.
		Set<MethodPlugin> scope = isSourceScopeClosure()? getQcData().queryScope: null;
		if (isPreview() ) {
			// Preview stops here: no views, selection info maps, core closure or closure are
			// computed.
			getData().endUpdate(scope);
			return;
		}
		
		// update ProcessViews
		updateViews();
		
		// Views come first because updateViews can select extra categories and their containers,
		// which must be in place before the selection data is finished.
		getData().endUpdate(scope);
		
		// Pairs the answer results gathered this update with the cached init selection results.
		getData().updateSelectionInfoMaps(getQcData().queryResultMap, getQcData().initSelections);
		
		// update core closure
		updateCoreClosure();

		// make closure
		makeClosure();		
	}
		

	// rebuild the configuration selections from the query definitions and the given answers
	public void updateConfiguration(List<? extends IAnswerDef> answers, IProgressMonitor monitor) throws Exception {
		// Without an edited configuration or selection data the call is a no-op.
		if (getConfig() == null || getData() == null) return;
		
		// mark the process builder as active
		getData().setProcessBuilderActive(true);
				
		long time = System.currentTimeMillis();
		// Change notification on the configuration is turned off for the whole rebuild and
		// restored in the finally block only if it was on before.
		boolean oldB = getConfig().eDeliver();
		try {
			if (oldB) getConfig().eSetDeliver(false);
			// Supporting-in-authoring mode holds only for this call; the finally block resets it
			// even when a step throws.
			ConfigurationHelper.getDelegate().setSupportingInAuthoringMode(true);
			beginUpdate(monitor);
			Set<MethodPlugin> debubPluginSet = null;
			Set<MethodPackage> debubPackageSet = null;
			Set<MethodElement> debubAddElements = null;
			Set<MethodElement> debubSubElements = null;			
			// Snapshots of the selections before answers are applied, used below to log what
			// changed.
			if (pbDebug1) {
				debubPluginSet = new HashSet<MethodPlugin>(getConfig().getMethodPluginSelection());
				debubPackageSet = new HashSet<MethodPackage>(getConfig().getMethodPackageSelection());
				debubAddElements = new HashSet<MethodElement>(getData().selectedElements);
				debubSubElements = new HashSet<MethodElement>(getData().deselectedElements);
			}
			updateConfiguration_(answers, monitor);
			if (pbDebug1) {
				Set<MethodPlugin> debubPluginSetAfter = new HashSet<MethodPlugin>(getConfig().getMethodPluginSelection());
				Set<MethodPackage> debubPackageSetAfter = new HashSet<MethodPackage>(getConfig().getMethodPackageSelection());
				Set<MethodElement> debubAddElementsAfter = new HashSet<MethodElement>(getData().selectedElements);
				Set<MethodElement> debubSubElementsAfter = new HashSet<MethodElement>(getData().deselectedElements);
				
				// After these removals the "after" sets hold only what was added and the snapshots
				// only what was removed; with plugins {A, B} before and {B, C} after, C is logged
				// as selected and A as un-selected.
				debubPluginSetAfter.removeAll(debubPluginSet);
				debubPackageSetAfter.removeAll(debubPackageSet);
				
    			debubAddElementsAfter.removeAll(debubAddElements);
    			debubSubElementsAfter.removeAll(debubSubElements);
    			
    			debubPluginSet.removeAll(getConfig().getMethodPluginSelection());
    			debubPackageSet.removeAll(getConfig().getMethodPackageSelection());
    			
    			debubAddElements.removeAll(getData().selectedElements);
    			debubSubElements.removeAll(getData().deselectedElements);

    				
    			dLog.logElements("Selected plugins after update: ", debubPluginSetAfter, false);
    			dLog.logElements("Selected packages after update: ", debubPackageSetAfter, false);
    			dLog.logElements("Added elements after update: ", debubAddElementsAfter, false);
    			dLog.logElements("Subtracted elements after update: ", debubSubElementsAfter, false);
    			
    			dLog.logElements("Un-selected plugins after update: ", debubPluginSet, false);
    			dLog.logElements("Un-selected packages after update: ", debubPackageSet, false);
    			dLog.logElements("Un-added elements after update: ", debubAddElements, false);
    			dLog.logElements("Un-subtracted elements after update: ", debubSubElements, false);    			    			
			}
			endUpdate(monitor);
		} finally {
			ConfigurationHelper.getDelegate().setSupportingInAuthoringMode(false);
			if (oldB) getConfig().eSetDeliver(true);
		}
		// The timing covers beginUpdate, every answer and endUpdate, including closure.
		if (localTiming) {
			time = System.currentTimeMillis() - time;
			System.out.println("LD> updateConfiguration, time: " + time);			
		}

		
		if (localDebug) {
			System.out.println("LD> " + getConfigurationData().debugSelString());
		}		
	}
	
	private void updateViews() {
		// The configuration's view list is cleared before the entry check, so with no map entry
		// the configuration ends up with no views.
		List<ContentCategory> views = getConfig().getProcessViews();
		views.clear();
		
		Set<MethodPlugin> addedPlugins = new HashSet<MethodPlugin>();
		addedPlugins.addAll(getConfig().getMethodPluginSelection());
		
		ConfigData entry = getMapEntry(getConfig());
		if (entry == null) return;
		
		MethodPlugin plugin;
		// Only custom categories become views; for each plugin not yet selected, the first such
		// category is selected so its plugin and packages enter the configuration, and later ones
		// from that plugin are only added as views.
		for (MethodElement cc : entry.viewSet) {
			if (! (cc instanceof CustomCategory)) continue;
			plugin = UmaUtil.getMethodPlugin(cc);
			if (! addedPlugins.contains(plugin)) {
				addedPlugins.add(plugin);
				selectElement(cc);
			}
			views.add((CustomCategory) cc);
		}		
		
	}
		
	// process each answer once, skipping duplicates by global id
	private void updateConfiguration_(List<? extends IAnswerDef> answers, IProgressMonitor monitor) throws Exception {
		// Holds the global ids already seen: an answer whose id repeats is skipped entirely, so
		// the first one with a given id wins and is the only one stored.
		Set<String> set = new HashSet<String>();
		for (IAnswerDef answer : answers) {
			if (! set.add(propUtil.getGlobalId(answer))) continue;
			getData().answers.add(answer);
			// Answers run in list order, so a later subtract can undo an earlier add and the other
			// way round.
			updateConfiugration(answer, monitor);
		}
	}
	
	//---------------------------------------------------------------
	// save related methods
	//---------------------------------------------------------------
	
	// store the selection def, update the output tags if needed and save the configuration
	public void saveChanges(String selectedDefXmlString, SaveHelper saveHelper, IProgressMonitor monitor) {
		// The definition XML is written and the editor marker property removed with notifications
		// off, restoring delivery afterwards only if it was on.
		boolean oldB = getConfig().eDeliver();
		try {
			if (oldB) getConfig().eSetDeliver(false);
			propUtil.setDefXmlString(getConfig(), selectedDefXmlString);
			MethodElementPropertyHelper.removeProperty(getConfig(), "TouchedByConfigEditor");
		} finally {
			if (oldB) getConfig().eSetDeliver(true);
		}
		
		boolean toUpdateOutputTags = false;
		
		TagCollection tags = tagSvc.getTagCollection(getConfig());
		// A missing collection or list counts as zero tags.
		int configTagCount = tags == null ? 0: tags.size();
		int outputTagCount = getQcData().outputTags == null? 0: getQcData().outputTags.size();
		
		// Tags are rewritten unless both counts match, are non-zero and every configuration tag
		// text is an output tag; tags {x, y} against output {x, y} keep them, against {x, z}
		// rewrite them, and zero against zero still takes the rewrite branch.
		if (configTagCount == outputTagCount && configTagCount != 0) {
			for (ITag tag : tags) {
				if ( ! getQcData().outputTags.contains(tag.getText())) {
					toUpdateOutputTags = true;
					break;
				}
			}
		} else {
			toUpdateOutputTags = true;
		}
		
		if (toUpdateOutputTags) {
			ActionManager actionManager = new ActionManager();
			if (configTagCount != 0) {
				// All current tags are copied into a list and removed before the output tags are
				// added, so the result holds only the output tags.
				List<ITag> toRemoveList = new ArrayList<ITag>();
				for (ITag tag : tags) {
					toRemoveList.add(tag);
				}
				AuthoringUIAPIAccessor.getInstance().removeTags(getConfig(), actionManager, toRemoveList);
			}
			AuthoringUIAPIAccessor.getInstance().addTags(getConfig(), actionManager, getQcData().outputTags);
			
			ConfigData entry = getMapEntry(getConfig());
			// Resources changed by the tag commands are queued on the configuration's entry so the
			// final save writes them along with the configuration.
			entry.resourcesToSave.addAll(actionManager.getModifiedResources());
		}
		
		finalSave(getConfig(), saveHelper);		
				
	}	

	// cancel pending changes to the edited configuration
	public void cancelChanges(IProgressMonitor monitor) {
		// Delegates to the inherited cancel for the edited configuration; no selection state in
		// this instance is reset.
		cancelPracticeConfiguration(getConfig());
	}
	
	private void updateConfiugration(final IQuerySelectionDef selDef, IProgressMonitor monitor) {
		// Looks up the result cached by initUpdate_ for this definition, so an init update must
		// have run since the definitions were last set.
		Set<MethodElement> queryResult = getQcData().queryResultMap.get(propUtil.getGlobalId(selDef));
		processQueryResult(selDef, queryResult);			
	}

	private void updateConfiugration(final IAnswerDef answer, IProgressMonitor monitor) throws Exception {
		// Results are cached per answer global id; a hit skips the query, and the cache lasts
		// until setQueryTagSets clears it.
		Set<MethodElement> queryResult = getData().queryResultMap.get(propUtil.getGlobalId(answer));
		boolean cached = queryResult != null;
		if (queryResult == null) {

			String queryString = answer.getQueryString();

			if (localDebug) {
				String[] usedTagIDs = getTagService().getTagSetsInUse();
				String tagIdText = "";
				for (String tagId : usedTagIDs) {
					if (tagIdText.length() > 0) tagIdText = tagIdText + ", ";
					tagIdText = tagIdText + tagId;
				}
				System.out.println("LD> tagIDs: "+tagIdText);
				boolean usingElement =answer.getQuery() != null;
				System.out.println("LD> answer: "+propUtil.getGlobalId(answer));
				System.out.println("LD> usingElement: "+ usingElement+", queryString: \n"+queryString);
			}			

			// No extra condition is passed, so the query runs over the source plugins.
			Collection<?> result = querySearch(answer, null, monitor);
	
			// A null result, including one from a failed query, is stored as an empty set, so the
			// same answer is not queried again.
			queryResult = new HashSet<MethodElement>();
			if (result != null){
				for (Object obj : result) {		
					if (localDebug) {
						System.out.println("LD> Query result: "+obj);
					}			
					// Only method elements are kept; other objects in the result are dropped.
					if (obj instanceof MethodElement) {
						queryResult.add((MethodElement)obj);
					} 
				}
			}
			
			getData().queryResultMap.put(propUtil.getGlobalId(answer), queryResult);
		} else if (localDebug) {
			System.out.println("LD> answer: "+propUtil.getGlobalId(answer));
			System.out.println("LD> result is cached");
			for (Object obj : queryResult) {		
				System.out.println("LD> Query result: "+obj);
			}											
		}		
		
		
		if (pbDebug) {
			// String concatenation binds tighter than the conditional, so the answer action
			// appears only in the label for an uncached result.
			String label = cached? "Answer (cached), ": "Answer, "+answer.getAnswerAction()+", ";
			String answerLabel = label+propUtil.getGlobalId(answer)+":";
			List<MethodElement> list = new ArrayList<MethodElement>();
			list.addAll(queryResult);
	        dLog.logElements(answerLabel, list, true);			
		}

		processQueryResult(answer, queryResult);		
	}
	
	private Collection<?> querySearch(IElementDef elementDef, EObjectCondition andCond, IProgressMonitor monitor) {
		Collection<?> result = null;
		// A null definition returns null, which callers treat as no result.
		if (elementDef == null) return result;  	
	
		Collection<? extends MethodElement> fromList= null;
		// The type condition picks what the query runs over: predefined configurations, all
		// library plugins, or otherwise the source plugins; the first two return null when no
		// library is open.
		if (andCond == QueryUtil.MethodConfigurationTypeCondition) {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			if (lib == null) return result;
	
			fromList = lib.getPredefinedConfigurations();
		} else if (andCond == QueryUtil.MethodPluginTypeCondition) {
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			if (lib == null) return result;
	
			fromList = lib.getMethodPlugins();							
		} else {
			fromList = getSourcePlugins();
		}
		
		StringReader reader = null;			
		try {
			// A query object takes precedence and the query text is ignored; with neither a query
			// object nor non-blank text the method returns null.
			if (elementDef.getQuery() != null) {
				reader = null;
			} else if (elementDef.getQueryString() == null || elementDef.getQueryString().trim().length() == 0) {
				return result;
			} else {
				reader = new StringReader(elementDef.getQueryString());			
			}
			
			// Passes either the reader or the query object, the chosen source list, the tag
			// service that holds the tag sets, and the optional extra condition.
			result = QueryBasedCustomCategoryHelper.executeQuery(reader, elementDef.getQuery(), fromList, -1, false, monitor, getTagService(), andCond);
	
		} catch (java.lang.Exception e) {
			 // Any failure is logged and the result stays null.
			 LibraryActivator.getDefault().getLogger().logError(e);
		} finally {
			if (reader != null) reader.close();
		}			
		
		return result;
	}
	
	private void  processQueryResult(IElementDef elementDef, Set<MethodElement> queryResult) {
		boolean select = true;
		if (elementDef instanceof IAnswerDef) {
			// An action of "add", in any case, selects the results, "subtract" deselects them, and
			// any other action returns without change; "Subtract" gives a deselect while "keep"
			// does nothing.
			select = ((IAnswerDef) elementDef).getAnswerAction().equalsIgnoreCase("add");
			if (! select) {
				select = ! ((IAnswerDef) elementDef).getAnswerAction().equalsIgnoreCase("subtract");					
				if (select) {
				 return;
				}
			} 
		} else if (elementDef instanceof IQuerySelectionDef) {
			select = ((IQuerySelectionDef) elementDef).getSelectionAction().equalsIgnoreCase("add");
			if (! select) {
				select = ! ((IQuerySelectionDef) elementDef).getSelectionAction().equalsIgnoreCase("subtract");					
				if (select) {
				 return;
				}
			} 
		}
		// Preview turns subtract actions into selections so every matched element shows up.
		if (isPreview()) select = true;
		
		// Definitions that are neither answers nor query selections keep the default of selecting.
		for (MethodElement element : queryResult) {
			makeSelection(select, element);
		}				
			
	}
	
	private void makeSelection(boolean select, MethodElement element) {
		// Plugins and packages change the configuration's selection lists, while other elements
		// change the selected and deselected element sets.
		if (element instanceof MethodPlugin) { 
			MethodPlugin plugin = (MethodPlugin) element;
			if (select) {
				selectPlugin(plugin);
			} else {
				deselectPlugin(plugin);
			}
		} else if (element instanceof MethodPackage) {
			MethodPackage pkg = (MethodPackage) element;
			if (select) {
				selectPackage(pkg);						 
			} else {
				deselectPackage(pkg);
			}						 
		} else {
			if (select) {
				selectElement(element);
			} else {
				deselectElement(element);
			}						
		}

	}

	private void selectPlugin(MethodPlugin plugin) {
		addPlugin(plugin);
		// Every package of the plugin is added as a leaf, together with its descendants apart from
		// the children of process components.
		addPackages(plugin.getMethodPackages());			
	}

	private void deselectPlugin(MethodPlugin plugin) {
		removePlugin(plugin);
		// Removes the plugin and every package below it, including those under process components.
		removePackages(plugin.getMethodPackages());			
	}
	
	private void selectPackage(MethodPackage pkg) {
		// Containers are added first as non-leaf packages, then the package itself as a leaf, then
		// its descendants.
		addParent(pkg);
		addPackage(pkg, true);
		addPackages(pkg.getChildPackages());	
	}
	
	private void deselectPackage(MethodPackage pkg) {
		// Only the package and its descendants go; containing packages and the plugin stay
		// selected.
		removePackage(pkg);
		removePackages(pkg.getChildPackages());	
	}
	
	private void addPlugin(MethodPlugin plugin) {
		// selectedInConfig guards the list so a plugin is added at most once per update.
		if ( ! selectedInConfig.contains(plugin)) {
			getConfig().getMethodPluginSelection().add(plugin);
			selectedInConfig.add(plugin);
		}
	}
	
	private void removePlugin(MethodPlugin plugin) {
		// The list is touched only when the plugin was tracked as selected in this update.
		if (selectedInConfig.remove(plugin)) {
			getConfig().getMethodPluginSelection().remove(plugin);
		} 
	}
	
	private void addPackage(MethodPackage pkg, boolean selectingLeaf) {
		// A package new to this update that is added as a container only is marked as having
		// unselected elements.
		if (! selectedInConfig.contains(pkg)) {
			getConfig().getMethodPackageSelection().add(pkg);
			selectedInConfig.add(pkg);
			
			if (! selectingLeaf) {
				getData().elementsUnslectedPkgs.add(pkg);
			}
		} 
		
		// A leaf selection always clears that mark, so a package first added as a parent and later
		// selected itself becomes a full selection; a container add after a leaf add leaves it a
		// leaf.
		if (selectingLeaf) {
			getData().elementsUnslectedPkgs.remove(pkg);
		}

	}
	
	private void removePackage(MethodPackage pkg) {
		// Untracked packages are left alone; removing a tracked one also drops its
		// unselected-elements mark.
		if (selectedInConfig.remove(pkg)) {
			getConfig().getMethodPackageSelection().remove(pkg);
			getData().elementsUnslectedPkgs.remove(pkg);
		} 
	}
	
	private void addElement(MethodElement element) {
		addElement(element, false);
	}
	
	private void addElement(MethodElement element, boolean closure) {
		// Closure elements are kept apart from user selections; either way the element stops being
		// deselected.
		if (closure) {
			getData().closureElements.add(element);
		} else {
			getData().selectedElements.add(element);			
		}
		getData().deselectedElements.remove(element);
	}
	
	private void removeElement(MethodElement element) {
		// The element moves from selected to deselected; closure elements are left unchanged.
		getData().deselectedElements.add(element);
		getData().selectedElements.remove(element);
	}
	
	private void selectElement(MethodElement element) {
		selectElement(element, false);
	}
	
	private void selectElement(MethodElement element, boolean closure) {
		addElement(element, closure);		
		
		// The element's selectable container is selected as well: a plugin directly, or a package
		// as a non-leaf together with all its ancestors.
		EObject parent = LibraryUtil.getSelectable(element);
		if (parent instanceof MethodPlugin) {
			addPlugin((MethodPlugin) parent);
		} else if (parent instanceof MethodPackage) {
			addPackage((MethodPackage) parent, false);
			addParent((MethodPackage) parent);
		}
	}	
	
	private void deselectElement(MethodElement element) {
		// Only the element changes; its containing package and plugin stay selected.
		removeElement(element);
	}
	
	private void addParent(MethodElement element) {
		// Walks up the containment chain adding each package as a non-leaf and stops at the
		// plugin, which is added, or at any other kind of container.
		Object parent = element.eContainer();
		if (parent instanceof MethodPackage) {
			addPackage((MethodPackage)parent, false);
			addParent((MethodPackage)parent);
		} else if (parent instanceof MethodPlugin) {
			addPlugin((MethodPlugin) parent);
		}
	}
	
	private void addPackages(List<MethodPackage> pkgs) {
		for (MethodPackage pkg : pkgs) {
			addPackage(pkg,true);
			// A process component is added itself but its child packages are not added by this
			// walk.
			if (pkg instanceof ProcessComponent) continue;

			List<MethodPackage> childPkgs = pkg.getChildPackages();
			addPackages(childPkgs);
		}
	}	
	
	private void removePackages(List<MethodPackage> pkgs) {
		for (MethodPackage pkg : pkgs) {
			removePackage(pkg);
			// Unlike addPackages, removal descends into every child, including those under process
			// components.
			List<MethodPackage> childPkgs = pkg.getChildPackages();
			removePackages(childPkgs);
		}
	}		

	// get stored answers for the edited configuration
	public List<IAnswerDef> getStoredAnswers() {
		// Returns a raw empty list when no answers are stored; otherwise the live answer list is
		// returned.
		return getData().answers == null ? Collections.EMPTY_LIST : getData().answers;
	}

	//---------------------------------------------------------------
	// query and selection def related methods
	//---------------------------------------------------------------	
	
	// set the query scope definition; an init update is needed afterwards
	public void setQueryScope(IElementDef elementDef) {
		// Only stores the definition; queries run on the next updateConfiguration.
		getQcData().queryScopeElementDef = elementDef;
		initUpdateNeeded = true;
	}
	
	// set the includes definition; an init update is needed afterwards
	public void setIncludes(IElementDef elementDef) throws Exception {
		getQcData().includeElementDef = elementDef;
		initUpdateNeeded = true;
	}
	
	// set the excludes definition; an init update is needed afterwards
	public void setExcludes(IElementDef elementDef) throws Exception {
		getQcData().excludeElementDef = elementDef;
		initUpdateNeeded = true;
	}
	
	// set the process views definition; an init update is needed afterwards
	public void setViews(IElementDef elementDef) throws Exception {
		getQcData().viewsElementDef = elementDef;
		initUpdateNeeded = true;
	}
	
	// set the initial selections; an init update is needed afterwards
	public void setInitialSelections(List<? extends IQuerySelectionDef> selections) throws Exception {
		// An unchecked cast that keeps the caller's list object.
		getQcData().initSelections = (List<IQuerySelectionDef>)selections;
		initUpdateNeeded = true;
	}

	public void setOutputTags(List<String> tags) {
		// Output tags are used only by saveChanges, so changing them does not force an init
		// update.
		getQcData().outputTags =  tags;		
	}	
	
	// make initialization update if necessary and store query results in initUpdate_()
	// returns true if did make initialization update
	private boolean initUpdate(IProgressMonitor monitor) throws Exception {
		// Skipped unless a definition or the tag sets changed since the last init update.
		if ( ! initUpdateNeeded) return false;
		
		// make the update
		initUpdate_(monitor);
		// Cleared only after initUpdate_ returns, so an exception leaves the flag set and the next
		// update retries.
		initUpdateNeeded = false;
		
		return true;
	}
	
	private void initUpdate_(IProgressMonitor monitor ) throws Exception {
		
		getData().setQnaStlye(true);
		
		// The tag sets are applied before any query so every init query filters with them.
		setTagSetsToUse(getQcData().tagSets);
		getQcData().queryScope = new HashSet<MethodPlugin>();
		// Plugin scope comes from the scope definition run over all library plugins, keeping only
		// plugin objects.
		List<MethodPlugin> plugins = (List<MethodPlugin>) getQueryResult(getQcData().queryScopeElementDef,
				QueryUtil.MethodPluginTypeCondition,
				UmaPackage.eINSTANCE.getMethodPlugin(), monitor);
		if (pbDebug) {
			dLog.logElements("Query plugin scope: ", plugins, true);
		}
		// Configurations in scope are found with the same scope definition, excluding the edited
		// configuration.
		getQcData().queryConfigsInScope = getConfigsInScope();
		getQcData().queryScope.addAll(plugins);
		startersInScope = new ArrayList<MethodPlugin>();
		 MethodPluginPropUtil pluginPropUtil = MethodPluginPropUtil.getMethodPluginPropUtil();
		 MethodConfiguration c;
		 // Starters are picked only from the queried plugins, because this loop runs before the
		 // plugins of the configurations in scope are added.
		 for (MethodPlugin p : getQcData().queryScope) {
			 c = pluginPropUtil.getSourceConfig(p);
			 if (c==null || !propUtil.isQnaStyle(c)) continue;
			 startersInScope.add(p);
			 
		 }	
		
		for (MethodConfiguration config : getQcData().queryConfigsInScope) {
			// From here the query scope also holds every plugin selected by a configuration in
			// scope, so the following queries run over that wider set.
			getQcData().queryScope.addAll(config.getMethodPluginSelection());
		}
		// includes - it is OK to be empty
		List<MethodElement> matchedIncludes = (List<MethodElement>) getQueryResult(getQcData().includeElementDef,
				null, // no additional check is needed
				UmaPackage.eINSTANCE.getMethodElement(), monitor);
		List<MethodElement> includes = new ArrayList<MethodElement>();
		for (MethodElement element : matchedIncludes) {
			// Only plugins, packages and custom categories are kept as includes; other matched
			// elements are dropped.
			if (! (element instanceof MethodPlugin) && !(element instanceof MethodPackage) && ! (element instanceof CustomCategory)) {
				continue;				
			}
			includes.add(element);
		}
		super.setIncluded(getConfig(), includes);
		if (pbDebug) {
			dLog.logElements("include: ", includes, false);
		}
    
		// excludes - it is OK to be empty
		List<MethodElement> excludes = (List<MethodElement>) getQueryResult(getQcData().excludeElementDef,
				QueryUtil.CustomCategoryTypeCondition,
				UmaPackage.eINSTANCE.getCustomCategory(), monitor);
		super.setExcluded(getConfig(), excludes);
		if (pbDebug) {
			dLog.logElements("exclude: ", excludes, false);
		}
		
		// views - it is OK to be empty
		List<MethodElement> views = (List<MethodElement>) getQueryResult(getQcData().viewsElementDef,
				QueryUtil.CustomCategoryTypeCondition,
				UmaPackage.eINSTANCE.getCustomCategory(), monitor);
		super.setViews(getConfig(), views);
		if (pbDebug) {
			dLog.logElements("views: ", views, true);
		}		
		
		// initial query selections
		getQcData().queryResultMap = new HashMap<String, Set<MethodElement>>();
		for (IQuerySelectionDef def : getQcData().initSelections) {
			List<MethodElement> selection = (List<MethodElement>) getQueryResult(def, 
					null, // no additional check is needed
					UmaPackage.eINSTANCE
							.getMethodElement(), monitor);
			// Stored as a set under the definition's global id for updateInitSelections to reuse.
			Set set = new HashSet<MethodElement>();
			set.addAll(selection);
			getQcData().queryResultMap.put(propUtil.getGlobalId(def), set);
			if (pbDebug) {
				String id = "Initial selection, "+def.getId()+":";
				dLog.logElements(id, selection, true);
			}
		}		

	}
	
	private List<? extends EObject> getQueryResult(IElementDef elementDef, EObjectCondition andCond, EClass type, IProgressMonitor monitor) {
		if (localDebug) {
			System.out.println("LD> Query type: "+(type == null? "null" : type.getName()));
		}			
		List<EObject> elements = new ArrayList<EObject>();
		
		// A null search result, from a missing definition, blank query or failure, gives an empty
		// list.
		Collection<?> result = querySearch(elementDef, andCond, monitor);
		if (result != null){
			for (Object obj : result) {
				
				EObject eobj = obj instanceof EObject? (EObject)obj: null;				
				// Keeps objects whose class is the given type or a subtype of it; non-EObjects are
				// dropped.
				if (eobj == null || ! type.isSuperTypeOf(eobj.eClass())) continue;
				elements.add(eobj);
				
				if (localDebug) {
					System.out.println("LD> Query result: "+obj);
				}				
			}
		} else {
			return elements;
		}	
		
		return elements;
		
	}
	
	//---------------------------------------------------------------
	// misc. methods
	//---------------------------------------------------------------
	public String getStoredDefXmlString() {
		// Returns what saveChanges stored on the configuration.
		return propUtil.getDefXmlString(getConfig());
	}

	// clear all selections in the configuration
	private void initConfig() {
		// These are the configuration's own lists, so clearing them edits the configuration
		// directly.
		MethodConfiguration config = getConfig();
		List<MethodPlugin> plugins = config.getMethodPluginSelection();
		List<MethodPackage> pkgs = config.getMethodPackageSelection();
		List<ContentCategory> views = config.getProcessViews();		
		List<ContentCategory> addedCCs = config.getAddedCategory();
		List<ContentCategory> subCCs = config.getSubtractedCategory();		
		
		plugins.clear();
		pkgs.clear();
		views.clear();
		addedCCs.clear();
		subCCs.clear();
	}
	
	// make closure
	private void makeClosure() {
		// Does nothing unless a closure index is stored on the configuration.
		if (! getMakeClosure()) return;

		// Inside updateConfiguration delivery is already off, so oldB is false and delivery is
		// left alone; the finally still resets the authoring mode, which is safe because closure
		// is the last step of endUpdate.
		boolean oldB = getConfig().eDeliver();
		try {
			if (oldB)getConfig().eSetDeliver(false);
			ConfigurationHelper.getDelegate().setSupportingInAuthoringMode(true);
			makeClosure_();
		} finally {
			ConfigurationHelper.getDelegate().setSupportingInAuthoringMode(false);
			if (oldB) getConfig().eSetDeliver(true);
		}
	}
	
	// make closure
	private void makeClosure_() {
		if (localDebug) {
			System.out.println("LD> makeClosure: ");
		}
		long time = System.currentTimeMillis();
		
		// update core closure
		updateCoreClosure();

		
		Set<MethodPlugin> scope = isSourceScopeClosure()? getQcData().queryScope: null;
		
        // Options are built from the closure index currently in the preferences, and the scope
        // follows the sourceScopeClosure flag.
        ClosureHelper helper = new ClosureHelper(getConfig(), scope, getData(), new ClosureOptions(RMCLibraryPreferences.getClosureOptionsIndex()));
        
        Set<MethodElement> closingElements = helper.getClosingElements();   
       
		if (pbDebug) {
            FileUtil.log(helper.getOptions().toDebugString());
            dLog.logElements("closure: ", closingElements, true, false);  
		}        
        
        for (MethodElement element : closingElements) {
        	// Each closing element goes into the closure set and also selects its containing
        	// package or plugin.
        	selectElement(element, true);
        }
        // Pushes the new closure selections into the configuration, after which the core closure
        // is refreshed again to reflect them.
        getData().transferDataToConfig(null);
        
        // update core closure
        updateCoreClosure();
        
        
		if (localTiming) {
			time = System.currentTimeMillis() - time;
			System.out.println("LD> makeClosure, time: " + time);
		}
		
	}
	
	
	private void updateCoreClosure() {
		// The change flags are true only while the configuration closure is constructed, then
		// reset and the closure disposed; no reference to it is kept.
		getConfigurationData().setNeedUpdateChanges(true);
        getConfigMgr().getSupportingElementData().setNeedUpdateChanges(true);
        
        ConfigurationClosure closure = new ConfigurationClosure(null, getConfig());
        getConfigurationData().setNeedUpdateChanges(false);
        getConfigMgr().getSupportingElementData().setNeedUpdateChanges(false);
        closure.dispose();
	}
	
	public boolean getMakeClosure() {
		if (getConfig() == null) return false;
		
		// A stored index of zero or more means closure is on; -1 means off.
		if (propUtil.getClosureIndex(getConfig()) >= 0) {
			return true;
		}
		return false;
	}
	
	public void setMakeClosure(boolean b) {
		if (getConfig() == null) return;
		// Turning closure on stores the preference index at that moment; turning it off stores -1.
		int index = -1;
		
		if (b) {
			index = RMCLibraryPreferences.getClosureOptionsIndex();
		}  
	    propUtil.setClosureIndex(getConfig(), index);						
		
	}
	
	// return all configurations in query scope except the edited one
	private Set<MethodConfiguration> getConfigsInScope() {
		// No configurations are excluded here; the edited configuration is removed from the result
		// afterwards.
		Set<MethodConfiguration> set = getConfigsInScope(null);		
		set.remove(getConfig());
		return set;
	}	

	// query configs in scope; configs in 'excludeConfigSet' and the edited config itself
	// are left out and logged as circular dependencies
	public Set<MethodConfiguration> getConfigsInScope(Set<MethodConfiguration> excludeConfigSet) {
		Set<MethodConfiguration> set = new HashSet<MethodConfiguration>();
		// Runs the query scope definition over the library's predefined configurations with no
		// progress monitor.
		List<MethodConfiguration> configs= (List<MethodConfiguration>) getQueryResult(getQcData().queryScopeElementDef,
				QueryUtil.MethodConfigurationTypeCondition,
				UmaPackage.eINSTANCE.getMethodConfiguration(), null);
		if (pbDebug) {
			dLog.logElements("Query config scope: ", configs, true);
		}		
		
		// With a non-empty exclude set, excluded configurations and the edited configuration are
		// kept out and logged as circular dependencies.
		if (excludeConfigSet != null && ! excludeConfigSet.isEmpty()) {
			List<MethodConfiguration> cirDepList = new ArrayList<MethodConfiguration>();
			for (MethodConfiguration c : configs) {
				if (excludeConfigSet.contains(c) || c == getConfig()) {
					cirDepList.add(c);
				} else {
					set.add(c);
				}
			}
			
			if ( ! cirDepList.isEmpty()) { // circular dependencies found
				dLog.log("Current config: " + getConfig());
				
				// The scope list is logged here only when it was not already logged above.
				if ( ! pbDebug) {
					dLog.logElements("Query config scope: ", configs, true);
				}	
				dLog.logElements("Circular dependent configs in query config scope: ", cirDepList, false);
			}
			
			return set;
		}
		
		// Without an exclude set every matched configuration is returned, the edited one included.
		set.addAll(configs);
		return set;
	}			
	
	
}
