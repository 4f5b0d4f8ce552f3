/*
 * Manages properties kept on a MethodPlugin: the GUID of the configuration it was created from,
 * the set of elements to suppress, and an XML record of how it was created. The suppressed set is
 * read from a stored property once and then kept on a MethodPluginExt extension object.
 * PluginXmlEditUtil writes the creation record from a target configuration, two content packages
 * and PluginCreationOptions onto the new plugin. It reads the record back into
 * PluginRecreationOptions, resolving each GUID through LibraryEditUtil and using an element only
 * if it has the expected type.
 */
package com.ibm.rmc.library.util;

import com.ibm.rmc.library.configuration.PluginCreationOptions;
import com.ibm.rmc.library.uma.MethodPluginExt;

import java.util.List;
import java.util.Set;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.uma.MethodElementExt;
import org.eclipse.epf.library.edit.util.LibraryEditUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropUtil;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaPackage;
import org.w3c.dom.Element;

/**
 * Utility class to manage properties of a method plugin.
 *
 */
public class MethodPluginPropUtil extends org.eclipse.epf.library.edit.util.MethodPluginPropUtil {
	
	public static final String Plugin_creationData = "plugin_creationData";
	
	/**
	 * This shared instance has no action manager; the overload taking an IActionManager returns a
	 * new instance on every call.
	 */
	private static MethodPluginPropUtil methodPluginPropUtil = new MethodPluginPropUtil();
	
	public static MethodPluginPropUtil getMethodPluginPropUtil() {
		return methodPluginPropUtil;
	}
	
	public static MethodPluginPropUtil getMethodPluginPropUtil(IActionManager actionManager) {
		return new MethodPluginPropUtil(actionManager);
	}
	
	/**
	 * Get the source configuration. It could be null
	 * @param plugin
	 */
	public MethodConfiguration getSourceConfig(MethodPlugin plugin) {
		// Returns null when the property is missing or blank, when the GUID does not resolve, or
		// when it resolves to something other than a configuration.
		String guid = getStringValue(plugin, "rmc_plugin_createdFromConfig");
		if(guid == null || guid.trim().length() == 0 ) {
			return null;
		}
		MethodElement element = LibraryEditUtil.getInstance().getMethodElement(guid);
		return element instanceof MethodConfiguration ? (MethodConfiguration) element : null;
	}
	
	/**
	 * Gets the elements to be suppressed for this plugin.
	 * @param plugin
	 */
	public Set<MethodElement>  getSuppressedElements(MethodPlugin plugin) {
		Set<MethodElement> set = null;
		// The first lookup passes false and only checks for an existing extension object. If that
		// object already holds a set, the set is returned as it is.
		MethodElementExt extendObject = getExtendObject(plugin, false);
		if (extendObject instanceof MethodPluginExt) {
			set = ((MethodPluginExt) extendObject).getSuppressedElements();
		}		
		if (set==null) {
			// On a cache miss the set is read from the property, and the extension object is
			// fetched with true so the set can be kept there for later calls.
			set = getElements(plugin, "config_suppressedElements", UmaPackage.eINSTANCE.getMethodElement());
			MethodElementExt newExtendObject = getExtendObject(plugin, true);
			if (newExtendObject != null) {
				((MethodPluginExt) newExtendObject).setSuppressedElements(set);
			}
		}
		return set;			
	}	
	
	/**
	 * Sets the elements to be suppressed for this plugin.
	 * @param plugin
	 * @param elements
	 */
	public void setSuppressedElementsProp(MethodPlugin plugin, Set<MethodElement> elements) {
		// Only the stored property is written here. This method does not update the set kept on
		// the extension object by getSuppressedElements.
		setElements(plugin, "config_suppressedElements", elements, UmaPackage.eINSTANCE.getMethodElement());
	}	

	/**
	 * Construct a MethodPluginPropUtil object
	 * 
	 * @param actionManager
	 */
	protected MethodPluginPropUtil(IActionManager actionManager) {
		super(actionManager);
	}

	protected MethodPluginPropUtil() {
	
	}
	
	/**
	 * Overrides the inherited factory so that callers of the base API get the plugin-specific
	 * subclass.
	 */
	public XmlEditUtil newXmlEditUtil() {
		return newPluginXmlEditUtil();
	}
	
	public PluginXmlEditUtil newPluginXmlEditUtil() {
		return new PluginXmlEditUtil(this);
	}
	
	/**
	 * Xml edit utility class that is to manage xml properties for a method plugin.
	 *
	 */
	public static class PluginXmlEditUtil extends XmlEditUtil {
		/**
		 * These strings are the attribute names in stored records, so changing any of them stops
		 * existing records from being read back under that name.
		 */
		public static final String _sourceConfig = "sourceConfig";
		public static final String _targetConfig = "targetConfig";
		public static final String _contentPkg = "contentPkg";
		public static final String _supportingPkg = "supportingPkg";
		public static final String _scope = "scope";		
		public static final String _pracitces = "pracitces";
		
