package com.ibm.rmc.tailoring.utils;

import com.ibm.rmc.library.persistence.distributed.project.MethodLibraryProjects;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;
import com.ibm.rmc.tailoring.TailoringPlugin;
import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcess;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceException;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.FeatureValueWrapperItemProvider;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.process.BreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.DescriptorItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.TaskDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.command.CopyHelper;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcess;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.provider.UmaEditPlugin;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * A util class for tailoring .
 * 
 *  
 */
public final class TailoringUtil {

	/**
	 * Name of the method configuration project that setTailoringConfigurationProjectToDefault
	 * looks for among the library's configuration projects; a project with this name is created
	 * under the current library path when none exists.
	 */
	protected static final String TAILORING_CONFIGURATION_PROJECT_NAME = "com.ibm.rmc.tailoring.configurations"; //$NON-NLS-1$

	/**
	 * Get top BreakdownElement of a ProcessComponent.
	 * 
	 * @param pc
	 * @return
	 */
	public static BreakdownElement getTopBreakdownElement(ProcessComponent pc) {
		// Returns null when the component has no process. Otherwise the process is adapted through
		// the tailoring adapter factories so that their item providers know the process as their
		// tree root. If the process adapter is not an IBSItemProvider, the process is returned
		// untouched.
		BreakdownElement be = pc.getProcess();
		if (be == null)
			return null;

		Object adapter = TailoringAdapterFactory.TAILORING_INSTANCE
				.getProcessComposedAdapterFactory().adapt(be,
						ITreeItemContentProvider.class);
		if (!(adapter instanceof IBSItemProvider))
			return be;

		IBSItemProvider itemProvider = (IBSItemProvider) adapter;
		// Only the process composed factory's provider is checked: once its top item is set, all
		// the setTopItem calls below are skipped on later calls. The OBS and PBS adapters are cast
		// to IBSItemProvider without a check, so those factories must also yield one for a
		// process.
		if (itemProvider.getTopItem() == null) {
			itemProvider.setTopItem(be);

			itemProvider = (IBSItemProvider) TailoringAdapterFactory.TAILORING_INSTANCE
					.getOBS_ComposedAdapterFactory().adapt(be,
							ITreeItemContentProvider.class);
			itemProvider.setTopItem(be);

			itemProvider = (IBSItemProvider) TailoringAdapterFactory.TAILORING_INSTANCE
					.getPBS_ComposedAdapterFactory().adapt(be,
							ITreeItemContentProvider.class);
			itemProvider.setTopItem(be);

			itemProvider = (IBSItemProvider) TailoringAdapterFactory.TAILORING_INSTANCE
					.getProcessComposedAdapterFactory().adapt(be,
							ITreeItemContentProvider.class);
			itemProvider.setTopItem(be);
		}

		// While suppressed elements are shown, IDs are recomputed; passing the process as both
		// arguments selects the whole-process branch of updateIDs when it is a Process.
		if (TailoringProcessConfigurator.showSuppressed) {
			updateIDs(be, be);
		}

		return be;
	}

	private static void updateIDs(EObject topAct, Object newObj) {
		// The best adapter factory is derived from the factory behind topAct's process-view
		// adapter, so the ID update and the viewer refresh use the factory that view is built on.
		ItemProviderAdapter adapter = (ItemProviderAdapter) TailoringAdapterFactory.TAILORING_INSTANCE
				.getProcessComposedAdapterFactory().adapt(topAct,
						ITreeItemContentProvider.class);
		AdapterFactory factory = TngUtil
				.getBestAdapterFactory(adapter.getAdapterFactory());

		// Only a call where newObj is topAct itself and topAct is a Process does any work; any
		// other pair leaves IDs and viewers unchanged.
		boolean updateWholeProcess = topAct == newObj
				&& topAct instanceof org.eclipse.epf.uma.Process;
		if (updateWholeProcess) {
			org.eclipse.epf.uma.Process proc = (org.eclipse.epf.uma.Process) topAct;

			ProcessUtil.updateIDs(factory, proc);

			// force all viewers to refresh so they see the new ID
			ProcessUtil.refreshViewer(factory, proc);
		}
	}
	
	/**
	 * Filters TngUtil.getAllProcesses down to DeliveryProcess instances, in the order that call
	 * returns them.
	 */
	public static List getAllDeliveryProcesses(MethodPlugin plugin) {
		ArrayList deliveryProcesses = new ArrayList();
		List processes = TngUtil.getAllProcesses(plugin);
		Iterator it = processes.iterator();
		while (it.hasNext()) {
			Object process = it.next();
			if (process instanceof DeliveryProcess) {
				deliveryProcesses.add(process);
			}
		}
		return deliveryProcesses;
	}

	/**
	 * get all elements from CoreContent.
	 * 
	 * @param plugin
	 * @return all elements container by CoreContent in a method plugin.
	 */
	public static List getAllElements(MethodPlugin plugin) {

		// Returns an empty list when the plug-in has no ContentPackage named CoreContent;
		// otherwise it returns every content element under that package, including those in nested
		// content packages, each once.
		List elementsList = new ArrayList();
		//Get the CoreContent of the plugin
		List allPackages = LibraryUtil.getAllPackages(plugin);
		Iterator itr = allPackages.iterator();
		ContentPackage corePackage = null;
		while (itr.hasNext()) {
			Object o = itr.next();
			if (!(o instanceof ContentPackage)) {
				continue;
			}
			corePackage = (ContentPackage) o;
			// The match is exact and case-sensitive, and the first package in getAllPackages order
			// wins.
			if (corePackage.getName().equals("CoreContent")) { //$NON-NLS-1$
				break;
			}
			// Reset on a non-matching package so that a loop ending without a match leaves null,
			// not the last package seen.
			corePackage = null;
		}

		if (corePackage != null) {
			iterElementsFromContentPackage(corePackage, elementsList);
		}

		return elementsList;

	}
	
