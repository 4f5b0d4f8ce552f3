package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.tag.TagCollection;
import com.ibm.rmc.library.tag.TagException;
import com.ibm.rmc.library.util.QueryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.persistence.FileManager;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * The tag service of the current method library. Its tag sets are kept as files of properties in
 * the folder ".tags" beside the library file: for each tag set a library file
 * "&lt;set&gt;-_OmBixSNhEeCsAKguw9SwFQ-.tags" (tags of the library and its configurations) and a file
 * "&lt;set&gt;-&lt;plug-in guid&gt;-.tags" for each plug-in whose elements carry tags of the set.
 * Each key is an element's guid and its value the element's tags, separated by commas. The service
 * follows the current library: when another library becomes current, the tag sets are read again.
 */
public class TagService extends AbstractTagService {

	/** Name of the folder that holds the tag files, beside the library file. */
	public static final String TAG_FOLDER_NAME = ".tags"; //$NON-NLS-1$

	/** Marks the library file of a tag set; the tag set's id comes before it. */
	public static final String LIBRARY_FILE_MARKER = "-_OmBixSNhEeCsAKguw9SwFQ-"; //$NON-NLS-1$

	/** Marks the library file of a tag set in files of older libraries. */
	public static final String OLD_LIBRARY_FILE_MARKER = "[]"; //$NON-NLS-1$

	public static final String TAG_FILE_EXTENSION = ".tags"; //$NON-NLS-1$

	/** Separates the tags of an element in a tag file. */
	public static final String TAG_SEPARATOR = ","; //$NON-NLS-1$

	/** The ids of the tag sets (tag groups) known so far, found in library files or imported. */
	private static final Set<String> tagGroupIDs = new TreeSet<String>();

	static {
		tagGroupIDs.add(DEFAULT_TAG_MANAGER_ID);
	}

	private final TagFileManager tagFileManager = new TagFileManager(this);

	private final TagFileSynchronizer fileSynchronizer = new TagFileSynchronizer(this);

	private final Map<String, TagManager> tagManagers = new HashMap<String, TagManager>();

	private final Map<TagCollection, Object> collections = new WeakHashMap<TagCollection, Object>();

	private Map<String, MethodElement> guidToElementMap;

	private MethodLibrary library;

	private boolean loaded;

	private String activeTagManagerID = DEFAULT_TAG_MANAGER_ID;

	private List<String> tagSetsInUse = new ArrayList<String>(Collections.singletonList(DEFAULT_TAG_MANAGER_ID));

	public TagService() {
		super();
	}

	// ---------------------------------------------------------------- tag file names

	/**
	 * The id of the tag set that the tag file belongs to, or null when the file is no tag file: a
	 * tag file is a ".tags" file in a folder named ".tags".
	 */
	public static String getTagMgrID(IFile file) {
		if (file == null || file.getParent() == null || !TAG_FOLDER_NAME.equals(file.getParent().getName())
				|| !file.getName().endsWith(TAG_FILE_EXTENSION)) {
			return null;
		}
		return getTagGroupID(file.getName(), getTagGroupIDs());
	}

	/**
	 * The id of the tag set (tag group) of the tag file with the given name: the part before the
	 * library file marker (or the old marker "[]"), else the longest of the given ids that the name
	 * starts with, else "DEFAULT" for a name that starts with it; null when none applies.
	 */
	public static String getTagGroupID(String fileName, List<String> tagGroupIDList) {
		if (fileName == null) {
			return null;
		}
		String name = new File(fileName).getName();
		int ix = name.indexOf(LIBRARY_FILE_MARKER);
		if (ix < 0) {
			ix = name.indexOf(OLD_LIBRARY_FILE_MARKER);
		}
		if (ix > 0) {
			return name.substring(0, ix);
		}
		String id = null;
		if (tagGroupIDList != null) {
			for (String groupID : tagGroupIDList) {
				if (groupID != null && groupID.length() > 0 && name.startsWith(groupID)
						&& (id == null || groupID.length() > id.length())) {
					id = groupID;
				}
			}
		}
		if (id == null && name.startsWith(DEFAULT_TAG_MANAGER_ID)) {
			id = DEFAULT_TAG_MANAGER_ID;
		}
		return id;
	}

