/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.edit.LibraryEditPlugin;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Guidance;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.NamedElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.epf.uma.VariabilityType;
import org.eclipse.epf.uma.WorkBreakdownElement;
import org.eclipse.epf.uma.provider.UmaEditPlugin;
import org.eclipse.epf.uma.provider.UmaItemProviderAdapterFactory;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Utilities of the edit layer: unwrapping tree nodes, names and labels of elements, the system
 * packages of a plug-in ({@link ModelStructure}), and small conversions.
 */
public final class TngUtil {

	public static boolean DEBUG = false;

	/** The model's item provider factory, whose (stateless) providers give labels and images. */
	public static final UmaItemProviderAdapterFactory umaItemProviderAdapterFactory = new UmaItemProviderAdapterFactory();

	/** The separator of the lists kept in one string. */
	public static final String COMMA_SEPARATOR = ","; //$NON-NLS-1$

	/** The separator of guidance attachments (file URLs) kept in one string. */
	public static final String GUIDANCE_FILESTRING_SEPARATOR = "|"; //$NON-NLS-1$

	private static final String INVALID_FILE_NAME_CHARS = "\\/:*?\"<>|"; //$NON-NLS-1$

	private TngUtil() {
	}

	// ---------------------------------------------------------------- tree nodes

	/** The element a tree node shows: the value of a wrapper (of a wrapper...), of a feature map entry, of a command. */
	public static Object unwrap(Object object) {
		int guard = 0;
		while (guard++ < 100) {
			if (object instanceof IWrapperItemProvider) {
				object = ((IWrapperItemProvider) object).getValue();
			} else if (object instanceof FeatureMap.Entry) {
				object = ((FeatureMap.Entry) object).getValue();
			} else {
				break;
			}
		}
		return object;
	}

	/** The command a wrapper command wraps (the innermost). */
	public static Command unwrap(Command command) {
		while (command instanceof CommandWrapper) {
			command = ((CommandWrapper) command).getCommand();
		}
		return command;
	}

	/** The method element a selected tree node stands for (see {@link #unwrap(Object)}), or null. */
	public static MethodElement getWrappedElement(Object object) {
		Object e = unwrap(object);
		if (e instanceof org.eclipse.emf.edit.provider.ItemProviderAdapter) {
			e = ((org.eclipse.emf.edit.provider.ItemProviderAdapter) e).getTarget();
		}
		return e instanceof MethodElement ? (MethodElement) e : null;
	}

	/** The root of a composed factory (the one views use). */
	public static AdapterFactory getBestAdapterFactory(AdapterFactory adapterFactory) {
		if (adapterFactory instanceof ComposeableAdapterFactory) {
			AdapterFactory root = ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory();
			if (root != null) {
				return root;
			}
		}
		return adapterFactory;
	}

	/** The adapter of the given class on the element, or null. */
	public static Object getAdapter(EObject e, Class<?> cls) {
		for (Adapter a : e.eAdapters()) {
			if (cls.isInstance(a)) {
				return a;
			}
		}
		return null;
	}

	/** The process whose breakdown structure holds the element (or wrapped element). */
	public static Process getOwningProcess(Object object) {
		Object e = unwrap(object);
		if (e instanceof BreakdownElement) {
			BreakdownElement be = (BreakdownElement) e;
			int guard = 0;
			while (be.getSuperActivities() != null && guard++ < 10000) {
				be = be.getSuperActivities();
			}
			if (be instanceof Process) {
				return (Process) be;
			}
		}
		if (e instanceof EObject) {
			for (EObject c = (EObject) e; c != null; c = c.eContainer()) {
				if (c instanceof ProcessComponent) {
					return ((ProcessComponent) c).getProcess();
				}
				if (c instanceof Process && c != e) {
					return (Process) c;
				}
			}
		}
		return e instanceof Process ? (Process) e : null;
	}

	public static Process getOwningProcess(BreakdownElement e) {
		return getOwningProcess((Object) e);
	}

	// ---------------------------------------------------------------- names and labels

