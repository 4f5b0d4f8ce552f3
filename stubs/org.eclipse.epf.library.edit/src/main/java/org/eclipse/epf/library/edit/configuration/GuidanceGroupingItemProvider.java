/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.library.edit.TransientGroupItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.UmaPackage;

/** The "Guidance" group of the configuration view: a group per kind of guidance. */
public class GuidanceGroupingItemProvider extends TransientGroupItemProvider {

	/** A filter taking the instances of one class. */
	public static IFilter filterOf(final EClass eClass) {
		return new IFilter() {
			public boolean accept(Object obj) {
				return eClass.isInstance(TngUtil.unwrap(obj));
			}
		};
	}

	private static final UmaPackage UP = UmaPackage.eINSTANCE;

	public static final IFilter checklistFilter = filterOf(UP.getChecklist());
	public static final IFilter conceptFilter = filterOf(UP.getConcept());
	public static final IFilter estimationConsiderationsFilter = filterOf(UP.getEstimationConsiderations());
	public static final IFilter exampleFilter = filterOf(UP.getExample());
	public static final IFilter guidelineFilter = filterOf(UP.getGuideline());
	public static final IFilter practiceFilter = filterOf(UP.getPractice());
	public static final IFilter reportFilter = filterOf(UP.getReport());
	public static final IFilter reusableAssetFilter = filterOf(UP.getReusableAsset());
	public static final IFilter roadmapFilter = filterOf(UP.getRoadmap());
	public static final IFilter supportingMaterialFilter = filterOf(UP.getSupportingMaterial());
	public static final IFilter templateFilter = filterOf(UP.getTemplate());
	public static final IFilter termDefinitionFilter = filterOf(UP.getTermDefinition());
	public static final IFilter toolMentorFilter = filterOf(UP.getToolMentor());
	public static final IFilter whitepaperFilter = filterOf(UP.getWhitepaper());

	private static final Object[][] KINDS = { { UP.getChecklist(), checklistFilter },
			{ UP.getConcept(), conceptFilter }, { UP.getEstimationConsiderations(), estimationConsiderationsFilter },
			{ UP.getExample(), exampleFilter }, { UP.getGuideline(), guidelineFilter },
			{ UP.getPractice(), practiceFilter }, { UP.getReport(), reportFilter },
			{ UP.getReusableAsset(), reusableAssetFilter }, { UP.getRoadmap(), roadmapFilter },
			{ UP.getSupportingMaterial(), supportingMaterialFilter }, { UP.getTemplate(), templateFilter },
			{ UP.getTermDefinition(), termDefinitionFilter }, { UP.getToolMentor(), toolMentorFilter },
			{ UP.getWhitepaper(), whitepaperFilter } };

	private final MethodConfiguration config;

	private List<Object> children;

	public GuidanceGroupingItemProvider(AdapterFactory adapterFactory, MethodConfiguration config) {
		super(adapterFactory, config, LibraryEditResources.guidances_text);
		this.config = config;
		imageKey = "Guidances"; //$NON-NLS-1$
	}

	/** A group per kind of guidance that the configuration has (kinds without elements are left out). */
	@Override
	public Collection<?> getChildren(Object object) {
		if (children == null || !MethodConfigurationItemProvider.isFinalOnGetChildrenCall()) {
			disposeGroups(children);
			children = new ArrayList<Object>();
			for (Object[] kind : KINDS) {
				GuidanceItemProvider g = new GuidanceItemProvider(adapterFactory, config, TngUtil
						.getTypeText((EClass) kind[0]), (IFilter) kind[1]);
				g.setParent(this);
				if (!g.getChildren(g).isEmpty()) {
					children.add(g);
				} else {
					g.dispose();
				}
			}
		}
		return children;
	}

	@Override
	public void dispose() {
		disposeGroups(children);
		children = null;
		super.dispose();
	}
}
