/*
 * Exercises the tag service on one library, with plug-in p1, task t1 and role r1 created once and
 * shared by all tests, together with the files under the library's .tags folder. A plug-in's tags
 * in one tag set are kept in ".tags/<set>-<plug-in guid>-.tags" as properties: each key is an
 * element's guid and each value its comma-joined tag texts. tag adds texts through the active tag
 * manager and saves them, and pluginFile names p1's file for a tag set. The first two tests make
 * their own service with newInstance and dispose it. The later tests use the shared instance from
 * getInstance and check that copy, delete, paste, undo and redo keep the tag files in step with
 * the model.
 */
package com.ibm.rmc.library.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.rmc.library.LibraryFixture;
import com.ibm.rmc.library.command.CopyTagCommand;
import com.ibm.rmc.library.command.TagNestedCommandProvider;
import com.ibm.rmc.library.query.conditions.TagCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.CopyToClipboardCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.command.ResourceAwarePasteFromClipboardCommand;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tag service (tag sets, tags of elements kept in the library's .tags folder, search) and the
 * commands that keep the tag files in step when elements are copied or deleted.
 */
public class TagServiceTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File folder;

	private static MethodLibrary lib;

	private static MethodPlugin plugin;

	private static Task task;

	private static Role role;

	@BeforeClass
	public static void setUp() throws Exception {
		LibraryFixture.setUp();
		folder = tmp.newFolder("lib");
		lib = LibraryFixture.newLibrary(folder);
		plugin = LibraryFixture.newPlugin("p1");
		task = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t1");
		role = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createRole(), "r1");
		LibraryFixture.save(lib);
	}

	private static Properties read(File file) throws Exception {
		Properties props = new Properties();
		InputStream in = new FileInputStream(file);
		// The stream is closed in finally even when loading fails.
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}

	private static File pluginFile(String tagSet) {
		// For example, "DEFAULT" gives ".tags/DEFAULT-<p1 guid>-.tags" under the library folder.
		return new File(folder, ".tags/" + tagSet + "-" + plugin.getGuid() + "-.tags");
	}

	private static List<String> texts(Iterable<ITag> tags) {
		List<String> list = new ArrayList<String>();
		for (ITag tag : tags) {
			list.add(tag.getText());
		}
		// Sorted so comparisons do not depend on the order the collection returns.
		Collections.sort(list);
		return list;
	}

	private static void tag(ITagService svc, MethodElement element, String... texts) throws TagException {
		ITagManager mgr = svc.getActiveTagManager();
		// Reuses the element's existing tags if it has any, otherwise creates them. All texts are
		// added, then saved with a single save, which writes the tag file.
		ITags tags = mgr.getTags(element);
		if (tags == null) {
			tags = mgr.createTags(element);
		}
		for (String text : texts) {
			tags.getTags().add(mgr.createTag(text));
		}
		tags.save();
	}

	@Test
	public void tagsAreStoredPerPluginAndReadBack() throws Exception {
		AbstractTagService svc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		// Only the DEFAULT tag set is in use for this instance.
		svc.setTagSetsToUse(new String[] { ITagService.DEFAULT_TAG_MANAGER_ID });
		tag(svc, task, "x", "y");
		// The two tags are stored as "x,y" under the task's guid.
		assertEquals("x,y", read(pluginFile("DEFAULT")).getProperty(task.getGuid()));
		svc.dispose();

		// A fresh instance must read the tags back from the files, which shows they were saved.
		AbstractTagService other = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		assertEquals(Arrays.asList("x", "y"), texts(other.getTagCollection(task)));
		assertTrue(other.getTagCollection(role).isEmpty());
		// The available tags include x and y, possibly among tags from other tests.
		assertTrue(Arrays.asList(other.getAllAvailableTags()).containsAll(Arrays.asList("x", "y")));
		// a tag condition finds the tagged element only
		assertEquals(Collections.singletonList(task), new ArrayList<MethodElement>(other.search(new TagCondition("y"))));
		other.dispose();
	}

	@Test
	public void tagSetsAreCreatedUsedAndDeleted() throws Exception {
		AbstractTagService svc = AbstractTagService.newInstance(AbstractTagService.DEFAULT_CONTEXT);
		svc.createTagSet("S1");
		// Creating a tag set writes its file at once, under the name shown.
		assertTrue(new File(folder, ".tags/S1-_OmBixSNhEeCsAKguw9SwFQ-.tags").exists());
		assertTrue(Arrays.asList(svc.getAllTagManagerIDs()).containsAll(Arrays.asList("DEFAULT", "S1")));
		try {
			// A second set with the same name throws TagException.
			svc.createTagSet("S1");
			fail("a tag set is created twice");
		} catch (TagException e) {
			// expected
		}
		try {
			// Using an unknown set also throws.
			svc.setTagSetsToUse(new String[] { "NoSuchSet" });
			fail("an unknown tag set is used");
		} catch (TagException e) {
			// expected
		}

		// With S1 active, the tags written below go into S1's file rather than DEFAULT's.
		svc.setActiveTagManager("S1");
		TagCollection roleTags = svc.getTagCollection(role);
		// A one-element array serves as a counter the anonymous adapter can change.
		final int[] notified = new int[1];
		roleTags.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(Notification msg) {
				notified[0]++;
			}
		});
		// Both sets are in use, so tags from S1 appear in the role's collection.
		svc.setTagSetsToUse(new String[] { "DEFAULT", "S1" });
		// Reset so only notifications caused by tagging are counted.
		notified[0] = 0;
		tag(svc, role, "r");
		assertTrue(notified[0] > 0);
		assertEquals(Collections.singletonList("r"), texts(roleTags));
		assertEquals("r", read(pluginFile("S1")).getProperty(role.getGuid()));
		// tags of sets not in use are not shown
		svc.setTagSetsToUse(new String[] { "DEFAULT" });
		assertTrue(roleTags.isEmpty());
		roleTags.dispose();

		// Deleting the active set removes its id and file, and the active manager falls back to
		// DEFAULT.
		svc.deleteTagSet("S1", null);
		assertFalse(Arrays.asList(svc.getAllTagManagerIDs()).contains("S1"));
		assertFalse(pluginFile("S1").exists());
		assertEquals("DEFAULT", svc.getActiveTagManager().getID());
		svc.dispose();
	}

	@Test
	public void copiedElementsGetTheTagsAndDeletedOnesLoseThem() throws Exception {
		// The shared instance is used and not disposed, since later tests get it again.
		AbstractTagService svc = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		Task original = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t2");
		LibraryFixture.save(lib);
		tag(svc, original, "c", "d");

		Task copy = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "t2 copy");
		// The "copy" is a separately added task with a fresh guid. The map tells CopyTagCommand
		// which element each copy takes its tags from.
		copy.setGuid(UmaUtil.generateGUID());
		Map<Object, Object> copyToOriginal = new HashMap<Object, Object>();
		copyToOriginal.put(copy, original);
		// Copies the original's "c,d" to the copy's guid in the same plug-in file.
		new CopyTagCommand(new ArrayList<MethodElement>(Collections.singletonList(copy)), copyToOriginal).execute();
		assertEquals("c,d", read(pluginFile("DEFAULT")).getProperty(copy.getGuid()));

		// The string entry is not a method element and is skipped. The command removes only the
		// original's tags and leaves the copy's.
		Command delete = new TagNestedCommandProvider().removeRelatedObjects(Arrays.asList(original, "not an element"), null);
		delete.execute();
		Properties props = read(pluginFile("DEFAULT"));
		assertFalse(props.containsKey(original.getGuid()));
		assertEquals("c,d", props.getProperty(copy.getGuid()));
		assertTrue(svc.getTagCollection(original).isEmpty());
		// nothing to do when no method element is deleted
		assertEquals(null, new TagNestedCommandProvider().removeRelatedObjects(Arrays.asList("x"), null));
	}

	@Test
	public void undoAndRedoOfATaggedPasteFollowTheCopiesAndTheirTags() throws Exception {
		AbstractTagService svc = AbstractTagService.getInstance(AbstractTagService.DEFAULT_CONTEXT);
		Task a = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "u1");
		Task b = LibraryFixture.add(plugin, UmaFactory.eINSTANCE.createTask(), "u2");
		LibraryFixture.save(lib);
		tag(svc, a, "u");
		tag(svc, b, "v");
		// The current library manager's editing domain is used, so commands and undo go through
		// its stack.
		EditingDomain domain = LibraryService.getInstance().getCurrentLibraryManager().getEditingDomain();
		ContentPackage pkg = (ContentPackage) a.eContainer();
		// Size before pasting, compared after undo.
		int size = pkg.getContentElements().size();
		domain.getCommandStack().execute(CopyToClipboardCommand.create(domain, Arrays.asList(a, b)));
		Command paste = new ResourceAwarePasteFromClipboardCommand(domain, pkg, null, CommandParameter.NO_INDEX);
		domain.getCommandStack().execute(paste);
		// The assertions assume the copies come back in clipboard order: copies[0] from a, tagged
		// "u", and copies[1] from b, tagged "v".
		MethodElement[] copies = paste.getResult().toArray(new MethodElement[0]);
		assertEquals(2, copies.length);
		assertEquals("u", read(pluginFile("DEFAULT")).getProperty(copies[0].getGuid()));

		// undo removes the copies, from the plug-in's file too, and their tags from the tag file
		domain.getCommandStack().undo();
		assertEquals(size, pkg.getContentElements().size());
		// Reading the plug-in's saved file shows that undo also saved the plug-in with the copies
		// removed.
		String saved = new String(Files.readAllBytes(new File(plugin.eResource().getURI().toFileString()).toPath()), "UTF-8");
		assertFalse(saved.contains(copies[0].getGuid()));
		Properties props = read(pluginFile("DEFAULT"));
		assertFalse(props.containsKey(copies[0].getGuid()) || props.containsKey(copies[1].getGuid()));
		// The original b keeps its tag; only the copies' entries are gone.
		assertEquals("v", props.getProperty(b.getGuid()));

		// redo gives the copies back with their tags, saved; a further undo takes them out again
		domain.getCommandStack().redo();
		saved = new String(Files.readAllBytes(new File(plugin.eResource().getURI().toFileString()).toPath()), "UTF-8");
		assertTrue(saved.contains(copies[0].getGuid()) && saved.contains(copies[1].getGuid()));
		props = read(pluginFile("DEFAULT"));
		assertEquals("u", props.getProperty(copies[0].getGuid()));
		assertEquals("v", props.getProperty(copies[1].getGuid()));
		domain.getCommandStack().undo();
		saved = new String(Files.readAllBytes(new File(plugin.eResource().getURI().toFileString()).toPath()), "UTF-8");
		// After the second undo the copies are out of the saved plug-in and out of the tag file
		// again.
		assertFalse(saved.contains(copies[1].getGuid()));
		assertFalse(read(pluginFile("DEFAULT")).containsKey(copies[1].getGuid()));
	}

	@Test
	public void aConfigurationPastedOnConfigurationsGetsAFreeNameAndItsFile() throws Exception {
		// The original is named shop_cfg, so a paste must choose a free name.
		MethodConfiguration config = LibraryFixture.newConfig("shop_cfg", plugin);
		LibraryFixture.save(lib);
		AdapterFactoryEditingDomain domain = LibraryService.getInstance().getCurrentLibraryManager().getEditingDomain();
		Object configurations = null;
		// Keeps the last child of the library's tree, taken here as the Configurations node.
		for (Object child : ((ITreeItemContentProvider) domain.getAdapterFactory().adapt(lib,
				ITreeItemContentProvider.class)).getChildren(lib)) {
			configurations = child; // the last node of the library: Configurations
		}
		domain.getCommandStack().execute(CopyToClipboardCommand.create(domain, config));
		Command paste = new ResourceAwarePasteFromClipboardCommand(domain, configurations, null, CommandParameter.NO_INDEX);
		domain.getCommandStack().execute(paste);
		MethodConfiguration copy = (MethodConfiguration) paste.getResult().iterator().next();
		// "shop_cfg" is taken, so the paste gets the suffix "_2".
		assertEquals("shop_cfg_2", copy.getName());
		assertTrue(new File(copy.eResource().getURI().toFileString()).isFile());
		String saved = new String(Files.readAllBytes(new File(lib.eResource().getURI().toFileString()).toPath()), "UTF-8");
		// The library's saved file names the copy's resource, so the library refers to the new
		// configuration file.
		assertTrue(saved.contains(copy.eResource().getURI().lastSegment()));
	}
}
