/*
 * Keeps tags in step when method elements are copied. execute pairs each original's non-empty tag
 * set with a new, empty tag set for the copy, once per tag manager. It then asks the access
 * controller for permission on those tag files that already exist on disk. If permission is
 * refused, the new tag sets are deleted again without saving. Otherwise each new set is filled
 * with fresh tags built from the original tags' text, and its resource is saved and committed
 * through the library's fail-safe persister.
 */
package com.ibm.rmc.library.command;

import com.ibm.rmc.library.LibraryActivator;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.tag.TagException;
import com.ibm.rmc.library.tag.internal.TagManager;
import com.ibm.rmc.library.tag.internal.TagService;
import com.ibm.rmc.library.tag.internal.Tags;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.services.ILibraryPersister;
import org.eclipse.epf.services.Services;
import org.eclipse.epf.uma.MethodElement;

/**
 * Copies the tags of each original element onto its copy, once per tag manager, then saves the tag
 * resources of the copies. Elements are matched through the copy-to-original map given to the
 * constructor. Undo removes the copies' tags again.
 */
public class CopyTagCommand extends AbstractCommand implements
		IResourceAwareCommand {

	/**
	 * The copies; each is looked up as a key in copyToOriginalMap.
	 */
	private Collection<MethodElement> createdElements;
	private Map<?, ?> copyToOriginalMap;
	/**
	 * Key is the original element's tag set and value is the tag set created for its copy; rebuilt
	 * by each execute and read by undo to find what to remove.
	 */
	private Map<ITags, ITags> tagsToCopyMap;
	/**
	 * Stays null until execute finds at least one existing tag file, then holds the values of a
	 * URI-keyed map, so each file appears once.
	 */
	private Collection<Resource> modifiedResources;

	/**
	 * 
	 * @param createdElements
	 *            the copies
	 * @param copyToOriginalMap
	 *            copy -> original map
	 */
	public CopyTagCommand(Collection<MethodElement> createdElements,
			Map<?, ?> copyToOriginalMap) {
		this.createdElements = createdElements;
		this.copyToOriginalMap = copyToOriginalMap;
	}

	public void dispose() {
		// Clearing rather than nulling lets a later execute reuse the same map.
		if (tagsToCopyMap != null) {
			tagsToCopyMap.clear();
		}
		if (modifiedResources != null) {
			modifiedResources.clear();
		}
	}

	protected boolean prepare() {
		return true;
	}

	public Collection<Resource> getModifiedResources() {
		return modifiedResources;
	}

	public void execute() {
		ArrayList<Exception> exceptions = new ArrayList<Exception>();
		// Clearing first makes redo start from nothing instead of adding to the previous run's
		// pairs.
		if (tagsToCopyMap == null) {
			tagsToCopyMap = new HashMap<ITags, ITags>();
		} else {
			tagsToCopyMap.clear();
		}
		TagService tagSvc = (TagService) AbstractTagService
				.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		// The outer loop runs over managers, so one copy can get a separate tag set in every
		// manager where its original has tags.
		for (TagManager tagMgr : tagSvc.getTagManagers()) {
			for (MethodElement element : createdElements) {
				MethodElement srcElement = (MethodElement) copyToOriginalMap
						.get(element);
				// Created elements with no entry in the copy map are not copies and are skipped.
				if (srcElement != null) {
					ITags tags = tagMgr.getTags(srcElement);
					// Originals without tags get no tag set, so untagged copies create nothing.
					if (tags != null && !tags.getTags().isEmpty()) {
						try {
							ITags newTags = tagMgr.createTags(element);
							tagsToCopyMap.put(tags, newTags);
						} catch (TagException e) {
							exceptions.add(e);
						}
					}
				}
			}
		}
		// Nothing to copy: no permission check and nothing saved.
		if (tagsToCopyMap.isEmpty()) {
			return;
		}
		Map<URI, Resource> uriToResourceMap = new HashMap<URI, Resource>();
		for (ITags copy : tagsToCopyMap.values()) {
			Resource resource = (Resource) copy.getAdapter(Resource.class);
			// Only files that already exist on disk are put to the permission check.
			if (resource != null
					&& new File(resource.getURI().toFileString()).exists()) {
				uriToResourceMap.put(resource.getURI(), resource);
			}
		}
		Object uiCtx = ExtensionManager.getDefaultUserInteractionHandler()
				.getUIContext();
		if (!uriToResourceMap.isEmpty()) {
			// Keyed by URI, so two copies whose tag sets share one file yield a single resource
			// here.
			modifiedResources = uriToResourceMap.values();
			IStatus status = Services.getAccessController().checkModify(
					modifiedResources.toArray(new Resource[uriToResourceMap
							.size()]), uiCtx);
			if (!status.isOK()) {
				// On refusal the new tag sets are deleted and disposed without saving, leaving the
				// copies untagged.
				undoWithoutSave();
				return;
			}
		}
		ILibraryPersister.FailSafeMethodLibraryPersister persister = LibraryServiceUtil
				.getPersisterFor(tagSvc.getLibrary().eResource())
				.getFailSafePersister();
		for (Map.Entry<ITags, ITags> entry : tagsToCopyMap.entrySet()) {
			ArrayList<ITag> newTags = new ArrayList<ITag>();
			for (ITag tag : entry.getKey().getTags()) {
				// Each tag is recreated through its own manager from its text, so the copy's set
				// holds new tag objects rather than the original's.
				ITag newTag = tag.geTagManager().createTag(tag.getText());
				newTags.add(newTag);
			}
			entry.getValue().getTags().addAll(newTags);
			Resource resource = (Resource) entry.getValue().getAdapter(
					Resource.class);
			if (resource != null) {
				try {
					// Each resource is saved and committed on its own; a failure is logged and
					// rolled back, and the loop goes on, so resources saved earlier stay
					// committed.
					persister.save(resource);
					persister.commit();
				} catch (Exception e) {
					exceptions.add(e);
					LibraryActivator.getDefault().getLogger().logError(e);
					// continue
					try {
						persister.rollback();
					} catch (Exception ex) {
						exceptions.add(ex);
						LibraryActivator.getDefault().getLogger().logError(ex);
					}
				}
			}
		}

	}

	/**
	 * Deletes and disposes every tag set created for the copies; a TagException is printed and the
	 * loop moves on to the next set.
	 */
	private void undoWithoutSave() {
		if (tagsToCopyMap == null || tagsToCopyMap.isEmpty()) {
			return;
		}
		for (ITags newTags : tagsToCopyMap.values()) {
			try {
				Tags tags = (Tags) newTags;
				tags.delete();
				tags.dispose();
			} catch (TagException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the tags of the copies and saves their tag files.
	 */
	public void undo() {
		// The deletion runs first, so each save below writes the tag set after its tags have been
		// removed.
		undoWithoutSave();
		for (ITags newTags : tagsToCopyMap.values()) {
			try {
				newTags.save();
			} catch (TagException e) {
				e.printStackTrace();
			}
		}
	}

	public void redo() {
		// Runs the whole of execute again, including the permission check.
		execute();
	}

}
