/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.library.edit.Providers;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.WorkProduct;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.util.UmaUtil;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

/**
 * Helpers of the edit layer that need the library open now (asked of the library layer through
 * {@link ILibraryEditUtilProvider}): finding elements by GUID, saving, collecting the elements of a
 * configuration.
 */
public class LibraryEditUtil {

	private static final LibraryEditUtil instance = new LibraryEditUtil();

	private static ILibraryEditUtilProvider provider;

	protected LibraryEditUtil() {
	}

	public static LibraryEditUtil getInstance() {
		return instance;
	}

	public static void setProvider(ILibraryEditUtilProvider p) {
		provider = p;
	}

	public MethodLibrary getCurrentMethodLibrary() {
		return provider == null ? null : provider.getCurrentMethodLibrary();
	}

	/** The element of the current library (any of its loaded resources) with that GUID, or null. */
	public MethodElement getMethodElement(String guid) {
		if (guid == null || guid.length() == 0) {
			return null;
		}
		MethodLibrary lib = getCurrentMethodLibrary();
		if (lib == null) {
			return null;
		}
		ResourceSet rs = lib.eResource() != null ? lib.eResource().getResourceSet() : null;
		if (rs != null) {
			for (Resource r : new ArrayList<Resource>(rs.getResources())) {
				EObject o = r.getEObject(guid);
				if (o instanceof MethodElement && guid.equals(((MethodElement) o).getGuid())) {
					return (MethodElement) o;
				}
			}
		}
		return findByGuid(lib, guid);
	}

