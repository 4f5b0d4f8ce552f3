package com.ibm.rmc.integration.wbm.export;

import com.ibm.rmc.integration.wbm.ProcessElementResolver;
import com.ibm.rmc.integration.wbm.WBMIntegrationResources;
import com.ibm.rmc.integration.wbm.WBMLogger;
import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.WorkProductBITemplateMapping;
import com.ibm.rmc.integration.wbm.model.ModelFactory;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;
import com.ibm.rmc.integration.wbm.model.WBMCatalog;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;
import com.ibm.rmc.integration.wbm.model.WBMElement;
import com.ibm.rmc.integration.wbm.model.WBMLocalProcess;
import com.ibm.rmc.integration.wbm.model.WBMLocalTask;
import com.ibm.rmc.integration.wbm.model.WBMProcess;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessModel;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceModel;
import com.ibm.rmc.integration.wbm.model.WBMRole;
import com.ibm.rmc.integration.wbm.model.WBMRoot;
import com.ibm.rmc.integration.wbm.model.WBMTask;
import com.ibm.rmc.integration.wbm.xml.WBMCatalogXML;
import com.ibm.rmc.integration.wbm.xml.WBMDataModelXML;
import com.ibm.rmc.integration.wbm.xml.WBMProcessModelXML;
import com.ibm.rmc.integration.wbm.xml.WBMResourceModelXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.diagram.ui.service.DiagramUIService;
import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.DefaultElementRealizer;
import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.publishing.services.ProcessPublishingContentValidator;
import org.eclipse.epf.publishing.services.ProcessPublishingElementRealizer;
import org.eclipse.epf.publishing.services.PublishHTMLOptions;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CapabilityPattern;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * This is the class that will be responsible for handling the data export from RMC to
 * WBM.  It will aggregate the data from the models located in SF into the representative
 * WBM data structure (i.e. MOF Model), and then convert that into the XMI format the
 * WBM can import.
 */

public class WBMExportData {
	
	/**
	 * The text given to every publish-content link.
	 */
	public static final String PUBLISH_CONTENT_TEXT = WBMIntegrationResources.ExternalLink_Desc;
	
	/* String containing the XMI Header */
	protected String header = null;
	
	/* String representing all of hte WBM catalog data within an XMI */
	protected String catalog = null;

	/* String containing the XMI Footer */
	protected String footer = null;
	
	/* RMC Method Configuration */
	protected MethodConfiguration configuration = null;
	
	/* List of Method Plug-ins used within the config */
	protected List plugins = null;
	
	/* WBM Root Level Element; will be used to support the navigation in WBM */
	protected WBMRoot wbmRootNode = null;
	
	/* WBMDataModel Element */
	protected WBMDataModel dataModel = null;
	
	/* WBMResourceModel Element */
	protected WBMResourceModel resourceModel = null;

	/* WBMProcessModel Element */
	protected WBMProcessModel processModel = null;
	
	/* WBMCatalogModel Element */
	protected WBMCatalogModel wbmCatalog = null;
	
	/* Default Business Process Catalog; will be used to hold the process definition
	 * documents of all capability patterns and delivery processes 
	 */
	protected WBMProcessCatalog defaultCPCatalog = null;
	/**
	 * After initializeModels() this field and defaultCPCatalog refer to the same catalog.
	 */
	protected WBMProcessCatalog defaultDPCatalog = null;
	
	/* Default Tasks Catalog; will be used to hold all of the task definition 
	 * documents that are included within the config to support navigation in WBM
	 */
	protected WBMProcessCatalog defaultTaskCatalog = null;

	/** WBM Configuration Variables **/
	
	/* Path to be used for external element mapping */
	protected String publishContentRoot = null;
	
	/**
	 * Used for warnings here and passed to every process export service.
	 */
	protected WBMLogger logger = null;
	
	/* Flag indicating whether optional work products should be included within tasks */
	private boolean inludedOptionalWP = true;
	
	/* Flag where the debug information is to be generated or not */
	protected boolean debug = false;
	
	/* Reference to a mapping document containing information about XML Schema definitions could be use for de default work product.
	 */
	WorkProductBITemplateMapping bITemplates = null;
	
	/**
	 * Built once in the constructor for the configuration given there. It resolves feature values
	 * and elements everywhere except processContentElement().
	 */
	ElementRealizer realizer;
	
	/**
	 * Constructor -
	 * 
	 * Definition: Constructor that accepts teh configuration to export and the external content root path
	 *
	 * @param pConfiguration  The configuration to be exported
	 * @param pPublishContentRoot The url value to be used as the root path
	 *
	 */
	public WBMExportData(MethodConfiguration pConfiguration, String pPublishContentRoot, WBMLogger pLogger){
		configuration = pConfiguration;
		publishContentRoot = pPublishContentRoot;
		// pConfiguration must not be null, because it is dereferenced here.
		plugins = configuration.getMethodPluginSelection();
		// initializeBITemplates() replaces this with a fresh mapping on every traversal.
		bITemplates = new WorkProductBITemplateMapping();
		logger = pLogger;
		
		// The validator behind realizer does not check external links and uses "/" as its root.
		PublishHTMLOptions theOptions = new PublishHTMLOptions();
		theOptions.setCheckExternalLinks(false);
		ProcessPublishingContentValidator validator = new ProcessPublishingContentValidator("/",theOptions);
		realizer = new ProcessPublishingElementRealizer(pConfiguration, validator);
	}
	
	/**
	 * initializeModels() -
	 * 
	 * Definition: Method that initializes the various wbm model elements for use
	 *
	 */
	protected void initializeModels(){
		
		/* Reset Catalog Counters as we are starting a new export */
		CatalogManager.getInstance().resetCatalogCounters();
		
		/* Initialize the various models */
		wbmRootNode = ModelFactory.eINSTANCE.createWBMRoot();
		// The root GUID is new on every traversal, so two exports of the same configuration differ
		// in it.
		wbmRootNode.setName("Root Node");
		wbmRootNode.setWbmGuid(UmaUtil.generateGUID());
		
		/* Initialize the RMC Data and Catalogs */
		WBMUtil.initializeWBMRoot(wbmRootNode);
		
		/* Create the RMC generated Process Catalogs to contain all of the realized
		 * process definitions
		 */
		WBMProcessCatalog defaultRMCProcessCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
		// The RMC GUIDs of these generated catalogs are fixed strings rather than GUIDs of method
		// elements.
		defaultRMCProcessCatalog.setName("RMC Processes");
		defaultRMCProcessCatalog.setId("RMCPRPat");
		defaultRMCProcessCatalog.setRmcGuid("RMCDEFAULTPRCATALOG");
		defaultRMCProcessCatalog.setWbmGuid(UmaUtil.generateGUID());
		
		wbmRootNode.getProcessModel().getDefaultProcessCatalog().getChildCatalogs().add(defaultRMCProcessCatalog);
		
		/* Create the catalog to contain the task definition files */
		defaultTaskCatalog = ModelFactory.eINSTANCE.createWBMProcessCatalog();
		defaultTaskCatalog.setName("Tasks");
		defaultTaskCatalog.setId("RMCTASKS");
		defaultTaskCatalog.setRmcGuid("RMCDEFAULTTASKCATL");
		defaultTaskCatalog.setWbmGuid(UmaUtil.generateGUID());
		
		// Tasks are first placed in this catalog, and discipline catalogs are created beneath it.
		wbmRootNode.getProcessModel().getDefaultProcessCatalog().getChildCatalogs().add(defaultTaskCatalog);
		
		dataModel = wbmRootNode.getDataModel();
		resourceModel = wbmRootNode.getResourceModel();
		processModel = wbmRootNode.getProcessModel();
		wbmCatalog = wbmRootNode.getCatalogModel();
		// Both fields refer to the same "RMC Processes" catalog, so capability patterns and
		// delivery processes end up together.
		defaultCPCatalog = defaultRMCProcessCatalog;
		defaultDPCatalog = defaultRMCProcessCatalog;
		
	}
	
