/*
 * Keeps, for each owner object, a set of tree elements that are suppressed or unadopted so the
 * owner's viewer can keep them expanded. A static weak map hands out one storage per owner, and
 * each time a new owner registers, owners whose editor or view is disposed are swept out. An
 * element is admitted only when it is suppressed in its owning process, or when the content
 * element (or the role, task or work product behind a descriptor) is not unsuppressed in the
 * current tailoring configuration. Callers add elements, query membership, remove entries on
 * collapse, and read the set back to expand.
 */
package com.ibm.rmc.tailoring.ui.views;

import com.ibm.rmc.tailoring.services.ITailoringService;
import com.ibm.rmc.tailoring.services.TailoringProcessConfigurator;
import com.ibm.rmc.tailoring.suppression.TailoringSuppression;
import com.ibm.rmc.tailoring.ui.editors.TailoringProcessEditor;
import com.ibm.rmc.tailoring.ui.forms.TailoringProcessBreakdownStructureFormPage;
import com.ibm.rmc.tailoring.utils.TailoringUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.epf.library.edit.util.Suppression;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.Descriptor;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.RoleDescriptor;
import org.eclipse.epf.uma.TaskDescriptor;
import org.eclipse.epf.uma.WorkProductDescriptor;

public class TailoringShowHideStorage {

	/**
	 * Weak keys let an owner's entry be dropped once nothing else references the owner; values are
	 * TailoringShowHideStorage instances.
	 */
	private static final Map storageMap = new WeakHashMap();

	private Set suppressedSet;

	public TailoringShowHideStorage() {
		suppressedSet = new HashSet();
	}

	/**
	 * Synchronized because the map is shared static state. The disposal sweep runs only when a new
	 * owner is registered, not on lookups of existing owners.
	 */
	public static synchronized TailoringShowHideStorage getInstance(Object owner) {
		if (storageMap.get(owner) == null) {
			TailoringShowHideStorage storage = new TailoringShowHideStorage();
			storageMap.put(owner, storage);
			scanStorageMap();
			return storage;
		} else {
			return (TailoringShowHideStorage) storageMap.get(owner);
		}
	}

	private static void scanStorageMap() {
		// Keys are copied to an array first so that removing entries inside the loop does not
		// disturb iteration of the live key set.
		Object[] keys = storageMap.keySet().toArray();
		for (Object owner : keys) {
			if (owner == null) {
				continue;
			}
			// Only the two owner types below can be swept here; owners of any other type leave the
			// map only through the weak keys.
			if (owner instanceof TailoringProcessBreakdownStructureFormPage) {
				if (((TailoringProcessEditor) ((TailoringProcessBreakdownStructureFormPage) owner)
						.getEditor()).isDisposed()) {
					storageMap.remove(owner);
				}
			} else if (owner instanceof TailoringConfigurationView) {
				if (((TailoringConfigurationView) owner).isDisposed()) {
					storageMap.remove(owner);
				}
			}
		}

	}

	/**
	 * Elements that are neither suppressed nor unadopted are silently ignored, so the set only
	 * holds elements that need forced expansion; duplicates collapse in the set.
	 */
	public void addSuppressedElement(Object o) {
		if (o == null) {
			return;
		}
		if (isElementSuppressedAndExpanded(o)) {
			suppressedSet.add(o);
		}
	}

	public void addSuppressedElements(Object[] elements) {
		if (elements == null) {
			return;
		}
		for (int i = 0; i < elements.length; i++) {
			addSuppressedElement(elements[i]);
		}
	}

	public boolean isElementInStorage(Object element) {
		if (element == null) {
			return false;
		}
		return suppressedSet.contains(element);
	}

	public void removeFromStorage(Object o) {
		if (o != null) {
			suppressedSet.remove(o);
		}
	}

	public void clearAll() {
		suppressedSet.clear();
	}

	/**
	 * Returns a fresh array, so changing it does not alter the stored set.
	 */
	public Object[] getExpandElements() {
		return suppressedSet.toArray();
	}

	private boolean isElementSuppressedAndExpanded(Object element) {
		if (isSuppressed(element) || isUnAdopted(element)) {
			return true;
		}
		return false;
	}

	private boolean isSuppressed(Object element) {
		// The owning process decides the suppression source: tailoring processes use
		// TailoringSuppression and others the standard Suppression. Elements with no owning
		// process count as not suppressed.
		org.eclipse.epf.uma.Process proc = TngUtil.getOwningProcess(element);
		if (proc != null) {
			if (TailoringUtil.isTailoringProcess(proc)) {
				return TailoringSuppression.getSuppression(proc).isSuppressed(
						element);
			} else {
				return Suppression.getSuppression(proc).isSuppressed(element);
			}
		}
		return false;
	}

	private boolean isUnAdopted(Object element) {
		Object unwrapObj = TngUtil.unwrap(element);
		// Content elements are checked directly against the configurator's method configuration.
		if (unwrapObj instanceof ContentElement) {
			return !ITailoringService.INSTANCE.isUnsuppressed(
					TailoringProcessConfigurator.INSTANCE
							.getMethodConfiguration(),
					(MethodElement) unwrapObj);
		} else if (unwrapObj instanceof Descriptor) {
			// Role, task and work product descriptors are replaced by their linked element before
			// the check; any other descriptor is checked as itself.
			if (unwrapObj instanceof RoleDescriptor) {
				unwrapObj = ((RoleDescriptor) unwrapObj).getRole();
			} else if (unwrapObj instanceof TaskDescriptor) {
				unwrapObj = ((TaskDescriptor) unwrapObj).getTask();
			} else if (unwrapObj instanceof WorkProductDescriptor) {
				unwrapObj = ((WorkProductDescriptor) unwrapObj)
						.getWorkProduct();
			}

			return !ITailoringService.INSTANCE.isUnsuppressed(
					TailoringProcessConfigurator.INSTANCE
							.getMethodConfiguration(),
					(MethodElement) unwrapObj);
		}
		// Anything that is neither a content element nor a descriptor is never treated as
		// unadopted.
		return false;

	}

}
