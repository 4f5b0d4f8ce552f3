/*
 * Subclass that only passes the property utility to the library edit XmlEditUtil and adds no
 * behavior.
 */
package com.ibm.rmc.library.util;

import org.eclipse.epf.library.edit.util.MethodElementPropUtil;

public class XmlEditUtil extends org.eclipse.epf.library.edit.util.XmlEditUtil {

	public XmlEditUtil(MethodElementPropUtil propUtil) {
		super(propUtil);
	}

}
