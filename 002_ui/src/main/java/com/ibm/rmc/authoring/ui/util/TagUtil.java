/*
 * Returns the tag manager for the current library's active tag set, which is stored in the library
 * preferences, through the tag service of the default context.
 */
package com.ibm.rmc.authoring.ui.util;

import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITagService;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * utils about tag
 * 
 */
public class TagUtil {

	/**
	 * @return the active tag manager of the current library, or null
	 */
	public static ITagManager getActiveTagManager() {
		ITagService tagService = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		MethodLibrary library = LibraryService.getInstance().getCurrentMethodLibrary();
		// Null results when no library is open or the library has no active tag set.
		if (library != null) {
			// get current tag set
			String activeTagSet = RMCLibraryPreferences.getActiveTagSet(library);
			if (activeTagSet != null) {
				// Any exception from switching the active manager is swallowed and yields null.
				try {
					tagService.setActiveTagManager(activeTagSet);
					return tagService.getActiveTagManager();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

}
