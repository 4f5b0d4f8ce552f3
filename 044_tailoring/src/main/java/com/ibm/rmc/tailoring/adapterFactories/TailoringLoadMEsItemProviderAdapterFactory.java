/*
 * Supplies the item providers for the wizard that loads method elements, replacing the navigator's
 * providers with load-specific ones. Role, task, artifact, work product, deliverable, outcome,
 * process component, discipline grouping, domain, guidance and practice providers are created once
 * per factory. These are kept in inherited fields and returned for every later request, while the
 * remaining providers are created fresh on each call. Deliverable and outcome wrap the navigator's
 * own provider as a delegate.
 */
package com.ibm.rmc.tailoring.adapterFactories;

import com.ibm.rmc.tailoring.providers.LoadArtifactItemProvider;
import com.ibm.rmc.tailoring.providers.LoadDisciplineGroupingItemProvider;
import com.ibm.rmc.tailoring.providers.LoadDisciplineItemProvider;
import com.ibm.rmc.tailoring.providers.LoadDomainItemProvider;
import com.ibm.rmc.tailoring.providers.LoadGuidanceItemProvider;
import com.ibm.rmc.tailoring.providers.LoadMEsContentPackageItemProvider;
import com.ibm.rmc.tailoring.providers.LoadMEsMethodLibraryItemProvider;
import com.ibm.rmc.tailoring.providers.LoadMEsMethodPluginItemProvider;
import com.ibm.rmc.tailoring.providers.LoadPracticeItemProvider;
import com.ibm.rmc.tailoring.providers.LoadProcessComponentItemProvider;
import com.ibm.rmc.tailoring.providers.LoadProcessPackageItemProvider;
import com.ibm.rmc.tailoring.providers.LoadRoleItemProvider;
import com.ibm.rmc.tailoring.providers.LoadRoleSetCategoryItemProvider;
import com.ibm.rmc.tailoring.providers.LoadRoleSetItemProvider;
import com.ibm.rmc.tailoring.providers.LoadTaskItemProvider;
import com.ibm.rmc.tailoring.providers.LoadToolItemProvider;
import com.ibm.rmc.tailoring.providers.LoadWorkProductItemProvider;
import com.ibm.rmc.tailoring.providers.LoadWorkProductTypeItemProvider;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.navigator.ItemProviderAdapterFactory;
import org.eclipse.epf.library.edit.util.ModelStructure;

public class TailoringLoadMEsItemProviderAdapterFactory extends
		ItemProviderAdapterFactory {

	/**
	 * Created on the first request and then shared by every role this factory adapts; the other
	 * cached create methods follow the same pattern.
	 */
	public Adapter createRoleAdapter() {
		if (roleItemProvider == null) {
			roleItemProvider = new LoadRoleItemProvider(this);
		}
		return roleItemProvider;
	}

	public Adapter createTaskAdapter() {
		if (taskItemProvider == null) {
			taskItemProvider = new LoadTaskItemProvider(this);
		}
		return taskItemProvider;
	}

	/**
	 * Artifacts get their own cached provider field, separate from the plain work product one
	 * below.
	 */
	public Adapter createArtifactAdapter() {
		if (myArtifactItemProvider == null) {
			myArtifactItemProvider = new LoadArtifactItemProvider(this);
		}
		return myArtifactItemProvider;
	}

	public Adapter createWorkProductAdapter() {
		if (workProductItemProvider == null) {
			workProductItemProvider = new LoadWorkProductItemProvider(this);
		}
		return workProductItemProvider;
	}

	/**
	 * The superclass deliverable provider is requested only on this first call; the load provider
	 * wraps it as a delegate and is cached, so later calls reuse the wrapper.
	 */
	@Override
	public Adapter createDeliverableAdapter() {
		if (myDeliverableItemProvider == null) {
			myDeliverableItemProvider = new LoadWorkProductItemProvider(this,
					(ItemProviderAdapter) super.createDeliverableAdapter());
		}
		return myDeliverableItemProvider;
	}

	/**
	 * Outcomes use the same wrapping, putting the same work product load provider class over the
	 * superclass's outcome provider.
	 */
	@Override
	public Adapter createOutcomeAdapter() {
		if (myOutcomeItemProvider == null) {
			myOutcomeItemProvider = new LoadWorkProductItemProvider(this,
					(ItemProviderAdapter) super.createOutcomeAdapter());
		}
		return myOutcomeItemProvider;
	}

	/**
	 * Library, content package, process package, role set grouping, discipline, role set, tool and
	 * work product type providers are not cached; each call returns a new instance.
	 */
	public Adapter createMethodLibraryAdapter() {
		return new LoadMEsMethodLibraryItemProvider(
				this);
	}

	public Adapter createContentPackageAdapter() {
		return new LoadMEsContentPackageItemProvider(
				this);
	}

	public Adapter createMethodPluginAdapter() {
		LoadMEsMethodPluginItemProvider methodPluginItemProvider = new LoadMEsMethodPluginItemProvider(
				this);
		// Each new plugin provider is set to the default model structure before it is returned.
		methodPluginItemProvider.setModelStructure(ModelStructure.DEFAULT);
		return methodPluginItemProvider;
	}

	/**
	 * Cached like the role provider, whereas process packages below get a new provider on each
	 * call.
	 */
	public Adapter createProcessComponentAdapter() {
		if (processComponentItemProvider == null) {
			processComponentItemProvider = new LoadProcessComponentItemProvider(
					this);
		}
		return processComponentItemProvider;
	}

	public Adapter createProcessPackageAdapter() {
		return new LoadProcessPackageItemProvider(
				this);
	}

	public Adapter createDisciplineGroupingAdapter() {
		if (disciplineGroupingItemProvider == null) {
			disciplineGroupingItemProvider = new LoadDisciplineGroupingItemProvider(
					this);
		}
		return disciplineGroupingItemProvider;
	}

	public Adapter createDomainAdapter() {
		if (domainItemProvider == null) {
			domainItemProvider = new LoadDomainItemProvider(this);
		}
		return domainItemProvider;
	}

	public Adapter createRoleSetGroupingAdapter() {
		return new LoadRoleSetCategoryItemProvider(
				this);
	}

	public Adapter createDisciplineAdapter() {
		return new LoadDisciplineItemProvider(this);
	}

	public Adapter createRoleSetAdapter() {
		return new LoadRoleSetItemProvider(this);
	}

	public Adapter createToolAdapter() {
		return new LoadToolItemProvider(this);
	}

	public Adapter createWorkProductTypeAdapter() {
		return new LoadWorkProductTypeItemProvider(
				this);
	}

	public Adapter createGuidanceAdapter() {
		if (guidanceItemProvider == null) {
			guidanceItemProvider = new LoadGuidanceItemProvider(this);
		}
		return guidanceItemProvider;
	}

	public Adapter createPracticeAdapter() {
		if (practiceItemProvider == null) {
			practiceItemProvider = new LoadPracticeItemProvider(this);
		}
		return practiceItemProvider;
	}

}
