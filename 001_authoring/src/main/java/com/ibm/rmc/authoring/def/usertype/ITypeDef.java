/*
 * Marker interface that adds nothing to the library ITypeDef it extends.
 */
package com.ibm.rmc.authoring.def.usertype;

public interface ITypeDef extends com.ibm.rmc.library.ITypeDef{

}