	/**
	 * Makes the given tag set ids known, so that files of these sets are recognized.
	 */
	public static void addToTagGroupIDs(List<String> ids) {
		if (ids == null) {
			return;
		}
		synchronized (tagGroupIDs) {
			for (String id : ids) {
				if (id != null && id.length() > 0) {
					tagGroupIDs.add(id);
				}
			}
		}
	}

	private static List<String> getTagGroupIDs() {
		synchronized (tagGroupIDs) {
			return new ArrayList<String>(tagGroupIDs);
		}
	}

	/** The name of the library file of a tag set. */
	static String getLibraryTagFileName(String tagSetID) {
		return tagSetID + LIBRARY_FILE_MARKER + TAG_FILE_EXTENSION;
	}

	/** The name of the file of a tag set for the elements of the plug-in with the given guid. */
	static String getPluginTagFileName(String tagSetID, String pluginGuid) {
		return tagSetID + "-" + pluginGuid + "-" + TAG_FILE_EXTENSION; //$NON-NLS-1$ //$NON-NLS-2$
	}

	// ---------------------------------------------------------------- library and files

	/**
	 * Reads the tag sets of the current library when it is not the one read last.
	 */
	private synchronized void ensureLoaded() {
		MethodLibrary current = LibraryService.getInstance().getCurrentMethodLibrary();
		if (loaded && current == library) {
			return;
		}
		reset();
		library = current;
		loaded = true;
		scanTagFiles();
	}

	private void reset() {
		for (TagManager mgr : tagManagers.values()) {
			mgr.dispose();
		}
		tagManagers.clear();
		tagFileManager.dispose();
		fileSynchronizer.dispose();
		guidToElementMap = null;
		library = null;
		loaded = false;
	}

	/**
	 * Registers the tag sets found in the tag folder; the default tag set is always there.
	 */
	private void scanTagFiles() {
		tagFileManager.addFiles(new ArrayList<IFile>(), DEFAULT_TAG_MANAGER_ID);
		File[] files = listTagFolder();
		List<String> ids = new ArrayList<String>();
		for (File file : files) {
			String name = file.getName();
			int ix = name.indexOf(LIBRARY_FILE_MARKER);
			if (ix < 0) {
				ix = name.indexOf(OLD_LIBRARY_FILE_MARKER);
			}
			if (ix > 0) {
				ids.add(name.substring(0, ix));
			}
		}
		addToTagGroupIDs(ids);
		List<String> known = getTagGroupIDs();
		for (File file : files) {
			String id = getTagGroupID(file.getName(), known);
			if (id != null) {
				registerFile(file, id);
			}
		}
	}

