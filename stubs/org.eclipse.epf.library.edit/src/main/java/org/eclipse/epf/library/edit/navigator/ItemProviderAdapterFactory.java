/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.navigator;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.category.CustomCategoryItemProvider;
import org.eclipse.epf.library.edit.category.DisciplineItemProvider;
import org.eclipse.epf.library.edit.category.DomainItemProvider;
import org.eclipse.epf.library.edit.element.ArtifactItemProvider;
import org.eclipse.epf.library.edit.element.ContentDescriptionItemProvider;
import org.eclipse.epf.library.edit.element.ContentPackageItemProvider;
import org.eclipse.epf.library.edit.element.GuidanceItemProvider;
import org.eclipse.epf.library.edit.element.SectionItemProvider;
import org.eclipse.epf.library.edit.element.WorkProductItemProvider;
import org.eclipse.epf.library.edit.internal.StatefulItemProviderAdapterFactory;

/**
 * The item provider factory of the library tree: the library shows its plug-ins and
 * configurations, a plug-in its content and processes, a content package its groups of
 * elements; the elements that keep their place in the tree get one provider each.
 */
public class ItemProviderAdapterFactory extends StatefulItemProviderAdapterFactory {

	protected ItemProviderAdapter myArtifactItemProvider;

	protected ItemProviderAdapter myDeliverableItemProvider;

	protected ItemProviderAdapter myOutcomeItemProvider;

	protected ItemProviderAdapter guidanceItemProvider;

	protected ItemProviderAdapter workProductItemProvider;

	private ItemProviderAdapter sharedContentDescriptionItemProvider;

	private ItemProviderAdapter sharedSectionItemProvider;

	private ItemProviderAdapter sharedDeliveryProcessItemProvider;

	private ItemProviderAdapter sharedCapabilityPatternItemProvider;

	private ItemProviderAdapter sharedProcessComponentItemProvider;

	private ItemProviderAdapter sharedMethodConfigurationItemProvider;

	public Adapter createMethodLibraryAdapter() {
		return new MethodLibraryItemProvider(this);
	}

	@Override
	public void dispose() {
		ItemProviderAdapter[] shared = { sharedMethodConfigurationItemProvider, sharedProcessComponentItemProvider,
				sharedCapabilityPatternItemProvider, sharedDeliveryProcessItemProvider, sharedSectionItemProvider,
				sharedContentDescriptionItemProvider };
		for (ItemProviderAdapter a : shared) {
			if (a != null) {
				a.dispose();
			}
		}
		super.dispose();
	}

	public Adapter createMethodPluginAdapter() {
		return new MethodPluginItemProvider(this);
	}

	public Adapter createContentPackageAdapter() {
		return new ContentPackageItemProvider(this);
	}

	public Adapter createMethodConfigurationAdapter() {
		if (sharedMethodConfigurationItemProvider == null) {
			sharedMethodConfigurationItemProvider = new MethodConfigurationItemProvider(this);
		}
		return sharedMethodConfigurationItemProvider;
	}

	public Adapter createProcessComponentAdapter() {
		if (sharedProcessComponentItemProvider == null) {
			sharedProcessComponentItemProvider = new ProcessComponentItemProvider(this);
		}
		return sharedProcessComponentItemProvider;
	}

	public Adapter createCapabilityPatternAdapter() {
		if (sharedCapabilityPatternItemProvider == null) {
			sharedCapabilityPatternItemProvider = new CapabilityPatternItemProvider(this);
		}
		return sharedCapabilityPatternItemProvider;
	}

	public Adapter createDeliveryProcessAdapter() {
		if (sharedDeliveryProcessItemProvider == null) {
			sharedDeliveryProcessItemProvider = new DeliveryProcessItemProvider(this);
		}
		return sharedDeliveryProcessItemProvider;
	}

	public Adapter createArtifactAdapter() {
		return new ArtifactItemProvider(this);
	}

	public Adapter createDeliverableAdapter() {
		return new WorkProductItemProvider(this);
	}

	public Adapter createOutcomeAdapter() {
		return new WorkProductItemProvider(this);
	}

	public Adapter createDisciplineAdapter() {
		return new DisciplineItemProvider(this);
	}

	public Adapter createDomainAdapter() {
		return new DomainItemProvider(this);
	}

	public Adapter createCustomCategoryAdapter() {
		return new CustomCategoryItemProvider(this);
	}

	public Adapter createSectionAdapter() {
		if (sharedSectionItemProvider == null) {
			sharedSectionItemProvider = new SectionItemProvider(this);
		}
		return sharedSectionItemProvider;
	}

	public Adapter createStepAdapter() {
		return createSectionAdapter();
	}

	public Adapter createContentDescriptionAdapter() {
		if (sharedContentDescriptionItemProvider == null) {
			sharedContentDescriptionItemProvider = new ContentDescriptionItemProvider(this);
		}
		return sharedContentDescriptionItemProvider;
	}

	// guidance: one provider per element (it keeps its parent)

	public Adapter createChecklistAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createConceptAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createExampleAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createGuidelineAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createReusableAssetAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createRoadmapAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createSupportingMaterialAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createTemplateAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createTermDefinitionAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createToolMentorAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createWhitepaperAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createPracticeAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createReportAdapter() {
		return new GuidanceItemProvider(this);
	}

	public Adapter createEstimationConsiderationsAdapter() {
		return new GuidanceItemProvider(this);
	}
}
