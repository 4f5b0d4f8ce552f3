/*
 * Reads an HTML file in the marker format HTMLFileWriter writes, line by line, into public fields:
 * title text, element name, tool version, and one map per START/END attribute block with keys
 * guid, attributeName, attributeValue and CRC. HTMLFileWriter either calls parse on an existing
 * file or sets the two names itself, then edits attributeList in place, so parse appends to
 * whatever the object already holds.
 */
package com.ibm.rmc.export.html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.epf.common.serviceability.Logger;
import org.eclipse.osgi.util.NLS;

public class HTMLParser {
	
	public String elementName = null;
	public String presFileName = null;
	
	//Stores a list of attribute maps
	public ArrayList<HashMap<String, String>> attributeList = new ArrayList<HashMap<String, String>>();
	/**
	 * readLine drops line terminators, so this separator is appended after each inner line of a
	 * multi-line value.
	 */
	protected final char[] LINE_FEED = System.getProperty("line.separator").toCharArray(); //$NON-NLS-1$
	
	private Logger logger;
	
	//Stores the version of the HTML file if one was given
	public String rmcToolVersion = null;
	
	
	/**
	 * For "<!-- VERSION rmc:1.2 -->" group 1 is rmc and group 2, the stored version, is 1.2.
	 */
	private static final Pattern p_version = Pattern.compile("<!-- VERSION ([^:]+?):(.+?) -->"); // $NON-NLS-1$
	
	public HTMLParser() {
		logger = ExportHTMLPlugin.getDefault().getLogger();
	}


    /**
     * This method parses the HTML file.
	 * 
     * @param filename - the name of the file to be parsed
     
     * @throws IOException
     */
	public void parse( String filename) throws IOException {
		StringBuffer strBuf = null;
		String attributeName = null;
		String guid = null;
		String checksum = null;

		File htmlFile = new File(filename);
		if(htmlFile.exists()){
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(htmlFile),"UTF-8")); //$NON-NLS-1$
				String line;
				while ((line = br.readLine()) != null) {
					//check for the lines that give the name of the element and presentation
					if(line.startsWith("<title>") && presFileName ==null){ //$NON-NLS-1$
						presFileName = line.substring("<title>".length(), line.indexOf("</title>")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					if(line.startsWith(HTMLFileWriter.ELEMENT_NAME_TAG) && elementName == null){
						elementName = line.substring(HTMLFileWriter.ELEMENT_NAME_TAG.length(), line.indexOf(HTMLFileWriter.LINE_BREAK));
					}
					//Get version information
					if (line.startsWith(HTMLFileWriter.VERSION_TAG)) {
						Matcher m = p_version.matcher(line);
						if (m.find()) {
							rmcToolVersion = m.group(2);
						}
					}
					// For "<!-- START:name,g1 CRC: 42 -->Hi<!-- END:name,g1 -->" this yields name,
					// g1 and 42, and line becomes "Hi<!-- END:name,g1 -->", so the end check below
					// closes a one-line value at once. The first comma ends the attribute name.
					if (line.startsWith(HTMLFileWriter.ELEMENT_START_TAG)) {
						attributeName = line.substring(HTMLFileWriter.ELEMENT_START_TAG.length(),line.indexOf(","));
						guid = line.substring(line.indexOf(",")+1, line.indexOf(HTMLFileWriter.ELEMENT_CRC_TAG));
						checksum = line.substring(line.indexOf(HTMLFileWriter.ELEMENT_CRC_TAG) + HTMLFileWriter.ELEMENT_CRC_TAG.length(), line.indexOf(HTMLFileWriter.ENDTAG));
						line = line.substring(line.indexOf(HTMLFileWriter.ENDTAG) + HTMLFileWriter.ENDTAG.length());
						strBuf = new StringBuffer();
					}
					if (line.indexOf(HTMLFileWriter.ELEMENT_END_TAG) != -1) {
						// An end marker with no open block is skipped.
						if (strBuf == null) {
							continue;
						}
						strBuf.append(line.substring(0, line.indexOf(HTMLFileWriter.ELEMENT_END_TAG)));

						HashMap<String, String> attMap = new HashMap<String, String>();
						attMap.put("guid", guid);
						attMap.put("attributeName", attributeName);
						String attributeValue = strBuf.toString();
						// Reverses the &amp; escaping the writer applies to these two attributes
						// only.
						if (attributeName.equals("name") //$NON-NLS-1$
								|| attributeName.equals("presentationName")) { //$NON-NLS-1$
							attributeValue = HTMLFileWriter.unescapeHTML(attributeValue);
						}
						attMap.put("attributeValue", attributeValue);
						attMap.put("CRC", checksum);
						attributeList.add(attMap);
						strBuf = null;
					} else if (strBuf != null) {
						strBuf.append(line);
						strBuf.append(LINE_FEED);
					}
				}

			} catch (IOException ex) {
				logger.logError(NLS.bind(ExportHTMLResources.HTMLParser_LogMessage_errorFile, filename), ex);
				// Logged here, then rethrown so the caller sees the failure.
				throw ex;
			} finally {
				try {
					if (br != null)
						br.close();
				} catch (Exception ex) {
					logger.logError(ex);
				}
			}

		}else{

			// A missing file is only a warning, and every field keeps its prior value.
			logger.logWarning(NLS.bind(ExportHTMLResources.HTMLParser_LogMessage_fileNotFound, new Object[] { filename }));
		}

	}
}
