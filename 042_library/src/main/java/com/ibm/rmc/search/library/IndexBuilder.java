package com.ibm.rmc.search.library;

import com.ibm.rmc.search.Activator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermEnum;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.epf.common.utils.Timer;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * A class that creates a Lucene index from a set of {@link File files}.
 * The index is created in a directory under the Method Library location.
 */
public class IndexBuilder {
	
	private static final boolean PROFILING = Activator.getDefault().isProfiling();
	
	private static final boolean DEBUG = Activator.getDefault().isDebugging();
	
	public static final int CREATE = 0;
	
	public static final String INDEX_FOLDER_NAME = ".index"; //$NON-NLS-1$
	
	public static final String INDEX_LIB_FOLDER_NAME = INDEX_FOLDER_NAME + File.separator + "lib"; //$NON-NLS-1$
	
	private static FilenameFilter filenameFilter = new FilenameFilter() {
		
		public boolean accept(File dir, String name) {
			if (new File(dir, name).isDirectory()
					|| "library.xmi".equals(name) //$NON-NLS-1$
					|| "plugin.xmi".equals(name) //$NON-NLS-1$
					|| "model.xmi".equals(name)) { //$NON-NLS-1$
				return true;
			}
			return false;
		}
		
	};

	private ILibraryResourceSet libResourceSet;

	private MethodElementDocumentBuilder docBuilder;
	
	private IndexWriter writer;
	
	private File indexDir;
	
	private int count;
	
	private File libDir;
	
	/**
	 * Loads the file's searchable elements and adds one document per element. The element count is
	 * only tracked when debugging, for the summary printed by indexLibrary.
	 */
	private void indexElements(File file) throws IOException {
		Collection<Document> docs = docBuilder.createDocuments(file);
		if (DEBUG) {
			count += docs.size();
		}
		for (Document doc : docs) {
			// A FileNotFoundException skips just this document, and the rest of the file is still
			// indexed.
			try {
				writer.addDocument(doc);
			} catch (FileNotFoundException e) {
			}
		}
	}
	
	/**
	 * Walks the sorted file list and the sorted "fuid" terms of the index side by side, like a
	 * merge. It only works if files arrive in ascending fuid order, which collectFiles guarantees.
	 * With deleting true it removes stale entries. With deleting false it indexes files that have
	 * no matching entry.
	 */
	private void indexDocs(Collection<File> files, boolean deleting, IProgressMonitor monitor) throws IOException {
		IndexReader reader = IndexReader.open(indexDir);
		TermEnum fuidIter = null;
		try {
			fuidIter = reader.terms(new Term("fuid", "")); //$NON-NLS-1$ //$NON-NLS-2$
			for (File file : files) {
				if (fuidIter != null) {
					String fuid = docBuilder.fuid(file);
					// An index entry sorting before the current file's fuid matches no file with
					// the same path and modification time. The file was removed or has changed
					// since, so its old documents are dropped.
					while (fuidIter.term() != null && fuidIter.term().field() == "fuid" //$NON-NLS-1$
							&& fuidIter.term().text().compareTo(fuid) < 0) {
						if (deleting) {
							reader.deleteDocuments(fuidIter.term());							
						}
						fuidIter.next();
					}					
					// An equal fuid means the same path and the same timestamp, so the file is
					// left as indexed.
					boolean isNew = true;
					while (fuidIter.term() != null && fuidIter.term().field() == "fuid" //$NON-NLS-1$
							&& fuidIter.term().text().compareTo(fuid) == 0) {
						if (DEBUG) {
							System.out.println(docBuilder.fuidToFileString(fuidIter.term().text()) + " unchanged."); //$NON-NLS-1$
						}
						fuidIter.next();
						isNew = false;
					}	
					if (!deleting && isNew) {
						try {
							indexElements(file);
						} catch (IOException e) {
							Activator.getDefault().getLogger().logError(e);
						}						
					}
				} else {
					// An index with no terms at all, so every file is indexed.
					try {
						indexElements(file);
					} catch (IOException e) {
						Activator.getDefault().getLogger().logError(e);
					}
				}
				monitor.worked(1);
			}
			// Continue deleting
			if (deleting) {
				// Entries sorting after the last file belong to files that no longer exist.
				while (fuidIter.term() != null && fuidIter.term().field() == "fuid") { //$NON-NLS-1$
					reader.deleteDocuments(fuidIter.term());
					fuidIter.next();
				}
			}
		} finally {
			if (fuidIter != null) try { fuidIter.close(); } catch ( Exception e ) {}
			if (reader != null) try { reader.close(); } catch ( Exception e ) {}
		}
	}
	
