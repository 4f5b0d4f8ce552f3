package com.ibm.rmc.search;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamSource;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.Hits;
import org.eclipse.epf.web.search.IndexLoader;
import org.eclipse.epf.web.search.IndexSearch;
import org.eclipse.epf.web.search.SearchResources;
import org.eclipse.epf.web.search.utils.UNCUtil;
import org.eclipse.epf.web.search.utils.XMLUtil;
import org.eclipse.epf.web.search.utils.XSLTProcessor;

/**
 * SearchApplet Class executes search by the Java Applet.
 * 
 * The search and paging methods of this applet are called from JavaScript;
 * the results are returned as HTML.
 * 
 */
 
public class SearchApplet extends Applet {

	/** default hits per page for the paging navigator */
	private final static int DEFAULT_HITS_PER_PAGE = 10;

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances in this class loader, so the index is located and loaded once.
	 */
	private static String _documentBase = null;

	private static String _indexPath = null;

	private static String _siteFolderName = null;

	private static String _xslURLEncode;

	private static String _xslURL;

	private static String _pathDocumentBase;
		
	private int _hitsPerPage = DEFAULT_HITS_PER_PAGE;


	private String _currentSearchString;
	
	private String _queryString; // plain query string before hyphen detection

	private Hits _hits;

	private int _numHits;

	private int _currentPage;

	private String analyzerName;

	public static final Pattern p_url_decoder = Pattern.compile( "(<[^>]*?(src|href)\\s*=\\s*\")(.*?)(\"[^>]*?>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE );
	//      group 0 <-----------><--------------><---------><-------> 
	//      group 1 <----------------------------><--------->
	//      group 2                                <--->
	//      group 3                                      <-------->
	//      group 4                                               <--->
 
	public static final String EMPTY_HTML = "<html></html>"; //$NON-NLS-1$
	
	/**
	 * Parameters passed to the XSL transformation.
	 */
	private Properties xslParams = null;
	// For logging to javascript
	private JSObject jso = null;
	private static final String JS_PROGRESS_METHOD_NAME = "updateSearchProgress"; //$NON-NLS-1$
	private static final String JS_INITIALIZED_METHOD_NAME = "initializedOk"; //$NON-NLS-1$
	/**
	 * Status codes are sent to the page in order s0 to s4 across initialization and search.
	 */
	private static final String SEARCH_STATUS_INITIALIZE_START = "s0"; //$NON-NLS-1$
	private static final String SEARCH_STATUS_INITIALIZE_END = "s1"; //$NON-NLS-1$
	private static final String SEARCH_STATUS_SEARCH_START = "s2"; //$NON-NLS-1$
	private static final String SEARCH_STATUS_SEARCH_QUERYING = "s3"; //$NON-NLS-1$
	private static final String SEARCH_STATUS_SEARCH_END = "s4"; //$NON-NLS-1$

	/**
	 * Method used to decode any Urls provided in the hrefs or src attributes
	 * of the html tags in a string.
	 * 
	 * @param content - the content which may contain Urls to decode 
	 * @return - a content string in which any embedded URL has been decoded.
	 */
	public static String decodeUrlsInContent( String content ) {
		try {
			StringBuffer sb = new StringBuffer();
	        Matcher m = p_url_decoder.matcher( content );
			while( m.find() ) {
				String url = m.group(3);
				// URLDecoder also turns '+' into a space. A malformed percent escape throws
				// IllegalArgumentException, which this method does not catch.
				url = URLDecoder.decode( url, "UTF-8" ); //$NON-NLS-1$
				String text = m.group(1) + url + m.group(4);
				// The decoded URL can contain '$' or '\', which appendReplacement would otherwise
				// read as group references or escapes, so the text is quoted first.
				m.appendReplacement( sb, Matcher.quoteReplacement( text ) );
			}
			m.appendTail( sb );
			return sb.toString();
		}
		catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this returns the content unchanged only in theory.
			e.printStackTrace();
			return content;
		}
	}


