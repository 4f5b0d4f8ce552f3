/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.element;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.LibraryEditResources;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.Task;

/** The group of the tasks of a content package. */
public class TasksItemProvider extends TransientContentPackageItemProvider {

	public TasksItemProvider(AdapterFactory adapterFactory, ContentPackage target) {
		super(adapterFactory, target, LibraryEditResources.tasks_text);
		imageKey = "Tasks"; //$NON-NLS-1$
	}

	@Override
	protected boolean acceptAsChild(Object child) {
		return child instanceof Task && super.acceptAsChild(child);
	}
}
