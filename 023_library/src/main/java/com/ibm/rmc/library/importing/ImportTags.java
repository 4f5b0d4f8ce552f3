/*
 * Imports tag property files from a zip archive into the workspace tag folders, either overwriting
 * existing files or merging with them. The public static entry point builds an instance for one
 * import, and that import reads the archive three times. The first pass collects tag group IDs
 * from entry names. The second maps each accepted entry to a target file and records which
 * existing files will change. The third writes or merges each entry. Between the second and third
 * passes the files to change go through a modify check, and after writing, groups that did not
 * exist before are added to the library's selected tag set.
 */
package com.ibm.rmc.library.importing;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.internal.TagService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.epf.common.ui.util.MsgBox;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodLibrary;

public class ImportTags {

	/**
	 * Values for mergeOption: OVERWRITE replaces existing files, MERGE combines their properties
	 * with the imported ones, and NOT_IMPORT makes the import return true without opening the
	 * archive.
	 */
	public static final int OVERWRITE = 0;
	public static final int MERGE = 2;
	public static final int NOT_IMPORT = 4;

	/**
	 * Each pass opens a new stream on this path instead of rewinding one stream.
	 */
	private String zipFilePath;

	// a flag to indicate if overwrite the tag files or merge with the existing
	// tag files when there's a new tag file conflicts with the existing one
	private int mergeOption;

	/**
	 * toExclude keeps an entry if its name contains any of these strings.
	 */
	private Set<String> selectedPlugins;
	/**
	 * In files whose names carry the marker string or "[]", handleConfigs keeps only keys listed
	 * here.
	 */
	private Set<String> selectedConfigs;
	/**
	 * Created during each import; holds the tag manager IDs that existed before the import.
	 */
	private SelecetdTagSetUpdate selecetdTagSetUpdate;

	private ImportTags(String zipFilePath, int mergeOption, Set<String> selectedPlugins,
			Set<String> selectedConfigs) {
		this.zipFilePath = zipFilePath;
		this.mergeOption = mergeOption;
		this.selectedPlugins = selectedPlugins;
		this.selectedConfigs = selectedConfigs;
	}

	private boolean importTagsFromZipFile() {
		return importTagsFromZipFileImpl();
	}

