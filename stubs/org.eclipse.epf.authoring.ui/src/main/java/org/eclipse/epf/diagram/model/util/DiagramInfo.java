/*
 * Stand-in for the framework's org.eclipse.epf.diagram.model.util package, written from this project's callers.
 */
package org.eclipse.epf.diagram.model.util;

import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.SupportingMaterial;

/**
 * The diagrams a user gave an activity in place of the generated ones: a supporting material of
 * the activity, named by the activity's method element property {@link #AD_PROPERTY},
 * {@link #ADD_PROPERTY} or {@link #WPD_PROPERTY} (value: the material's GUID). Its image is
 * published in place of the generated diagram when the property of the same name with the suffix
 * {@link #PUBLISH_SUFFIX} is "true".
 */
public class DiagramInfo {

	public static final String AD_PROPERTY = "user_activity_diagram"; //$NON-NLS-1$

	public static final String ADD_PROPERTY = "user_activity_detail_diagram"; //$NON-NLS-1$

	public static final String WPD_PROPERTY = "user_wpd_diagram"; //$NON-NLS-1$

	public static final String PUBLISH_SUFFIX = "_publish_image"; //$NON-NLS-1$

	private final Activity activity;

	public DiagramInfo(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public SupportingMaterial getActivityDiagram() {
		return getDiagram(AD_PROPERTY);
	}

	public SupportingMaterial getActivityDetailDiagram() {
		return getDiagram(ADD_PROPERTY);
	}

	public SupportingMaterial getWPDDiagram() {
		return getDiagram(WPD_PROPERTY);
	}

	public boolean canPublishADImage() {
		return canPublish(AD_PROPERTY);
	}

	public boolean canPublishADDImage() {
		return canPublish(ADD_PROPERTY);
	}

	public boolean canPublishWPDImage() {
		return canPublish(WPD_PROPERTY);
	}

	/** Gives the activity the supporting material as its diagram of the kind (null removes it). */
	public void setDiagram(String property, SupportingMaterial material, boolean publishImage) {
		if (material == null) {
			MethodElementPropertyHelper.removeProperty(activity, property);
			MethodElementPropertyHelper.removeProperty(activity, property + PUBLISH_SUFFIX);
			return;
		}
		if (!activity.getSupportingMaterials().contains(material)) {
			activity.getSupportingMaterials().add(material);
		}
		MethodElementPropertyHelper.setProperty(activity, property, material.getGuid());
		MethodElementPropertyHelper.setProperty(activity, property + PUBLISH_SUFFIX, publishImage);
	}

	private SupportingMaterial getDiagram(String property) {
		MethodElementProperty p = MethodElementPropertyHelper.getProperty(activity, property);
		if (p == null || p.getValue() == null) {
			return null;
		}
		for (SupportingMaterial m : activity.getSupportingMaterials()) {
			if (p.getValue().equals(m.getGuid())) {
				return m;
			}
		}
		return null;
	}

	private boolean canPublish(String property) {
		MethodElementProperty p = MethodElementPropertyHelper.getProperty(activity, property + PUBLISH_SUFFIX);
		return p != null && "true".equals(p.getValue()); //$NON-NLS-1$
	}
}
