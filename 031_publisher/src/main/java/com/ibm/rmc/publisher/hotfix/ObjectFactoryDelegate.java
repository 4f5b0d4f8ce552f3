/*
 * Factory hook that hands out this package's ConfigurationData and ConfigHelperDelegate subclasses
 * in place of the library's base types.
 */
package com.ibm.rmc.publisher.hotfix;

import com.ibm.rmc.common.utils.IObjectFactoryDelegate;

import org.eclipse.epf.uma.MethodConfiguration;

public class ObjectFactoryDelegate implements IObjectFactoryDelegate{
	public Object create(Class type, Object context) {
		// A ConfigurationData requested with a MethodConfiguration context; other types give null.
		if (type == org.eclipse.epf.library.configuration.ConfigurationData.class && context instanceof MethodConfiguration) {
			return new ConfigurationData((MethodConfiguration)context);
		}
		else if (type == org.eclipse.epf.library.ConfigHelperDelegate.class) {
			return new ConfigHelperDelegate();
		}
		return null;
	}
	
}
