/*
 * Opens a method library through LibraryPool from connection properties and holds the library, the
 * optional configuration and the pool handle. Queries created by newQuery read these back through
 * the package-private getters, so open must run first; close only drops the references.
 */
package com.ibm.rmc.reporting.oda;

import com.ibm.rmc.reporting.ReportingPlugin;
import com.ibm.rmc.reporting.oda.util.LibraryPool;

import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.impl.SimpleConnection;
import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * A connection to the underlying library.
 */
public class LibraryConnection extends SimpleConnection {
	
	/**
	 * Controls whether open also prints stack traces of unexpected failures.
	 */
	private static final boolean DEBUG = ReportingPlugin.getDefault().isDebugging();
	public static final String LIBRARY_URI = "LIBRARY_URI"; //$NON-NLS-1$
	public static final String CONFIGURATION = "CONFIGURATION"; //$NON-NLS-1$ 
	/**
	 * When CONFIGURATION has this value, open asks LibraryPool for a configuration with a null
	 * name instead of a named one.
	 */
	public static final String CURRENT_CONFIG_VALUE = "#CURRENT#";	//special value for configuration //$NON-NLS-1$
	public static final String OPTION_DESCRIPTOR_AS_CONTENT_ELEMENT = "DESCRIPTOR_AS_CONTENT_ELEMENT"; //$NON-NLS-1$
	
	public static final String LIBRARY_DATA_SET_TYPE
		= "com.ibm.rmc.reporting.oda.libraryDataSet"; //$NON-NLS-1$
	public static final String PROCESS_DATA_SET_TYPE
		= "com.ibm.rmc.reporting.oda.processDataSet"; //$NON-NLS-1$

	private LibraryPool.MethodLibraryHandle	libraryHandle;
	private MethodLibrary 					library;
	private MethodConfiguration				configuration;
	
	private Properties properties;

	private Boolean linkedElementFeaturesIncludedForDescriptor;

	/**
	 * get the properties this connection was opened with
	 * @return Properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/** (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.impl.SimpleConnection#open(java.util.Properties)
	 */
	@Override
	public void open(Properties connProperties) throws OdaException {
		// The passed properties become defaults, so getProperty lookups fall back to them.
		properties = new Properties(connProperties);
		String libPath = connProperties.getProperty(LIBRARY_URI);
		String configName = connProperties.getProperty(CONFIGURATION);
		try {
			URI uri = LibraryPool.createLibraryURI(libPath);
			libraryHandle = LibraryPool.getMethodLibraryHandle(
					uri, this);
			library = libraryHandle.getMethodLibrary();
			
			// A blank or missing name leaves configuration null; the special value and ordinary
			// names both go through LibraryPool.getMethodConfiguration.
			if(StrUtil.isBlank(configName))
				configuration = null;
			else if(configName.equals(CURRENT_CONFIG_VALUE))
				configuration = LibraryPool.getMethodConfiguration(library, null);
			else
				configuration = LibraryPool.getMethodConfiguration(library, configName);
		} catch (OdaException e) {
			// Rethrown unchanged so it is not wrapped twice; any other failure is logged and
			// wrapped in a new OdaException.
			throw e;
		} catch (Exception e){
			if(DEBUG)
				e.printStackTrace();
			ReportingPlugin.getDefault().getLogger().logError(e);
			throw new OdaException(e);
		}
	}


	/** (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IConnection#isOpen()
	 */
	public boolean isOpen() throws OdaException {
		// Open state is judged only by the library reference, which close clears.
		if(library != null)
			return true;
		return false;
	}

	/** (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IConnection#close()
	 */
	public synchronized void close() throws OdaException {
		// Nothing is called on the handle; the three references are just cleared, and a second
		// close does nothing.
		if(libraryHandle != null) {
			libraryHandle = null;
			library = null;
			configuration = null;
		}
	}

	/** (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.IConnection#newQuery(java.lang.String)
	 */
	public IQuery newQuery(String dataSetType) throws OdaException {
		// Each data set type maps to its own query class, and any other string is rejected.
		if(LIBRARY_DATA_SET_TYPE.equals(dataSetType)){
			return new LibraryQuery(this);
		}else if(PROCESS_DATA_SET_TYPE.equals(dataSetType)){
			return new ProcessQuery(this);
		}else{
			throw new OdaException("Unknown data set type: " + dataSetType);
		}
	}
	
	MethodLibrary getMethodLibrary(){
		return library;
	}
	MethodConfiguration getMethodConfiguration(){
		return configuration;
	}
	LibraryPool.MethodLibraryHandle getMethodLibraryHandle(){
		return libraryHandle;
	}
	
	/**
	 * return whether to include "linked" element features for descriptors
	 * @return Boolean
	 */
	public Boolean isLinkedElementFeaturesIncludedForDescriptor() {
		// Computed once and cached; requires open to have set properties. A missing option gives
		// false, and "true" in any letter case gives true.
		if(linkedElementFeaturesIncludedForDescriptor == null) {
			linkedElementFeaturesIncludedForDescriptor = Boolean.valueOf(getProperties().getProperty(OPTION_DESCRIPTOR_AS_CONTENT_ELEMENT));
		}
		return linkedElementFeaturesIncludedForDescriptor;
	}

}
