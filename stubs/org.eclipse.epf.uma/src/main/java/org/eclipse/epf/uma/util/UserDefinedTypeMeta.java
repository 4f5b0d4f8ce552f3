/*
 * Stand-in for the framework's method model (UMA), written from this project's callers.
 */
package org.eclipse.epf.uma.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.epf.uma.UmaPackage;

/**
 * A user defined type: practices that carry the type's id are shown with the type's names and
 * rich text labels (getRteNameMap: "typeName", "typeId", "referenceQualifiers" ...).
 */
public class UserDefinedTypeMeta {

	/** Stands for "no valid type". */
	public static final UserDefinedTypeMeta noneValue = new UserDefinedTypeMeta(null);

	private final String typeId;

	private final Map<String, String> rteNameMap = new HashMap<String, String>();

	private Set<EReference> qualifiedReferences;

	private String qualifierIds;

	protected UserDefinedTypeMeta(String typeId) {
		this.typeId = typeId;
	}

	/** A new type meta for practices of the given type id. */
	public static UserDefinedTypeMeta newPracticeUtdpeMeta(String typeId) {
		return new UserDefinedTypeMeta(typeId);
	}

	public String getTypeId() {
		return typeId;
	}

	/** The type's names by key; filled by whoever reads the type definition. */
	public Map<String, String> getRteNameMap() {
		return rteNameMap;
	}

	/**
	 * One reference per qualifier id of the "referenceQualifiers" entry (ids separated by commas).
	 */
	public synchronized Set<EReference> getQualifiedReferences() {
		String ids = rteNameMap.get("referenceQualifiers"); //-NLS-1$
		if (qualifiedReferences == null || ids != qualifierIds && (ids == null || !ids.equals(qualifierIds))) {
			qualifierIds = ids;
			Set<EReference> refs = new LinkedHashSet<EReference>();
			if (ids != null) {
				for (String id : ids.split(",")) { //-NLS-1$
					if (id.trim().length() > 0) {
						EReference ref = EcoreFactory.eINSTANCE.createEReference();
						ref.setName(id.trim());
						ref.setEType(UmaPackage.Literals.METHOD_ELEMENT);
						ref.setUpperBound(-1);
						ref.setTransient(true);
						refs.add(ref);
					}
				}
			}
			qualifiedReferences = Collections.unmodifiableSet(refs);
		}
		return qualifiedReferences;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UserDefinedTypeMeta && (typeId == null ? ((UserDefinedTypeMeta) o).typeId == null
				: typeId.equals(((UserDefinedTypeMeta) o).typeId));
	}

	@Override
	public int hashCode() {
		return typeId == null ? 0 : typeId.hashCode();
	}

	@Override
	public String toString() {
		return "UserDefinedTypeMeta(" + typeId + ")"; //-NLS-1$ //-NLS-2$
	}
}