	/** The presentation name of an element, else its name; the text of any other object. */
	public static String getPresentationName(Object object) {
		Object e = unwrap(object);
		if (e instanceof MethodElement) {
			MethodElement me = (MethodElement) e;
			String name = me.getPresentationName();
			if (name != null && name.trim().length() > 0) {
				return name;
			}
			return me.getName() == null ? "" : me.getName(); //$NON-NLS-1$
		}
		if (object instanceof IItemLabelProvider) {
			return ((IItemLabelProvider) object).getText(object);
		}
		return e == null ? "" : e.toString(); //$NON-NLS-1$
	}

	public static String getLabel(Object object) {
		return getLabel(object, ""); //$NON-NLS-1$
	}

	/** The label of an element (its presentation name, else name), else the given default. */
	public static String getLabel(Object object, String defaultLabel) {
		Object e = unwrap(object);
		if (e instanceof NamedElement) {
			String label = getPresentationName(e);
			return label.length() > 0 ? label : defaultLabel;
		}
		if (object instanceof IItemLabelProvider) {
			String text = ((IItemLabelProvider) object).getText(object);
			return text == null ? defaultLabel : text;
		}
		return e == null ? defaultLabel : e.toString();
	}

	/** The label followed by where the element is: "label, plugin/package/.../owner" ("label, " for a plug-in). */
	public static String getLabelWithPath(Object object) {
		Object e = unwrap(object);
		String label = getLabel(e, ""); //$NON-NLS-1$
		if (!(e instanceof EObject)) {
			return label;
		}
		StringBuffer path = new StringBuffer();
		for (EObject c = ((EObject) e).eContainer(); c != null; c = c.eContainer()) {
			if (c instanceof NamedElement && !(c instanceof org.eclipse.epf.uma.MethodLibrary)) {
				if (path.length() > 0) {
					path.insert(0, '/');
				}
				path.insert(0, ((NamedElement) c).getName());
			}
		}
		return label + ", " + path; //$NON-NLS-1$
	}

