/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;

/**
 * The properties of practices: the user defined type a practice is of (its id and names, kept
 * in the practice) and the references split by the type's qualifiers.
 */
public class PracticePropUtil extends MethodElementPropUtil {

	public static final String Practice_UtdData = "practice_UtdData"; //$NON-NLS-1$

	private static final PracticePropUtil practicePropUtil = new PracticePropUtil();

	public static PracticePropUtil getPracticePropUtil() {
		return practicePropUtil;
	}

	public static PracticePropUtil getPracticePropUtil(IActionManager actionManager) {
		return new PracticePropUtil(actionManager);
	}

	protected PracticePropUtil() {
	}

	protected PracticePropUtil(IActionManager actionManager) {
		super(actionManager);
	}

	/** Keeps the type's id and names in the practice. */
	public void storeUtdData(Practice practice, UserDefinedTypeMeta meta) {
		try {
			XmlEditUtil x = new XmlEditUtil(this);
			org.w3c.dom.Element root = x.createFirstElement(Practice_UtdData);
			if (meta.getTypeId() != null) {
				root.setAttribute("typeId", meta.getTypeId()); //$NON-NLS-1$
			}
			for (Map.Entry<String, String> e : meta.getRteNameMap().entrySet()) {
				if (e.getValue() != null) {
					org.w3c.dom.Element n = root.getOwnerDocument().createElement("name"); //$NON-NLS-1$
					n.setAttribute("key", e.getKey()); //$NON-NLS-1$
					n.setAttribute("value", e.getValue()); //$NON-NLS-1$
					root.appendChild(n);
				}
			}
			x.storeToOwner(practice, Practice_UtdData);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The type the practice is of (read from the practice), or null for a plain practice. */
	public UserDefinedTypeMeta getUtdData(Practice practice) throws Exception {
		String xml = getStringValue(practice, Practice_UtdData);
		org.w3c.dom.Element root = new XmlEditUtil(this).loadDocumentAndGetFirstElement(xml);
		if (root == null) {
			return null;
		}
		UserDefinedTypeMeta meta = UserDefinedTypeMeta.newPracticeUtdpeMeta(root.getAttribute("typeId")); //$NON-NLS-1$
		for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element e = (org.w3c.dom.Element) n;
				meta.getRteNameMap().put(e.getAttribute("key"), e.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return meta;
	}

	/** The type of the practice, or null (errors count as none). */
	public UserDefinedTypeMeta getUdtMeta(Practice practice) {
		try {
			return getUtdData(practice);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isUdtType(MethodElement element) {
		return element instanceof Practice && getUdtMeta((Practice) element) != null;
	}

	/** Whether the practice is of the user defined type with the id. */
	public boolean isUdtType(Practice practice, String typeId) {
		UserDefinedTypeMeta meta = getUdtMeta(practice);
		return meta != null && typeId != null && typeId.equals(meta.getTypeId());
	}

	/**
	 * The elements the element references through the qualifier with the id (a qualifier of its
	 * user defined type; kept as an added reference).
	 */
	public List<MethodElement> getQReferenceListById(MethodElement element, String qualifierId, boolean toModify) {
		List<MethodElement> list = new ArrayList<MethodElement>();
		if (element instanceof Practice) {
			UserDefinedTypeMeta meta = getUdtMeta((Practice) element);
			if (meta != null) {
				for (org.eclipse.emf.ecore.EReference ref : meta.getQualifiedReferences()) {
					if (ref.getName().equals(qualifierId)) {
						Object v = TypeDefUtil.getInstance().eGet(element, ref);
						if (v instanceof List) {
							for (Object o : (List<?>) v) {
								list.add((MethodElement) o);
							}
						}
					}
				}
			}
		}
		return list;
	}
}
