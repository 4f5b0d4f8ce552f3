/*
 * Renders a WBMDataModel as a wbim:dataModel XML fragment. The fragment holds a
 * businessItemTemplates section followed by a businessItems section. Both sections walk the same
 * default data catalog tree with the same pre-order recursion: the template pass keeps only
 * WBMBusinessItemTemplate entries, and the item pass keeps every other business item. Each entry
 * is written flat with the same indentation, whatever its catalog depth, and its name attribute is
 * qualified as catalog id + "##" + name. Nothing is cached, so each getXMLString call rebuilds the
 * output from the current model.
 */
package com.ibm.rmc.integration.wbm.xml;

import com.ibm.rmc.integration.wbm.WBMUtil;
import com.ibm.rmc.integration.wbm.WorkProductBITemplateMapping;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItem;
import com.ibm.rmc.integration.wbm.model.WBMBusinessItemTemplate;
import com.ibm.rmc.integration.wbm.model.WBMDataCatalog;
import com.ibm.rmc.integration.wbm.model.WBMDataModel;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.epf.common.utils.XMLUtil;

/**
 * This class represents the WBM XML data model
 * 
 */
public class WBMDataModelXML {
	/**
	 * The element open tags leave out ">" so that a name attribute can be appended before the tag
	 * is closed.
	 */
	public static final String BUSINESSITEM_OPEN_TAG = "<wbim:businessItem" ;
	public static final String BUSINESSITEM_CLOSE_TAG = "</wbim:businessItem>" ;
	public static final String BUSINESSITEMS_OPEN_TAG = "<wbim:businessItems>" ;
	public static final String BUSINESSITEMS_CLOSE_TAG = "</wbim:businessItems>" ;

	public static final String BUSINESSITEM_TEMPLATES_OPEN_TAG = "<wbim:businessItemTemplates>" ;
	public static final String BUSINESSITEM_TEMPLATES_CLOSE_TAG = "</wbim:businessItemTemplates>" ;
	public static final String BUSINESSITEM_TEMPLATE_OPEN_TAG = "<wbim:businessItemTemplate" ;
	public static final String BUSINESSITEM_TEMPLATE_CLOSE_TAG = "</wbim:businessItemTemplate>" ;

	public static final String OPEN_TAG = "<wbim:dataModel>";
	public static final String CLOSE_TAG = "</wbim:dataModel>";
	
	public static final String DOC_OPEN_TAG = "<wbim:documentation>" ;
	public static final String DOC_CLOSE_TAG = "</wbim:documentation>" ;
	
	WBMDataModel dataModelRef = null ;
	
	/**
	 * Used only for business items that have a template, to get the parentTemplate value.
	 */
	WorkProductBITemplateMapping templateMapper = null ;

	/**
	 * Constructor for the model
	 * @param pDataModel
	 */
	public WBMDataModelXML(WBMDataModel pDataModel , WorkProductBITemplateMapping pTemplateMapper) {
		dataModelRef = pDataModel ;
		templateMapper = pTemplateMapper ;
	}
	
	/**
	 * Generates the XML Data model. 
	 */
	public String getXMLString (String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer () ;
		// The wrapper uses the given indentation, section tags add two spaces, and entries add
		// four.
		theOutput.append(pInitialWhitespace + OPEN_TAG + "\n") ;
		
		theOutput.append(pInitialWhitespace + "  " + BUSINESSITEM_TEMPLATES_OPEN_TAG + "\n") ;
		// The templates are written before the business items that can refer to them.
		theOutput.append(processDataCatalogForTemplates (dataModelRef.getDefaultDataCatalog() , "    " + pInitialWhitespace)) ;
		theOutput.append(pInitialWhitespace + "  " + BUSINESSITEM_TEMPLATES_CLOSE_TAG + "\n") ;
		
		theOutput.append(pInitialWhitespace + "  " + BUSINESSITEMS_OPEN_TAG + "\n") ;
		theOutput.append(processDataCatalog (dataModelRef.getDefaultDataCatalog() , "    " + pInitialWhitespace)) ;
		theOutput.append(pInitialWhitespace + "  " + BUSINESSITEMS_CLOSE_TAG + "\n") ;
		
		theOutput.append(pInitialWhitespace + CLOSE_TAG + "\n") ;
		return theOutput.toString() ;
	}
	
