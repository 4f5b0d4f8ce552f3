package com.ibm.rmc.library.ui.xmi.providers;

import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels of tag groups (tag sets), whose elements are the tag group id strings: the default group
 * "DEFAULT" is shown under its localized name, any other id as it is.
 */
public class TagGroupLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if ("DEFAULT".equals(element)) { //$NON-NLS-1$
			return RMCXMILibraryUIResources.default_tag_layer_name;
		}
		return super.getText(element);
	}
}
