/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.meta.internal;

import org.eclipse.epf.uma.util.MetaElement;
import org.eclipse.epf.uma.util.QualifiedReference;

/** A qualifier of an extended reference: the part of its values with that qualification. */
public class QualifiedReferenceImpl extends ExtendedReferenceImpl implements QualifiedReference {

	public QualifiedReferenceImpl(MetaElement parent) {
		super(parent);
	}
}
