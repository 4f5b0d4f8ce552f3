package com.ibm.rmc.library.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.edit.util.PropUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

public class ConfigurationData extends
		org.eclipse.epf.library.configuration.ConfigurationData {	
	/**
	 * Static, so this setting applies to every ConfigurationData instance at once.
	 */
	public static boolean caching = false;
	
	public ConfigurationData(MethodConfiguration config) {
		super(config);
	}


	// caches two maps
	private Map<MethodElement, Boolean> iosMap1, iosMap2;

	@Override
	protected boolean isOwnerSelected_(MethodElement e, boolean ignoreSubtractedItem) {
		// the elements of the chosen customization and of its parents are in the configuration
		if (customizeChain.contains(UmaUtil.getMethodPlugin(e))) {
			return true;
		}
		
		// Cached results are used only while caching is on and no change update is pending or
		// running; otherwise every call is computed afresh.
		if (caching && !getUpdatingChanges() && !isNeedUpdateChanges()) {

			// The result depends on ignoreSubtractedItem, so each flag value keeps its own map.
			Map<MethodElement, Boolean> ioseMap = ignoreSubtractedItem ? getIosMap1() : getIosMap2();
			
			Boolean ioseCache = ioseMap.get(e);
			if (ioseCache == null) {
				ioseCache = super.isOwnerSelected_(e, ignoreSubtractedItem) ? Boolean.TRUE : Boolean.FALSE;
				ioseMap.put(e, ioseCache);
			}
			
			// Validation recomputes and prints any mismatch but still returns the cached value.
			if (debugValidate) {
				boolean re = super.isOwnerSelected_(e, ignoreSubtractedItem);
				if (re != ioseCache) {
					System.out.println("LD> element: " + e);
					System.out.println("LD> calculated: " + re + ", cached: " + ioseCache);
				}
			}
			
			return ioseCache;
		}
		else {
			return super.isOwnerSelected_(e, ignoreSubtractedItem);
		}
	}

	@Override
	public void setNeedUpdateChanges(boolean needUpdateChanges) {
		super.setNeedUpdateChanges(needUpdateChanges);
		// Dropped maps are recreated empty by the getters on next use.
		if (needUpdateChanges) { // cache needs rebuild
			iosMap1=null;
			iosMap2=null;
		}
	}
	
	@Override
	protected void handleLibraryChange(int eventType, Collection changedItems) {
		super.handleLibraryChange(eventType, changedItems);
		iosMap1 = null;
		iosMap2 = null;
	}
	
	
	private Map<MethodElement, Boolean> getIosMap1() {
		if (iosMap1==null) {
			iosMap1 = new HashMap<MethodElement, Boolean>();
		}
		return iosMap1;
	}
	
	private Map<MethodElement, Boolean> getIosMap2() {
		if (iosMap2==null) {
			iosMap2 = new HashMap<MethodElement, Boolean>();
		}
		return iosMap2;
	}

	public static boolean debugValidate = false;

	// the selection details of a Q&A style configuration
	private SelectionDetailData selectionDetailData;

	// the plug-ins that customize this configuration, and the one the customizations go to
	private List<MethodPlugin> customizePlugins;
	private MethodPlugin customizePlugin;
	private List<MethodPlugin> customizeChain = new ArrayList<MethodPlugin>();

	/**
	 * The selection details of the configuration (answers, added and subtracted elements), read
	 * from the configuration when first asked for.
	 */
	public SelectionDetailData getSelectionDetailData() {
		if (selectionDetailData == null) {
			selectionDetailData = new SelectionDetailData(getConfig());
		}
		return selectionDetailData;
	}

	/**
	 * Whether only some of the elements of the selected package are selected.
	 */
	public boolean elementsUnslected(MethodPackage pkg) {
		return getSelectionDetailData().elementsUnslected(pkg);
	}

	/**
	 * A copy of the current selections of the configuration.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public SelectionCacheData getSelectionCacheData() {
		MethodConfiguration config = getConfig();
		SelectionCacheData data = new SelectionCacheData();
		data.addSelectedPlugins(config.getMethodPluginSelection());
		data.addSelectedPackages(config.getMethodPackageSelection());
		data.addSelectedViews(config.getProcessViews());
		data.addAddedCategories(config.getAddedCategory());
		data.addSubtractedCategories(config.getSubtractedCategory());
		SelectionDetailData detail = getSelectionDetailData();
		data.addElementsUnslectedPkgs(detail.elementsUnslectedPkgs);
		data.addSelectedElements(detail.selectedElements);
		data.addDeselectedElements(detail.deselectedElements);
		data.addClosureElements(detail.closureElements);
		return data;
	}

	/**
	 * The selections of the configuration, for debugging.
	 */
	public String debugSelString() {
		MethodConfiguration config = getConfig();
		StringBuffer sb = new StringBuffer();
		sb.append("config: ").append(config == null ? null : config.getName()); //$NON-NLS-1$
		if (config != null) {
			sb.append(", plugins: ").append(config.getMethodPluginSelection().size()); //$NON-NLS-1$
			sb.append(", packages: ").append(config.getMethodPackageSelection().size()); //$NON-NLS-1$
			sb.append(", views: ").append(config.getProcessViews().size()); //$NON-NLS-1$
		}
		SelectionDetailData detail = getSelectionDetailData();
		sb.append(", added: ").append(size(detail.selectedElements)); //$NON-NLS-1$
		sb.append(", subtracted: ").append(size(detail.deselectedElements)); //$NON-NLS-1$
		sb.append(", closure: ").append(size(detail.closureElements)); //$NON-NLS-1$
		return sb.toString();
	}

	private static int size(Collection<?> c) {
		return c == null ? 0 : c.size();
	}

	/**
	 * The plug-in that customizations of this configuration go to; null when none is chosen.
	 */
	public MethodPlugin getCustomizePlugin() {
		return customizePlugin;
	}

	public void setCustomizePlugin(MethodPlugin plugin) {
		this.customizePlugin = plugin;
		customizeChain = new ArrayList<MethodPlugin>();
		for (MethodElement p = plugin; p instanceof MethodPlugin; p = PropUtil.getPropUtil().getElement(p, "plugin_customizedParent")) { //$NON-NLS-1$
			customizeChain.add((MethodPlugin) p);
		}
	}

	/**
	 * The customize plug-in chosen last for this configuration, or null.
	 */
	public MethodElement getLastSelectedCustomizePlugin() {
		return customizePlugin;
	}

	/**
	 * The plug-ins of the library made to customize this configuration (property
	 * plugin_customizedConfig).
	 */
	public List<MethodPlugin> getCustomizePlugins() {
		if (customizePlugins == null) {
			updateCustomizePlugins();
		}
		return customizePlugins;
	}

	/**
	 * Finds the customize plug-ins of the configuration again.
	 */
	public void updateCustomizePlugins() {
		List<MethodPlugin> list = new ArrayList<MethodPlugin>();
		MethodLibrary lib = UmaUtil.getMethodLibrary(getConfig());
		if (lib != null) {
			for (MethodPlugin plugin : lib.getMethodPlugins()) {
				if (PropUtil.getPropUtil().getElement(plugin, "plugin_customizedConfig") == getConfig()) { //$NON-NLS-1$
					list.add(plugin);
				}
			}
		}
		customizePlugins = list;
		if (customizePlugin != null && !list.contains(customizePlugin)) {
			setCustomizePlugin(null);
		}
	}
	

}