	/**
	 * traverseConfiguration() -
	 * 
	 * Definition: Method creates the traverse of the given configuration to build the various models 
	 *				that will be used to store the items being exported to WBM. This will basically being
	 *				building a WBMModel object located within the WBMImportData file  
	 *
	 */
	private void traverseConfiguration() {
		
		/* Check to ensure that a valid configuration is established */
		if(configuration == null) {
			// Without a configuration nothing is built, and the models stay as they were.
			return;
		}
		
		/* Initialize the association models for all of the WBM data */
		initializeModels();
		
		/* Establish the BusinessItem Templates for work products within the config */
		initializeBITemplates();
		
		/* Setup the adapter factories */
		IFilter theConfFilter = new ConfigurationFilter(configuration, null);
		// The filter limits the content provider's children to the configuration, so
		// searchForContentElements() walks only what the configuration shows.
		AdapterFactory theAdapterFactory = TngAdapterFactory.INSTANCE
				.getConfigurationView_AdapterFactory(theConfFilter);
		AdapterFactoryContentProvider theContentProvider = new AdapterFactoryContentProvider(
				theAdapterFactory);
		
		
		/* Setup For loop to iterate over each of the method plugins for the configuration */
		Iterator<MethodPlugin> thePluginIt = plugins.iterator();
		while(thePluginIt.hasNext()) {
			
			// A plugin's content and process elements go into the default catalogs before its
			// domains, role sets and disciplines are walked, because categorization only moves
			// items it finds in those default catalogs. An item first added by a later plugin
			// stays in its default catalog.
			MethodPlugin thePlugin = thePluginIt.next();
			
			/* Recurse through the plugin data to build the WBM representational models in memory */
			searchForContentElements(thePlugin, theContentProvider);
			searchForProcessElements(thePlugin);
		
			/* Categorize the Domain elements within the WBM Data Model */
			MethodPackage theDomainCat = UmaUtil.findMethodPackage(thePlugin, ModelStructure.DEFAULT.domainPath);
			// findMethodPackage may find nothing or a non-content package. instanceof is false for
			// both, and the step is skipped.
			if(theDomainCat instanceof ContentPackage){
				List theDomainContents = ((ContentPackage)theDomainCat).getContentElements();
				Iterator it = theDomainContents.iterator();
				while(it.hasNext()) {
					Object theObject = it.next();
					if(theObject instanceof Domain) {
						Domain theStandardDomainCategory = (Domain)theObject;
						createDataModelCategory(theStandardDomainCategory, dataModel.getDefaultDataCatalog());
					
					}				
				}
			}
			/* Categorize the Role Set elements within the WBM Resource Model */
			MethodPackage theResourceCat = UmaUtil.findMethodPackage(thePlugin, ModelStructure.DEFAULT.roleSetPath);
			if(theResourceCat instanceof ContentPackage) {
				List theRoleSetContents = ((ContentPackage)theResourceCat).getContentElements();
				List theRoleSetHolder = new ArrayList();
				List theCompletedRoleSet = new ArrayList();
				Iterator it = theRoleSetContents.iterator();
				while(it.hasNext()) {
					Object theObject = it.next();
					if(theObject instanceof RoleSet) {
						RoleSet theStandardRoleSetCategory = (RoleSet)theObject;
						theRoleSetHolder.add(theStandardRoleSetCategory);
						continue;
					}

					if(theObject instanceof RoleSetGrouping) {
						RoleSetGrouping theGrouping = (RoleSetGrouping)theObject;
						createResourceCategory(theGrouping, resourceModel.getDefaultResourceCatalog(), theCompletedRoleSet);				
					}
				}
				
				/* Ensure all of the top level role sets are also categorized correctly */
				Iterator it1 = theRoleSetHolder.iterator();
				// Top-level role sets are handled after the whole package list, so a role set
				// reached through a RoleSetGrouping gets no second catalog, wherever it sits in
				// the list. If the grouping itself is outside the configuration, its role sets are
				// not recorded and are categorized here at top level.
				while(it1.hasNext()) {
					RoleSet theRoleSet = (RoleSet)it1.next();
					if(theCompletedRoleSet.contains(theRoleSet) == false) {
						createResourceCategory(theRoleSet, resourceModel.getDefaultResourceCatalog());
					}
				}
				
			}
			/* Categorize the Task Definition elements within the WBM Process Models */
			MethodPackage theProcessCat = UmaUtil.findMethodPackage(thePlugin, ModelStructure.DEFAULT.disciplineDefinitionPath);
			if(theProcessCat instanceof ContentPackage){
				List theDisciplineContents = ((ContentPackage)theProcessCat).getContentElements();
				List theDisciplineHolder = new ArrayList();
				List theCompletedDisciplines = new ArrayList();
				Iterator it = theDisciplineContents.iterator();
				while(it.hasNext()) {
					Object theObject = it.next();
					if(theObject instanceof Discipline) {
						Discipline theStandardDisciplineCategory = (Discipline)theObject;
						theDisciplineHolder.add(theStandardDisciplineCategory);
						continue;
					}
					
					if(theObject instanceof DisciplineGrouping){
						createProcessCategoryForTasks((DisciplineGrouping)theObject, defaultTaskCatalog, theCompletedDisciplines);
					}
				}
				
				/* Ensure all of the top level disciplines are also categorized correctly */
				Iterator it1 = theDisciplineHolder.iterator();
				// Disciplines use the same deferral as role sets. A discipline is recorded as
				// completed only when a new catalog is created for it. One whose name matches an
				// existing catalog, ignoring case, can therefore be processed again here.
				while(it1.hasNext()) {
					Discipline theDiscipline = (Discipline)it1.next();
					if(theCompletedDisciplines.contains(theDiscipline) == false) {
						createProcessCategoryForTasks(theDiscipline, defaultTaskCatalog, theCompletedDisciplines);
					}
				}
				
			}
			
		}
		
		/* Check for duplicate element names that are now contained within the data model prior to
		 * actual creation of the output to ensure proper functioning 
		 */
		resolveDuplicateElementNames(dataModel.getDefaultDataCatalog());
		// Names are made unique only after every plugin is categorized, because categorization
		// moves items between catalogs. Uniqueness is enforced within each catalog, not across the
		// tree.
		resolveDuplicateElementNames(resourceModel.getDefaultResourceCatalog());
		resolveDuplicateElementNames(processModel.getDefaultProcessCatalog());
		
	}
	
	
	/**
	 * resolveDuplicateElementNames() -
	 * 
	 * Definition: Recurvive method to resolve any duplicate names with children of the given
	 * 				catalog and all of descendant catalogs
	 *
	 * @param pCatalog The catalog to be parsed for duplicate names
	 */
	private void resolveDuplicateElementNames(WBMCatalog pCatalog){
		/* Collect All Elements under the catalog */
		List theElements = new ArrayList();
		// Only this catalog's direct contents of the four kinds below are compared. Child catalogs
		// are handled by the recursion.
		Iterator it = pCatalog.eContents().iterator();
		while(it.hasNext()){
			Object theObj = it.next();
			if((theObj instanceof WBMRole) || (theObj instanceof WBMBusinessItem) || (theObj instanceof WBMTask) || (theObj instanceof WBMProcess)){
				theElements.add(theObj);
			}
		}
		
		/* Call the utility to resolve name conflicts */
		WBMUtil.resolveDuplicateNames(theElements);
		
		/* Recurse to the Child Catalogs */
		Iterator it1 = pCatalog.getChildCatalogs().iterator();
		while(it1.hasNext()){
			resolveDuplicateElementNames((WBMCatalog)it1.next());
		}
		
	}
	
	/**
	 * initializeBITemplates() -
	 * 
	 * Definition: Method is used to load all of the retrieved templates into the working WBM data structure
	 *
	 */
	private void initializeBITemplates(){
		/* Create a new catalog under the default data catalog for all of the specified templates */
		CatalogManager theCatManager = CatalogManager.getInstance();
		WBMDataCatalog theBITemplatesCatalog = theCatManager.createWBMDataCatalog("RMC BusinessItem Templates");
		theBITemplatesCatalog.setId("RMCBITMP");
		// This needs dataModel, so initializeModels() must run first.
		dataModel.getDefaultDataCatalog().getChildCatalogs().add(theBITemplatesCatalog);
		
		/* Retrieve all of the templates specified by the user */
		bITemplates = new WorkProductBITemplateMapping();
		// A fresh mapping replaces the one from the constructor on each traversal. Each template
		// is moved into the new catalog.
		Iterator it = bITemplates.getAllWBMTemplates().iterator();
		while(it.hasNext()){
			WBMBusinessItemTemplate theTemplate = (WBMBusinessItemTemplate)it.next();
			theTemplate.setContainingCatalog(theBITemplatesCatalog);
		}
	}
	
	
	/**
	 * searchForContentElements() -
	 * 
	 * Definition: Method that traverses the configuration looking for Content Elements, which is the initial collection
	 * 				point needed to establish the default catalog for Work Products (i.e. Business Items), Roles, and 
	 * 				Tasks.  This will only collect the resources and leave the rest of the data to be collected by the
	 * 				calling method
	 *
	 * @param pObject
	 * @param pAdapterFactory
	 */
	@SuppressWarnings("unchecked")
	private void searchForContentElements(Object pObject, AdapterFactoryContentProvider pAdapterFactory){
		
		/* Check the element to determine if it is a content element */
		if(pObject instanceof ContentElement) {
			// Debug mode only warns; the element is processed either way.
			if(debug) {
				if(ConfigurationHelper.inConfig((MethodElement)pObject, configuration) == false) {
					logger.logWarning("******NOT IN CONFIG***** => " + pObject.toString());
				}
			}
			processContentElement((ContentElement)pObject);
		}

		// The search is depth-first, and children of a content element are searched too, so nested
		// content elements are found.
		Object[] theChildElements = pAdapterFactory.getChildren(pObject);
		if(theChildElements.length > 0) {
			for(int idx=0;idx<theChildElements.length;idx++) {
				searchForContentElements(theChildElements[idx],pAdapterFactory);
			}
		}
	}
	
	
	
	/**
	 * searchForProcessElements() -
	 * 
	 * Definition: Method that adds the capability patterns and delivery processes of the plugin to the
	 * 				process model, first without and then with their breakdown elements
	 *
	 * @param pPlugin
	 */
	private void searchForProcessElements(MethodPlugin pPlugin) {
		
		/* Retrieve the capability pattern with the config */
		List theCPs = ConfigurationHelper.getAllCapabilityPatterns(pPlugin, configuration);
		// The first pass registers every capability pattern and delivery process of this plugin
		// without its breakdown elements; the later passes walk the breakdowns.
		// processBreakDownElement() reuses a capability pattern as a sub-process only if it is
		// already in the process model, so this split lets a process refer to a pattern listed
		// after it. Patterns from plugins later in the selection are not registered yet, so they
		// become local processes.
		Iterator it = theCPs.iterator();
		while(it.hasNext()){
			CapabilityPattern theCP = (CapabilityPattern)it.next();
			addProcessToProcessModel(theCP,false);
		}
		
		/* Retrieve the delivery process with the config */
		List theDPs = ConfigurationHelper.getAllDeliveryProcesses(pPlugin, configuration);
		Iterator it1 = theDPs.iterator();
		while(it1.hasNext()){
			DeliveryProcess theDP = (DeliveryProcess)it1.next();
			addProcessToProcessModel(theDP,false);
		}
		
		/* Traverse all of the work breakdown elements of each capability pattern */
		theCPs = ConfigurationHelper.getAllCapabilityPatterns(pPlugin, configuration);
		// The lists are fetched again, and each process goes through addProcessToProcessModel() a
		// second time, now with its breakdown elements.
		it = theCPs.iterator();
		while(it.hasNext()){
			CapabilityPattern theCP = (CapabilityPattern)it.next();
			addProcessToProcessModel(theCP,true);
		}
		
		/* Traverse all of the work breakdown elements of each delivery process */
		theDPs = ConfigurationHelper.getAllDeliveryProcesses(pPlugin, configuration);
		it1 = theDPs.iterator();
		while(it1.hasNext()){
			DeliveryProcess theDP = (DeliveryProcess)it1.next();
			addProcessToProcessModel(theDP,true);
		}
	}
	
	
	
