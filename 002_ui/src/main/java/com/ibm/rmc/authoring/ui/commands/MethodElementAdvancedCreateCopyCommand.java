package com.ibm.rmc.authoring.ui.commands;

import com.ibm.rmc.authoring.ui.domain.AdvancedTraceableAdapterFactoryEditingDomain;
import com.ibm.rmc.authoring.ui.wizards.MethodPluginFieldData;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.edit.command.MethodElementCreateCopyCommand;
import org.eclipse.epf.uma.util.UmaUtil;

/**
 * In a contributor copy, drops children whose type is not among the contribution types recorded
 * for the owner's plugin.
 */
public class MethodElementAdvancedCreateCopyCommand extends
		MethodElementCreateCopyCommand {

	/**
	 * Create the copy command. The <code>owner</code> could be
	 * <code>null</code>, meaning the new creationg command is allowed to change
	 * afterwards, or be the local root, meaning it will not be allowed
	 * subsequent changes.
	 * 
	 * @param owner
	 *            may be null, indicating this command is fully mutable.
	 */
	public MethodElementAdvancedCreateCopyCommand(EditingDomain domain,
			EObject owner, CopyCommand.Helper copyHelper) {
		super(domain, owner, copyHelper);
	}

	/**
	 * Constructs the collection of elements to be copied in response to the
	 * {@link #owner} being copied.
	 */
	@Override
	public Collection<?> doGetChildrenToCopy() {
		Collection<?> children = super.doGetChildrenToCopy();
		if (domain instanceof AdvancedTraceableAdapterFactoryEditingDomain) {
			AdvancedTraceableAdapterFactoryEditingDomain advEd = (AdvancedTraceableAdapterFactoryEditingDomain) domain;
			MethodPluginFieldData fieldData = advEd.getFieldData();
			// Filtering applies only to contributor copies of content packages whose plugin has a
			// non-empty type list; all other children pass through unchanged.
			if (fieldData != null && fieldData.isCreateContributorCopy()
					&& owner instanceof ContentPackage) {
				MethodPlugin plugin = UmaUtil
						.getMethodPlugin(owner);
				if (plugin != null) {
					List<EClass> contTypes = fieldData.getContributionMap().get(
							plugin);

					if (contTypes != null && !contTypes.isEmpty()) {
						Iterator<?> iter = children.iterator();
						while (iter.hasNext()) {
							Object child = iter.next();
							// Children that are not EObjects are always kept.
							if (child instanceof EObject) {
								// A child package is kept if anything at any depth inside it has a
								// listed type; any other child is kept only if its own class is
								// listed.
								if (child instanceof ContentPackage) {
									if (!contentPackageContainsContributee(
											(ContentPackage) child, contTypes)) {
										// Removing through the iterator edits the collection
										// returned by super in place.
										iter.remove();
									}
								} else {
									if (!contTypes
											.contains(((EObject) child).eClass())) {
										iter.remove();
									}
								}
							}
						}
						return children;
					}
				}
			}
		}
		return children;
	}

	private boolean contentPackageContainsContributee(ContentPackage pkg,
			List<EClass> contTypes) {
		// Searches the whole subtree, not just direct contents. It returns true on the first match
		// and false for an empty package.
		TreeIterator<EObject> iter = pkg.eAllContents();
		while (iter.hasNext()) {
			EObject eObj = iter.next();
			if (contTypes.contains(eObj.eClass())) {
				return true;
			}
		}
		return false;
	}

}
