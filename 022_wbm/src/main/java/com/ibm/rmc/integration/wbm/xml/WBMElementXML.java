package com.ibm.rmc.integration.wbm.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.utils.XMLUtil;

/**
 * This class represents the basic information in a WBM element's XML
 * 
 */
public abstract class WBMElementXML {
	protected String openTag = "" ;
	protected String closeTag = "" ;
	protected String docOpenTag = "<wbim:documentation>" ;
	protected String docCloseTag = "</wbim:documentation>" ;
	protected String wbmGuid = null ;
	
	protected String documentation = "" ;
	
	protected String name = "" ;
	protected String catalogID = "" ;
	
	/**
	 * Holds the result of the last buildCoreXMLDescription call and is overwritten on each call.
	 */
	String xmlOutput = null ;
	
	/**
	 * Constructor.
	 * @param pOpenTag
	 * @param pCloseTag
	 */
	public WBMElementXML (String pOpenTag , String pCloseTag) {
		openTag = pOpenTag ;
		closeTag = pCloseTag ;
	}
	
	/**
	 * Returns the XML for a WBM element
	 * @return
	 */
	public abstract String getXMLString (String pInitialWhitespace) ;
	
	/**
	 * Builds the XML description that is common to all WBM Elements
	 * @return
	 */
	public String buildCoreXMLDescription (String pInitialWhitespace) {
		StringBuffer theOutput = new StringBuffer () ;
		theOutput.append(pInitialWhitespace + openTag) ;
		theOutput.append(" name=\"") ;
		theOutput.append(catalogID + "##") ;
		theOutput.append(name) ;
		theOutput.append("\">\n") ;
		theOutput.append(pInitialWhitespace + "  ") ;
		
		theOutput.append(docOpenTag) ;
		theOutput.append(XMLUtil.escape(documentation)) ;
		theOutput.append(docCloseTag + "\n") ;
		theOutput.append(pInitialWhitespace + closeTag + "\n") ;
		xmlOutput = theOutput.toString() ;
		return xmlOutput ;
	}
	
	/**
	 * Removes the HTML tags from a String
	 * @param pStr
	 * @return
	 */
	public String stripHTMLTags (String pStr) {
		// Removes each '<' up to the next '>' when no other '<' comes between them, e.g.
		// "<b>x</b>" gives "x". A '<' with no later '>' stays. A null argument throws
		// NullPointerException.
		Pattern theExp = Pattern.compile("<[^<]+>") ;
		Matcher theMatcher = theExp.matcher(pStr) ;
		return theMatcher.replaceAll("") ;
	}

	public String getCatalogID() {
		return catalogID;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		// Tags are stripped when set, and the remaining special characters are escaped when
		// the XML is written. Passing null here throws.
		this.documentation = stripHTMLTags(documentation);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWbmGuid() {
		return wbmGuid;
	}

	public void setWbmGuid(String wbmGuid) {
		this.wbmGuid = wbmGuid;
	}
}
