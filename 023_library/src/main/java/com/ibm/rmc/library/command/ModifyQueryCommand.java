/*
 * Replaces the query stored on a custom category through QueryBasedCustomCategoryHelper and
 * remembers the previous query so that undo can put it back. The category's own resource is the
 * single modified resource, and the category is the single affected object.
 */
package com.ibm.rmc.library.command;

import com.ibm.rmc.library.util.QueryBasedCustomCategoryHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.epf.library.edit.command.IResourceAwareCommand;
import org.eclipse.epf.uma.CustomCategory;

public class ModifyQueryCommand extends AbstractCommand implements
		IResourceAwareCommand {

	private CustomCategory customCategory;

	private String newQuery;

	private String oldQuery;

	private Collection<Resource> modifiedResources;

	public ModifyQueryCommand(CustomCategory customCategory, String newQuery) {
		this.customCategory = customCategory;
		this.newQuery = newQuery;

		// Fixed at construction, with the category's resource as its only entry.
		modifiedResources = new HashSet<Resource>();
		modifiedResources.add(customCategory.eResource());
	}

	/**
	 * 
	 * @see org.eclipse.epf.library.edit.command.IResourceAwareCommand#getModifiedResources()
	 */
	public Collection getModifiedResources() {
		return modifiedResources;
	}

	/**
	 * 
	 * @see org.eclipse.emf.common.command.AbstractCommand#getAffectedObjects()
	 */
	public Collection getAffectedObjects() {
		return Collections.singletonList((Object) customCategory);
	}

	/**
	 * 
	 * @see org.eclipse.emf.common.command.AbstractCommand#prepare()
	 */
	protected boolean prepare() {
		return true;
	}

	/**
	 * 
	 * @see org.eclipse.emf.common.command.AbstractCommand#redo()
	 */
	public void redo() {
		// The old query is read on every redo, just before it is overwritten, so undo restores the
		// value current at that moment.
		oldQuery = QueryBasedCustomCategoryHelper.getQuery(customCategory);
		QueryBasedCustomCategoryHelper.setQuery(customCategory, newQuery);
	}

	/**
	 * @see org.eclipse.emf.common.command.AbstractCommand#undo()
	 */
	public void undo() {
		// Relies on oldQuery recorded by a previous execute or redo.
		QueryBasedCustomCategoryHelper.setQuery(customCategory, oldQuery);
	}

	/**
	 * @see org.eclipse.emf.common.command.AbstractCommand#execute()
	 */
	public void execute() {
		// Delegates to redo, so the first run also records the old query.
		redo();
	}

}