	/**
	 * Returns false if mapping fails, if the modify check is refused, or if writing fails. A
	 * failure while reading group IDs is only logged.
	 */
	private boolean importTagsFromZipFileImpl() {
		if (mergeOption == NOT_IMPORT)
			return true;
		TagService tagSvc = (TagService) TagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		// Snapshot taken before the archive's groups are registered, so update can tell which
		// groups are new.
		String[] oldTagIDs = tagSvc.getAllTagManagerIDs();
		Collection<String> tagFilesToChange = new HashSet<String>();
		Map<String, File> tagFileNameToPathMap = new HashMap<String, File>();
		ZipInputStream zipIn = null;
		List<String> tagGroupIDList = null;
		try {
			zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
			tagGroupIDList = getGroupIDList(zipIn);
		} catch (Exception ex) {
			LibraryActivator.getDefault().getLogger().logError(ex);
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (Exception e) {
					LibraryActivator.getDefault().getLogger().logError(e);
				}
			}
		}
		try {
			selecetdTagSetUpdate = new SelecetdTagSetUpdate(oldTagIDs,
					tagGroupIDList);
			TagService.addToTagGroupIDs(tagGroupIDList);
			// The returned stream is still open and is closed in the finally block.
			zipIn = buildTagFileNameToPathMap(tagSvc, tagFilesToChange,
					tagFileNameToPathMap, tagGroupIDList);
		} catch (Throwable ex) {
			LibraryActivator.getDefault().getLogger().logError(ex);
			return false;
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (Exception e) {
					LibraryActivator.getDefault().getLogger().logError(e);
				}
			}
		}

		// Only existing files that will be overwritten or merged are checked; a non-OK status
		// stops the import before anything is written.
		if (!tagFilesToChange.isEmpty()) {
			IStatus status = FileManager.getInstance().checkModify(
					tagFilesToChange.toArray(new String[tagFilesToChange
							.size()]), MsgBox.getDefaultShell());

			if (!status.isOK()) {
				return false;
			}
		}

		try {
			zipIn = overwriteOrMergeTagFiles(tagFilesToChange,
					tagFileNameToPathMap);
			// Runs only after every file has been written.
			if (selecetdTagSetUpdate != null) {
				selecetdTagSetUpdate.update();
			}
		} catch (Exception ex) {
			LibraryActivator.getDefault().getLogger().logError(ex);
			return false;
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (Exception e) {
					LibraryActivator.getDefault().getLogger().logError(e);
				}
			}
		}

		return true;
	}

	/**
	 * Second pass. A target is chosen in this order: the same-named existing file in the entry's
	 * group, which is also recorded in tagFilesToChange; the default folder when the group has no
	 * files; otherwise a new file in the group's folder. The service is disposed afterwards and
	 * the open stream is returned for the caller to close.
	 */
	private ZipInputStream buildTagFileNameToPathMap(
			TagService tagSvc,
			Collection<String> tagFilesToChange,
			Map<String, File> tagFileNameToPathMap,
			List<String> tagGroupIDList) throws FileNotFoundException,
			IOException {
		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(
				zipFilePath));
		try {
			for (ZipEntry entry = zipIn.getNextEntry(); entry != null; entry = zipIn
					.getNextEntry()) {
				if (!entry.isDirectory()) {
					File tagFile = null;
					String tagFileName = entry.getName();
					// Entries whose name yields no group ID are skipped.
					String tagGroupID = TagService.getTagGroupID(tagFileName, tagGroupIDList);
					if (tagGroupID != null) {
						if (!toExclude(tagFileName) && isRelativeToFolder(tagFileName)) {
							Collection<IFile> tagFiles = tagSvc.getTagFiles(tagGroupID);
							if (tagFiles != null && !tagFiles.isEmpty()) {
								// check if tag file already exists, for merge
								for (IFile iFile : tagFiles) {
									if (iFile.getName().equals(tagFileName)) {
										tagFile = iFile.getLocation().toFile();
										tagFilesToChange.add(tagFile.getAbsolutePath());
										break;
									}
								}
							} else {// If specified tag group ID does not exist, imported tags will be added to Default
								tagFile = new File(tagSvc.getDefaultTagFolder(),
										tagFileName);										
							}
							// The group has files, but none with this entry's name.
							if (tagFile == null) {
								tagFile = new File(tagSvc.getFolder(tagGroupID),
										tagFileName);
							}
							// A later entry with the same name replaces the earlier mapping.
							tagFileNameToPathMap.put(tagFileName, tagFile);
						}
					}
				}
			}
		} finally {
			tagSvc.dispose();
		}
		return zipIn;
	}

	/**
	 * Splits on '/' or '\' and tracks depth: ".." lowers it, empty and "." parts are ignored. It
	 * fails as soon as depth goes below zero. "a/../b" gives 1,0,1 and passes; "a/../../b" reaches
	 * -1 and fails.
	 */
	private static boolean isRelativeToFolder(String name) {
		int depth = 0;
		for (String part : name.split("[/\\\\]")) { //$NON-NLS-1$
			if (part.equals("..")) { //$NON-NLS-1$
				if (--depth < 0) {
					return false;
				}
			} else if (part.length() > 0 && !part.equals(".")) { //$NON-NLS-1$
				depth++;
			}
		}
		return true;
	}

	/**
	 * Returns false, meaning keep the entry, for names containing the marker string, "[]" or a
	 * selected plugin string; all other names are excluded.
	 */
	private boolean toExclude(String tagFileName) {
		if (tagFileName.contains("-_OmBixSNhEeCsAKguw9SwFQ-"))
			return false;
		if (tagFileName.contains("[]"))
			return false;
		for (String plugin : selectedPlugins) {
			if (tagFileName.contains(plugin))
				return false;
		}

		return true;
	}

	/**
	 * Reads entries from the stream's current position to the end. The group ID is the name's
	 * prefix before the marker string, or before "[]" if the marker is absent; "abc[]x" gives
	 * "abc". The same ID can be added more than once.
	 */
	public static List<String> getGroupIDList(ZipInputStream zipIn) throws IOException {
		List<String> tagGroupIDList = new ArrayList<String>();
		ZipEntry entry = zipIn.getNextEntry();
		boolean hasDefault = false;
		while(entry != null) {
			if (!entry.isDirectory()) {
				String tagFileName = entry.getName();
				int ix = tagFileName.indexOf("-_OmBixSNhEeCsAKguw9SwFQ-");
				if (ix < 0) {
					ix = tagFileName.indexOf("[]");
				}
				if (ix < 0) {
					// Only names with neither marker count toward adding "DEFAULT".
					if (tagFileName.startsWith("DEFAULT")) {
						hasDefault = true;
					}
				}
				// An index of 0 would give an empty prefix, so such names add no group.
				if (ix > 0) {
					String tagGroupID = tagFileName.substring(0, ix);
					tagGroupIDList.add(tagGroupID);
				}
			}
			entry = zipIn.getNextEntry();
		}
		// Adds "DEFAULT" only once, and only if the prefixes did not already add it.
		if (hasDefault && !tagGroupIDList.contains("DEFAULT")) {
			tagGroupIDList.add("DEFAULT");
		}
		return tagGroupIDList;
	}

	/**
	 * Third pass. Entries are written only if they were mapped in the second pass. Afterwards the
	 * workspace resource of every mapped file is refreshed.
	 */
	private ZipInputStream overwriteOrMergeTagFiles(
			Collection<String> tagFilesToChange, Map<String, File> tagFileNameToPathMap) throws FileNotFoundException, IOException, CoreException {
		ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
		for (ZipEntry entry = zipIn.getNextEntry(); entry != null; entry = zipIn.getNextEntry()) {
			if (!entry.isDirectory()) {
				File tagFile = tagFileNameToPathMap.get(entry.getName());
				if (tagFile != null) {
					OutputStream os = null;
					try {
						// Create tag file folder if it does not exist
						if (!tagFile.getParentFile().exists()) {
							tagFile.getParentFile().mkdirs();
						}
						// Read before any stream is opened, because opening a FileOutputStream
						// creates the file.
						boolean tagFileExist = tagFile.exists();
						// overwrite tag file
						if (!tagFileExist || mergeOption == OVERWRITE) {
							os = new BufferedOutputStream(new FileOutputStream(tagFile));
						} else { // merge tag file
							// output the imported tag file to a byte array stream
							os = new ByteArrayOutputStream();
						}
						byte[] buffer = new byte[1024];
						int chunk = 0;
						// read returns -1 at the end of the current entry, not the end of the
						// archive.
						while (-1 != (chunk = zipIn.read(buffer))) {
							os.write(buffer, 0, chunk);
						}
						// perform merge
						if (mergeOption == MERGE && tagFileExist) {
							InputStream is = null;
							OutputStream out = null;
							try {
								is = new FileInputStream(tagFile);
								Properties props = new Properties();
								props.load(is);
								Properties newProps = new Properties();
								newProps.load(
										new ByteArrayInputStream(((ByteArrayOutputStream) os).toByteArray()));
								// Filtering happens before merging, so dropped keys never reach
								// the existing file.
								handleConfigs(tagFile, newProps);
								merge(props, newProps);
								out = new FileOutputStream(tagFile);
								props.store(out, null);
							} catch (Exception ex) {
								LibraryActivator.getDefault().getLogger().logError(ex);
								// Wrapped as an IOException so the caller returns false. Files
								// written earlier from this archive stay as written.
								throw new IOException(ex.toString());
							} finally {
								if (is != null) {
									try {
										is.close();
									} catch (Exception e) {
										LibraryActivator.getDefault().getLogger().logError(e);
									}
								}
								if (out != null) {
									try {
										out.close();
									} catch (Exception e) {
										LibraryActivator.getDefault().getLogger().logError(e);
									}
								}
							}
						}
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (Exception e) {
								LibraryActivator.getDefault().getLogger().logError(e);
							}
						}
					}
				}
			}
		}
		for (File file : tagFileNameToPathMap.values()) {
			IResource resource = FileManager.getResourceForLocation(
					file.getAbsolutePath());
			if (resource != null) {
				FileManager.refresh(resource);
			}
		}
		return zipIn;
	}

	/**
	 * Applies only to files whose names carry the marker string or "[]". Keys are collected first
	 * and removed afterwards, so newProps is not changed while it is being iterated.
	 */
	private void handleConfigs(File tagFile, Properties newProps) {
		if (tagFile.getName().contains("-_OmBixSNhEeCsAKguw9SwFQ-")
				|| tagFile.getName().contains(
						"[]")) {
			Set<String> toRemoveKeys = new HashSet<String>();
			for (Map.Entry<?, ?> ent : newProps.entrySet()) {
				String key = (String) ent.getKey();
				if (!selectedConfigs.contains(key)) {
					toRemoveKeys.add(key);
				}
			}
			for (String key : toRemoveKeys) {
				newProps.remove(key);
			}
		}
	}

	/**
	 * Keys not already in props are copied as they are. For shared keys, the comma-separated
	 * values become one set, for example "a,b" and "b,c" give a, b and c in the HashSet's order.
	 */
	private void merge(Properties props, Properties newProps) {
		for (Map.Entry<?, ?> ent : newProps.entrySet()) {
			String tags = (String) props.get(ent.getKey());
			if (tags == null) {
				props.put(ent.getKey(), ent.getValue());
				continue;
			}
			HashSet<String> combinedTags = new HashSet<String>();
			StringTokenizer tokens = new StringTokenizer(tags, ","); //$NON-NLS-1$
			while (tokens.hasMoreTokens()) {
				combinedTags.add(tokens.nextToken());
			}
			tokens = new StringTokenizer((String) ent.getValue(), ","); //$NON-NLS-1$
			while (tokens.hasMoreTokens()) {
				combinedTags.add(tokens.nextToken());
			}

			StringBuffer strBuf = new StringBuffer();
			for (String tag : combinedTags) {
				strBuf.append(tag).append(',');
			}
			// Drops the trailing comma; the check covers an empty union, such as two empty values.
			if (strBuf.length() > 0) {
				strBuf.deleteCharAt(strBuf.length() - 1);
			}
			props.put(ent.getKey(), strBuf.toString());
		}
	}

	/**
	 * Imports tags from a zip file
	 */
	public static boolean importTagsFromZipFile(String zipFilePath,
			int mergeOption, Set<String> selectedPlugins,
			Set<String> selectedConfigs) {
		final ImportTags importTags = new ImportTags(zipFilePath, mergeOption,
				selectedPlugins, selectedConfigs);
		return importTags.importTagsFromZipFile();
	}

	/**
	 * Stores the IDs that existed before import and the archive's group IDs; update selects the
	 * new groups for the current library.
	 */
	public static class SelecetdTagSetUpdate {
		private List<String> tagGroupIDList;
		private Set oldTagSets = new HashSet();
		
		public SelecetdTagSetUpdate(String[] oldTagIDs, List<String> tagGroupIDList) {
			// Copied so that removals in update leave the caller's list untouched.
			this.tagGroupIDList = new ArrayList<String>();
			this.tagGroupIDList.addAll(tagGroupIDList);
			String[] ids = oldTagIDs;
			if(ids == null) return;
			for(String id : ids) {
				oldTagSets.add(id);
			}
		}
		
		public void update() {
			if(tagGroupIDList == null || tagGroupIDList.isEmpty()) return;
			MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
			if(lib == null) return;
			// Iterates backwards so remove(i) does not shift entries not yet visited.
			for(int i = tagGroupIDList.size() - 1; i >= 0; i--) {
				if(oldTagSets.contains(tagGroupIDList.get(i))) {
					tagGroupIDList.remove(i);
				}
			}
			List<String> selectedTagSet = RMCLibraryPreferences.getSelectedTagSet(lib);
			Set<String> toSelectSet = new HashSet<String>();
			if(selectedTagSet != null && !selectedTagSet.isEmpty()) {
				toSelectSet.addAll(selectedTagSet);
			}
			// Preferences are written only if at least one group is new. For example, with old IDs
			// {A}, archive groups [A,B] and selection [C], the result is {B,C}.
			if(tagGroupIDList.size() > 0) {
				toSelectSet.addAll(tagGroupIDList);
				String[] newTagIds = new String[toSelectSet.size()];
				int i = 0;
				for(String id : toSelectSet) {
					newTagIds[i++] = id;
				}
				RMCLibraryPreferences.setSelectedTagSet(lib, newTagIds);
				TagService tagSvc = (TagService) TagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
				try {
					// A failure here is only logged; the preference has already been saved.
					tagSvc.setTagSetsToUse(newTagIds);
				} catch (Throwable ex) {
					LibraryActivator.getDefault().getLogger().logError(ex);
				}
			}
		}

	}

}
