/*
 * Deprecated placeholder class with no members; it performs no plugin export.
 */
package com.ibm.rmc.library.exporting;

@Deprecated
public class PluginExportService {
	
}