	/**
	 * Get CoreContent package
	 * 
	 * @param plugin
	 * @return ContentPackage containing CoreContent
	 */
	public static ContentPackage getCoreContentPackage(MethodPlugin plugin){
		// Same name lookup as getAllElements, but the package itself is returned; a null plug-in
		// or no content package named CoreContent gives null.
		if(plugin == null){
			return null;
		}
		//Get the CoreContent of the plugin
		List allPackages = LibraryUtil.getAllPackages(plugin);
		Iterator itr = allPackages.iterator();
		ContentPackage corePackage = null;
		while (itr.hasNext()) {
			Object o = itr.next();
			if (!(o instanceof ContentPackage)) {
				continue;
			}
			corePackage = (ContentPackage) o;
			if (corePackage.getName().equals("CoreContent")) { //$NON-NLS-1$
				break;
			}
			corePackage = null;
		}
		return corePackage;
	}
	
	/**
	 * Get delivery processes 
	 * 
	 * @param plugin
	 * @return ProcessPackage contains delivery processes
	 */
	public static ProcessPackage getDeliveryProcessesPackage(MethodPlugin plugin){
		// Same pattern as getCoreContentPackage, but for a ProcessPackage named by
		// ARTIFACT_PACKAGE; a package with that name that is not a ProcessPackage is skipped.
		if(plugin == null){
			return null;
		}
		//Get the DeliveryProcesses package of the plugin
		List allPackages = LibraryUtil.getAllPackages(plugin);
		Iterator itr = allPackages.iterator();
		ProcessPackage processPackage = null;
		while (itr.hasNext()) {
			Object o = itr.next();
			if (!(o instanceof ProcessPackage)) {
				continue;
			}
			processPackage = (ProcessPackage) o;
			if (ARTIFACT_PACKAGE.equals(processPackage.getName())) {
				break;
			}
			processPackage = null;
		}
		return processPackage;
	}
	
	/**
	 * Package name used by getDeliveryProcessesPackage; it is declared after its use but is a
	 * compile-time constant, so the order does not matter.
	 */
	private static final String ARTIFACT_PACKAGE = "DeliveryProcesses"; //$NON-NLS-1$

	/**
	 * help function of <code>getAllElements(MethodPlugin plugin)</code>
	 * 
	 * @param pkg
	 * @param elementList
	 * 
	 */
	public static void iterElementsFromContentPackage(ContentPackage pkg,
			List elementList) {
		// Depth-first: the package's own elements are added before those of its child packages.
		// The contains check keeps an element already in the list from being added twice, at the
		// cost of a linear scan for each element.
		List elements = pkg.getContentElements();
		Iterator it = elements.iterator();
		while (it.hasNext()) {
			Object element = it.next();
			if (!elementList.contains(element)) {
				elementList.add(element);
			}
		}

		List childPkgs = pkg.getChildPackages();
		Iterator childPkgIter = childPkgs.iterator();
		while (childPkgIter.hasNext()) {
			Object childPkg = childPkgIter.next();
			// Child packages that are not content packages are not descended into.
			if (childPkg instanceof ContentPackage) {
				iterElementsFromContentPackage((ContentPackage) childPkg,
						elementList);
			}
		}
	}
	
	/**
	 * Get all elements in CoreContent and all delivery processes 
	 * 
	 * @param plugin
	 * @return List all elements in CoreContent and all delivery processes 
	 */
	public static List getAllElementsAndProcesss(MethodPlugin plugin) {
		// A null plug-in yields the shared immutable empty list, so callers must not add to the
		// result in that case.
		if(plugin == null){
			return Collections.EMPTY_LIST;
		}
		ContentPackage coreContent = getCoreContentPackage(plugin);
		ProcessPackage processPackage = getDeliveryProcessesPackage(plugin);
		List allContents = new ArrayList();
		// The two packages are passed on even when the lookups returned null. Whatever
		// LibraryUtil.getAllChildPackages gathers for the CoreContent package comes first in the
		// list, followed by what it gathers for the DeliveryProcesses package.
		LibraryUtil.getAllChildPackages(coreContent, allContents);
		LibraryUtil.getAllChildPackages(processPackage, allContents);
		return allContents;
	}
	
	/**
	 * Get all child processComponent and child package containing processComponent in a processPackage
	 * 
	 * @param processPackage
	 * @return
	 */
	public static List getAllPackagesAndProcessComponents(ProcessPackage processPackage){
		// A null package gives the immutable empty list.
		if(processPackage == null){
			return Collections.EMPTY_LIST;
		}
		List all = new ArrayList();
		List childPackage = new ArrayList();
		childPackage = processPackage.getChildPackages();
		Iterator itr = childPackage.iterator();
		// Pre-order walk: each ProcessPackage is added before its own descendants.
		// ProcessComponent is tested first, so a component is added but its children are never
		// visited.
		while (itr.hasNext()) {
			Object obj = itr.next();
			if(obj instanceof ProcessComponent ){
				all.add(obj);
			}else if(obj instanceof ProcessPackage){
				all.add(obj);
				all.addAll(getAllPackagesAndProcessComponents((ProcessPackage)obj));
			}
		}
		return all;
	}


	/**
	 * Returns the tree parent of wrappers, task descriptors and activities, and null for anything
	 * else. A wrapper is asked with a null object argument; the other two kinds answer with
	 * getSuperActivities.
	 */
	public static Object getParent(Object o) {
		if (o instanceof BreakdownElementWrapperItemProvider) {
			return ((BreakdownElementWrapperItemProvider) o).getParent(null);
		} else if (o instanceof TaskDescriptor) {
			return ((TaskDescriptor) o).getSuperActivities();
		} else if (o instanceof Activity) {
			return ((Activity) o).getSuperActivities();
		}
		return null;
	}

	/**
	 * Finds the content element that a task, role or work product descriptor (after unwrapping) is
	 * linked to, then asks the tailoring service whether that element is unsuppressed in the
	 * current tailoring session's configuration. Returns 12 when a linked method element exists
	 * and is not unsuppressed. Returns 11 in every other case, including elements of other kinds
	 * and descriptors with no linked element.
	 */
	public static int getRelativeUsabelState(Object element) {
		EObject linked = null;
		TailoringProcess tailoringProcess = ITailoringService.INSTANCE
				.getCurrentTailoringProcess();
		Object unwrapped = TngUtil.unwrap(element);
		if (unwrapped instanceof TaskDescriptor) {
			linked = ((TaskDescriptor) unwrapped).getTask();
		} else if (unwrapped instanceof RoleDescriptor) {
			linked = ((RoleDescriptor) unwrapped).getRole();
		} else if (unwrapped instanceof WorkProductDescriptor) {
			linked = ((WorkProductDescriptor) unwrapped).getWorkProduct();
		}
		boolean unadopted = false;
		if (linked != null) {
			Object unwrapObj = TngUtil.unwrap(linked);
			if (unwrapObj instanceof MethodElement) {
				unadopted = !ITailoringService.INSTANCE.isUnsuppressed(
						tailoringProcess.getSession().getConfiguration(),
						(MethodElement) unwrapObj);
			}
		}
		if (unadopted) {
			return 12;
		} else {
			return 11;
		}
	}

