/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.UmaPackage;

/**
 * The element types a method search covers. The types are given by their display texts (the
 * strings of the scope viewer's tree: group texts and type texts); {@link #toString()} lists them
 * comma separated.
 */
public class MethodSearchScope {

	/**
	 * Stands for the user defined types (practices with a user defined type) in
	 * {@link #elementSearchScope}; it is no class of the model.
	 */
	public static final EClass UDTeClass;

	/** The searchable types and their display texts, in the order of the scope viewer. */
	public static final Map<EClass, String> elementSearchScope = new LinkedHashMap<EClass, String>();

	/** The groups of the scope viewer's tree and the texts of their types. */
	public static final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();

	public static final String METHOD_CONTENT = "Method Content"; //$NON-NLS-1$

	public static final String GUIDANCE = "Guidance"; //$NON-NLS-1$

	public static final String CATEGORIES = "Categories"; //$NON-NLS-1$

	public static final String PROCESSES = "Processes"; //$NON-NLS-1$

	static {
		UDTeClass = EcoreFactory.eINSTANCE.createEClass();
		UDTeClass.setName("UserDefinedType"); //$NON-NLS-1$
		UmaPackage u = UmaPackage.eINSTANCE;
		add(METHOD_CONTENT, u.getRole(), u.getTask(), u.getArtifact(), u.getDeliverable(), u.getOutcome());
		add(GUIDANCE, u.getChecklist(), u.getConcept(), u.getEstimationConsiderations(), u.getExample(),
				u.getGuideline(), u.getPractice(), u.getReport(), u.getReusableAsset(), u.getRoadmap(),
				u.getSupportingMaterial(), u.getTemplate(), u.getTermDefinition(), u.getToolMentor(),
				u.getWhitepaper(), UDTeClass);
		add(CATEGORIES, u.getDiscipline(), u.getDisciplineGrouping(), u.getDomain(), u.getRoleSet(),
				u.getRoleSetGrouping(), u.getTool(), u.getWorkProductType(), u.getCustomCategory());
		add(PROCESSES, u.getCapabilityPattern(), u.getDeliveryProcess());
	}

	private static void add(String group, EClass... eClasses) {
		List<String> texts = new ArrayList<String>();
		for (EClass eClass : eClasses) {
			String text = typeText(eClass);
			elementSearchScope.put(eClass, text);
			texts.add(text);
		}
		groups.put(group, texts);
	}

	private static String typeText(EClass eClass) {
		if (eClass == UDTeClass) {
			return "User Defined Type"; //$NON-NLS-1$
		}
		try {
			return TngUtil.getTypeText(eClass);
		} catch (RuntimeException e) {
			return eClass.getName();
		}
	}

	/** All types. */
	public static final MethodSearchScope INCLUDE_ALL_SEARCH_SCOPE = new MethodSearchScope(elementSearchScope
			.values().toArray(), false);

	/**
	 * The scope text of a type given by its class name (any case; "UDT" for the user defined
	 * types) or its display text.
	 * 
	 * @throws IllegalArgumentException
	 *             when there is no such searchable type
	 */
	public static String getTypeText(String type) {
		String t = type == null ? "" : type.trim(); //$NON-NLS-1$
		if ("UDT".equalsIgnoreCase(t)) { //$NON-NLS-1$
			return elementSearchScope.get(UDTeClass);
		}
		for (Map.Entry<EClass, String> e : elementSearchScope.entrySet()) {
			if (e.getKey().getName().equalsIgnoreCase(t) || e.getValue().equalsIgnoreCase(t)
					|| e.getValue().replace(" ", "").equalsIgnoreCase(t)) { //$NON-NLS-1$ //$NON-NLS-2$
				return e.getValue();
			}
		}
		throw new IllegalArgumentException("Unknown element type: " + type); //$NON-NLS-1$
	}

	private final List<String> elementTypes = new ArrayList<String>();

	private final Collection<EClass> selectedTypes = new LinkedHashSet<EClass>();

	/**
	 * @param elementTypes
	 *            the texts of the types (and, with includeRoot, of the groups)
	 * @param includeRoot
	 *            whether group texts are kept in the list this scope gives back
	 */
	public MethodSearchScope(Object[] elementTypes, boolean includeRoot) {
		if (elementTypes != null) {
			for (Object o : elementTypes) {
				if (!(o instanceof String)) {
					continue;
				}
				String text = (String) o;
				if (groups.containsKey(text)) {
					if (includeRoot) {
						this.elementTypes.add(text);
					}
					continue;
				}
				for (Map.Entry<EClass, String> e : elementSearchScope.entrySet()) {
					if (e.getValue().equals(text)) {
						selectedTypes.add(e.getKey());
						this.elementTypes.add(text);
					}
				}
			}
		}
	}

	/** The classes of the selected types (may hold {@link #UDTeClass}). */
	public Collection<EClass> getSelectedTypes() {
		return Collections.unmodifiableCollection(selectedTypes);
	}

	/** The texts this scope was made with. */
	public List<String> getElementTypes() {
		return Collections.unmodifiableList(elementTypes);
	}

	public boolean include(EClass eClass) {
		return selectedTypes.contains(eClass);
	}

	/** The type texts, comma separated. */
	public String toString() {
		StringBuffer b = new StringBuffer();
		for (String s : elementTypes) {
			if (b.length() > 0) {
				b.append(',');
			}
			b.append(s);
		}
		return b.toString();
	}
}
