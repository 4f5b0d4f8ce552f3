/*
 * Checks that the wizard's createModelFile writes a file whose root element is "wizards" with no
 * wizard entries, reading it both as raw XML and through the EMF resource factory, and that
 * "xmldef" is the only allowed extension.
 */
package com.ibm.rmc.library.xmldef.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.rmc.library.xmldef.DocumentRoot;
import com.ibm.rmc.library.xmldef.util.XMLDefResourceFactoryImpl;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The new-file wizard of configuration wizard definitions (under a display, e.g. xvfb-run).
 */
public class XMLDefModelWizardTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newFileHoldsAnEmptyWizardsElement() throws Exception {
		File file = new File(tmp.getRoot(), "My.xmldef");
		URI uri = URI.createFileURI(file.getAbsolutePath());
		// Creates the default SWT display if none exists, so a display server must be available.
		Display.getDefault();
		new ConfigWizardDefWizard().createModelFile(uri);

		// The parser is not namespace-aware, so the node name keeps any prefix; replaceFirst
		// strips it, e.g. "p:wizards" becomes "wizards".
		assertEquals("wizards", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement()
				.getNodeName().replaceFirst(".*:", ""));
		Resource resource = new XMLDefResourceFactoryImpl().createResource(uri);
		resource.load(null);
		assertTrue(((DocumentRoot) resource.getContents().get(0)).getWizards().getWizard().isEmpty());
	}

	@Test
	public void newFileNamesMustEndInXmldef() {
		// The list's toString gives "[xmldef]" only when it holds exactly that one entry.
		assertEquals("[xmldef]", XMLDefModelWizard.FILE_EXTENSIONS.toString());
	}
}
