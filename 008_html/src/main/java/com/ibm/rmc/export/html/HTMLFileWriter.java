package com.ibm.rmc.export.html;

import com.ibm.rmc.common.service.versioning.RMCVersion;
import com.ibm.rmc.common.service.versioning.RMCVersions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.CRC32;

import org.eclipse.epf.common.service.versioning.EPFVersion;
import org.eclipse.epf.common.service.versioning.VersionUtil;
import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.osgi.util.NLS;

/**
 * Collects attribute values for one HTML file and writes them with comment markers that HTMLParser
 * reads back. An existing file is parsed first, so new attributes merge with the earlier ones.
 */
public class HTMLFileWriter {
	public static final String LINE_BREAK = "<br/>"; // $NON-NLS-1$
	

	// Markers to denote start of an element. The name of the element and the
	// element html must be streamed between this tag and the ELEMENT_END_TAG
	public static final String ELEMENT_START_TAG = "<!-- START:"; // $NON-NLS-1$
	/**
	 * Start marker line format: "<!-- START:name,guid CRC: n -->value<!-- END:name,guid -->".
	 * HTMLParser splits on these exact strings, so changing them breaks reading files that were
	 * already written.
	 */
	public static final String ELEMENT_CRC_TAG = " CRC: "; // $NON-NLS-1$
	public static final String ELEMENT_END_TAG = "<!-- END:"; // $NON-NLS-1$
	public static final String ENDTAG = " -->"; // $NON-NLS-1$
	public static final String START_NO_TRANSLATE = "<!-- START NON-TRANSLATABLE -->"; // $NON-NLS-1$
	public static final String END_NO_TRANSLATE = "<!-- END NON-TRANSLATABLE -->"; // $NON-NLS-1$
	
	//Marker/method for version information
	public static final String VERSION_TAG = "<!-- VERSION "; //$NON-NLS-1$
	
	public static final String ATTRIBUTE_TAG = "Attribute: "; // $NON-NLS-1$
	public static final String ELEMENT_NAME_TAG = "Element Name: "; // $NON-NLS-1$
	
	HTMLParser parser;
	private String filename;
	private Logger logger;
	private boolean I18NMarkers;
	/**
	 * Filled only by writeBody, so it stays empty until closeFile actually writes.
	 */
	public HashSet<String> guidSet = new HashSet<String>();
	private boolean changed = false;

	/**
	 * If the file is missing, the element name is the last path part of presFileName up to its
	 * last comma, for example "Task1,abc" gives "Task1".
	 */
	public HTMLFileWriter(String filename, String presFileName, boolean I18NMarkers) throws IOException {
		this.filename = filename;
		this.I18NMarkers = I18NMarkers;
		// The plugin must be started first, or getDefault returns null here.
		logger = ExportHTMLPlugin.getDefault().getLogger();
		parser = new HTMLParser();
		File htmlFile = new File(filename);
		if(htmlFile.exists()){
			parser.parse(filename);
		}else{
			String elementName = new File(presFileName).getName();
			if (elementName.lastIndexOf(",") != -1) { //$NON-NLS-1$
				elementName = elementName.substring(0, elementName.lastIndexOf(",")); //$NON-NLS-1$
			}
			parser.elementName = elementName;
			parser.presFileName = presFileName;
		}

	}
	
	
    /**
     * This method adds an attribute to the list of attributes to be added to
     * the html.
     * 
     * @param guid The identifier of the element to be set
     * @param attributeName The name of the attribute to be set
     * @param content The value of the attribute
     */
    public boolean addAttribute(String guid, String attributeName, String content) {
        // A guid and attributeName pair is kept unique. A repeat replaces the value in place and
        // keeps the list order.
        for(Iterator<HashMap<String, String>> iter = parser.attributeList.iterator(); iter.hasNext(); ){
            //Check to see if this attribute already exists if so replace it
        	HashMap<String, String> attMap = iter.next();
        	String currentguid = attMap.get("guid");
			String currentAttributeName = attMap.get("attributeName");
			if(guid.equals(currentguid) && attributeName.equals(currentAttributeName)) {
				attMap.put("attributeValue", content);
				changed = true;
				return true;
			}
        }
        HashMap<String, String> attMap = new HashMap<String, String>();
        attMap.put("guid", guid);
        attMap.put("attributeName", attributeName);
        attMap.put("attributeValue", content);
        parser.attributeList.add(attMap);
        changed = true;
        return true;
    }
	
