/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.epf.library.edit.meta.internal.MetaElementImpl;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads the modified types of a type definition document (elements "modifiedType" at any depth). */
public class TypeDefParser {

	private final TypeDefUtil util;

	public TypeDefParser(TypeDefUtil util) {
		this.util = util;
	}

	/**
	 * The modified types of the document, each registered (see
	 * {@link TypeDefUtil#registerModifiedType}) and then given what it inherits.
	 */
	public List<IMetaDef> parse(Document doc) throws TypeDefException {
		List<IMetaDef> result = new ArrayList<IMetaDef>();
		NodeList list = doc.getElementsByTagName(IMetaDef.MODIFIED_TYPE);
		for (int i = 0; i < list.getLength(); i++) {
			ModifiedTypeMeta meta = util.newModifiedTypeMeta();
			((IMetaDef) meta).parseElement((Element) list.item(i));
			util.registerModifiedType(meta);
			result.add((IMetaDef) meta);
		}
		for (IMetaDef def : result) {
			if (def instanceof MetaElementImpl && !((MetaElementImpl) def).processInheritance()) {
				throw new TypeDefException("The super type of " + def.getId() + " is not defined"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return result;
	}
}
