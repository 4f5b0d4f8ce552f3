/*
 * Stand-in for the framework's org.eclipse.epf.authoring.ui.properties package, written from this project's callers.
 */
package org.eclipse.epf.authoring.ui.properties;

import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.ui.views.properties.tabbed.ITypeMapper;

/**
 * Maps a selected object of the process editor to the class the property sections are chosen by:
 * a wrapper (an element shown in a structure it is not in, e.g. inherited) to the element's class.
 */
public class PropertiesTypeMapper implements ITypeMapper {

	public Class mapType(Object object) {
		Object o = TngUtil.unwrap(object);
		return (o == null ? object : o).getClass();
	}
}
