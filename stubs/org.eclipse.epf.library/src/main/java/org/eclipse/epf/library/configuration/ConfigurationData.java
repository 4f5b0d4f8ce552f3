/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.DisciplineGrouping;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.RoleSetGrouping;
import org.eclipse.epf.uma.Tool;
import org.eclipse.epf.uma.WorkProductType;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Which elements a configuration holds. An element is in the configuration when its plug-in is
 * selected and the package that holds it is selected (a system package counts as selected, a
 * plug-in none of whose packages is selected counts with all of them, and the packages inside a
 * process component go with it), or when an added category of the configuration holds it; unless
 * a subtracted category holds it (checked when asked).
 * The added and subtracted elements are computed once, again after setNeedUpdateChanges(true)
 * or a change of the configuration or library.
 */
public class ConfigurationData {

	protected final MethodConfiguration config;

	private boolean needUpdateChanges = true;

	private boolean updatingChanges;

	private Set<MethodElement> addedElements = new HashSet<MethodElement>();

	private Set<MethodElement> subtractedElements = new HashSet<MethodElement>();

	private final AdapterImpl configListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch()) {
				setNeedUpdateChanges(true);
			}
		}
	};

	private final ILibraryChangeListener libraryListener = new ILibraryChangeListener() {
		public void libraryChanged(int option, Collection<Object> changedItems) {
			handleLibraryChange(option, changedItems);
		}
	};

	private ILibraryManager libraryManager;

	public ConfigurationData(MethodConfiguration config) {
		this.config = config;
		if (config != null) {
			config.eAdapters().add(configListener);
			MethodLibrary lib = UmaUtil.getMethodLibrary(config);
			libraryManager = lib == null ? null : LibraryService.getInstance().getLibraryManager(lib);
			if (libraryManager != null) {
				libraryManager.addListener(libraryListener);
			}
		}
	}

	public MethodConfiguration getConfig() {
		return config;
	}

	/** Stops listening to the configuration and its library. */
	public void dispose() {
		if (config != null) {
			config.eAdapters().remove(configListener);
		}
		if (libraryManager != null) {
			libraryManager.removeListener(libraryListener);
			libraryManager = null;
		}
	}

	/** A change of the library makes the added and subtracted elements computed again. */
	protected void handleLibraryChange(int option, Collection changedItems) {
		setNeedUpdateChanges(true);
	}

	public boolean isNeedUpdateChanges() {
		return needUpdateChanges;
	}

	public void setNeedUpdateChanges(boolean needUpdateChanges) {
		this.needUpdateChanges = needUpdateChanges;
	}

	/** Whether the added and subtracted elements are being computed now. */
	public boolean getUpdatingChanges() {
		return updatingChanges;
	}

	/** Computes the added and subtracted elements again if needed. */
	protected synchronized void updateChanges() {
		if (!needUpdateChanges || updatingChanges || config == null) {
			return;
		}
		updatingChanges = true;
		try {
			Set<MethodElement> added = new HashSet<MethodElement>();
			for (ContentCategory c : config.getAddedCategory()) {
				collectCategorized(c, added, new HashSet<ContentCategory>());
			}
			Set<MethodElement> subtracted = new HashSet<MethodElement>();
			for (ContentCategory c : config.getSubtractedCategory()) {
				collectCategorized(c, subtracted, new HashSet<ContentCategory>());
			}
			addedElements = added;
			subtractedElements = subtracted;
			needUpdateChanges = false;
		} finally {
			updatingChanges = false;
		}
	}

	/** The category, its sub-categories and every element they categorize. */
	private static void collectCategorized(ContentCategory c, Set<MethodElement> result, Set<ContentCategory> seen) {
		if (c == null || !seen.add(c)) {
			return;
		}
		result.add(c);
		for (Object o : getCategorized(c)) {
			if (o instanceof ContentCategory) {
				collectCategorized((ContentCategory) o, result, seen);
			} else if (o instanceof MethodElement) {
				result.add((MethodElement) o);
			}
		}
	}

	/** The elements a category categorizes (and its sub-categories). */
	public static Collection<?> getCategorized(ContentCategory c) {
		java.util.List<Object> list = new java.util.ArrayList<Object>();
		if (c instanceof CustomCategory) {
			list.addAll(((CustomCategory) c).getCategorizedElements());
			list.addAll(((CustomCategory) c).getSubCategories());
		} else if (c instanceof Discipline) {
			list.addAll(((Discipline) c).getTasks());
			list.addAll(((Discipline) c).getSubdiscipline());
		} else if (c instanceof DisciplineGrouping) {
			list.addAll(((DisciplineGrouping) c).getDisciplines());
		} else if (c instanceof Domain) {
			list.addAll(((Domain) c).getWorkProducts());
			list.addAll(((Domain) c).getSubdomains());
		} else if (c instanceof RoleSet) {
			list.addAll(((RoleSet) c).getRoles());
		} else if (c instanceof RoleSetGrouping) {
			list.addAll(((RoleSetGrouping) c).getRoleSets());
		} else if (c instanceof Tool) {
			list.addAll(((Tool) c).getToolMentors());
		} else if (c instanceof WorkProductType) {
			list.addAll(((WorkProductType) c).getWorkProducts());
		}
		return list;
	}

	/** Whether a subtracted category of the configuration holds the element. */
	public boolean isSubtracted(MethodElement element) {
		updateChanges();
		return subtractedElements.contains(element);
	}

	/** Whether an added category of the configuration holds the element. */
	public boolean isAdded(MethodElement element) {
		updateChanges();
		return addedElements.contains(element);
	}

	/** Whether the element is in the configuration (see the class comment). */
	public boolean isOwnerSelected(MethodElement element, boolean checkSubtracted) {
		return isOwnerSelected_(element, checkSubtracted);
	}

	protected boolean isOwnerSelected_(MethodElement element, boolean checkSubtracted) {
		if (element == null || element.eIsProxy()) {
			return false;
		}
		if (config == null || element instanceof MethodLibrary || element instanceof MethodConfiguration) {
			return true;
		}
		if (element instanceof ContentDescription) {
			EObject c = element.eContainer();
			return !(c instanceof MethodElement) || isOwnerSelected_((MethodElement) c, checkSubtracted);
		}
		if (checkSubtracted && isSubtracted(element)) {
			return false;
		}
		if (element instanceof MethodPlugin) {
			return config.getMethodPluginSelection().contains(element);
		}
		MethodPlugin plugin = UmaUtil.getMethodPlugin(element);
		if (plugin == null) {
			// an element not in a plug-in (a new one, not added yet): nothing excludes it
			return !(element instanceof MethodPackage);
		}
		boolean selected = config.getMethodPluginSelection().contains(plugin);
		if (selected) {
			MethodPackage pkg = element instanceof MethodPackage ? (MethodPackage) element : getOwnerPackage(element);
			if (UmaUtil.getProcessComponent(pkg) != null) {
				pkg = UmaUtil.getProcessComponent(pkg);
			}
			selected = pkg == null || isPackageSelected(plugin, pkg);
		}
		return selected || isAdded(element);
	}

	/** The package that holds the element. */
	public static MethodPackage getOwnerPackage(EObject element) {
		for (EObject o = element.eContainer(); o != null; o = o.eContainer()) {
			if (o instanceof MethodPackage) {
				return (MethodPackage) o;
			}
		}
		return null;
	}

	/** Whether the package of the (selected) plug-in is selected (see the class comment). */
	public boolean isPackageSelected(MethodPlugin plugin, MethodPackage pkg) {
		List<MethodPackage> selection = config.getMethodPackageSelection();
		if (selection.contains(pkg)) {
			return true;
		}
		if (org.eclipse.epf.library.configuration.ConfigurationHelper.getDelegate().isSystemPackage(plugin, pkg)) {
			return true;
		}
		for (MethodPackage p : selection) {
			if (UmaUtil.getMethodPlugin(p) == plugin) {
				return false;
			}
		}
		return true;
	}
}
