/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.command.IActionManager;
import org.eclipse.epf.library.edit.meta.ReferenceTable;
import org.eclipse.epf.library.edit.meta.TypeDefUtil;
import org.eclipse.epf.uma.ContentDescription;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.util.ExtendedAttribute;
import org.eclipse.epf.uma.util.ExtendedReference;
import org.eclipse.epf.uma.util.ExtendedTable;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The properties of method elements that the authoring tools keep: the values of the features
 * modified types add, the tables, the customization marks.
 */
public class PropUtil extends MethodElementPropUtil {

	public static final String Me_edited = "me_edited"; //$NON-NLS-1$

	public static final String Me_customize = "me_customize"; //$NON-NLS-1$

	public static final String Me_customizeParent = "me_customizeParent"; //$NON-NLS-1$

	private static final PropUtil propUtil = new PropUtil();

	public static PropUtil getPropUtil() {
		return propUtil;
	}

	public static PropUtil getPropUtil(IActionManager actionManager) {
		return new PropUtil(actionManager);
	}

	protected PropUtil() {
	}

	protected PropUtil(IActionManager actionManager) {
		super(actionManager);
	}

	/** The modified type that applies to the element. */
	public ModifiedTypeMeta getGlobalMdtMeta(MethodElement element) {
		return TypeDefUtil.getMdtMeta(element);
	}

	/** The value of an added attribute of the description (or of its element). */
	public String getExtendedAttribute(ContentDescription desc, ExtendedAttribute att) {
		Object v = TypeDefUtil.getInstance().eGet(desc, att.getAttribute());
		return v == null ? null : v.toString();
	}

	public void setExtendedAttribute(ContentDescription desc, ExtendedAttribute att, String value) {
		setStringValue(desc, TypeDefUtil.PROPERTY_PREFIX + att.getAttribute().getName(), value);
	}

	/** The elements an added reference (or qualifier) of the element points at. */
	public List<MethodElement> getExtendedReferenceList(DescribableElement element, ExtendedReference ref,
			boolean toModify) {
		Object v = TypeDefUtil.getInstance().eGet(element, ref.getReference());
		List<MethodElement> list = new ArrayList<MethodElement>();
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				list.add((MethodElement) o);
			}
		}
		return list;
	}

	/** Keeps the elements an added reference (or qualifier) of the element points at. */
	public void storeReferences(MethodElement element, ExtendedReference ref, List<? extends MethodElement> values) {
		setStringValue(element, TypeDefUtil.PROPERTY_PREFIX + ref.getReference().getName(), toGuidsString(values));
	}

	/**
	 * Keeps the values of the element's added references (see TypeDefUtil#storeReferences); with
	 * rollback, the values are read back from the properties instead.
	 */
	public void storeReferences(MethodElement element, boolean rollback) {
		org.eclipse.epf.library.edit.uma.MethodElementExt ext = TypeDefUtil.getInstance().getExtendObject(element,
				false);
		if (rollback) {
			if (ext != null) {
				ext.getExtendedValues().clear();
			}
			return;
		}
		TypeDefUtil.getInstance().storeReferences(element);
	}

	/** The table of the element (read from its property); null if there is none and none is to be made. */
	public ReferenceTable getReferenceTable(MethodElement element, ExtendedTable table, boolean create) {
		String xml = getStringValue(element, TypeDefUtil.PROPERTY_PREFIX + table.getGlobalId());
		if (xml == null && !create) {
			return null;
		}
		ReferenceTable rt = new ReferenceTable(element, table);
		try {
			Element root = new XmlEditUtil(this).loadDocumentAndGetFirstElement(xml);
			if (root != null) {
				for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						Element c = (Element) n;
						MethodElement row = LibraryEditUtil.getInstance().getMethodElement(c.getAttribute("row")); //$NON-NLS-1$
						MethodElement col = LibraryEditUtil.getInstance().getMethodElement(c.getAttribute("column")); //$NON-NLS-1$
						MethodElement cel = LibraryEditUtil.getInstance().getMethodElement(c.getAttribute("cell")); //$NON-NLS-1$
						if (row != null && col != null && cel != null) {
							rt.add(row, col, cel);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return rt;
	}

	/** Keeps the table in its element's property. */
	public void setReferenceTableProp(ReferenceTable table) {
		try {
			XmlEditUtil x = new XmlEditUtil(this);
			Element root = x.createFirstElement("table"); //$NON-NLS-1$
			for (MethodElement[] cell : table.getCells()) {
				Element c = root.getOwnerDocument().createElement("cell"); //$NON-NLS-1$
				c.setAttribute("row", cell[0].getGuid()); //$NON-NLS-1$
				c.setAttribute("column", cell[1].getGuid()); //$NON-NLS-1$
				c.setAttribute("cell", cell[2].getGuid()); //$NON-NLS-1$
				root.appendChild(c);
			}
			x.storeToOwner(table.getOwner(), TypeDefUtil.PROPERTY_PREFIX + table.getTable().getGlobalId());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isEdited(MethodElement element) {
		Boolean b = getBooleanValue(element, Me_edited);
		return b != null && b.booleanValue();
	}

	public void setEdited(MethodElement element, boolean value) {
		setBooleanValue(element, Me_edited, value);
	}

	public boolean isCustomize(MethodElement element) {
		Boolean b = getBooleanValue(element, Me_customize);
		return b != null && b.booleanValue();
	}

	public void setCustomize(MethodElement element, boolean value) {
		setBooleanValue(element, Me_customize, value);
	}

	/** The element a customized copy was made from. */
	public MethodElement getCustomizeParent(MethodElement element) {
		return getElement(element, Me_customizeParent);
	}

	/** The element whose GUID the property holds, or null. */
	public MethodElement getElement(MethodElement element, String propName) {
		String guid = getStringValue(element, propName);
		return guid == null ? null : LibraryEditUtil.getInstance().getMethodElement(guid.trim());
	}

	/** Keeps the GUID of the value in the property. */
	public void setElement(MethodElement element, String propName, MethodElement value) {
		setStringValue(element, propName, value == null ? null : value.getGuid());
	}
}
