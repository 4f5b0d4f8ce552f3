/*
 * Static helpers for BIRT-based document publishing: locating the BIRT engine home and the report
 * template folder, checking that the iText bundle is usable, and editing report designs by copying
 * library elements, adding filters and setting bookmarks. The helpers keep no state and do not
 * call one another. Failures in the lookups and in bookmarking are logged through the plugin
 * logger instead of thrown.
 */
package com.ibm.rmc.publishing.doc.util;

import com.ibm.rmc.publishing.doc.PublishDocPlugin;
import com.ibm.rmc.publishing.doc.PublishingDocResource;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.eclipse.birt.report.model.api.CellHandle;
import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.LibraryHandle;
import org.eclipse.birt.report.model.api.PropertyHandle;
import org.eclipse.birt.report.model.api.ReportDesignHandle;
import org.eclipse.birt.report.model.api.ReportItemHandle;
import org.eclipse.birt.report.model.api.TableHandle;
import org.eclipse.birt.report.model.api.activity.SemanticException;
import org.eclipse.birt.report.model.api.command.ContentException;
import org.eclipse.birt.report.model.api.command.ExtendsException;
import org.eclipse.birt.report.model.api.command.NameException;
import org.eclipse.birt.report.model.api.elements.structures.FilterCondition;
import org.eclipse.birt.report.viewer.ViewerPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.epf.diagram.core.services.DiagramManager;
import org.osgi.framework.Bundle;

/**
 * Utility methods for publishing documents with BIRT
 *
 */
public class PublishDocUtil {


	/**
	 * Resolves the report viewer plugin's root entry to a local URL, appends "birt" to its path
	 * and returns it with the platform's separators; if resolution fails it logs and returns null.
	 */
	public static String calculateBIRTEngineHome() {

		String birt = "birt"; //$NON-NLS-1$
		try {
			URL pluginURL = FileLocator.resolve(ViewerPlugin.getDefault()
					.getBundle().getEntry("/")); //$NON-NLS-1$

			IPath p = new Path(pluginURL.getPath()).append(birt);

			return p.toOSString();
		} catch (IOException e) {

			PublishDocPlugin.getDefault().getLogger().logError(
					PublishingDocResource.missingReportViewerPlugin, e);

			return null;
		}
	}
	
	/**
	 * Strips the URL scheme up to and including the first ':' of the install URL, then appends
	 * directly. For example, "file:/opt/app/" gives "/opt/app/report_templates". The install URL
	 * must end in '/' for the path to join correctly.
	 */
	public static String calculateTemplateHome() {
		
		String installPath= Platform.getInstallLocation().getURL().toString();
		
		installPath = installPath.substring(installPath.indexOf(':')+1);
		
	
		return installPath + "report_templates"; //$NON-NLS-1$
	}
	
	/**
	 * Check if the itext jar is found in com.lowagie.itext plugin
	 * @return true if the itext jar file can be found in the plugin otherwise return false
	 */
	public static boolean isITextJarPresent(){
		
		try{
			// If the bundle is absent or any lookup throws, the catch below logs the error and the
			// method returns false.
			Bundle lowagieBundle = Platform.getBundle("com.lowagie.itext"); //$NON-NLS-1$
			
			int state = lowagieBundle.getState();

			// Only a resolved or active bundle is searched; any other state gives false.
			if (state == Bundle.RESOLVED || state == Bundle.ACTIVE) {
				
				// Looks only in the bundle's lib folder, not its subfolders, for a jar named
				// itext-*.jar; a single match is enough.
				Enumeration entries = lowagieBundle.findEntries("lib", "itext-*.jar", false); //$NON-NLS-2$ //$NON-NLS-1$
				
				if ( entries != null ){
					
					if(entries.hasMoreElements()){

							return true;
					}
				}
			}			
		}catch(Exception e){
			PublishDocPlugin.getDefault().getLogger().logError(e);

			return false;
		}
		
		return false;
		
	}
	
	
	/**
	 * Finds elementName in the library included under namespace and creates a design element
	 * extending it with the same name, then lets the design rename it before returning it. The
	 * element is not added to any slot here.
	 */
	public static DesignElementHandle newElementFromLib(
			ReportDesignHandle design, String namespace,
			String elementName) throws ExtendsException, ContentException,
			NameException {

		LibraryHandle library = design.getLibrary(namespace);
		DesignElementHandle source = library.findElement(elementName);
		DesignElementHandle element = design.getElementFactory()
				.newElementFrom(source, elementName);

		design.rename(element);
		return element;
	}
	
	
	/**
	 * A null value leaves that operand unset; the condition is only built, not attached to any
	 * element.
	 */
	public static FilterCondition createFilterCondition(
			String expr, String operator, String value1, String value2) {
		FilterCondition fc = new FilterCondition();

		fc.setExpr(expr);

		fc.setOperator(operator);

		if (value1 != null) {
			fc.setValue1(value1);
		}

		if (value2 != null) {
			fc.setValue2(value2);
		}

		return fc;
	}

	/**
	 * Builds the same condition as createFilterCondition and appends it to the element's filter
	 * list, so earlier filters stay in place.
	 */
	public static void addFilter(DesignElementHandle table, String expr,
			String operator, String value1, String value2)
			throws SemanticException {

		FilterCondition fc = new FilterCondition();

		fc.setExpr(expr);

		fc.setOperator(operator);

		if (value1 != null) {
			fc.setValue1(value1);
		}

		if (value2 != null) {
			fc.setValue2(value2);
		}

		PropertyHandle ph = table.getPropertyHandle(TableHandle.FILTER_PROP);

		ph.addItem(fc);

	}
	
	
	/**
	 * Errors while descending, such as an empty cell or a final item that is not a report item,
	 * are logged with the table name and not rethrown, and the bookmark stays unset.
	 */
	public static void setBookmark(DesignElementHandle table, String bookmark) {
		
		try {
			
			Object o = table;
			
			// descend through nested tables to the first detail cell content
			while (o instanceof TableHandle) {
				
				CellHandle cell = ((TableHandle) o).getCell(((TableHandle) o)
						.getDetail().getSlotID(), -1, 1, 1);
				
				o = cell.getContent().get(0);
				
			}
			
			((ReportItemHandle) o).setBookmark(bookmark);	
			
		} catch (Exception e) {
			
			PublishDocPlugin.getDefault().getLogger().logError(
							PublishingDocResource.failToSetBookmark
							+ table.getName(), e);
		}
	}

	/**
	 * Disposes every manager not in keeplist, or all of them when keeplist is null; the disposed
	 * managers stay in mgrs.
	 */
	public static void disposeDiagramManagers(Collection<DiagramManager> mgrs, Collection<DiagramManager> keeplist){
		Iterator<DiagramManager> it = mgrs.iterator();
		while(it.hasNext()){
			DiagramManager mgr = it.next();
			if (keeplist == null || !keeplist.contains(mgr))
			mgr.dispose();
		};
	}	
}
