/*
 * Stand-in for the framework's MS Project XML model (org.eclipse.epf.msproject), written from this project's callers.
 */
package org.eclipse.epf.msproject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a Project as Microsoft Project XML (namespace http://schemas.microsoft.com/project).
 */
public class MsprojectWriter {

	public static final String NS = "http://schemas.microsoft.com/project"; //$NON-NLS-1$

	/** Field id of the first text field (Text1); Text2..Text5 follow every 3, Text6 is Text1 + 15, Text7..Text10 follow every 1. */
	private static final long TEXT1 = 188743731L;

	private Document doc;

	public void write(Project project, File file) throws IOException {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElementNS(NS, "Project"); //$NON-NLS-1$
			doc.appendChild(root);
			add(root, "Name", project.getName()); //$NON-NLS-1$
			add(root, "Title", project.getTitle() != null ? project.getTitle() : project.getName()); //$NON-NLS-1$

			if (!project.getExtendedAttributes().getExtendedAttribute().isEmpty()) {
				Element atts = add(root, "ExtendedAttributes"); //$NON-NLS-1$
				for (ExtendedAttribute a : project.getExtendedAttributes().getExtendedAttribute()) {
					Element e = add(atts, "ExtendedAttribute"); //$NON-NLS-1$
					add(e, "FieldID", a.getFieldID()); //$NON-NLS-1$
					String fieldName = a.getFieldName() != null ? a.getFieldName() : textFieldName(a.getFieldID());
					add(e, "FieldName", fieldName); //$NON-NLS-1$
					add(e, "Alias", a.getAlias()); //$NON-NLS-1$
				}
			}

			Element tasks = add(root, "Tasks"); //$NON-NLS-1$
			for (Task t : project.getTasks().getTask()) {
				Element e = add(tasks, "Task"); //$NON-NLS-1$
				add(e, "UID", t.getUID()); //$NON-NLS-1$
				add(e, "ID", t.getID()); //$NON-NLS-1$
				add(e, "Name", t.getName()); //$NON-NLS-1$
				add(e, "OutlineLevel", t.getOutlineLevel()); //$NON-NLS-1$
				add(e, "Work", t.getWork()); //$NON-NLS-1$
				add(e, "Milestone", t.isMilestone() ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				add(e, "Summary", t.isSummary() ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				add(e, "HyperlinkAddress", t.getHyperlinkAddress()); //$NON-NLS-1$
				add(e, "Notes", t.getNotes()); //$NON-NLS-1$
				for (BigInteger pred : t.getPredecessorUIDs()) {
					Element link = add(e, "PredecessorLink"); //$NON-NLS-1$
					add(link, "PredecessorUID", pred); //$NON-NLS-1$
					add(link, "Type", "1"); //$NON-NLS-1$ //$NON-NLS-2$ (finish-to-start)
				}
				for (ExtendedAttribute2 a : t.getExtendedAttribute()) {
					Element ea = add(e, "ExtendedAttribute"); //$NON-NLS-1$
					add(ea, "FieldID", a.getFieldID()); //$NON-NLS-1$
					add(ea, "Value", a.getValue()); //$NON-NLS-1$
				}
			}

			Element resources = add(root, "Resources"); //$NON-NLS-1$
			for (Resource r : project.getResources().getResource()) {
				Element e = add(resources, "Resource"); //$NON-NLS-1$
				add(e, "UID", r.getUID()); //$NON-NLS-1$
				add(e, "ID", r.getID()); //$NON-NLS-1$
				add(e, "Name", r.getName()); //$NON-NLS-1$
			}

			Element assignments = add(root, "Assignments"); //$NON-NLS-1$
			for (Assignment a : project.getAssignments().getAssignment()) {
				Element e = add(assignments, "Assignment"); //$NON-NLS-1$
				add(e, "UID", a.getUID()); //$NON-NLS-1$
				add(e, "TaskUID", a.getTaskUID()); //$NON-NLS-1$
				add(e, "ResourceUID", a.getResourceUID()); //$NON-NLS-1$
				add(e, "Work", a.getWork()); //$NON-NLS-1$
				add(e, "RemainingWork", a.getRemainingWork()); //$NON-NLS-1$
			}

			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			t.setOutputProperty(OutputKeys.STANDALONE, "yes"); //$NON-NLS-1$
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			doc = null;
		}
	}

	/** "Text1".."Text10" for the text field ids, else null. */
	static String textFieldName(String fieldID) {
		try {
			long id = Long.parseLong(fieldID);
			for (int i = 1; i <= 10; i++) {
				long textId = i <= 5 ? TEXT1 + (i - 1) * 3 : TEXT1 + 15 + (i - 6);
				if (textId == id) {
					return "Text" + i; //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			// not a number: no name
		}
		return null;
	}

	private Element add(Element parent, String name) {
		Element e = doc.createElementNS(NS, name);
		parent.appendChild(e);
		return e;
	}

	private void add(Element parent, String name, Object value) {
		if (value != null) {
			add(parent, name).setTextContent(value.toString());
		}
	}
}
