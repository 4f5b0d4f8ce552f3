/*
 * Mutable settings bag for a report run: which scope to cover, the library, configuration or
 * plugins it refers to, which kinds of rows to write, the output file and fields to leave out. It
 * only stores values; nothing here checks that the scope matches the objects set.
 */
package com.ibm.rmc.library.reporting;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

public class ReportOptions {
	/**
	 * Scope codes 0, 1 and 2 are plain ints, so setScope accepts any value without checking it
	 * against these three.
	 */
	public static final int Scope_library = 0;
	public static final int Scope_config = 1;
	public static final int Scope_plugins = 2;
	
	/**
	 * Library scope unless setScope is called.
	 */
	private int scope = Scope_library;
	
	/**
	 * None of these three has a default; they stay null until set.
	 */
	private MethodLibrary lib;
	private MethodConfiguration config;
	private List<MethodPlugin> selectedPlugins;
	
	/**
	 * With the defaults only the self row of each element is reported; variability, reference and
	 * RTE link rows must be switched on.
	 */
	private boolean reportSelf = true;
	private boolean reportVariability = false;
	private boolean reportReferences = false;
	private boolean reportRteLinks = false;
	
	/**
	 * Null until setReportFile is called.
	 */
	private File reportFile;
	
	//set of feature names to exclude from the report.
	private Set<String> execludedFields;
	public int getScope() {
		return scope;
	}
	public boolean isReportSelf() {
		return reportSelf;
	}
	public void setReportSelf(boolean reportSelf) {
		this.reportSelf = reportSelf;
	}
	public boolean isReportVariability() {
		return reportVariability;
	}
	public void setReportVariability(boolean reportVariability) {
		this.reportVariability = reportVariability;
	}
	public boolean isReportReferences() {
		return reportReferences;
	}
	public void setReportReferences(boolean reportReferences) {
		this.reportReferences = reportReferences;
	}
	public boolean isReportRteLinks() {
		return reportRteLinks;
	}
	public void setReportRteLinks(boolean reportRteLinks) {
		this.reportRteLinks = reportRteLinks;
	}
	public File getReportFile() {
		return reportFile;
	}
	public void setReportFile(File reportFile) {
		this.reportFile = reportFile;
	}
	public Set<String> getExecludedFields() {
		return execludedFields;
	}
	public void setExecludedFields(Set<String> execludedFields) {
		this.execludedFields = execludedFields;
	}
	public void setScope(int scope) {
		this.scope = scope;
	}
	public MethodLibrary getLib() {
		return lib;
	}
	public void setLib(MethodLibrary lib) {
		this.lib = lib;
	}
	public MethodConfiguration getConfig() {
		return config;
	}
	public void setConfig(MethodConfiguration config) {
		this.config = config;
	}
	/**
	 * Returns the stored list itself rather than a copy.
	 */
	public List<MethodPlugin> getSelectedPlugins() {
		return selectedPlugins;
	}
	public void setSelectedPlugins(List<MethodPlugin> selectedPlugins) {
		this.selectedPlugins = selectedPlugins;
	}
	
	
}
