package com.ibm.rmc.authoring.ui.commands;

import com.ibm.rmc.authoring.ui.RMCAuthoringUIPlugin;
import com.ibm.rmc.authoring.ui.RMCAuthoringUIResources;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.library.tag.TagException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.library.edit.util.ExtensionManager;
import org.eclipse.epf.uma.MethodElement;

/**
 * Adds tags to or removes tags from a method element (the kinds are those of IActionTypeConstants:
 * 0 add one, 1 add many, 2 remove one, 3 remove many). Tags are given as texts or as ITag
 * objects; texts go to the active tag set, an ITag to its own. The command changes the tags in
 * memory and reports the tag files it changed as modified resources, for the action manager's
 * owner to save. Undo restores the tags.
 */
public class SetTagCommand extends AbstractCommand implements IResourceAwareCommand {

	private final MethodElement element;

	private final List<Object> items;

	private final int type;

	/** What execute did: each tag and the tag holder it was added to or removed from. */
	private final List<Object[]> done = new ArrayList<Object[]>();

	private final Set<Resource> modifiedResources = new LinkedHashSet<Resource>();

	public SetTagCommand(MethodElement element, String tag, int type) {
		this(element, Collections.singletonList(tag), type);
	}

	public SetTagCommand(MethodElement element, String[] tags, int type) {
		this(element, tags == null ? null : Arrays.asList(tags), type);
	}

	@SuppressWarnings("rawtypes")
	public SetTagCommand(MethodElement element, List tags, int type) {
		super(RMCAuthoringUIResources.tag_text);
		this.element = element;
		this.items = tags == null ? new ArrayList<Object>() : new ArrayList<Object>(tags);
		this.type = type;
	}

	protected boolean prepare() {
		return element != null;
	}

	public void execute() {
		done.clear();
		ITagManager activeMgr = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT)
				.getActiveTagManager();
		boolean add = type == IActionTypeConstants.ADD_TAG || type == IActionTypeConstants.ADD_MANY_TAG;
		try {
			for (Object item : items) {
				ITag tag = toTag(item, activeMgr);
				if (tag == null) {
					continue;
				}
				ITagManager mgr = tag.geTagManager();
				ITags tags = mgr.getTags(element);
				if (add) {
					if (tags == null) {
						tags = mgr.createTags(element);
					}
					if (!canModify(tags) || tags.getTags().contains(tag)) {
						continue;
					}
					tags.getTags().add(tag);
				} else {
					if (tags == null || !canModify(tags) || !tags.getTags().remove(tag)) {
						continue;
					}
				}
				done.add(new Object[] { tag, tags });
				Resource resource = (Resource) tags.getAdapter(Resource.class);
				if (resource != null) {
					modifiedResources.add(resource);
				}
			}
		} catch (TagException e) {
			RMCAuthoringUIPlugin.getDefault().getLogger().logError(e);
			RMCAuthoringUIPlugin.getDefault().getMsgDialog().displayError(
					RMCAuthoringUIResources.add_tag_error_dialog_title,
					RMCAuthoringUIResources.add_tag_error_dialog_message, e);
		}
	}

	/**
	 * The tag of an item: an ITag as it is, a non-blank text as a tag of the active set.
	 */
	private static ITag toTag(Object item, ITagManager activeMgr) {
		if (item instanceof ITag) {
			return (ITag) item;
		}
		if (item instanceof String && activeMgr != null && ((String) item).trim().length() > 0) {
			return activeMgr.createTag(((String) item).trim());
		}
		return null;
	}

	private static boolean canModify(ITags tags) {
		return tags.checkModify(ExtensionManager.getDefaultUserInteractionHandler().getUIContext()).isOK();
	}

	public void undo() {
		boolean add = type == IActionTypeConstants.ADD_TAG || type == IActionTypeConstants.ADD_MANY_TAG;
		for (int i = done.size() - 1; i >= 0; i--) {
			ITag tag = (ITag) done.get(i)[0];
			ITags tags = (ITags) done.get(i)[1];
			if (add) {
				tags.getTags().remove(tag);
			} else {
				tags.getTags().add(tag);
			}
		}
		done.clear();
	}

	public void redo() {
		execute();
	}

	public Collection<Resource> getModifiedResources() {
		return modifiedResources;
	}
}
