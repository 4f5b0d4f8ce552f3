/*
 * Collects configuration wizard definitions parsed from the current library's definition files,
 * and finds the one whose id matches the id stored as a property on a method configuration.
 * getConfigWizardDef calls getConfigWizardDefs on every lookup, so each lookup parses all
 * definition files again.
 */
package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.authoring.def.ConfigWizardDef;
import com.ibm.rmc.authoring.def.ConfigWizardUtil;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElementProperty;

public class ConfigurationWizardUtil {

	/**
	 * Property key under which a configuration records the id of its wizard; getConfigWizardDef
	 * reads the value stored under this key.
	 */
	public static String CONFIG_WIZARD_ID_PROPERTY = "CONIG_WIZARD_ID"; //$NON-NLS-1$

	public static List<ConfigWizardDef> getConfigWizardDefs() {
		List<ConfigWizardDef> wizardDefs = new ArrayList<ConfigWizardDef>();
		// Parse the config wizard definition files of the current library
		File[] wizardFiles = ConfigWizardUtil.getConfigWizardDefFilesOfCurrentLibrary();
		for (File xmlFile : wizardFiles) {
			try {
				// A file may hold several definitions, and all of them are added in file order.
				List<ConfigWizardDef> wizs = ConfigWizardDef.parse(new FileReader(xmlFile));
				wizardDefs.addAll(wizs);
			} catch (Exception e) {
				// A file that fails to parse shows an error dialog and is skipped, so the returned
				// list can be partial or empty.
				RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(
						RMCAuthoringUIResources.configWizardDialog_title_text,
						RMCAuthoringUIResources.configWizardDialog_fileParse_error_mesage, e.getMessage());
			}
		}

		return wizardDefs;
	}

	public static ConfigWizardDef getConfigWizardDef(MethodConfiguration config) {
		// Look up the wizard id stored on the configuration
		String configWizardID = null;
		MethodElementProperty prop = MethodElementPropertyHelper.getProperty(config, CONFIG_WIZARD_ID_PROPERTY);
		if (prop != null) {
			configWizardID = prop.getValue();
		}
		List<ConfigWizardDef> wizardDefs = getConfigWizardDefs();
		for (Iterator<ConfigWizardDef> itor = wizardDefs.iterator(); itor.hasNext();) {
			ConfigWizardDef wizardDef = itor.next();
			// With no id property, configWizardID stays null, nothing matches and null is
			// returned; on duplicate ids the first definition wins.
			if ((configWizardID != null) && (configWizardID.equals(wizardDef.getId()))) {
				return wizardDef;
			}
		}
		return null;
	}

}