	private File[] listTagFolder() {
		File folder = getTagFolder(library);
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return new File[0];
		}
		List<File> list = new ArrayList<File>();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(TAG_FILE_EXTENSION)) {
				list.add(file);
			}
		}
		Collections.sort(list);
		return list.toArray(new File[list.size()]);
	}

	/**
	 * Records a tag file of a tag set; its workspace file, when the workspace has one, is
	 * monitored.
	 */
	void registerFile(File file, String id) {
		IResource resource = FileManager.getResourceForLocation(file.getAbsolutePath());
		if (resource instanceof IFile && tagFileManager.getTagFiles(id) != null) {
			tagFileManager.addFile((IFile) resource, id);
		} else if (resource instanceof IFile) {
			tagFileManager.addFiles(Collections.singletonList((IFile) resource), id);
		} else if (tagFileManager.getTagFiles(id) == null) {
			tagFileManager.addFiles(new ArrayList<IFile>(), id);
		}
	}

	/**
	 * Forgets what was read from the file (called when the file changed outside the service).
	 */
	void fileChanged(File file) {
		TagManager[] mgrs;
		synchronized (this) {
			mgrs = tagManagers.values().toArray(new TagManager[tagManagers.size()]);
		}
		for (TagManager mgr : mgrs) {
			mgr.fileChanged(file);
		}
		fireAllCollectionsChanged();
	}

	TagFileManager getTagFileManager() {
		return tagFileManager;
	}

	/**
	 * The watcher of the workspace files of the tag sets.
	 */
	public TagFileSynchronizer getFileSynchronizer() {
		return fileSynchronizer;
	}

	/**
	 * The method library whose tags this service holds (the current library).
	 */
	public MethodLibrary getLibrary() {
		ensureLoaded();
		return library;
	}

	/**
	 * The folder ".tags" beside the file of the current library (made when missing); null without
	 * a library.
	 */
	public File getDefaultTagFolder() {
		ensureLoaded();
		File folder = getTagFolder(library);
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	private static File getTagFolder(MethodLibrary lib) {
		if (lib == null || lib.eResource() == null || lib.eResource().getURI() == null) {
			return null;
		}
		URI uri = lib.eResource().getURI();
		String path = uri.isFile() ? uri.toFileString() : FileManager.toFileString(uri);
		File libFolder = new File(path).getAbsoluteFile().getParentFile();
		return libFolder == null ? null : new File(libFolder, TAG_FOLDER_NAME);
	}

	/**
	 * The folder that holds the files of the given tag set.
	 */
	public File getFolder(String tagSetID) {
		return getDefaultTagFolder();
	}

	/**
	 * The workspace files of the tag set; empty when the workspace has none, null for an unknown
	 * tag set.
	 */
	public Collection<IFile> getTagFiles(String tagSetID) {
		ensureLoaded();
		return tagFileManager.getTagFiles(tagSetID);
	}

	/**
	 * All tag files of all tag sets.
	 */
	public Collection<File> getAllTagFiles() {
		ensureLoaded();
		List<String> known = getTagGroupIDs();
		List<File> list = new ArrayList<File>();
		for (File file : listTagFolder()) {
			if (getTagGroupID(file.getName(), known) != null) {
				list.add(file);
			}
		}
		return list;
	}

	/**
	 * The files of the given tag set.
	 */
	Collection<File> getFiles(String tagSetID) {
		List<String> known = getTagGroupIDs();
		List<File> list = new ArrayList<File>();
		for (File file : listTagFolder()) {
			if (tagSetID.equals(getTagGroupID(file.getName(), known))) {
				list.add(file);
			}
		}
		return list;
	}

	/**
	 * The resources that hold the tags of the given elements, in all tag sets.
	 */
	public Collection<Resource> getResources(Collection<MethodElement> elements) {
		Set<Resource> resources = new LinkedHashSet<Resource>();
		if (elements == null) {
			return resources;
		}
		for (TagManager mgr : getTagManagers()) {
			for (MethodElement element : elements) {
				ITags tags = mgr.getTags(element);
				if (tags != null) {
					Resource resource = (Resource) tags.getAdapter(Resource.class);
					if (resource != null) {
						resources.add(resource);
					}
				}
			}
		}
		return resources;
	}

	/**
	 * The element of the library with the given guid, or null.
	 */
	synchronized MethodElement getMethodElement(String guid, boolean refresh) {
		if (guid == null) {
			return null;
		}
		if (guidToElementMap == null || refresh) {
			guidToElementMap = new HashMap<String, MethodElement>();
			if (library != null) {
				guidToElementMap.put(library.getGuid(), library);
				for (TreeIterator<EObject> iter = library.eAllContents(); iter.hasNext();) {
					EObject obj = iter.next();
					if (obj instanceof MethodElement) {
						guidToElementMap.put(((MethodElement) obj).getGuid(), (MethodElement) obj);
					}
				}
			}
		}
		return guidToElementMap.get(guid);
	}

	// ---------------------------------------------------------------- tag managers

	private boolean isKnown(String id) {
		return id != null && tagFileManager.getTagFiles(id) != null;
	}

	/**
	 * Whether the tag set exists; files added to the tag folder since the last look (an import) are
	 * taken into account.
	 */
	private boolean checkKnown(String id) {
		if (isKnown(id)) {
			return true;
		}
		scanTagFiles();
		return isKnown(id);
	}

	/**
	 * The tag manager of the tag set, or null for an unknown tag set.
	 */
	public synchronized TagManager getTagManager(String id) {
		ensureLoaded();
		if (!isKnown(id)) {
			return null;
		}
		TagManager mgr = tagManagers.get(id);
		if (mgr == null) {
			mgr = new TagManager(id, this);
			tagManagers.put(id, mgr);
		}
		return mgr;
	}

	/**
	 * The tag managers of all tag sets of the library.
	 */
	public synchronized Iterable<TagManager> getTagManagers() {
		ensureLoaded();
		List<TagManager> list = new ArrayList<TagManager>();
		for (String id : tagFileManager.getAllTagManagerIDs()) {
			list.add(getTagManager(id));
		}
		return list;
	}

	public synchronized String[] getAllTagManagerIDs() {
		ensureLoaded();
		return tagFileManager.getAllTagManagerIDs();
	}

	public synchronized ITagManager getActiveTagManager() {
		ensureLoaded();
		if (library == null) {
			return null;
		}
		TagManager mgr = getTagManager(activeTagManagerID);
		return mgr != null ? mgr : getTagManager(DEFAULT_TAG_MANAGER_ID);
	}

	public synchronized void setActiveTagManager(String tagMgrID) throws TagException {
		ensureLoaded();
		if (!checkKnown(tagMgrID)) {
			throw new TagException(RMCLibraryResources.Tags_notFoundErrMsg + " " + tagMgrID); //$NON-NLS-1$
		}
		activeTagManagerID = tagMgrID;
	}

	public synchronized String[] getTagSetsInUse() {
		return tagSetsInUse.toArray(new String[tagSetsInUse.size()]);
	}

	public void setTagSetsToUse(String[] tagSetIDs) throws TagException {
		synchronized (this) {
			ensureLoaded();
			List<String> ids = new ArrayList<String>();
			if (tagSetIDs != null) {
				for (String id : tagSetIDs) {
					if (id == null || ids.contains(id)) {
						continue;
					}
					if (library == null) {
						throw new TagException(RMCLibraryResources.TagManager_noOpenLibraryErrMsg);
					}
					if (!checkKnown(id)) {
						throw new TagException(RMCLibraryResources.Tags_notFoundErrMsg + " " + id); //$NON-NLS-1$
					}
					ids.add(id);
				}
			}
			tagSetsInUse = ids;
		}
		fireAllCollectionsChanged();
	}

	public void createTagSet(String tagSetID) throws TagException {
		synchronized (this) {
			ensureLoaded();
			if (library == null) {
				throw new TagException(RMCLibraryResources.TagManager_noOpenLibraryErrMsg);
			}
			if (tagSetID == null || tagSetID.trim().length() == 0) {
				throw new TagException(RMCLibraryResources.TagManager_createTagsErrMsg);
			}
			tagFileManager.createTagSet(tagSetID);
			addToTagGroupIDs(Collections.singletonList(tagSetID));
		}
	}

	public void deleteTagSet(String tagSetID, IProgressMonitor progressMonitor) {
		synchronized (this) {
			ensureLoaded();
			if (!isKnown(tagSetID)) {
				return;
			}
			TagManager mgr = tagManagers.remove(tagSetID);
			if (mgr != null) {
				mgr.dispose();
			}
			Collection<File> files = getFiles(tagSetID);
			tagFileManager.deleteTagSet(tagSetID, progressMonitor);
			for (File file : files) {
				if (file.exists()) {
					FileManager.getInstance().delete(file.getAbsolutePath());
				}
			}
			Collection<IFile> left = tagFileManager.getTagFiles(tagSetID);
			if (left != null) {
				tagFileManager.removeFiles(new ArrayList<IFile>(left), tagSetID);
			}
			tagSetsInUse.remove(tagSetID);
			if (tagSetID.equals(activeTagManagerID)) {
				activeTagManagerID = DEFAULT_TAG_MANAGER_ID;
			}
			if (DEFAULT_TAG_MANAGER_ID.equals(tagSetID)) {
				tagFileManager.addFiles(new ArrayList<IFile>(), DEFAULT_TAG_MANAGER_ID);
			}
		}
		fireAllCollectionsChanged();
	}

	// ---------------------------------------------------------------- tags

	public String[] getAllAvailableTags() {
		Set<String> texts = new TreeSet<String>();
		for (TagManager mgr : getManagersInUse()) {
			for (Tags tags : mgr.getAllTagses()) {
				for (ITag tag : tags.getTags()) {
					texts.add(tag.getText());
				}
			}
		}
		return texts.toArray(new String[texts.size()]);
	}

	private synchronized List<TagManager> getManagersInUse() {
		ensureLoaded();
		List<TagManager> list = new ArrayList<TagManager>();
		for (String id : tagSetsInUse) {
			TagManager mgr = getTagManager(id);
			if (mgr != null) {
				list.add(mgr);
			}
		}
		return list;
	}

	public TagCollection getTagCollection(MethodElement element) {
		TagCollection collection = new TagCollection(element) {
			@Override
			protected List<ITag> getCurrentTags() {
				List<ITag> list = new ArrayList<ITag>();
				if (getMethodElement() == null) {
					return list;
				}
				for (TagManager mgr : getManagersInUse()) {
					ITags tags = mgr.getTags(getMethodElement());
					if (tags != null) {
						list.addAll(tags.getTags());
					}
				}
				return list;
			}

			@Override
			public void dispose() {
				super.dispose();
				synchronized (collections) {
					collections.remove(this);
				}
			}
		};
		synchronized (collections) {
			collections.put(collection, null);
		}
		return collection;
	}

	/**
	 * Tells the tag collections of the element that its tags have changed.
	 */
	void tagsChanged(MethodElement element) {
		if (element == null) {
			return;
		}
		List<TagCollection> list = new ArrayList<TagCollection>();
		synchronized (collections) {
			for (TagCollection collection : collections.keySet()) {
				if (collection.getMethodElement() == element) {
					list.add(collection);
				}
			}
		}
		for (TagCollection collection : list) {
			collection.fireChanged();
		}
	}

	private void fireAllCollectionsChanged() {
		List<TagCollection> list;
		synchronized (collections) {
			list = new ArrayList<TagCollection>(collections.keySet());
		}
		for (TagCollection collection : list) {
			collection.fireChanged();
		}
	}

	public Collection<MethodElement> search(Condition query) {
		MethodLibrary lib = getLibrary();
		if (lib == null || query == null) {
			return new ArrayList<MethodElement>();
		}
		return QueryHelper.search(query, Collections.singletonList(lib), this, null);
	}

	public void dispose() {
		synchronized (this) {
			reset();
			activeTagManagerID = DEFAULT_TAG_MANAGER_ID;
			tagSetsInUse = new ArrayList<String>(Arrays.asList(DEFAULT_TAG_MANAGER_ID));
		}
		List<TagCollection> list;
		synchronized (collections) {
			list = new ArrayList<TagCollection>(collections.keySet());
			collections.clear();
		}
		for (TagCollection collection : list) {
			collection.eAdapters().clear();
		}
	}
}
