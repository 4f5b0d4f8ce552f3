/*
 * Builds the wbim:catalogs XML fragment from a WBMCatalogModel. The sections are written in a
 * fixed order: data, resource, organization, process, classifier. The data, resource and process
 * sections each start at the model's default catalog of that kind and recurse through
 * generateCatalog, which writes only catalog id/name elements and drops leaf catalogs that hold
 * nothing. The organization and classifier sections are fixed text. getXMLOutput builds the string
 * once, caches it in xmlOutput and returns the cached string from then on.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.model.WBMCatalog;
import com.ibm.rmc.integration.wbm.model.WBMCatalogModel;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMProcessCatalog;
import com.ibm.rmc.integration.wbm.model.WBMResourceCatalog;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.common.utils.XMLUtil;

/**
 * A class representing the WBM catalog XML
 * 
 */
public class WBMCatalogXML {
	/**
	 * Read only while the XML is being generated.
	 */
	WBMCatalogModel catalogModel ;
	/**
	 * Null means the XML has not been generated yet. Nothing resets it, so changes made to the
	 * model after the first call never reach the output.
	 */
	String xmlOutput = null ;

	public WBMCatalogXML(WBMCatalogModel pCatalogModel) {
		catalogModel = pCatalogModel ; 
	}

	/**
	 * Returns the XML output for the catalogs
	 * 
	 * @param pLeadingWhitespaces
	 * @return
	 */
	public String getXMLOutput (String pLeadingWhitespaces) {
		// Only the first call's indentation takes effect. Later calls return the cached string
		// even when they pass different whitespace.
		if (xmlOutput == null) generateXML (pLeadingWhitespaces) ;
		return xmlOutput ;
	}

	
	/**
	 * Generates the string containing the Data catalogs XML
	 * 
	 * @param pLeadingSpaces
	 * @return
	 */
	protected String generateDataCatalog (String pLeadingSpaces) {
		StringBuffer theDataCatalog = new StringBuffer () ;
		
		// generateCatalog dereferences this root, so the model must have a default data catalog.
		WBMDataCatalog theRootCatalog = catalogModel.getDefaultDataCatalog() ;
		theDataCatalog.append(pLeadingSpaces);
		theDataCatalog.append("<wbim:dataCatalogs>\n") ;
		
		// The root catalog is indented two spaces deeper than the wrapper. If generateCatalog
		// returns "", the wrapper tags are written with nothing between them.
		theDataCatalog.append(generateCatalog(theRootCatalog , (pLeadingSpaces + "  "))) ;
				
		theDataCatalog.append(pLeadingSpaces);
		theDataCatalog.append("</wbim:dataCatalogs>\n") ;
		
		return theDataCatalog.toString() ;
	}
	
	/**
	 * Generates the string containing the resource catalogs XML
	 * 
	 * @param pLeadingSpaces
	 * @return
	 */
	protected String generateResourceCatalog (String pLeadingSpaces) {
		StringBuffer theDataCatalog = new StringBuffer () ;
		
		WBMResourceCatalog theRootCatalog = catalogModel.getDefaultResourceCatalog() ;
		theDataCatalog.append(pLeadingSpaces);
		theDataCatalog.append("<wbim:resourceCatalogs>\n") ;
		
		theDataCatalog.append(generateCatalog(theRootCatalog , (pLeadingSpaces + "  "))) ;
				
		theDataCatalog.append(pLeadingSpaces);
		theDataCatalog.append("</wbim:resourceCatalogs>\n") ;
		
		return theDataCatalog.toString() ;
	}
	
	/**
	 * Generates the string containing the process catalogs XML
	 * 
	 * @param pLeadingSpaces
	 * @return
	 */
	protected String generateProcessCatalog (String pLeadingSpaces) {
		StringBuffer theDataCatalog = new StringBuffer () ;
		
		WBMProcessCatalog theRootCatalog = catalogModel.getDefaultProcessCatalog() ;
		theDataCatalog.append(pLeadingSpaces);
		theDataCatalog.append("<wbim:processCatalogs>\n") ;
		
		theDataCatalog.append(generateCatalog(theRootCatalog , (pLeadingSpaces + "  "))) ;
				
		theDataCatalog.append(pLeadingSpaces);
		theDataCatalog.append("</wbim:processCatalogs>\n") ;
		
		return theDataCatalog.toString() ;
	}
	
