/*
 * Declares a deprecated class with no members.
 */
package com.ibm.rmc.library.importing;

@Deprecated
public class ImportXMLService {

}
