/*
 * Creates the fixture library in the given folder through LibraryService, adds two plug-ins and
 * four content elements to their core content packages, and saves the library. It then attaches
 * tags through the active tag manager. Each search test makes a new fixture in its own temporary
 * folder. The public final fields let tests compare search results with the very element objects
 * that were created.
 */
package com.ibm.rmc.search.ui;

import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * A small saved library for the search tests: plug-in p1 with the tasks design_ui (tags ui, web)
 * and design_db (tag db) and the role analyst (tag ui); plug-in p2 with the task openup_lifecycle.
 * The Activators are made, not started.
 */
public final class SearchFixture {

	public final MethodLibrary lib;

	public final MethodPlugin p1, p2;

	public final ContentElement designUi, designDb, analyst, lifecycle;

	public SearchFixture(File folder) throws Exception {
		// An Activator is constructed only when no shared instance exists yet. Constructing it
		// sets the static shared instance, so later fixtures in the same run reuse the first one.
		if (Activator.getDefault() == null) {
			new Activator();
		}
		if (com.ibm.rmc.search.Activator.getDefault() == null) {
			new com.ibm.rmc.search.Activator();
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", folder.getAbsolutePath());
		// The folder is passed as library.path, so the xmi library files are written under the
		// test's temporary folder.
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args);
		p1 = plugin("p1");
		p2 = plugin("p2");
		designUi = add(p1, UmaFactory.eINSTANCE.createTask(), "design_ui");
		designDb = add(p1, UmaFactory.eINSTANCE.createTask(), "design_db");
		analyst = add(p1, UmaFactory.eINSTANCE.createRole(), "analyst");
		lifecycle = add(p2, UmaFactory.eINSTANCE.createTask(), "openup_lifecycle");
		// The library is saved before any tag is written, so the elements exist in their files
		// when tag() runs.
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
		tag(designUi, "ui", "web");
		tag(designDb, "db");
		tag(analyst, "ui");
	}

	private static MethodPlugin plugin(String name) throws Exception {
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin(name, null, null, new MethodPlugin[0]);
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		return plugin;
	}

	private static <T extends ContentElement> T add(MethodPlugin plugin, T e, String name) {
		e.setName(name);
		// The display name swaps underscores for blanks, so "openup_lifecycle" shows as "openup
		// lifecycle". This lets a search on the single word lifecycle match the display name.
		e.setPresentationName(name.replace('_', ' '));
		ContentPackage pkg = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		pkg.getContentElements().add(e);
		return e;
	}

	private static void tag(MethodElement e, String... texts) throws Exception {
		ITagManager mgr = AbstractTagService.getInstance(null).getActiveTagManager();
		ITags tags = mgr.getTags(e);
		// Reuses an element's existing tags when it already has some and creates them otherwise.
		// Each text becomes one tag, and everything is saved once at the end.
		if (tags == null) {
			tags = mgr.createTags(e);
		}
		for (String text : texts) {
			tags.getTags().add(mgr.createTag(text));
		}
		tags.save();
	}
}
