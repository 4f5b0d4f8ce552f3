/*
 * Rebuilds an existing method plugin from its stored creation data. The constructor loads that
 * data into the options, reuses the plugin's top-level content package, and maps each source
 * element GUID to the existing element copied from it. GUID lookups and process copying consult
 * that map so rebuilt elements keep their old GUIDs; buildTargetTree empties the old packages
 * first, and run reopens the current library afterwards.
 */
package com.ibm.rmc.library.configuration.internal;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.configuration.PluginCreationOptions.PluginRecreationOptions;
import com.ibm.rmc.library.util.MethodPluginPropUtil;
import com.ibm.rmc.library.util.MethodPluginPropUtil.PluginXmlEditUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.DebugUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.ProcessPackage;

public class PluginRecreationAction extends PluginCreationAction {
	
	/**
	 * Filled only in the constructor from the rmc_element_original property of existing elements,
	 * and only read afterwards.
	 */
	private Map<String, String> srcGuidToTgtGuidMap = new HashMap<String, String>();

	public PluginRecreationAction(PluginRecreationOptions options) {
		super();
		options.getNewPlugin();
		MethodPluginPropUtil propUtil = MethodPluginPropUtil
				.getMethodPluginPropUtil();
		PluginXmlEditUtil pluginXmlEditUtil = propUtil.newPluginXmlEditUtil();
		// A failure here is only logged, so construction continues with whatever the options
		// already hold.
		try {
			pluginXmlEditUtil.retrievePluginCreationData(options);
		} catch (Throwable e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}

		if (localDebug) {
			options.debugDump();
		}
		init(options);

		// The given package becomes the target content package and is renamed, so the source
		// plugin's top-level package is reused, not recreated.
		if (options.getContentPkg() != null) {
			setContentPkg(options.getContentPkg());
			this.getContenPkg().setName(RMCLibraryResources.Plugin_ContentPkg_Name);
		}

		List<MethodPackage> tgtRootPkgs = this.getRootPackages(this.getNewPlugin());
		DebugUtil.print(tgtRootPkgs);
		// Replaces slot 0 of the returned list so the scan below covers the content package; an
		// empty list makes set throw IndexOutOfBoundsException.
		tgtRootPkgs.set(0, this.getContenPkg());
		DebugUtil.print(tgtRootPkgs);

		// Recompute the mapping between target and source elements
		for (Iterator<MethodPackage> pIter = tgtRootPkgs.iterator(); pIter.hasNext();) {
			MethodPackage pkg = pIter.next();
			TreeIterator<EObject> iter = pkg.eAllContents();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof MethodElement) {
					MethodElement element = (MethodElement)obj;
					// Untagged elements are skipped; if two elements share a source GUID, the
					// later one in traversal order wins.
					String sourceGuid = propUtil.getStringValue(element, "rmc_element_original"); //$NON-NLS-1$
					if (sourceGuid != null) {
						srcGuidToTgtGuidMap.put(sourceGuid, element.getGuid());
					}
				}
			}
		}
	}

	@Override
	protected String getTargetGuid(String sourceGuid) {
		String guid = srcGuidToTgtGuidMap.get(sourceGuid);
		// Mapped GUIDs win; unmapped source GUIDs fall back to the base mapping.
		return guid == null ? super.getTargetGuid(sourceGuid) : guid;
	}

	@Override
	protected String getTargetGuid(String targetOwnerElementGuid,
			String sourceGuid) {
		String guid = srcGuidToTgtGuidMap.get(sourceGuid);
		return guid == null ? super.getTargetGuid(targetOwnerElementGuid, sourceGuid) : guid;
	}
	
	/**
	 * Since we are reusing the top-level content package of the source plugin,
	 * we do not want to add it as a sub-package of itself. Hence even if it is
	 * included in the config, make sure that we don't add itself as a sub-package.
	 * 
	 */
	protected void addToRootContentPackage(MethodPackage tgtRoot, ContentPackage childPkg) {		
		PluginRecreationOptions options = (PluginRecreationOptions)this.getOptions();
		if (options.getContentPkg() == null || childPkg != getContenPkg()) {
			super.addToRootContentPackage(tgtRoot, childPkg);
		}
	}

	@Override
	public IStatus run() {
		IStatus status = super.run();
		try {
			// The base status is returned even if reopening fails; that failure is only logged.
			LibraryService.getInstance().reopenCurrentMethodLibrary();
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}

		return status;
	}

	/**
	 * Override from the base class to clean up the target tree
	 */
	protected void buildTargetTree() {
		// remove the existing elements from the target root packages before rebuilding
		List<MethodPackage> tgtRootPkgs = getRootPackages(getNewPlugin());
		for (MethodPackage pkg: tgtRootPkgs) {
			if (pkg instanceof ContentPackage) {
				((ContentPackage)pkg).getContentElements().clear();
			}
			if (pkg instanceof ProcessPackage) {
				pkg.getChildPackages().clear();
			}
		}
		
		getContenPkg().getContentElements().clear();
		
		super.buildTargetTree();
	}

	protected void addToProcessCopyInfoMap(org.eclipse.epf.uma.Process srcTopProcess, MethodElement src, MethodElement tgt) {
		// Any null argument skips both the GUID reuse and the base bookkeeping.
		if (srcTopProcess == null || src == null || tgt == null) {
			return;
		}
		// reuse the tgt guids of the existing plugin
		String guid = srcGuidToTgtGuidMap.get(src.getGuid());
		// Example: with source "A" mapped to existing "X", tgt gets GUID "X" before being
		// recorded; unmapped sources keep tgt's current GUID.
		if (guid != null) {
			tgt.setGuid(guid);
		}
		super.addToProcessCopyInfoMap(srcTopProcess, src, tgt);
	}
	
}
