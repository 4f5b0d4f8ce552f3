/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.emf.edit.provider.AdapterFactoryTreeIterator;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.ILibraryItemProvider;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.process.ComposedBreakdownElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.DescribableElementWrapperItemProvider;
import org.eclipse.epf.library.edit.process.IBSItemProvider;
import org.eclipse.epf.library.edit.process.command.CopyHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.Artifact;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.ProcessPackage;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.AssociationHelper;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * What the breakdown structures of a process compute: the columns of their rows, the indexes of
 * the rows, the parents of a row, and the process operations the editors run (deep copy, new
 * descriptors, adding what a process uses to its default configuration).
 */
public final class ProcessUtil {

	// the columns of the breakdown structures
	public static final String COL_ID = "id"; //$NON-NLS-1$
	public static final String COL_NAME = "name"; //$NON-NLS-1$
	public static final String COL_PRESENTATION_NAME = "presentation_name"; //$NON-NLS-1$
	public static final String COL_PREFIX = "prefix"; //$NON-NLS-1$
	public static final String COL_PREDECESSORS = "predecessors"; //$NON-NLS-1$
	public static final String COL_TYPE = "type"; //$NON-NLS-1$
	public static final String COL_MODEL_INFO = "model_info"; //$NON-NLS-1$
	public static final String COL_TEAMS = "teams"; //$NON-NLS-1$
	public static final String COL_ENTRY_STATE = "entry_state"; //$NON-NLS-1$
	public static final String COL_EXIT_STATE = "exit_state"; //$NON-NLS-1$
	public static final String COL_DELIVERABLE = "deliverable"; //$NON-NLS-1$
	public static final String COL_IS_PLANNED = "is_planned"; //$NON-NLS-1$
	public static final String COL_IS_OPTIONAL = "is_optional"; //$NON-NLS-1$
	public static final String COL_HAS_MULTIPLE_OCCURRENCES = "has_multiple_occurrences"; //$NON-NLS-1$
	public static final String COL_IS_REPEATABLE = "is_repeatable"; //$NON-NLS-1$
	public static final String COL_IS_ONGOING = "is_ongoing"; //$NON-NLS-1$
	public static final String COL_IS_EVENT_DRIVEN = "is_event_driven"; //$NON-NLS-1$

	private static final String[] COLUMNS = { COL_ID, COL_NAME, COL_PRESENTATION_NAME, COL_PREFIX, COL_PREDECESSORS,
			COL_TYPE, COL_MODEL_INFO, COL_TEAMS, COL_ENTRY_STATE, COL_EXIT_STATE, COL_DELIVERABLE, COL_IS_PLANNED,
			COL_IS_OPTIONAL, COL_HAS_MULTIPLE_OCCURRENCES, COL_IS_REPEATABLE, COL_IS_ONGOING, COL_IS_EVENT_DRIVEN };

	public static final String DEFAULT_WBS_COLUMNS = "presentation_name,id,prefix,predecessors,is_repeatable,is_ongoing,is_event_driven,type,is_planned"; //$NON-NLS-1$
	public static final String DEFAULT_TBS_COLUMNS = "presentation_name,id,prefix,model_info,teams,type,is_planned,has_multiple_occurrences,is_optional"; //$NON-NLS-1$
	public static final String DEFAULT_WPBS_COLUMNS = "presentation_name,id,prefix,model_info,entry_state,exit_state,deliverable,type,is_planned"; //$NON-NLS-1$
	public static final String DEFAULT_CONSOLIDATED_COLUMNS = "presentation_name,id,prefix,predecessors,model_info,type,is_planned"; //$NON-NLS-1$

	private static boolean processDeepcopyDiagram;

	private ProcessUtil() {
	}

	// ---------------------------------------------------------------- columns

	/** The column's own name (as the column maps hold it) for a name in any case, or null. */
	public static String getColumnName(String name) {
		if (name == null) {
			return null;
		}
		for (String c : COLUMNS) {
			if (c.equalsIgnoreCase(name.trim())) {
				return c;
			}
		}
		return null;
	}

