/*
 * Gathers role sets and their roles from a method configuration's category tree and writes them to
 * rolesets.xml in the publish directory. execute clears the shared list, builds an adapter factory
 * filtered by the configuration, walks the tree with iterate, and then serialises the list.
 * iterate reads the adapterFactory field that execute sets, so it has to run after that
 * assignment. The list keeps visit order, each role set followed by the roles found beneath it,
 * and RoleSetsList relies on that order to nest roles.
 */
package com.ibm.rmc.publisher.services;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.epf.common.utils.FileUtil;
import org.eclipse.epf.library.configuration.ConfigurationFilter;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.TngAdapterFactory;
import org.eclipse.epf.library.edit.configuration.CategoriesItemProvider;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.Role;
import org.eclipse.epf.uma.RoleSet;
import org.eclipse.epf.uma.impl.RoleSetGroupingImpl;

public class RoleSetsBuilder {
	public static final String GLOSSARY_BACKPATH = "./../"; //$NON-NLS-1$

	private AdapterFactory adapterFactory;

	private static final Class ITreeItemContentProviderClass = ITreeItemContentProvider.class;

	public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //$NON-NLS-1$
	private static final String LINE_SEP = System.getProperty("line.separator"); //$NON-NLS-1$

	private RoleSetsList roleSetItems = new RoleSetsList();

	public void execute(MethodConfiguration config, String pubDir, IProgressMonitor monitor) {
		// If the run is cancelled before it starts, the list and any earlier file are left
		// unchanged.
		if (monitor.isCanceled())
			return;

		// The builder keeps its list between calls, so clearing it stops a second run from
		// repeating the first run's entries.
		roleSetItems.clear();
		IFilter configFilter = new ConfigurationFilter(config);
		adapterFactory = TngAdapterFactory.INSTANCE.getConfigurationView_AdapterFactory(configFilter);

		// A cancel partway through only stops the walk; the file is still written from whatever
		// was gathered up to that point.
		iterate(config, monitor);

		createRoleSetsXML(pubDir);
	}

	/**
	 * Recursively iterates through configuration model/folders and collects
	 * role sets and their roles.
	 * 
	 * @param obj
	 *            the object to iterate
	 * @param monitor
	 *            the progress monitor
	 */
	private void iterate(Object obj, IProgressMonitor monitor) {
		if (monitor.isCanceled())
			return;

		// Objects with no tree content provider adapt to null and are skipped along with anything
		// below them.
		ITreeItemContentProvider treeItemContentProvider = (ITreeItemContentProvider) adapterFactory
				.adapt(obj, ITreeItemContentProviderClass);
		if (treeItemContentProvider != null) {
			Collection items = treeItemContentProvider.getChildren(obj);
			Iterator it = items.iterator();
			while (it.hasNext()) {
				if (monitor.isCanceled())
					return;

				// Unwrapping exposes the underlying model object, so the instanceof tests below
				// match it rather than a wrapper.
				Object itorObj = LibraryUtil.unwrap(it.next());

				// Category containers and role-set groupings are only descended into; they add
				// nothing to the list.
				if (itorObj instanceof CategoriesItemProvider) {
					iterate(itorObj, monitor);

				} else if (itorObj instanceof RoleSetGroupingImpl) {
					iterate(itorObj, monitor);
					
				} else if (itorObj instanceof RoleSet) {
					// The role set is added before its children are visited, so the roles that
					// follow in the list belong to it.
					roleSetItems.add((RoleSet) itorObj);
					iterate(itorObj, monitor);

				} else if (itorObj instanceof Role) {
					// Roles are leaves here and are not descended into.
					roleSetItems.add((Role) itorObj);
				}
			}
		}
	}

	/**
	 * Create the rolesets.xml file
	 */
	private void createRoleSetsXML(String pubDir) {
		try {
			StringBuffer xml = roleSetItems.getXml();
			if (xml != null) {
				// The declaration goes in at index 0 and the line separator right after it, so the
				// output starts with the declaration followed by a newline.
				xml.insert(0, XML_DECLARATION);
				xml.insert(XML_DECLARATION.length(), LINE_SEP);
				File f = new File(pubDir, "rolesets.xml"); //$NON-NLS-1$
				File parent = f.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				FileUtil.writeUTF8File(f.getAbsolutePath(), xml.toString());

			}
		} catch (Exception ex) {
			// Errors are printed and swallowed, so publishing goes on without the file.
			ex.printStackTrace();
		}
	}

}
