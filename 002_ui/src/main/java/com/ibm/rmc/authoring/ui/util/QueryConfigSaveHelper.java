package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.library.configuration.ImplicitConfigMgr;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.uma.MethodConfiguration;

/**
 * Saves a configuration that a stored query has changed: the configuration's own resource, through
 * a fail-safe persister (rolled back when the save fails).
 */
public class QueryConfigSaveHelper implements ImplicitConfigMgr.SaveHelper {

	public void save(MethodConfiguration config, ImplicitConfigMgr.ConfigData configData) {
		Resource resource = config == null ? null : config.eResource();
		if (resource == null) {
			return;
		}
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil.getPersisterFor(resource)
				.getFailSafePersister();
		try {
			persister.save(resource);
			persister.commit();
		} catch (Exception e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			try {
				persister.rollback();
			} catch (Exception ex) {
				RMCAuthoringUIPlugin.getDefault().getLogger().logError(ex);
			}
		}
	}
}
