/*
 * Stand-in for the framework's element layouts (org.eclipse.epf.library.layout.diagram), written from this project's callers.
 */
package org.eclipse.epf.library.layout.diagram;

import java.io.File;
import java.util.List;

import org.eclipse.epf.common.utils.XMLUtil;
import org.eclipse.epf.library.layout.elements.RoleLayout;
import org.eclipse.epf.library.layout.util.XmlElement;
import org.eclipse.epf.uma.Role;

/**
 * Publishes the diagram of a role: a table with the role in the middle, the tasks it performs
 * (and additionally performs) on one side and the work products it is responsible for on the
 * other, each a link to its page.
 */
public class RoleDiagramPublisher {

	public RoleDiagramPublisher() {
	}

	/** The diagram of the role's layout (null when the layout has no role). */
	public MethodElementDiagram publish(RoleLayout layout, File pubDir) {
		if (!(layout.getElement() instanceof Role)) {
			return null;
		}
		XmlElement xml = layout.getXmlElement(true);
		String back = xml.getAttribute("BackPath"); //$NON-NLS-1$
		StringBuffer b = new StringBuffer();
		b.append("<table class=\"roleDiagram\" border=\"0\"><tr>"); //$NON-NLS-1$
		b.append("<td class=\"tasks\">"); //$NON-NLS-1$
		appendLinks(b, xml, back, "performs"); //$NON-NLS-1$
		appendLinks(b, xml, back, "additionallyPerforms"); //$NON-NLS-1$
		b.append("</td><td class=\"role\"><b>").append(XMLUtil.escape(layout.getDisplayName())).append("</b></td>"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("<td class=\"workProducts\">"); //$NON-NLS-1$
		appendLinks(b, xml, back, "responsibleFor"); //$NON-NLS-1$
		b.append("</td></tr></table>"); //$NON-NLS-1$
		return new MethodElementDiagram(layout.getElement(), b.toString());
	}

	private static void appendLinks(StringBuffer b, XmlElement xml, String back, String name) {
		for (XmlElement c : xml.getChildren()) {
			if (!name.equals(c.getAttribute("name"))) { //$NON-NLS-1$
				continue;
			}
			List<XmlElement> refs = c.getChildren();
			for (XmlElement r : refs) {
				b.append("<div class=\"").append(name).append("\"><a href=\"") //$NON-NLS-1$ //$NON-NLS-2$
						.append(XMLUtil.escapeAttr((back == null ? "" : back) + r.getAttribute("Url"))).append("\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						.append(XMLUtil.escape(r.getAttribute("PresentationName"))).append("</a></div>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
