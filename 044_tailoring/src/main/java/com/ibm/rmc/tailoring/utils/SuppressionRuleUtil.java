/*
 * Finds which descriptors, tasks, roles and work products a process uses in its tailored view, and
 * collects the suppressed elements of a process. Most lookups follow a reverse (opposite-feature)
 * reference from a model element and keep only the descriptors whose GUID appears in the map from
 * getAllDescriptorsFrom. That map and the suppressed-element lists come from walking the process
 * tree with one AdapterFactoryContentProvider, which initContentProvider rebinds to the current
 * process on each call. Results are kept in static collections that every public entry point
 * clears and refills, so a returned list is the same object the next call empties. The static
 * count field must be reset to 0 before each walk so the root is read with getElements.
 */
package com.ibm.rmc.tailoring.utils;

import com.ibm.rmc.tailoring.adapterFactories.TailoringAdapterFactory;
import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.epf.library.edit.process.RoleDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.process.WorkProductDescriptorWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ConfigurableComposedAdapterFactory;
import org.eclipse.epf.library.edit.util.ExposedAdapterFactory;
import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.ProcessElement;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.ecore.impl.MultiResourceEObject;
import org.eclipse.epf.uma.util.AssociationHelper;

public class SuppressionRuleUtil {
	
	/**
	 * Adoption, publishing and relative-element status codes; each value is distinct, so callers
	 * can compare them with == or switch on them.
	 */
	public static final int ALL_SUBELEMENTS_ADOPTED = 0;
	public static final int SOME_SUBELEMENTS_ADOPTED = 1;
	public static final int NONE_SUBELEMENTS_ADOPTED = 2;
	public static final int NONE_SUBELEMENT = 3;
	public static final int FULL_AODPTED = 4;
	public static final int POTENTIAL_AODPTED = 5;
	public static final int UN_AODPTED = 6;
	public static final int NONE_ELEMENT = 61;
	public static final int UNADOPT_BUT_ALL_SUB_ADOPT = 7;
	public static final int UNADOPT_BUT_SOME_SUB_ADOPT = 8;
	public static final int UNKNOW_ELEMENT = 9;
	public static final int ADOPTION_UNAPPLICABLE_ROOTNODE = 10;
	public static final int PUBLISH_USED = 11;
	public static final int PUBLISH_UNUSED = 12;
	public static final int RELATIVE_ELEMENT_ADOPTED = 13;
	public static final int RELATIVE_ELEMENT_UNADOPTED = 14;
	public static final int NONE_RELATIVE_ELEMENT = 15;

	@SuppressWarnings("unchecked")
	public static List getDescriptors(Object element) {
		if (element instanceof WorkProduct) {
			return (List) ((MultiResourceEObject) element)
					.getOppositeFeatureValue(AssociationHelper.WorkProduct_WorkProductDescriptors);
		} else if (element instanceof Role) {
			return (List) ((MultiResourceEObject) element)
					.getOppositeFeatureValue(AssociationHelper.Role_RoleDescriptors);
		} else if (element instanceof Task) {
			return (List) ((MultiResourceEObject) element)
					.getOppositeFeatureValue(AssociationHelper.Task_TaskDescriptors);
		}
		return Collections.EMPTY_LIST;
	}

	@SuppressWarnings("unchecked")
	public static Collection getRoleDescsInputWPDesc(WorkProductDescriptor wpDes,
			org.eclipse.epf.uma.Process process) {

		// A null descriptor or process short-circuits to the immutable empty list before any model
		// traversal.
		if (wpDes == null || process == null) {
			return Collections.EMPTY_LIST;
		}

		List temp = new ArrayList();

		// Candidates are the responsible role descriptors already filtered to those present in the
		// process view; each is then checked against its own modifies and responsibleFor lists.
		Collection roleDescs = getRoleDescsOfWPDescPerformed(wpDes, process);

		Iterator objItr = roleDescs.iterator();

		while (objItr.hasNext()) {
			RoleDescriptor roleDesc = (RoleDescriptor) objItr.next();
			List modiList = roleDesc.getModifies();
			List respList = roleDesc.getResponsibleFor();

			if (isWPDescExistList(modiList, wpDes) || isWPDescExistList(respList, wpDes)) {
				temp.add(roleDesc);
			}
		}

		return temp;
	}

