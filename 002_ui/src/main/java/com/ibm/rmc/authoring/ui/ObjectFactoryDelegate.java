/*
 * Maps a requested base class and a context object to an instance of this product's replacement
 * class, and returns null for any class it does not handle. The dialog and extension manager cases
 * sit inside a try block that logs any Throwable and then carries on to the service checks. The
 * import and export service cases also require the context to be the matching data type; otherwise
 * they fall through too.
 */
package com.ibm.rmc.authoring.ui;

import com.ibm.rmc.authoring.ui.dialogs.CustomCategoryDeepCopyDialog;
import com.ibm.rmc.common.utils.IObjectFactoryDelegate;

import java.util.Collection;

import org.eclipse.epf.authoring.ui.dialogs.AssignDialog;
import org.eclipse.epf.export.services.ConfigurationExportData;
import org.eclipse.epf.export.services.ConfigurationExportService;
import org.eclipse.epf.export.services.PluginExportData;
import org.eclipse.epf.export.services.PluginExportService;
import org.eclipse.epf.export.xml.services.ExportXMLData;
import org.eclipse.epf.export.xml.services.ExportXMLService;
import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.importing.services.PluginImportData;
import org.eclipse.epf.importing.services.PluginImportingService;
import org.eclipse.epf.importing.xml.services.ImportXMLService;
import org.eclipse.swt.widgets.Shell;

public class ObjectFactoryDelegate implements IObjectFactoryDelegate {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rmc.common.utils.IObjectFactoryDelegate#create(java.lang.Class,
	 *      java.lang.Object)
	 */
	public Object create(Class type, Object context) {
		try {
			if (type == AssignDialog.CustomCategoryDeepCopyDialog.class) {
				// For the deep copy dialog, the context must be an Object array with the Shell at
				// index 0 and the element Collection at index 1. If the array has the wrong shape,
				// the cast or index throws and the error is logged. The method then returns null,
				// because no later check matches this type.
				Object[] input = (Object[]) context;
				Shell shell = (Shell) input[0];
				Collection elements= (Collection) input[1];
				return new CustomCategoryDeepCopyDialog(shell, elements);
			}
			if (type == org.eclipse.epf.authoring.ui.AuthoringUIExtensionManager.class) {
				return new com.ibm.rmc.authoring.ui.AuthoringUIExtensionManager();
			}
		} catch (final Throwable e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
		}

		// Each service case tests both the requested type and the class of the context. A
		// mismatch, including a null context, moves on to the next check.
		if (type == ConfigurationImportService.class
				&& context instanceof ConfigurationImportData) {
			return new com.ibm.rmc.authoring.ui.importing.ConfigurationImportService(
					(ConfigurationImportData) context);
		}
		if (type == PluginExportService.class
				&& context instanceof PluginExportData) {
			return new com.ibm.rmc.authoring.ui.exporting.PluginExportService(
					(PluginExportData) context);
		}
		if (type == ConfigurationExportService.class
				&& context instanceof ConfigurationExportData) {
			return new com.ibm.rmc.authoring.ui.exporting.ConfigurationExportService(
					(ConfigurationExportData) context);
		}
		if (type == ExportXMLService.class
				&& context instanceof ExportXMLData) {
			return new com.ibm.rmc.authoring.ui.exporting.ExportXMLService(
					(ExportXMLData) context);
		}
		if (type == PluginImportingService.class
				&& context instanceof PluginImportData) {
			return new com.ibm.rmc.authoring.ui.importing.PluginImportingService(
					(PluginImportData) context);
		}
		// The XML import service is the only service built without its context, so any context
		// value, even null, is accepted.
		if (type == ImportXMLService.class) {
			return new com.ibm.rmc.authoring.ui.importing.ImportXMLService();
		}

		// Reached for any unhandled type, and also after a logged failure in the try block.
		return null;
	}
}
