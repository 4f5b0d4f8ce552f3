/*
 * Deprecated empty class; it declares no members and exports no XML.
 */
package com.ibm.rmc.library.exporting;

@Deprecated
public class ExportXMLService {
}
