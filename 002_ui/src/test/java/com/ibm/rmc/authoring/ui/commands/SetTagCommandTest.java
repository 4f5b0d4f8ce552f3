package com.ibm.rmc.authoring.ui.commands;

import com.ibm.rmc.library.LibraryFixture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.authoring.ui.AuthoringUIFixture;
import com.ibm.rmc.authoring.ui.forms.TagLabelProvider;
import com.ibm.rmc.common.utils.AuthoringUIAPIAccessor;
import com.ibm.rmc.library.preferences.RMCLibraryPreferences;
import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITag;
import com.ibm.rmc.library.tag.TagCollection;
import com.ibm.rmc.library.ui.xmi.RMCXMILibraryUIResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.epf.library.edit.command.ActionManager;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tags typed on a description page are added to the element in the active tag set through the
 * editor's action manager, can be undone and removed, and are labelled with their tag set when
 * the option is on; the library layer tags elements the same way through the authoring UI accessor.
 */
public class SetTagCommandTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Task task;

	private static MethodPlugin plugin;

	@BeforeClass
	public static void setUp() throws Exception {
		AuthoringUIFixture.setUp();
		LibraryFixture.newLibrary(tmp.newFolder("lib"));
		plugin = LibraryFixture.newPlugin("p1");
		task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
	}

	private static List<String> texts(TagCollection tags) {
		List<String> list = new ArrayList<String>();
		for (ITag tag : tags) {
			list.add(tag.getText());
		}
		return list;
	}

	@Test
	public void addsUndoesAndRemovesTags() {
		TagCollection tags = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT).getTagCollection(task);
		ActionManager actionMgr = new ActionManager();
		// typed "a, b" splits into two tags; a blank one and a repeated one add nothing
		assertTrue(actionMgr.execute(new SetTagCommand(task, new String[] { "a", " b ", " " }, 1)));
		assertTrue(actionMgr.execute(new SetTagCommand(task, "a", 0)));
		assertEquals(Arrays.asList("a", "b"), texts(tags));
		assertEquals(1, actionMgr.getModifiedResources().size());

		actionMgr.undo();
		assertEquals(Arrays.asList("a", "b"), texts(tags));
		actionMgr.undo();
		assertTrue(texts(tags).isEmpty());
		actionMgr.redo();

		// the selected tags (ITag objects) are removed
		List<ITag> selected = new ArrayList<ITag>();
		for (ITag tag : tags) {
			if (tag.getText().equals("a")) {
				selected.add(tag);
			}
		}
		assertTrue(actionMgr.execute(new SetTagCommand(task, selected, 3)));
		assertEquals(Arrays.asList("b"), texts(tags));

		// the tags' labels on the description page name their tag set when the option is on
		ITag b = tags.iterator().next();
		assertEquals("b", new TagLabelProvider().getText(b));
		RMCLibraryPreferences.setShowTagSetOption(true);
		assertEquals("b [" + RMCXMILibraryUIResources.default_tag_layer_name + "]", new TagLabelProvider().getText(b));
		RMCLibraryPreferences.setShowTagSetOption(false);
		tags.dispose();
	}

	@Test
	public void theLibraryTagsElementsThroughTheAccessor() {
		ActionManager actionMgr = new ActionManager();
		assertTrue(AuthoringUIAPIAccessor.getInstance().addTags(plugin, actionMgr, Arrays.asList("x", "y")));
		TagCollection tags = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT).getTagCollection(plugin);
		assertEquals(Arrays.asList("x", "y"), texts(tags));
		assertTrue(AuthoringUIAPIAccessor.getInstance().removeTags(plugin, actionMgr, Arrays.asList("x")));
		assertEquals(Arrays.asList("y"), texts(tags));
		tags.dispose();
	}
}
