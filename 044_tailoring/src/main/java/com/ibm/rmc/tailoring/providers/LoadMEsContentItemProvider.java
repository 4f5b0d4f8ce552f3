/*
 * Builds the single child of a plugin's Content node in the load tree: a method packages group
 * that wraps the plugin's core content package. The list is cached in the inherited children
 * field. It is rebuilt when missing or when the tailoring service reports a first pass for this
 * provider. getChildenforLoad exposes that cache without building it and returns an empty list
 * before the first build.
 */
package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.services.ITailoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.navigator.ContentItemProvider;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * The item provider for the Content collapsible item.
 */
public class LoadMEsContentItemProvider extends ContentItemProvider {

	public LoadMEsContentItemProvider(AdapterFactory adapterFactory,
			MethodPlugin plugin, ModelStructure modelStruct) {
		super(adapterFactory, plugin, modelStruct);
	}

	public List getChildenforLoad() {
		if (children != null) {
			return (List) children;
		}
		return Collections.EMPTY_LIST; 
	}
	
	 
	@Override
	public Collection getChildren(Object object) {
		if (object == null) {
			return Collections.EMPTY_LIST;
		}

		// A rebuild also resets groupItemProviderMap, so lookups by display name match the new
		// children.
		if (children == null || ITailoringService.INSTANCE.isFirstTime(this)) {
			children = new ArrayList();
			groupItemProviderMap = new HashMap();

			// method packages
			ContentPackage contentPkg = UmaUtil.findContentPackage(plugin,
					modelStruct.coreContentPath); 
			// A plugin with no core content package gets a Content node with no children.
			if (contentPkg != null) {
				String name = LibraryEditPlugin.INSTANCE
						.getString("_UI_MethodContent_group"); //$NON-NLS-1$
				ILibraryItemProvider groupItemProvider = new LoadMEsMethodPackagesItemProvider(
						adapterFactory, contentPkg, name);
				groupItemProvider.setParent(this);
				children.add(groupItemProvider);
				groupItemProviderMap.put(name, groupItemProvider);
			}
		}
		return children;
	} 
}
