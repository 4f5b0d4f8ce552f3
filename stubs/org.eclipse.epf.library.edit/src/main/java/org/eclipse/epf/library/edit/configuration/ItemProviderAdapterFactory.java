/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.epf.library.edit.category.CustomCategoryItemProvider;
import org.eclipse.epf.library.edit.category.DisciplineItemProvider;
import org.eclipse.epf.library.edit.category.DomainItemProvider;
import org.eclipse.epf.library.edit.internal.StatefulItemProviderAdapterFactory;

/**
 * The item provider factory of the configuration view: a configuration shows its standard
 * categories, guidance and processes; a practice its references grouped by kind; a content package
 * what the configuration shows of it.
 */
public class ItemProviderAdapterFactory extends StatefulItemProviderAdapterFactory {

	public Adapter createMethodConfigurationAdapter() {
		return new MethodConfigurationItemProvider(this);
	}

	public Adapter createPracticeAdapter() {
		return new PracticeItemProvider(this);
	}

	public Adapter createDisciplineGroupingAdapter() {
		return new DisciplineGroupingItemProvider(this);
	}

	public Adapter createDisciplineAdapter() {
		return new DisciplineItemProvider(this);
	}

	public Adapter createRoleSetGroupingAdapter() {
		return new RoleSetGroupingItemProvider(this);
	}

	public Adapter createRoleSetAdapter() {
		return new RoleSetItemProvider(this);
	}

	public Adapter createDomainAdapter() {
		return new DomainItemProvider(this);
	}

	public Adapter createCustomCategoryAdapter() {
		return new CustomCategoryItemProvider(this);
	}

	public Adapter createContentPackageAdapter() {
		return new ContentPackageItemProvider(this);
	}
}
