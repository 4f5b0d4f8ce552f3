package com.ibm.rmc.library.tag;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.notify.Notifier;

/**
 * This class is what gets associated with a method element and contains ITag objects. For a method element, there is a tags object for each tag set that is
 * associated with the method element; there is a tag object for each tag in the tags object.
 * 
 */
public interface ITags extends IAdaptable, Notifier {

	/**
	 * Get the tags contained in this tags object.
	 * 
	 * @return The tags in this tags.
	 */
	public abstract List<ITag> getTags();

	/**
	 * Get the tag manager that contains these tags.
	 * 
	 * @return A tag manager for these tags.
	 */
	public ITagManager getTagManager();

	/**
	 * Save the tags.
	 * 
	 * @throws TagException
	 *             If the tags cannot be persisted.
	 */
	public void save() throws TagException;

	/**
	 * Delete this tags.
	 * 
	 * @throws TagException
	 *             If the tags cannot be deleted.
	 */
	public void delete() throws TagException;

	/**
	 * Check whether these tags can be modified.
	 * 
	 * @param target
	 * @return The status of the check.
	 */
	public IStatus checkModify(Object target);
}
