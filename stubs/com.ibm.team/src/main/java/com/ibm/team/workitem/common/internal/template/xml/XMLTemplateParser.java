/*
 * Stand-in for the team server's client API (work item templates), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.common.internal.template.xml;


import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.template.IWorkItemDescriptor;
import com.ibm.team.workitem.common.template.IWorkItemTemplate;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a work item template document: a WorkItemTemplate element with identifier, title and
 * description, and a workItems element whose children are work items named by their type (with
 * an rdf:ID, a title, a description, and parent and dependsOn links to other rdf:IDs). Every type
 * must be one of the project area's work item types.
 */
public class XMLTemplateParser {

	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"; //$NON-NLS-1$

	private final IProjectAreaHandle projectArea;
	private final IWorkItemClient client;

	public XMLTemplateParser(IProjectAreaHandle projectArea, IWorkItemClient client) {
		this.projectArea = projectArea;
		this.client = client;
	}

	public List<IWorkItemDescriptor> parseWorkItemDescriptors(String xml) throws TeamRepositoryException {
		Element root = parse(xml);
		Set<String> types = new HashSet<String>();
		for (IWorkItemType t : client.findWorkItemTypes(projectArea, null))
			types.add(t.getIdentifier());
		List<IWorkItemDescriptor> result = new ArrayList<IWorkItemDescriptor>();
		Element items = child(root, "workItems"); //$NON-NLS-1$
		if (items == null)
			return result;
		for (Node n = items.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			String type = e.getLocalName();
			if (!types.contains(type))
				throw new TeamRepositoryException("The project area has no work item type " + type); //$NON-NLS-1$
			String parent = null;
			List<String> dependsOn = new ArrayList<String>();
			for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (!(c instanceof Element))
					continue;
				String link = c.getLocalName();
				String target = ((Element) c).getAttributeNS(RDF, "resource"); //$NON-NLS-1$
				if (target.startsWith("#")) //$NON-NLS-1$
					target = target.substring(1);
				if (link.endsWith("parentworkitem.parent")) //$NON-NLS-1$
					parent = target;
				else if (link.endsWith("blocksworkitem.dependsOn")) //$NON-NLS-1$
					dependsOn.add(target);
			}
			result.add(new Descriptor(e.getAttributeNS(RDF, "ID"), type, text(e, "title"), text(e, "description"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					parent, dependsOn.toArray(new String[dependsOn.size()])));
		}
		return result;
	}

	public IWorkItemTemplate parseTemplate(String xml) throws TeamRepositoryException {
		Element root = parse(xml);
		String id = text(root, "identifier"); //$NON-NLS-1$
		if (id == null || id.length() == 0)
			throw new TeamRepositoryException("The template has no identifier"); //$NON-NLS-1$
		return new Template(id, text(root, "title"), text(root, "description"), projectArea, parseWorkItemDescriptors(xml)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Element parse(String xml) throws TeamRepositoryException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			Element root = doc.getDocumentElement();
			if (!"WorkItemTemplate".equals(root.getLocalName())) //$NON-NLS-1$
				throw new TeamRepositoryException("Not a work item template: " + root.getTagName()); //$NON-NLS-1$
			return root;
		} catch (TeamRepositoryException e) {
			throw e;
		} catch (Exception e) {
			throw new TeamRepositoryException("The work item template cannot be read", e); //$NON-NLS-1$
		}
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static String text(Element parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? null : e.getTextContent().trim();
	}

	static class Descriptor implements IWorkItemDescriptor {
		private final String identifier, type, summary, description, parent;
		private final String[] dependsOn;

		Descriptor(String identifier, String type, String summary, String description, String parent, String[] dependsOn) {
			this.identifier = identifier;
			this.type = type;
			this.summary = summary;
			this.description = description;
			this.parent = parent;
			this.dependsOn = dependsOn;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getWorkItemType() {
			return type;
		}

		public String getSummary() {
			return summary;
		}

		public String getDescription() {
			return description;
		}

		public String getParent() {
			return parent;
		}

		public String[] getDependsOn() {
			return dependsOn;
		}
	}

	static class Template implements IWorkItemTemplate {
		private final String identifier, name, description;
		private final IProjectAreaHandle projectArea;
		private final List<IWorkItemDescriptor> descriptors;

		Template(String identifier, String name, String description, IProjectAreaHandle projectArea,
				List<IWorkItemDescriptor> descriptors) {
			this.identifier = identifier;
			this.name = name;
			this.description = description;
			this.projectArea = projectArea;
			this.descriptors = descriptors;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public IProjectAreaHandle getProjectArea() {
			return projectArea;
		}

		public List<IWorkItemDescriptor> getWorkItemDescriptors() {
			return descriptors;
		}
	}
}
