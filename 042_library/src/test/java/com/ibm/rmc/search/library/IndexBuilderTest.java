package com.ibm.rmc.search.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.tag.AbstractTagService;
import com.ibm.rmc.library.tag.ITagManager;
import com.ibm.rmc.library.tag.ITags;
import com.ibm.rmc.search.Activator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.LibraryServiceUtil;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Constraint;
import org.eclipse.epf.uma.ContentElement;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.Section;
import org.eclipse.epf.uma.Task;
import org.eclipse.epf.uma.UmaFactory;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.util.UmaUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Lucene index of the current library: a full build, incremental runs after files were added,
 * changed and removed, files added to and removed from the index, and the document of an element.
 */
public class IndexBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File libDir;

	private MethodLibrary lib;

	private MethodPlugin p1;

	private Task task;

	@Before
	public void setUp() throws Exception {
		new Activator();
		libDir = tmp.newFolder("lib");
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("library.path", libDir.getAbsolutePath());
		lib = LibraryService.getInstance().createMethodLibrary("lib", "xmi", args);
		p1 = newPlugin("p1");
		task = add(p1, UmaFactory.eINSTANCE.createTask(), "design_ui");
		Section s1 = UmaFactory.eINSTANCE.createSection();
		s1.setSectionName("Steps");
		s1.setSectionDescription("alpha");
		Section s2 = UmaFactory.eINSTANCE.createSection();
		s2.setSectionName("beta");
		task.getPresentation().getSections().add(s1);
		task.getPresentation().getSections().add(s2);
		add(p1, UmaFactory.eINSTANCE.createRole(), "analyst");
		save();
		ITagManager mgr = AbstractTagService.getInstance(null).getActiveTagManager();
		ITags tags = mgr.createTags(task);
		tags.getTags().add(mgr.createTag("ui"));
		tags.getTags().add(mgr.createTag("web"));
		tags.save();
	}

	private static MethodPlugin newPlugin(String name) throws Exception {
		MethodPlugin plugin = LibraryServiceUtil.createMethodPlugin(name, null, null, new MethodPlugin[0]);
		LibraryService.getInstance().getCurrentLibraryManager().addMethodPlugin(plugin);
		return plugin;
	}

	private static <T extends ContentElement> T add(MethodPlugin plugin, T e, String name) {
		e.setName(name);
		e.setPresentationName(name);
		ContentPackage pkg = UmaUtil.findContentPackage(plugin, ModelStructure.DEFAULT.coreContentPath);
		pkg.getContentElements().add(e);
		return e;
	}

	private void save() throws Exception {
		LibraryService.getInstance().getCurrentLibraryManager().saveMethodLibrary();
	}

	/** Makes the file look changed to the index (its fuid holds the time to the second). */
	private static void touch(File file) {
		file.setLastModified(file.lastModified() + 2000);
	}

	private List<Document> find(String field, String text) throws Exception {
		IndexReader reader = IndexReader.open(new File(libDir, ".index/lib"));
		try {
			IndexSearcher searcher = new IndexSearcher(reader);
			List<Document> docs = new ArrayList<Document>();
			for (ScoreDoc sd : searcher.search(new TermQuery(new Term(field, text)), 100).scoreDocs) {
				docs.add(searcher.doc(sd.doc));
			}
			return docs;
		} finally {
			reader.close();
		}
	}

	@Test
	public void fullIndexHasADocumentPerElement() throws Exception {
		// indexing loads files into the library's resource set and then unloads what it loaded
		Resource pluginFile = p1.eResource();
		pluginFile.unload();
		new IndexBuilder().indexLibrary(true, new NullProgressMonitor());
		assertFalse(pluginFile.isLoaded());
		assertTrue(lib.eResource().isLoaded());

		assertEquals(IndexBuilder.getCurrentIndexDirectory(), new File(libDir.getCanonicalPath(), ".index/lib"));
		List<Document> docs = find("name", "design");
		assertEquals(1, docs.size());
		Document doc = docs.get(0);
		assertEquals("design_ui", doc.get("name"));
		assertEquals(task.getGuid(), doc.get("guid"));
		assertEquals("p1/plugin.xmi", doc.get("path"));
		assertEquals(TngUtil.getTypeText(UmaPackage.eINSTANCE.getTask()), doc.get("type"));
		assertTrue(doc.get("all_types").contains("org.eclipse.epf.uma.task"));
		// every super type is searchable: the task, the role and the plug-in's root custom category
		// are describable elements
		assertEquals(3, find("all_types", "org.eclipse.epf.uma.describableelement").size());
		assertEquals(1, find("tags", "ui,web").size());
		// the fuid is indexed, not stored
		assertEquals(null, doc.get("fuid"));
		// a section's description and the next section's name stay separate words
		assertEquals(0, find("contents", "alphabeta").size());
		boolean found = false;
		for (Document d : find("contents", "beta")) {
			found |= task.getGuid().equals(d.get("guid"));
		}
		assertTrue(found);
		assertEquals(1, find("name", "analyst").size());
	}

	@Test
	public void incrementalIndexFollowsAddedChangedAndRemovedFiles() throws Exception {
		IndexBuilder builder = new IndexBuilder();
		builder.indexLibrary(true, new NullProgressMonitor());

		MethodPlugin p2 = newPlugin("p2");
		add(p2, UmaFactory.eINSTANCE.createTask(), "review");
		task.setName("design_web");
		save();
		touch(new File(libDir, "p1/plugin.xmi"));
		builder.indexLibrary(false, new NullProgressMonitor());
		assertEquals(1, find("name", "review").size());
		assertEquals(1, find("name", "design").size());
		assertEquals(0, find("name", "ui").size());
		assertEquals(1, find("name", "analyst").size());

		// a file that is gone loses its documents
		lib.getMethodPlugins().remove(p2);
		save();
		new File(libDir, "p2/plugin.xmi").delete();
		builder.indexLibrary(false, new NullProgressMonitor());
		assertEquals(0, find("name", "review").size());
		assertEquals(1, find("name", "analyst").size());
	}

	@Test
	public void filesAreRemovedFromAndAddedToTheIndex() throws Exception {
		IndexBuilder builder = new IndexBuilder();
		builder.indexLibrary(true, new NullProgressMonitor());
		File file = new File(libDir, "p1/plugin.xmi");

		builder.deleteFromIndex(Collections.singletonList(file));
		assertEquals(0, find("name", "design").size());
		builder.indexFiles(Collections.singletonList(file), true);
		builder.indexFiles(Collections.singletonList(file), true);
		assertEquals(1, find("name", "design").size());
	}

	@Test
	public void fuidsAndTypeNames() throws Exception {
		assertEquals("a" + File.separator + "plugin.xmi",
				MethodElementDocumentBuilder.fuidToRelativePath("a\u0000plugin.xmi\u000020240101120000"));
		assertEquals("org.eclipse.epf.uma.task", MethodElementDocumentBuilder.getQualifiedTypeName(UmaPackage.eINSTANCE.getTask()));
		MethodElementDocumentBuilder builder = new MethodElementDocumentBuilder(libDir, lib);
		File file = new File(libDir, "p1/plugin.xmi");
		assertEquals(libDir.getCanonicalPath() + File.separator + "p1" + File.separator + "plugin.xmi",
				builder.fuidToFileString(builder.fuid(file)));
		// a constraint is no searchable element
		Constraint c = UmaFactory.eINSTANCE.createConstraint();
		c.setName("rule");
		task.getOwnedRules().add(c);
		save();
		for (Document doc : builder.createDocuments(file)) {
			assertFalse("rule".equals(doc.get("name")));
		}
	}
}