	/**
	 * Linear equality search that ignores entries which are not WorkProductDescriptors; an empty
	 * list or null descriptor gives false, and a null list throws from isEmpty.
	 */
	public static boolean isWPDescExistList(List list, WorkProductDescriptor wpDes) {
		if (list.isEmpty() || wpDes == null) {
			return false;
		}

		Iterator listIter = list.iterator();
		while (listIter.hasNext()) {
			Object obj = listIter.next();
			if (obj instanceof WorkProductDescriptor) {
				WorkProductDescriptor wpdesc = (WorkProductDescriptor) obj;
				if (wpDes.equals(wpdesc)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param wp
	 * @return Collection<Task>
	 */

	@SuppressWarnings("unchecked")
	public static Collection getTasksOfWPOutput(WorkProduct wp, org.eclipse.epf.uma.Process process) {

		// Tasks that output the work product are kept only when at least one of their descriptors
		// is in the process view, via compareElement.
		if (wp != null) {
			List list = (List) ((MultiResourceEObject) wp)
					.getOppositeFeatureValue(AssociationHelper.WorkProduct_OutputFrom_Tasks);

			Map allDescriptors = getAllDescriptorsFrom(process);
			return compareElement(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 
	 * @param role
	 * @return Collection<Task>
	 */
	@SuppressWarnings("unchecked")
	public static Collection getTasksOfRolePerformedBy(Role role, org.eclipse.epf.uma.Process process) {

		// Same filtering as getTasksOfWPOutput, starting from the tasks that name the role as
		// primary performer.
		if (role != null) {
			List list = (List) ((MultiResourceEObject) role)
					.getOppositeFeatureValue(AssociationHelper.Role_Primary_Tasks);

			Map allDescriptors = getAllDescriptorsFrom(process);
			return compareElement(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 
	 * @param wp
	 * @return Collection
	 */
	@SuppressWarnings("unchecked")
	public static Collection getRolesOfWPRespon(WorkProduct wp, org.eclipse.epf.uma.Process process) {

		// Roles responsible for the work product, kept only if some descriptor of the role appears
		// in the process view.
		if (wp != null) {
			List list = (List) ((MultiResourceEObject) wp)
					.getOppositeFeatureValue(AssociationHelper.WorkProduct_ResponsibleRoles);

			Map allDescriptors = getAllDescriptorsFrom(process);
			return compareElement(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	@SuppressWarnings("unchecked")
	public static Collection getTaskDescsOfRoleDescPerformed(RoleDescriptor rd,
			org.eclipse.epf.uma.Process process) {
		// Task descriptors whose primary performer is this role descriptor, reduced to those whose
		// GUID is in the process's descriptor map.
		if (rd != null) {
			List list = (List) ((MultiResourceEObject) rd)
				.getOppositeFeatureValue(AssociationHelper.RoleDescriptor_PrimaryTaskDescriptors);

			Map allDescriptors = getAllDescriptorsFrom(process);
			return compareDescriptor(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 
	 * @param wpDes
	 * @return Collection
	 */

	@SuppressWarnings("unchecked")
	public static Collection getTaskDescsOfWPDescPerformed(WorkProductDescriptor wpDes,
			org.eclipse.epf.uma.Process process) {
		if (wpDes != null) {
			// Output-from task descriptors of the work product descriptor, filtered by GUID
			// against the process view.
			List list = (List) ((MultiResourceEObject) wpDes)
					.getOppositeFeatureValue(AssociationHelper.WorkProductDescriptor_OutputFrom_TaskDescriptors);

			Map allDescriptors = getAllDescriptorsFrom(process);

			return compareDescriptor(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 
	 * @param wpDes
	 * @return Collection
	 */

	@SuppressWarnings("unchecked")
	public static Collection getTaskDescsOfWPDescMandatoryInput(WorkProductDescriptor wpDes,
			org.eclipse.epf.uma.Process process) {
		if (wpDes != null) {
			// Task descriptors that take the work product descriptor as mandatory input, filtered
			// by GUID against the process view.
			List list = (List) ((MultiResourceEObject) wpDes)
					.getOppositeFeatureValue(AssociationHelper.WorkProductDescriptor_MandatoryInputTo_TaskDescriptors);

			Map allDescriptors = getAllDescriptorsFrom(process);
			return compareDescriptor(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 
	 * @param wpDes
	 * @return Collection
	 */

	@SuppressWarnings("unchecked")
	public static Collection getRoleDescsOfWPDescPerformed(WorkProductDescriptor wpDes,
			org.eclipse.epf.uma.Process process) {
		if (wpDes != null) {
			// Responsible role descriptors of the work product descriptor, filtered by GUID
			// against the process view; getRoleDescsInputWPDesc builds on this result.
			List list = (List) ((MultiResourceEObject) wpDes)
					.getOppositeFeatureValue(AssociationHelper.WorkProductDescriptor_ResponsibleRoleDescriptors);

			Map allDescriptors = getAllDescriptorsFrom(process);
			return compareDescriptor(list, allDescriptors);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	@SuppressWarnings("unchecked")
	public static Collection getDisciplineGroupingsOfDiscipline(Discipline discipline) {
		// Unlike the other lookups, the groupings are returned without any process filtering.
		if (discipline != null) {
			return (List) ((MultiResourceEObject) discipline)
					.getOppositeFeatureValue(AssociationHelper.Discipline_DisciplineGroupings);
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	@SuppressWarnings("unchecked")
	public static Collection findallDescriptorlinked(MethodElement element, org.eclipse.epf.uma.Process process) {

		List list = new ArrayList();

		// Descriptors of the element, or an empty list for types getDescriptors does not handle,
		// are matched by GUID against the process view.
		list = getDescriptors(element);
		Map allDescriptors = getAllDescriptorsFrom(process);

		return compareDescriptor(list, allDescriptors);

	}

	@SuppressWarnings("unchecked")
	private static Collection compareDescriptor(List list, Map allDescriptors) {
		List resultList = new ArrayList();
		if (allDescriptors != null) {
			Set keys = allDescriptors.keySet();
			// Keys are copied into an array and each descriptor is found by a linear scan, so the
			// cost is list size times map size.
			String guidDes[] = new String[keys.size()];
			int i = 0;
			for (Iterator it = keys.iterator(); it.hasNext();) {
				guidDes[i++] = (String) it.next();
			}
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof Descriptor) {
					String guid = ((Descriptor) obj).getGuid();
					if (isExistInGuidDes(guid, guidDes)) {
						resultList.add(obj);
					}
				}
			}
		}
		return resultList;
	}

	private static Map getAllProcessDescriptors(org.eclipse.epf.uma.Process process) {
		// Walks every object under the process's container, not just the process, keying each
		// Descriptor by GUID; a later descriptor with the same GUID replaces the earlier one.
		EObject rootContainer = process.eContainer();
		TreeIterator itr = rootContainer.eAllContents();
		Map allDescriptors = new HashMap();
		while (itr.hasNext()) {
			Object o = itr.next();
			if (o instanceof Descriptor) {
				allDescriptors.put(((Descriptor) o).getGuid(), o);
			}
		}
		return allDescriptors;
	}

	/**
	 * Filled by getAllDescriptorsFrom and returned directly, so a caller's map is cleared by the
	 * next call.
	 */
	private static Map allDescriptors = new HashMap();
	private static List allChildren = new ArrayList();

	/**
	 * Created once, on first use, from the tailoring process adapter factory and kept for all
	 * later processes.
	 */
	private static AdapterFactory adapterFactory;
	/**
	 * Built once around adapterFactory; its filter is replaced on each initContentProvider call
	 * rather than the provider being rebuilt.
	 */
	private static AdapterFactoryContentProvider contentProvider;
	private static AdapterFactory[] procAdapterFactories;
	private static ExposedAdapterFactory procAdapterFactory;
	/**
	 * Depth marker for the recursive walkers: 0 means the next call handles the root and must use
	 * getElements; it becomes 1 after that first call.
	 */
	private static int count = 0;

	public static Map getAllDescriptorsFrom(org.eclipse.epf.uma.Process process) {
		// Both the map and count must be reset before the walk; otherwise descriptors of a
		// previous process remain and the root would be read with getChildren.
		allDescriptors.clear();
		count = 0;
		initContentProvider(process);
		if (contentProvider == null) {
			return allDescriptors;
		} else {
			getAllNodes(process);
			return allDescriptors;
		}
	}

	private static void initContentProvider(org.eclipse.epf.uma.Process process) {
		// Only the first call sets the factory; later processes reuse it and differ only through
		// the configurator and filter set below.
		if (adapterFactory == null) {
			adapterFactory = TailoringAdapterFactory.TAILORING_INSTANCE.getProcessComposedAdapterFactory();
		}
		
		MethodConfiguration currentConfig = process.getDefaultContext();
		// The shared configurator is pointed at this process's tailoring process and default
		// configuration before any children are read.
		TailoringProcessConfigurator.INSTANCE.setTpAndConfig(ITailoringService.INSTANCE.getTPByProcess(process), currentConfig);
		
		if (adapterFactory instanceof ConfigurableComposedAdapterFactory){
			
			// A fresh configurator for the process's default context replaces the factory filter
			// on every call, so children are filtered for the latest process.
			TailoringProcessConfigurator configurator = new TailoringProcessConfigurator(
					process.getDefaultContext(), null);
			((ConfigurableComposedAdapterFactory) adapterFactory)
					.setFilter(configurator);
		}
		
		if (contentProvider == null) {
			contentProvider = new AdapterFactoryContentProvider(adapterFactory);
		}
	}

	@SuppressWarnings("unchecked")
	private static void getAllNodes(ProcessElement element) {
		Object[] children = null;
		if (count == 0) {
			children = contentProvider.getElements(element);
			++count;
		} else {
			children = contentProvider.getChildren(element);
		}
		// Children are visited from last to first, which decides which descriptor wins when two
		// share a GUID.
		for (int i = children.length - 1; i >= 0; --i) {
			Object obj = TngUtil.unwrap(children[i]);
			if (obj instanceof Descriptor) {
				Descriptor o = (Descriptor) obj;
				if (!allDescriptors.containsKey(o.getGuid())) {
					allDescriptors.put(o.getGuid(), o);
				}
			}

			// Only activities and task descriptors are descended into, which reaches the role and
			// work product descriptors shown under a task descriptor.
			if (obj instanceof Activity || obj instanceof TaskDescriptor) {
				getAllNodes((ProcessElement) obj);
			}
		}
	}
	
	/**
	 * Shared result of the suppressed task descriptor walks, returned directly to callers.
	 */
	private static List<TaskDescriptor>allSuppressedTaskDescriptor = new ArrayList<TaskDescriptor>();
	
	public static List<TaskDescriptor> getAllSuppressedTaskDescriptorFromDeepCopiedProcess(org.eclipse.epf.uma.Process process){
		// The suppression object must be set for this process before the walk, since the recursive
		// helper reads the static field.
		suppression = Suppression.getSuppression(process);
		allSuppressedTaskDescriptor.clear();
		count =0;
		initContentProvider(process);
		if(contentProvider == null){
			return allSuppressedTaskDescriptor;
		} else {
			getAllSuppressedTaskDescriptorNodes(process);
			return allSuppressedTaskDescriptor;
		}
	}
	
	/**
	 * Descends into every child, without unwrapping, and records each task descriptor that is
	 * itself suppressed; contains keeps each one only once.
	 */
	private static void getAllSuppressedTaskDescriptorNodes(Object element){
		Object[] children = null;
		if(count == 0){
			children = contentProvider.getElements(element);
			++count;
		} else {
			children = contentProvider.getChildren(element);
		}
		
		if(children.length == 0) return ;
		
		for(int i= children.length - 1; i >= 0; i--){
			Object object = children[i];
			
			if(object instanceof TaskDescriptor
					&& (suppression).isItselfSuppressed(object)
					&& !allSuppressedTaskDescriptor.contains(object)){
				allSuppressedTaskDescriptor.add((TaskDescriptor)object);
			}
			getAllSuppressedTaskDescriptorNodes(object);
			
		}
	}
	

	public static List getAllChildrenFrom(org.eclipse.epf.uma.Process process) {
		// Collects suppressed activities; a suppressed activity ends its branch, so activities
		// nested under it are not added.
		allChildren.clear();
		count = 0;
		initContentProvider(process);
		if (contentProvider == null) {
			return allChildren;
		} else {
			getAllNodesForAllChildren(process);
			return allChildren;
		}
	}

	private static void getAllNodesForAllChildren(Object element) {
		Object[] children = null;
		if (count == 0) {
			children = contentProvider.getElements(element);
			++count;
		} else {
			children = contentProvider.getChildren(element);
		}
		if(children.length == 0) return;
		for (int i = children.length - 1; i >= 0; --i) {
			Object object = children[i];
			// Children that are not activities are neither collected nor descended into.
			if(object instanceof Activity){
				if (((Activity)object).getSuppressed()) {
					allChildren.add(object);
				}else {
					getAllNodesForAllChildren(object);

				}
			}
		}
	}
	/**
	 * Holds activity GUID strings, not activities, and is cleared by each getAllChildActivitySet
	 * call.
	 */
	public static Collection allChildrenActivitylist = new ArrayList();

	public static List getAllChildActivitySet(Activity activity) {
		// Clearing first is needed because getAllChildrenActivities only appends.
		allChildrenActivitylist.clear();
		getAllChildrenActivities(activity);
		if (allChildrenActivitylist != null) {
			return (List) allChildrenActivitylist;
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	@SuppressWarnings("unchecked")
	private static void getAllChildrenActivities(Activity activity) {
		if (activity == null) {
			return;
		}

		// copy, so that adding the base activity leaves the model untouched
		Collection children = new ArrayList(activity.getBreakdownElements());
		// For an extending activity, its base activity and all activities under the base are
		// collected as if they were children.
		if (activity.getVariabilityType().equals(VariabilityType.EXTENDS_LITERAL)) {
			if(activity.getVariabilityBasedOnElement() instanceof Activity){
				children.add(activity.getVariabilityBasedOnElement());
			}
		}
		Iterator itr = children.iterator();
		for (; itr.hasNext();) {
			Object obj = itr.next();
			if (obj instanceof Activity) {
				allChildrenActivitylist.add(((Activity) obj).getGuid());
				getAllChildrenActivities((Activity) obj);
			}
		}
	}

	/**
	 * Keeps the content elements of the list that have at least one descriptor in the map.
	 */
	@SuppressWarnings("unchecked")
	private static Collection compareElement(List list, Map allDescriptors) {
		// Each element costs a getDescriptors lookup plus a full GUID scan of the map inside
		// compareDescriptor.
		List resultList = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object obj = it.next();
			if (!compareDescriptor(getDescriptors(obj), allDescriptors).isEmpty()) {
				resultList.add(obj);
			}
		}
		return resultList;
	}

	/**
	 * String equality scan; a null para never matches because equals(null) is false.
	 */
	private static boolean isExistInGuidDes(String para, String[] guidDes) {
		for (int i = 0; i < guidDes.length; i++) {
			if (guidDes[i].equals(para)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps elements whose optional flag differs from flag: flag false returns optional elements,
	 * flag true returns non-optional ones (true ^ false is true, so kept). Every breakdown element
	 * is cast to WorkBreakdownElement.
	 */
	public static List getOptionalBreakDownElements(Activity activity,
			boolean flag) {
		List result = new ArrayList();
		List elements = activity.getBreakdownElements();
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			WorkBreakdownElement element = (WorkBreakdownElement) iter.next();
			if (flag ^ element.getIsOptional())
				result.add(element);
		}
		return result;
	}

	/**
	 * Same XOR selection on the ongoing flag: flag false keeps ongoing elements, flag true keeps
	 * the others.
	 */
	public static List getOngoingBreakDownElements(Activity activity,
			boolean flag) {
		List result = new ArrayList();
		List elements = activity.getBreakdownElements();
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			WorkBreakdownElement element = (WorkBreakdownElement) iter.next();
			if (flag ^ element.getIsOngoing())
				result.add(element);
		}
		return result;
	}

	/**
	 * Same XOR selection on the planned flag: flag false keeps planned elements, flag true keeps
	 * unplanned ones.
	 */
	public static List getPlannedBreakDownElements(Activity activity,
			boolean flag) {
		List result = new ArrayList();
		List elements = activity.getBreakdownElements();
		Iterator iter = elements.iterator();
		while (iter.hasNext()) {
			WorkBreakdownElement element = (WorkBreakdownElement) iter.next();
			if (flag ^ element.getIsPlanned())
				result.add(element);
		}
		return result;
	}

	
	/**
	 * Like findallDescriptorlinked but with a null guard; the process map is rebuilt on every
	 * call.
	 */
	public static Collection getDescriptorInProc(Object contentElement,org.eclipse.epf.uma.Process process) {
		
		if(contentElement != null) {
			List descriptors = getDescriptors(contentElement);
			Map map = getAllDescriptorsFrom(process);
			return compareDescriptor(descriptors,map);
		}
		
		return Collections.EMPTY_LIST;
	}
	
	
	
	/**
	 * Shared list of suppressed role and work product descriptor wrappers, returned directly to
	 * callers.
	 */
	private static List<IWrapperItemProvider>allSuppressedWrapperDescriptor = new ArrayList<IWrapperItemProvider>();
	/**
	 * Set by each suppressed-element entry point and read by the recursive walkers, so it always
	 * reflects the most recent process.
	 */
	private static Suppression suppression;

	
	public static List<IWrapperItemProvider> getAllSuppressedWrapperDescriptorFromDeepCopiedProcess(org.eclipse.epf.uma.Process process) {
		// Suppression must be fetched and count reset before initContentProvider and the walk.
		suppression = Suppression.getSuppression(process);
		allSuppressedWrapperDescriptor.clear();
		count = 0;
		initContentProvider(process);
		if (contentProvider == null) {
			return allSuppressedWrapperDescriptor;
		} else {
			getAllSuppressedWrapperNodesForAllWrapperDescriptors(process);
			return allSuppressedWrapperDescriptor;
		}
	}
	
	private static void getAllSuppressedWrapperNodesForAllWrapperDescriptors(Object element) {
		Object[] children = null;
		if (count == 0) {
			children = contentProvider.getElements(element);
			++count;
		} else {
			children = contentProvider.getChildren(element);
		}
		if (children.length == 0) return;
		for (int i = children.length - 1; i >= 0; --i) {
			Object object = children[i];

			// Only role and work product descriptor wrappers that are themselves suppressed are
			// recorded; every child is then descended into regardless of type.
			if (object instanceof IWrapperItemProvider
					&& (suppression).isItselfSuppressed(object)
					&& (object instanceof RoleDescriptorWrapperItemProvider || object instanceof WorkProductDescriptorWrapperItemProvider)) {
				allSuppressedWrapperDescriptor.add((IWrapperItemProvider)object);
			}
			getAllSuppressedWrapperNodesForAllWrapperDescriptors(object);
		}
	}
	
	/**
	 * Runs one walk filling both suppressed lists, so the tree is traversed once instead of twice.
	 */
	public static List getAllSuppressedElementsFromDeepCopiedProcess(org.eclipse.epf.uma.Process process){
		suppression = Suppression.getSuppression(process);
		allSuppressedWrapperDescriptor.clear();
		allSuppressedTaskDescriptor.clear();
		count = 0;
		initContentProvider(process);
		if (contentProvider == null) {
			return Collections.EMPTY_LIST;
		} else {
			getAllSuppressedNodes(process);
			List returnList = new ArrayList();
			// Index 0 holds the wrapper list and index 1 the task descriptor list; both are the
			// shared static lists.
			returnList.add(0, allSuppressedWrapperDescriptor);
			returnList.add(1, allSuppressedTaskDescriptor);
			return returnList;
		}
	}
	
	/**
	 * Combined form of the two suppressed walks; both checks use contains, so an object reached
	 * twice is stored once.
	 */
	private static void getAllSuppressedNodes(Object element){
		Object[] children = null;
		if(count == 0){
			children = contentProvider.getElements(element);
			++count;
		} else {
			children = contentProvider.getChildren(element);
		}
		
		if(children.length == 0) return ;
		
		for(int i= children.length - 1; i >= 0; i--){
			Object object = children[i];
			
			if(object instanceof TaskDescriptor
					&& (suppression).isItselfSuppressed(object)
					&& !allSuppressedTaskDescriptor.contains(object)){
				allSuppressedTaskDescriptor.add((TaskDescriptor)object);
			}
			
			if (object instanceof IWrapperItemProvider
					&& (suppression).isItselfSuppressed(object)
					&& (object instanceof RoleDescriptorWrapperItemProvider || object instanceof WorkProductDescriptorWrapperItemProvider) 
					&& !allSuppressedWrapperDescriptor.contains(object)) {
				allSuppressedWrapperDescriptor.add((IWrapperItemProvider)object);
			}
			getAllSuppressedNodes(object);
		}
	}

}
