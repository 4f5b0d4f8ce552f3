/*
 * Deprecated placeholder class with no fields or methods; it performs no configuration export.
 */
package com.ibm.rmc.library.exporting;

@Deprecated
public class ConfigurationExportService{

}
