package com.ibm.rmc.export.html;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.epf.uma.Task;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Imports a translated index as the Import Translated Index wizard does: the entry's key (from the
 * level 1 paragraph, here with a '$') and text (level 2) go to the element's index anchor.
 */
public class ImportIndexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpPlugins() throws Exception {
		TranslationFixture.setUpPlugins();
	}

	@Test
	public void putsTheTranslatedKeyAndTextOnTheAnchor() throws Exception {
		Task task = TranslationFixture.newLibraryWithTask(tmp.newFolder("lib")); //$NON-NLS-1$
		task.getPresentation().setMainDescription("<p><a name=\"x\"></a>Cost</p>"); //$NON-NLS-1$
		String link = "<a href=\"p,"+ task.getGuid() + ".html#x\">"; //$NON-NLS-1$ //$NON-NLS-2$
		File index = tmp.newFile("index.html"); //$NON-NLS-1$
		TranslationFixture.write(index, "<html><body>\n<p class=\"INDEXLEVEL1\">" + link + "1</a>Costs in US$</p>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<p class=\"INDEXLEVEL2\">" + link + "Cost of a task</a></p>\n</body></html>"); //$NON-NLS-1$ //$NON-NLS-2$

		new ImportIndex(index.getAbsolutePath()).execute(new NullProgressMonitor());

		String text = task.getPresentation().getMainDescription();
		assertTrue(text, text.contains("class=\"index\"")); //$NON-NLS-1$
		assertTrue(text, text.contains("key=\"Costs in US$\"")); //$NON-NLS-1$
		assertTrue(text, text.contains("text=\"Cost of a task\"")); //$NON-NLS-1$
		assertTrue(TranslationFixture.read(new File(task.getPresentation().eResource().getURI().toFileString()))
				.contains("Costs in US$")); //$NON-NLS-1$
	}
}
