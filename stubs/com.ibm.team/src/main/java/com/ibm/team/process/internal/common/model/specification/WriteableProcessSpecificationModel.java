/*
 * Stand-in for the team server's client API (process specification model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model.specification;


import com.ibm.team.process.internal.common.model.AbstractElement;
import com.ibm.team.process.internal.common.model.AbstractModel;
import com.ibm.team.process.internal.common.model.ProcessModelChange;
import com.ibm.team.process.internal.common.model.settings.ProcessConfigurationElement;

import javax.xml.transform.TransformerException;

import org.xml.sax.helpers.AttributesImpl;

/**
 * A specification that can be changed. Each change is answered as a replacement of source text,
 * so the model must be built with element offsets.
 */
public class WriteableProcessSpecificationModel extends ProcessSpecificationModel {

	/**
	 * Adds role-definition elements (role-id, name, description, cardinality "single" or "many")
	 * to the role-definitions of the project configuration; roles whose id is defined already are
	 * left as they are. The change replaces the role-definitions element, or the project
	 * configuration when it had none.
	 */
	public ProcessModelChange[] addRoleDefinitions(String[] ids, String[] names, String[] descriptions,
			boolean[] singles) {
		ProjectConfigurationElement configuration = getRoot() == null ? null : getRoot().getProjectConfiguration();
		if (configuration == null)
			throw new IllegalStateException("The specification has no project configuration"); //$NON-NLS-1$
		AbstractElement changed = null;
		for (Object child : configuration.getChildElements())
			if (child instanceof AbstractElement && "role-definitions".equals(((AbstractElement) child).getName())) //$NON-NLS-1$
				changed = (AbstractElement) child;
		AbstractElement definitions = changed;
		if (definitions == null) {
			definitions = new ProcessConfigurationElement(configuration, configuration.getNamespaceURI(), "role-definitions", null); //$NON-NLS-1$
			configuration.addChildElement(definitions);
			changed = configuration;
		}
		for (int i = 0; i < ids.length; i++) {
			boolean known = false;
			for (Object child : definitions.getChildElements())
				known |= ids[i].equals(((AbstractElement) child).getAttribute("role-id")); //$NON-NLS-1$
			if (known)
				continue;
			AttributesImpl attributes = new AttributesImpl();
			attributes.addAttribute("", "role-id", "role-id", "CDATA", ids[i]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			attributes.addAttribute("", "name", "name", "CDATA", names[i]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			attributes.addAttribute("", "cardinality", "cardinality", "CDATA", singles[i] ? "single" : "many"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			attributes.addAttribute("", "description", "description", "CDATA", descriptions[i]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			definitions.addChildElement(new ProcessConfigurationElement(definitions, definitions.getNamespaceURI(), "role-definition", attributes)); //$NON-NLS-1$
		}
		try {
			return new ProcessModelChange[] {
					new ProcessModelChange(changed.getStartOffset(), changed.getEndOffset(), AbstractModel.serializeElement(changed)) };
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}
}
