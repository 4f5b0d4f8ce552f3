/*
 * Creates an object of a requested type from a caller context, for ObjectFactory.
 */
package com.ibm.rmc.common.utils;

public interface IObjectFactoryDelegate {

	public Object create(Class type, Object context);
}