	/**
	 * Initialize Applet when first accessed.
	 */
	public void init() {
		synchronized (this) {
			try {
				jso = JSObject.getWindow(this);
				System.out.println("com.ibm.rmc.search.SearchApplet.init() ..."); //$NON-NLS-1$

				// The statics are shared by every instance in this class loader. Once an earlier
				// instance has loaded the index, init skips all loading and sends no status
				// callbacks.
				if ((_documentBase != null) && (_siteFolderName != null)) {
					analyzerName = IndexLoader.getAnalyzerName();
					return;
				}

				updateProcess(SEARCH_STATUS_INITIALIZE_START);
				
				System.out.println("getDocumentBase():" + getDocumentBase()); //$NON-NLS-1$

				if (getDocumentBase() != null) {
					// for docbase
					_documentBase = getDocumentBase().toString();
					
					// The fragment is cut first; the query string is cut only when there is no
					// '#'.
					int paraIdx = getDocumentBase().toString().indexOf("#"); //$NON-NLS-1$

					if (paraIdx < 0) {
						paraIdx = getDocumentBase().toString().indexOf("?"); //$NON-NLS-1$
					}

					if (paraIdx >= 0) {
						_documentBase = _documentBase.substring(0, paraIdx);
					}

					_pathDocumentBase = _documentBase.substring(0, _documentBase
							.lastIndexOf("/")); //$NON-NLS-1$
					
					System.out.println("documentBase:" + _documentBase); //$NON-NLS-1$
				} else {
					// no document base: derive the path from the applet jar file.
					System.out.println("getDocumentBase():=null"); //$NON-NLS-1$
					Class clazz = getClass();
					System.out.println("class:" + clazz);  //$NON-NLS-1$
					ClassLoader cl = clazz.getClassLoader();
					System.out.println("classLoader:" + cl);				 //$NON-NLS-1$
					URL jarURL = cl
							.getResource("dectectingpathforappletsearch"); //$NON-NLS-1$
					System.out.println("jarURL:" + jarURL);  //$NON-NLS-1$
					String jarPathString = jarURL.toString();
					// remove the schema part
					jarPathString = jarPathString.substring(4, jarPathString.lastIndexOf("/"));  // remove "jar:" and "dectectingpathforappletsearch" //$NON-NLS-1$
					System.out.println("jarPathString - 1:" + jarPathString);  //$NON-NLS-1$
					jarPathString = jarPathString.substring(0, jarPathString.lastIndexOf("/"));  // remove the jar file name //$NON-NLS-1$
					System.out.println("jarPathString - 2: " + jarPathString);  //$NON-NLS-1$
					_pathDocumentBase = jarPathString.substring(0, jarPathString.lastIndexOf("/"));  // go up to the parent folder //$NON-NLS-1$
				}
				System.out.println("SearchApplet initialized - docbase:" + _pathDocumentBase );  //$NON-NLS-1$

				// Get index file for RMC search
				// the index.jar file can now be in the users' home directory
				String index_dir = System.getProperty("search.index"); // the directory where search index.jar files are located //$NON-NLS-1$
				
				StringBuffer indexFile = new StringBuffer();

				// An unset or empty search.index falls back to the home directory. The index is
				// then expected at <dir>/ibm/process/index.jar.
				if ((index_dir == null) || (index_dir.length() < 1)) {
					index_dir = System.getProperty("user.home"); //$NON-NLS-1$
				}
				
				indexFile.append(index_dir).append(File.separator).append(
						"ibm").append(File.separator).append("process") //$NON-NLS-1$ //$NON-NLS-2$
						.append(File.separator);
				
				// Taken before "index.jar" is appended, so this is the directory, ending with a
				// separator.
				String indexPath = indexFile.toString(); 
				
				indexFile.append("index.jar"); //$NON-NLS-1$
				
				System.out.println("SearchApplet initialized - index file:" + indexFile );  //$NON-NLS-1$
				
				// start index file checking
				IndexLoader loader = new IndexLoader(_pathDocumentBase, indexPath,indexFile.toString());
				_siteFolderName = loader.checkIndexVersion();	
				analyzerName = IndexLoader.getAnalyzerName();
				
				// A null from checkIndexVersion means no usable local index, so one is downloaded.
				if (_siteFolderName == null) {
					// download the index
					_siteFolderName = loader.downloadIndex();
				}
				_indexPath = loader.getUserIndexPath();
				
				loader = null;
				
				// The encoded form is used to open the stylesheet URL. The decoded form below is
				// used only as the stylesheet's File system id.
				_xslURLEncode = _pathDocumentBase + "/search/";  //$NON-NLS-1$
				
				_xslURL = URLDecoder.decode(_pathDocumentBase, "utf-8") + "/search/";   //$NON-NLS-1$ //$NON-NLS-2$
				
				updateProcess(SEARCH_STATUS_INITIALIZE_END);
				initializedOk();

				System.out.println("siteFolderName: " + _siteFolderName );   //$NON-NLS-1$
				System.out.println("indexPath: " + _indexPath );  //$NON-NLS-1$
				System.out.println("pathDocumentBase: " + _pathDocumentBase );  //$NON-NLS-1$			
				System.out.println("xslURL: " + _xslURL );  //$NON-NLS-1$			
				System.out.println("com.ibm.rmc.search.SearchApplet.init() ... done"); //$NON-NLS-1$

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reports status through window.theApp.searchWidget.updateSearchProgress. A missing member
	 * skips the call, and JavaScript errors are only printed.
	 */
	private void updateProcess(String status) {
		if (jso != null && status != null) {
			try {
				JSObject theApp = (JSObject) jso.getMember("theApp"); //$NON-NLS-1$
				if (theApp != null) {
					JSObject theWidget = (JSObject) theApp.getMember("searchWidget"); //$NON-NLS-1$
					if (theWidget != null) {
						theWidget.call(JS_PROGRESS_METHOD_NAME, new String[] { status });
					}
				}
			} catch (JSException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tells the page widget, via initializedOk, that the index is ready.
	 */
	private void initializedOk() {
		if (jso == null) {
			return;
		}
		try {
			JSObject theApp = (JSObject) jso.getMember("theApp");   //$NON-NLS-1$
			if (theApp != null) {
				JSObject theWidget = (JSObject) theApp
						.getMember("searchWidget"); //$NON-NLS-1$ 
				if (theWidget != null) {
					theWidget.call(JS_INITIALIZED_METHOD_NAME, null);
				}
			}
		} catch (JSException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * run search by the specified string.
	 * called by Javascript command.
	 * @param searchString -- search string. 
	 * @return HTML of the search result.
	 */
	public String runSearch(String searchString, String resultsPerPage)
	{		
		
		// Called from javascript client
		updateProcess(SEARCH_STATUS_SEARCH_START);

		// A null, empty or non-numeric page size returns EMPTY_HTML without querying, although
		// SEARCH_START has already been sent.
		if (resultsPerPage != null && resultsPerPage.length() > 0) {
			try {
				int hitsPerPage = Integer.parseInt(resultsPerPage);
				// Zero or negative values fall back to the default.
				hitsPerPage = hitsPerPage > 0 ? hitsPerPage : DEFAULT_HITS_PER_PAGE;
				return runSearch(searchString, hitsPerPage);
			}
			catch (NumberFormatException nfe)
			{
				// invalid hits value passed from javascript.
				return EMPTY_HTML;
			}
		}
		else {
			return EMPTY_HTML;
		}
	}

	/**
	 * run search by the specified string.
	 * called by Javascript command.
	 * @param searchString -- search string. 
	 * @return HTML of the search result.
	 */
	public String runSearch(final String searchString, int hitsPerPage) 
	{
		System.out.println("com.ibm.rmc.search.SearchApplet.runSearch: " + searchString); //$NON-NLS-1$
		// Applies a floor of DEFAULT_HITS_PER_PAGE, so the effective page size is never below 10.
		// For example, "5" gives 10 and "25" gives 25.
		_hitsPerPage = (hitsPerPage < DEFAULT_HITS_PER_PAGE) ? DEFAULT_HITS_PER_PAGE : hitsPerPage;
		
		try {
			// Methods called from JavaScript run with the page's reduced permissions. doPrivileged
			// lets the index read and the stylesheet fetch use the applet's own permissions.
			String searchResultHTML = (String) AccessController.doPrivileged(
					new PrivilegedAction() {
						public Object run() {
							// The raw text is kept for the searchString attribute, and the
							// hyphen-adjusted text is what gets queried.
							_queryString = searchString; 
							_currentSearchString = IndexSearch.detectHyphenated(_queryString);

							if (_currentSearchString.length() == 0) {
								return EMPTY_HTML;
							}
							boolean safe = runQuery("contents"); //$NON-NLS-1$
							String result = updateOutput(safe);
							return (result==null) ? EMPTY_HTML: result;
						}
					});
			return searchResultHTML;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EMPTY_HTML;
	}

	private boolean runQuery(String searchField) 
	{
		updateProcess(SEARCH_STATUS_SEARCH_QUERYING);
		boolean result = false;

		try {
			_hits = IndexSearch.search(_indexPath, _currentSearchString,
					searchField, analyzerName);
			if (_hits != null) {
				_numHits = _hits.length();
				result = true;
			} 

		} catch (Exception e1) {
			e1.printStackTrace();
			_numHits = 0;
			_hits = null;
			result = false;
		}
		// Every new query restarts at the first page, whether or not it succeeded.
		_currentPage = 0;

		return result;
	}

	private String updateOutput(boolean safe) 
	{
		String output = null;

		if (safe) {
			output = generateOutput(_numHits, _currentPage);
		} else {
			// Clearing _hits makes later paging calls return EMPTY_HTML until a query succeeds.
			_hits = null;
		}

		return output;
	}

	private String generateOutput(int numHits, int pageNum) 
	{
		System.out.println("generateOutput: " + numHits + " & " + pageNum); //$NON-NLS-2$

		
		// Example with 25 hits, 10 per page and page 2: init=20 and max=25. nextEnabled is false
		// because 25 > 30 fails, and prevEnabled is true. initPageNum is the 1-based first hit
		// shown (21), or 0 when there are no hits.
		int init = pageNum * _hitsPerPage;
		int max = Math.min(numHits, init + _hitsPerPage);

		// Uses _currentPage rather than pageNum; every caller passes _currentPage, so the two
		// agree.
		boolean nextEnabled = (numHits > ((_currentPage + 1) * _hitsPerPage));
		boolean prevEnabled = (_currentPage > 0); 

		// Hit count and page flags are computed before this check, but nothing is emitted without
		// hits.
		if (_hits == null) {
			return null;
		}

		updateProcess(SEARCH_STATUS_SEARCH_END);
		try {
			StringBuffer searchResultXML = new StringBuffer();
			searchResultXML.append("<SearchResult") //$NON-NLS-1$
					.append(" totalHits=\"").append(numHits).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" initPageNum=\"") //$NON-NLS-1$
					.append(init > 0 ? (init + 1) : (numHits < 1 ? 0 : 1))
					.append("\"").append(" maxPageNum=\"").append(max).append( //$NON-NLS-1$ //$NON-NLS-2$
							"\"") //$NON-NLS-1$
					.append(" hitsPerPage=\"").append(_hitsPerPage).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" nextEnabled=\"").append(nextEnabled).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" prevEnabled=\"").append(prevEnabled).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" nextText=\"").append(SearchResources.getString("nextActionText")).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" prevText=\"").append(SearchResources.getString("previousActionText")).append("\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(" imagePath=\"").append("./search/images/")  //$NON-NLS-1$
					.append("\"") //$NON-NLS-1$
					.append(" searchString=\"").append( //$NON-NLS-1$
							XMLUtil.escape(this._queryString))
					.append("\">"); //$NON-NLS-1$



			for (int i = init; i < max; i++) {
				Document doc = _hits.doc(i);

				Field url = doc.getField("url"); //$NON-NLS-1$
				Field title = doc.getField("title"); //$NON-NLS-1$
				Field summary = doc.getField("summary"); //$NON-NLS-1$
				Field umaType = doc.getField("uma.type"); //$NON-NLS-1$

				searchResultXML.append("<SearchHit"); //$NON-NLS-1$

				//set UNC URL
				if (url != null) {
					StringBuffer bufferURL = new StringBuffer();
					String strUrl = url.stringValue();
					if (strUrl != null) {
						// Makes the URL relative to the site folder by keeping what follows the
						// first occurrence of _siteFolderName. For example,
						// "C:/pub/mysite/roles/r.html" with folder "mysite" gives
						// "./roles/r.html".
						bufferURL.append(".").append( //$NON-NLS-1$
								strUrl.substring(strUrl
										.indexOf(_siteFolderName)
										+ _siteFolderName.length()));
						strUrl = UNCUtil.convertFilenameToUNC(bufferURL
								.toString());

						searchResultXML.append(" url=\"").append( //$NON-NLS-1$
								XMLUtil.escape(strUrl)).append(
								"\""); //$NON-NLS-1$
					}
				}
				if (title != null) {
					String strTitle = title.stringValue();
					if (strTitle != null) {
						strTitle = XMLUtil.escape(strTitle);
						searchResultXML.append( //$NON-NLS-1$
								" title=\"").append(strTitle).append("\""); //$NON-NLS-1$ //$NON-NLS-2$
					}

				}
				if (summary != null) {
					String strSummary = summary.stringValue();
					if (strSummary != null) {
						strSummary = XMLUtil.escape(strSummary);
						searchResultXML.append( //$NON-NLS-1$
								" summary=\"").append(strSummary).append( //$NON-NLS-1$
								"\""); //$NON-NLS-1$
					}
				}
				if (umaType != null) {
					String strUmaType = getImageNameFromUmaTypeStr(umaType
							.stringValue());
					// Icon rules: General_content uses Other.gif. udt uses the document's
					// searchicon path, or Other.gif when that field is absent. Any other type uses
					// "<canonical name>.gif".
					if (strUmaType.equalsIgnoreCase("General_content")) { //$NON-NLS-1$						
						searchResultXML.append( //$NON-NLS-1$
								" icon=\"").append("Other.gif").append( //$NON-NLS-1$ //$NON-NLS-2$
								"\""); //$NON-NLS-1$						
					}
					else if (strUmaType.equalsIgnoreCase("udt")) { //$NON-NLS-1$
						Field shapeImage = doc.getField("searchicon"); //$NON-NLS-1$
						if (shapeImage != null) {
							String si = shapeImage.stringValue();
							if (si != null) {
								String searchIcon = "./../../"+si; //$NON-NLS-1$
								searchResultXML.append( //$NON-NLS-1$
										" icon=\"").append(XMLUtil.escape(searchIcon)).append( //$NON-NLS-1$
										"\""); //$NON-NLS-1$						
							}
						}
						else {
							searchResultXML.append( //$NON-NLS-1$
									" icon=\"").append("Other.gif").append( //$NON-NLS-1$ //$NON-NLS-2$
									"\""); //$NON-NLS-1$						
						}
					}					
					else {
						strUmaType = XMLUtil.escape(strUmaType);						
						searchResultXML.append( //$NON-NLS-1$
								" icon=\"").append(strUmaType).append(".gif").append( //$NON-NLS-1$ //$NON-NLS-2$
								"\""); //$NON-NLS-1$
					}
				}
				searchResultXML.append( //$NON-NLS-1$
						"/>"); //$NON-NLS-1$
			}
			
			searchResultXML.append("</SearchResult>"); //$NON-NLS-1$
			System.out.println("Finish:searchResult convert to XML");		 //$NON-NLS-1$
			StringWriter result = new StringWriter();
			URL resourceUrl = new URL(_xslURLEncode + "search_result.xsl"); //$NON-NLS-1$
			InputStream xslStream = resourceUrl.openStream();
			try {
			StreamSource xslSource = new StreamSource(xslStream);
			xslSource
					.setSystemId(new File(_xslURL + "search_result.xsl")); //$NON-NLS-1$
			// The XML has no declaration, so it is encoded as UTF-8, which is the parser's
			// default.
			byte[] xml = searchResultXML.toString().getBytes("utf-8"); //$NON-NLS-1$
			ByteArrayInputStream xmlInput = new ByteArrayInputStream(xml);
			StreamSource xmlSource = new StreamSource(xmlInput);

			XSLTProcessor
					.transform(xslSource, xmlSource, result, xslParams, null);
			// The stylesheet output may carry percent-encoded src/href values; these are decoded
			// before the HTML goes back to JavaScript.
			return decodeUrlsInContent(result.getBuffer().toString());
			} finally {
				xslStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return EMPTY_HTML;
	}

	/**
	 * Moves one page with no bounds check. The nextEnabled and prevEnabled flags in the previous
	 * output tell which moves stay in range.
	 */
	private String getPageResult(boolean isNext) {
		if (isNext) {
			_currentPage++;
		} else {
			_currentPage--;
		}
		String result = updateOutput(true);
		return (result==null) ? EMPTY_HTML : result;
	}

	public String getNextPageResult() {
		
		try {
			String searchResultHTML = (String) AccessController.doPrivileged(
					new PrivilegedAction() {
						public Object run() {
							return getPageResult(true);
						}
					});
			return searchResultHTML;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EMPTY_HTML;

	}

	public String getPrevPageResult() {
		
		try {
			String searchResultHTML = (String) AccessController.doPrivileged(
					new PrivilegedAction() {
						public Object run() {
							return getPageResult(false);
						}
					});
			return searchResultHTML;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EMPTY_HTML;
	}
	
	/**
	 * Returns the image name matching the given UMA type, compared
	 * without regard to case; unknown types are returned unchanged.
	 * 
	 * @param umaTypeStr
	 * @return the image name for the search result icon
	 */
	private String getImageNameFromUmaTypeStr(String umaTypeStr) {
		String[] imageNamesForSearchResult = {
				"Activity", //$NON-NLS-1$
				"Artifact", //$NON-NLS-1$
				"CapabilityPattern", //$NON-NLS-1$
				"Checklist", //$NON-NLS-1$
				"Concept", //$NON-NLS-1$
				"CustomCategory", //$NON-NLS-1$
				"Deliverable", //$NON-NLS-1$
				"DeliveryProcess", //$NON-NLS-1$
				"Discipline", //$NON-NLS-1$
				"DisciplineGrouping", //$NON-NLS-1$
				"Domain", //$NON-NLS-1$
				"EstimationConsiderations", //$NON-NLS-1$
				"Example", //$NON-NLS-1$
				"Guideline", //$NON-NLS-1$
				"Iteration", //$NON-NLS-1$
				"Milestone", //$NON-NLS-1$
				"Outcome", //$NON-NLS-1$
				"Phase", //$NON-NLS-1$
				"Practice", //$NON-NLS-1$
				"Report", //$NON-NLS-1$
				"ReusableAsset", //$NON-NLS-1$
				"Roadmap", //$NON-NLS-1$
				"Role", //$NON-NLS-1$
				"RoleDescriptor", //$NON-NLS-1$
				"RoleSet", //$NON-NLS-1$
				"RoleSetGrouping", //$NON-NLS-1$
				"Summary", //$NON-NLS-1$
				"SupportingMaterial", //$NON-NLS-1$
				"Task", //$NON-NLS-1$
				"TaskDescriptor", //$NON-NLS-1$
				"Template", //$NON-NLS-1$
				"TermDefinition", //$NON-NLS-1$
				"Tool", //$NON-NLS-1$
				"Toolmentor", //$NON-NLS-1$
				"Whitepaper", //$NON-NLS-1$
				"WorkProductDescriptor", //$NON-NLS-1$
				"WorkProductType" //$NON-NLS-1$
		};

		for (int i = 0; i < imageNamesForSearchResult.length; i++) {
			if (umaTypeStr.equalsIgnoreCase(imageNamesForSearchResult[i])) {
				return imageNamesForSearchResult[i];
			}
		}
		return umaTypeStr;
	}
}
