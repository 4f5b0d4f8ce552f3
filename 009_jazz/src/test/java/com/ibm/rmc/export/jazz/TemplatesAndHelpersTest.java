/*
 * Tests the helpers around the export without running a full export. It lists configuration
 * templates from the installed folder, or from a user folder under the library's default
 * configuration folder. It also zips a published site, attaches a folder's files to a process
 * definition, and recognises a site by its index page. Each test uses the fixture's library, site
 * and repository directly.
 */
package com.ibm.rmc.export.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.export.jazz.internal.ConfigurationTemplate;
import com.ibm.rmc.export.jazz.internal.ExportJazzProcessTemplateService;
import com.ibm.rmc.export.jazz.internal.ExportJazzServiceHelper;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.common.IProcessItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.persistence.MultiFileResourceSetImpl;
import org.eclipse.epf.services.IFileBasedLibraryPersister;
import org.junit.Test;

public class TemplatesAndHelpersTest extends JazzFixture {

	/**
	 * Renders templates as id=name; pairs so a list compares as one string; a template with no
	 * name attribute gives x=; in the test below.
	 */
	private static String list(List<ConfigurationTemplate> templates) {
		StringBuilder s = new StringBuilder();
		for (ConfigurationTemplate t : templates)
			s.append(t.getId()).append('=').append(t.getName()).append(';');
		return s.toString();
	}

	@Test
	public void listsInstalledOrUserConfigurationTemplates() throws Exception {
		// Before any user folder exists, only the installed template default is listed, and
		// getTemplateDir gives the same folder whether or not the user folder is asked for.
		assertEquals("default=Default;", list(ExportJazzProcessTemplateService.getConfigurationTemplates())); //$NON-NLS-1$
		// no user folder yet: the installed templates
		assertEquals(ExportJazzProcessTemplateService.getTemplateDir(false), ExportJazzProcessTemplateService.getTemplateDir(true));

		// The user folder is jazz_integration/templates under the library's default configuration
		// folder. Once it holds configuration_templates.xml, getTemplateDir(true) and
		// getIntegrationDir both point at it, and its templates replace the installed list.
		File configFolder = ((IFileBasedLibraryPersister) ((MultiFileResourceSetImpl) lib.eResource().getResourceSet())
				.getPersister()).getDefaultMethodConfigurationFolder(lib, false);
		File userDir = new File(configFolder, "jazz_integration/templates"); //$NON-NLS-1$
		userDir.mkdirs();
		Files.writeString(new File(userDir, "configuration_templates.xml").toPath(), //$NON-NLS-1$
				"<r><configuration-template id=\"scrum\" name=\"Scrum\"/><configuration-template id=\"x\"/></r>"); //$NON-NLS-1$
		assertEquals(userDir, ExportJazzProcessTemplateService.getTemplateDir(true));
		assertEquals(userDir, ExportJazzProcessTemplateService.getIntegrationDir());
		assertEquals("scrum=Scrum;x=;", list(ExportJazzProcessTemplateService.getConfigurationTemplates(true))); //$NON-NLS-1$
	}

	@Test
	public void zipsASiteWithRelativeEntryNames() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			// The site path is passed as the base, so entry names come out relative to the site
			// folder.
			ExportJazzServiceHelper.populateProcessContentZipFile(out, site.getAbsolutePath(), site, new NullProgressMonitor());
		}
		List<String> names = new ArrayList<String>();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
			for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
				names.add(e.getName().replace('\\', '/'));
		}
		java.util.Collections.sort(names);
		assertEquals("[a/b.html, index.htm]", names.toString()); //$NON-NLS-1$
	}

	@Test
	public void attachesFilesAndReplacesThoseOfTheSamePath() throws Exception {
		// A nested file, a messages file and a dot file; only two attachments are stored at the
		// end, so the dot file is not attached.
		File dir = tmp.newFolder("attachments"); //$NON-NLS-1$
		new File(dir, "x").mkdir(); //$NON-NLS-1$
		Files.writeString(new File(dir, "x/y.txt").toPath(), "one"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(dir, "p.messages").toPath(), "m"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(dir, ".hidden").toPath(), "h"); //$NON-NLS-1$ //$NON-NLS-2$
		IProcessDefinition def = processService.createProcessDefinition();
		def.setName("D"); //$NON-NLS-1$
		def.setProcessId("d"); //$NON-NLS-1$
		List<IProcessItem> items = new ArrayList<IProcessItem>();
		items.add(def);
		// The new attachments are saved together with the definition in one save call.
		items.addAll(ExportJazzServiceHelper.createOrUpdateAttachments(dir, def, repo, null));
		processService.save(items.toArray(new IProcessItem[items.size()]), null);

		// The file changes and the attachments are made again through a mutable copy. The count
		// stays two and y.txt reads two, so the attachment with the same path was updated rather
		// than added.
		Files.writeString(new File(dir, "x/y.txt").toPath(), "two"); //$NON-NLS-1$ //$NON-NLS-2$
		IProcessDefinition copy = (IProcessDefinition) processService.getMutableCopy(def);
		items.clear();
		items.add(copy);
		items.addAll(ExportJazzServiceHelper.createOrUpdateAttachments(dir, copy, repo, null));
		processService.save(items.toArray(new IProcessItem[items.size()]), null);

		List<IProcessAttachment> stored = attachments(def);
		assertEquals(2, stored.size());
		// The nested file is found by a path starting with a slash, the top-level one by its bare
		// name.
		IProcessAttachment y = ExportJazzServiceHelper.findAttachment("/x/y.txt", stored); //$NON-NLS-1$
		assertEquals("two", read(y.getContent())); //$NON-NLS-1$
		assertEquals("m", read(ExportJazzServiceHelper.findAttachment("p.messages", stored).getContent())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void aSiteIsValidWithAnIndexPage() throws Exception {
		// A folder with index.htm is valid. Adding index.html makes that the home page. Folder a
		// has no index page and is not valid.
		PublishedWebSite published = new PublishedWebSite(site.getAbsolutePath());
		assertTrue(published.isValid());
		assertEquals("/index.htm", published.getHomePageURL()); //$NON-NLS-1$
		Files.writeString(new File(site, "index.html").toPath(), "<html/>"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("/index.html", published.getHomePageURL()); //$NON-NLS-1$
		assertFalse(new PublishedWebSite(new File(site, "a").getAbsolutePath()).isValid()); //$NON-NLS-1$
	}
}
