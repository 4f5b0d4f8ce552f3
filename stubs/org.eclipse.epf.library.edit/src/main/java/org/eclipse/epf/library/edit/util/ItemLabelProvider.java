/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.util;

import org.eclipse.emf.edit.provider.IItemLabelProvider;

/** A label provider of plain objects: the element label, no image. */
public class ItemLabelProvider implements IItemLabelProvider {

	public String getText(Object object) {
		return TngUtil.getLabel(object, String.valueOf(object));
	}

	public Object getImage(Object object) {
		return TngUtil.getImage(object);
	}
}