	/** The display name of a model class ("Task", "Role Descriptor"...). */
	public static String getTypeText(EClass eClass) {
		return UmaEditPlugin.INSTANCE.getString("_UI_" + eClass.getName() + "_type"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The display name of the element's class. */
	public static String getTypeText(Object element) {
		Object e = unwrap(element);
		return e instanceof EObject ? getTypeText(((EObject) e).eClass()) : ""; //$NON-NLS-1$
	}

	/** The display name of a model feature ("Performed Primarily By"...). */
	public static String getFeatureText(Object feature) {
		if (feature instanceof EStructuralFeature) {
			EStructuralFeature f = (EStructuralFeature) feature;
			try {
				return UmaEditPlugin.INSTANCE.getString("_UI_" + f.getEContainingClass().getName() + "_" //$NON-NLS-1$ //$NON-NLS-2$
						+ f.getName() + "_feature"); //$NON-NLS-1$
			} catch (RuntimeException e) {
				return f.getName();
			}
		}
		return feature == null ? "" : feature.toString(); //$NON-NLS-1$
	}

	/** The image of an element (from the model's item providers). */
	public static Object getImage(Object object) {
		Object e = unwrap(object);
		if (e instanceof EObject) {
			Object adapter = umaItemProviderAdapterFactory.adapt(e, IItemLabelProvider.class);
			if (adapter instanceof IItemLabelProvider) {
				return ((IItemLabelProvider) adapter).getImage(e);
			}
		}
		return null;
	}

	/** The image of a column: the element's image in the name columns, none in the others. */
	public static Object getColumnImage(Object object, String colName) {
		if (ProcessUtil.COL_PRESENTATION_NAME == ProcessUtil.getColumnName(colName)
				|| ProcessUtil.COL_NAME == ProcessUtil.getColumnName(colName)) {
			if (object instanceof IItemLabelProvider) {
				return ((IItemLabelProvider) object).getImage(object);
			}
			return getImage(object);
		}
		return null;
	}

	/**
	 * The node or shape icon of an element as a full URI: a relative one is taken in the folder
	 * of the element's plug-in.
	 */
	public static java.net.URI getFullPathofNodeorShapeIconURI(EObject element, java.net.URI iconURI) {
		if (iconURI == null || iconURI.isAbsolute()) {
			return iconURI;
		}
		MethodPlugin plugin = UmaUtil.getMethodPlugin(element);
		Resource res = plugin != null ? plugin.eResource() : element.eResource();
		if (res != null && res.getURI() != null && res.getURI().isFile()) {
			java.io.File dir = new java.io.File(res.getURI().toFileString()).getParentFile();
			return new java.io.File(dir, iconURI.getPath()).toURI();
		}
		return iconURI;
	}

	/** The message of a status with the messages of its children. */
	public static String getMessage(IStatus status) {
		StringBuffer buf = new StringBuffer(status.getMessage() == null ? "" : status.getMessage()); //$NON-NLS-1$
		for (IStatus child : status.getChildren()) {
			String msg = getMessage(child);
			if (msg.length() > 0) {
				if (buf.length() > 0) {
					buf.append('\n');
				}
				buf.append(msg);
			}
		}
		return buf.toString();
	}

	public static String toStackTraceString(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static String checkNull(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}

	// ---------------------------------------------------------------- names

	/** Whether the name can be a file name (no path or reserved characters, no leading or trailing blank). */
	public static boolean isValidFileName(String name) {
		if (name == null || name.trim().length() == 0 || !name.equals(name.trim())) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 || c < ' ') {
				return false;
			}
		}
		return true;
	}

	/** The error message of an element name (empty, not a file name, with '&'), or null when valid. */
	public static String checkElementName(String name, String elementTypeText) {
		if (name == null || name.trim().length() == 0) {
			return LibraryEditResources.emptyElementNameError_msg;
		}
		if (name.indexOf('&') >= 0) {
			return org.eclipse.osgi.util.NLS.bind(LibraryEditResources.invalidElementNameError4_msg, name);
		}
		if (!name.equals(name.trim()) || name.startsWith(".") || name.endsWith(".")) { //$NON-NLS-1$ //$NON-NLS-2$
			return org.eclipse.osgi.util.NLS.bind(LibraryEditResources.invalidElementNameError1_msg, name);
		}
		if (!isValidFileName(name)) {
			return org.eclipse.osgi.util.NLS.bind(LibraryEditResources.invalidElementNameError2_msg, name);
		}
		return null;
	}

	/** The name, or name_2, name_3... that no element of the list has. */
	public static String getNextAvailableName(List<? extends NamedElement> elements, String baseName) {
		if (!hasName(elements, baseName)) {
			return baseName;
		}
		for (int i = 2;; i++) {
			String name = baseName + "_" + i; //$NON-NLS-1$
			if (!hasName(elements, name)) {
				return name;
			}
		}
	}

	private static boolean hasName(List<?> elements, String name) {
		for (Object o : elements) {
			if (o instanceof NamedElement && name.equalsIgnoreCase(((NamedElement) o).getName())) {
				return true;
			}
		}
		return false;
	}

	/** Gives the element a name that its siblings do not have, from the base name. */
	public static void setDefaultName(List<?> siblings, MethodElement e, String baseName) {
		List<NamedElement> others = new ArrayList<NamedElement>();
		for (Object o : siblings) {
			if (o instanceof NamedElement && o != e) {
				others.add((NamedElement) o);
			}
		}
		String name = getNextAvailableName(others, baseName);
		e.setName(name);
		if (e.getPresentationName() == null || e.getPresentationName().length() == 0) {
			e.setPresentationName(name);
		}
	}

	// ---------------------------------------------------------------- lists in strings

	public static String convertListToString(List<String> list) {
		return join(list, COMMA_SEPARATOR);
	}

	public static List<String> convertStringsToList(String s) {
		return split(s, COMMA_SEPARATOR);
	}

	public static String convertGuidanceAttachmentsToString(List<String> attachments) {
		return join(attachments, GUIDANCE_FILESTRING_SEPARATOR);
	}

	public static List<String> convertGuidanceAttachmentsToList(String s) {
		return split(s, GUIDANCE_FILESTRING_SEPARATOR);
	}

	private static String join(List<String> list, String sep) {
		StringBuffer buf = new StringBuffer();
		if (list != null) {
			for (String s : list) {
				if (buf.length() > 0) {
					buf.append(sep);
				}
				buf.append(s);
			}
		}
		return buf.toString();
	}

	private static List<String> split(String s, String sep) {
		List<String> list = new ArrayList<String>();
		if (s != null) {
			StringTokenizer st = new StringTokenizer(s, sep);
			while (st.hasMoreTokens()) {
				String t = st.nextToken().trim();
				if (t.length() > 0) {
					list.add(t);
				}
			}
		}
		return list;
	}

	/** The elements of the list that are of the type. */
	public static <T> List<T> extractType(Collection<?> list, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object o : list) {
			if (type.isInstance(o)) {
				result.add(type.cast(o));
			}
		}
		return result;
	}

