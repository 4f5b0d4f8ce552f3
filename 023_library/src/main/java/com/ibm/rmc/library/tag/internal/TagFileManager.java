/*
 * Tracks which tag files belong to which tag set, keyed by tag set ID, and keeps the tag service's
 * file synchronizer watching files it adds and ignoring files it removes. The visitor fills the
 * map while walking projects and folders. It groups each file under the ID that
 * TagService.getTagMgrID derives for it. A tag set can exist with no files. Most methods
 * synchronize on this object, but the visitor, getTagFiles and dispose do not.
 */
package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.tag.TagException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Manages tag files of a tag service.
 * 
 */
/* package */class TagFileManager {

	/**
	 * An empty collection marks a tag set that has no files yet.
	 */
	private Map<String, Collection<IFile>> tagMgrIDToFiles = new HashMap<String, Collection<IFile>>();

	private TagService tagSvc;

	private IResourceVisitor tagFileVisitor = new IResourceVisitor() {
		
		// Files for which getTagMgrID returns null are skipped. A file has no members, so it
		// returns false.
		public boolean visit(IResource resource) throws CoreException {
			if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				String prefix = TagService.getTagMgrID(file);
				if (prefix != null) {
					Collection<IFile> files = tagMgrIDToFiles.get(prefix);
					if (files == null) {
						files = new ArrayList<IFile>();
						tagMgrIDToFiles.put(prefix, files);
					}
					files.add(file);
				}
				return false;// No need to visit.
			}

			else if (resource instanceof IProject || resource instanceof IFolder) {
				// Descends only into projects and folders. Any other resource type returns false,
				// so its members are not visited.
				return true;
			}
			return false;			
		}
	};

	/**
	 * Constructor
	 */
	public TagFileManager(TagService tagService) {
		this.tagSvc = tagService;
	}

	void dispose() {
		tagMgrIDToFiles.clear();
	}

	public IResourceVisitor getTagFileVisitor() {
		return tagFileVisitor;
	}

	/**
	 * Add the tag file to the given tag set, but only if it is not already there.
	 * 
	 * @param file
	 * @param tagSetID
	 * @return True if added otherwise false.
	 */
	synchronized boolean addFile(IFile file, String tagSetID) {
		// For an unknown tag set ID nothing is added and no entry is created, unlike addFiles.
		Collection<IFile> files = tagMgrIDToFiles.get(tagSetID);
		if (files == null) {
			return false;
		}
		if (files.contains(file)) {
			return false;
		}
		// Monitoring starts only after the duplicate check passes.
		tagSvc.getFileSynchronizer().monitor(file);
		return files.add(file);
	}

	/**
	 * Creates the set's entry when it is missing. Unlike addFile, it does not skip files that are
	 * already listed.
	 */
	synchronized void addFiles(Collection<IFile> newFiles, String tagSetID) {
		Collection<IFile> files = tagMgrIDToFiles.get(tagSetID);
		if (files == null) {
			files = new ArrayList<IFile>();
			tagMgrIDToFiles.put(tagSetID, files);
		}
		files.addAll(newFiles);
		for (IFile file : newFiles) {
			tagSvc.getFileSynchronizer().monitor(file);
		}
	}

	/**
	 * Returns true only when the set ends up empty and its ID is dropped. For example, removing
	 * the last file of set "A" removes "A" from getAllTagManagerIDs. Every given file is
	 * unmonitored, even one not in the set.
	 */
	synchronized boolean removeFiles(Collection<IFile> deletedFiles, String tagGroupID) {
		Collection<IFile> files = tagMgrIDToFiles.get(tagGroupID);
		if (files == null) {
			return false;
		}
		if (!files.isEmpty()) {
			files.removeAll(deletedFiles);
		}
		for (IFile file : deletedFiles) {
			tagSvc.getFileSynchronizer().unmonitor(file);
		}
		if (files.isEmpty()) {
			tagMgrIDToFiles.remove(tagGroupID);
			return true;
		}
		return false;
	}

	public synchronized void createTagSet(String id) throws TagException {
		if (tagMgrIDToFiles.containsKey(id)) {
			throw new TagException(RMCLibraryResources.TagService_tagLayerAlreadyExistsErrMsg);
		}
		// The ID is recorded before createFirstTagFile runs. It is removed again if that call
		// throws, so a failed creation leaves no ID behind and a retry is not refused as a
		// duplicate.
		tagMgrIDToFiles.put(id, new ArrayList<IFile>());
		try {
			new TagManager(id, tagSvc).createFirstTagFile();
		} catch (TagException e) {
			tagMgrIDToFiles.remove(id);
			throw e;
		} catch (RuntimeException e) {
			tagMgrIDToFiles.remove(id);
			throw e;
		}
	}

	public synchronized void deleteTagSet(String id, IProgressMonitor monitor) {
		Collection<IFile> files = tagMgrIDToFiles.get(id);
		// Nothing is deleted for an unknown ID.
		if (files == null) {
			return;
		}
		
		Collection<IFile> copy = new ArrayList<IFile>(files);
		for (IFile file : copy) {
			// A file that fails to refresh or delete is logged, and the loop continues. The ID is
			// removed afterwards whatever happened to its files.
			try {
				file.refreshLocal(IResource.DEPTH_ZERO, monitor);
				file.delete(true, monitor);
			} catch (CoreException e) {
				LibraryActivator.getDefault().getLogger().logError(e);
			}
		}
		
		tagMgrIDToFiles.remove(id);
	}

	public synchronized Collection<IFile> getAllTagFiles() {
		ArrayList<IFile> files = new ArrayList<IFile>();
		for (Collection<IFile> iFiles : tagMgrIDToFiles.values()) {
			files.addAll(iFiles);
		}
		return files;
	}

	/**
	 * Returns a sorted copy. Natural String order puts upper case first, so {"b", "DEFAULT", "a"}
	 * becomes "DEFAULT", "a", "b".
	 */
	public synchronized String[] getAllTagManagerIDs() {
		Set<String> idSet = tagMgrIDToFiles.keySet();
		String[] IDs = idSet.toArray(new String[idSet.size()]);
		Arrays.sort(IDs);
		return IDs;
	}

	/**
	 * The order follows the HashMap and is not sorted.
	 */
	public synchronized String[] getIDsOfEmptyTagSets() {
		ArrayList<String> IDs = new ArrayList<String>();
		for (Map.Entry<String, Collection<IFile>> entry : tagMgrIDToFiles.entrySet()) {
			if (entry.getValue().isEmpty()) {
				IDs.add(entry.getKey());
			}
		}
		return IDs.toArray(new String[IDs.size()]);
	}

	/**
	 * Returns the stored collection itself, or null for an unknown ID.
	 */
	Collection<IFile> getTagFiles(String tagLayerID) {
		return tagMgrIDToFiles.get(tagLayerID);
	}

	/**
	 * This method can be used to replace a tag file. If there is no such oldFile, then no work is done, and no IFile is replaced.
	 * 
	 * @param oldFile
	 * @param newFile
	 * @return The ID of the replaced tag file; null means that old file was not in storage.
	 */
	synchronized String replace(IFile oldFile, IFile newFile) {
		// Only the first set holding oldFile is changed. newFile is appended at the end rather
		// than at the old position, and monitoring is left untouched.
		for (Map.Entry<String, Collection<IFile>> ent : tagMgrIDToFiles.entrySet()) {
			Collection<IFile> files = ent.getValue();
			if (files.remove(oldFile)) {
				files.add(newFile);
				return ent.getKey();
			}
		}
		return null;
	}
}