	/**
	 * Depth-first, with names sorted within each directory. The '\0' separator in fuids makes this
	 * order equal to term order. For example, "a/x.xmi" precedes "a-b/y.xmi" here, and
	 * "a\0x.xmi..." also sorts below "a-b\0y.xmi..." because '\0' is lower than '-'.
	 */
	private void collectFiles(File file, List<File> fileList) {
		// Skips the index's own folder and team-private paths.
		if (file.equals(indexDir) || FileManager.getInstance().isTeamPrivate(file.getAbsolutePath())){
			return;
		}
		if (file.isDirectory()) {
			String[] files = file.list(filenameFilter);
			// The merge in indexDocs depends on this ordering.
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				collectFiles(new File(file, files[i]), fileList);
			}
		} else {
			fileList.add(file);
		}		
	}
		
	/**
	 * Re-read on every call, so the builder follows whichever library is current.
	 */
	private void init() throws IOException {
		libDir = new File(LibraryService.getInstance().getCurrentMethodLibraryLocation());
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		libResourceSet = (ILibraryResourceSet) lib.eResource().getResourceSet();
		docBuilder = new MethodElementDocumentBuilder(libDir, lib);
		indexDir = new File(libDir, INDEX_LIB_FOLDER_NAME);
	}
	
	/**
	 * Snapshot of which resources are loaded, taken before indexing loads model files into the
	 * shared resource set.
	 */
	static Map<URI, Boolean> recordResourceSet(ResourceSet resourceSet) {
        Map<URI, Boolean> uriToLoadStateMap = new HashMap<URI, Boolean>();
		for (Resource resource : resourceSet.getResources()) {
			uriToLoadStateMap.put(resource.getURI(), resource.isLoaded());
		}
        return uriToLoadStateMap;
	}
	
	private Map<URI, Boolean> recordLibraryResourceSet() {
		return recordResourceSet(libResourceSet);
	}
	
	/**
	 * Unloads resources added during indexing, and those loaded now but unloaded in the snapshot.
	 * Resources loaded before indexing stay loaded.
	 */
	private void restoreLibraryResourceSet(Map<URI, Boolean> uriToLoadStateMap) {
		for (Resource resource : libResourceSet.getResources()) {
			Boolean loaded = uriToLoadStateMap.get(resource.getURI());
			if (loaded == null) {
				libResourceSet.unload(resource, null);
			} else if (!loaded && resource.isLoaded()) {
				resource.unload();
			}
		}
	}	
	
	/**
	 * Indexes the Method Library at the indexes of the given {@link LibraryService#getCurrentMethodLibraryLocation() Method Library location}.
	 * @param replace if <code>true</code>, the index will be created from blank, or else the change between the library and the indexes is computed, and only the new, removed and changed files will be indexed
	 * @param monitor the progress monitor.
	 * @throws IOException When the index cannot be read.
	 */
	public void indexLibrary(boolean replace, IProgressMonitor monitor) throws IOException {
		Timer timer = null;
		if (PROFILING) {
			timer = new Timer();
			timer.start();
		}
		init();
		List<File> files = new ArrayList<File>();
		collectFiles(libDir, files);
                
		Map<URI, Boolean> uriToLoadStateMap = null;
		
		// Incremental indexing needs an existing index, so a missing folder forces a full build.
		boolean create = replace || !indexDir.exists();
		try {
			// An incremental run walks the files twice (deletions, then additions).
			monitor.beginTask("", create ? files.size() : 2 * files.size()); //$NON-NLS-1$
			uriToLoadStateMap = recordLibraryResourceSet();
			if (create) {
				if (!indexDir.exists()) indexDir.mkdirs();
				// With create true, any existing index in the folder is discarded.
				writer = new IndexWriter(indexDir, new StandardAnalyzer(), create);
				for (File file : files) {
					try {
						indexElements(file);
					} catch (IOException e) {
						Activator.getDefault().getLogger().logError(e);
					}
					monitor.worked(1);
				}
			} else {
				// Deletions go through an IndexReader, which is closed before the writer is
				// opened, since both need the index write lock. A second pass then adds new and
				// changed files.
				indexDocs(files, true, monitor);
				writer = new IndexWriter(indexDir, new StandardAnalyzer(), create);
				indexDocs(files, false, monitor);
			}
			writer.optimize();
		} finally {		
			monitor.done();
			if (writer != null) {
				try {
					writer.close();
					writer = null;
				} catch ( Exception e ) {}
			}
			// Runs even when indexing fails, so the library's resource set is always returned to
			// its earlier load state.
			if (uriToLoadStateMap != null) {
				restoreLibraryResourceSet(uriToLoadStateMap);
			}
		}
		if (PROFILING) {
			timer.stop();
			System.out.println("IndexBuilder.indexLibrary(): time taken: " + timer.getTotalTime() + " ms."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (DEBUG) {
			System.out.println("Elements indexed: " + count); //$NON-NLS-1$
		}		
	}
	
	@SuppressWarnings("unused")
	private void checkIndex(Collection<File> files) throws IOException {
	}
	
	/**
	 * Adds the given files to the index.
	 * @param files the files to be indexed.
	 * @param deleting whether the previous indexing should be deleted.
	 * @throws IOException When the index cannot be read.
	 */
	public void indexFiles(Collection<File> files, boolean deleting) throws IOException {
		checkIndex(files);
		Map<URI, Boolean> uriToLoadStateMap = null;
		try {
			init();
			uriToLoadStateMap = recordLibraryResourceSet();
			// Old documents are removed by path before the writer is opened, so re-adding a file
			// replaces its entries instead of duplicating them.
			if (deleting) {
				_deleteFromIndex(files);
			}
			writer = new IndexWriter(indexDir, new StandardAnalyzer(), false);
			for (File file : files) {
				indexElements(file);
			}
			writer.optimize();
		} finally {
			if (writer != null) {
				try {
					writer.close();
					writer = null;
				} catch ( Exception e ) {}
			}
			if (uriToLoadStateMap != null) {
				restoreLibraryResourceSet(uriToLoadStateMap);
			}
		}
	}
	
	/**
	 * Removes the given files from the index.
	 * @param files the files to be removed.
	 * @throws IOException  When the index cannot be read.
	 */
	public void deleteFromIndex(Collection<File> files) throws IOException {
		init();
		_deleteFromIndex(files);
	}
	
	private void _deleteFromIndex(Collection<File> files) throws IOException {
		IndexReader reader = IndexReader.open(indexDir);
		try {
			for (File file : files) {
				// Matches the untokenized path term stored by createDocuments. A file that never
				// produced documents deletes nothing.
				reader.deleteDocuments(new Term("path", docBuilder.getRelativePath(file))); //$NON-NLS-1$
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch ( Exception e ) {}
			}
		}
	}
	
	/**
	 * Returns the directory in which the indexes for the {@link LibraryService#getCurrentMethodLibraryLocation() current Method Library} is stored.
	 * @return the directory in which the indexes for the current Method Library is stored or <code>null</code> if the current Method Library location cannot be determined.
	 */
	public static File getCurrentIndexDirectory() {
		// Same location that init computes, without needing an IndexBuilder instance.
		String libDir = LibraryService.getInstance().getCurrentMethodLibraryLocation();
		if (libDir != null) {
			return new File(libDir, INDEX_LIB_FOLDER_NAME);
		}
		return null;
	}
}