    /**
     * Writes the output file if any attribute has changed
     */
	public void closeFile() {
		// An unchanged writer leaves the file untouched and guidSet empty.
		if(!changed)return; //Nothing to do if no attributes have changed
		File htmlFile = new File(filename);
		PrintWriter pw = null;
		try {
			File outFilePath = htmlFile.getParentFile();
			if (!outFilePath.exists()) {
				outFilePath.mkdirs();
			}
			if(!outFilePath.exists()){
				logger.logError(NLS.bind(ExportHTMLResources.HTMLFileWriter_LogMessage_couldNotCreateDir,outFilePath.getAbsolutePath()));
			}
			// Written as UTF-8 to match the XML declaration and the UTF-8 reader in HTMLParser.
			pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(htmlFile),"UTF-8"))); //$NON-NLS-1$
			writeXHTMLHeader(pw);
			
			//Write title
			if (I18NMarkers) {
				pw.println(START_NO_TRANSLATE);
			}

			// Write document title
			pw.println("<title>" + parser.presFileName + "</title>"); //$NON-NLS-1$ //$NON-NLS-2$
			pw.println("</head>"); //$NON-NLS-1$
			// Write header info
			pw.println("<!-- WARNING: do not modify the generated comments in this file below this line.  They are used as markers for the import process. -->"); //$NON-NLS-1$
			pw.println("<body>"); //$NON-NLS-1$
			// HTMLParser reads the element name up to the first LINE_BREAK on this line.
			pw.println(ELEMENT_NAME_TAG + parser.elementName + LINE_BREAK + LINE_BREAK);
			if (I18NMarkers){
				pw.println(END_NO_TRANSLATE);
			}
			writeBody(pw);
			pw.println("</body>"); //$NON-NLS-1$
			pw.println("</html>"); //$NON-NLS-1$
			// Reset only after a full write. After an exception, changed stays true, so a later
			// closeFile writes again.
			if (pw.checkError()) {
				throw new IOException(htmlFile.getAbsolutePath());
			}
			changed = false;
		} catch (Exception ex) {
			logger.logError(ex);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
	
	private void writeBody(PrintWriter pw){
		for(Iterator<HashMap<String, String>> iter = parser.attributeList.iterator(); iter.hasNext(); ){
			HashMap<String, String> attMap = iter.next();
			String currentguid = attMap.get("guid");
			String currentAttributeName = attMap.get("attributeName");
			String currentAttributeValue = attMap.get("attributeValue");
			
			// The checksum covers the UTF-8 bytes of the unescaped value, the same form HTMLParser
			// stores after unescaping.
			CRC32 checksum = new CRC32();
			try {
				checksum.update(currentAttributeValue.getBytes("UTF-8"));
			} catch (Exception ex) {
				logger.logError(ex);
			}
			// Only these two attributes are escaped. HTMLParser unescapes exactly the same two.
			if (currentAttributeName.equals("name") //$NON-NLS-1$
					|| currentAttributeName.equals("presentationName")) { //$NON-NLS-1$
				currentAttributeValue = escapeHTML(currentAttributeValue);
			}
			// Passed as "attributeName,guid". The first comma separates the two on write and on
			// parse, so attribute names must not contain a comma.
			writeAttributeToHTML(pw, currentAttributeName + "," + currentguid, currentAttributeValue, checksum.getValue()+""); //$NON-NLS-1$
			guidSet.add(currentguid);
		}
	}
	
	
	public void writeXHTMLHeader(PrintWriter pw) {
		//write header info
		pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		pw.println("<!DOCTYPE html PUBLIC \"-//W3C/DTD XHTML 1.0 Strict//EN\" \"DTD/xhtml1-strict.dtd\">"); //$NON-NLS-1$
		
		//Write out the minimum tool version for this HTML file
		//so that it can be checked when the file is read back
		RMCVersions rmcVersions = (RMCVersions) VersionUtil.getVersions("rmc");
		RMCVersion currentVersion = (RMCVersion) rmcVersions.getCurrentVersion();
		EPFVersion minVersion = rmcVersions.getMinToolVersionForHTMLVersion(currentVersion.getHTMLVersion());
		// Falls back to the current version when no minimum is mapped for this HTML version.
		if (minVersion == null) {
			minVersion = rmcVersions.getCurrentVersion();
		}
		// Produces "<!-- VERSION rmc:x -->", which HTMLParser matches with p_version, taking x as
		// group 2.
		pw.println(VERSION_TAG + "rmc:" + minVersion.getToolVersion() + " -->");
		pw.println("<html xmlns=\"http://www.w3.org/1999/xhtml\">"); //$NON-NLS-1$
		pw.println("<head>"); //$NON-NLS-1$
		pw.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");		 //$NON-NLS-1$
	}
	
	
	
	private void writeAttributeToHTML(PrintWriter pw, String attributeGuid, String value, String checksumValue) {
		pw.println(LINE_BREAK+LINE_BREAK+LINE_BREAK);
		String attname = attributeGuid.substring(0, attributeGuid.indexOf(","));
		if (I18NMarkers) {
			pw.println(START_NO_TRANSLATE);
		}
		pw.println(ATTRIBUTE_TAG + attname + LINE_BREAK + LINE_BREAK);
		if (I18NMarkers){
			pw.println(END_NO_TRANSLATE);
		}
		// print, not println: the value starts on the marker line, where HTMLParser keeps the text
		// after ENDTAG. The end marker follows the value directly.
		pw.print(ELEMENT_START_TAG + attributeGuid + ELEMENT_CRC_TAG + checksumValue + ENDTAG);
		pw.print(value);
		pw.println(ELEMENT_END_TAG + attributeGuid + ENDTAG);
	}
	
	/**
	 * This method handles &amp; content within the HTML file
	 * 
	 * @param str - the str to unescape
	 * @return a string with &amp; replaced with &
	 */
	public static String unescapeHTML(String str) {
		if (str == null){
			return ""; //$NON-NLS-1$
		}
		// Reverses only what escapeHTML changes. A null input gives "".
		str = str.replaceAll("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$
		return str;
	}
	
    /**
     * This method escapes & characters as &amp;.
     * 
     * @param str
     * @return the escaped string
     */
    public static String escapeHTML(String str) {
        // A null input gives "". Only '&' is escaped; '<' and '>' pass through unchanged.
        StringBuffer sb = new StringBuffer();
        int len = (str == null) ? 0 : str.length();
        char ch;
        for (int i = 0; i < len; i++) {
            ch = str.charAt(i);
            switch (ch) {
            case '&':
                sb.append("&amp;"); //$NON-NLS-1$
                break;
            default:
                sb.append(ch);
            }
        }

        return sb.toString();
    }

}
