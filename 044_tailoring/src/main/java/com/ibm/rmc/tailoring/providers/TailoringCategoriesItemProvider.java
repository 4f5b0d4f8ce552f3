package com.ibm.rmc.tailoring.providers;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.library.edit.configuration.ConfigurationGroupItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.CustomCategory;
import org.eclipse.epf.uma.Discipline;
import org.eclipse.epf.uma.Domain;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.util.AssociationHelper;

/**
 * A group of categories in the tailoring configuration view (for example "Tools"): the top
 * categories of its kinds in the configuration that the view's filter accepts. A custom category
 * is a top one when the root custom category of its plug-in holds it, so the categories the
 * tailoring session keeps for itself are not shown.
 */
public class TailoringCategoriesItemProvider extends ConfigurationGroupItemProvider {

	private final EClass[] kinds;

	public TailoringCategoriesItemProvider(AdapterFactory adapterFactory, MethodConfiguration config, String label,
			EClass... kinds) {
		super(adapterFactory, config, label);
		this.kinds = kinds;
		imageKey = "StandardCategories"; //$NON-NLS-1$
	}

	/** The text of the node. */
	public String getLabel() {
		return getName();
	}

	protected boolean isCandidate(Object o) {
		for (EClass kind : kinds) {
			if (kind.isInstance(o)) {
				return isTopCategory(o);
			}
		}
		return false;
	}

	private static boolean isTopCategory(Object o) {
		if (o instanceof Discipline) {
			return !(((Discipline) o).eContainer() instanceof Discipline)
					&& AssociationHelper.getDisciplineGroups((Discipline) o).isEmpty();
		}
		if (o instanceof Domain) {
			return !(((Domain) o).eContainer() instanceof Domain);
		}
		if (o instanceof RoleSet) {
			Object groupings = ((RoleSet) o).getOppositeFeatureValue(AssociationHelper.RoleSet_RoleSetGrouppings);
			return groupings == null || ((Collection) groupings).isEmpty();
		}
		if (o instanceof CustomCategory) {
			for (CustomCategory parent : AssociationHelper.getCustomCategories((CustomCategory) o)) {
				if (TngUtil.isRootCustomCategory(parent)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
}