	/**
	 * Climbs super activities from the descriptor until it reaches a Process, then gives the
	 * descriptor to that process's tailoring process as its source. Precondition: the descriptor
	 * sits inside a process, and the service has a tailoring process for that process.
	 */
	public static void setDescriptorInProcess(Descriptor de) {
		TailoringProcess tp = null;
		Activity a = de.getSuperActivities();
		while (!(a instanceof org.eclipse.epf.uma.Process)) {
			a = a.getSuperActivities();
		}
		tp = ITailoringService.INSTANCE
				.getTPByProcess((org.eclipse.epf.uma.Process) a);
		tp.setSource(de);
	}

	public static String getAttribute(Object object, String property) {
		return null;
	}

	/**
	 * Builds the wrapper's ancestors root first by inserting at index 0: first owners through
	 * nested wrappers, then the owning task descriptor's super activity, then super activities up
	 * to the top. Example: wrapper W2 owned by wrapper W1, owned by task descriptor TD in activity
	 * A of process P, gives [P, A, TD, W1]. A null wrapper gives the immutable empty list.
	 */
	public static List getParentList(Object from, BreakdownElementWrapperItemProvider wrapper) {
		if(wrapper == null)
			return Collections.EMPTY_LIST;
		
		List parentList = new ArrayList();
		Object parent = wrapper.getOwner();
		parentList.add(0, parent);
		
		while (parent != null && parent instanceof BreakdownElementWrapperItemProvider) {
			parent = ((BreakdownElementWrapperItemProvider) parent).getOwner();
			if (parent != null) {
				parentList.add(0, parent);
			}
		}
		// Only a task descriptor reached at the end of the wrapper chain adds its activity here;
		// an owner that is already an Activity continues directly in the loop below.
		if (parent instanceof TaskDescriptor) {
			parent = ((TaskDescriptor) parent).getSuperActivities();
			if (parent != null) {
				parentList.add(0, parent);
			}
		}
		while (parent != null && parent instanceof Activity) {
			parent = ((Activity) parent).getSuperActivities();
			if (parent != null) {
				parentList.add(0, parent);
			}
		}
		
		return parentList;
	}
	
