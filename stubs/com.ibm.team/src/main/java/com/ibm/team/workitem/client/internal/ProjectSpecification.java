/*
 * Stand-in for the team server's client API (work item configuration), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.workitem.client.internal;


import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.specification.ConfigurationDataElement;
import com.ibm.team.process.internal.common.model.specification.ProcessSpecificationElement;
import com.ibm.team.process.internal.common.model.specification.ProcessSpecificationModel;
import com.ibm.team.repository.client.internal.TeamRepository;
import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The work item configuration of a project area, read from the specification in its process data.
 */
final class ProjectSpecification {

	static final String SPECIFICATION_KEY = "com.ibm.team.internal.process.40.compiled.xml"; //$NON-NLS-1$

	private final ProcessSpecificationElement root;

	private ProjectSpecification(ProcessSpecificationElement root) {
		this.root = root;
	}

	static ProjectSpecification of(TeamRepository repository, IProjectAreaHandle handle) throws TeamRepositoryException {
		IProjectArea area = (IProjectArea) repository.itemManager().fetchCompleteItem(handle, 0, null);
		IContent content = (IContent) area.getProcessData().get(SPECIFICATION_KEY);
		if (content == null)
			return new ProjectSpecification(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		repository.contentManager().retrieveContent(content, out, null);
		String text;
		try {
			text = out.toString(content.getCharacterEncoding() == null ? "UTF-8" : content.getCharacterEncoding()); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new TeamRepositoryException(e);
		}
		ProcessSpecificationModel model = new ProcessSpecificationModel();
		Exception e = model.initialize(text);
		if (e != null)
			throw new TeamRepositoryException("The process specification of " + area.getName() + " cannot be read", e); //$NON-NLS-1$ //$NON-NLS-2$
		return new ProjectSpecification(model.getRoot());
	}

	/** The configuration-data element with the id, or null. */
	ConfigurationDataElement data(String id) {
		if (root == null || root.getProjectConfiguration() == null || root.getProjectConfiguration().getData() == null)
			return null;
		for (ConfigurationDataElement e : root.getProjectConfiguration().getData().getConfigurationData())
			if (id.equals(e.getId()))
				return e;
		return null;
	}

	/** The name attribute of the first element whose id attribute is the given one, or null. */
	String nameOf(String id) {
		return root == null ? null : nameOf(root, id);
	}

	private static String nameOf(AbstractElement element, String id) {
		if (id.equals(element.getAttribute("id")) && element.getAttribute("name") != null) //$NON-NLS-1$ //$NON-NLS-2$
			return element.getAttribute("name"); //$NON-NLS-1$
		for (Object child : element.getChildElements()) {
			String n = nameOf((AbstractElement) child, id);
			if (n != null)
				return n;
		}
		return null;
	}
}