	/** The column's header text. */
	public static String getColumnDisplayName(String columnName) {
		String c = getColumnName(columnName);
		if (c == null) {
			return columnName;
		}
		if (c == COL_ID) return LibraryEditResources.column_id_text;
		if (c == COL_NAME) return LibraryEditResources.column_name_text;
		if (c == COL_PRESENTATION_NAME) return LibraryEditResources.column_presentationName_text;
		if (c == COL_PREFIX) return LibraryEditResources.column_prefix_text;
		if (c == COL_PREDECESSORS) return LibraryEditResources.column_predecessors_text;
		if (c == COL_TYPE) return LibraryEditResources.column_type_text;
		if (c == COL_MODEL_INFO) return LibraryEditResources.column_model_info_text;
		if (c == COL_TEAMS) return LibraryEditResources.column_team_text;
		if (c == COL_ENTRY_STATE) return LibraryEditResources.column_entryState_text;
		if (c == COL_EXIT_STATE) return LibraryEditResources.column_exitState_text;
		if (c == COL_DELIVERABLE) return LibraryEditResources.column_deliverable_text;
		if (c == COL_IS_PLANNED) return LibraryEditResources.column_isPlanned_text;
		if (c == COL_IS_OPTIONAL) return LibraryEditResources.column_isOptional_text;
		if (c == COL_HAS_MULTIPLE_OCCURRENCES) return LibraryEditResources.column_multipleOccurrences_text;
		if (c == COL_IS_REPEATABLE) return LibraryEditResources.column_isRepeatable_text;
		if (c == COL_IS_ONGOING) return LibraryEditResources.column_isOngoing_text;
		return LibraryEditResources.column_isEventDriven_text;
	}

	/**
	 * The column map of a preference value: the comma separated column names, by position. The
	 * names are the shared constants (item providers compare them with ==); other names are kept
	 * as given (interned). An empty value gives the work breakdown columns.
	 */
	public static Map<Integer, String> toColumnIndexToNameMap(String columns) {
		if (columns == null || columns.trim().length() == 0) {
			columns = DEFAULT_WBS_COLUMNS;
		}
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		int i = 0;
		for (String s : columns.split(",")) { //$NON-NLS-1$
			s = s.trim();
			if (s.length() == 0) {
				continue;
			}
			String c = getColumnName(s);
			map.put(Integer.valueOf(i++), c != null ? c : s.intern());
		}
		return map;
	}