	public static <T> List<T> extract(Collection<?> list, Class<T> type) {
		return extractType(list, type);
	}

	public static EObject copy(EObject e) {
		return EcoreUtil.copy(e);
	}

	// ---------------------------------------------------------------- kinds of elements

	/** Whether the element belongs to a plug-in that may not be changed. */
	public static boolean isLocked(EObject e) {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(unwrap(e) instanceof EObject ? (EObject) unwrap(e) : e);
		return plugin != null && Boolean.FALSE.equals(plugin.getUserChangeable());
	}

	/** A status telling whether the element may be changed (its plug-in is not locked). */
	public static IStatus checkEdit(EObject e, Object context) {
		if (isLocked(e)) {
			MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
			return new Status(IStatus.ERROR, LibraryEditPlugin.INSTANCE.getSymbolicName(), 0,
					org.eclipse.osgi.util.NLS.bind(LibraryEditResources.UserInteractionHelper_lockedPlugin,
							plugin == null ? "" : plugin.getName()), null); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}

	/** Whether the element contributes to a base element. */
	public static boolean isContributor(VariabilityElement e) {
		return e.getVariabilityBasedOnElement() != null
				&& (e.getVariabilityType() == VariabilityType.CONTRIBUTES || e.getVariabilityType() == VariabilityType.LOCAL_CONTRIBUTION);
	}

	/** The chain of elements the activity is based on with the given variability. */
	public static java.util.Iterator<Activity> getGeneralizers(Activity activity, VariabilityType type) {
		List<Activity> list = new ArrayList<Activity>();
		for (VariabilityElement e = activity; e != null && e.getVariabilityType() == type
				&& e.getVariabilityBasedOnElement() instanceof Activity; e = e.getVariabilityBasedOnElement()) {
			Activity base = (Activity) e.getVariabilityBasedOnElement();
			if (list.contains(base)) {
				break;
			}
			list.add(base);
		}
		return list.iterator();
	}

	/** Whether estimates can be kept for the element (work breakdown elements and tasks). */
	public static boolean canEstimate(Object e) {
		e = unwrap(e);
		return e instanceof WorkBreakdownElement || e instanceof Task;
	}

	/** Whether the guidance can have attached files (guidance described by a guidance description). */
	public static boolean isAllowedAttachments(MethodElement e) {
		return e instanceof Guidance && !(e instanceof Practice);
	}

	/** Whether the element is one the plug-in structure makes (a system package or the root custom category). */
	public static boolean isPredefined(MethodElement e) {
		if (e instanceof MethodPackage) {
			MethodPlugin plugin = UmaUtil.getMethodPlugin(e);
			return plugin != null && getAllSystemPackages(plugin).contains(e);
		}
		if (e instanceof CustomCategory) {
			return isRootCustomCategory((CustomCategory) e);
		}
		return false;
	}

	public static boolean isRootCustomCategory(CustomCategory cc) {
		MethodPlugin plugin = UmaUtil.getMethodPlugin(cc);
		return plugin != null && getRootCustomCategory(plugin) == cc;
	}

	/** The hidden custom category whose sub-categories are the plug-in's top custom categories. */
	public static CustomCategory getRootCustomCategory(MethodPlugin plugin) {
		return ModelStructure.getRootCustomCategory(plugin);
	}

	/** The packages the plug-in structure makes (see {@link ModelStructure}). */
	public static List<MethodPackage> getAllSystemPackages(MethodPlugin plugin) {
		return ModelStructure.DEFAULT.getSystemPackages(plugin);
	}

	/** The processes (capability patterns and delivery processes) of the plug-in. */
	public static List<Process> getAllProcesses(MethodPlugin plugin) {
		List<Process> list = new ArrayList<Process>();
		for (MethodPackage pkg : plugin.getMethodPackages()) {
			collectProcesses(pkg, list);
		}
		return list;
	}

	private static void collectProcesses(MethodPackage pkg, List<Process> list) {
		if (pkg instanceof ProcessComponent && ((ProcessComponent) pkg).getProcess() != null) {
			list.add(((ProcessComponent) pkg).getProcess());
		}
		for (MethodPackage child : pkg.getChildPackages()) {
			collectProcesses(child, list);
		}
	}

	// the library navigator's category groups of a plug-in

	public static Object getDisciplineCategoriesItemProvider(MethodPlugin plugin) {
		return getCategoryItemProvider(plugin, ModelStructure.DEFAULT.disciplineDefinitionPath);
	}

	public static Object getDomainsItemProvider(MethodPlugin plugin) {
		return getCategoryItemProvider(plugin, ModelStructure.DEFAULT.domainPath);
	}

	public static Object getRoleSetsItemProvider(MethodPlugin plugin) {
		return getCategoryItemProvider(plugin, ModelStructure.DEFAULT.roleSetPath);
	}

	public static Object getToolsItemProvider(MethodPlugin plugin) {
		return getCategoryItemProvider(plugin, ModelStructure.DEFAULT.toolPath);
	}

	public static Object getWorkProductTypesItemProvider(MethodPlugin plugin) {
		return getCategoryItemProvider(plugin, ModelStructure.DEFAULT.workProductTypePath);
	}

	/** The node of the library navigator that shows the plug-in's category package at the path. */
	private static Object getCategoryItemProvider(MethodPlugin plugin, String[] path) {
		MethodPackage pkg = UmaUtil.findMethodPackage(plugin, path);
		if (pkg == null) {
			return null;
		}
		AdapterFactory af = TngAdapterFactory.INSTANCE.getNavigatorView_ComposedAdapterFactory();
		List<Object> todo = new ArrayList<Object>();
		todo.add(plugin);
		for (int i = 0; i < todo.size() && i < 200; i++) {
			Object node = todo.get(i);
			if (node instanceof org.eclipse.epf.library.edit.category.TransientCategoryPackageItemProvider
					&& ((org.eclipse.epf.library.edit.category.TransientCategoryPackageItemProvider) node).getTarget() == pkg) {
				return node;
			}
			if (node instanceof MethodElement && !(node instanceof MethodPlugin) && !(node instanceof MethodPackage)) {
				continue;
			}
			Object provider = node instanceof ITreeItemContentProvider ? node : af.adapt(node,
					ITreeItemContentProvider.class);
			if (provider instanceof ITreeItemContentProvider) {
				todo.addAll(((ITreeItemContentProvider) provider).getChildren(node));
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- configurations

	/**
	 * Completes a configuration: adds the base plug-ins of its plug-ins (and their packages) that
	 * it lacks. The action manager, when given, runs the changes as commands.
	 */
	public static void validateMethodConfiguration(IActionManager actionManager, MethodConfiguration config) {
		List<MethodPlugin> plugins = new ArrayList<MethodPlugin>(config.getMethodPluginSelection());
		for (int i = 0; i < plugins.size(); i++) {
			for (MethodPlugin base : plugins.get(i).getBases()) {
				if (!plugins.contains(base)) {
					plugins.add(base);
				}
			}
		}
		List<MethodPlugin> addedPlugins = new ArrayList<MethodPlugin>(plugins);
		addedPlugins.removeAll(config.getMethodPluginSelection());
		List<MethodPackage> addedPackages = new ArrayList<MethodPackage>();
		for (MethodPlugin p : addedPlugins) {
			collectPackages(p.getMethodPackages(), addedPackages);
		}
		addedPackages.removeAll(config.getMethodPackageSelection());
		if (addedPlugins.isEmpty() && addedPackages.isEmpty()) {
			return;
		}
		UmaPackage up = UmaPackage.eINSTANCE;
		if (actionManager != null) {
			actionManager.doAction(IActionManager.ADD_MANY, config, up.getMethodConfiguration_MethodPluginSelection(),
					addedPlugins, -1);
			actionManager.doAction(IActionManager.ADD_MANY, config, up.getMethodConfiguration_MethodPackageSelection(),
					addedPackages, -1);
		} else {
			config.getMethodPluginSelection().addAll(addedPlugins);
			config.getMethodPackageSelection().addAll(addedPackages);
		}
	}

	private static void collectPackages(List<MethodPackage> pkgs, List<MethodPackage> result) {
		for (MethodPackage p : pkgs) {
			result.add(p);
			collectPackages(p.getChildPackages(), result);
		}
	}
}