	/**
	 * processContentElement() -
	 * 
	 * Definition: Method that determines the content element that is being processed and then adds to the
	 * 				proper model and calls the proper recursive methods to parse the element's children
	 *
	 * @param contentElement - Content Element being processed
	 */
	private void processContentElement(ContentElement contentElement){

		// This local realizer hides the field of the same name and serves only the check below.
		// Everywhere else the class uses the publishing realizer built in the constructor.
		ElementRealizer realizer =  new DefaultElementRealizer(configuration,false,false);
		ContentElement theResolvedElement = (ContentElement)ConfigurationHelper.getCalculatedElement(contentElement, realizer);
		// null means the element is not realized in this configuration, and nothing is added.
		if(theResolvedElement == null) {
			return;
		}
		// The type test and the add use contentElement as found. theResolvedElement only decides
		// whether the element is skipped.
		if(contentElement instanceof WorkProduct){
			WorkProduct theWP = (WorkProduct)contentElement;
			addWorkProductToDataModel(theWP);
		} else if(contentElement instanceof Role) {
			Role theRole = (Role)contentElement;
			addRoleToResourceModel(theRole);
		} else if(contentElement instanceof Task){
			Task theTask = (Task)contentElement;
			processTask(theTask);
		}
	}
	

	/**
	 * processTask() - Method that adds the specific Task Definition to the
	 * 				holding place required for WBM. This Tasks will reference all of
	 * 				the related business items (Work Products) and Role Sets that are
	 * 				required when executing the defined task
	 * 
	 * 	NOTE*: This method is currently setup to grab all of the work product and role data 
	 * 		at once.  If any philtering is required it will have to occur down the line.
	 *
	 * @param pTask - Task Definition
	 */
	@SuppressWarnings("unchecked")
	protected WBMTask processTask(Task pTask) {

		/* Task has not been added to the model yet, so add it to the Task process model */
		WBMTask newTask = (WBMTask)WBMUtil.retrieveWBMElementByRMCGuid(pTask.getGuid(), processModel.getDefaultProcessCatalog());
		// Reusing a task already in the process model lets processTask() run for the same task
		// from the content walk and from each task descriptor. The references from every run are
		// merged into one WBMTask.
		if(newTask == null) {
			newTask = WBMUtil.createWBMTask(pTask);
			
			/* Creat the Link to the Publish Content for the Task */
			addLinkToPublishContent(pTask, newTask);
			// New tasks start in the Tasks catalog. createProcessCategoryForTasks() later moves
			// them into discipline catalogs.
			newTask.setContainingCatalog(this.defaultTaskCatalog);
		}
		
		/* Retrieve the resolved mandatory inputs for the task */
		List theInputWP = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTask_MandatoryInput(), realizer);
		Iterator it = theInputWP.iterator();
		while(it.hasNext()){
			WorkProduct theWP = (WorkProduct)it.next();
			theWP = (WorkProduct)ConfigurationHelper.getCalculatedElement(theWP, realizer);
			WBMBusinessItem theInputBI = addWorkProductToDataModel(theWP);
			if(theInputBI != null){
				EList theList = newTask.getMandatoryInputBusinessItems();
				// Matching by RMC GUID keeps each business item once per list, so repeated runs
				// for the same task add no duplicate references.
				WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theInputBI.getRmcGuid(), theList);
				if(theCheck == null){
					theList.add(theInputBI);
				}
			}
		}
		
		/* Resolve the optional inputs for the task if the user has specified to do so */
		if(this.isInludedOptionalWP()){
			// Optional inputs go to the plain input list and mandatory ones to the mandatory list.
			// With the flag off, only mandatory inputs are exported.
			theInputWP = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTask_OptionalInput(), realizer);
			Iterator it1 = theInputWP.iterator();
			while(it1.hasNext()){
				WorkProduct theWP = (WorkProduct)it1.next();
				theWP = (WorkProduct)ConfigurationHelper.getCalculatedElement(theWP, realizer);
				WBMBusinessItem theInputBI = addWorkProductToDataModel(theWP);
				if(theInputBI != null){
					EList theList = newTask.getInputBusinessItems();
					WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theInputBI.getRmcGuid(), theList);
					if(theCheck == null){
						theList.add(theInputBI);
					}
				}
			}
		}
		
		/* Resolve the outputs for the task */
		List theOutputWP = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTask_Output(), realizer);
		Iterator it1 = theOutputWP.iterator();
		while(it1.hasNext()){
			WorkProduct theWP = (WorkProduct)it1.next();
			theWP = (WorkProduct)ConfigurationHelper.getCalculatedElement(theWP, realizer);
			WBMBusinessItem theOutputBI = addWorkProductToDataModel(theWP);
			if(theOutputBI != null){
				EList theList = newTask.getOutputBusinessItems();
				WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theOutputBI.getRmcGuid(), theList);
				if(theCheck == null){
					theList.add(theOutputBI);
				}
			}
		}
		
		/* Resolve the roles related to the specified task */
		List theRoles = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTask_AdditionallyPerformedBy(), realizer);
		// May be null, and then only the additional performers are used.
		Role thePrimPerformer = (Role)ConfigurationHelper.calc01FeatureValue(pTask, UmaPackage.eINSTANCE.getTask_PerformedBy(), realizer);
		/* Also add the primarly performed by Role if it exists */
		if(thePrimPerformer != null) {
			// Inserting at index 0 puts the primary performer first. With the GUID check below, a
			// role that is both primary and additional appears once, in first position.
			theRoles.add(0,thePrimPerformer);
		}
		Iterator it2 = theRoles.iterator();
		while(it2.hasNext()){
			Role theRole = (Role)it2.next();
			theRole = (Role)ConfigurationHelper.getCalculatedElement(theRole, realizer);
			WBMRole theRespRole = addRoleToResourceModel(theRole);
			if(theRespRole != null){
				EList theList = newTask.getPerformedByRoles();
				WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theRespRole.getRmcGuid(), theList);
				if(theCheck == null){
					theList.add(theRespRole);
				}
			}
		}
		
		return newTask;
	}
	
	/**
	 * initializeLocalTask() -
	 * 
	 * Definition: Method that sets the work product and role references into the specified local task
	 *
	 * @param pLocalTask - Local Task to set the references within
	 * @param pTask - Task Descriptor that will be parsed for I/O
	 */
	@SuppressWarnings("unchecked")
	protected void initializeLocalTask(WBMLocalTask pLocalTask, TaskDescriptor pTask ){
		
		/* Retrieve the list of Mandatory Inputs for the Task Descriptor */
		List theInputWP = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTaskDescriptor_MandatoryInput(), realizer);
		
		/* Check to see if Optional Inputs should be added or not */
		if(this.isInludedOptionalWP()){
			// Unlike processTask(), a descriptor's mandatory and optional inputs are merged into
			// one input list.
			theInputWP.addAll(ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTaskDescriptor_OptionalInput(), realizer));
		}
		Iterator it = theInputWP.iterator();
		while(it.hasNext()){
			WorkProductDescriptor theWP = (WorkProductDescriptor)it.next();
			theWP = (WorkProductDescriptor)ConfigurationHelper.getCalculatedElement(theWP, realizer);
			if(debug && theWP == null) {
				System.out.println("WBMExportData.initializeLocalTask(): The realized Input WorkProductDescriptor is NULL => " + pTask.getName());
			}
			WBMBusinessItem theInputBI = (theWP == null) ? null : addWorkProductToDataModel(theWP);
			if(theInputBI != null){
				EList theList = pLocalTask.getInputBusinessItems();
				WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theInputBI.getRmcGuid(), theList);
				if(theCheck == null){
					theList.add(theInputBI);
				}
			}
		}
		
		/* Retrieve the Outputs the Task Descriptor */
		List theOutputWP = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTaskDescriptor_Output(), realizer);
		Iterator it1 = theOutputWP.iterator();
		while(it1.hasNext()){
			WorkProductDescriptor theWP = (WorkProductDescriptor)it1.next();
			theWP = (WorkProductDescriptor)ConfigurationHelper.getCalculatedElement(theWP, realizer);
			if(debug && theWP == null) {
				System.out.println("WBMExportData.initializeLocalTask(): The realized Output WorkProductDescriptor is NULL => " + pTask.getName());
			}
			WBMBusinessItem theOutputBI = (theWP == null) ? null : addWorkProductToDataModel(theWP);
			if(theOutputBI != null){
				EList theList = pLocalTask.getOutputBusinessItems();
				WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theOutputBI.getRmcGuid(), theList);
				if(theCheck == null){
					theList.add(theOutputBI);
				}
			}
		}
		
		/* Resolve the roles related to the specified task */
		List theRoles = ConfigurationHelper.calc0nFeatureValue(pTask, UmaPackage.eINSTANCE.getTaskDescriptor_AdditionallyPerformedBy(), realizer);
		RoleDescriptor thePrimPerformer = (RoleDescriptor)ConfigurationHelper.calc01FeatureValue(pTask, UmaPackage.eINSTANCE.getTaskDescriptor_PerformedPrimarilyBy(), realizer);
		/* Also add the primarly performed by Role if it exists */
		if(thePrimPerformer != null) {
			// The primary performer goes first, as in processTask().
			theRoles.add(0,thePrimPerformer);
		}
		Iterator it2 = theRoles.iterator();
		while(it2.hasNext()){
			RoleDescriptor theRole = (RoleDescriptor)it2.next();
			theRole = (RoleDescriptor)ConfigurationHelper.getCalculatedElement(theRole, realizer);
			WBMRole theRespRole = (theRole == null) ? null : addRoleToResourceModel(theRole);
			if(theRespRole != null){
				EList theList = pLocalTask.getPerformedByRoles();
				WBMElement theCheck = WBMUtil.retrieveWBMElementByRMCGuid(theRespRole.getRmcGuid(), theList);
				if(theCheck == null){
					theList.add(theRespRole);
				}
			}
		}
		
		
		
	}
	
	
	/**
	 * addRoleToResourceModel() -
	 * 
	 * Definition: Method that adds the specified role to the Resource Model, if it isn't already there
	 *
	 * @param pRole - GuidanceContentElement role to add if it isnt' currently included 
	 * @return - WBMRole that was inserted from the passed RMC Role
	 */
	private WBMRole addRoleToResourceModel(Role pRole){

		/* If the Role has not been added already then add it 
		 * Default Catalog is used since would have to retrieve the role set object, and
		 * the user may not have included that within the config 
		 */
		WBMRole theNewRole = (WBMRole)WBMUtil.retrieveWBMElementByRMCGuid(pRole.getGuid(), resourceModel.getDefaultResourceCatalog());
		// The lookup and the placement both use the default resource catalog. The publish link is
		// made only when the role is created.
		if(theNewRole == null){
			theNewRole = WBMUtil.createWBMRole(pRole);
			theNewRole.setContainingCatalog(resourceModel.getDefaultResourceCatalog());
			
			/* Creat the Link to the Publish Content for the Role */
			addLinkToPublishContent(pRole, theNewRole);
		}

		return theNewRole;
	}

	
	/**
	 * addWorkProductToDataModel() -
	 * 
	 * Definition: Method that adds the specified work product to the Data Model, if it isn't already there
	 *
	 * @param pWorkProduct Work Product to be added to the Data Model if it isnt already there
	 * @return - WBMBusinessItem created from the passed RMC WorkProduct
	 */
	private WBMBusinessItem addWorkProductToDataModel(WorkProduct pWorkProduct){
		/* Add the new WorkProduct to the Data Model if it wasn't added already */
		WBMBusinessItem theNewBI = (WBMBusinessItem)WBMUtil.retrieveWBMElementByRMCGuid(pWorkProduct.getGuid(), dataModel.getDefaultDataCatalog());
		if(theNewBI == null){
			theNewBI = WBMUtil.createWBMBusinessItem(pWorkProduct);
			theNewBI.setContainingCatalog(dataModel.getDefaultDataCatalog());
			
			/* Create the Link to the Publish Content for the BusinessItem */
			addLinkToPublishContent(pWorkProduct, theNewBI);
			
			/* Check to see if there is a WBMBusinessItem Template exists for this specific WorkProduct */
			WBMBusinessItemTemplate theTemplate = bITemplates.getBITemplate(pWorkProduct);
			// A template is assigned only at creation. An item already in the model keeps whatever
			// template it had.
			if(theTemplate != null){
				theNewBI.setTemplate(theTemplate);
			}
		} 
		return theNewBI;
	}
	
	/**
	 * addWorkProductToDataModel() -
	 * 
	 * Definition: Method that adds the work product of the specified descriptor (or the descriptor itself
	 * 				if it has no linked work product) to the Data Model, if it isn't already there
	 *
	 * @param pWorkProduct Work Product Descriptor to be added to the Data Model if it isnt already there
	 * @return - WBMBusinessItem created from the passed RMC WorkProductDescriptor
	 */
	private WBMBusinessItem addWorkProductToDataModel(WorkProductDescriptor pWorkProduct){
		/* Retrieve the Descriptor's related work product */
		WorkProduct theLinkedWP = pWorkProduct.getWorkProduct();
		
		/* Add the new WorkProduct to the Data Model if it wasn't added already */
		WBMBusinessItem theNewBI = null;
		// Descriptors that link a work product share one business item keyed by that work
		// product's GUID. A descriptor without one gets its own item keyed by its own GUID. In
		// both cases the publish link is built from the descriptor, and no template is assigned
		// here.
		if(theLinkedWP != null){
			theNewBI = (WBMBusinessItem)WBMUtil.retrieveWBMElementByRMCGuid(theLinkedWP.getGuid(), dataModel.getDefaultDataCatalog());
			if(theNewBI == null){
				theNewBI = WBMUtil.createWBMBusinessItem(theLinkedWP);
				
				/* Create the Link to the Publish Content for the BusinessItem */
				addLinkToPublishContent(pWorkProduct, theNewBI);
			}
		} else {
			theNewBI = (WBMBusinessItem)WBMUtil.retrieveWBMElementByRMCGuid(pWorkProduct.getGuid(), dataModel.getDefaultDataCatalog());

			if(theNewBI == null){
				theNewBI = ModelFactory.eINSTANCE.createWBMBusinessItem();
				WBMUtil.initializeWBMElement(theNewBI, pWorkProduct);
				
				/* Create the Link to the Publish Content for the BusinessItem */
				addLinkToPublishContent(pWorkProduct, theNewBI);
			}
		}

		// This runs for found and new items alike, so a business item found by the lookup is
		// placed in the default data catalog again on every call.
		theNewBI.setContainingCatalog(dataModel.getDefaultDataCatalog());
		
		return theNewBI;
	}
	
	/**
	 * addRoleToResourceModel() -
	 * 
	 * Definition: Method that adds the specified role to the Resource Model, if it isn't already there
	 * 
	 * @param pRoleDescriptor - Role Descriptor
	 * @return - WBMRole created from the passed RMC RoleDescriptor
	 */
	private WBMRole addRoleToResourceModel(RoleDescriptor pRoleDescriptor){

		/* Retrieve the Descriptor's related Role */
		Role theLinkedRole = pRoleDescriptor.getRole();
		
		/* If the Role has not been added already then add it 
		 * Default Catalog is used since would have to retrieve the role set object, and
		 * the user may not have included that within the config 
		 */
		WBMRole theNewRole = null;
		// The same keying as for work product descriptors applies: the linked role's GUID, or else
		// the descriptor's own GUID.
		if(theLinkedRole != null){
			theNewRole = (WBMRole)WBMUtil.retrieveWBMElementByRMCGuid(theLinkedRole.getGuid(), resourceModel.getDefaultResourceCatalog());
			if(theNewRole == null){
				theNewRole = WBMUtil.createWBMRole(theLinkedRole);
				/* Create the Link to the Publish Content for the Role */
				addLinkToPublishContent(pRoleDescriptor, theNewRole);
			}
		} else {
			theNewRole = (WBMRole)WBMUtil.retrieveWBMElementByRMCGuid(pRoleDescriptor.getGuid(), resourceModel.getDefaultResourceCatalog());
			
			if(theNewRole == null){
				theNewRole = ModelFactory.eINSTANCE.createWBMRole();
				WBMUtil.initializeWBMElement(theNewRole, pRoleDescriptor);
				
				/* Create the Link to the Publish Content for the Role */
				addLinkToPublishContent(pRoleDescriptor, theNewRole);
			}
		}

		// As with business items, a role found by the lookup is also placed back in the default
		// resource catalog.
		theNewRole.setContainingCatalog(resourceModel.getDefaultResourceCatalog());
		
		return theNewRole;
	}
	
	/**
	 * addProcessToProcessModel() -
	 * 
	 * Definition: Method that adds the specified CapabilityPattern or DeliveryProcess to the Process Model
	 *
	 * @param pProcess
	 * @param pProcessBreakdownElements
	 */
	private WBMProcess addProcessToProcessModel(org.eclipse.epf.uma.Process pProcess, boolean pProcessBreakdownElements){
		
		/* Create the appropriate export service for the process being added as a new WBM Process */
		ProcessExportService theExportService = null;
		WBMProcess theNewProcess = null;
		// Delivery processes and capability patterns each get their own export service and catalog
		// field. Any other process type returns null with nothing exported.
		if(pProcess instanceof DeliveryProcess){
			DeliveryProcess theDP = (DeliveryProcess)pProcess;
			theExportService = new DeliveryProcessExportService(theDP, this.publishContentRoot, logger);
			theNewProcess = theExportService.createWBMProcess(this.defaultDPCatalog, true);
		} else if(pProcess instanceof CapabilityPattern){
			CapabilityPattern theCP = (CapabilityPattern)pProcess;
			theExportService = new CapabilityPatternExportService(theCP, this.publishContentRoot, logger);
			theNewProcess = theExportService.createWBMProcess(this.defaultCPCatalog, true);
		} else {
			return theNewProcess;
		}
		
		/* Export the rest of original process data to the WBM Object */
		if(pProcessBreakdownElements){
			/* Create the ProcessElementResolver for the process being exported, which will allow for the Capability pattern to find it's associated process diagrams */
			ProcessElementResolver theResolver = new ProcessElementResolver(configuration, pProcess);
			
			/* Iterate over each of the elements contained within the method element of the UMA Process */
			List theBreakDownElements = theResolver.getWorkBreakdownElements(pProcess);
			Iterator it = theBreakDownElements.iterator();
			while(it.hasNext()){
				// Resolver entries may be item-provider wrappers. unwrap gives the underlying
				// element before the cast.
				BreakdownElement theBE = (BreakdownElement)TngUtil.unwrap(it.next());

				/* Recursively process the breakdown elements passing the WBM Process you are adding elements too */
				processBreakDownElement(theBE, theNewProcess, theResolver);
			}

			/* Call the creation of the process workflow for the overall process which would represent the base of the capability pattern */
			new DiagramUIService();
			// The workflow is built after every breakdown element is added, so it can refer to the
			// tasks, sub-processes and local processes just created.
			theExportService.createWBMProcessWorkflow(configuration, theNewProcess, theResolver);
			
			// The resolver serves only this process and is disposed once its workflow exists.
			theResolver.displose();

		} else {
			/* Its a simple export of the process, so the process element will just be added as a member of the process model to allow it to be 
			 * executed within itself or within another process 
			 */
			return theNewProcess;
		}

		return theNewProcess;
	}
	
	
	
	/**
	 * processBreakDownElement() -
	 * 
	 * Definition: Method is used to parse through the breakdown elements contained within the 
	 * 				process being exported and add them to the given WBM Process
	 * 
	 * @param pBreakdownElement
	 * @param pWBMProcess
	 * @param pResolver
	 */
	private void processBreakDownElement(BreakdownElement pBreakdownElement, WBMProcess pWBMProcess, ProcessElementResolver pResolver){
		/* Check the type of the break down elements to continue with the processing 
		 * Cases: Tasks/Task Descriptor
		 *        Activities/Processes
		 */
		if(pBreakdownElement instanceof TaskDescriptor){
			/* Check to see if the work can be derived from an existing task or this is
			 * should be setup as a "local task" because it is "additional domain work"
			 * due to variability rules
			 */
			TaskDescriptor theTaskDesc = (TaskDescriptor)pBreakdownElement;
			// A descriptor without a linked task becomes a local task owned by this process, not a
			// shared task in the Tasks catalog.
			Task theLinkedTask = theTaskDesc.getTask();
			if(theLinkedTask == null) {
				
				/* This is "Local Task", so create the needed WBM Data */
				WBMLocalTask theLocalTask = ModelFactory.eINSTANCE.createWBMLocalTask();
				WBMUtil.initializeWBMElement(theLocalTask, theTaskDesc);
				
				/* Generate the Link to the Publish Content for the Local Task */
				addLinkToPublishContent(theTaskDesc, theLocalTask);
				
				/* Add Task Descriptor Related resources for the local tasks */
				initializeLocalTask(theLocalTask, theTaskDesc);
				
				/* 
				 * Check for duplicate LocalTask Names within the containing Process
				 */
				WBMElement theCheck = WBMUtil.retrieveWBMElementByName(theLocalTask.getName(), pWBMProcess.getLocalTasks());
				// Local task names get a bare numeric suffix within this process. If "Review" and
				// "Review1" exist, the new one becomes "Review2".
				int theIncrement = 0;
				while(theCheck != null) {
					theIncrement++;
					theCheck = WBMUtil.retrieveWBMElementByName(theLocalTask.getName() + theIncrement, pWBMProcess.getLocalTasks());
				}
				
				if(theIncrement > 0 ) {
					theLocalTask.setName(theLocalTask.getName() + theIncrement);
				}

				/* Add the task to the WBMProcess */
				pWBMProcess.getLocalTasks().add(theLocalTask);

			} else {
				
				theLinkedTask = (Task)ConfigurationHelper.getCalculatedElement(theLinkedTask, realizer);
				
				// The linked task is not realized in this configuration. The descriptor is only
				// logged and adds nothing to the workflow tasks.
				if(theLinkedTask == null) {
					logger.logWarning("Unable to locate the linked Task for the Task Descriptor: " + theTaskDesc.getPresentationName());
					
				} else {
					
					/* Perform Task Processing */
					WBMTask theNewTask = processTask(theLinkedTask);
				
					/* Add the Reference to the Task to the WBM Process file */
					pWBMProcess.getWorkflowTasks().add(theNewTask);
				}
			}
			
		} else if(pBreakdownElement instanceof Activity) {
			/* Case where the element is a capability pattern or a local process */
			
			if(pBreakdownElement instanceof CapabilityPattern){
				CapabilityPattern theCP = (CapabilityPattern)pBreakdownElement;
				WBMProcess theNewProcess = (WBMProcess)WBMUtil.retrieveWBMElementByRMCGuid(theCP.getGuid(), processModel.getDefaultProcessCatalog());
				// An existing capability pattern is referenced as a sub-process only when this
				// usage has no modified elements. Otherwise its content is exported again as a
				// local process of this process.
				if(theNewProcess != null && !WBMUtil.hasModifiedElements(theCP)){
					pWBMProcess.getSubProcesses().add(theNewProcess);
				} else {
					/* Create this as a local process */
					theNewProcess = createLocalProcess(theCP, pWBMProcess, pResolver);
				}
				
			} else {
				Activity theActivity = (Activity)pBreakdownElement;
				WBMProcess theNewProcess = null;
				/* Variability type value 2 marks an activity based on another element */
				if(theActivity.getVariabilityType().getValue() == 2){
					// An activity based on a capability pattern is handled like the pattern
					// itself: it is reused if already exported and unmodified, and otherwise
					// becomes a local process. Any other base element always gives a local
					// process.
					VariabilityElement theBaseElement = theActivity.getVariabilityBasedOnElement();
					if(theBaseElement instanceof CapabilityPattern){
	
						/* This is a variability element based on a capability pattern */
						theNewProcess = (WBMProcess)WBMUtil.retrieveWBMElementByRMCGuid(theBaseElement.getGuid(), processModel.getDefaultProcessCatalog());
						if(theNewProcess != null && !WBMUtil.hasModifiedElements(theActivity)){
							
							/* Need to check if it was it bound to an existing process that already shipped with a config; if so then
							 * a duplicate will need to be created
							 */
							if(pWBMProcess.getSubProcesses().contains(theNewProcess)){
								// Adding the same WBMProcess twice would make both entries one
								// object. A second use of the pattern in this process therefore
								// gets a copy tied to this activity's GUID, with the literal wbm
								// GUID "DUPLICATE" and a description of base GUID, "##", base
								// presentation name.
								WBMProcess theDuplicate = WBMUtil.copyWBMProcess(theNewProcess);
								theDuplicate.setWbmGuid("DUPLICATE");
								theDuplicate.setRmcGuid(theActivity.getGuid());
								theDuplicate.setDescription(theBaseElement.getGuid() + "##" + ((DescribableElement)theBaseElement).getPresentationName());
								
								theNewProcess = theDuplicate;
								
								/* User the presentation name of the VariabilityElement */
								int idx = 1;
								// Suffixes start at 2. With "Build" taken the copy becomes
								// "Build:2", then "Build:3" if that is taken too.
								String theName = theNewProcess.getName();
								while(WBMUtil.doesProcessNameExist(pWBMProcess, theName)) {
									idx++;
									theName = theNewProcess.getName() + ":" + idx; 
								}
								
								if(idx > 1) {
									theNewProcess.setName(theName);
								}

							} else {
								/* Need to ensure its name didnt collide with a local process from the Parent Process */
								WBMElement theLocalCheck = WBMUtil.retrieveWBMElementByName(theNewProcess.getName(), pWBMProcess.getLocalProcesses());
								// Here the existing local process is renamed, not the incoming
								// sub-process. A local "Build" becomes "Build:2", or the next free
								// ":N", so the shared process keeps its name.
								if(theLocalCheck != null) {
									int idx = 2;
									String theName = theLocalCheck.getName() + ":" + idx;
									while(WBMUtil.doesProcessNameExist(pWBMProcess, theName)) {
										idx++;
										theName = theLocalCheck.getName() + ":" + idx;
									}
									theLocalCheck.setName(theName);

								}
							}
							
							// Whether reused or copied, the process is appended to the
							// sub-processes without a membership check.
							pWBMProcess.getSubProcesses().add(theNewProcess);
						} else {
							/* Create this as a local process */
							theNewProcess = createLocalProcess(theActivity, pWBMProcess, pResolver);
							
						}
						
					} else {
						/* Create the WBMLocalProcess */
						theNewProcess = createLocalProcess(theActivity, pWBMProcess, pResolver);
						
					}
					
				} else {

					/* Create the WBMLocal process */
					createLocalProcess(theActivity, pWBMProcess, pResolver);
				}
				
				
			}
			
		}  
	}

	/**
	 * createLocalProcess() -
	 * 
	 * Definition: MEthod is used to create a local process
	 *
	 * @param pActivity
	 * @param pContainingProcess
	 * @param pResolver
	 */
	private WBMLocalProcess createLocalProcess(Activity pActivity, WBMProcess pContainingProcess, ProcessElementResolver pResolver ){
		// Activities become local processes owned by the containing process. Their breakdown
		// elements are walked with the same resolver, so nested activities become local processes
		// of this one.
		WBMLocalProcess theLocalProcess = ModelFactory.eINSTANCE.createWBMLocalProcess();
		WBMUtil.initializeWBMElement(theLocalProcess, pActivity);

		/* Generate the Link to the Publish Content for the Local Process */
		addLinkToPublishContent(pActivity, theLocalProcess);
		
		/* 
		 * Check for duplicate LocalProcess Names within the containing Process
		 */
		WBMElement theCheck = WBMUtil.retrieveWBMElementByName(theLocalProcess.getName(), pContainingProcess.getLocalProcesses());
		// The first pass checks only local processes and adds a bare numeric suffix: with "Plan"
		// taken, the new one becomes "Plan1".
		int theIncrement = 0;
		while(theCheck != null) {
			theIncrement++;
			theCheck = WBMUtil.retrieveWBMElementByName(theLocalProcess.getName() + theIncrement, pContainingProcess.getLocalProcesses());
		}
		
		if(theIncrement > 0 ) {
			theLocalProcess.setName(theLocalProcess.getName() + theIncrement);
		}
		
		// The second pass checks every process name in the container and appends ":N" from 2, so
		// "Plan1" can become "Plan1:2".
		int idx =1;
		String theName = theLocalProcess.getName();
		while(WBMUtil.doesProcessNameExist(pContainingProcess, theName)) {
			idx++;
			theName = theLocalProcess.getName() + ":" + idx; 
		}
		
		if(idx > 1) {
			theLocalProcess.setName(theName);
		}
		
		// The process is added before its children are walked. The children are named against
		// theLocalProcess, not the container.
		pContainingProcess.getLocalProcesses().add(theLocalProcess);
		
		/* Process children of the Activity */
		List theBreakdownElements = pResolver.getWorkBreakdownElements(pActivity);
		Iterator it = theBreakdownElements.iterator();
		while(it.hasNext()){
			BreakdownElement theBE = (BreakdownElement)TngUtil.unwrap(it.next());
			
			processBreakDownElement(theBE, theLocalProcess, pResolver);
		}
		
		/* Call the creation of the process workflow for the local process */
		ProcessExportService theExportService = new ProcessExportService(pActivity, this.publishContentRoot, logger);
		// The plain ProcessExportService handles activities. It runs after the children so the
		// workflow can refer to them.
		theExportService.createWBMProcessWorkflow(configuration, theLocalProcess, pResolver);
		 
		return theLocalProcess;
	}
	
	
	/**
	 * saveData() -
	 * 
	 * Definition: Method that accepts the given filename and path to create a new XMI export
	 *				containing all of the WBM-related data structures related to the configuration
	 *
	 * @param pXMLFile - Path + Filename for the new XMI file
	 * @throws WBMExportException Popagates all errors encountered during the file write out
	 */
	public void saveData(String pXMLFile) throws WBMExportException {
		
		/* Return if a configuration has not been configured */
		if(configuration == null){
			// With no configuration, no file is created and nothing is written.
			return;
		}
		
		FileOutputStream theOutStream = null;
		OutputStreamWriter theWriter = null;
		File theXmlFile = null;
		
		/* Run the save operation */
		try {
		
			/* Create the output file */
			theXmlFile = new File(pXMLFile);
	
			/* Open the output stream and writer for the file contents */
			theOutStream = new FileOutputStream(theXmlFile);
			// The write order matters. getCatalog() is the first getter here that traverses, and
			// it is the only place that sets catalog. The model getters after it find their models
			// already built and skip traversal. If one of them traversed first, getCatalog() would
			// traverse again, rebuilding every model and resetting the catalog counters. "UTF8"
			// matches the encoding the header declares.
			theWriter = new OutputStreamWriter(theOutStream, "UTF8");
		
			/* Write the XML Header recorded within the Exporter */
			theWriter.write(getHeader());
			
			/* Get the catalog data and write it into the XML Output file */
			theWriter.write(getCatalog());
			
			/* Get the Data Model data and write it into the XML Output file */
			theWriter.write(getDataModel());
			
			/* Get the Resource Model data and write it into the XML Output file */
			theWriter.write(getResourceModel());
			
			/* Get the Process Model data and write it into the XML Output file */
			theWriter.write(getProcessModel());
			
			/* Write the XML Footer for the file */
			theWriter.write(getFooter());
			
			/* Close the writer and stream to cleanup resources */
			theWriter.close();
			// Closing the writer also closes theOutStream.
			theOutStream.close();
		
		} catch (IOException ioe) {
			// Any open or write failure surfaces as a WBMExportException wrapping the IOException.
			try { if(theWriter != null) theWriter.close(); } catch (IOException e) { }
			try { if(theOutStream != null) theOutStream.close(); } catch (IOException e) { }
			throw new WBMExportException(ioe);
		}
	}
	
	/**
	 * getConfigurationRoot() -
	 * 
	 * Definition: Method that returns the WBMRoot element for the traversed configuration
	 * 				to allow for the model to be manipulated and mutliple exports to occur
	 *				from the same object 
	 *
	 * @return WBMRoot Root of the WBM data structure for the traversed configuration
	 */
	public WBMRoot getConfigurationRoot() {
		
		/* Return if a configuration has not been configured */
		if(configuration == null){
			return null;
		}
		
		/* Check to see if the configuration has been transformed 
		 * If not then then traverse and transform it to the WBM data structure
		 */
		if(this.catalog == null) {
			// traverseConfiguration() never sets catalog. Until getCatalog() has run, as
			// saveData() does, every call traverses again and returns a new root. After a save,
			// the root that was written is returned.
			this.traverseConfiguration();
		}
		
		return this.wbmRootNode;
	}
	
	
	/**
	 * createDataModelCategory() -
	 * 
	 * Definition: Method recursively parses the defualt Domains structure to re-create it in the 
	 *				WBM Data Model Catalog for the work products that came form the Domain hierarchy
	 *
	 * @param pDomainCategory The base level domain being processed
	 * @param pParentCatalog The resource to which all items under the pDomainCategory 
	 */
	private void createDataModelCategory(Domain pDomainCategory, WBMDataCatalog pParentCatalog) {
		
		/* Setup COnfiguration handlers */
		CatalogManager theCatalogManager = CatalogManager.getInstance();
		
		/* Check to see if the current logical group is within the configuration and haven't parsed it before */
		Domain theCurrentDomain = (Domain)ConfigurationHelper.getCalculatedElement(pDomainCategory, realizer);
		// If the domain is not realized in the configuration, neither it nor its subdomains are
		// categorized.
		if(theCurrentDomain == null) {
			return;
		}
		
		/* Search for the Domain within the Default Data Model Catalog */
		EList theCurrentCatalogs = pParentCatalog.getChildCatalogs();
		WBMDataCatalog theNewCatalog = null;
		Iterator it = theCurrentCatalogs.iterator();
		while(it.hasNext() && theNewCatalog == null) {
			theNewCatalog = (WBMDataCatalog)it.next();
			// Catalogs are matched by name ignoring case, so same-named domains from different
			// plugins share one catalog.
			if(theNewCatalog.getName().equalsIgnoreCase(theCurrentDomain.getName()) == false){
				theNewCatalog = null;
			}
		}
		
		/* Create the catalog if it didn't exist already */
		if(theNewCatalog == null) {
			theNewCatalog = theCatalogManager.createWBMDataCatalog(theCurrentDomain);
			theCurrentCatalogs.add(theNewCatalog);
		}
		
		/* Process all of the work products for the Domain being examined */
		List theWPs = ConfigurationHelper.calc0nFeatureValue(pDomainCategory, UmaPackage.eINSTANCE.getDomain_WorkProducts(), realizer);
		Iterator it1 = theWPs.iterator();
		while(it1.hasNext()) {
			WorkProduct theWP = (WorkProduct)it1.next();
			// Artifacts go through categorizeArtifact() so their contained artifacts and
			// contributors are placed with them.
			if(theWP instanceof Artifact) {
				categorizeArtifact((Artifact)theWP, theNewCatalog);
			} else {
				// Only items listed directly under the default data catalog are looked up.
				WBMElement theElement = WBMUtil.retrieveWBMElementByRMCGuid(theWP.getGuid(), dataModel.getDefaultDataCatalog().getBusinessItems());
				if(theElement != null) {
					
					/* Ensure no naming conflicts with existing elements being categorized */
					int idx = 0;
					// The suffix "_N" starts at 1. With "Plan" and "Plan_1" in the target catalog,
					// the moved item becomes "Plan_2". It is renamed before it is moved.
					WBMElement theNameCheck = WBMUtil.retrieveWBMElementByName(theElement.getName(), theNewCatalog.getBusinessItems());
					while(theNameCheck != null) {
						idx++;
						theNameCheck = WBMUtil.retrieveWBMElementByName(theElement.getName() + "_" + idx, theNewCatalog.getBusinessItems());
					}
					
					if(idx > 0) {
						theElement.setName(theElement.getName() + "_" + idx);
					}
					
					((WBMBusinessItem)theElement).setContainingCatalog(theNewCatalog);
					
				} else {
					// This is printed whether or not debug is set.
					System.out.println("The element: " + theWP.getName() + " is not in the default data model");
				}
			}
		}
		
		/* Process all of the children in the logical hierarchy */
		List theSubCategories = ConfigurationHelper.calc0nFeatureValue(theCurrentDomain, UmaPackage.eINSTANCE.getDomain_Subdomains(), realizer);
		Iterator it2 = theSubCategories.iterator();
		while(it2.hasNext()) {
			Domain theDomain = (Domain)it2.next();
			createDataModelCategory(theDomain, theNewCatalog);
		}
	}

	/**
	 * categorizeArtifact() -
	 * 
	 * Definition: Recursive method that will traverse an artifact within domain to place its contained artifacts and 
	 * 				contributors within the correct domain category within the WBM Data Model Catalog
	 *
	 * @param pArtifact The artifact to categorize
	 * @param pParentCatalog The resource related to the current hierarchical level being processed
	 */
	private void categorizeArtifact(Artifact pArtifact, WBMDataCatalog pParentCatalog) {
		/* Ensure this Artifact is within the configuration */
		if(ConfigurationHelper.inConfig(pArtifact, configuration) == false){
			// Artifacts outside the configuration are skipped together with their contained
			// artifacts and contributors.
			return;
		}
		
		/* Only categorize the Artifact itself when its variability type value is not 1 */
		if(pArtifact.getVariabilityType().getValue() != 1) {
				
			/* Lookup the Default Element for re-categorization */
			WBMElement theElement = WBMUtil.retrieveWBMElementByRMCGuid(pArtifact.getGuid(), dataModel.getDefaultDataCatalog().getBusinessItems());
			// Same lookup and "_N" renaming as in createDataModelCategory().
			if(theElement != null) {
				
				/* Ensure no naming conflicts with existing elements being categorized */
				int idx = 0;
				WBMElement theNameCheck = WBMUtil.retrieveWBMElementByName(theElement.getName(), pParentCatalog.getBusinessItems());
				while(theNameCheck != null) {
					idx++;
					theNameCheck = WBMUtil.retrieveWBMElementByName(theElement.getName() + "_" + idx, pParentCatalog.getBusinessItems());
				}
				
				if(idx > 0) {
					theElement.setName(theElement.getName() + "_" + idx);
				}
				
				((WBMBusinessItem)theElement).setContainingCatalog(pParentCatalog);
				
			} else {
				if(debug) {
					System.out.println("Unable to find the following artifact in the configuration from the standard category: " + pArtifact.getName() );
				}
			}
		}
		
		/* Account for any contained (i.e. managed) artifacts */
		List theContainedArtifacts = ConfigurationHelper.calc0nFeatureValue(pArtifact, UmaPackage.eINSTANCE.getArtifact_ContainedArtifacts(), realizer);
		// Contained artifacts and contributors land in the same catalog as their parent;
		// containment is not reproduced as nested catalogs.
		Iterator artifactIt = theContainedArtifacts.iterator();
		while(artifactIt.hasNext()) {
			Artifact theContainedArtifact = (Artifact)artifactIt.next();
			categorizeArtifact(theContainedArtifact, pParentCatalog);
		}
		
		/* Account for any contributors (i.e. Manages) artifacts */
		List theContributors = ConfigurationHelper.getContributors(pArtifact, configuration);
		Iterator contrIt = theContributors.iterator();
		while(contrIt.hasNext()) {
			Artifact theContributor = (Artifact)contrIt.next();
			categorizeArtifact(theContributor, pParentCatalog);
		}
	}
	
	/**
	 * createResourceCategory() -
	 * 
	 * Definition: Method parses the given RoleSet to re-create it in the 
	 *				WBM Resource Model Catalog for the Roles that came form the RoleSet 
	 *				hierarchy, if it wasn't imported then the Roles will go back to the default
	 *				model 
	 *
	 * @param pRoleSet - Base RoleSet being processed
	 * @param pParentCatalog - WBMResourceCatalog in which the Roles will be placed
	 */
	@SuppressWarnings("unchecked")
	private void createResourceCategory(RoleSet pRoleSet, WBMResourceCatalog pParentCatalog) {
		
		/* Setup COnfiguration handlers */
		CatalogManager theCatalogManager = CatalogManager.getInstance();
		
		/* Check to see if the current RoleSet is within the configuration and haven't parsed it before */
		RoleSet theCurrentRoleSet = (RoleSet)ConfigurationHelper.getCalculatedElement(pRoleSet, realizer);
		// If the role set is not realized in the configuration, none of its roles are moved.
		if(theCurrentRoleSet == null) {
			return;
		}
		
		/* Search for the RoleSet within the Default Resource Model Catalog */
		EList theCurrentCatalogs = pParentCatalog.getChildCatalogs();
		WBMResourceCatalog theNewCatalog = null;
		Iterator it = theCurrentCatalogs.iterator();
		while(it.hasNext() && theNewCatalog == null) {
			theNewCatalog = (WBMResourceCatalog)it.next();
			// Matched by name ignoring case, so same-named role sets share one catalog.
			if(theNewCatalog.getName().equalsIgnoreCase(pRoleSet.getName()) == false){
				theNewCatalog = null;
			}
		}
		
		/* Create the catalog if it didn't exist already */
		if(theNewCatalog == null) {
			theNewCatalog = theCatalogManager.createWBMResourceCatalog(pRoleSet);
			theCurrentCatalogs.add(theNewCatalog);
		}
		
		/* Find all of the roles of the RoleSet and move them into the new catalog */
		List theRoles = ConfigurationHelper.calc0nFeatureValue(pRoleSet, UmaPackage.eINSTANCE.getRoleSet_Roles(), realizer);
		Iterator it1 = theRoles.iterator();
		while(it1.hasNext()) {
			Role theRole = (Role)it1.next();
			
			// Only roles listed directly under the default resource catalog are looked up. Roles
			// not created by an earlier step are left out.
			WBMElement theElement = WBMUtil.retrieveWBMElementByRMCGuid(theRole.getGuid(), resourceModel.getDefaultResourceCatalog().getRoles());
			if(theElement != null) {
				
				/* Ensure no naming conflicts with existing elements being categorized */
				int idx = 0;
				WBMElement theNameCheck = WBMUtil.retrieveWBMElementByName(theRole.getPresentationName(), theNewCatalog.getRoles());
				while(theNameCheck != null) {
					idx++;
					theNameCheck = WBMUtil.retrieveWBMElementByName(theRole.getPresentationName() +  "_" + idx, theNewCatalog.getRoles());
				}
				
				if(idx > 0) {
					theElement.setName(theElement.getName() + "_" + idx);
				}
				
				((WBMRole)theElement).setContainingCatalog(theNewCatalog);
			}
		}
		
	}
	
	/**
	 * createResourceCategory() -
	 * 
	 * Definition: Method parses the given RoleSetGrouping to re-create it in the 
	 *				WBM Resource Model Catalog along with the catalogs of its RoleSets
	 *
	 * @param pRoleSetGrouping - Base RoleSetGrouping being processed that has children
	 * @param pParentCatalog - WBMResourceCatalog in which the new catalog will be placed
	 * @param pCompletedRoleSets - List receiving all of the RoleSets processed here
	 */
	@SuppressWarnings("unchecked")
	private void createResourceCategory(RoleSetGrouping pRoleSetGrouping, WBMResourceCatalog pParentCatalog, List pCompletedRoleSets) {
		
		/* Setup COnfiguration handlers */
		CatalogManager theCatalogManager = CatalogManager.getInstance();
		
		/* Check to see if the current RoleSetGrouping is within the configuration */
		RoleSetGrouping theCurrRoleSetGrouping = (RoleSetGrouping)ConfigurationHelper.getCalculatedElement(pRoleSetGrouping, realizer);
		// If the grouping is outside the configuration, its role sets are not recorded, and
		// traverseConfiguration() gives them top-level catalogs instead.
		if(theCurrRoleSetGrouping == null) {
			return;
		}
		
		/* Search for the RoleSetGrouping within the parent Resource Model Catalog */
		EList theCurrentCatalogs = pParentCatalog.getChildCatalogs();
		WBMResourceCatalog theNewCatalog = null;
		Iterator it = theCurrentCatalogs.iterator();
		while(it.hasNext() && theNewCatalog == null) {
			theNewCatalog = (WBMResourceCatalog)it.next();
			// Groupings are matched on presentation name, while domains, role sets and disciplines
			// are matched on getName().
			if(theNewCatalog.getName().equalsIgnoreCase(pRoleSetGrouping.getPresentationName()) == false){
				theNewCatalog = null;
			}
		}
		
		/* Create the catalog if it didn't exist already */
		if(theNewCatalog == null) {
			theNewCatalog = theCatalogManager.createWBMResourceCatalog(pRoleSetGrouping);
			theCurrentCatalogs.add(theNewCatalog);
		}
		
		/* Categorize each RoleSet of the grouping and record it as completed */
		List theRoleSets = pRoleSetGrouping.getRoleSets();
		Iterator it1 = theRoleSets.iterator();
		while(it1.hasNext()) {
			RoleSet theRoleSet = (RoleSet)it1.next();
			createResourceCategory(theRoleSet, theNewCatalog);
			// The role set is recorded even when createResourceCategory() skipped it as outside
			// the configuration.
			pCompletedRoleSets.add(theRoleSet);
		}
		
	}
	
	
	/**
	 * createProcessCategoryForTasks() -
	 * 
	 * Definition: Assistant method is used during the creation of the Task category hierarchy that
	 *				will be used to organize the Task Definitions that were encountered from the 
	 *				original discipline
	 *
	 * @param pDiscipline  Discipline from which the new categorization is being based on
	 * @param pParentCatalog Parent Catalog that will hold the newly created WBMProcessCatalog
	 * @param pCompletedDisciplines List of all the Disciplines already processed
	 */
	@SuppressWarnings("unchecked")
	private void createProcessCategoryForTasks(Discipline pDiscipline, WBMProcessCatalog pParentCatalog, List pCompletedDisciplines) {
				
		/* Setup WBM Handlers */
		CatalogManager theCatalogManager = CatalogManager.getInstance();
		
		/* Check to see if the current logical group is within the configuration and haven't parsed it before */
		Discipline theCurrentDiscipline = (Discipline)ConfigurationHelper.getCalculatedElement(pDiscipline, realizer);
		// If the discipline is not realized in the configuration, its tasks and subdisciplines are
		// not categorized from here.
		if(theCurrentDiscipline == null) {
			return;
		}
		
		/* Search for the Discipline within the parent Process Model Catalog */
		EList theCurrentCatalogs = pParentCatalog.getChildCatalogs();
		WBMProcessCatalog theNewCatalog = null;
		Iterator it = theCurrentCatalogs.iterator();
		while(it.hasNext() && theNewCatalog == null) {
			theNewCatalog = (WBMProcessCatalog)it.next();
			if(theNewCatalog.getName().equalsIgnoreCase(theCurrentDiscipline.getName()) == false){
				theNewCatalog = null;
			}
		}
		
		/* Create the catalog if it didn't exist already */
		if(theNewCatalog == null) {
			theNewCatalog = theCatalogManager.createWBMProcessCatalog(theCurrentDiscipline);
			theCurrentCatalogs.add(theNewCatalog);
			
			// A discipline is recorded only when a catalog is created for it. One matching an
			// existing catalog name is not recorded.
			pCompletedDisciplines.add(pDiscipline);
		}
		
		
		/* Process all of the Tasks that are contained within the discipline with the config */
		List theTasks = ConfigurationHelper.calc0nFeatureValue(pDiscipline, UmaPackage.eINSTANCE.getDiscipline_Tasks(), realizer);
		Iterator it1 = theTasks.iterator();
		while(it1.hasNext()) {
			Task theTask = (Task)it1.next();
			
			// Tasks are looked up only among those listed directly in the Tasks catalog, and the
			// "_N" rename works as for business items.
			WBMElement theElement = WBMUtil.retrieveWBMElementByRMCGuid(theTask.getGuid(), defaultTaskCatalog.getTasks());
			if(theElement != null) {
				
				/* Ensure there is no naming conflicts before placing the task into the new Discipline 
				 * Default Catalog
				 */
				int idx = 0;
				WBMElement theNameCheck = WBMUtil.retrieveWBMElementByName(theElement.getName(), theNewCatalog.getTasks());
				while(theNameCheck != null) {
					idx++;
					theNameCheck = WBMUtil.retrieveWBMElementByName(theElement.getName() + "_" + idx, theNewCatalog.getTasks());
				}
				
				if(idx > 0) {
					theElement.setName(theElement.getName() + "_" + idx);
				}
				
				((WBMTask)theElement).setContainingCatalog(theNewCatalog);
			}
		}

		/* Process each sub-discipline contained within the current discipline */
		Iterator it2 = pDiscipline.getSubdiscipline().iterator();
		// Subdisciplines are taken unfiltered; each recursive call checks the configuration
		// itself.
		while(it2.hasNext()) {
			Discipline theSubDiscipline = (Discipline)it2.next();
			createProcessCategoryForTasks(theSubDiscipline, theNewCatalog, pCompletedDisciplines);
		}
	}
	
	/**
	 * createProcessCategoryForTasks() - 
	 * 
	 * Definition: Method is used to create the WBMCatalog for a particular DisciplineGrouping 
	 *				and to place the WBMCatalog within the correct default parent
	 *
	 * @param pDisciplineGrouping DisciplineGrouping being processed
	 * @param pParentCatalog Default parent catalog
	 * @param pCompletedDisciplines List of all the Discipline already processed
	 */
	@SuppressWarnings("unchecked")
	private void createProcessCategoryForTasks(DisciplineGrouping pDisciplineGrouping, WBMProcessCatalog pParentCatalog, List pCompletedDisciplines) {

		/* Setup WBM Configuration Handlers */
		CatalogManager theCatalogManager = CatalogManager.getInstance();
		
		/* Check to see if the current logical group is within the configuration and haven't parsed it before */
		DisciplineGrouping theCurrentGrouping = (DisciplineGrouping)ConfigurationHelper.getCalculatedElement(pDisciplineGrouping, realizer);
		if(theCurrentGrouping == null) {
			return;
		}
		
		/* Search for the DisciplineGrouping within the parent Process Model Catalog */
		EList theCurrentCatalogs = pParentCatalog.getChildCatalogs();
		WBMProcessCatalog theNewCatalog = null;
		Iterator it = theCurrentCatalogs.iterator();
		while(it.hasNext() && theNewCatalog == null) {
			theNewCatalog = (WBMProcessCatalog)it.next();
			// Groupings are matched by name ignoring case, and their disciplines nest beneath the
			// grouping's catalog.
			if(theNewCatalog.getName().equalsIgnoreCase(theCurrentGrouping.getName()) == false){
				theNewCatalog = null;
			}
		}
		
		/* Create the catalog if it didn't exist already */
		if(theNewCatalog == null) {
			theNewCatalog = theCatalogManager.createWBMProcessCatalog(theCurrentGrouping);
			theCurrentCatalogs.add(theNewCatalog);
		}
		
		/* Categorize each Discipline of the grouping beneath the new catalog */
		List theDisciplines = pDisciplineGrouping.getDisciplines();
		Iterator it1 = theDisciplines.iterator();
		while(it1.hasNext()) {
			Discipline theDiscipline = (Discipline)it1.next();
			createProcessCategoryForTasks(theDiscipline, theNewCatalog, pCompletedDisciplines);
		}
	}
	
	/**
	 * getDataModel() -
	 * 
	 * Definition: Method returns the XMI String representation of the 
	 * 				WBMDataModel
	 *
	 * @return XMI String representation of the WBMDataModel
	 */
	private String getDataModel() {
		
		/** Check to see if the configuration has been traversed yet, if not then traverse the configuration */
		if(dataModel == null) {
			// This traverses only on first use. A traversal without a configuration leaves the
			// model null.
			this.traverseConfiguration();
		}
		
		// The templates are passed along so business items can be written with them.
		WBMDataModelXML theXMLGen = new WBMDataModelXML(dataModel, bITemplates);	
		return theXMLGen.getXMLString("  ");	
	}
	
	
	/**
	 * getResourceModel() -
	 * 
	 * Definition: Method returns the XMI String representation of the 
	 * 				WBMResourceModel
	 *
	 * @return XMI String representation of the WBMResourceModel
	 */
	private String getResourceModel(){

		/** Check to see if the configuration has been traversed yet, if not then traverse the configuration */
		if(resourceModel == null) {
			this.traverseConfiguration();
		}
		
		WBMResourceModelXML theXMLGen = new WBMResourceModelXML(resourceModel);
		return theXMLGen.getXMLString("  ");	
	}
	

	/**
	 * getProcessModel() -
	 * 
	 * Definition: Method returns the XMI String representation of the 
	 * 				WBMProcessModel
	 *
	 * @return XMI String representation of the WBMProcessModel
	 */
	private String getProcessModel() {

		/** Check to see if the configuration has been traversed yet, if not then traverse the configuration */
		if(processModel == null) {
			this.traverseConfiguration();
		}
		
		/* Create the XML Generator for the Process Model and return its XMI Output */
		WBMProcessModelXML theXMLGen = new WBMProcessModelXML(processModel);
		return theXMLGen.getXMLString("  ");	
	}
	
	
	/**
	 * getHeader() -
	 * 
	 * Definition: Method returns the XMI Header that begins the export
	 *
	 * @return XMI String representing the XMI Header Information
	 */
	private String getHeader() { 
		
		/* Create the XMI Header if it doesnt exist already */
		if(this.header == null) {
		
			/* Create the string carrier that will contain the XMI header data */ 
			StringBuffer headerStr = new StringBuffer();
			
			
			headerStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("\n");
			// The root element opened here is closed by getFooter().
			headerStr.append("<wbim:model " +
					"xmlns:wbim=\"http://www.ibm.com/wbim/bomSchema1.0\" " +
					"schemaVersion=\"6.0.1\"");
	
			headerStr.append(">").append("\n");
	
			/* Set the Header String member variable for future use */			
			header = headerStr.toString();

		}
		
		
		return header; 
	}
	
	
	/**
	 * getCatalog() -
	 * 
	 * Definition: Method returns the core catalog data structure that is located
	 * 				at the same level as the data model, resource model, and process 
	 *				model
	 *
	 * @return XMI String representation of the Catalog data
	 */
	private String getCatalog() { 
		
		/** Check to see if trasnformation has been called yet, if not then traverse the related configuration */
		if(this.catalog == null) {
			this.traverseConfiguration();
	
			/* Create the XML Generator for the Catalog Model and return its XMI Output */
			WBMCatalogXML theCatalogXMLGen = new WBMCatalogXML(wbmCatalog);
			catalog = theCatalogXMLGen.getXMLOutput("  ");	
		}
		
		return catalog; }
	
	
	/**
	 * getFooter() - Method returns the XMI Footer that ends the export
	 *
	 * @return XMI String representing the Footer
	 */
	private String getFooter() {
		
		if(footer == null) {
			// Closes the wbim:model element opened by getHeader().
			footer = "</wbim:model>";
		}

		return footer; }

	
	/**
	 * isInludedOptionalWP() -
	 * 
	 * Definition: Accessor for the inludedOptionalWP Flag
	 *
	 * @return Flag boolean indicating whether to include optional work products or not
	 */
	public boolean isInludedOptionalWP() {
		return inludedOptionalWP;
	}

	/**
	 * setInludedOptionalWP() - 
	 * 
	 * Definition: Mutator for the inludedOptionalWP Flag
	 *
	 * @param pIncludeOptionalWP Boolean flag indicating whether to include optional work products or not
	 */
	public void setInludedOptionalWP(boolean pIncludeOptionalWP) {
		// The flag is read during traversal, so it must be set before the first traversal to
		// affect the cached models.
		this.inludedOptionalWP = pIncludeOptionalWP;
	}
	
	
	/**
	 * addLinkToPublishContent() - 
	 * 
	 * Definition: Method will be used to create the link to the publish content within 
	 *				the parameterized WBMModelElement if one exists
	 *
	 * @param pMethodElement
	 * @param pWBMElement
	 */
	protected void addLinkToPublishContent(MethodElement pMethodElement, WBMElement pWBMElement) {
		
		// With a null or empty root, no links are created.
		if(this.publishContentRoot != null && !this.publishContentRoot.equals("")){
			WBMUtil.createPublishContentLink(pMethodElement, pWBMElement, publishContentRoot, PUBLISH_CONTENT_TEXT);
		}
	}

	/**
	 * getPublishContentRoot() - Accessor for the publishContentRoot member variable
	 *
	 * @return String containing the publish content root path
	 */
	public String getPublishContentRoot() {
		return publishContentRoot;
	}

	/**
	 * setPublishContentRoot() - Mutator for the publish content root path
	 *
	 * @param pPublishContentRoot String representing the the publish content root path
	 */
	public void setPublishContentRoot(String pPublishContentRoot) {
		// This affects only elements created afterwards. Process export services take the root
		// when they are constructed.
		this.publishContentRoot = pPublishContentRoot;
	}
	
}