	/**
	 * Generates the string containing the catalogs XML for the passed in catalog
	 * 
	 * @param pCatalog
	 * @param pLeadingSpaces
	 * @return
	 */
	protected String generateCatalog (WBMCatalog pCatalog , String pLeadingSpaces) {
		// check the sub-categories
		if (pCatalog.getChildCatalogs().size() < 1) {
			// no sub-catalogs
			
			//check if the actual catalog is empty
			if (pCatalog instanceof WBMDataCatalog) {
				// The pruning applies only to catalogs with no child catalogs. A parent is always
				// written, even when every child gets pruned. Example: a data catalog whose only
				// child has no business items is written as an open tag directly followed by its
				// close tag.
				if (((WBMDataCatalog) pCatalog).getBusinessItems().size() < 1) return "" ;
			}
			if (pCatalog instanceof WBMResourceCatalog) {
				if (((WBMResourceCatalog) pCatalog).getRoles().size() < 1) return "" ;
			}
			if (pCatalog instanceof WBMProcessCatalog) {
				// A leaf process catalog is kept if it holds either tasks or processes.
				if ((((WBMProcessCatalog) pCatalog).getTasks().size() < 1) && (((WBMProcessCatalog) pCatalog).getWBMProcess().size() < 1)) return "" ;
			}
		}
		
		// generate the catalog name
		StringBuffer catalogStr = new StringBuffer () ;
		// The element carries only the id and name, both passed through XMLUtil.escapeAttr. The
		// catalog's items are never written here; only nested catalogs appear inside it.
		catalogStr.append(pLeadingSpaces) ;
		catalogStr.append ("<wbim:catalog id=\"") ;
		catalogStr.append (XMLUtil.escapeAttr(pCatalog.getId())) ;
		catalogStr.append ("\" name=\"") ;
		catalogStr.append (XMLUtil.escapeAttr(pCatalog.getName())) ;
		catalogStr.append ("\">\n") ;

		// process child catalogs
		
		EList theChildren = pCatalog.getChildCatalogs() ;
		Iterator it = theChildren.iterator() ;
		while (it.hasNext()) {
			Object theNextItem = it.next() ;
			// Entries that are not WBMCatalog are skipped. Each nesting level adds two spaces, so
			// a root at four spaces puts its children at six.
			if (theNextItem instanceof WBMCatalog) catalogStr.append(generateCatalog((WBMCatalog)theNextItem , (pLeadingSpaces + "  "))) ;
		}
		
		// close catalog
		catalogStr.append(pLeadingSpaces) ;
		catalogStr.append ("</wbim:catalog>\n") ;
		return catalogStr.toString() ;
	}

	/**
	 * Generates the XML for this class
	 *
	 */
	protected void generateXML (String pLeadingWhitespaces) {
		// The order of appends sets the order of the sections in the output.
		StringBuffer catalogStr = new StringBuffer () ;
		catalogStr.append(pLeadingWhitespaces);
		catalogStr.append("<wbim:catalogs>\n") ;
		
		catalogStr.append(generateDataCatalog (pLeadingWhitespaces + "  ")) ;
		catalogStr.append(generateResourceCatalog (pLeadingWhitespaces + "  ")) ;
		
		// The organization and classifier sections do not depend on the model. Each holds a single
		// self-closing catalog with a fixed id and name.
		catalogStr.append(pLeadingWhitespaces + "  <wbim:organizationCatalogs>\n"); ;
		catalogStr.append(pLeadingWhitespaces + "    <wbim:catalog id=\"Orgnztns\" name=\"Organizations\"/>\n"); ;
		catalogStr.append(pLeadingWhitespaces + "  </wbim:organizationCatalogs>\n"); ;
		
		catalogStr.append(generateProcessCatalog (pLeadingWhitespaces + "  ")) ;
		
		catalogStr.append(pLeadingWhitespaces + "  <wbim:classifierCatalogs>\n"); ;
		catalogStr.append(pLeadingWhitespaces + "    <wbim:catalog id=\"Clssfrs\" name=\"Classifiers\"/>\n"); ;
		catalogStr.append(pLeadingWhitespaces + "  </wbim:classifierCatalogs>\n"); ;
		catalogStr.append(pLeadingWhitespaces + "</wbim:catalogs>\n"); ;
		
		// Cached here for every later getXMLOutput call.
		xmlOutput = catalogStr.toString() ;
	}

}
