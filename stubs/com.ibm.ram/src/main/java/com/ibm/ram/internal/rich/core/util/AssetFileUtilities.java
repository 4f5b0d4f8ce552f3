/*
 * Stand-in for the asset repository's rich client API (com.ibm.ram.*), which no registry serves. Written from
 * this project's callers (021_ram).
 */
package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an asset's manifest (the entry manifest.rmd of an asset file). Its form, as this stand-in reads it:
 *
 * <pre>
 * &lt;asset id="ID" name="NAME" version="1.0" state="Approved"&gt;
 *   &lt;solution&gt;
 *     &lt;artifact name="PATH IN THE ASSET FILE" type="multipart/x-zip"/&gt;
 *   &lt;/solution&gt;
 * &lt;/asset&gt;
 * </pre>
 *
 * A missing attribute reads as null; an asset without a solution element has no artifacts.
 */
public final class AssetFileUtilities {

	private AssetFileUtilities() {
	}

	/**
	 * Parses the manifest and closes the stream.
	 *
	 * @param repository the repository the asset comes from (the manifest alone describes the asset)
	 * @param url where the manifest was read from; parse errors name it
	 */
	public static Asset loadManifestFromStream(RepositoryConnection repository, String url, InputStream manifest)
			throws IOException {
		try {
			InputSource source = new InputSource(manifest);
			source.setSystemId(url);
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
			List<Artifact> artifacts = new ArrayList<Artifact>();
			NodeList solutions = root.getElementsByTagName("solution"); //$NON-NLS-1$
			if (solutions.getLength() > 0) {
				NodeList nodes = ((Element) solutions.item(0)).getElementsByTagName("artifact"); //$NON-NLS-1$
				for (int i = 0; i < nodes.getLength(); i++) {
					Element artifact = (Element) nodes.item(i);
					artifacts.add(new Artifact(attribute(artifact, "name"), attribute(artifact, "type"))); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			return new Asset(attribute(root, "id"), attribute(root, "name"), attribute(root, "version"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					attribute(root, "state"), new Solution(artifacts)); //$NON-NLS-1$
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(url + ": " + e.getMessage(), e); //$NON-NLS-1$
		} finally {
			manifest.close();
		}
	}

	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
