/*
 * Describes how exported content is laid out: an ordered list of named sections, each holding
 * features that may be Ecore structural features or other keys such as the string constants here,
 * plus a style per feature. getNonEcoreFeatures gathers every section feature that is not an
 * EStructuralFeature into one set.
 */
package com.ibm.rmc.export.jtp.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;

public class Presentation {
	
	public static final String PUBLISHED_RELATIONSHIPS = "relationships"; //$NON-NLS-1$
	public static final String ROLE_DIAGRAM = "roleDiagram"; //$NON-NLS-1$
	public static final String WORK_PRODUCT_MODIFY_ROLES = "modifyRoles"; //$NON-NLS-1$
	public static final String WORK_PRODUCT_MANDATORY_INPUT_TO_TASKS_FROM_SLOTS = "mandatoryInputToTasksFromSlots"; //$NON-NLS-1$
	public static final String WORK_PRODUCT_OPTIONAL_INPUT_TO_TASKS_FROM_SLOTS = "optionalInputToTasksFromSlots"; //$NON-NLS-1$
	public static final String WORK_PRODUCT_OUTPUT_FROM_TASKS_FROM_SLOTS = "outputFromTasksFromSlots"; //$NON-NLS-1$

	public static final String STYLE_COMMA_SEPARATED = "STYLE_COMMA_SEPARATED"; //$NON-NLS-1$

	public static final String STYLE_BULLETED = "STYLE_BULLETED"; //$NON-NLS-1$

	public static class Section {

		private String name;

		private Object[] features;

		public Section(String name, Object[] features) {
			this.name = name;
			this.features = features;
		}

		/**
		 * Wraps the single feature in a one-element array, so getFeatures is never null for
		 * sections built this way.
		 */
		public Section(String name, Object feature) {
			this.name = name;
			this.features = new Object[] { feature };
		}

		public String getName() {
			return name;
		}

		public Object[] getFeatures() {
			return features;
		}
	}

	/**
	 * Features with no style set give null from getStyle.
	 */
	private Map<Object, String> featurePresentationMap = new HashMap<Object, String>();
	private List<Section> sections = new ArrayList<Section>();
	/**
	 * Stays null until the first getNonEcoreFeatures call builds it.
	 */
	private HashSet<Object> nonEcoreFeatures;

	public void addSection(Section section) {
		sections.add(section);
	}

	public Collection<Object> getNonEcoreFeatures() {
		// Built once and cached, so sections added after the first call are not included.
		if (nonEcoreFeatures == null) {
			nonEcoreFeatures = new HashSet<Object>();
			for (Section section : sections) {
				collectNonEcoreFeatures(section.getFeatures(), nonEcoreFeatures);
			}
		}
		return nonEcoreFeatures;
	}

	public void setStyle(Object feature, String style) {
		featurePresentationMap.put(feature, style);
	}

	public String getStyle(Object feature) {
		return featurePresentationMap.get(feature);
	}

	/**
	 * A null or empty array adds nothing; because the target is a set, a feature listed in two
	 * sections is kept once.
	 */
	private static void collectNonEcoreFeatures(Object features[],
			Collection<Object> nonEcoreFeatures) {

		if (features == null || features.length == 0) {
			return;
		}

		for (Object feature : features) {
			if (feature instanceof EStructuralFeature) {
				continue;
			} else {
				nonEcoreFeatures.add(feature);
			}
		}
	}
	
	public List<Section> getSections() {
		return sections;
	}
}