	private static MethodElement findByGuid(EObject root, String guid) {
		if (root instanceof MethodElement && guid.equals(((MethodElement) root).getGuid())) {
			return (MethodElement) root;
		}
		for (Iterator<EObject> it = root.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof MethodElement && guid.equals(((MethodElement) o).getGuid())) {
				return (MethodElement) o;
			}
		}
		return null;
	}

	/** Saves the resources (through the library layer's persister). */
	public IStatus save(Collection<Resource> resources) {
		return Providers.getResourcePersister().save(resources);
	}

	/** The core content package of the plug-in. */
	public MethodPackage getCoreContentPackage(MethodPlugin plugin) {
		return UmaUtil.findMethodPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
	}

	/**
	 * The elements of the configuration's plug-ins (in its packages) that the filter accepts;
	 * children of an element are skipped when the filter says so.
	 */
	public Collection<MethodElement> getFilteredElements(MethodConfiguration config, CollectElementFilter filter) {
		Set<MethodElement> result = new LinkedHashSet<MethodElement>();
		if (config == null) {
			return result;
		}
		for (MethodPlugin plugin : config.getMethodPluginSelection()) {
			collect(plugin, config, filter, result);
		}
		return result;
	}

	private void collect(MethodElement parent, MethodConfiguration config, CollectElementFilter filter,
			Set<MethodElement> result) {
		for (EObject o : parent.eContents()) {
			if (!(o instanceof MethodElement)) {
				continue;
			}
			MethodElement e = (MethodElement) o;
			if (e instanceof MethodPackage && !config.getMethodPackageSelection().isEmpty()
					&& !config.getMethodPackageSelection().contains(e)) {
				continue;
			}
			if (filter == null || filter.accept(e)) {
				result.add(e);
			}
			if (filter == null || !filter.skipChildren(e)) {
				collect(e, config, filter, result);
			}
		}
	}

	/** The processes (capability patterns, delivery processes) of the plug-in. */
	public List<Process> collectProcesses(MethodPlugin plugin) {
		return TngUtil.getAllProcesses(plugin);
	}

	/**
	 * The practices of the library by their user defined type: the type of the set with the
	 * practice's type id, else {@link UserDefinedTypeMeta#noneValue}. Plain practices are left out.
	 */
	public Map<UserDefinedTypeMeta, Set<Practice>> getUdtInstanceMap(MethodLibrary lib, Set<UserDefinedTypeMeta> metas) {
		Map<UserDefinedTypeMeta, Set<Practice>> map = new LinkedHashMap<UserDefinedTypeMeta, Set<Practice>>();
		for (Iterator<EObject> it = lib.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (!(o instanceof Practice)) {
				continue;
			}
			UserDefinedTypeMeta data = PracticePropUtil.getPracticePropUtil().getUdtMeta((Practice) o);
			if (data == null) {
				continue;
			}
			UserDefinedTypeMeta key = UserDefinedTypeMeta.noneValue;
			if (metas != null) {
				for (UserDefinedTypeMeta m : metas) {
					if (m.getTypeId() != null && m.getTypeId().equals(data.getTypeId())) {
						key = m;
						break;
					}
				}
			}
			Set<Practice> set = map.get(key);
			if (set == null) {
				map.put(key, set = new LinkedHashSet<Practice>());
			}
			set.add((Practice) o);
		}
		return map;
	}

	/**
	 * Cleans the state lists of the work products (no blank or repeated states); the resources
	 * of those changed are added to the set.
	 */
	public void fixWpStates(Collection<? extends WorkProduct> wps, Set<Resource> resourcesToSave) {
		for (WorkProduct wp : wps) {
			List<String> states = getWpStates(wp);
			List<String> fixed = new ArrayList<String>();
			for (String s : states) {
				if (s.trim().length() > 0 && !fixed.contains(s.trim())) {
					fixed.add(s.trim());
				}
			}
			if (!fixed.equals(states)) {
				MethodElementPropUtil.getMethodElementPropUtil().setStringValue(wp,
						MethodElementPropUtil.WORK_PRODUCT_STATES, TngUtil.convertListToString(fixed));
				if (resourcesToSave != null && wp.eResource() != null) {
					resourcesToSave.add(wp.eResource());
				}
			}
		}
	}

	/**
	 * Clears the entry and exit states of the work product descriptors among the elements that
	 * are no longer states of their work products; the resources of those changed are added to the
	 * set.
	 */
	public void fixProcssWpStates(Collection<?> elements, Set<Resource> resourcesToSave) {
		for (Object o : elements) {
			if (o instanceof WorkProductDescriptor && fixWpStates((WorkProductDescriptor) o)
					&& resourcesToSave != null && ((EObject) o).eResource() != null) {
				resourcesToSave.add(((EObject) o).eResource());
			}
		}
	}

	/** Clears the descriptor's states that its work product does not have; true if it changed. */
	public boolean fixWpStates(WorkProductDescriptor wpd) {
		WorkProduct wp = wpd.getWorkProduct();
		if (wp == null) {
			return false;
		}
		boolean changed = false;
		List<String> states = getWpStates(wp);
		if (wpd.getActivityEntryState() != null && wpd.getActivityEntryState().length() > 0
				&& !states.contains(wpd.getActivityEntryState())) {
			wpd.setActivityEntryState(""); //$NON-NLS-1$
			changed = true;
		}
		if (wpd.getActivityExitState() != null && wpd.getActivityExitState().length() > 0
				&& !states.contains(wpd.getActivityExitState())) {
			wpd.setActivityExitState(""); //$NON-NLS-1$
			changed = true;
		}
		return changed;
	}

	/** The states of a work product (kept in its "wp_states" property, comma separated). */
	public List<String> getWpStates(WorkProduct wp) {
		return TngUtil.convertStringsToList(MethodElementPropUtil.getMethodElementPropUtil().getStringValue(wp,
				MethodElementPropUtil.WORK_PRODUCT_STATES));
	}

	/** Chooses which elements {@link #getFilteredElements} collects. */
	public static class CollectElementFilter {

		public boolean accept(MethodElement element) {
			return true;
		}

		public boolean skipChildren(MethodElement element) {
			return false;
		}
	}

	/** A collect filter that takes every element and walks into all of them. */
	public static class CollectElementFilterExtend extends CollectElementFilter {
	}
}
