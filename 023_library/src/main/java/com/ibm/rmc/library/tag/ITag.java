package com.ibm.rmc.library.tag;

/**
 * Tag on a tag set that can be added to method library elements. A tag has a text and a tag manager.
 * 
 */
public interface ITag {

	/**
	 * Get the tag text.
	 * 
	 * @return The tag text.
	 */
	public abstract String getText();

	/**
	 * Get the tag manager of the tag set that contains this tag.
	 * 
	 * @return A tag manager for this tag.
	 */
	public abstract ITagManager geTagManager();

}
