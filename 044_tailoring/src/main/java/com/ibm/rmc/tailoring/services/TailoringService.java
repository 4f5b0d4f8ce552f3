/*
 * Keeps tailoring sessions for the current method library and builds tailored processes inside
 * them. Each session pairs a method plugin with a method configuration; each of the two carries a
 * property whose value is the other's GUID and the session name. A new process is made by
 * drop-copy, extension or deep copy into the session plugin and registered as a tailoring process
 * of the current session. The source's content elements, packages and plugins are then merged into
 * the session configuration. Suppression state lives in two custom categories found by their fixed
 * names. The current session, the current tailoring process and the session plugin are shared
 * fields that every creation path reads, so a session must be opened, created or set first.
 */
package com.ibm.rmc.tailoring.services;

import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.configuration.ProcessAuthoringConfigurator;
import org.eclipse.epf.library.configuration.closure.ConfigurationClosure;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.navigator.ProcessesItemProvider;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.command.ActivityDropCommand;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ConfigurationUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.persistence.PersistenceService;
import org.eclipse.epf.library.services.SafeUpdateController;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.DeliveryProcessDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * This class is responsible for all required operations during tailoring
 * process. It creates and manages tailoring data. The tailoring-data include
 * tailoring-session, tailoring-processes and tailoring-relationship-editors.
 * This service also provides access to those tailoring-data through API.
 * 
 */
