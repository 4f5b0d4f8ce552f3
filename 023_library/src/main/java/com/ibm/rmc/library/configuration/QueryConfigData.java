package com.ibm.rmc.library.configuration;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.util.MethodConfigurationPropUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Class to encapsulate the ongoing "constraint query" data.
 * current data and intermediate  
 */
public class QueryConfigData
{
	// storage reference
	private MethodConfiguration config;
	
	// scope: query scope, source for Views, include query
	public Set<MethodPlugin> queryScope;
	public Set<MethodConfiguration> queryConfigsInScope;

	/**
	 * The two result maps are created here and are never null. The other collections stay null
	 * unless filled from the config.
	 */
	public Map<String, Set<MethodElement>> queryResultMap = new HashMap<String, Set<MethodElement>>();
	public Map<String, Set<MethodElement>> pseudoResultMap = new HashMap<String, Set<MethodElement>>();

	// filter: exclusion paths, direct exclude 
	public Set<String> tagSets;
	// filter: include query, exclude query for optimization
	public IElementDef queryScopeElementDef;
	// filter: def views from scope
	public IElementDef viewsElementDef;
	public IElementDef includeElementDef;
	public IElementDef excludeElementDef;
	// filter: def initial selection from scope
	public List<IQuerySelectionDef> initSelections;
	// filter: output tags
	public List<String> outputTags;
	// filter: pseudo
	public List<MethodConfigurationPropUtil.PseudoElementDef> pseudoSelections;

	/**
	 * Constructor
	 */
	public QueryConfigData(MethodConfiguration config)
	{
		this.config = config;
		
		// Fields are parsed from the config only for QnA-style configs. For any other config they
		// keep their initial values.
		if( MethodConfigurationPropUtil.getMethodConfigurationPropUtil().isQnaStyle(config) ) {
			transferDataFromConfig();
		}
	}
	
	public MethodConfiguration getConfig() {
		return config;
	}

	/**
	 * Parse data from config and store it in QueryConfigData 
	 */
	private void transferDataFromConfig()
	{
		MethodConfigurationPropUtil methodConfigurationPropUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
		MethodConfigurationPropUtil.ConfigXmlEditUtil configXmlEditUtil = methodConfigurationPropUtil.newConfigXmlEditUtil();
		
		// Parse failures are logged, not thrown, so the constructor always completes and fields
		// may be left unset.
		try {
			configXmlEditUtil.retrieveQueryConfigData(this);
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}
	}

	/**
	 * Update the config element with data stored in the QueryConfigData 
	 */
	public void transferDataToConfig()
	{
		MethodConfigurationPropUtil methodConfigurationPropUtil = MethodConfigurationPropUtil.getMethodConfigurationPropUtil();
		MethodConfigurationPropUtil.ConfigXmlEditUtil configXmlEditUtil = methodConfigurationPropUtil.newConfigXmlEditUtil();
		
		// Store failures are also only logged, so the caller cannot tell whether the config was
		// updated.
		try {
			configXmlEditUtil.storeQueryConfigData(this);
		} catch (Exception e) {
			LibraryActivator.getDefault().getLogger().logError(e);
		}
	}
}
