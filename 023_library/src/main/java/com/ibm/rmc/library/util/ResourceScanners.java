package com.ibm.rmc.library.util;

import com.ibm.rmc.library.LibraryActivator;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;

// batch for multi plugins
public class ResourceScanners {

	/**
	 * Keyed by plugin name. A later plugin with the same name replaces the earlier scanner.
	 */
	private Map<String, ResourceScanner> scanerMap = new HashMap<String, ResourceScanner>();
	private Map<File, File> fileMap;
	private Set<File> tgtFileSet;

	/**
	 * Constructor.
	 * 
	 * @param srcPlugins
	 * @param tgtPlugin
	 */
	public ResourceScanners(List<MethodPlugin> srcPlugins, MethodPlugin tgtPlugin) {
		for( MethodPlugin srcPlugin: srcPlugins ) {
			ResourceScanner scaner = new ResourceScanner(srcPlugin, tgtPlugin, this);
			scanerMap.put(srcPlugin.getName(), scaner);
		}
	}
	
	/**
	 * Call back method that gets invoke when an attributed value needs to be
	 * copied to a different element.
	 * 
	 * @param srcElement
	 *            source element
	 * @param tgtElement
	 *            target element
	 * @param att
	 *            attribute
	 * @param srcValue
	 *            source value
	 * 
	 * @return The attributed value of the target element.
	 */
	public Object getTgtValue(MethodElement srcElement, MethodElement tgtElement, EAttribute att,
			Object srcValue) {

		Object tgtValue = srcValue;
		MethodPlugin srcPlugin = UmaUtil.getMethodPlugin(srcElement);
		// Values of elements outside the listed plugins are returned unchanged.
		ResourceScanner scanner = (srcPlugin==null)? null : scanerMap.get(srcPlugin.getName());
		if( scanner == null ) {
			return tgtValue;
		}

		// The returned path is rebuilt as a URI. If it cannot be parsed, the error is logged and
		// the source value is kept.
		if (srcValue instanceof URI) { // ensure file under .. tree

			URI uri = (URI) srcValue;
			String str = scanner.registerFileCopy(uri.toString());
			try {
				tgtValue = new URI(str);
			} catch (Throwable e) {
				LibraryActivator.getDefault().getLogger().logError(e);
			}

		} else if (srcValue instanceof String) {

			if (att == UmaPackage.eINSTANCE.getGuidanceDescription_Attachments()) { // list of relationship paths of attachments

				String newTgtValue = ""; //$NON-NLS-1$
				String attachmentString =  (String) srcValue;
				// "<p/>" separators become "|" before splitting. Because the check uses > 0, a
				// string that starts with "<p/>" is left unconverted.
				if( (attachmentString.indexOf("<p/>")) > 0 ) { //$NON-NLS-1$
					attachmentString = attachmentString.replaceAll("<p/>", "|"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				List attachmentList = TngUtil.convertGuidanceAttachmentsToList(attachmentString);
				for( Object oldValue: attachmentList ) {
					String newValue = scanner.registerFileCopy((String) oldValue, srcElement, tgtElement);
					// The new paths are rejoined with "|" in their original order. An empty list
					// gives "".
					if( newTgtValue.length() > 0 ) {
						newTgtValue += "|";	 //$NON-NLS-1$
					}
					newTgtValue += newValue;
				}
				return newTgtValue;

			} else { // links to artifact

				// Any other string attribute is scanned as rich text for links to resources.
				tgtValue = scanner.scan(srcElement, tgtElement, (String) srcValue, att);

			}
		}

		return tgtValue;
	}

	/**
	 * executes file copy
	 * 
	 */
	public void copyFiles() {
		for ( Iterator iterator = getScanerMap().values().iterator(); iterator.hasNext();) {
			ResourceScanner scanner = (ResourceScanner) iterator.next(); 
			scanner.copyFiles();
			return;
		}
	}
	
	public Map<String, ResourceScanner> getScanerMap() {
		return scanerMap;
	}

	/**
	 * Created on first use. It stays the single instance returned to every scanner.
	 */
	public Map<File, File> getFileMap() {
		if( null == fileMap ) {
			fileMap =  new HashMap<File, File>();
		}
		return fileMap;
	}

	public Set<File> getTgtFileSet() {
		if( null == tgtFileSet ) {
			tgtFileSet = new HashSet<File>();
		}
		return tgtFileSet;
	}

}
