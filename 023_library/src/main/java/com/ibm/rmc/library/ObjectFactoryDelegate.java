/*
 * Maps a requested interface and context to an implementation in this package. A
 * MethodConfiguration context gets configuration data, and ConfigurationImportData gets an import
 * service. The delegate class gets a new ConfigHelperDelegate whatever the context, and any other
 * pairing yields null.
 */
package com.ibm.rmc.library;

import com.ibm.rmc.common.utils.IObjectFactoryDelegate;

import org.eclipse.epf.importing.services.ConfigurationImportData;
import org.eclipse.epf.importing.services.ConfigurationImportService;
import org.eclipse.epf.library.configuration.ConfigurationData;
import org.eclipse.epf.uma.MethodConfiguration;

public class ObjectFactoryDelegate implements IObjectFactoryDelegate {

	@Override
	public Object create(Class intrface, Object context) {
		if (intrface == ConfigurationData.class
				&& context instanceof MethodConfiguration) {
			return new com.ibm.rmc.library.configuration.ConfigurationData(
					(MethodConfiguration) context);
		} else if (intrface == ConfigurationImportService.class
				&& context instanceof ConfigurationImportData) {
			return new com.ibm.rmc.library.importing.ConfigurationImportService(
					(ConfigurationImportData) context);
		} else if (intrface == org.eclipse.epf.library.ConfigHelperDelegate.class) {
			// Each call builds a fresh delegate, and its constructor registers another library
			// service listener.
			return new ConfigHelperDelegate();
		}

		return null;
	}
}