	/**
	 * The text of a column of a row: the row's index, its element's name, presentation name,
	 * prefix, predecessors (their indexes), type, link (model info), teams, states, deliverable
	 * and the flags. The adapter is the row's item provider (for the index and predecessors).
	 */
	public static String getAttribute(Object object, String property, Object adapter) {
		if (property == null) {
			return ""; //$NON-NLS-1$
		}
		Object e = TngUtil.unwrap(object);
		IBSItemProvider ip = adapter instanceof IBSItemProvider ? (IBSItemProvider) adapter
				: object instanceof IBSItemProvider ? (IBSItemProvider) object : null;
		String col = getColumnName(property);
		if (col == null) {
			return ""; //$NON-NLS-1$
		}
		if (col == COL_ID) {
			return ip == null ? "" : String.valueOf(ip.getId()); //$NON-NLS-1$
		}
		if (!(e instanceof MethodElement)) {
			return col == COL_PRESENTATION_NAME || col == COL_NAME ? TngUtil.getLabel(e, "") : ""; //$NON-NLS-1$ //$NON-NLS-2$
		}
		MethodElement me = (MethodElement) e;
		if (col == COL_NAME) {
			return nz(me.getName());
		}
		if (col == COL_PRESENTATION_NAME) {
			return e instanceof BreakdownElement ? getPresentationName((BreakdownElement) e) : TngUtil
					.getPresentationName(e);
		}
		if (col == COL_TYPE) {
			return TngUtil.getTypeText(me);
		}
		if (!(e instanceof BreakdownElement)) {
			return ""; //$NON-NLS-1$
		}
		BreakdownElement be = (BreakdownElement) e;
		if (col == COL_PREFIX) {
			return nz(be.getPrefix());
		}
		if (col == COL_PREDECESSORS) {
			return ip == null ? "" : ip.getPredecessors().toString(); //$NON-NLS-1$
		}
		if (col == COL_IS_PLANNED) {
			return String.valueOf(Boolean.TRUE.equals(be.getIsPlanned()));
		}
		if (col == COL_IS_OPTIONAL) {
			return String.valueOf(Boolean.TRUE.equals(be.getIsOptional()));
		}
		if (col == COL_HAS_MULTIPLE_OCCURRENCES) {
			return String.valueOf(Boolean.TRUE.equals(be.getHasMultipleOccurrences()));
		}
		if (e instanceof WorkBreakdownElement) {
			WorkBreakdownElement wbe = (WorkBreakdownElement) e;
			if (col == COL_IS_REPEATABLE) {
				return String.valueOf(Boolean.TRUE.equals(wbe.getIsRepeatable()));
			}
			if (col == COL_IS_ONGOING) {
				return String.valueOf(Boolean.TRUE.equals(wbe.getIsOngoing()));
			}
			if (col == COL_IS_EVENT_DRIVEN) {
				return String.valueOf(Boolean.TRUE.equals(wbe.getIsEventDriven()));
			}
		}
		if (col == COL_MODEL_INFO) {
			return getModelInfo(object, be);
		}
		if (e instanceof RoleDescriptor && col == COL_TEAMS) {
			StringBuffer buf = new StringBuffer();
			for (Object o : asList(((RoleDescriptor) e).getOppositeFeatureValue(AssociationHelper.RoleDescriptor_TeamProfiles))) {
				if (buf.length() > 0) {
					buf.append(", "); //$NON-NLS-1$
				}
				buf.append(TngUtil.getPresentationName(o));
			}
			return buf.toString();
		}
		if (e instanceof WorkProductDescriptor) {
			WorkProductDescriptor wpd = (WorkProductDescriptor) e;
			if (col == COL_ENTRY_STATE) {
				return nz(wpd.getActivityEntryState());
			}
			if (col == COL_EXIT_STATE) {
				return nz(wpd.getActivityExitState());
			}
			if (col == COL_DELIVERABLE) {
				StringBuffer buf = new StringBuffer();
				for (Object o : asList(wpd.getOppositeFeatureValue(AssociationHelper.WorkProductDescriptor_DeliverableDescriptors))) {
					if (buf.length() > 0) {
						buf.append(", "); //$NON-NLS-1$
					}
					buf.append(TngUtil.getPresentationName(o));
				}
				return buf.toString();
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * How the row's element relates to what shows it: the link of a descriptor shown under a task
	 * descriptor, else the type and name of the element a descriptor stands for.
	 */
	private static String getModelInfo(Object object, BreakdownElement be) {
		EStructuralFeature f = object instanceof IWrapperItemProvider ? ((IWrapperItemProvider) object).getFeature() : null;
		if (f != null && f.getEContainingClass() == org.eclipse.epf.uma.UmaPackage.Literals.TASK_DESCRIPTOR) {
			return TngUtil.getFeatureText(f);
		}
		if (be instanceof Descriptor) {
			MethodElement linked = getAssociatedElement((Descriptor) be);
			if (linked != null) {
				return TngUtil.getTypeText(linked) + ": " + TngUtil.getPresentationName(linked); //$NON-NLS-1$
			}
		}
		return ""; //$NON-NLS-1$
	}

	private static List asList(Object o) {
		return o instanceof List ? (List) o : o == null ? Collections.EMPTY_LIST : Collections.singletonList(o);
	}

	private static String nz(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- tree

	/** The filter of the configurable composed factory the factory belongs to, or null. */
	public static IFilter getFilter(AdapterFactory adapterFactory) {
		AdapterFactory f = adapterFactory;
		if (f instanceof ComposeableAdapterFactory && !(f instanceof ConfigurableComposedAdapterFactory)) {
			f = ((ComposeableAdapterFactory) f).getRootAdapterFactory();
		}
		if (f instanceof ConfigurableComposedAdapterFactory) {
			return ((ConfigurableComposedAdapterFactory) f).getFilter();
		}
		return null;
	}

	/** Tells the child's item provider (in the factory) its parent in the tree. */
	public static void setParent(Object child, Object parent, AdapterFactory adapterFactory) {
		if (child == null || adapterFactory == null || child instanceof IWrapperItemProvider) {
			return;
		}
		Object adapter = adapterFactory.adapt(child, ITreeItemContentProvider.class);
		if (adapter instanceof ILibraryItemProvider) {
			((ILibraryItemProvider) adapter).setParent(parent);
		}
	}

	/** The parent of the object in the tree of the factory. */
	public static Object getParent(Object object, AdapterFactory adapterFactory) {
		if (object instanceof IWrapperItemProvider) {
			return ((IWrapperItemProvider) object).getOwner();
		}
		Object adapter = adapterFactory.adapt(object, ITreeItemContentProvider.class);
		if (adapter instanceof ITreeItemContentProvider) {
			return ((ITreeItemContentProvider) adapter).getParent(object);
		}
		return object instanceof BreakdownElement ? ((BreakdownElement) object).getSuperActivities() : null;
	}

	/**
	 * The ancestors of the object in the breakdown structure of the factory, from the top process
	 * down to its parent; the walk stops below the given top object (when not null).
	 */
	public static List<Object> getParentList(Object object, Object top, AdapterFactory adapterFactory) {
		List<Object> list = new ArrayList<Object>();
		Object parent = getParent(object, adapterFactory);
		while (parent != null && parent != top && !list.contains(parent)
				&& TngUtil.unwrap(parent) instanceof BreakdownElement) {
			list.add(0, parent);
			if (TngUtil.unwrap(parent) instanceof Process && !(parent instanceof IWrapperItemProvider)
					&& isTopProcess((Activity) TngUtil.unwrap(parent))) {
				break;
			}
			parent = getParent(parent, adapterFactory);
		}
		return list;
	}

	/** The process at the top of the tree that shows the element. */
	public static Object getRootProcess(AdapterFactory adapterFactory, ItemProviderAdapter adapter, Object element) {
		Object top = element;
		Object parent = adapter != null ? adapter.getParent(element) : getParent(element, adapterFactory);
		int guard = 0;
		while (parent != null && guard++ < 1000) {
			top = parent;
			parent = getParent(parent, adapterFactory);
		}
		Object e = TngUtil.unwrap(top);
		if (e instanceof Process) {
			return e;
		}
		return e instanceof EObject ? TngUtil.getOwningProcess(e) : null;
	}

	/** Gives each row of the process's tree its index, in tree order (the process is 0). */
	public static void updateIDs(AdapterFactory adapterFactory, Object process) {
		AdapterFactoryTreeIterator<Object> iter = new AdapterFactoryTreeIterator<Object>(adapterFactory, process);
		updateIDs(adapterFactory, iter, process);
	}

	/** Gives the rows the iterator walks their indexes, counting from 0. */
	public static void updateIDs(AdapterFactory adapterFactory, AdapterFactoryTreeIterator iter, Object top) {
		int id = 0;
		while (iter.hasNext()) {
			Object o = iter.next();
			Object ip = o instanceof IBSItemProvider ? o : adapterFactory.adapt(o, ITreeItemContentProvider.class);
			if (ip instanceof IBSItemProvider) {
				((IBSItemProvider) ip).setId(id++);
			}
		}
	}

	/** Renumbers the process's rows and tells the views showing it to refresh. */
	public static void refreshViewer(AdapterFactory adapterFactory, Process process) {
		updateIDs(adapterFactory, process);
		Object adapter = adapterFactory.adapt(process, ITreeItemContentProvider.class);
		if (adapter instanceof IChangeNotifier) {
			((IChangeNotifier) adapter).fireNotifyChanged(new ViewerNotification(new NotificationImpl(
					org.eclipse.emf.common.notify.Notification.SET, null, null), process, true, true));
		}
	}

	/** The predecessor columns show indexes: renumbers the rows and refreshes the views. */
	public static void refreshPredeccessorLists(AdapterFactory adapterFactory, Process process) {
		refreshViewer(adapterFactory, process);
	}

	/** The children without the descriptors of artifacts whose container artifact's descriptor is among them. */
	public static Collection removeSubartifactsFromChildren(Collection children, boolean unwrapped) {
		List<WorkProduct> containers = new ArrayList<WorkProduct>();
		for (Object child : children) {
			Object e = TngUtil.unwrap(child);
			if (e instanceof WorkProductDescriptor && ((WorkProductDescriptor) e).getWorkProduct() != null) {
				containers.add(((WorkProductDescriptor) e).getWorkProduct());
			}
		}
		List result = new ArrayList();
		for (Object child : children) {
			Object e = TngUtil.unwrap(child);
			if (e instanceof WorkProductDescriptor) {
				WorkProduct wp = ((WorkProductDescriptor) e).getWorkProduct();
				if (wp instanceof Artifact && isContainedArtifact((Artifact) wp, containers)) {
					continue;
				}
			}
			result.add(unwrapped ? e : child);
		}
		return result;
	}

	private static boolean isContainedArtifact(Artifact a, List<WorkProduct> containers) {
		for (Artifact c = a.getContainerArtifact(); c != null && c != a; c = c.getContainerArtifact()) {
			if (containers.contains(c)) {
				return true;
			}
		}
		return false;
	}

	/** The composed wrapper the object stands for (itself or its value), or null. */
	public static ComposedBreakdownElementWrapperItemProvider getComposedWrapper(Object object) {
		while (object instanceof IWrapperItemProvider) {
			if (object instanceof ComposedBreakdownElementWrapperItemProvider) {
				return (ComposedBreakdownElementWrapperItemProvider) object;
			}
			object = ((IWrapperItemProvider) object).getValue();
		}
		return null;
	}

	/** Whether the row shows an element inherited from a base activity. */
	public static boolean isInherited(Object object) {
		return object instanceof DescribableElementWrapperItemProvider
				&& ((DescribableElementWrapperItemProvider) object).isInherited();
	}

	/** Whether the row's element contributes locally to an element of a base activity. */
	public static boolean isContributed(Object object) {
		Object e = TngUtil.unwrap(object);
		return e instanceof VariabilityElement && ((VariabilityElement) e).getVariabilityBasedOnElement() != null
				&& ((VariabilityElement) e).getVariabilityType() == VariabilityType.LOCAL_CONTRIBUTION;
	}

	// ---------------------------------------------------------------- elements

	/** The method element the descriptor stands for (task, role or work product). */
	public static MethodElement getAssociatedElement(Descriptor descriptor) {
		if (descriptor instanceof TaskDescriptor) {
			return ((TaskDescriptor) descriptor).getTask();
		}
		if (descriptor instanceof RoleDescriptor) {
			return ((RoleDescriptor) descriptor).getRole();
		}
		if (descriptor instanceof WorkProductDescriptor) {
			return ((WorkProductDescriptor) descriptor).getWorkProduct();
		}
		return null;
	}

	/** The presentation name of a breakdown element, else that of the element it stands for, else its name. */
	public static String getPresentationName(BreakdownElement e) {
		String name = e.getPresentationName();
		if (name != null && name.trim().length() > 0) {
			return name;
		}
		if (e instanceof Descriptor) {
			MethodElement linked = getAssociatedElement((Descriptor) e);
			if (linked != null) {
				return TngUtil.getPresentationName(linked);
			}
		}
		return nz(e.getName());
	}

	/** The process that owns the activity. */
	public static Process getProcess(Activity activity) {
		return TngUtil.getOwningProcess(activity);
	}

	/** Whether the activity is a process at the top of its process component. */
	public static boolean isTopProcess(Activity activity) {
		return activity instanceof Process && activity.getSuperActivities() == null
				&& activity.eContainer() instanceof ProcessComponent;
	}

	public static boolean isSynFree() {
		return UmaUtil.isSynFree();
	}

	public static RoleDescriptor createRoleDescriptor(Role role) {
		RoleDescriptor rd = UmaFactory.eINSTANCE.createRoleDescriptor();
		rd.setGuid(UmaUtil.generateGUID());
		rd.setRole(role);
		rd.setName(role.getName());
		rd.setPresentationName(TngUtil.getPresentationName(role));
		rd.setBriefDescription(role.getBriefDescription());
		return rd;
	}

	public static WorkProductDescriptor createWorkProductDescriptor(WorkProduct wp) {
		WorkProductDescriptor wpd = UmaFactory.eINSTANCE.createWorkProductDescriptor();
		wpd.setGuid(UmaUtil.generateGUID());
		wpd.setWorkProduct(wp);
		wpd.setName(wp.getName());
		wpd.setPresentationName(TngUtil.getPresentationName(wp));
		wpd.setBriefDescription(wp.getBriefDescription());
		return wpd;
	}

	/**
	 * A new activity that varies the given one (e.g. extends it): same name and presentation name,
	 * based on it with the variability type. The caller adds it to a process.
	 */
	public static Activity generalize(Activity base, VariabilityType type) {
		Activity act = (Activity) UmaFactory.eINSTANCE.create(base.eClass() == org.eclipse.epf.uma.UmaPackage.Literals.PHASE
				|| base.eClass() == org.eclipse.epf.uma.UmaPackage.Literals.ITERATION ? base.eClass()
				: org.eclipse.epf.uma.UmaPackage.Literals.ACTIVITY);
		act.setGuid(UmaUtil.generateGUID());
		act.setName(base.getName());
		act.setPresentationName(base.getPresentationName());
		act.setVariabilityBasedOnElement(base);
		act.setVariabilityType(type);
		return act;
	}

	/**
	 * Adds to the process's default configuration the plug-in and package of the element (and of
	 * the elements a descriptor links) when missing; collects what was added.
	 */
	public static void addToDefaultConfiguration(Process process, EObject element, Set addedObjects) {
		if (process == null || process.getDefaultContext() == null || element == null) {
			return;
		}
		MethodConfiguration config = process.getDefaultContext();
		List<EObject> elements = new ArrayList<EObject>();
		elements.add(element);
		if (element instanceof Descriptor) {
			MethodElement linked = getAssociatedElement((Descriptor) element);
			if (linked != null) {
				elements.add(linked);
			}
		}
		for (EObject e : elements) {
			MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
			if (plugin != null && !config.getMethodPluginSelection().contains(plugin)) {
				config.getMethodPluginSelection().add(plugin);
				if (addedObjects != null) {
					addedObjects.add(plugin);
				}
			}
			for (EObject c = e.eContainer(); c != null; c = c.eContainer()) {
				if (c instanceof MethodPackage) {
					if (!config.getMethodPackageSelection().contains(c)) {
						config.getMethodPackageSelection().add((MethodPackage) c);
						if (addedObjects != null) {
							addedObjects.add(c);
						}
					}
					break;
				}
			}
		}
	}

	/** Whether deep copies of processes copy their diagrams too. */
	public static void setProcessDeepcopyDiagarm(boolean b) {
		processDeepcopyDiagram = b;
	}

	public static boolean isProcessDeepcopyDiagarm() {
		return processDeepcopyDiagram;
	}

	/** See {@link #deepCopy(IProgressMonitor, Process, String, MethodConfiguration, ProcessPackage, CopyHelper, IConfigurator, boolean)}. */
	public static Process deepCopy(IProgressMonitor monitor, Process process, String newName,
			MethodConfiguration config, ProcessPackage targetPackage, CopyHelper helper) {
		return deepCopy(monitor, process, newName, config, targetPackage, helper, null, false);
	}

	/**
	 * Copies the process with its process component (its packages, breakdown elements and, when
	 * set, diagrams) into the target package under the new name: every copied element gets a new
	 * GUID, the copy's default context is the configuration, and breakdown elements the
	 * configurator does not accept are left out. The helper records original -> copy.
	 */
	public static Process deepCopy(IProgressMonitor monitor, Process process, String newName,
			MethodConfiguration config, ProcessPackage targetPackage, CopyHelper helper,
			IConfigurator configurator, boolean handleAutoSyn) {
		if (monitor != null) {
			monitor.subTask(newName);
		}
		EObject container = process.eContainer();
		EObject source = container instanceof ProcessComponent ? container : process;
		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		EObject copy = copier.copy(source);
		copier.copyReferences();
		// left out: what the configurator rejects, and the diagrams unless asked for
		List<EObject> removed = new ArrayList<EObject>();
		for (Map.Entry<EObject, EObject> entry : copier.entrySet()) {
			EObject original = entry.getKey();
			if (original instanceof org.eclipse.epf.uma.Diagram && !processDeepcopyDiagram) {
				removed.add(entry.getValue());
			} else if (configurator != null && original instanceof BreakdownElement && original != process
					&& !configurator.accept(original)) {
				removed.add(entry.getValue());
			}
		}
		for (EObject r : removed) {
			EcoreUtil.remove(r);
			if (r instanceof BreakdownElement) {
				((BreakdownElement) r).setSuperActivities(null);
			}
		}
		for (Map.Entry<EObject, EObject> entry : copier.entrySet()) {
			if (removed.contains(entry.getValue())) {
				continue;
			}
			if (entry.getValue() instanceof MethodElement) {
				((MethodElement) entry.getValue()).setGuid(UmaUtil.generateGUID());
			}
			if (helper != null) {
				helper.put(entry.getKey(), entry.getValue());
			}
		}
		Process newProcess = (Process) copier.get(process);
		if (copy instanceof ProcessComponent) {
			((ProcessComponent) copy).setName(newName);
		}
		newProcess.setName(newName);
		newProcess.setPresentationName(newName);
		if (config != null) {
			newProcess.setDefaultContext(config);
			if (!newProcess.getValidContext().contains(config)) {
				newProcess.getValidContext().add(config);
			}
		}
		if (targetPackage != null) {
			if (copy instanceof ProcessPackage) {
				targetPackage.getChildPackages().add((ProcessPackage) copy);
			} else {
				targetPackage.getProcessElements().add((Process) copy);
			}
		}
		return newProcess;
	}

	/**
	 * The descriptors, other than the given ones, that stand in the same activity for the same
	 * element as a given descriptor and are not suppressed.
	 */
	public static List getDuplicateDescriptorsAfterSuppress(List selection) {
		List result = new ArrayList();
		Map<Object, List<Descriptor>> byLinked = new HashMap<Object, List<Descriptor>>();
		for (Object o : selection) {
			Object e = TngUtil.unwrap(o);
			if (e instanceof Descriptor) {
				Descriptor d = (Descriptor) e;
				MethodElement linked = getAssociatedElement(d);
				if (linked == null) {
					continue;
				}
				Activity parent = d.getSuperActivities();
				if (parent == null) {
					continue;
				}
				for (Object sibling : parent.getBreakdownElements()) {
					if (sibling != d && sibling instanceof Descriptor
							&& getAssociatedElement((Descriptor) sibling) == linked
							&& !Boolean.TRUE.equals(((Descriptor) sibling).getSuppressed())) {
						List<Descriptor> l = byLinked.get(linked);
						if (l == null) {
							byLinked.put(linked, l = new ArrayList<Descriptor>());
						}
						if (!l.contains(sibling)) {
							l.add((Descriptor) sibling);
						}
					}
				}
			}
		}
		for (List<Descriptor> l : byLinked.values()) {
			result.addAll(l);
		}
		return result;
	}
}
