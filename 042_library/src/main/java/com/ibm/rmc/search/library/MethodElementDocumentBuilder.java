package com.ibm.rmc.search.library;

import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.search.Activator;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.apache.lucene.demo.html.HTMLParser;
import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.eclipse.emf.common.util.AbstractTreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EContentsEList;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Constraint;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.ContentDescriptionFactory;

/**
 * A class that creates Lucene {@link Document documents} for a set of {@link File files}.
 */
public class MethodElementDocumentBuilder {	
	
	private static final boolean DEBUG = Activator.getDefault().isDebugging();
	
	/**
	 * First character only, so a multi-character separator is not supported here.
	 */
	static final char fileSep = System.getProperty("file.separator").charAt(0); //$NON-NLS-1$
			
	/** Field name for file unique identifier */
	public static final String FUID_FIELD = "fuid"; //$NON-NLS-1$
	
	/** Field name for unique identifier */
	public static final String GUID_FIELD = "guid"; //$NON-NLS-1$
	
	/** Field name for file path */
	public static final String PATH_FIELD = "path"; //$NON-NLS-1$
	
	/** Field name for name */
	public static final String NAME_FIELD = "name"; //$NON-NLS-1$
	
	/** Field name for presentation name */
	public static final String PRESENTATION_NAME_FIELD = "display_name"; //$NON-NLS-1$
	
	/** Field name for Method Element type */
	public static final String TYPE_FIELD = "type"; //$NON-NLS-1$
	
	/** Field name for Method Element content */
	public static final String CONTENTS_FIELD = "contents"; //$NON-NLS-1$
	
	/** Field name for Method Element all types */
	public static final String ALL_TYPES_FIELD = "all_types"; //$NON-NLS-1$
	
	/** Field name for tags*/
	public static final String TAGS_FIELD = "tags"; //$NON-NLS-1$
		
	private static final String UMA_TYPE_PREFIX = getTypePrefix(UmaPackage.eINSTANCE);
	
	private String libDirPath;
	
	/**
	 * Index where the relative part of a canonical path begins. For "/lib", length 4, it is 5, so
	 * "/lib/a/plugin.xmi" gives "a/plugin.xmi". When the library path already ends with a
	 * separator, no extra character is skipped.
	 */
	private int relativePathStartIndex;
	
	private ITagManager tagMgr;
	
	private ResourceSet libResourceSet;
	
	private static boolean isSearchableElement(MethodElement e) {
		// Constraints are not searchable
		return !(e instanceof Constraint);
	}
	
	/**
	 * Visits only the non-proxy objects stored in the iterated resource itself. Proxies are not
	 * resolved, so walking one file never loads others.
	 */
	private static class ContentTreeIterator extends AbstractTreeIterator {

		private static final long serialVersionUID = 1L;

		/**
		 * @param resource the resource whose contents are iterated
		 */
		private ContentTreeIterator(Resource resource) {
			super(resource);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.emf.common.util.AbstractTreeIterator#getChildren(java.lang.Object)
		 */
		@SuppressWarnings("unchecked")
		protected Iterator<?> getChildren(Object object) {
			if (object instanceof Resource) {
				return ((Resource) object).getContents().iterator();
			} else if (object instanceof EObject) {
				EObject eObject = (EObject) object;
				ArrayList<EObject> children = new ArrayList<EObject>();
				EContentsEList<EObject> contents = new EContentsEList<EObject>(eObject) {
					protected boolean resolve() {
						return false;
					}
				};
				Iterator<EObject> iter = contents.basicIterator();
                while (iter.hasNext()) {
					EObject o = iter.next();
					// this.object is the root resource given to the constructor, so contents held
					// in other resources are left to their own file.
					if (!o.eIsProxy() && o.eResource() == this.object) {
						children.add(o);
					}
				}
				return children.iterator();
			}
			return Collections.emptyList().iterator();
		}
	}
	
	private Collection<MethodElement> loadMethodElements(File file) throws IOException {
		Collection<MethodElement> elements = new ArrayList<MethodElement>();
		URI uri = URI.createFileURI(file.getCanonicalPath());
		// Loads the file into the library's resource set. That is why IndexBuilder restores the
		// set's load state afterwards.
		Resource resource = libResourceSet.getResource(uri, true);
		if (resource != null) {
			ContentTreeIterator iterator = new ContentTreeIterator(resource);
			while (iterator.hasNext()) {
				Object o = iterator.next();
				if (o instanceof MethodElement) {
					MethodElement e = (MethodElement) o;
					if (isSearchableElement(e)) {
						elements.add(e);
					}
				}
			}
			return elements;
		}
		return elements;
	}
				
