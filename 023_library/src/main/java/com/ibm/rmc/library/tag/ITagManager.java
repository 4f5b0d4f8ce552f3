package com.ibm.rmc.library.tag;

import org.eclipse.epf.uma.MethodElement;

/**
 * Tag manager that manages a tag set. Note that there is a one-to-one correspondence between the tag set and its id
 * 
 */
public interface ITagManager {

	/**
	 * Create a new tag that is in the tag set that this tag manager manages.
	 * 
	 * @param tagText
	 *            The tag's tag text.
	 * 
	 * @return A new tag.
	 */
	public ITag createTag(String tagText);

	/**
	 * Get the tags that are associated with the given method element.
	 * 
	 * @param methodElement
	 * @return The tags that are contained in this tag manager's tag set and are associated with the given method element.
	 */
	public ITags getTags(MethodElement methodElement);

	/**
	 * Create a new tags object for the given method element with this tag manager.
	 * 
	 * @param methodElement
	 * @return A tags object.
	 * 
	 * @throws TagException
	 */
	public ITags createTags(MethodElement methodElement) throws TagException;

	/**
	 * Get the ID that uniquely identifies the tag set that this tag manager manages.
	 * 
	 * @return The ID that uniquely identifies the tag set that this tag manager manages.
	 */
	public String getID();

	/**
	 * Dispose this tag manager. After this call, the tag manager should not be used.
	 */
	public void dispose();

}
