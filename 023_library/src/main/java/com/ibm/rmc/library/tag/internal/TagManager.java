package com.ibm.rmc.library.tag.internal;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.RMCLibraryResources;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.tag.TagException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * Manages one tag set: reads and writes its tag files and holds the tags objects of the elements
 * that carry tags of the set. The tags of an element are kept in the file of the element's plug-in,
 * or in the set's library file for elements outside any plug-in (the library, configurations).
 */
public class TagManager implements ITagManager {

	private final String id;

	private final TagService tagService;

	private final Map<File, TagFileResource> resources = new HashMap<File, TagFileResource>();

	private final Map<String, Tags> tagsMap = new HashMap<String, Tags>();

	public TagManager(String id, TagService tagService) {
		this.id = id;
		this.tagService = tagService;
	}

	public String getID() {
		return id;
	}

	public TagService getTagService() {
		return tagService;
	}

	public ITag createTag(String tagText) {
		return new Tag(tagText, this);
	}

	/**
	 * Writes the (empty) library file of a new tag set.
	 */
	public void createFirstTagFile() throws TagException {
		File folder = tagService.getFolder(id);
		if (folder == null) {
			throw new TagException(RMCLibraryResources.TagManager_noOpenLibraryErrMsg);
		}
		File file = getLibraryTagFile();
		if (!file.exists()) {
			TagFileResource resource = getResource(file);
			try {
				resource.save(null);
			} catch (IOException e) {
				throw new TagException(RMCLibraryResources.Tags_storingErrMsg, e);
			}
		}
		tagService.registerFile(file, id);
	}

	/**
	 * The file of this tag set for the elements of the plug-in.
	 */
	public File getTagFile(MethodPlugin plugin) {
		if (plugin == null) {
			return getLibraryTagFile();
		}
		String guid = plugin.getGuid();
		for (File file : tagService.getFiles(id)) {
			if (guid != null && file.getName().indexOf(guid) != -1) {
				return file;
			}
		}
		return new File(tagService.getFolder(id), TagService.getPluginTagFileName(id, guid));
	}

	/**
	 * The library file of this tag set.
	 */
	public File getLibraryTagFile() {
		return new File(tagService.getFolder(id), TagService.getLibraryTagFileName(id));
	}

	private File getFileFor(MethodElement element) {
		return getTagFile(UmaUtil.getMethodPlugin(element));
	}

	/**
	 * The (loaded) resource of the tag file.
	 */
	synchronized TagFileResource getResource(File file) {
		TagFileResource resource = resources.get(file);
		if (resource == null) {
			resource = new TagFileResource(file);
			try {
				resource.load(null);
			} catch (IOException e) {
				LibraryActivator.getDefault().getLogger().logError(e);
				resource.initEmpty();
				resource.unreadable = file.exists();
			}
			resources.put(file, resource);
		} else if (resource.getProperties() == null) {
			resource.initEmpty();
		}
		return resource;
	}

	/**
	 * The resource that holds (or will hold) the tags of the element.
	 */
	TagFileResource getResource(MethodElement element) {
		return getResource(getFileFor(element));
	}

	public synchronized ITags getTags(MethodElement methodElement) {
		if (methodElement == null || methodElement.getGuid() == null) {
			return null;
		}
		String guid = methodElement.getGuid();
		Tags tags = tagsMap.get(guid);
		if (tags != null) {
			return tags;
		}
		TagFileResource resource = getResource(methodElement);
		String value = resource.getProperties().getProperty(guid);
		if (value == null) {
			return null;
		}
		tags = new Tags(this, methodElement, guid, parseTags(value));
		tags.setResource(resource);
		tagsMap.put(guid, tags);
		return tags;
	}