		public PluginXmlEditUtil(MethodElementPropUtil propUtil) {
			super(propUtil);
		}
		
		public void storePluginCreationData(MethodConfiguration targetConfig, ContentPackage contentPkg,
				ContentPackage supportingPkg, PluginCreationOptions options) throws Exception {
			// The record is stored on the new plugin taken from options. A null configuration or
			// package simply leaves its attribute out.
			MethodConfiguration sourceConfig = options.getConfig();
			MethodPlugin plugin = options.getNewPlugin();
			Element firstElement = createFirstElement(Plugin_creationData);
			
			if (sourceConfig!=null) {
				firstElement.setAttribute(_sourceConfig, sourceConfig.getGuid());
			}
			if (targetConfig!=null) {
				firstElement.setAttribute(_targetConfig, targetConfig.getGuid());
			}
			if (contentPkg!=null) {
				firstElement.setAttribute(_contentPkg, contentPkg.getGuid());
			}
			if (supportingPkg!=null) {
				firstElement.setAttribute(_supportingPkg, supportingPkg.getGuid());
			}
			
			// The scope is always written. Practices are written only when the scope is Scope_practices and the
			// list is non-empty.
			firstElement.setAttribute(_scope, Integer.toString(options.getScope()));
			if (options.getScope() == PluginCreationOptions.Scope_practices
					&& options.getPractices()!=null && !options.getPractices().isEmpty()) {
				String value = convertToGuidsString(options.getPractices());
				firstElement.setAttribute(_pracitces, value);
			}
			
			// storeToOwner runs after every attribute is set, so the complete element is what gets
			// persisted under Plugin_creationData.
			storeToOwner(plugin, Plugin_creationData);
		}
		
		public void retrievePluginCreationData(PluginCreationOptions.PluginRecreationOptions options) throws Exception {
			MethodPlugin plugin = options.getTargetPlugin();
			// The method returns with options unchanged when there is no target plugin or no
			// stored record.
			if (plugin==null) {
				return;
			}
			
			String xmlString = getPropUtil().getStringValue(plugin, Plugin_creationData);
			
			Element firstElement = loadDocumentAndGetFirstElement(xmlString);
			if (firstElement==null) {
				return;
			}
			
			String sourceConfigGuid = firstElement.getAttribute(_sourceConfig);
			// Each setter is called only when the GUID is non-blank and resolves to the expected
			// type. Otherwise the value already in options is kept.
			if(sourceConfigGuid != null && sourceConfigGuid.trim().length() > 0) {
				MethodElement element = LibraryEditUtil.getInstance().getMethodElement(sourceConfigGuid);
				if( element instanceof MethodConfiguration ) {
					options.setSourceConfig((MethodConfiguration) element);
				}
			}
			
			String targetConfigGuid = firstElement.getAttribute(_targetConfig);
			if(targetConfigGuid != null && targetConfigGuid.trim().length() > 0) {
				MethodElement element = LibraryEditUtil.getInstance().getMethodElement(targetConfigGuid);
				if( element instanceof MethodConfiguration ) {
					options.setTargetConfig((MethodConfiguration) element);
				}
			}			
			
			String contentPkgGuid = firstElement.getAttribute(_contentPkg);
			if(contentPkgGuid != null && contentPkgGuid.trim().length() > 0) {
				MethodElement element = LibraryEditUtil.getInstance().getMethodElement(contentPkgGuid);
				if( element instanceof ContentPackage ) {
					options.setContentPkg((ContentPackage) element);
				}
			}
			
			String supportingPkg = firstElement.getAttribute(_supportingPkg);
			if(supportingPkg != null && supportingPkg.trim().length() > 0) {
				MethodElement element = LibraryEditUtil.getInstance().getMethodElement(supportingPkg);
				if( element instanceof ContentPackage ) {
					options.setSupportingPkg((ContentPackage) element);
				}
			}
			
			// Scope is set only when the attribute parses to an integer.
			Integer scopeValue = getIntValue(firstElement, _scope);
			if (scopeValue != null) {
				options.setScope(scopeValue);
			}
			
			// Practices are always set from the attribute, with elements restricted to the
			// Practice type, even when the scope was not Scope_practices at store time.
			String praticeGuids = firstElement.getAttribute(_pracitces);
			List<Practice> practices = convertToMethodElements(praticeGuids,
					UmaPackage.eINSTANCE.getPractice());
			options.setPractices(practices);
		}
		
	}
	
}
