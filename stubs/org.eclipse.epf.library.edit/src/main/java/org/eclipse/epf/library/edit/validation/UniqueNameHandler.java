/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.validation;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.NamedElement;

/** Hands out names that are not taken yet (name, name_2, name_3...), ignoring case. */
public class UniqueNameHandler {

	private final Set<String> names = new HashSet<String>();

	public void register(String name) {
		if (name != null) {
			names.add(name.toLowerCase());
		}
	}

	public void registerNames(Collection<? extends NamedElement> elements) {
		for (NamedElement e : elements) {
			register(e.getName());
		}
	}

	public void registerPresentationNames(Collection<? extends MethodElement> elements) {
		for (MethodElement e : elements) {
			register(e.getPresentationName());
		}
	}

	/** The name or the first free name_n; the result is registered. */
	public String getUniqueName(String name) {
		String result = name;
		for (int i = 2; names.contains(result.toLowerCase()); i++) {
			result = name + "_" + i; //$NON-NLS-1$
		}
		register(result);
		return result;
	}

	/** Renames the element (and its presentation name when it followed the name) to a free name. */
	public void ensureUnique(MethodElement e) {
		String old = e.getName() == null ? "" : e.getName(); //$NON-NLS-1$
		String name = getUniqueName(old);
		if (!name.equals(old)) {
			e.setName(name);
			if (e instanceof DescribableElement && old.equals(e.getPresentationName())) {
				e.setPresentationName(name);
			}
		}
	}
}
