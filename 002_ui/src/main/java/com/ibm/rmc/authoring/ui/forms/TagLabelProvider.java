package com.ibm.rmc.authoring.ui.forms;

import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.TextProcessor;

/**
 * Label provider for showing a tag text. When the tag set option is enabled,
 * the tag name is shown with the name of its tag set appended.
 * 
 */
public class TagLabelProvider extends LabelProvider {

	/**
	 * Passed to TextProcessor as delimiters so that the bracketed tag-set part stays in place when
	 * bidirectional text is processed.
	 */
	private static final String delimiter = ". ,  ;  ! ? ~ @ # $ % ^ & *  ( ) { } [ ]   < > \\ / \" ' `  | "; //$NON-NLS-1$

	public String getText(Object element) {
		if (element instanceof ITag) {
			ITag tag = (ITag) element;
			if (tag != null) {
				ITagManager tagMgr = tag.geTagManager();
				boolean showTagSetOption = RMCLibraryPreferences
						.getShowTagSetOption();
				// With the option off or no tag manager, only the plain tag text is shown.
				if (showTagSetOption && tagMgr != null) {
					String tagMgrID = tagMgr.getID();
					// The "DEFAULT" id is shown under its localized layer name instead.
					if (tagMgrID.equals("DEFAULT")) { //$NON-NLS-1$
						tagMgrID = RMCXMILibraryUIResources.default_tag_layer_name;
					}
					// For example, text "Draft" with manager id "Team" gives "Draft [Team]".
					String str = tag.getText() + " [" + tagMgrID + "]";//$NON-NLS-1$ //$NON-NLS-2$
					return TextProcessor.process(str, delimiter);
				} else {
					return tag.getText();
				}
			}
		}
		return element.toString();
	}
}