	/**
	 * Constructor.
	 * @param libDir the {@Link File location} (directory) of the Method Library.
	 * @param lib the Method Library instance.
	 * @throws IOException on errors reading the Method Library.
	 */
	public MethodElementDocumentBuilder(File libDir, MethodLibrary lib) throws IOException {
		libDirPath = libDir.getCanonicalPath();
		libResourceSet = lib.eResource().getResourceSet();
		relativePathStartIndex = libDirPath.length();
		if (libDirPath.charAt(libDirPath.length() - 1) != fileSep) {
			++relativePathStartIndex;
		}
		AbstractTagService tagSvc = AbstractTagService.getInstance( null );
		tagMgr = tagSvc.getActiveTagManager();
	}
	
	/**
	 * Returns the File Unique ID (FUID) for the given file.
	 * @param file a file
	 * @return the FUID.
	 */
	public String fuid(File file) {
		try {
            return fuid(getRelativePath(file), file);
		} catch (IOException e) {
			Activator.getDefault().getLogger().logError(e);
			return null;
		}
	}

	/**
	 * Convert FUID to file name.
	 * @param fuid a FUID
	 * @return the absolute file path.
	 */
	public String fuidToFileString(String fuid) {
		return libDirPath + fileSep + fuidToRelativePath(fuid);
	}
	
	/**
	 * Convert FUID to relative file path.
	 * @param fuid a FUID
	 * @return the file path relative to the library directory.
	 */
	public static String fuidToRelativePath(String fuid) {
		// Turns the '\0' separators back into path separators and then drops the last segment,
		// which is the timestamp. For example, "a\0plugin.xmi\0<14 digits>" becomes "a/plugin.xmi"
		// on a '/' system.
		String url = fuid.replace('\0', fileSep);
		return url.substring(0, url.lastIndexOf(fileSep));
	}
	
	String getRelativePath(File file) throws IOException {
		// Expects the file to lie under the library directory, and always uses '/' so stored paths
		// do not depend on the platform.
		return file.getCanonicalPath().substring(relativePathStartIndex).replace(fileSep, '/');
	}

	/**
	 * Returns a collection of Lucene {@link Document} for the given file.
	 * @param file a file.
	 * @return a collection of Lucene {@link Document documents} for the given file.
	 * @throws IOException on errors reading the file.
	 */
	public Collection<Document> createDocuments(File file) throws IOException {
		Collection<MethodElement> elements = loadMethodElements(file);
		// A file with no searchable elements gets no documents and so no fuid term. Incremental
		// indexing will treat it as new on every run.
		if (elements.isEmpty()) {
			return Collections.emptyList();
		}
		String relativePath = getRelativePath(file);
		// Both fields are shared by every document of this file. The path is indexed as one term
		// for deletion by path. The fuid is indexed but not stored, so it is only reachable
		// through the term enumeration.
		Field pathField = new Field(PATH_FIELD, relativePath, Field.Store.YES, Field.Index.NO_NORMS);
		Field fuidField = new Field(FUID_FIELD, fuid(relativePath, file), Field.Store.NO, Field.Index.UN_TOKENIZED);
		Collection<Document> docs = new ArrayList<Document>();
		for (MethodElement e : elements) {
			if (!e.eIsProxy()) {
				try {
					docs.add(newDocument(e, pathField, fuidField));
				} catch (RuntimeException ex) {
					ex.printStackTrace();
					throw ex;
				}
			}
		}		
		return docs;
	}
	
	private static String getTypePrefix(EPackage ePackage) {
		// For example, prefix "p" becomes "p.", and a blank or null prefix gives "".
		String nsPrefix = ePackage.getNsPrefix();
		if (nsPrefix != null) {
			nsPrefix = nsPrefix.trim();
		}
		if (nsPrefix == null || nsPrefix.length() == 0) {
			nsPrefix = ""; //$NON-NLS-1$
		} else {
			nsPrefix = nsPrefix + '.';
		}
		return nsPrefix;
	}
	