/* package */class TailoringService implements ITailoringService {

	public static final boolean debug = false;

	/**
	 * Session that process creation and process lookup act on. openSession, createSession,
	 * createSessionBaseOnOld, setCurrentSession, processConfigurations and refreshSessions replace
	 * it, and closeSession clears it.
	 */
	private TailoringSession currentSession = null;
	
	/**
	 * Only read and written through isLibraryChanged and setLibraryChanged here.
	 */
	private boolean libraryChanged = false;

	/**
	 * Cache of the sessions found in the current library. It is null until first loaded and set to
	 * the shared empty list when no library is open; getSessionList treats both as "reload".
	 */
	private List sessionList = null;

	/**
	 * Plugin of the current session. Every creation method looks up its delivery-process or
	 * capability-pattern package inside it, so it must be set before a process is created. Each
	 * session setter here updates it together with currentSession.
	 */
	MethodPlugin tailoringPlugin = null;

	/**
	 * Tailoring process last passed to setCurrentTailoringProcess.
	 * loadMethodElementsToConfiguration works on its session configuration and returns false while
	 * it is null.
	 */
	private TailoringProcess currentTailoringProcess = null;

	/**
	 * Action managers keyed by the GUID of a tailoring process's linked process. It is created
	 * lazily by getActionManagersMap, and nothing in this class puts entries into it. A lookup
	 * with no entry yields null, which is what the validation calls then receive.
	 */
	private Map actionManagersMap = null;

	/**
	 * Only librarySet reacts; the other library events leave the session state untouched.
	 */
	private ILibraryServiceListener libraryListener = new ILibraryServiceListener() {
		public void configurationSet(MethodConfiguration config) {}

		public void libraryClosed(MethodLibrary oldLibrary) {}

		public void libraryCreated(MethodLibrary newLibrary) {}

		public void libraryOpened(MethodLibrary newLibrary) {}
		
		public void libraryReopened(MethodLibrary newLibrary) {}

		public void librarySet(MethodLibrary library) {
			// A null library keeps the old session list and current session. Otherwise sessions
			// are rebuilt as new objects, and the current session is then re-resolved to the equal
			// object in the new list.
			if (library != null) {
				
				retrieveSessions(); //refresh sessionlist
				
				// check for current session and current tailoring process
				 setCurrentSession(getCurrentSession());
			} 
		}
	};

	/**
	 * Package-private, so instances are created inside this package; construction registers the
	 * library listener straight away.
	 */
	TailoringService() {
		init();
	}

	public void init() {
		// Called by the constructor; the listener it adds is what keeps sessionList in step with
		// the open library.
		LibraryService.getInstance().addListener(libraryListener);
	}

	/*
	 * copy a process into tailoring process
	 */
	public TailoringProcess createTailoringProcessByCopy(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process proc, String newProcName) {
		// The convenience overload goes to the deep-copy path, not to the drop-command copy below.
		// Because proc.getDefaultContext() is read first, a null proc throws here instead of
		// returning null.
		return createTailoringProcessByDeepCopy(monitor, proc, newProcName, proc.getDefaultContext());
	}
	
	/**
	 * Copies by dropping proc into an empty process of the same EClass inside a temporary
	 * component of the session plugin. The dropped result is then moved into a fresh component,
	 * and that copy becomes the tailored process. Returns null for a null proc or a failed drop;
	 * otherwise it returns the tailoring process after its configuration has been merged.
	 */
	public TailoringProcess createTailoringProcessByCopy(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process proc, String newProcName, MethodConfiguration config) {
		TailoringProcess tailoringProc = null;
		
		if (proc == null) {
			return null;
		}
		
		// create copied process based on proc
		org.eclipse.epf.uma.Process copiedProc = (org.eclipse.epf.uma.Process) UmaFactory.eINSTANCE
				.create(proc.eClass());
		
		// The shell's name only sets the temporary component's name; the copy that is kept is
		// renamed separately after the drop.
		copiedProc.setName(newProcName);
		copiedProc.setPresentationName(copiedProc.getName());

		MethodPackage pkg;
		// Delivery processes go under the session plugin's delivery-process path; any other
		// process kind goes under the capability-pattern path.
		if (proc instanceof DeliveryProcess) {
			pkg = UmaUtil.findMethodPackage(tailoringPlugin, ModelStructure.DEFAULT.deliveryProcessPath);
		} else {
			pkg = UmaUtil.findMethodPackage(tailoringPlugin, ModelStructure.DEFAULT.capabilityPatternPath);
		}
		
		// The temporary component gives the empty shell process a container in the session plugin
		// while the drop runs. It is detached again either after the move below or when the drop
		// fails.
		ProcessComponent tempPc = UmaFactory.eINSTANCE.createProcessComponent();
		pkg.getChildPackages().add(tempPc);
		tempPc.setName(copiedProc.getName());
		tempPc.setProcess(copiedProc);

		List procList = new ArrayList();
		procList.add(proc);
		ActivityDropCommand cmd = null;
		try {
			// getAdapterFactory also points the shared process authoring configurator at proc's
			// default context and installs it as the filter of the shared adapter factory; that
			// setting stays after this call. The drop type is set before execute.
			cmd = new ActivityDropCommand(copiedProc, procList, null, getAdapterFactory(proc));
			cmd.setType(1);
			cmd.execute();
		}
		catch (RuntimeException e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
			// Detaching the temporary component on failure leaves the target package as it was
			// before the call.
			pkg.getChildPackages().remove(tempPc);
			return null;
		}
		// Null here only means the command could not be built. An exception from the command is
		// logged, the placeholder component is detached and no copy is made.
		if (cmd == null) {
			return null;
		}
		
		// The code expects the drop to have left at least one child package in the temporary
		// component and one breakdown element in the shell; otherwise get(0) throws and, outside
		// the try, the exception reaches the caller. The temporary component is removed before the
		// replacement is added, and the dropped content is moved into it.
		ProcessComponent goodPc = UmaFactory.eINSTANCE.createProcessComponent();
		ProcessPackage processpackage = (ProcessPackage) tempPc.getChildPackages().get(0);
		pkg.getChildPackages().remove(tempPc);
		pkg.getChildPackages().add(goodPc);
		goodPc.getChildPackages().addAll(processpackage.getChildPackages());
		goodPc.getProcessElements().addAll(processpackage.getProcessElements());
		// The tailored process is the dropped copy nested as the shell's first breakdown element,
		// not the shell itself. It receives newProcName and names its new component.
		org.eclipse.epf.uma.Process realProcess = (org.eclipse.epf.uma.Process) copiedProc.getBreakdownElements().get(0);
		realProcess.setName(newProcName);
		realProcess.setPresentationName(newProcName);
		goodPc.setName(realProcess.getName());
		goodPc.setProcess(realProcess);

		// If the current session already holds a tailoring process with this process GUID, that
		// object is returned instead of a new one.
		tailoringProc = createTailoringProcess(realProcess);

		// Merges into the session configuration from the caller's config, which defaults to proc's
		// default context in the short overload.
		processConfigurations(tailoringProc, proc, config);	

		return tailoringProc;
	}
	
	private void processConfigurations(TailoringProcess tp, org.eclipse.epf.uma.Process srcProcess){
		// Uses the source process's own default context as the configuration to merge from.
		processConfigurations(tp, srcProcess, srcProcess.getDefaultContext());
	}

	/**
	 * Makes tp's session current, then merges config into the session configuration. The merge
	 * brings in the source process's content elements, every package and plugin config selects,
	 * the session plugin, the tailored process's two enclosing packages, and the base elements of
	 * each element added. The tailored process then gets the session configuration as its default
	 * context, and the configuration is validated.
	 */
	private void processConfigurations(TailoringProcess tp, org.eclipse.epf.uma.Process srcProcess, MethodConfiguration config){
		 
		org.eclipse.epf.uma.Process realProcess = tp.getLinkedProcess();

		MethodConfiguration configForTailoring = null;
		configForTailoring = tp.getSession().getConfiguration();
		// This side effect happens even when the method returns early below, so a creation call
		// always leaves tp's session current.
		currentSession = tp.getSession();

		// With no session configuration or no source configuration, nothing is merged and the
		// process's valid contexts are left as they were.
		if (configForTailoring == null) {
			return;
		}
		
		if (config == null) {
			return;
		} 

		// update configuration for realProcess
		if (realProcess.getValidContext() != null) {
			// Clearing the valid contexts leaves the tailored process tied only to the default
			// context set further down.
			realProcess.getValidContext().clear();
		}
		MethodConfiguration tgtConfig = configForTailoring;
		 MethodConfiguration srcConfig = config;
		
//		 add elements
		 List addedElements = addContentElementIntoConfig(configForTailoring, srcConfig, srcProcess);
		 
//		 add content package view
		Iterator itr = srcConfig.getMethodPackageSelection().iterator();
		Object obj = null;
		// Each package the source configuration selects is added to the session configuration
		// once; the contains check keeps repeated creations from adding it twice.
		while (itr.hasNext()) {
			obj = itr.next();
			if (!tgtConfig.getMethodPackageSelection().contains(obj)) {
				tgtConfig.getMethodPackageSelection().add((MethodPackage) obj);
			}
		}

		// add plugin view
		itr = srcConfig.getMethodPluginSelection().iterator();
		// Same merge for plugins: each plugin the source selects is added to the session selection
		// if it is missing.
		while (itr.hasNext()) {
			obj = itr.next();
			if (!tgtConfig.getMethodPluginSelection().contains(obj)) {
				tgtConfig.getMethodPluginSelection().add((MethodPlugin) obj);
			}
		}
//	 set layout
		Collection clt = tgtConfig.getProcessViews();
		// Looks for the process view named after the session; createSession adds such a view. When
		// found, the tailored process is categorized under it so it shows in the session's view;
		// when none matches, this step is skipped.
		CustomCategory newCustomcategory = null; 
		if (currentSession != null) {
			Iterator iter = clt.iterator();
		
			while (iter.hasNext()) {
				Object element = iter.next();
				if (element instanceof CustomCategory) {
					CustomCategory cc = (CustomCategory) element;
					if (currentSession.getName().equals(cc.getName())) {
						newCustomcategory = cc;
						break;
					}
				}
			}
		}
		if (newCustomcategory != null) {
			newCustomcategory.getCategorizedElements().add(realProcess);
		}
		// Selects the session plugin and the tailored process's component and that component's
		// parent package, so the tailored process itself is inside its configuration.
		configForTailoring.getMethodPluginSelection().add(INSTANCE.getCurrentSession().getLinkedPlugin());
		configForTailoring.getMethodPackageSelection().add((MethodPackage) realProcess.eContainer());
		configForTailoring.getMethodPackageSelection().add((MethodPackage) realProcess.eContainer().eContainer());
		
		LibraryService.getInstance().getCurrentMethodLibrary()
				.getPredefinedConfigurations();
		// From here the tailored process is authored against the session configuration.
		realProcess.setDefaultContext(configForTailoring);

		// Base elements reached through the variability chains of the elements just added are
		// gathered, then added to the configuration unless already in it or suppressed.
		List baseVEs = new ArrayList();
		
		collectAllBaseElements(addedElements, baseVEs);
		
		addAllBaseElements(baseVEs, configForTailoring);
		// The action manager is looked up by linked process GUID and may be null when none was
		// registered.
		IActionManager actionMgr = (ActionManager) getActionManagersMap().get(tp.getLinkedProcess().getGuid());
		LibraryUtil.validateMethodConfiguration(actionMgr, configForTailoring);

	}
	
	/**
	 * For processes reached through a process package being loaded, gathers the tasks, roles and
	 * work products their descriptors point to, without activity guidance. Each content element
	 * not yet in config and not suppressed is listed in the added category and its plugin
	 * selected. Returns the elements added, or an empty list if anything throws.
	 */
	private List addMissisngItemsOfProcess(List processes, MethodConfiguration config){
		try {
			ArrayList contentElements = new ArrayList();
			AdapterFactory localAdapterFactory = TngAdapterFactory.INSTANCE
					.getProcessComposedAdapterFactory();
			IFilter filter = null;
			// The shared factory's filter is swapped for one that accepts everything, so the walk
			// sees the whole breakdown whatever the configuration hides. The previous filter is
			// put back once the walk is done.
			if (localAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				filter = ((ConfigurableComposedAdapterFactory) localAdapterFactory).getFilter();
				((ConfigurableComposedAdapterFactory)localAdapterFactory).setFilter(new IFilter(){
					public boolean accept(Object obj) {
						return true;
					}});
			}
			AdapterFactoryContentProvider contentProvider = new AdapterFactoryContentProvider(
					localAdapterFactory);
			Iterator it = processes.iterator();
			while (it.hasNext()) {
				org.eclipse.epf.uma.Process process = (org.eclipse.epf.uma.Process) it
						.next();
				// Each top-level item of a process is walked recursively; passing true leaves out
				// the guidance lists of activities.
				Object[] elements = contentProvider.getElements(process);
				if (elements != null) {
					for (int i = 0; i < elements.length; i++) {
						iterContent(contentProvider, elements[i], contentElements, true);
					}
				}
			}
			contentProvider.dispose();
			if (localAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory) localAdapterFactory).setFilter(filter);
			}

			// add content elements
			List addCategorizgedElements = getAddedCategorizedElementsFromConfig(config);
			// Both lists are the live categorized-element lists of the configuration's tailoring
			// categories, so adding to them changes the configuration at once. If the added
			// category is missing, the shared immutable empty list comes back, the add throws, and
			// the catch turns that into an empty result.
			List subtractCategorizgedElements = getSubtractCategorizedElementsFromConfig(config);
			List addedEles = new ArrayList();
			
			Iterator elementIter = contentElements.iterator();
			while (elementIter.hasNext()) {
				Object element = elementIter.next();
				boolean inconfig = ConfigurationHelper.inConfig((MethodElement)element, config, true);
				if (element instanceof ContentElement
						&& !inconfig
						&& !subtractCategorizgedElements.contains(element)) {
					addCategorizgedElements.add(element);
					addedEles.add(element);
					
					checkAndAddPlugin(config, element);
				}
			}
			
			return addedEles;
		} catch (Exception ex) {
			TailoringPlugin.getDefault().getLogger().logError(ex);
			return Collections.EMPTY_LIST;
		}
		
	}
	
	private void validateAddCategory(){
		
	}
	
	/**
	 * Walks srcProcess, including each activity's guidance, and collects the linked content
	 * elements. Each one not in tailoringConfig and not already suppressed there is either
	 * suppressed again or added individually, and its plugin selected. Returns the elements
	 * handled, or an empty list if anything throws.
	 */
	private List addContentElementIntoConfig(MethodConfiguration tailoringConfig, MethodConfiguration srcConfig, org.eclipse.epf.uma.Process srcProcess) {
		try {
			ArrayList contentElements = new ArrayList();
			// collect all content elements
			AdapterFactory localAdapterFactory = TngAdapterFactory.INSTANCE
					.getProcessComposedAdapterFactory();
			IFilter filter = null;
			if (localAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				filter = ((ConfigurableComposedAdapterFactory) localAdapterFactory).getFilter();
				((ConfigurableComposedAdapterFactory)localAdapterFactory).setFilter(new IFilter(){
					public boolean accept(Object obj) {
						return true;
					}});
			}
			AdapterFactoryContentProvider contentProvider = new AdapterFactoryContentProvider(
					localAdapterFactory);
				Object[] elements = contentProvider.getElements(srcProcess);
				
				if (elements != null) {
					for (int i = 0; i < elements.length; i++) {
						
						// Passing false makes the walk also collect each activity's roadmaps,
						// supporting materials, concepts, checklists, examples, guidelines and
						// reusable assets.
						iterContent(contentProvider, elements[i], contentElements, false);
					}
				}
			contentProvider.dispose();
			if (localAdapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory) localAdapterFactory).setFilter(filter);
			}

			// add content elements
			List addCategorizgedElements = getAddedCategorizedElementsFromConfig(tailoringConfig);
			List subtractCategorizgedElements = getSubtractCategorizedElementsFromConfig(tailoringConfig);
			List methodPkgSelection = srcConfig.getMethodPackageSelection();
			List orignalSubtractedList = null;
			// When the source process lives in another tailoring plugin, that session's suppressed
			// list is read so its suppressions carry over to the new session.
			if (isTailoringPlugin(LibraryUtil.getMethodPlugin(srcProcess))){
				orignalSubtractedList = getSubtractCategorizedElementsFromConfig(srcConfig);
			}
			
			ArrayList loadedElements= new ArrayList();
			Iterator elementIter = contentElements.iterator();
			while (elementIter.hasNext()) {
				Object element = elementIter.next();
				if (element instanceof ContentElement) {
					boolean inconfig = ConfigurationHelper.inConfig((MethodElement)element, tailoringConfig, true);
					if (!inconfig
							&& !subtractCategorizgedElements.contains(element)) {
						
						//Add a feature to prevent the ContentElement become deleted (suppressed) twice.
						if ((orignalSubtractedList != null) && orignalSubtractedList.contains(element)){
							 // Element E suppressed in the source session and missing from the new
							 // config is put into the new session's subtracted list. Its plugin is
							 // still selected, so E is in scope but suppressed, as in the source.
							 subtractCategorizgedElements.add(element);
							 loadedElements.add(element);
							 checkAndAddPlugin(tailoringConfig, element);
						}else {   
							//add all elements one by one
							//if no orignalSubtractedList element
							//add the element into addCategorizgedElements, which implies add the public
							// method plugin of the element into tailoring config later. 
							//However, sometimes Tailoring just wants add some content from specfied public Package(In mode pkg.eContainer==plugin).
							//So, in this case we should not add some content of the specified package for the content element 
							ContentPackage contentPkg = UmaUtil.getContentPackage((EObject) element);
							// Example: E sits in content package P. If srcConfig selects P,
							// processConfigurations copies P into the session selection, so E is
							// skipped here; if P is not selected, E is listed in the added
							// category on its own.
							if (! methodPkgSelection.contains(contentPkg)) {
								addCategorizgedElements.add(element);
								loadedElements.add(element);
								checkAndAddPlugin(tailoringConfig, element);
							}
						}
					}
				}
			}
			
			return loadedElements;
		} catch (Exception ex) {
			TailoringPlugin.getDefault().getLogger().logError(ex);
			return Collections.EMPTY_LIST;
		}
		
	}

	private void checkAndAddPlugin(MethodConfiguration tailoringConfig, Object element){
		// The cast sends the lookup through the ContentElement overload, so callers must pass
		// content elements; a plugin already selected is not added again.
		MethodPlugin plugin = LibraryUtil
				.getMethodPlugin((ContentElement) element);
		if (!tailoringConfig.getMethodPluginSelection().contains(plugin)) {
			tailoringConfig.getMethodPluginSelection().add(plugin);
		}
	}
	
	/**
	 * Depth-first walk that gathers the task, role or work product behind each descriptor and,
	 * when the flag is false, each activity's guidance. Items are unwrapped for the type tests,
	 * but children are asked of the original item so wrapper subtrees are walked too. The contains
	 * checks keep each element once, and descriptors with no linked element add nothing.
	 */
	private void iterContent(AdapterFactoryContentProvider contentProvider,
			Object o, ArrayList contentElements, boolean skipContentsofActivity) {
		Object unwrap = TngUtil.unwrap(o);
		Object contentElement = null;
		if (unwrap instanceof TaskDescriptor) {
			contentElement = ((TaskDescriptor) unwrap).getTask();
		} else if (unwrap instanceof RoleDescriptor) {
			contentElement = ((RoleDescriptor) unwrap).getRole();
		} else if (unwrap instanceof WorkProductDescriptor) {
			contentElement = ((WorkProductDescriptor) unwrap)
					.getWorkProduct();
		}

		if (contentElement != null) {
			if (!contentElements.contains(contentElement))
				contentElements.add(contentElement);
		}
        
		// The guidance lists are merged into one list first so a single duplicate check covers all
		// seven kinds.
		if (unwrap instanceof Activity && !skipContentsofActivity){
			Activity act = (Activity)unwrap;
			ArrayList elements = new ArrayList();
			elements.addAll(act.getRoadmaps());
			elements.addAll(act.getSupportingMaterials());
			elements.addAll(act.getConcepts());
			elements.addAll(act.getChecklists());
			elements.addAll(act.getExamples());
			elements.addAll(act.getGuidelines());
			elements.addAll(act.getReusableAssets());
			
			Iterator it = elements.iterator();
			while (it.hasNext()){
				Object obj = it.next();
				if (!contentElements.contains(obj))
					contentElements.add(obj);
			}
		}
		
		
		// Children come from the same content provider, so they reflect whatever filter is
		// installed on its adapter factory during the walk.
		Object[] children = contentProvider.getChildren(o);
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				iterContent(contentProvider, children[i], contentElements, skipContentsofActivity);
			}
		}
	}

	/**
	 * Returns the shared process adapter factory after pointing the process authoring configurator
	 * at the process's default context and installing it as the factory's filter. The filter stays
	 * after return and affects every later user of that factory.
	 */
	private AdapterFactory getAdapterFactory(org.eclipse.epf.uma.Process process) {
		AdapterFactory adapterFactory = TngAdapterFactory.INSTANCE
				.getProcessComposedAdapterFactory();
		
		MethodConfiguration currentConfig = process
				.getDefaultContext();
		ProcessAuthoringConfigurator.INSTANCE.setMethodConfiguration(currentConfig);
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory) {
				((ConfigurableComposedAdapterFactory)adapterFactory).setFilter(ProcessAuthoringConfigurator.INSTANCE);
		}
		return adapterFactory;
	}
	
	/*
	 * extend a base process into tailoring process
	 */
	public TailoringProcess createTailoringProcessByExtend(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process proc, String newProcName) {
		// The short overload reads proc's default context before the null check of the full
		// overload, so a null proc throws here.
		return createTailoringProcessByExtend(monitor, proc, newProcName, proc.getDefaultContext());
	}
	
	/**
	 * Creates an empty process of proc's kind that extends proc through variability, so its
	 * content comes from the base rather than from a copy. The new process is placed in a new
	 * component of the session plugin, registered as a tailoring process, and has its
	 * configuration merged from config.
	 */
	public TailoringProcess createTailoringProcessByExtend(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process proc, String newProcName, MethodConfiguration config) {
		TailoringProcess tailoringProc = null;
		
		if (proc == null) {
			return null;
		}
		
		// create extended process based on proc
		org.eclipse.epf.uma.Process extendedProc = (org.eclipse.epf.uma.Process) UmaFactory.eINSTANCE
				.create(proc.eClass());
		
		if (extendedProc == null) {
			return null;
		}

		extendedProc.setName(newProcName);
		extendedProc.setPresentationName(extendedProc.getName());

		// With the extends variability and proc as base, the new process shows proc's breakdown
		// without copying it.
		extendedProc.setVariabilityType(VariabilityType.EXTENDS_LITERAL);
		extendedProc.setVariabilityBasedOnElement(proc);

		MethodPackage pkg;
		
		if (proc instanceof DeliveryProcess) {
			pkg = UmaUtil.findMethodPackage(tailoringPlugin, ModelStructure.DEFAULT.deliveryProcessPath);
		} else {
			pkg = UmaUtil.findMethodPackage(tailoringPlugin, ModelStructure.DEFAULT.capabilityPatternPath);
		}
		
		ProcessComponent tempPc = UmaFactory.eINSTANCE.createProcessComponent();
		pkg.getChildPackages().add(tempPc);
		// The component carries the new process name and stays in the package as the extended
		// process's home.
		tempPc.setName(extendedProc.getName());
		//Now we have a process, we need to process configuration
		tempPc.setProcess(extendedProc);
		
		// Registration must precede processConfigurations, which reads the session and linked
		// process from the tailoring process.
		tailoringProc = createTailoringProcess(extendedProc);

		processConfigurations(tailoringProc, proc, config);
		return tailoringProc;
	}

	public TailoringProcess createTailoringProcessByDeepCopy(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process proc, String newProcName) {
		return createTailoringProcessByDeepCopy(monitor,proc, newProcName, proc.getDefaultContext());
	}

	/**
	 * Builds the copy with TailoringUtil.deepCopy directly in the session plugin's process
	 * package. Any exception while copying or registering is logged and yields null. Only a
	 * registered copy goes on to configuration merging and descriptor suppression.
	 */
	public TailoringProcess createTailoringProcessByDeepCopy(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process proc, String newProcName, MethodConfiguration config) {
		org.eclipse.epf.uma.Process newProc = null;
		TailoringProcess tailoringProc = null;
		try {			
			MethodPackage pkg;
			if (proc instanceof DeliveryProcess) {
				pkg = UmaUtil.findMethodPackage(tailoringPlugin, ModelStructure.DEFAULT.deliveryProcessPath);
			} else {
				pkg = UmaUtil.findMethodPackage(tailoringPlugin, ModelStructure.DEFAULT.capabilityPatternPath);
			}
			//get a new process by deep copy
			newProc = TailoringUtil.deepCopy(monitor,proc, newProcName, config, (ProcessPackage) pkg);
			if (newProc == null) {
				return null;
			}
			tailoringProc = createTailoringProcess(newProc);
		} catch (Exception ex) {
			TailoringPlugin.getDefault().getLogger().logError(ex);
		}
		
		// This merge runs outside the try, so its exceptions propagate to the caller instead of
		// being logged here.
		if (tailoringProc != null) {
			processConfigurations(tailoringProc, proc, config);
			// The copy's descriptors of the elements the session suppresses are suppressed too, so
			// that saving the copy's suppression keeps the session's.
			for (Object e : getSubtractCategorizedElementsFromConfig(tailoringProc.getSession().getConfiguration())) {
				for (Object d : TailoringUtil.getLocalDescriptorsFromTailoringProcess(e, tailoringProc)) {
					((Descriptor) d).setSuppressed(Boolean.TRUE);
				}
			}
		}

		return tailoringProc;
	}

	/*
	 * get adoption rules
	 */
	private List getAdoptionListFromConfiguration(MethodConfiguration config) {
		// This call only refreshes currentSession against the cached session list; its result is
		// not kept.
		this.getCurrentSession();
		if (config == null) {
			return Collections.EMPTY_LIST;
		}
		// Returns the GUIDs of suppressed describable elements, so a configuration with no
		// subtracted category or only non-describable entries gives an empty list.
		List list = getSubtractCategorizedElementsFromConfig(config);
		if (list == null) {
			return Collections.EMPTY_LIST;
		}
		Iterator itr = list.iterator();
		List returnList = new ArrayList();
		Object obj = null;
		while (itr.hasNext()) {
			obj = itr.next();
			if (obj instanceof DescribableElement) {
				returnList.add(((DescribableElement) obj).getGuid());
			}
		}
		if (returnList != null && !returnList.isEmpty()) {
			return returnList;
		}
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Returns the live element list of the configuration's subtracted category, so callers such as
	 * suppress change the configuration by changing it. If several subtracted categories carry the
	 * marker name, the last one wins because the loop does not break. A missing or non-custom
	 * category gives the shared immutable empty list.
	 */
	public List getSubtractCategorizedElementsFromConfig(MethodConfiguration config) {
		if (config == null) {
			return Collections.EMPTY_LIST;
		}
		List categoryList = config.getSubtractedCategory();
		ContentCategory contentCategory = null;
		ContentCategory tempContentCategory = null;
		if (categoryList != null && !categoryList.isEmpty()) {
			Iterator itr = categoryList.iterator();
			while (itr.hasNext()) {
				tempContentCategory = (ContentCategory) itr.next();
				if ("TAILORING_SUBTRACTED_ELEMENTS_CATEGORY".equals(tempContentCategory.getName())) {
					contentCategory = tempContentCategory;
				}
			}
		}

		if (contentCategory == null) {
			return Collections.EMPTY_LIST;
		}
		CustomCategory customCategory = null;
		// Only a custom category has categorized elements; any other content category kind with
		// the marker name is treated as absent.
		if (contentCategory instanceof CustomCategory) {
			customCategory = (CustomCategory) contentCategory;
		}
		if (customCategory != null) {
			return customCategory.getCategorizedElements();
		}
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Same lookup for the added category: the live list of the last matching custom category, or
	 * the immutable empty list.
	 */
	public List getAddedCategorizedElementsFromConfig(MethodConfiguration config) {
		if (config == null) {
			return Collections.EMPTY_LIST;
		}
		List addedCategoryList = config.getAddedCategory();
		ContentCategory contentCategory = null;
		ContentCategory tempContentCategory = null;
		if (addedCategoryList != null && !addedCategoryList.isEmpty()) {
			Iterator itr = addedCategoryList.iterator();
			while (itr.hasNext()) {
				tempContentCategory = (ContentCategory) itr.next();
				if ("TAILORING_ADDED_ELEMENTS_CATEGORY".equals(tempContentCategory.getName())) {
					contentCategory = tempContentCategory;
				}
			}
		}

		if (contentCategory == null) {
			return Collections.EMPTY_LIST;
		}
		CustomCategory customCategory = null;
		if (contentCategory instanceof CustomCategory) {
			customCategory = (CustomCategory) contentCategory;
		}
		if (customCategory != null) {
			return customCategory.getCategorizedElements();
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Unlike the list getters, this returns the first category with the marker name and null when
	 * none exists.
	 */
	public ContentCategory getAddedcontentCategoryFromConfig(MethodConfiguration config) {
		ContentCategory contentCategory = null;
		if (config == null) {
			return contentCategory;
		}
		List addedCategoryList = config.getAddedCategory();
		ContentCategory tempContentCategory = null;
		if (addedCategoryList != null && !addedCategoryList.isEmpty()) {
			Iterator itr = addedCategoryList.iterator();
			while (itr.hasNext()) {
				tempContentCategory = (ContentCategory) itr.next();
				if ("TAILORING_ADDED_ELEMENTS_CATEGORY".equals(tempContentCategory.getName())) {
					contentCategory = tempContentCategory;
					break;
				}
			}
		}

		return contentCategory;
	}
	
	/**
	 * Returns the first subtracted category with the marker name, or null; it searches the
	 * subtracted categories despite the local variable's name.
	 */
	public ContentCategory getSubtractContentCategoryFromConfig(MethodConfiguration config) {
		ContentCategory contentCategory = null;
		if (config == null) {
			return contentCategory;
		}
		List addedCategoryList = config.getSubtractedCategory();
		ContentCategory tempContentCategory = null;
		if (addedCategoryList != null && !addedCategoryList.isEmpty()) {
			Iterator itr = addedCategoryList.iterator();
			while (itr.hasNext()) {
				tempContentCategory = (ContentCategory) itr.next();
				if ("TAILORING_SUBTRACTED_ELEMENTS_CATEGORY".equals(tempContentCategory.getName())) {
					contentCategory = tempContentCategory;
					break;
				}
			}
		}

		return contentCategory;
	}

	public List getAddedCategoriesFromConfig(MethodConfiguration config) {
		if (config == null) {
			return Collections.EMPTY_LIST;
		}
		// The configuration's own added-category list, not a copy.
		return config.getAddedCategory();
	}
	
	public void setSuppression(TailoringProcess tp, MethodElement element, boolean suppressed){
		// A null tailoring process is ignored; otherwise suppression is recorded in its session's
		// configuration.
		if (tp != null)
			setSuppression(tp.getSession().getConfiguration(), element, suppressed);
	}
	
	/**
	 * Records the change in the configuration's category lists and then marks its configuration
	 * data as needing update, so the change is picked up.
	 */
	public void setSuppression(MethodConfiguration config, MethodElement element, boolean suppressed) {

		if (suppressed) {
			suppress(config, element);
		} else {
			unsuppress(config, element);
		}
		
		LibraryService.getInstance().getConfigurationManager(config)
		.getConfigurationData().setNeedUpdateChanges(true);
	}
	
	/**
	 * Moves the element into the subtracted list once and out of the added list. A configuration
	 * without a subtracted category returns the immutable empty list here, and the add throws.
	 */
	private void suppress(MethodConfiguration config, MethodElement element){
		if (element == null || config == null) {
			return;
		}

		List items = getSubtractCategorizedElementsFromConfig(config);
		if (!items.contains(element)) {
			items.add(element);
		}
		List addedElements = getAddedCategorizedElementsFromConfig(config);
		if (addedElements.contains(element)){
			addedElements.remove(element);
		}

		return;
	}
	
	/**
	 * Takes the element out of the subtracted list. If its content package is not selected in the
	 * configuration, it is listed in the added category so it stays in scope. Example: if E's
	 * package P is selected, E only leaves the subtracted list; if P is not selected, E is also
	 * added. Elements with no content package are only removed.
	 */
	private void unsuppress(MethodConfiguration config, MethodElement element){
		if (element == null || config == null) {
			return;
		}

		if (config != null) {
			// this configuration contains elements to be adopted
			// if element is in it, remove it; otherwise, add it to the list
			List items = getSubtractCategorizedElementsFromConfig(config);
			if (items.contains(element)) {
				items.remove(element);
			}
			
			ContentPackage contentPkg = UmaUtil.getContentPackage(element);
			if (contentPkg != null && (! config.getMethodPackageSelection().contains(contentPkg))){
				List addedElements = getAddedCategorizedElementsFromConfig(config);
				addedElements.add(element);
			}
		}
	}

	public boolean isSuppressed(MethodConfiguration config,
			MethodElement element) {
		if (element == null || config == null) {
			return false;
		}

		// Suppression is just membership in the subtracted list, so an element never loaded into
		// the configuration still counts as not suppressed.
		return getSubtractCategorizedElementsFromConfig(config).contains(element);
	}
	
	public boolean isUnsuppressed(MethodConfiguration config,
			MethodElement element) {
		if (element == null || config == null) {
			return false;
		}

		// Not a plain negation: null arguments give false from both methods.
		return !isSuppressed(config, element);
	}
	/**
	 * if there is already exists a TailoringProcess with the same link process,
	 * just return it
	 * 
	 * @param linkedProc
	 * @return
	 */
	private TailoringProcess createTailoringProcess(
			org.eclipse.epf.uma.Process linkedProc) {

		// Matching is by linked process GUID, so a second creation of the same process returns the
		// existing object. currentSession must be set, or the iterator call throws. New tailoring
		// processes are appended to the session's list.
		boolean isContained = false;
		TailoringProcess containedTp = null;
		Iterator it = currentSession.getTailoringProcesses().iterator();
		while (it.hasNext()) {
			TailoringProcess tp = (TailoringProcess) it.next();
			if (tp.getLinkedProcess().getGuid().equals(linkedProc.getGuid())) {
				containedTp = tp;
				isContained = true;
				break;
			}
		}
		if (!isContained) {
			TailoringProcess tproc = new TailoringProcess(currentSession,
					linkedProc);
			currentSession.getTailoringProcesses().add(tproc);
			return tproc;
		} else {
			return containedTp;
		}

	}

	/**
	 * Looks a tailoring process up by linked process GUID in the current session only; a null GUID
	 * gives null.
	 */
	private TailoringProcess findtailoringProcess(String linkedProc) {
		if (linkedProc == null) {
			return null;
		}
		Iterator it = currentSession.getTailoringProcesses().iterator();
		TailoringProcess tproc = null;
		while (it.hasNext()) {
			tproc = (TailoringProcess) it.next();
			if (linkedProc.equals(tproc.getLinkedProcess().getGuid())) {
				return tproc;
			}
		}
		return null;
	}
	
	/**
	 * Synchronized. An empty or missing session list returns null and keeps the current session.
	 * Otherwise the session whose name equals sessionName becomes current; when none matches, the
	 * current session and plugin are both set to null.
	 */
	public synchronized TailoringSession openSession(String sessionName) {
		List sessions = getSessionList();
		
		if (sessions == null || sessions.size() == 0) {
			return null;
		}
		TailoringSession returnSession = null;
		Iterator it = sessions.iterator();
		while (it.hasNext()) {
			TailoringSession session = (TailoringSession) it.next();
			String name = session.getName();
			
			if (name != null && name.equals(sessionName)) {
				returnSession = session;
				break;
			}
		}

		currentSession = returnSession;
		tailoringPlugin = returnSession != null ? returnSession.getLinkedPlugin() : null;
		
		return returnSession;
	}
	
	/**
	 * Creates a plugin and a configuration named after the session and adds the plugin to the
	 * library. The two are cross-linked by tailoring properties, and the configuration gets the
	 * two tailoring categories and a process view named after the session. The new session becomes
	 * current but is not put into sessionList, so cached lookups miss it until sessions are
	 * retrieved again.
	 */
	public TailoringSession createSession(String sessionName) throws Exception {
		//First, create plugin
		String pluginName = sessionName + "";
	
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin(pluginName, "", "", null);
		LibraryService.getInstance().getCurrentMethodLibrary().getMethodPlugins().add(plugin);
		
		//Then, create configuration
		String configName = sessionName + "";
		
		MethodConfiguration config = null;

		config = LibraryService.getInstance()
				.createMethodConfiguration(configName,
						LibraryService.getInstance().getCurrentMethodLibrary());
		
		//Last, mark these plugin and configuration as tailoring plugin and configuration
		MethodElementProperty pluginProperty = UmaFactory.eINSTANCE.createMethodElementProperty();
		pluginProperty.setName(TAILORING_SESSION_NAME);
		// The value is "<configuration GUID>:<session name>"; with GUID c1 and name S this is
		// "c1:S". retrieveSessions splits it on ":" and needs exactly two parts, so a name
		// containing ":" is skipped when sessions are reloaded.
		pluginProperty.setValue(config.getGuid() + ":" + sessionName);
		plugin.getMethodElementProperty().add(pluginProperty);
		
		config.getMethodPluginSelection().add(plugin);
		
		MethodElementProperty configProperty = UmaFactory.eINSTANCE.createMethodElementProperty();
		configProperty.setName(TAILORING_SESSION_NAME);
		// The configuration's property mirrors the plugin's, holding the plugin GUID and the
		// session name.
		configProperty.setValue(plugin.getGuid() + ":" + sessionName);
		config.getMethodElementProperty().add(configProperty);
		
		// The custom category package of the new plugin holds both tailoring categories and the
		// session's process view.
		ContentPackage pkg = (ContentPackage) UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.customCategoryPath);
		//Create Tailoring Category
		if (pkg.getContentElements().size() == 0){
			CustomCategory subtractedCategory = UmaPackage.eINSTANCE.getUmaFactory()
					.createCustomCategory();
			subtractedCategory.setName("TAILORING_SUBTRACTED_ELEMENTS_CATEGORY");
			subtractedCategory.setGuid(EcoreUtil.generateUUID());	
			pkg.getContentElements().add(subtractedCategory);
			// Registering the category in the configuration's subtracted list is what lets
			// getSubtractCategorizedElementsFromConfig find it by name.
			config.getSubtractedCategory().add(subtractedCategory);
			
			CustomCategory addedCategory = UmaPackage.eINSTANCE.getUmaFactory()
					.createCustomCategory();
			addedCategory.setName("TAILORING_ADDED_ELEMENTS_CATEGORY");
			addedCategory.setGuid(EcoreUtil.generateUUID());
			pkg.getContentElements().add(addedCategory);
			config.getAddedCategory().add(addedCategory);
		}
		
		//Now session is ready
		//Create another view
		if (config.getProcessViews().size() == 0) {
			CustomCategory newCustomcategory = UmaPackage.eINSTANCE
					.getUmaFactory().createCustomCategory();
			newCustomcategory.setName(sessionName);
			pkg.getContentElements().add(newCustomcategory);
			config.getProcessViews().add(newCustomcategory);
		} 
		TailoringSession newSession = new TailoringSession(sessionName, plugin, config);
		
		currentSession = newSession;
		tailoringPlugin = plugin;
		
		return newSession;
	}
	
	public TailoringSession createSessionBaseOnOld(String newSessionName, TailoringSession oldSession) throws Exception{
		// The copy itself is done by SessionCopyCommand; a non-null result becomes current
		// together with its plugin.
		SessionCopyCommand copyCommand = new SessionCopyCommand(newSessionName, oldSession);
		TailoringSession newSession = copyCommand.executive();
		if (newSession != null) {
			currentSession = newSession;
			tailoringPlugin = newSession.getLinkedPlugin();
		}
		return newSession;
	}
	
	
	/**
	 * Configuration outside the library, built once, holding both tailoring categories. Category
	 * lookups on it therefore return live, writable lists.
	 */
	private MethodConfiguration emptyConfig;
	
	public MethodConfiguration getEmptyMethodConfiguration(){
		if (emptyConfig == null) {
			emptyConfig = UmaPackage.eINSTANCE.getUmaFactory().createMethodConfiguration();
			CustomCategory subtractedCategory = UmaPackage.eINSTANCE.getUmaFactory()
					.createCustomCategory();
			subtractedCategory.setName("TAILORING_SUBTRACTED_ELEMENTS_CATEGORY");
			subtractedCategory.setGuid(EcoreUtil.generateUUID());	
			emptyConfig.getSubtractedCategory().add(subtractedCategory);
			
			CustomCategory addedCategory = UmaPackage.eINSTANCE.getUmaFactory()
					.createCustomCategory();
			addedCategory.setName("TAILORING_ADDED_ELEMENTS_CATEGORY");
			addedCategory.setGuid(EcoreUtil.generateUUID());
			emptyConfig.getAddedCategory().add(addedCategory);
		}
		return emptyConfig;
	}
	public synchronized void saveSession() throws Exception {
		throw new Exception("Saving Session is not implemented yet");
	}

	/**
	 * Searches only the current session plugin's processes, so it needs tailoringPlugin to be set.
	 */
	public org.eclipse.epf.uma.Process findProcessByGuid(String processGuid) {
		List processes = TngUtil.getAllProcesses(tailoringPlugin);
		Iterator iter = processes.iterator();

		while (iter.hasNext()) {
			org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process) iter
					.next();
			if (proc.getGuid().equals(processGuid)) {
				return proc;
			}
		}

		return null;
	}

	/**
	 * After retrieveSessions builds new session objects, this re-points currentSession to the
	 * object in sessionList that equals it, so later lookups use the fresh session. Without a
	 * match the old object is kept.
	 */
	public TailoringSession getCurrentSession() {
		//Refresh currentSession
		if (sessionList != null){
			Iterator it = sessionList.iterator();
			while (it.hasNext()){
				TailoringSession ts = (TailoringSession) it.next();
				if (ts.equals(currentSession))
				{
					currentSession = ts;
					break;
				}
			}
		}
		
		return currentSession;
	}

	/**
	 * Searches every plugin of the current library by GUID; a null GUID gives null without
	 * touching the library.
	 */
	public MethodPlugin findTailoringPluginByGuid(String guid) {
		if (guid != null) {
			List pluginList = LibraryService.getInstance().getCurrentMethodLibrary()
			.getMethodPlugins();
			Iterator iter = pluginList.iterator();
			while (iter.hasNext()) {
				MethodPlugin plugin = (MethodPlugin) iter.next();
				if (plugin.getGuid().equals(guid)) {
					return plugin;
				}
			}
		}
		return null;
	}

	public MethodConfiguration findMethodConfigurationByGuid(String guid) {
		if (guid == null) {
			return null;
		}
		// Only predefined configurations of the current library are searched.
		List configList = LibraryService.getInstance().getCurrentMethodLibrary().getPredefinedConfigurations();
		Iterator itr = configList.iterator();
		Object object = null;
		while (itr.hasNext()) {
			object = itr.next();
			if (object instanceof MethodConfiguration) {
				if (((MethodConfiguration) object).getGuid().equals(guid)) {
					return (MethodConfiguration) object;
				}
			}
		}
		return null;
	}

	/**
	 * Listeners for session and tailoring-process events; notifyListeners iterates over a copy so
	 * the list can change while events are dispatched.
	 */
	protected List listeners = new ArrayList();

	/**
	 * Event codes passed to notifyListeners to choose which listener callback runs.
	 */
	protected static final int EVENT_CREATE_SESSION = 1;

	protected static final int EVENT_OPEN_SESSION = 2;
	
	protected static final int EVENT_REOPEN_SESSION = 3;

	protected static final int EVENT_CLOSE_SESSION = 4;

	protected static final int EVENT_SET_CURRENT_SESSION = 5;

	protected static final int EVENT_CHANGE_CURRENT_PROCESS = 6;

	public void addListener(ITailoringServiceListener listener) {
		listeners.add(listener);
	}

	/**
	 * Session events are queued with asyncExec and carry the given session. A process change runs
	 * with syncExec, reads currentTailoringProcess when it runs and then makes that process's
	 * session current. Each listener gets its own runnable, so for a process change
	 * setCurrentSession runs once per listener.
	 */
	protected void notifyListeners(final TailoringSession session, int eventId) {

		List copyListeners = new ArrayList(listeners);
		Iterator it = copyListeners.iterator();
		while (it.hasNext()) {
			final ITailoringServiceListener listener = (ITailoringServiceListener) it.next();
			switch (eventId) {
			case EVENT_CREATE_SESSION:
				SafeUpdateController.asyncExec(new Runnable() {
					public void run() {
						listener.sessionCreated(session);
					}
				});
				break;
				
			case EVENT_OPEN_SESSION:
				SafeUpdateController.asyncExec(new Runnable() {
					public void run() {
						listener.sessionOpened(session);
					}
				});
				break;
				
			case EVENT_REOPEN_SESSION:
				SafeUpdateController.asyncExec(new Runnable() {
					public void run() {
						listener.sessionReopened(session);
					}
				});
				break;
				
			case EVENT_CLOSE_SESSION:
				SafeUpdateController.asyncExec(new Runnable() {
					public void run() {
						listener.sessionClosed(session);
					}
				});
				break;
				
			case EVENT_SET_CURRENT_SESSION:
				SafeUpdateController.asyncExec(new Runnable() {
					public void run() {
						listener.sessionSet(session);
					}
				});
				break;
				
			case EVENT_CHANGE_CURRENT_PROCESS:
				// syncExec makes every listener see the change, and the session switch take
				// effect, before setCurrentTailoringProcess returns.
				SafeUpdateController.syncExec(new Runnable() {
					public void run() {
						listener.currentTailoringProcessChanged(currentTailoringProcess);
						if (currentTailoringProcess != null)
							setCurrentSession(currentTailoringProcess.getSession());
					}
				});
				break;
			}
		}
	}

	public void removeListener(ITailoringServiceListener listener) {
		listeners.remove(listener);
	}

	public void configurationSet(MethodConfiguration config) {
	}
	
	public MethodConfiguration getTailoringMethodConfiguration(String guid){
		MethodConfiguration conf = null;
		// Searches all configurations of the current library by GUID. A null GUID never equals a
		// configuration GUID, so it gives null.
		MethodConfiguration[] confArray = LibraryServiceUtil
				.getMethodConfigurations(LibraryService.getInstance()
						.getCurrentMethodLibrary());
		if (confArray == null || confArray.length<1){
			return conf;
		}
		for (int i=0; i<confArray.length;i++){
			if (confArray[i].getGuid().equals(guid)){
				conf = confArray[i];
				return conf;
			}
		}
		return conf;
	}
	
	/**
	 * Rebuilds sessionList from scratch with new session objects. A plugin is a session when it
	 * has the tailoring property and the property value splits into exactly two parts, a
	 * configuration GUID and a session name. It also needs a predefined configuration with that
	 * GUID. Plugins failing any of these tests are skipped.
	 */
	private List retrieveSessions(){
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		if (library == null) {
			// Storing the empty-list sentinel makes getSessionList retry once a library is
			// available.
			sessionList = Collections.EMPTY_LIST;
			return sessionList;
		}
		sessionList = new ArrayList();
		Iterator it = LibraryUtil.getMethodPlugins(library).iterator();
		while (it.hasNext()){
			MethodPlugin plugin = (MethodPlugin) it.next();
			// test if this plugin is tailoring plugin
			MethodElementProperty prop = getTailoringProperty(plugin);
	        
			//If a plugin has TAILORING_SESSION_NAME feature property, the plugin is a tailoring plugin.
			if (prop != null) {
				String[] str = prop.getValue().split(":");
				if (str.length != 2){
					continue;
				}
				MethodConfiguration tailoringMethodConf = findMethodConfigurationByGuid(str[0]);
				if (tailoringMethodConf != null) {
					TailoringSession session = new TailoringSession(str[1],plugin,tailoringMethodConf);
					
					// Tailoring processes are built while the session is loaded, so later lookups
					// across sessions find them.
					session.getTailoringProcesses();//build up the Tailoring Processes and the relationship.
					sessionList.add(session);
				}
			}
		}
		return sessionList;
	}
	
	public List getSessionList() {
		// A library with no sessions caches a new empty ArrayList, not the sentinel, so later
		// calls return it without rebuilding until the library is set again or refreshSessions
		// runs.
		if (sessionList != null && sessionList != Collections.EMPTY_LIST) {
			return sessionList;	
		}
		return retrieveSessions();
	}
	
	/**
	 * Returns the first property named with the tailoring session key, or null when the element
	 * has no properties or none matches.
	 */
	public MethodElementProperty getTailoringProperty(MethodElement methodEle){
		List props = methodEle.getMethodElementProperty();
		
		if (props == null || props.size() == 0) {
			return null;
		}
		Iterator it = props.iterator();
		while (it.hasNext()){
			MethodElementProperty prop = (MethodElementProperty) it.next();
			if (TAILORING_SESSION_NAME.equals(prop.getName())) {
				return prop;				
			}
		}
		return null;
	}
	
	public boolean isTailoringPlugin(MethodPlugin plugin){
		// A plugin counts as a tailoring plugin when it has the session property, whatever its
		// value holds.
		if (this.getTailoringProperty(plugin) != null){
			return true;
		}
	
		return false;
	}
	
	public void closeSession() throws Exception {
		// Only the session and its plugin are cleared; the current tailoring process and listeners
		// are left alone and no event is sent.
		currentSession = null;
		tailoringPlugin = null;
	}

	/**
	 * Matches by linked process GUID, first in the current session and then in every cached
	 * session. Any exception, such as a null process, is logged and gives null.
	 */
	public TailoringProcess getTPByProcess(org.eclipse.epf.uma.Process process) {
		try {
			
			//Find the process in current session
			if (currentSession != null) {
				Iterator itor = currentSession.getTailoringProcesses().iterator();
				while (itor.hasNext()){
					TailoringProcess tailoringProcess = (TailoringProcess) itor.next();
					if (tailoringProcess.getLinkedProcess().getGuid().equals(process.getGuid())){
						return tailoringProcess;
					}
				}
			}
			//If not found, search in all sessions of the library
			List sessions = getSessionList();
			if (sessions != null) {
				Iterator iterator = sessions.iterator();
				while (iterator.hasNext()){
					TailoringSession session = (TailoringSession) iterator.next();
					Iterator itor = session.getTailoringProcesses().iterator();
					while (itor.hasNext()){
						TailoringProcess tailoringProcess = (TailoringProcess) itor.next();
						if (tailoringProcess.getLinkedProcess().getGuid().equals(process.getGuid())){
							return tailoringProcess;
						}
					}
				}
			}
				return null;
			
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		}
		return null;
	}

	public void setCurrentSession(TailoringSession session) {
		// tailoringPlugin always follows the session here; no listener is notified.
		if (session == null) {
			currentSession = null;
			tailoringPlugin = null;

		} else {
			currentSession = session;
			tailoringPlugin = session.getLinkedPlugin();
		}
	}
	public TailoringProcess getCurrentTailoringProcess() {
		return currentTailoringProcess;
	}

	public void setCurrentTailoringProcess(TailoringProcess currentTProcess) {
		// Setting null notifies only when a process was set, so null-to-null is silent. Any
		// non-null value notifies even when it is the same object. The session argument is null
		// because listeners get currentTailoringProcess.
		if (currentTProcess == null) {

			if (currentTailoringProcess != null) {
				currentTailoringProcess = currentTProcess;
				notifyListeners(null, EVENT_CHANGE_CURRENT_PROCESS);
			}
		} else {
			if (currentTailoringProcess == null) {
				currentTailoringProcess = currentTProcess;
				notifyListeners(null, EVENT_CHANGE_CURRENT_PROCESS);
			} else {
				currentTailoringProcess = currentTProcess; //not use "equals" to judge.
				notifyListeners(null, EVENT_CHANGE_CURRENT_PROCESS); //it can be heavy.
			}
		}
	}
	
	public Map getActionManagersMap() {
		// The map is created on first access and only filled from outside this class.
		if (actionManagersMap == null) {
			actionManagersMap = new HashMap();
		}
		return actionManagersMap;
	}
	
	/**
	 * Merges the items of MEList into the session configuration of the current tailoring process:
	 * plugins, content packages, process packages and single content elements. New packages and
	 * plugins go through the action manager. Base elements are added and the configuration is
	 * validated. Returns true on success; returns false with no current tailoring process or when
	 * an exception was logged.
	 */
	public boolean loadMethodElementsToConfiguration(List MEList) {
		// judge if MEList is legal, yes|load it to configuration session,no|return
		if (currentTailoringProcess == null) {
			return false;
		}
		try {
			IActionManager actionMgr = (ActionManager) getActionManagersMap().get(currentTailoringProcess.getLinkedProcess().getGuid());
			MethodConfiguration config = currentTailoringProcess.session
					.getConfiguration();
			// The package and plugin lists are copies that gather candidates, while the two
			// category lists are live. Category changes therefore take effect at once, even if a
			// later step throws.
			List packageList = new ArrayList(config.getMethodPackageSelection());
			List pluginList = new ArrayList(config.getMethodPluginSelection());
			List addedCategorizedElementsList = getAddedCategorizedElementsFromConfig(config);
			List subtractCategorizedElementsList = getSubtractCategorizedElementsFromConfig(config);

			List processes = new ArrayList();
			List baseVEs = new ArrayList();
			if (subtractCategorizedElementsList != null && packageList != null
					&& addedCategorizedElementsList != null
					&& pluginList != null) {

				Object obj = null;
				Iterator iter = MEList.iterator();
				while (iter.hasNext()) {
					obj = iter.next();
					// A whole plugin is selected with all its packages. Its elements are dropped
					// from both category lists, since the package selection now brings them in and
					// none stays suppressed.
					if (obj instanceof MethodPlugin) {
						if (!pluginList.contains(obj)) {
							pluginList.add(obj);
						}
						
						List allPackages = LibraryUtil.getAllPackages((MethodPlugin) obj);
						Iterator it = allPackages.iterator();
						while (it.hasNext()){
							Object pkg = it.next();
							if (!packageList.contains(pkg))
								packageList.add(pkg);
						}
						
						removeElements(TailoringUtil.getAllElements((MethodPlugin) obj), subtractCategorizedElementsList, addedCategorizedElementsList);
					} else if (obj instanceof ContentPackage) {
						// A content package is selected with its plugin. Its elements leave both
						// category lists, and their base elements are gathered for adding later.
						if (!packageList.contains(obj)) {
							packageList.add(obj);
						}
						
						MethodPlugin plugin = LibraryUtil.getMethodPlugin((ContentPackage) obj);
						if (!pluginList.contains(plugin)) {
							pluginList.add(plugin);
						}
						List elements = new ArrayList();
						TailoringUtil.iterElementsFromContentPackage((ContentPackage)obj, elements);

						removeElements(elements, subtractCategorizedElementsList, addedCategorizedElementsList);						
						collectAllBaseElements(elements, baseVEs);
						
					} else if (obj instanceof ProcessPackage) {
						// Processes are gathered before the package is added to the list, because
						// collectProcessComponent skips components already in packageList;
						// reversing the order would drop a newly chosen component's process.
						collectProcessComponent((ProcessPackage) obj, processes, packageList);
						if (!packageList.contains(obj)) {
							packageList.add(obj);
						}
						// The parent of the process package and every package below it are
						// selected too, so the chosen package is reachable in the configuration.
						EObject pkg = ((ProcessPackage) obj).eContainer();
						if (!packageList.contains(pkg)){
							packageList.add(pkg);
						}
						// add all sub packages
						AddAllProcessPackage((ProcessPackage) obj,
								packageList);
						MethodPlugin plugin = LibraryUtil
								.getMethodPlugin((ProcessPackage) obj);
						if (!pluginList.contains(plugin)) {
							pluginList.add(plugin);
						}

					} else if (obj instanceof ContentElement) {
						// A single content element is first unsuppressed. Elements not held by a
						// content package stop there; otherwise an element whose package is not
						// selected is listed in the added category, its plugin selected and its
						// base elements gathered.
						if (subtractCategorizedElementsList.contains(obj)) {
							subtractCategorizedElementsList.remove(obj);
						}

						if (!(((ContentElement) obj).eContainer() instanceof ContentPackage)) {
							continue;
						}
						ContentPackage pkg = (ContentPackage) ((ContentElement) obj).eContainer();
						
						if (!packageList.contains(pkg)) {
							// only add when the element's package is
							// not on the list
							if (!addedCategorizedElementsList.contains(obj)) {
								addedCategorizedElementsList.add(obj);
							}

							MethodPlugin plugin = LibraryUtil.getMethodPlugin((ContentElement) obj);
							if (!pluginList.contains(plugin)) {
								pluginList.add(plugin);
							}
//							we want to add the description and its base description all together
							if (obj instanceof VariabilityElement){
								collectAllBaseElements((VariabilityElement)obj, baseVEs);
							}
						}
					}
				}
				
				// Each list is reduced to entries the configuration does not already select before
				// being added through the action manager.
				packageList.removeAll(config.getMethodPackageSelection());
				ConfigurationUtil.addCollToMethodPackageList(actionMgr, config, packageList);
				pluginList.removeAll(config.getMethodPluginSelection());
				ConfigurationUtil.addCollToMethodPluginList(actionMgr, config, pluginList);
				
				// Missing tasks, roles and work products of loaded processes are pulled in only
				// when the missing_content_elements preference is set.
				if (!processes.isEmpty()
						&& TailoringPlugin.getDefault().getPreferenceStore().getBoolean("missing_content_elements")) {
					 List addedEle = addMissisngItemsOfProcess(processes, config);
	
					 //when a process is added into a plugin, 
					 //its base descriptions are added as well.
					 collectAllBaseElements(addedEle, baseVEs);							 
				}
				
				// Marks the configuration data as needing update after the category and selection
				// changes.
				LibraryService.getInstance().getConfigurationManager(config)
						.getConfigurationData().setNeedUpdateChanges(true);
				
				addAllBaseElements(baseVEs, config);
				
				LibraryUtil.validateMethodConfiguration(actionMgr, config);
				return true;
			}

		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		}
		return false;
	}

	/**
	 * Adds each base element that is neither in the configuration nor suppressed to the added
	 * category and selects its plugin.
	 */
	private void addAllBaseElements(List baseVEs, MethodConfiguration config){
		List addedCategorizedElementsList = getAddedCategorizedElementsFromConfig(config);
		List subtractCategorizedElementsList = getSubtractCategorizedElementsFromConfig(config);
		Iterator it = baseVEs.iterator();
		while (it.hasNext()){
			Object ele = it.next();
			if (ele instanceof MethodElement){
				MethodElement me = (MethodElement) ele;
				boolean inconfig = ConfigurationHelper.inConfig(me, config, true);
				if (!inconfig
						&& !subtractCategorizedElementsList.contains(me)) {
					addedCategorizedElementsList.add(me);
					checkAndAddPlugin(config, me);
				}
			}
		}
	}
	
	private void collectAllBaseElements(List elments, List baseVEs){
		// Base elements of all variability elements in the list are merged into baseVEs without
		// duplicates; a null list adds nothing.
		if (elments == null) return;
		Iterator it = elments.iterator();
		while (it.hasNext()){
			Object ele = it.next();
			if (ele instanceof VariabilityElement){
				collectAllBaseElements((VariabilityElement)ele, baseVEs);
			}
		}
	}
	
	private void collectAllBaseElements(VariabilityElement ele, List baseVEs){
		List ves = getAllBaseElements(ele);
		Iterator it = ves.iterator();
		while (it.hasNext()){
			Object ve = it.next();
			if (!baseVEs.contains(ve))
				baseVEs.add(ve);
		}
	}
	
	/**
	 * Follows the variability chain upward and leaves out ve itself. Example: A based on B and B
	 * based on C gives [B, C]; an element with no base gives an empty list.
	 */
	private List getAllBaseElements(VariabilityElement ve) {
		if (ve == null || ve.getVariabilityBasedOnElement() == null) {
			return Collections.EMPTY_LIST;
		}
		ArrayList baseVEs = new ArrayList();
		ve = ve.getVariabilityBasedOnElement();
		while (ve != null) {
			if (!baseVEs.contains(ve))
				baseVEs.add(ve);
			ve = ve.getVariabilityBasedOnElement();
		}
		return baseVEs;
	}
	
	/**
	 * Descends through plain process packages and records the process of each process component
	 * reached. It does not descend into a component, and it skips components already in
	 * packageList and processes already recorded.
	 */
	private void collectProcessComponent(ProcessPackage pkg, List processes,
			List packageList) {
		
		if (!(pkg instanceof ProcessComponent)) {
			Iterator it = pkg.getChildPackages().iterator();
			while (it.hasNext()) {
				ProcessPackage element = (ProcessPackage) it.next();
				collectProcessComponent(element, processes, packageList);
			}
		} else {
			if (!packageList.contains(pkg) && !processes.contains(((ProcessComponent) pkg).getProcess()))
				processes.add(((ProcessComponent) pkg).getProcess());
		}
	}
	
	/**
	 * Fixes the configuration's closure problems and saves the result. A failed save throws, and
	 * the closure is disposed only after a successful save.
	 */
	private void handleConfigurationIntegrity(MethodConfiguration config) throws Exception{
		ConfigurationClosure closure = new ConfigurationClosure(null, config);
		closure.fixProblems();
		if (!saveMethodConfiguration(config, closure)) {
			throw new Exception("Saving Configuration Error");
		}
        closure.dispose();

	}
	/**
	 * Runs one action with code 6 for the current plugin selection and one for the package
	 * selection. It then runs an action with code 5 for lists built from the closure's selection,
	 * where each selected plugin also brings its system packages. Returns false at the first
	 * action that fails, and restores the configuration's delivery flag whatever happens.
	 */
	private boolean saveMethodConfiguration(MethodConfiguration config,
			ConfigurationClosure closure) throws Exception {
		boolean oldNotify = config.eDeliver();
		try {
			
			List pkgList = config.getMethodPackageSelection();
			List plgList = config.getMethodPluginSelection();

			ActionManager actionMgr = new ActionManager();
			if (!plgList.isEmpty()
					&& !actionMgr
							.doAction(
									6,
									config,
									UmaPackage.eINSTANCE
											.getMethodConfiguration_MethodPluginSelection(),
									plgList, -1)) {
				return false;
			}

			if (!pkgList.isEmpty()
					&& !actionMgr
							.doAction(
									6,
									config,
									UmaPackage.eINSTANCE
											.getMethodConfiguration_MethodPackageSelection(),
									pkgList, -1)) {
				return false;
			}

			// end configuration fix
			pkgList = new ArrayList();
			plgList = new ArrayList();
			Object[] objs = closure.getSelection();
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof MethodPlugin && !plgList.contains(objs[i])) {
					plgList.add(objs[i]);
					List pkgs = TngUtil.getAllSystemPackages((MethodPlugin)objs[i]);
					Iterator it = pkgs.iterator();
					while (it.hasNext()){
						Object pkg = it.next();
						if (!pkgList.contains(pkg))
							pkgList.add(pkg);
					}
					
				} else if (objs[i] instanceof MethodPackage && !pkgList.contains(objs[i])) {
					pkgList.add(objs[i]);
				}
			}

			if (!plgList.isEmpty()
					&& !actionMgr
							.doAction(
									5,
									config,
									UmaPackage.eINSTANCE
											.getMethodConfiguration_MethodPluginSelection(),
									plgList, -1)) {
				return false;
			}
			if (!pkgList.isEmpty()
					&& !actionMgr
							.doAction(
									5,
									config,
									UmaPackage.eINSTANCE
											.getMethodConfiguration_MethodPackageSelection(),
									pkgList, -1)) {
				return false;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			config.eSetDeliver(oldNotify);
		}

		return true;
	}
	
	/**
	 * Takes each listed element out of both category lists where present.
	 */
	private void removeElements(List eletments,
			List subtractCategorizedElementsList, List addedCategorizedElementsList) {
		Iterator it = eletments.iterator();
		Object element =null;
		while (it.hasNext()) {
			element = it.next();
			if (subtractCategorizedElementsList.contains(element)) {
				subtractCategorizedElementsList.remove(element);
			}
			if (addedCategorizedElementsList.contains(element)){
				addedCategorizedElementsList.remove(element);
			}
		}
	}
	
	public boolean isLibraryChanged() {
		return libraryChanged;
	}

	public void setLibraryChanged(boolean libraryChanged) {
		this.libraryChanged = libraryChanged;
	}

	public void setTailoringPlugin(MethodPlugin tailoringPlugin) {
		this.tailoringPlugin = tailoringPlugin;
	}
	
	/**
	 * Children list of the last parent handled by removeFromParent; null after a call that found
	 * no parent.
	 */
	List sibling;
	
	/**
	 * Adds every descendant process package, depth first, once each.
	 */
	private void AddAllProcessPackage(ProcessPackage pkg,
			List packageList) {
		Iterator it = pkg.getChildPackages().iterator();
		while (it.hasNext()){
			ProcessPackage subPackage = (ProcessPackage) it.next();
			if (!packageList.contains(subPackage)){
				packageList.add(subPackage);
			}
			if (subPackage.getChildPackages().size()>0){
				AddAllProcessPackage(subPackage,
						packageList);
			}
		}
		
	}
	
	/**
	 * Finds the object's parent through its item provider for the handled kinds and removes the
	 * object from the children list the parent's provider returns. If that list becomes empty and
	 * the parent is not a method library, the parent is removed from its own parent the same way.
	 * Other kinds, or a null parent, end the call.
	 */
	public void removeFromParent(Object object, AdapterFactory adapterFactory) {
		
		sibling = null;
		
		Object parent = null;
		if (object instanceof ItemProviderAdapter){
			ItemProviderAdapter loadProvider = (ItemProviderAdapter) object;
			parent = loadProvider.getParent(object);
		}else if(object instanceof ContentPackage){
			ITreeItemContentProvider myTreeItemContentProvider = (ITreeItemContentProvider) adapterFactory
			.adapt(object, ITreeItemContentProvider.class);
			parent = myTreeItemContentProvider.getParent(object);
		}else if(object instanceof ProcessPackage && !(object instanceof ProcessComponent)){
			ITreeItemContentProvider myTreeItemContentProvider = (ITreeItemContentProvider) adapterFactory
			.adapt(object, ITreeItemContentProvider.class);
			parent = myTreeItemContentProvider.getParent(object);
		}else if(object instanceof ProcessesItemProvider){
			ProcessesItemProvider loadProvdier = (ProcessesItemProvider)object;
			parent = loadProvdier.getParent(object);
		}else if (object instanceof MethodPlugin){
			ITreeItemContentProvider myTreeItemContentProvider = (ITreeItemContentProvider) adapterFactory
			.adapt(object, ITreeItemContentProvider.class);
			parent = myTreeItemContentProvider.getParent(object);
		}
		
		if (parent == null)
			return;
		
		ITreeItemContentProvider	myTreeItemContentProvider = (ITreeItemContentProvider) adapterFactory.adapt(parent, ITreeItemContentProvider.class);
		sibling = (List)	myTreeItemContentProvider.getChildren(parent);
		if (sibling == null)
			return;
		if (sibling.contains(object)) {
			sibling.remove(object);
		}
		
		if (sibling.size() == 0 && !(parent instanceof MethodLibrary)){
			removeFromParent(parent, adapterFactory);
		}
	}
	
	public DeliveryProcessDescription copyDescription(DeliveryProcessDescription src) {
		// Each copy runs in a fresh resource set and editing domain, and the first object of the
		// command result is returned as the copy.
		ResourceSet resourceSet = PersistenceService.INSTANCE.createResourceSet(Services.getDefaultLibraryPersistenceType());
		
		CopyCommand command = (CopyCommand) CopyCommand.create(new TraceableAdapterFactoryEditingDomain(TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory(),new BasicCommandStack(),resourceSet), src);
		command.execute();
		return (DeliveryProcessDescription) command.getResult().toArray()[0];
		
		
	}

	/**
	 * Matches the session by linked plugin GUID; a null sessionList is loaded first through
	 * getSessionList, which also assigns the field.
	 */
	public TailoringSession getSession(MethodPlugin plugin) {
		if (plugin == null){
			return null;
		}
		if (this.sessionList == null) {
			this.getSessionList();
		}
		Iterator it = this.sessionList.iterator();
		while (it.hasNext()){
			TailoringSession session = (TailoringSession) it.next();
			if (session.getLinkedPlugin().getGuid().equals(plugin.getGuid())){
				return session;
			}
		}
		
		return null;
	}

	/**
	 * Matches by configuration identity, not by GUID.
	 */
	public TailoringSession getSession(MethodConfiguration config) {
		if (config == null) {
			return null;
		}
		if (this.sessionList == null) {
			this.getSessionList();
		}
		Iterator it = this.sessionList.iterator();
		while (it.hasNext()){
			TailoringSession session = (TailoringSession) it.next();
			if (session.getConfiguration() == config){
				return session;
			}
		}
		
		return null;
	}

	/**
	 * Always false, so the debug branches below never log or print.
	 */
	public boolean isDebugState() {
		return false;
	}
	
	/**
	 * Adapters already seen; isFirstTime returns true once per adapter until
	 * clearAdapterListForLoad empties the list.
	 */
	List adapterlistForLoad = new ArrayList();
	public boolean isFirstTime(ItemProviderAdapter adapter) {
		if (adapterlistForLoad.contains(adapter)) {
			return false;
		} else {
			adapterlistForLoad.add(adapter);
			return true;
		}
	}
	
	public void clearAdapterListForLoad() {
		adapterlistForLoad.clear();
	}
	
	/**
	 * After a copy in the editing domain, reproduces tailoring suppression of wrapped items under
	 * the copied breakdown element. The copy-to-original map is inverted, one original value is
	 * taken as source, and its owning process's suppression data is found. Task descriptors and
	 * activities then take separate paths; any missing piece ends the call.
	 */
	public void copySuppressedStatesFromOriginal(final TraceableAdapterFactoryEditingDomain domain) {
		
		if (domain == null) return; 
		
		AdapterFactory factory = 	domain.getAdapterFactory();
		
		Map copiedToOriginal = domain.getCopyToOriginalMap();
		Map originalToCopied = new HashMap();
		if (factory == null || copiedToOriginal == null ) return;{
		
		Set set = copiedToOriginal.keySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Object key  = iterator.next();
			// If two copies map to the same original, the last one read wins in the inverted map.
			originalToCopied.put(copiedToOriginal.get(key), key);
		}
		
		// Only the first original value from the map is handled, and an empty map makes next()
		// throw.
		Object object =  copiedToOriginal.values().iterator().next();
		BreakdownElement src= null;
		
		if (object == null || !(object instanceof BreakdownElement)) {
			if (src!= null && isDebugState()) TailoringPlugin.getDefault().getLogger().logWarning(src.toString());
			return;
		}
		src = (BreakdownElement) object;
		
		if (src == null) {
			if (isDebugState()) System.err.println("cannot find src from ClipboardToOriginalMap");
			return;
		}
		
		BreakdownElement target =  (BreakdownElement) originalToCopied.get(src);
		
		if (target == null) {
			if (isDebugState()) System.err.println("cannot find target from ClipboardToOriginalMap");
			return;
		}
		
		org.eclipse.epf.uma.Process topProcess = TngUtil.getOwningProcess(src);
		
		if (topProcess == null) {
			if (isDebugState()) System.err.println("cannot find topProcess");
			return;
		}
		
		TailoringSuppression suppression= TailoringSuppression.getTailoringSuppression(topProcess);
		
		if (suppression == null) 	{
			if (isDebugState()) System.err.println("cannot find suppression");
			return;
		}
		
		if( src instanceof TaskDescriptor ){
			copySuppressedStatusFromOriginalTaskDescriptor(factory, src,target,topProcess , suppression);
		}else if( src instanceof Activity){
			copySuppressedStatusFromOringinalActivity(domain,factory, src, topProcess, suppression);
		}
		}
			
	}

	/**
	 * For each suppressed wrapper under the source activity, maps the wrapper's owning task
	 * descriptor and its value to their clipboard copies. It then suppresses the copied element
	 * under the copied descriptor's path. Any missing mapping ends the whole method, not just that
	 * wrapper.
	 */
	private void copySuppressedStatusFromOringinalActivity(
			TraceableAdapterFactoryEditingDomain domain,
			AdapterFactory factory, BreakdownElement src, org.eclipse.epf.uma.Process topProcess,
			TailoringSuppression suppression) {
		Map clipboardToOriginalMap = domain.getClipboardToOriginalMap();
		
		if (clipboardToOriginalMap == null) {
			if (isDebugState()) System.err.println("domain cannot found ClipboardToOriginalMap");
			return;
		}
		Map originalToClipboardMap = new HashMap();
		
		Set set = clipboardToOriginalMap.keySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Object key  = iterator.next();
			originalToClipboardMap.put(clipboardToOriginalMap.get(key), key);
		}
		
		BreakdownElement target =  (BreakdownElement) originalToClipboardMap.get(src);
		
		if (target == null) {
			if (isDebugState()) System.err.println("cannot find target from ClipboardToOriginalMap");
			return;
		}
		AdapterFactoryTreeIterator iterSrc = new AdapterFactoryTreeIterator(factory,src);

		while(iterSrc.hasNext()){
			Object elemSrc = iterSrc.next();
			if(elemSrc instanceof BreakdownElementWrapperItemProvider){
				BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) elemSrc;
				if (suppression.isSuppressed(wrapper)) {
					// The wrapper's owner must map to a task descriptor, or the cast throws.
					TaskDescriptor targetTd = (TaskDescriptor) originalToClipboardMap.get(wrapper.getOwner());
					if (targetTd == null) {
						if (isDebugState()) System.err.println("cannot find target from ClipboardToOriginalMap");
						return;
					}
					String parentPath = TailoringUtil.getParentPath(topProcess,  targetTd);
					MethodElement element = (MethodElement)  originalToClipboardMap.get(wrapper.getValue());	
					if (element == null) {
						if (isDebugState()) System.err.println("cannot find target from ClipboardToOriginalMap");
						return;
					}
					// The path is the descriptor's parent path plus its GUID; with parent path p
					// and GUID g it becomes p/g.
					parentPath = parentPath + "/" + targetTd.getGuid();
					
					// One suppression entry is written for each feature id the wrapper stands for.
					for ( int i : TailoringUtil.getWrapperFeatureId(wrapper)){
						suppression.suppress(parentPath, element.getGuid(), i);
					}
				}
			}
			
		}
		
	}

	/**
	 * For each suppressed wrapper under the source task descriptor, suppresses the wrapper's own
	 * value under the target descriptor's path. Unlike the activity case, the element is not
	 * mapped to a copy.
	 */
	private void copySuppressedStatusFromOriginalTaskDescriptor(
			AdapterFactory factory, BreakdownElement src,
			BreakdownElement target, org.eclipse.epf.uma.Process topProcess,
			TailoringSuppression suppression) {
		AdapterFactoryTreeIterator iterSrc = new AdapterFactoryTreeIterator(factory,src);
		while(iterSrc.hasNext()){
			Object elemSrc = iterSrc.next();
			if(elemSrc instanceof BreakdownElementWrapperItemProvider){
				BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) elemSrc;
				if (suppression.isSuppressed(wrapper)) {
					String parentPath = TailoringUtil.getParentPath(topProcess, (TaskDescriptor) target);
					parentPath = parentPath + "/" + target.getGuid();
					MethodElement element = (MethodElement) wrapper.getValue();
					for ( int i : TailoringUtil.getWrapperFeatureId(wrapper)){
						suppression.suppress(parentPath, element.getGuid(), i);
					}
					
				}
			}
			
		}
	}
	
	/**
	 * Rebuilds the session list and re-points the current session, its tailoring process and
	 * plugin to the new objects that equal the old ones; no listener is notified.
	 */
	public void refreshSessions(){
		retrieveSessions();
		for (Object session : sessionList){
			if (currentSession != null && currentSession.equals(session)){
				currentSession = (TailoringSession) session;
				if (currentTailoringProcess != null){
					currentTailoringProcess = currentSession.getProcess(currentTailoringProcess.getLinkedProcess());
				}
				tailoringPlugin = currentSession.getLinkedPlugin();
			}
			
		}
	}

	/**
	 * Returns the child of the plugin's core content package named after the plugin, creating it
	 * with a fresh GUID if absent. Gives null when the plugin has no core content package.
	 */
	public ContentPackage findNewContentPakcageFromSession(MethodPlugin plugin) {
		ContentPackage core = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		if (core == null) {
			return null;
		}
		for (Iterator it = core.getChildPackages().iterator(); it.hasNext();) {
			Object pkg = it.next();
			if (pkg instanceof ContentPackage && plugin.getName().equals(((ContentPackage) pkg).getName())) {
				return (ContentPackage) pkg;
			}
		}
		ContentPackage pkg = UmaFactory.eINSTANCE.createContentPackage();
		pkg.setGuid(EcoreUtil.generateUUID());
		pkg.setName(plugin.getName());
		core.getChildPackages().add(pkg);
		return pkg;
	}
}
