package com.ibm.rmc.library.tag;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.epf.uma.MethodElement;

/**
 * A tag service contains a set of tag sets, which are managed by tag managers. Each tag set, and hence each tag manager, has an id that uniquely identifies
 * it.
 * 
 */
public interface ITagService {

	/** ID of the default tag manager. */
	public static final String DEFAULT_TAG_MANAGER_ID = "DEFAULT"; //$NON-NLS-1$

	/**
	 * Get the IDs of the tag sets that are displayed, searched, etc.
	 * 
	 * @return The IDs of the tag sets that are displayed, searched, etc.
	 */
	public abstract String[] getTagSetsInUse();

	/**
	 * Set the tag sets to use; that is, these tag sets can be displayed, searched, etc.
	 * 
	 * @param tagSetIDs
	 *            The tag set IDs of tag sets to use.
	 * @throws TagException
	 */
	public abstract void setTagSetsToUse(String[] tagSetIDs) throws TagException;

	/**
	 * Get all IDs of the tag managers that manage empty or non-empty tag sets of this tag service.
	 * 
	 * @return All IDs of the tag managers that manage the tag sets in this tag service.
	 */
	public abstract String[] getAllTagManagerIDs();

	/**
	 * Get the active tag manager, that is, the tag manager whose tag set elements can be changed.
	 * 
	 * @return The tag manager whose tag set elements can be changed.
	 */
	public abstract ITagManager getActiveTagManager();

	/**
	 * Set the active tag manager, that is, the tag manager whose tag set elements can be changed. The ID must be one of those returned by
	 * <code>ITagService.getAllTagManagerIDs()</code>.
	 * 
	 * @param tagMgrID
	 *            The ID of the tag manager to set as the active tag manager.
	 * 
	 * @throws TagException
	 *             If the ID is not recognized.
	 */
	public abstract void setActiveTagManager(String tagMgrID) throws TagException;

	/**
	 * Search for method elements that match the given query.
	 * 
	 * @param query
	 *            The query.
	 * @return The method elements that match the query.
	 */
	public abstract Collection<MethodElement> search(Condition query);

	/**
	 * Create a new empty tag set with the given ID.
	 * 
	 * @param tagSetID
	 *            The ID of the tag set. It must be unique.
	 * 
	 * @throws TagException
	 *             If the tag set could not be created.
	 */
	public abstract void createTagSet(String tagSetID) throws TagException;

	/**
	 * Delete the tag set that has the given ID.
	 * 
	 * @param tagSetID
	 *            The ID of the tag set to delete (the tag set's resources are deleted). The ID must be from {@link #getAllTagManagerIDs()}.
	 */
	public abstract void deleteTagSet(String tagSetID, IProgressMonitor progressMonitor);

	/**
	 * Get all tags that could be used.
	 * 
	 * @return All tags that could be used.
	 */
	public abstract String[] getAllAvailableTags();

	/**
	 * Return the TagCollection corresponding to this method element
	 * 
	 * @param element
	 * @return The tag collection of the given method element.
	 */
	public TagCollection getTagCollection(MethodElement element);

	/**
	 * Clean the related resources used for this service.
	 */
	public void dispose();
}
