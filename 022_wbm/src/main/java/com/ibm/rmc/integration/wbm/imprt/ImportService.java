package com.ibm.rmc.integration.wbm.imprt;

import com.ibm.btools.te.xml.model.DocumentRoot;
import com.ibm.btools.te.xml.model.util.ModelResourceFactoryImpl;
import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.synchronization.SynchronizationLogger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.importing.services.FileModifyChecker;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.library.util.ModelStorage;
import org.eclipse.epf.persistence.refresh.RefreshJob;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.osgi.util.NLS;

/**
 * The ImportService class is the main driver for the WBM to RMC
 * xml file processing operation. This class acts as an interface
 * between the WBM integration classes and the UI processor.
 * 
 */
public class ImportService {

	// Member Variables
	
	private String 			rmcProjectName;
	private String 			rmcConfigName;
	private WBMLogger		logger = new WBMLogger();
	/**
	 * Set by loadXml. doImport reads it, so loadXml must succeed before doImport is called.
	 */
	DocumentRoot 			wbmDocRoot = null;
	private boolean 		mergeWithExistingPlugin = false;
	
	public ImportService() {
		
	}
	
	/**
	 * ImportService::loadXml
	 * Load the WBM xml file into an IntegrationModel(DocumentRoot) object
	 * for further processing.
	 * @param xmlPath Represents the path to the xml file supplied by the user.
	 * @throws WBMImportException 
	 */
	public void loadXml(String xmlPath) throws WBMImportException {
		
		logger.logMessage("Loading WBM xml File =>" + xmlPath);
		
		final URI fileURI = URI.createFileURI(xmlPath);
		final ResourceSet resourceSet = new ResourceSetImpl();
		// The factory is registered under both "xml" and "XML" because the extension map is keyed
		// by the exact string. A file ending in ".XML" would not match "xml" alone.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
			.put("xml", new ModelResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
			.put("XML", new ModelResourceFactoryImpl());		
		
		XMLResource resource = null;
		try {
			resource = (XMLResource) resourceSet.getResource(fileURI,
					true);
			final List wbmContents = resource.getContents();
			// Only the first root object is used. Empty contents or a root of another type raise a
			// RuntimeException, which the handler below turns into a WBMImportException.
			wbmDocRoot = (DocumentRoot) wbmContents.get(0);
		} catch (WrappedException we) {
			// The log records the underlying message, while the thrown exception names only the
			// file path.
			logger.logError(NLS.bind(WBMIntegrationResources.WBMXMLService_unable_to_read_file, we.getMessage()), we);
			throw new WBMImportException(
					NLS
							.bind(
									WBMIntegrationResources.WBMXMLService_unable_to_read_file,
									xmlPath));
		} catch (RuntimeException re) {
			logger.logError(NLS.bind(WBMIntegrationResources.WBMXMLService_unable_to_read_file, re.getMessage()), re);
			throw new WBMImportException(
					NLS
							.bind(
									WBMIntegrationResources.WBMXMLService_unable_to_read_file,
									xmlPath));
		}

		// Reached only when getResource returned null without throwing.
		if (resource == null) {
			WBMImportException theEx = new WBMImportException(WBMIntegrationResources.WBMXMLService_invalid_xml_file);
			logger.logError("XML Import Error: The xml file may not be in a valid format.", theEx);
			throw theEx;
		}
		
	}
	
	/**
	 * ImportService::getLogPath
	 * Returns the current path for the log file produced by the import process.
	 * @return  The current path to the integration log file.
	 */
	public File getLogPath() {
		return logger.getLogPath();
	}
	
	/**
	 * ImportService::dispose
	 * Dispose of all allocated resources for the import process.
	 */
	public void dispose() {
		logger.dispose();
	}
	
	/**
	 * ImportService::doImport
	 * Perform the actual processing of the WBM XML file to RMC format.
	 * @param monitor  The given progress monitor.
	 * @return         true if every model was processed and saved without errors.
	 * @throws WBMImportException
	 */
	@SuppressWarnings("unchecked")
	public boolean doImport(IProgressMonitor monitor) throws WBMImportException {
		
		// Records whether the refresh job was on, so the finally block re-enables it only in that
		// case. The job stays off while the library is changed.
		boolean refresh =  RefreshJob.getInstance().isEnabled();
		boolean success = true;
		try {
			if (refresh)
				RefreshJob.getInstance().setEnabled(false);
			
			MethodPlugin theCurrPlugin = null;
			MethodConfiguration theCurrConfig = null;
			
			// In merge mode the plugin and the configuration must already exist, matched by exact,
			// case-sensitive name. Otherwise both are created new.
			if (mergeWithExistingPlugin) {
				// Get the MethodLibrary
				MethodLibrary theLibrary = LibraryService.getInstance().getCurrentMethodLibrary();
				List<MethodPlugin> thePlugins = theLibrary.getMethodPlugins();				
				for (Iterator<MethodPlugin> it = thePlugins.iterator(); it.hasNext(); ) {
					theCurrPlugin = it.next();
					if (theCurrPlugin.getName().equals(getRmcProjectName())) {
						break;
					}
					
					// Cleared on each mismatch so the variable is null if the loop ends without a
					// match.
					theCurrPlugin = null;
				}				
				
				if (null == theCurrPlugin) {
					WBMImportException theEx = new WBMImportException(NLS.bind(WBMIntegrationResources.ImportService_Unable_to_find_plugin, getRmcProjectName()));
					logger.logError("Unable to find the selected plugin in the method library", theEx);
					throw theEx;
				}
				
				List<MethodConfiguration> theConfigs = theLibrary.getPredefinedConfigurations();				
				for (Iterator<MethodConfiguration> it = theConfigs.iterator(); it.hasNext(); ) {
					theCurrConfig = it.next();
					if (theCurrConfig.getName().equals(getRmcConfigName())) {
						break;
					}
					
					// Same pattern as the plugin search: the variable is null after the loop when
					// no configuration name matched.
					theCurrConfig = null;
				}
				
				if (null == theCurrConfig) {
					WBMImportException theEx = new WBMImportException(NLS.bind(WBMIntegrationResources.ImportService_Unable_to_find_config, getRmcConfigName()));
					logger.logError("Unable to find the selected configuration in the method library", theEx);
					throw theEx;
				}				
			}
			else {			
				// Get the MethodPlugin and MethodConfiguration
				logger.logMessage("Creating the new plugin and default configuration with the name: " + getRmcProjectName());			
				
				// Create a new MethodPlugin
				theCurrPlugin = createNewPlugin(getRmcProjectName(), WBMIntegrationResources.ImportWBMXMLImportDefaultPluginDesc);
				if (null == theCurrPlugin) {
					throw new WBMImportException(WBMIntegrationResources.ImportWBMXMLErrorMsg);
				}
				
				// Create a new MethodConfiguration
				theCurrConfig = LibraryService.getInstance().createMethodConfiguration(getRmcConfigName(), 
																						  LibraryService.getInstance().getCurrentMethodLibrary());
			}
			
			// A failing processor only clears success. The remaining processors still run, and the
			// library is still saved.
			XMLMapper theMapper = new XMLMapper(wbmDocRoot, logger);
			
			CatalogModelProcessor theCatalogProcessor = new CatalogModelProcessor(theMapper.getIntegrationCatalogModel(), theCurrPlugin, logger);
			if (!theCatalogProcessor.execute()) {
				logger.logWarning("There was an error processing the WBM Catalogs..."); 		
				success = false;
			}
			
			DataModelProcessor theDMProcessor = new DataModelProcessor(theMapper.getIntegrationDataModel(), theCurrPlugin, logger);
			theDMProcessor.setMergeWithExistingElements(isMergeWithExistingPlugin());
			if (!theDMProcessor.execute()) {
				logger.logWarning("There was an error processing the WBM Data Model..."); 
				success = false;
			}
			
			ResourceModelProcessor theResourceProcessor = new ResourceModelProcessor(theMapper.getIntegrationResourceModel(), theCurrPlugin, logger);
			theResourceProcessor.setMergeWithExistingElements(isMergeWithExistingPlugin());
			if (!theResourceProcessor.execute()) {
				logger.logWarning("There was an error processing the WBM Resource Model...");
				success = false;
			}
			
			// Only the process model processor receives the configuration.
			ProcessModelProcessor theProcessProcessor = new ProcessModelProcessor(theMapper.getIntegrationProcessModel(), theCurrPlugin, theCurrConfig, logger);
			theProcessProcessor.setMergeWithExistingElements(isMergeWithExistingPlugin());
			if (!theProcessProcessor.execute()) {
				logger.logWarning("There was an error processing the WBM Process Model...");
				success = false;
			}			

			TngUtil.validateMethodConfiguration(null, theCurrConfig);
			
			// Collects the files changed in the library's resource set and checks that they may be
			// modified before saving.
			List modifiedFiles = FileModifyChecker.getModifiedFiles(LibraryService.getInstance().getCurrentMethodLibrary().eResource().getResourceSet());		
			IStatus fileCheckedOutStatus = FileModifyChecker.syncExecCheckModify(modifiedFiles);			
			if (fileCheckedOutStatus.isOK()) {
				
				logger.logMessage("saving target library ...");							
				LibraryUtil.validateMethodConfiguration(null, theCurrConfig);
				LibraryUtil.saveLibrary(LibraryService.getInstance().getCurrentMethodLibrary(), false, false);
				logger.logMessage("re-open target library ...");
				LibraryService.getInstance().reopenCurrentMethodLibrary();
				logger.logMessage("import completed successfully ...");	
				
			} else {
				success = false;
				logger.logWarning("Target library not saved: " + fileCheckedOutStatus.getMessage());
				logger.logMessage("re-open target library ...");
				LibraryService.getInstance().reopenCurrentMethodLibrary();
				logger.logMessage("import not saved ...");
			}
			
			SynchronizationLogger theSynchLogger = new SynchronizationLogger();
			// Writes out the synchronization log that MergeManager collected while the processors
			// ran.
			theSynchLogger.logMessage(((MergeManager.getInstance()).getSynchronizationLog()).toString());
			
			return success;
			
		} catch (Exception e) {
			logger.logError(NLS.bind(WBMIntegrationResources.WBMXMLService_import_failed, e.getMessage()), e);
			throw new WBMImportException(e);
		} finally {			
			if (refresh) {
				RefreshJob.getInstance().setEnabled(true);
			}			
		}		
	}

	/**
	 * ImportService::createNewPlugin
	 * Create a new MethodPlugin from the given plugin name and description.
	 * @param pPluginName         The name of the plugin.
	 * @param pPluginDescription  The string description of the plugin.
	 * @return                    The new MethodPlugin object.
	 */
	private MethodPlugin createNewPlugin(String pPluginName,
			String pPluginDescription) {
		// Returns null if the library manager rejects the plugin. If there is no current manager,
		// the plugin is returned without being added to a library.
		MethodPlugin newPlugin = UmaFactory.eINSTANCE.createMethodPlugin();
		// The name passes through makeValidFileName, so the stored name can differ from the
		// requested project name.
		newPlugin.setName(StrUtil.makeValidFileName(pPluginName));
		newPlugin.setBriefDescription(pPluginDescription);
		newPlugin.setAuthors("");

		ILibraryManager manager = LibraryService.getInstance()
				.getCurrentLibraryManager();
		try {
			if (manager != null) {
				manager.addMethodPlugin(ModelStorage.initialize(newPlugin));
			}
		} catch (LibraryServiceException e) {
			
			logger.logWarning("Unable to create new Plugin from WBM XML file!");
			logger.logError("...Reason:" + e.getMessage(), e);
			return null;

		}

		return newPlugin;
	}

	/**
	 * ImportService::getRmcProjectName
	 * Get the RMC Target Project name.
	 * @return  The RMC Target Project name.
	 */
	public String getRmcProjectName() {
		return rmcProjectName;
	}

	/**
	 * ImportService::setRmcProjectName
	 * Set the RMC Target Project name.
	 * @param rmcProjectName  The RMC Target Project name.
	 */
	public void setRmcProjectName(String rmcProjectName) {
		this.rmcProjectName = rmcProjectName;
	}

	public boolean isMergeWithExistingPlugin() {
		return mergeWithExistingPlugin;
	}

	public void setMergeWithExistingPlugin(boolean mergeWithExistingPlugin) {
		this.mergeWithExistingPlugin = mergeWithExistingPlugin;
	}

	
	/**
	 * ImportService::getRmcConfigName
	 * Get the name of the current RMC configuration.
	 * @return  The name of the current RMC configuration.
	 */
	public String getRmcConfigName() {
		return rmcConfigName;
	}

	/**
	 * ImportService::setRmcConfigName
	 * Set the name of the current RMC  configuration.
	 * @param rmcConfigName  The name of the current RMC configuration.
	 */
	public void setRmcConfigName(String rmcConfigName) {
		this.rmcConfigName = rmcConfigName;
	}
}