	/**
	 * Collects the element's String attributes, except guid and ordering guide, plus its
	 * presentation text and section names and descriptions. Non-blank values are space-joined and
	 * then passed through the HTML parser so markup is not indexed as text.
	 */
	private static Reader getContents(MethodElement e) throws IOException {
		StringBuffer strBuf = new StringBuffer();
		for (EAttribute attr : e.eClass().getEAllAttributes()) {
			if (attr == UmaPackage.eINSTANCE.getMethodElement_Guid()) continue;
			if (attr == UmaPackage.eINSTANCE.getMethodElement_OrderingGuide()) continue;
			if (attr.getEAttributeType().getInstanceClass().isAssignableFrom(String.class)) {
				String str = (String) e.eGet(attr);		        
				if (str != null) {
					str = str.trim();
					if (str.length() != 0) {
						strBuf.append(str).append(' ');
					}
				}
			}
		}
		if (e instanceof DescribableElement) {
			if (ContentDescriptionFactory.hasPresentation(e)) {
				ContentDescription desc = ((DescribableElement) e).getPresentation();
				for (EAttribute attr : desc.eClass().getEAllAttributes()) {
					if (attr == UmaPackage.eINSTANCE.getMethodElement_Guid()) continue;
					if (attr == UmaPackage.eINSTANCE.getMethodElement_OrderingGuide()) continue;
					if (attr.getEAttributeType().getInstanceClass().isAssignableFrom(String.class)) {
						String str = (String) desc.eGet(attr);
						if (str != null) {
							str = str.trim();
							if (str.length() != 0) {
								strBuf.append(str).append(' ');
							}
						}					
					}
				}
				for (Section section : desc.getSections()) {
					// there can be html tags in section name
					String str = section.getSectionName();
					if (!StrUtil.isBlank(str)) {
						strBuf.append(str).append(' ');
					}
					// there can be html tags in section description
					str = section.getSectionDescription();
					if (!StrUtil.isBlank(str)) {
						strBuf.append(str).append(' ');
					}	
				}
			}
		}
		StringReader strReader = new StringReader(strBuf.toString());
	    return new HTMLParser(strReader).getReader();
	}
	
	/**
	 * Returns the fully qualified type name for the given Ecore meta class.
	 * @param eClass a meta class.
	 * @return the fully qualified type name for the given Ecore meta class.
	 */
	public static String getQualifiedTypeName(EClass eClass) {
		return (UMA_TYPE_PREFIX + eClass.getName()).toLowerCase();
	}
	
	/**
	 * Relative path with '/' replaced by '\0', then '\0', then the modification time to the
	 * second. A changed timestamp yields a different fuid, so edited files are seen as changed.
	 */
	private static String fuid(String relativePath, File f) {
		return relativePath.replace('/', '\0') + '\0' + DateTools.timeToString(f.lastModified(), DateTools.Resolution.SECOND);		
	}

	/**
	 * Joins the tag texts with commas. The leading comma is cut off, so "a" and "b" give "a,b".
	 * With no tags, null is returned and no tags field is added.
	 */
	private String getTags(MethodElement e) {
		if ( tagMgr != null ) {
			ITags tags = tagMgr.getTags( e );
			if (tags != null) {
				StringBuffer strBuf = new StringBuffer();
				for (ITag tag : tags.getTags()) {
					strBuf.append(',').append(tag.getText());
				}
				if (strBuf.length() > 0) {
					return strBuf.substring(1);
				}
				return null;
			}
		}
		return null;
	}
	
	private Document newDocument(MethodElement e, Field pathField, Field fuidField) throws IOException {
		Document doc = new Document();
		doc.add(new Field(GUID_FIELD, e.getGuid(), Field.Store.YES, Field.Index.UN_TOKENIZED));
		doc.add(new Field(NAME_FIELD, e.getName(), Field.Store.YES, Field.Index.TOKENIZED));	
		doc.add(pathField);
		doc.add(fuidField);

		StringBuffer strBuf = new StringBuffer();
		EClass eClass = e.eClass();
		// Every supertype plus the element's own type, tokenized, so a search on any supertype
		// name matches.
		for (EClass type : eClass.getEAllSuperTypes()) {
			String typeName = getQualifiedTypeName(type);
			strBuf.append(typeName).append(' ');
		}
		strBuf.append(getQualifiedTypeName(eClass));
		doc.add(new Field(ALL_TYPES_FIELD, strBuf.toString(), Field.Store.YES, Field.Index.TOKENIZED));
		
		// Display text only: stored but not indexed.
		doc.add(new Field(TYPE_FIELD, TngUtil.getTypeText(eClass), Field.Store.YES, Field.Index.NO));

		String tags = getTags(e);
		if (tags != null) {
			doc.add(new Field(TAGS_FIELD, tags, Field.Store.NO, Field.Index.NO_NORMS));
		}
		
		doc.add(new Field(PRESENTATION_NAME_FIELD, e.getPresentationName(), Field.Store.YES, Field.Index.TOKENIZED));

		doc.add(new Field(CONTENTS_FIELD, getContents(e)));
					
		return doc;
	}

}
