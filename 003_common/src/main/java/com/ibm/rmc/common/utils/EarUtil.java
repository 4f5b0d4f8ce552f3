package com.ibm.rmc.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Ear;
import org.apache.tools.ant.types.FileSet;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.common.utils.WarUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Packages a published WAR into an EAR with a generated J2EE application descriptor.
 */
public class EarUtil extends WarUtil {
	public static final String ApplicationXmlFile = "application.xml"; //$NON-NLS-1$
	
	/**
	 * Writes application.xml into webAppDirectory, declaring the WAR as its only web module.
	 * Returns false on any failure without reporting it.
	 */
	private static boolean generateAppxml(String webAppDirectory,String warFileName) {

		try {

			// For warFileName "lib": ids "Application_lib" and "Module_lib", web-uri "lib.war",
			// context-root "/lib".
			String applicationID = "Application_" + warFileName;
			String moduleID = "Module_" + warFileName;
			// root element
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.newDocument();
			Element rootElement = doc.createElement("application");
			rootElement.setAttribute("id", applicationID);
			doc.appendChild(rootElement);
			Element icon = doc.createElement("icon");
			rootElement.appendChild(icon);
			

			Element display_name = doc.createElement("display-name");
			display_name.setTextContent(warFileName + ".ear");
			rootElement.appendChild(display_name);
			
			Element description = doc.createElement("description");
			description.setTextContent(warFileName + " application");
			rootElement.appendChild(description);
			
			Element module = doc.createElement("module");
			module.setAttribute("id", moduleID);
			rootElement.appendChild(module);
			Element web = doc.createElement("web");
			module.appendChild(web);
			
			Element web_uri = doc.createElement("web-uri");
			web_uri.setTextContent(warFileName +".war");
			web.appendChild(web_uri);
			
			Element context_root = doc.createElement("context-root");
			context_root.setTextContent("/" + warFileName );
			web.appendChild(context_root);

			File file = new File(webAppDirectory, ApplicationXmlFile);
			StreamResult result = new StreamResult(file);
			Source src = new DOMSource(doc);
			
			TransformerFactory transformerfactory = 
					TransformerFactory.newInstance();
			Transformer transformer = transformerfactory.newTransformer();
			// The doctype properties make the output start with the J2EE 1.3 application DOCTYPE.
			transformer.setOutputProperty("encoding", "utf-8");
			transformer.setOutputProperty("version", "1.0");
			transformer.setOutputProperty("doctype-public", "-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN");
			transformer.setOutputProperty("doctype-system", "http://java.sun.com/dtd/application_1_3.dtd");
			transformer.transform(src, result);
			
			
			return true;
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Generate an EAR file based on a WAR file. The WAR file must exist,
	 * otherwise nothing is generated.
	 * 
	 * @param webAppDirectory
	 *            the location of WAR file, the EAR will be also generated under
	 *            this folder; all other files in this folder except logs, css,
	 *            scripts and images are deleted.
	 * @param warFileName
	 *            the name of the WAR file, the file name is used in the ids of
	 *            the application descriptor. A '.war' or '.ear' extension is
	 *            removed.
	 */
	public static void createEAR(String webAppDirectory, String warFileName) {
		try {
			File warFile = null;
			File tempEarFile = null;
			// Only the last extension is cut: "site.war" becomes "site", and "a.b.ear" becomes
			// "a.b".
			if (warFileName.endsWith(".war") || warFileName.endsWith(".ear")) {
				warFileName = warFileName.substring(0,
						warFileName.lastIndexOf('.'));
			}
			warFile = new File(webAppDirectory, warFileName + ".war");
			tempEarFile = new File(webAppDirectory, warFileName + ".ear");

			// Without the WAR nothing is written or deleted.
			if (warFile.exists()) {
				// Stops here because the Ear task needs the descriptor.
				if(!generateAppxml(webAppDirectory,warFileName)){
					throw new IOException("Unable to write " + ApplicationXmlFile + " in " + webAppDirectory); //$NON-NLS-1$ //$NON-NLS-2$
				}
				// If building throws, the exception is rethrown below and the cleanup is skipped.
				buildEarFile(tempEarFile, warFile, webAppDirectory);

				// Delete existing files
				File log = new File(webAppDirectory, "logs");
				File css = new File(webAppDirectory, "css");
				File scripts = new File(webAppDirectory, "scripts");
				File images = new File(webAppDirectory, "images");
				List<File> iexceptions = new ArrayList<File>();
				iexceptions.add(log);
				iexceptions.add(css);
				iexceptions.add(scripts);
				iexceptions.add(images);
				iexceptions.add(tempEarFile);
				FileUtil.deleteAllFiles(webAppDirectory, iexceptions);
				iexceptions.clear();

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Any failure is rethrown as an IOException carrying only the original message.
	 */
	private static void buildEarFile(File outputEARFile, File warFile,
			String webAppDirectory) throws IOException {

		try {
			// construct ant build project
			Project project = new Project(); // The Main Project instance
			// The task needs an initialized project before it can execute.
			project.init(); // Initializes the Main Project instance with
			// defaultsettings

			// Having initialized the common settings for your build project, we
			// can
			// do the actual zip operation
			Ear earTask = new Ear();
			earTask.setProject(project);
			earTask.setDestFile(outputEARFile); // Set the output file
			earTask.setAppxml(new File(webAppDirectory, ApplicationXmlFile));

			FileSet classesFileSet = new FileSet();
			// The fileset holds only the WAR, so the EAR contains just the WAR plus the
			// descriptor.
			classesFileSet.setFile(warFile);
			earTask.addFileset(classesFileSet);

			// Finally perform the zip task to package the archive
			earTask.execute();
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}
}