	public ITags createTags(MethodElement methodElement) throws TagException {
		if (tagService.getLibrary() == null) {
			throw new TagException(RMCLibraryResources.TagManager_noOpenLibraryErrMsg);
		}
		if (methodElement == null || methodElement.getGuid() == null) {
			throw new TagException(RMCLibraryResources.TagManager_createTagsErrMsg);
		}
		synchronized (this) {
			if (getTags(methodElement) != null) {
				throw new TagException(RMCLibraryResources.TagManager_tagsAlreadyExistErrMsg);
			}
			Tags tags = new Tags(this, methodElement, methodElement.getGuid(), new ArrayList<String>());
			tagsMap.put(methodElement.getGuid(), tags);
			tagService.tagsChanged(methodElement);
			return tags;
		}
	}

	/**
	 * The tags objects of all elements that carry tags of this set, in all its files. Tags whose
	 * element is not found in the library have no method element.
	 */
	public Collection<Tags> getAllTagses() {
		List<Tags> list = new ArrayList<Tags>();
		boolean refresh = true;
		for (File file : tagService.getFiles(id)) {
			TagFileResource resource = getResource(file);
			List<String> keys = new ArrayList<String>();
			for (Object key : resource.getProperties().keySet()) {
				keys.add((String) key);
			}
			for (String guid : keys) {
				Tags tags;
				synchronized (this) {
					tags = tagsMap.get(guid);
				}
				if (tags == null) {
					MethodElement element = tagService.getMethodElement(guid, refresh);
					refresh = false;
					if (element != null) {
						tags = (Tags) getTags(element);
					}
					if (tags == null) {
						tags = new Tags(this, null, guid, parseTags(resource.getProperties().getProperty(guid)));
						tags.setResource(resource);
						synchronized (this) {
							tagsMap.put(guid, tags);
						}
					}
				}
				if (!list.contains(tags)) {
					list.add(tags);
				}
			}
		}
		synchronized (this) {
			for (Tags tags : tagsMap.values()) {
				if (!list.contains(tags) && !tags.getTags().isEmpty()) {
					list.add(tags);
				}
			}
		}
		return list;
	}

	/**
	 * Forgets the tags object (after it was deleted or disposed).
	 */
	synchronized void removeTags(Tags tags) {
		if (tagsMap.get(tags.getKey()) == tags) {
			tagsMap.remove(tags.getKey());
		}
	}

	/**
	 * Forgets what was read from the file.
	 */
	synchronized void fileChanged(File file) {
		TagFileResource resource = resources.remove(file);
		if (resource == null) {
			return;
		}
		for (Iterator<Tags> iter = tagsMap.values().iterator(); iter.hasNext();) {
			if (iter.next().getResourceIfSet() == resource) {
				iter.remove();
			}
		}
	}

	/**
	 * Called when a tag file of this set has been written.
	 */
	void fileSaved(File file) {
		tagService.registerFile(file, id);
	}

	public synchronized void dispose() {
		for (Tags tags : new ArrayList<Tags>(tagsMap.values())) {
			tags.eAdapters().clear();
		}
		tagsMap.clear();
		resources.clear();
	}

	@Override
	public String toString() {
		return id;
	}

	static List<String> parseTags(String value) {
		List<String> list = new ArrayList<String>();
		if (value == null) {
			return list;
		}
		for (String text : value.split(TagService.TAG_SEPARATOR)) {
			text = text.trim();
			if (text.length() > 0 && !list.contains(text)) {
				list.add(text);
			}
		}
		return list;
	}

	/**
	 * A tag file.
	 */
	class TagFileResource extends PropertiesFileResource {

		boolean unreadable;

		TagFileResource(File file) {
			super(file);
		}

		void initEmpty() {
			properties = new Properties();
		}

		File getLocalFile() {
			return new File(getURI().toFileString());
		}

		@Override
		public void save(java.util.Map<?, ?> options) throws IOException {
			if (unreadable) {
				throw new IOException(RMCLibraryResources.Tags_storingErrMsg + " " + getLocalFile()); //$NON-NLS-1$
			}
			if (properties == null) {
				initEmpty();
			}
			super.save(options);
			fileSaved(getLocalFile());
		}

		@Override
		public String toString() {
			URI uri = getURI();
			return uri == null ? super.toString() : uri.toString();
		}
	}
}
