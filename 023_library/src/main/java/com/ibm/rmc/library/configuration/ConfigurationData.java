package com.ibm.rmc.library.configuration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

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
	

}
