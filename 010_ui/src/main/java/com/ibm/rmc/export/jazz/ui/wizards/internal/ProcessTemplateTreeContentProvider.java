/*
 * Tree content provider for choosing a process template. The input is an array of team
 * repositories, each repository's children are the process definitions on its server, and
 * definitions are leaves. On expanding the root it can also write XML fragment files for a fixed
 * list of template ids into the workspace location, gated by a static flag that all instances
 * share. Server calls go through ExecUtil.syncExec. The viewer must pass the input through
 * inputChanged before getChildren can return any repositories.
 */
package com.ibm.rmc.export.jazz.ui.wizards.internal;

import com.ibm.rmc.export.jazz.ui.ExportJazzUIPlugin;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProcessAttachment;
import com.ibm.team.process.common.IProcessAttachmentHandle;
import com.ibm.team.process.common.IProcessDefinition;
import com.ibm.team.process.internal.client.workingcopies.ExecUtil;
import com.ibm.team.process.internal.client.workingcopies.ServerRequest;
import com.ibm.team.repository.client.IContentManager;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProcessTemplateTreeContentProvider implements ITreeContentProvider {

	/**
	 * Read once, when the class loads, from the plug-in's debugging switch.
	 */
	private static final boolean DEBUG = ExportJazzUIPlugin.getDefault()
			.isDebugging();

	/**
	 * Shared empty result for elements that have no children.
	 */
	private static final Object[] EMPTY_LIST = {};

	/**
	 * Starts false only when the system property com.ibm.rmc.export.jazz.generateTemplates is
	 * true; otherwise it starts true and generation is skipped. Because it is static, once one run
	 * finishes no provider in the JVM generates again.
	 */
	private static boolean generated = !Boolean.getBoolean("com.ibm.rmc.export.jazz.generateTemplates");

	/**
	 * Write the given node as XML to the output stream.
	 * 
	 * @param outputStream
	 *            the stream to write to
	 * @throws java.io.IOException
	 *             if anything unexpected happened
	 */
	public static void writeNode(Node node, OutputStream outputStream)
			throws IOException {
		// Uses an identity transformer that writes the node as indented UTF-8 XML without an XML
		// declaration; for an element, only that subtree is written.
		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
					"yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING,
					"UTF-8");
		} catch (TransformerConfigurationException e) {
			assert false;
		}
		DOMSource domSource = new DOMSource(node);
		StreamResult result = new StreamResult(outputStream);
		try {
			transformer.transform(domSource, result);
		} catch (TransformerException te) {
			// Transformation errors are rethrown as IOException with the original as cause, to
			// match the method's declared exception.
			IOException ioe = new IOException();
			ioe.initCause(te);
			throw ioe;
		}
	}

	/**
	 * The viewer input set by inputChanged; it is returned as the root's children, and generation
	 * reads only its first repository.
	 */
	private ITeamRepository[] repositories = null;

	public ProcessTemplateTreeContentProvider() {
	}

	/**
	 * Children depend on the element's type: the repository array gives its repositories, a
	 * repository gives the process definitions it holds, anything else gives none. hasChildren and
	 * getElements both call this, so asking whether a repository has children already queries its
	 * server.
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ITeamRepository[]) {
			// Generate the template fragment files for advanced configuration
			if (ProcessTemplateTreeContentProvider.generated == false) {
				try {
					ExecUtil.syncExec(
							new ServerRequest("") { //$NON-NLS-1$
								public void execute(IProgressMonitor monitor)
										throws TeamRepositoryException {
									generateTemplateFragmentFiles();
								}
							}, null);
				} catch (TeamRepositoryException e) {
					e.printStackTrace();
				}

			}

			// User opened the tree
			return repositories;

		} else if (parentElement instanceof ITeamRepository) {
			ITeamRepository repository = (ITeamRepository) parentElement;
			final IProcessItemService procSvc = (IProcessItemService) repository
					.getClientLibrary(IProcessItemService.class);
			// Final so the server request can fill it; if the query fails the error is logged and
			// whatever was added, possibly nothing, is returned.
			final List processDefinitions = new ArrayList();
			try {
				ExecUtil.syncExec(
						new ServerRequest("") { //$NON-NLS-1$
							public void execute(IProgressMonitor monitor)
									throws TeamRepositoryException {
								List temp = procSvc
										.findAllProcessDefinitions(
												IProcessClientService.ALL_PROPERTIES, null);
								processDefinitions.addAll(temp);
							}
						}, new NullProgressMonitor());
			} catch (TeamRepositoryException e) {
				ExportJazzUIPlugin.getDefault().getLogger().logError(e);
			}
			return processDefinitions.toArray();

		} else {
			return EMPTY_LIST;
		}
	}

	/**
	 * Generate the template fragment files for advanced configuration.
	 */
	private void generateTemplateFragmentFiles() throws TeamRepositoryException {
		// For each definition on the first repository that matches a listed id, writes up to three
		// files named templateId_elementName.xml in the workspace root: project-configuration and
		// team-configuration from the compiled process XML, and iteration-type-definitions from
		// the state XML.
		if (generated == true ) {
			return;
		}

		// With no repositories nothing is written and the flag stays false, so a later expansion
		// tries again.
		if (repositories != null && repositories.length!=0){
			ITeamRepository repository = repositories[0];		
			
			IProcessItemService procSvc = (IProcessItemService) repository
					.getClientLibrary(IProcessItemService.class);
	
				String qualifiers = IProcessClientService.ALL_PROPERTIES;
				List processDefinitions = procSvc.findAllProcessDefinitions(
						qualifiers, null);
	
				// Write the template fragment files to the working directory.
				String rootDir = Platform.getLocation().toOSString() + File.separator;
				IContentManager contentMgr = repository.contentManager();
				IItemManager itemMgr = repository.itemManager();
	
				// Template IDs for which to write out the files.
				String[] procTemplateIDs = {
						"eclipse.process.ibm.com",
						"openup.process.eclipse.org",
						"simple.process.ibm.com",
						"agile.process.ibm.com",
						"scrum.process.ibm.com",
						"sample.process.ibm.com" };
	
				// Each definition is compared with every listed id; only a definition whose
				// process id matches gets files written.
				for (Iterator iter = processDefinitions.iterator(); iter
						.hasNext();) {
					Object o = iter.next();
					IProcessDefinition procDef = (IProcessDefinition) o;
					for (String templateId : procTemplateIDs) {
						boolean isProcessTemplate = templateId.equals(procDef
								.getProcessId());
						if (isProcessTemplate) {
							// Fetch the attachments, if any
							IProcessAttachmentHandle[] attachmentHandles = procDef
									.getAttachments();
							// A definition with attachments also gets a directory named after its
							// process id under the workspace root.
							if (attachmentHandles.length > 0) {
								File outDir = new File(rootDir,
										procDef.getProcessId());
								outDir.mkdir();
								for (IProcessAttachmentHandle handle : attachmentHandles) {
									IProcessAttachment attachment = (IProcessAttachment) itemMgr
											.fetchCompleteItem(handle,
													0,
													new NullProgressMonitor());
								}
							}
	
							// A failure while reading or writing one definition's files is
							// printed, and the loop goes on with the next id and definition.
							try {
								String elementName = "project-configuration";
	
								IContent projConfigContent = (IContent) procDef
										.getProcessData().get(
												"com.ibm.team.internal.process.40.compiled.xml");

	
								// External general and parameter entities are turned off and
								// entity references are left unexpanded, so the parser does not
								// pull in content declared outside the fetched XML.
								DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
								docBuilderFactory.setFeature(
										"http://xml.org/sax/features/external-general-entities", false);
								docBuilderFactory.setFeature(
										"http://xml.org/sax/features/external-parameter-entities", false);
								docBuilderFactory.setExpandEntityReferences(false);
								DocumentBuilder docBuilder;
								docBuilder = docBuilderFactory.newDocumentBuilder();
	
								InputStream inputStream = contentMgr.retrieveContentStream(
										projConfigContent, new NullProgressMonitor());
								Document mainDoc;
								try {
									mainDoc = docBuilder.parse(inputStream);
								} finally {
									inputStream.close();
								}
	
								NodeList nodeList = mainDoc
										.getElementsByTagName(elementName);
								// Only the first project-configuration element is written. It is
								// turned into a string first so the fixed development line can
								// become a placeholder: development-line="development" becomes
								// development-line="${development-line-name}".
								if (nodeList.getLength() > 0) {
									ByteArrayOutputStream output = new ByteArrayOutputStream();
									writeNode(nodeList.item(0),
											output);
									// Replace the fixed development line with a placeholder
									String projConfigString = output.toString("UTF-8");
									projConfigString = projConfigString.replace(
											"development-line=\"development\"",
											"development-line=\"${development-line-name}\"");
									final PrintStream printStream = new PrintStream(rootDir
											+ templateId
											+ '_'
											+ elementName + ".xml", "UTF-8");
									try {
										printStream.print(projConfigString);
									} finally {
										/*
										 * Ensure that the stream is closed, but do not allow the
										 * close() method to throw an exception.
										 */
										try {
											printStream.close();
										} catch (Exception ex) {
											/* do nothing */
										}
									}
								}
	
								elementName = "team-configuration";
	
								nodeList = mainDoc
										.getElementsByTagName(elementName);
								// Only the first direct child element named development-line is
								// removed, changing the parsed DOM in place before the element is
								// written.
								if (nodeList.getLength() > 0) {
									// Remove development line from team-configuration
									Element mainElem = (Element) nodeList
											.item(0);
									NodeList children = mainElem.getChildNodes();
									Node devLineElem = null;
									for (int i = 0; i < children.getLength(); i++) {
										Node child = children.item(i);
										if (child instanceof Element
												&& ((Element) child)
												.getTagName().equals("development-line")) //$NON-NLS-1$
										{
											devLineElem = child;
											break;
										}
									}
	
									if (devLineElem != null) {
										mainElem.removeChild(devLineElem);
									}
	
									OutputStream outputStream = new FileOutputStream(
											rootDir + templateId + '_' + elementName
													+ ".xml");
									try {
										writeNode(
												nodeList.item(0),
												outputStream);
									} finally {
										/*
										 * Ensure that the stream is closed, but do not allow the
										 * close() method to throw an exception.
										 */
										try {
											outputStream.close();
										} catch (Exception ex) {
											/* do nothing */
										}
									}
								}
	
								// The third fragment comes from a different process-data entry,
								// the state XML, parsed with the same builder.
								elementName = "iteration-type-definitions";
	
								IContent stateContent = (IContent) procDef
										.getProcessData()
										.get("com.ibm.team.internal.process.state.xml");
								inputStream = contentMgr.retrieveContentStream(
										stateContent, new NullProgressMonitor());
	
								mainDoc = docBuilder.parse(inputStream);
								inputStream.close();
	
								nodeList = mainDoc
										.getElementsByTagName(elementName);
								if (nodeList.getLength() > 0) {
									OutputStream outputStream = new FileOutputStream(
											rootDir + templateId + '_' + elementName
													+ ".xml");
									try {
										writeNode(
												nodeList.item(0),
												outputStream);
									} finally {
										/*
										 * Ensure that the stream is closed, but do not allow the
										 * close() method to throw an exception.
										 */
										try {
											outputStream.close();
										} catch (Exception ex) {
											/* do nothing */
										}
									}
								}
	
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
				// Set after the loop even when single files failed, so generation is not attempted
				// again.
				ProcessTemplateTreeContentProvider.generated = true;

		}
	}

	/**
	 * Always null; elements keep no link to their parent.
	 */
	public Object getParent(Object element) {
		return null;
	}

	/**
	 * Builds the full child array to decide, so for a repository this is a server round trip.
	 */
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0 ? true : false;
	}

	/**
	 * The input is handled like any parent, so a repository array yields its repositories as the
	 * tree roots.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	/**
	 * Only a repository array or null replaces the stored input; any other new input leaves the
	 * previous repositories in place.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput instanceof ITeamRepository[]) {
			repositories = (ITeamRepository[]) newInput;

		} else if (newInput == null) {
			repositories = null;
		}
	}
}