	/**
	 * Joins the GUIDs of the method elements from getParentList with '/', root first, skipping
	 * wrapper entries and stopping at a null entry. For the example there, the result is P/A/TD;
	 * the final substring cuts the trailing separator.
	 */
	public static String getParentPath( BreakdownElementWrapperItemProvider wrapper) {
		
		List parentList = getParentList(null, wrapper);
		StringBuffer stringB = new StringBuffer();

		if (parentList == null)
			return ""; //$NON-NLS-1$
		Iterator iter = parentList.iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			boolean z = element instanceof TaskDescriptorWrapperItemProvider;
			if (element == null)
				break;
			if (element instanceof MethodElement) {
				MethodElement me = (MethodElement) element;
				stringB.append(me.getGuid());
				stringB.append('/');
			}
		}
		return stringB.substring(0, stringB.length() - 1);
	}

	/**
	 * Returns the localized labels of the three performer relations in fixed order: primary
	 * performer, additional performer, assists.
	 */
	public static List getAllTaskDescriptorRoleOptions() {
		List result = new ArrayList(2);
		String primaryPerformer = UmaEditPlugin.INSTANCE
				.getString("_UI_TaskDescriptor_performedPrimarilyBy_feature"); //$NON-NLS-1$
		String secondPerformer = UmaEditPlugin.INSTANCE
				.getString("_UI_TaskDescriptor_additionallyPerformedBy_feature");//$NON-NLS-1$
		String assistPerformer = LibraryEditResources.assists_text;

		result.add(primaryPerformer);
		result.add(secondPerformer);
		result.add(assistPerformer);

		return result;
	}

	/**
	 * Returns four localized labels in fixed order: mandatory input, optional input, external
	 * input, output.
	 */
	public static List getAllTaskDescriptorWorkProductOptions() {
		List result = new ArrayList(3);
		String mandatoryInput = UmaEditPlugin.INSTANCE
				.getString("_UI_TaskDescriptor_mandatoryInput_feature"); //$NON-NLS-1$
		String optionalInput = UmaEditPlugin.INSTANCE
				.getString("_UI_TaskDescriptor_optionalInput_feature"); //$NON-NLS-1$
		String externalInput = UmaEditPlugin.INSTANCE
				.getString("_UI_TaskDescriptor_externalInput_feature"); //$NON-NLS-1$
		String output = UmaEditPlugin.INSTANCE
				.getString("_UI_TaskDescriptor_output_feature"); //$NON-NLS-1$

		result.add(mandatoryInput);
		result.add(optionalInput);
		result.add(externalInput);
		result.add(output);

		return result;
	}
	
	/**
	 * Collects the task descriptor's super activities, root first, up to and including the first
	 * one that ProcessUtil.isTopProcess accepts. Precondition: the descriptor has a super
	 * activity, and the chain reaches a top process.
	 */
	public static List getParentList(org.eclipse.epf.uma.Process process, TaskDescriptor taskDesc) {
		List list = new ArrayList();
		Activity act = taskDesc.getSuperActivities();
		while(true){
			list.add(0, act);
			if(ProcessUtil.isTopProcess(act))
				break;
			else
				act = act.getSuperActivities();
		}
		return list;
	}

	/**
	 * Joins the GUIDs from getParentList with '/', root first; a task descriptor in activity A of
	 * top process P gives P/A. This is the same '/'-separated GUID form that buildRSMap and
	 * convertToString use for path keys.
	 */
	public static String getParentPath(org.eclipse.epf.uma.Process process,
			TaskDescriptor taskDesc) {
		List parentList = getParentList(process, taskDesc);
		StringBuffer stringB = new StringBuffer();

		Iterator iter = parentList.iterator();
		while (iter.hasNext()) {
			MethodElement element = (MethodElement) iter.next();
			stringB.append(element.getGuid());
			stringB.append('/');
		}
		return stringB.substring(0, stringB.length() - 1);
	}

	/**
	 * Finds wrappers through the listeners of each DescriptorItemProvider adapter attached to the
	 * descriptor; each listening wrapper is returned once, in discovery order. A null descriptor
	 * gives the immutable empty list.
	 */
	public static Collection getAllExistingWrapperOfDescriptor(Descriptor des) {
		if (des == null) {
			return Collections.EMPTY_LIST;
		}
		List wrapperList = new ArrayList();
		EList adapterList = des.eAdapters();
		Iterator iter = adapterList.iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof DescriptorItemProvider) {
				List list = ((DescriptorItemProvider) element).getListeners();
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					Object listener = iterator.next();
					if (listener instanceof BreakdownElementWrapperItemProvider
							&& !wrapperList.contains(listener)) {
						wrapperList.add(listener);
					}
				}
			}
		}
		return wrapperList;
	}

	/**
	 * get all local descriptors of the current tailoring process
	 * 
	 * @param element
	 * @return
	 */
	public static Collection getLocalDescriptorsFromCurrentProcess(Object element) {
		// Delegates with the tailoring process that is current in ITailoringService; if there is
		// no current process, the result is empty.
		TailoringProcess tp = ITailoringService.INSTANCE
				.getCurrentTailoringProcess();
		return getLocalDescriptorsFromTailoringProcess(element, tp);
	}

	/**
	 * get all local descriptors based on the given TailoringProcess
	 * 
	 * @param element
	 * @param tp
	 * @return
	 */
	public static Collection getLocalDescriptorsFromTailoringProcess(Object element, TailoringProcess tp) {
		// Keeps only those descriptors from SuppressionRuleUtil.getDescriptors that
		// UmaUtil.isContainedBy places in the container of the tailoring process's linked process.
		// A null process, or one with no linked process, gives an empty set. The HashSet drops
		// duplicates and keeps no order.
		Collection result = new HashSet();
		Iterator i = SuppressionRuleUtil.getDescriptors(element).iterator();
		while (i.hasNext()) {
			Descriptor desc = (Descriptor) i.next();
			if (tp != null && tp.getLinkedProcess() != null) {
				if (UmaUtil.isContainedBy(desc, tp.getLinkedProcess().eContainer())) {
					result.add(desc);
				}
			}
		}
		return result;
	}

	/**
	 * Finds the tree nodes under related tasks that show des. First every task descriptor related
	 * to des is gathered; then each one's children are scanned. For a role descriptor, the matches
	 * are direct RoleDescriptorWrapperItemProviders that have a feature and wrap des. For a work
	 * product descriptor, the matches are work product wrappers at any depth, found through
	 * addWPDWrappers. Other descriptor kinds give an empty collection; a null provider gives the
	 * immutable empty list.
	 */
	public static Collection getAllLocalRelationshipsForCurrentProcess(
			AdapterFactoryContentProvider contentProvider, Descriptor des) {
		if (contentProvider == null) {
			return Collections.EMPTY_LIST;
		}
		Collection allTaskList = new ArrayList();
		Collection allRelations = new ArrayList();
		if (des instanceof RoleDescriptor) {
			allTaskList.addAll(getRelationsOfRoleDescriptor((RoleDescriptor) des));
		}
		if (des instanceof WorkProductDescriptor) {
			allTaskList
					.addAll(getRelationsOfWorkProductDescriptor((WorkProductDescriptor) des));
		}
		Iterator iter = allTaskList.iterator();
		while (iter.hasNext()) {
			TaskDescriptor taskDesc = (TaskDescriptor) iter.next();
			Object children[] = contentProvider.getChildren(taskDesc);
			for (int i = 0; i < children.length; i++) {
				Object obj = children[i];
				if (des instanceof RoleDescriptor
						&& obj instanceof RoleDescriptorWrapperItemProvider) {
					RoleDescriptorWrapperItemProvider rdpd = (RoleDescriptorWrapperItemProvider) obj;
					// Identity comparison: only wrappers whose value is this very descriptor
					// object count, and each is kept once.
					if (rdpd.getFeature() != null && rdpd.getValue() == des
							&& !allRelations.contains(obj)) {
						allRelations.add(obj);
					}
				}
				if (des instanceof WorkProductDescriptor
						&& obj instanceof WorkProductDescriptorWrapperItemProvider) {
					WorkProductDescriptorWrapperItemProvider wpdpd = (WorkProductDescriptorWrapperItemProvider) obj;
					addWPDWrappers(contentProvider, des, wpdpd, allRelations);
				}
			}
		}
		return allRelations;

	}

	/**
	 * Adds wpdpd when getWrapperFeatureId finds at least one relation for it and its value is des
	 * itself, then recurses into its work product wrapper children so that nested wrappers are
	 * found too. The contains check keeps each wrapper once.
	 */
	private static void addWPDWrappers(
			AdapterFactoryContentProvider contentProvider, Descriptor des,
			WorkProductDescriptorWrapperItemProvider wpdpd,
			Collection allRelations) {
		if (!getWrapperFeatureId(wpdpd).isEmpty() && wpdpd.getValue() == des
				&& !allRelations.contains(wpdpd)) {
			allRelations.add(wpdpd);
		}
		Object children[] = contentProvider.getChildren(wpdpd);
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof WorkProductDescriptorWrapperItemProvider)
				addWPDWrappers(contentProvider, des,
						(WorkProductDescriptorWrapperItemProvider) children[i],
						allRelations);
		}

	}

	/**
	 * For each descriptor of the element, collects every wrapper listening on it whose root owner
	 * lies in the current tailoring process, each once, in discovery order.
	 */
	public static Collection getLocalWrappersFromCurrentProcess(Object element) {
		List wrappersList = new ArrayList();
		Iterator i = SuppressionRuleUtil.getDescriptors(element).iterator();
		while (i.hasNext()) {
			Descriptor desc = (Descriptor) i.next();
			Iterator iter = getAllExistingWrapperOfDescriptor(desc).iterator();
			while (iter.hasNext()) {
				BreakdownElementWrapperItemProvider wrapper = (BreakdownElementWrapperItemProvider) iter
						.next();
				if (isContainedByCurrentProcess(wrapper)) {
					if (!wrappersList.contains(wrapper)) {
						wrappersList.add(wrapper);
					}
				}
			}
		}
		return wrappersList;
	}

	/**
	 * Follows getOwner through nested wrappers to the first owner that is not a wrapper; that
	 * owner must be an EObject. It then tests whether this owner is contained by the container of
	 * the current tailoring process's linked process, so a current tailoring process with a linked
	 * process must exist.
	 */
	public static boolean isContainedByCurrentProcess(BreakdownElementWrapperItemProvider wrapper) {
		Object obj = wrapper;
		do {
			obj = ((BreakdownElementWrapperItemProvider) obj).getOwner();
		} while (obj instanceof BreakdownElementWrapperItemProvider);
		return UmaUtil
				.isContainedBy(
						(EObject) obj,
						ITailoringService.INSTANCE.getCurrentTailoringProcess()
								.getLinkedProcess().eContainer());
	}

	/**
	 * Asks the configuration view adapter factory, obtained with a null argument, for a tree
	 * content provider and returns that provider's children of the element. When there is no
	 * factory or no adapter, the result is the immutable empty list.
	 */
	public static Collection getChildItems(MethodElement element) {
		AdapterFactory adaptorfactory = TailoringAdapterFactory.TAILORING_INSTANCE
				.getConfigurationView_AdapterFactory(null);
		if (adaptorfactory != null) {
			Adapter adapter = adaptorfactory.adapt(element,
					ITreeItemContentProvider.class);
			if (adapter != null) {
				return ((ITreeItemContentProvider) adapter).getChildren(element);
			}
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * get all related task descriptors of work product descriptor in tailoring
	 * process
	 * 
	 * @param workProductDesc
	 * @return list of task descriptors
	 */
	public static List getRelationsOfWorkProductDescriptor(
			WorkProductDescriptor workProductDesc) {
		// Unions the task descriptors that use the work product descriptor as output, optional
		// input, mandatory input or external input, in that order. Each task appears once, even
		// when it uses the descriptor in several ways, and every item is cast to TaskDescriptor.
		List relationShips = new ArrayList();
		List taskList = null;
		taskList = AssociationHelper.getOutputFrom(workProductDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
		}
		taskList = AssociationHelper.getOptionalInputTo(workProductDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
		}

		taskList = AssociationHelper.getMandatoryInputTo(workProductDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
		}
		taskList = AssociationHelper.getExternalInputTo(workProductDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
			return relationShips;
		}
		return relationShips;
	}

	/**
	 * get all related task descriptors of role descriptor
	 * 
	 * @param roleDesc
	 * @return all related task descriptors
	 */
	public static List getRelationsOfRoleDescriptor(RoleDescriptor roleDesc) {
		// The same union as getRelationsOfWorkProductDescriptor, for roles: primary, then
		// additional, then assisted task descriptors, each once.
		List relationShips = new ArrayList();
		List taskList = null;
		taskList = AssociationHelper.getPrimaryTaskDescriptors(roleDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
		}
		taskList = AssociationHelper.getAdditionalTaskDescriptors(roleDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
		}
		taskList = AssociationHelper.getAssistedTaskDescriptors(roleDesc);
		if (taskList.size() != 0) {
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				TaskDescriptor element = (TaskDescriptor) iter.next();
				if (!relationShips.contains(element)) {
					relationShips.add(element);
				}
			}
			return relationShips;
		}
		return relationShips;
	}

	/**
	 * Drops the entries that the current linked process's tailoring suppression marks as
	 * suppressed, keeping their order. Any exception, including one from there being no current
	 * tailoring process, is logged, and the input array is returned unfiltered.
	 */
	public static Object[] filteSuppressedEle(Object[] o) {
		try {
			List result = new ArrayList();
			for (int i = 0; i < o.length; i++) {
				if (!TailoringSuppression.getTailoringSuppression(
						ITailoringService.INSTANCE.getCurrentTailoringProcess()
								.getLinkedProcess()).isSuppressed(o[i])) {
					result.add(o[i]);
				}
			}
			return result.toArray();
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		}
		return o;
	}

	/**
	 * get specified view part
	 * 
	 * @param viewId
	 * @return
	 */
	public static IViewPart findView(String viewId) {
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			if (activePage == null)
				return null;
			return activePage.findView(viewId);
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		}
		return null;
	}

	/**
	 * Routes each element to the matching suppression model. Content elements are checked by the
	 * tailoring service against the default context of the current linked process; breakdown
	 * elements by their owning process; wrappers by their top item. A process that
	 * isTailoringProcess accepts uses TailoringSuppression, and any other uses the standard
	 * Suppression. Every other case, and any exception, returns false.
	 */
	public static boolean isSuppressed(Object element) {
		try {
			// Feature value wrappers are unwrapped first so that the wrapped element is
			// classified; other wrapper kinds reach the BreakdownElementWrapperItemProvider
			// branch.
			if (element instanceof FeatureValueWrapperItemProvider) {
				element = TngUtil.unwrap(element);
			}
			if (element instanceof ContentElement) {
				return ITailoringService.INSTANCE
						.isSuppressed(
								ITailoringService.INSTANCE
										.getCurrentTailoringProcess()
										.getLinkedProcess()
										.getDefaultContext(),
								(MethodElement) element);
			} else if (element instanceof BreakdownElement) {
				org.eclipse.epf.uma.Process proc = TngUtil
						.getOwningProcess((BreakdownElement) element);
				if (proc != null)
				{
					if (isTailoringProcess(proc))
					{
						return TailoringSuppression.getTailoringSuppression(proc)
						.isSuppressed(element);
					}
					else
					{
						return Suppression.getSuppression(proc)
						.isSuppressed(element);
					}
				} else {
					return false;
				}
			} else if (element instanceof BreakdownElementWrapperItemProvider) {
				Object top = ((BreakdownElementWrapperItemProvider) element)
						.getTopItem();
				if (top instanceof org.eclipse.epf.uma.Process) {
					if (isTailoringProcess((org.eclipse.epf.uma.Process)top))
					{
						return TailoringSuppression.getTailoringSuppression((org.eclipse.epf.uma.Process) top)
								.isSuppressed(element);
					}
					else
					{
						return Suppression.getSuppression((org.eclipse.epf.uma.Process) top)
								.isSuppressed(element);
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
		}

		return false;
	}

	
	/**
	 * determine whether the process is a tailoring process. A delivery process
	 * is treated as a tailoring process if the plug-in which contains it is a
	 * tailoring plug-in.
	 * 
	 * @param prc
	 *            - The process to be checked
	 * @return whether is a tailoring process
	 */
	public static boolean isTailoringProcess(org.eclipse.epf.uma.Process prc) {
		// Only a DeliveryProcess can qualify, and only when the tailoring service reports its
		// plug-in as a tailoring plug-in; a null process, another process kind, or one with no
		// plug-in returns false.
		if (prc == null){
			return false;
		}
		if (prc instanceof DeliveryProcess) {
			MethodPlugin plugin = LibraryUtil.getMethodPlugin(prc);
			if (plugin != null) {
				return ITailoringService.INSTANCE
						.isTailoringPlugin(plugin);
			}
		}
		
		return false;
	}
	
	// Builds a map from parsing RSMap info in a process
	public static void buildRSMap(org.eclipse.epf.uma.Process process,
			Map<String, Set<Integer>> map) {
		// Only the first property with the suppression-states name is read. Its value is split on
		// the characters of the line separator, so with a two-character separator both characters
		// act as delimiters and empty lines are skipped. Entries for a path already in the map add
		// to its set rather than replacing it.
		Iterator i = process.getMethodElementProperty().iterator();
		while (i.hasNext()) {
			MethodElementProperty prop = (MethodElementProperty) i.next();
			if ("com.ibm.rmc.tailoring.suppression.FEATURED_BASED_SUPPRESS_STATES" //$NON-NLS-1$
					.equals(prop.getName())) {
				StringTokenizer st = new StringTokenizer(prop.getValue(),
						System.getProperty("line.separator")); //$NON-NLS-1$
				while (st.hasMoreTokens()) {
					loadFromValue(st.nextToken(), map);
				}
				break;
			}
		}
	}
	
	// Reads from a value with format <guid_1/...../guid_of_the_last_component>:feature,feature
	private static void loadFromValue(String values, Map<String, Set<Integer>> map) {
		// Example: "P/A/T:3,5" gives path P/A/T and feature ids 3 and 5, and a trailing comma
		// yields no extra token. A feature token that is not an integer makes Integer.parseInt
		// throw NumberFormatException, which passes to the caller.
		StringTokenizer st = new StringTokenizer(values, ":");
		String path = st.nextToken();
		StringTokenizer sst = new StringTokenizer(st.nextToken(), ",");
		while (sst.hasMoreTokens())
			reconstruction(path, Integer.parseInt(sst.nextToken()), map);
	}
	
	// Restore information from parsing info
	private static void reconstruction(String path, int featureId,
			Map<String, Set<Integer>> map) {
		// Creates the set on the first use of a path; repeated feature ids collapse inside the
		// set.
		Set<Integer> set = map.get(path);
		if (set == null) {
			set = new HashSet<Integer>();
			map.put(path, set);
		}
		set.add(Integer.valueOf(featureId));
	}
	
	/**
	 *  Converts a map of relationship suppression info to string. Invalid
	 *  paths are removed from the map.
	 * 
	 * @param map - relationship suppression map
	 * @param process - the process the paths start from
	 * @return - converted string for method element property
	 */
	public static String convertToString(Map<String, Set<Integer>> map,
			org.eclipse.epf.uma.Process process) {
		// Each path is checked against the live process before it is written. The first GUID must
		// be the process's own, or the entry is skipped. Each later GUID is resolved from the
		// current element. Under an Activity, it must match an unwrapped breakdown element, which
		// becomes the current element. Under a TaskDescriptor, it must appear in the relation list
		// of every feature id in the entry. If a step fails, the path is recorded for removal and
		// nothing is written for it.
		StringBuffer sb = new StringBuffer();
		Set<String> deleted = new HashSet<String>(); // deleted paths
														// which is invalid
		Iterator<Map.Entry<String, Set<Integer>>> i = map.entrySet().iterator();
		whole: while (i.hasNext()) { // see if path is valid
			Map.Entry<String, Set<Integer>> e = i.next();
			String key = e.getKey();
			StringTokenizer st = new StringTokenizer(key, "/"); // '/' as
																// separator.

			MethodElement currentElement = process;
			// Paths that start at another process are neither written nor removed from the map.
			if (!st.nextToken().equals(currentElement.getGuid()))
				continue;
			while (st.hasMoreTokens()) {
				boolean found = false;
				String guid = st.nextToken();

				if (currentElement instanceof Activity) {
					// from brk, ignore deleted feature
					for (Object o : ((Activity) currentElement)
							.getBreakdownElements()) {
						o = TngUtil.unwrap(o);
						if (o instanceof MethodElement
								&& ((MethodElement) o).getGuid().equals(guid)) {
							found = true;
							currentElement = (MethodElement) o;
							break;
						}
					}
					if (!found) {
						deleted.add(key);
						continue whole; // next path.
					}
				} else if (currentElement instanceof TaskDescriptor) {
					// The current element is not advanced here, so any further GUIDs are checked
					// against the same task descriptor; an element that is neither an Activity nor
					// a TaskDescriptor accepts the next GUID without a check.
					TaskDescriptor td = (TaskDescriptor) currentElement;
					List deList = null;
					// Every feature in the set must hold the GUID; an unknown feature id maps to
					// an empty list, so it invalidates the path.
					for (int feature : e.getValue()) {
						found = false;
						switch (feature) {
						case UmaPackage.TASK_DESCRIPTOR__ADDITIONALLY_PERFORMED_BY:
							deList = td.getAdditionallyPerformedBy();
							break;
						case UmaPackage.TASK_DESCRIPTOR__ASSISTED_BY:
							deList = td.getAssistedBy();
							break;
						case UmaPackage.TASK_DESCRIPTOR__EXTERNAL_INPUT:
							deList = td.getExternalInput();
							break;
						case UmaPackage.TASK_DESCRIPTOR__MANDATORY_INPUT:
							deList = td.getMandatoryInput();
							break;
						case UmaPackage.TASK_DESCRIPTOR__OPTIONAL_INPUT:
							deList = td.getOptionalInput();
							break;
						case UmaPackage.TASK_DESCRIPTOR__OUTPUT:
							deList = td.getOutput();
							break;
						case UmaPackage.TASK_DESCRIPTOR__PERFORMED_PRIMARILY_BY:
							// The single primary performer is wrapped in a list; it may be null,
							// and the null check below skips it.
							deList = Collections.singletonList(td
									.getPerformedPrimarilyBy());
							break;
						default:
							deList = Collections.EMPTY_LIST;
						}
						Iterator it = deList.iterator();
						while (it.hasNext()) {
							Descriptor de = (Descriptor) it.next();
							if (de != null && de.getGuid().equals(guid)) {
								found = true;
								break;
							}
						}
						if (!found) {
							deleted.add(key);
							continue whole; // next path.
						}
					}
				}
			}

			// Worked example: key P/A/T/W with the set {TASK_DESCRIPTOR__OUTPUT} passes when A is
			// among P's breakdown elements, T is among A's, and W is in T's output list. It is
			// written as P/A/T/W:, then the constant's numeric id, a trailing comma and the line
			// separator, which is a line that buildRSMap reads back.
			sb.append(e.getKey());
			sb.append(":"); //$NON-NLS-1$
			Iterator<Integer> it = e.getValue().iterator();
			while (it.hasNext()) {
				sb.append(it.next());
				sb.append(",");
			}

			sb.append(System.getProperty("line.separator")); //$NON-NLS-1$
		}

		// Removal waits until the entry-set iteration has ended, because removing keys from the
		// map during that iteration would make a fail-fast iterator throw
		// ConcurrentModificationException.
		for (String key : deleted)
			map.remove(key); // removes accordingly

		return sb.toString();
	}
	
	/**
	 * Deep copies process.
	 * 
	 * @param monitor
	 * @param process
	 * @param newProcessName
	 * @param deepCopyConfig
	 *            the owner configuration for the copied process
	 * @param targetPackage
	 *            the target package for the copied process
	 * @return the new process copied from the specified process
	 */
	public static org.eclipse.epf.uma.Process deepCopy(IProgressMonitor monitor,
			org.eclipse.epf.uma.Process process, String newProcessName,
			MethodConfiguration deepCopyConfig, ProcessPackage targetPackage) {
		// Copies through ProcessUtil.deepCopy with a CopyHelper that records each original-to-copy
		// pair, then rewrites the copy's relationship-suppression paths from those pairs. Any
		// exception is logged, and the method returns whatever newProcess holds, which is null if
		// the copy itself failed. The helper is cleared in all cases.
		CopyHelper helper = new CopyHelper();
		org.eclipse.epf.uma.Process newProcess = null;
		try {
			XMILibraryResourceSet resourceSet = getCurrentLibraryResourceSet();
			boolean isWorkspaceLibrary = resourceSet.isDistributed();
			// For a distributed workspace library, the default configuration folder points at the
			// tailoring configuration project during the copy and is restored in the finally
			// block, even if the copy throws; other libraries copy with the folder unchanged.
			File oldDefaultConfigFolder = isWorkspaceLibrary ? setTailoringConfigurationProjectToDefault() : null;				
			try {
				newProcess = ProcessUtil
						.deepCopy(monitor, process, newProcessName, 
								deepCopyConfig, targetPackage, helper);				
			} finally {
				if (isWorkspaceLibrary) {
					resourceSet.setDefaultMethodConfigurationFolder(oldDefaultConfigFolder);
				}
			}
			if (newProcess != null) {
				List<org.eclipse.epf.uma.Process> processes = new ArrayList<org.eclipse.epf.uma.Process>();
				processes.add(newProcess);
				// The copy still carries the original's GUID paths, so they are translated here to
				// the GUIDs of the copied elements.
				convertRSInfo(processes, getGUIDMap(helper.getObjectToCopyMap()));
			}
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		} finally {
			helper.clear();
		}
		return newProcess;
	}
	
	// Returns a GUID map for original and new process from CopyHelper map.

	public static Map getGUIDMap(Map objectToCopyMap) {
		// Keeps only the pairs in which both the original and its copy are MethodElements, keyed
		// by the original's GUID; on an error, it logs and returns the map built so far.
		Map originalGUIDToNew = new HashMap();// the map for final result
		try {
			Iterator iter = objectToCopyMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object value = objectToCopyMap.get(key);
				if (key instanceof MethodElement
						&& value instanceof MethodElement) {
					originalGUIDToNew
							.put(((MethodElement) key).getGuid(),
									((MethodElement) value).getGuid());
				}
			}
			return originalGUIDToNew;
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		}
		return originalGUIDToNew;
	}
	
	// Converts relationship suppression info for new processes according to the map
	// passed in.
	// Paths containing a GUID not found in the map are discarded.
	// Format for RSInfo: GUID_of_process/.../GUID_of_element:feature,feature,...
	public static void convertRSInfo(List<org.eclipse.epf.uma.Process> newProcesses,
			Map originalGUIDToNew) {
		// For each process with a non-empty suppression-states property, parses the property and
		// rewrites every path GUID by GUID through originalGUIDToNew, dropping paths with any
		// unmapped GUID. Example: with a to x, b to y and c to z, path a/b/c becomes x/y/z with
		// the same feature set, while a/q/c is dropped. The result is pruned by convertToString
		// against the process and stored back in the same property. Any exception ends the loop
		// and logs a fixed message.
		try {
			for (org.eclipse.epf.uma.Process newProcess : newProcesses) {
				// check iff newProcess contains RSInfo
				String orignalRSInfo = ""; //$NON-NLS-1$
				MethodElementProperty suppressionProperty = null;
				for (Object obj : newProcess.getMethodElementProperty()) {
					if (obj instanceof MethodElementProperty
							&& "com.ibm.rmc.tailoring.suppression.FEATURED_BASED_SUPPRESS_STATES" //$NON-NLS-1$
									.equals(((MethodElementProperty) obj)
											.getName())) {
						suppressionProperty = (MethodElementProperty) obj;
						orignalRSInfo = suppressionProperty.getValue();
						break;
					}
				}
				if (!"".equals(orignalRSInfo)) { //$NON-NLS-1$
					Map<String, Set<Integer>> oldRSMap = new HashMap<String, Set<Integer>>();
					Map<String, Set<Integer>> newRSMap = new HashMap<String, Set<Integer>>();
					buildRSMap(newProcess, oldRSMap); // build map from
														// process.
					StringBuffer sb = new StringBuffer();
					Iterator iterator = oldRSMap.keySet().iterator();
					while (iterator.hasNext()) {
						String path = (String) iterator.next();
						String [] guids = path.split("/"); //$NON-NLS-1$
						// validateGUIDs ensures that every lookup below returns a mapped GUID, so
						// no "null" text enters a path.
						if (validateGUIDs(guids, originalGUIDToNew)) {
							sb.delete(0, sb.length());
							for (int i = 0; i < guids.length; i++) {
								sb.append(originalGUIDToNew.get(guids[i]));
								if (i != guids.length - 1)
									sb.append("/"); //$NON-NLS-1$
							}
							newRSMap.put(sb.toString(), oldRSMap.get(path));
						}
					}
					// put into the process
					suppressionProperty.setValue(convertToString(newRSMap, newProcess));
				}
			}
		} catch (Exception e) {
			TailoringPlugin
					.getDefault()
					.getLogger()
					.logError(
							new Exception(
									"Failure during converting relationship suppression infomation!")); //$NON-NLS-1$
		}
	}

	/**
	 * True only when the array is non-empty and every GUID has a non-null mapping.
	 */
	public static boolean validateGUIDs(String[] guids, Map originalGUIDToNew) {
		if (guids.length == 0)
			return false;
		for (String guid : guids) {
			if (originalGUIDToNew.get(guid) == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Returns the task-descriptor feature ids a wrapper stands for. A work product wrapper owned
	 * directly by a task descriptor, like any other wrapper, gives its own feature's id, if it has
	 * one. A nested work product wrapper is traced through its wrapper owners to the task
	 * descriptor. Each of the four input and output lists that holds the unwrapped descriptor then
	 * adds its id, so one wrapper can yield several ids; the set is empty when nothing matches.
	 */
	public static Set<Integer> getWrapperFeatureId(
			BreakdownElementWrapperItemProvider wrapper) {
		Set<Integer> set = new HashSet<Integer>();
		if (wrapper instanceof WorkProductDescriptorWrapperItemProvider) {
			Object owner = wrapper.getOwner();
			if (owner instanceof TaskDescriptor) {
				EStructuralFeature feature = wrapper.getFeature();
				if (feature != null) {
					set.add(feature.getFeatureID());
				}
			} else {
				while (owner instanceof WorkProductDescriptorWrapperItemProvider) {
					owner = ((WorkProductDescriptorWrapperItemProvider) owner)
							.getOwner();
				}
				if (owner instanceof TaskDescriptor) {
					TaskDescriptor td = (TaskDescriptor) owner;
					Object descriptor = TngUtil.unwrap(wrapper);
					if (td.getMandatoryInput().contains(descriptor)) {
						set.add(UmaPackage.TASK_DESCRIPTOR__MANDATORY_INPUT);
					}
					if (td.getOptionalInput().contains(descriptor)) {
						set.add(UmaPackage.TASK_DESCRIPTOR__OPTIONAL_INPUT);
					}
					if (td.getExternalInput().contains(descriptor)) {
						set.add(UmaPackage.TASK_DESCRIPTOR__EXTERNAL_INPUT);
					}
					if (td.getOutput().contains(descriptor)) {
						set.add(UmaPackage.TASK_DESCRIPTOR__OUTPUT);
					}
				}
			}
		} else {
			EStructuralFeature feature = wrapper.getFeature();
			if (feature != null) {
				set.add(feature.getFeatureID());
			}
		}
		return set;
	}
	
	/**
	 * Precondition: a current library is open, and its resource set is an XMILibraryResourceSet,
	 * since the cast is unchecked.
	 */
	private static XMILibraryResourceSet getCurrentLibraryResourceSet() {
		MethodLibrary currentLibrary = LibraryService.getInstance()
				.getCurrentMethodLibrary();
		return (XMILibraryResourceSet) currentLibrary.eResource().getResourceSet();
	}

	/**
	 * Refreshes the library's project list, then finds or creates the configuration project with
	 * the tailoring name; a newly created project is placed at the current library path and
	 * opened. The project's location becomes the resource set's default configuration folder, and
	 * the previous folder is returned so that the caller can restore it. Throws when the resource
	 * set has no method library projects.
	 */
	private static File setTailoringConfigurationProjectToDefault() throws Exception {
		XMILibraryResourceSet resourceSet = getCurrentLibraryResourceSet();		
		MethodLibraryProjects projects = resourceSet
				.getMethodLibraryProjects();
		String location = LibraryServiceUtil.getCurrentMethodLibraryPath();
		IProject configProj = null;
		if (projects != null) {
			projects.refresh(null, false);
			List<IProject> projList = projects
					.getMethodConfigurationProjects();
			for (IProject proj : projList) {
				if (TAILORING_CONFIGURATION_PROJECT_NAME.equals(proj.getName())) {
					configProj = proj;
					break;
				}
			}
			if (configProj == null) {
				configProj = projects.createMethodConfigurationProject(
						TAILORING_CONFIGURATION_PROJECT_NAME, location, null);
				configProj.open(null);
			}
		} else {
			throw new Exception("Not a workspace method library"); //$NON-NLS-1$
		}
		XMILibraryResourceSet libResourceSet = resourceSet;
		File oldFolder = libResourceSet.getDefaultMethodConfigurationFolder();
		
		libResourceSet.setDefaultMethodConfigurationFolder(configProj
				.getLocation().toFile());
		return oldFolder;
	}
	
	/**
	 * Use this method to save the current method library. This is to handle the logic to 
	 * relocate resources in the tailoring config directory that is created to store the
	 * resources for deep copied tailoring process.
	 * 
	 */
	public static void saveCurrentMethodLibrary(){
		// Saves with the same temporary redirection as deepCopy and restores the previous folder
		// in finally even if saving throws; failures from the redirection or the save are logged
		// rather than passed on.
		try {
			XMILibraryResourceSet resourceSet = getCurrentLibraryResourceSet();
			boolean isWorkspaceLibrary = resourceSet.isDistributed();
			File oldDefaultConfigFolder = isWorkspaceLibrary ? setTailoringConfigurationProjectToDefault() : null;
			try {
				LibraryService.getInstance().saveCurrentMethodLibrary();
			} finally {
				if (isWorkspaceLibrary) {
					resourceSet.setDefaultMethodConfigurationFolder(oldDefaultConfigFolder);
				}
			}
		} catch (LibraryServiceException e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		} catch (Exception e) {
			TailoringPlugin.getDefault().getLogger().logError(e);
		} 
    }
	
}