	/**
	 * Processes a data catalog and adds its children 
	 * 
	 * @param pDataCatalog
	 * @param pInitialWhitespace
	 * @return
	 */
	protected String processDataCatalog (WBMDataCatalog pDataCatalog , String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer () ;
		
		// process the data items in the catalog
		EList theBusinessItems = pDataCatalog.getBusinessItems() ;
		// A catalog's own items come before its sub-catalogs. Example: a root holding item A, with
		// a child catalog holding item B, yields A and then B at the same indentation.
		Iterator it = theBusinessItems.iterator() ;
		while (it.hasNext()) {
			WBMBusinessItem theBI = (WBMBusinessItem)it.next() ;
			// Every entry must be a WBMBusinessItem, or the cast throws ClassCastException.
			// Templates are left out here because the template pass writes them.
			if (!(theBI instanceof WBMBusinessItemTemplate)) theOutput.append(generateBusinessItemXML (theBI, pInitialWhitespace)) ;
		}		
		
		// process sub catalogs
		EList theSubCatalogs = pDataCatalog.getChildCatalogs() ;
		Iterator it1 = theSubCatalogs.iterator() ;
		while (it1.hasNext()) {
			// Child catalogs are cast to WBMDataCatalog, so any other type throws.
			WBMDataCatalog theSubCatalog = (WBMDataCatalog)it1.next() ;
			theOutput.append(processDataCatalog (theSubCatalog , pInitialWhitespace)) ;
		}		
	
		return theOutput.toString() ;
	}

	
	/**
	 * Generates the XML for a business item
	 * 
	 * @param pBusinessItem
	 * @param pInitialWhitespace
	 * @return
	 */
	public String generateBusinessItemXML (WBMBusinessItem pBusinessItem , String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer () ;
		// The item must have a containing catalog; its id qualifies the name.
		String theCatalogID = pBusinessItem.getContainingCatalog().getId() ;
		
		// open tag
		theOutput.append(pInitialWhitespace + BUSINESSITEM_OPEN_TAG) ;
		theOutput.append(" name=\"") ;
		// Example: catalog id "C1" and item "Order" give name="C1##Order". Only the item name goes
		// through escapeAttr; the catalog id is appended as is.
		theOutput.append(theCatalogID + "##") ;
		theOutput.append(XMLUtil.escapeAttr(pBusinessItem.getName())) ;
		theOutput.append("\">\n") ;
		theOutput.append(pInitialWhitespace + "  ") ;
		// With a template, the mapper supplies the fully qualified template name for the
		// parentTemplate attribute. Without one, a bare complexDataType element is written.
		if (pBusinessItem.getTemplate() != null) {
			String theTemplateName = templateMapper.getBITemplateFullyQualifiedName(pBusinessItem) ;
			theOutput.append("<wbim:complexDataType parentTemplate=\"" + theTemplateName + "\">\n") ;
		} else {
			theOutput.append("<wbim:complexDataType>\n") ;		
		}
		theOutput.append(pInitialWhitespace + "    ");
		theOutput.append (DOC_OPEN_TAG) ;
		// A null description leaves an empty documentation element. Otherwise HTML tags are
		// stripped by WBMUtil before the text is appended.
		if (pBusinessItem.getDescription() != null) theOutput.append(WBMUtil.stripHTMLTags(pBusinessItem.getDescription())) ;
		theOutput.append (DOC_CLOSE_TAG) ;
		theOutput.append("\n");
		theOutput.append(pInitialWhitespace + "  ");
		theOutput.append("</wbim:complexDataType>\n") ;	
		theOutput.append(pInitialWhitespace + BUSINESSITEM_CLOSE_TAG + "\n") ;
		
		return theOutput.toString() ;
	}

	
	/**
	 * Processes a data catalog for building the business item templates for the catalog and adds its children 
	 * 
	 * @param pDataCatalog
	 * @param pInitialWhitespace
	 * @return
	 */
	protected String processDataCatalogForTemplates (WBMDataCatalog pDataCatalog , String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer () ;
		
		// process the data items in the catalog
		EList theBusinessItems = pDataCatalog.getBusinessItems() ;
		Iterator it = theBusinessItems.iterator() ;
		while (it.hasNext()) {
			Object theBI = it.next() ;
			// Unlike processDataCatalog, entries are not cast first, so anything other than a
			// template is skipped instead of throwing.
			if (theBI instanceof WBMBusinessItemTemplate) theOutput.append(generateBusinessItemTemplateXML ((WBMBusinessItemTemplate)theBI, pInitialWhitespace)) ;
		}		
		
		// process sub catalogs
		EList theSubCatalogs = pDataCatalog.getChildCatalogs() ;
		Iterator it1 = theSubCatalogs.iterator() ;
		while (it1.hasNext()) {
			WBMDataCatalog theSubCatalog = (WBMDataCatalog)it1.next() ;
			theOutput.append(processDataCatalogForTemplates (theSubCatalog , pInitialWhitespace)) ;
		}		
	
		return theOutput.toString() ;
	}

	/**
	 * Generates the XML for a business item template
	 * 
	 * @param pBusinessItem
	 * @param pInitialWhitespace
	 * @return
	 */
	public String generateBusinessItemTemplateXML (WBMBusinessItemTemplate pBusinessItem , String pInitialWhitespace) {
		// Same layout as a business item, except that complexDataType never gets a parentTemplate
		// attribute.
		StringBuffer theOutput = new StringBuffer () ;
		String theCatalogID = pBusinessItem.getContainingCatalog().getId() ;
		
		// open tag
		theOutput.append(pInitialWhitespace + BUSINESSITEM_TEMPLATE_OPEN_TAG) ;
		theOutput.append(" name=\"") ;
		theOutput.append(theCatalogID + "##") ;
		// The template name is appended as returned, without passing through escapeAttr.
		theOutput.append(pBusinessItem.getName()) ;
		theOutput.append("\">\n") ;
		theOutput.append(pInitialWhitespace + "  ") ;
		theOutput.append("<wbim:complexDataType>\n") ;		
		theOutput.append(pInitialWhitespace + "    ");
		theOutput.append (DOC_OPEN_TAG) ;
		if (pBusinessItem.getDescription() != null) theOutput.append(WBMUtil.stripHTMLTags(pBusinessItem.getDescription())) ;
		theOutput.append (DOC_CLOSE_TAG) ;
		theOutput.append("\n");
		theOutput.append(pInitialWhitespace + "  ");
		theOutput.append("</wbim:complexDataType>\n") ;	
		theOutput.append(pInitialWhitespace + BUSINESSITEM_TEMPLATE_CLOSE_TAG + "\n") ;
		
		return theOutput.toString() ;
	}


}
