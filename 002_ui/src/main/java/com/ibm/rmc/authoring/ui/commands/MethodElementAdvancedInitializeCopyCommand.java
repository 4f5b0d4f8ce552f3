/*
 * Narrows what an EMF copy carries over when the editing domain's field data asks for a
 * contributor copy. A method element owner then keeps only its name attribute, and only content
 * packages keep references, to their child packages and content elements. Without that flag, or in
 * any other domain, the inherited attribute and reference lists apply.
 */
package com.ibm.rmc.authoring.ui.commands;

import com.ibm.rmc.authoring.ui.domain.AdvancedTraceableAdapterFactoryEditingDomain;
import com.ibm.rmc.authoring.ui.wizards.MethodPluginFieldData;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.edit.command.MethodElementInitializeCopyCommand;

public class MethodElementAdvancedInitializeCopyCommand extends
		MethodElementInitializeCopyCommand {

	/**
	 * Create the copy command. The <code>owner</code> could be
	 * <code>null</code>, meaning the new creationg command is allowed to change
	 * afterwards, or be the local root, meaning it will not be allowed
	 * subsequent changes.
	 * 
	 * @param owner
	 *            may be null, indicating this command is fully mutable.
	 */
	public MethodElementAdvancedInitializeCopyCommand(EditingDomain domain,
			EObject owner, CopyCommand.Helper copyHelper) {
		super(domain, owner, copyHelper);
	}

	/**
	 * Only the advanced editing domain carries field data, so the domain type is checked first;
	 * null field data or a non-contributor copy falls back to the default attributes.
	 */
	@Override
	protected Collection<? extends EAttribute> getAttributesToCopy() {
		if (domain instanceof AdvancedTraceableAdapterFactoryEditingDomain) {
			MethodPluginFieldData fieldData = ((AdvancedTraceableAdapterFactoryEditingDomain) domain)
					.getFieldData();
			if (fieldData != null && fieldData.isCreateContributorCopy()) {
				return getAttributesToCopyForContributors();
			}
		}
		return super.getAttributesToCopy();
	}

	@SuppressWarnings("unchecked")
	private Collection<? extends EAttribute> getAttributesToCopyForContributors() {
		// For example, a method element copied in contributor mode gets only its name from the
		// original; every other attribute keeps its default value.
		if (owner instanceof MethodElement) {
			EList<EAttribute> attributes = new BasicEList<EAttribute>();
			attributes.add(UmaPackage.Literals.NAMED_ELEMENT__NAME);
			return attributes;
		} else {
			return super.getAttributesToCopy();
		}
	}

	@Override
	protected Collection<? extends EReference> getReferencesToCopy() {
		if (domain instanceof AdvancedTraceableAdapterFactoryEditingDomain) {
			MethodPluginFieldData fieldData = ((AdvancedTraceableAdapterFactoryEditingDomain) domain)
					.getFieldData();
			if (fieldData != null && fieldData.isCreateContributorCopy()) {
				return getReferencesToCopyForContributors();
			}
		}
		return super.getReferencesToCopy();
	}

	@SuppressWarnings("unchecked")
	protected Collection<? extends EReference> getReferencesToCopyForContributors() {
		// Keeping these two references lets the copied package tree be rebuilt; which children
		// actually get copied is filtered by MethodElementAdvancedCreateCopyCommand.
		if (owner instanceof ContentPackage) {
			EList<EReference> references = new BasicEList<EReference>();
			references.add(UmaPackage.Literals.METHOD_PACKAGE__CHILD_PACKAGES);
			references
					.add(UmaPackage.Literals.CONTENT_PACKAGE__CONTENT_ELEMENTS);
			return references;
		}

		// Every owner other than a content package, categories included, gets an empty list, so
		// none of its references are copied.
		if (owner instanceof ContentCategory) {
			return Collections.EMPTY_LIST;
		}
		return Collections.EMPTY_LIST;
	}

}
