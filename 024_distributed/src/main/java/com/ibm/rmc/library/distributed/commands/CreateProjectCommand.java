/*
 * Undoable command that places newly created method configurations into distributed-library
 * storage. execute sorts the created elements into plugins and configurations and calls redo when
 * either list is non-empty. redo works only on the configurations: it either drops a stored
 * project location property or creates a resource in the first configuration project. undo deletes
 * the projects held in createdProjects.
 */
package com.ibm.rmc.library.distributed.commands;

import com.ibm.rmc.library.distributed.Activator;
import com.ibm.rmc.library.persistence.distributed.xmi.XMILibraryResourceSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.epf.library.edit.util.MethodElementPropertyHelper;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodPlugin;

public class CreateProjectCommand extends AbstractCommand {
			
	public static final String PROJECT_LOCATION = "project_location"; //$NON-NLS-1$
	
	/**
	 * Elements reported as created by the add command; execute ignores any that are neither
	 * plugins nor configurations.
	 */
	private Collection createdElements;	
	private ArrayList<MethodPlugin> methodPlugins;
	private ArrayList<MethodConfiguration> methodConfigurations;	
	private ArrayList<IProject> createdProjects;
	private XMILibraryResourceSet resourceSet;
		
	public CreateProjectCommand(XMILibraryResourceSet resourceSet, Collection createdElements) {
		this.resourceSet = resourceSet;
		this.createdElements = createdElements;
	}
	
	private Collection<MethodPlugin> getMethodPlugins() {
		if (methodPlugins == null) {
			methodPlugins = new ArrayList<MethodPlugin>();
		}
		return methodPlugins;
	}
	
	private Collection<MethodConfiguration> getMethodConfigurations() {
		if (methodConfigurations == null) {
			methodConfigurations = new ArrayList<MethodConfiguration>();
		}
		return methodConfigurations;
	}
	
	public void execute() {
		Iterator iter = createdElements.iterator();
		while(iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof MethodPlugin) {
				getMethodPlugins().add((MethodPlugin) element);
				// continue keeps an element from also being tested as a configuration once it is
				// taken as a plugin.
				continue;
			} 
			if (element instanceof MethodConfiguration) {
				getMethodConfigurations().add((MethodConfiguration) element);
			}
		}
		if (!getMethodPlugins().isEmpty() || !getMethodConfigurations().isEmpty()) {
			redo();
		}
	}
	
	public void redo() {
		if (!getMethodConfigurations().isEmpty()) {
			Iterator iter = getMethodConfigurations().iterator();
			while(iter.hasNext()) {
				MethodConfiguration element = (MethodConfiguration) iter.next();
				MethodElementProperty prop = MethodElementPropertyHelper.getProperty(element, PROJECT_LOCATION);
				// A configuration carrying the PROJECT_LOCATION property only loses that property.
				// One without it gets a new resource in the first configuration project, so at
				// least one such project must exist or get(0) throws IndexOutOfBoundsException.
				if (prop != null) {
					// drop the stored project location property
					EcoreUtil.remove(prop);					
				} else {
					// create the configuration's resource in the first configuration project
					String location = resourceSet.getMethodLibraryProjects().getMethodConfigurationProjects().get(0).getLocation().toString();
					resourceSet.createResource(location, element);
				}
			}
		} 
	}
	
	public void undo() {
		if (createdProjects != null) {
			Iterator iter = createdProjects.iterator();
			while (iter.hasNext()) {
				IProject prj = (IProject) iter.next();
				try {
					resourceSet.getMethodLibraryProjects().deleteProject(prj);					
					// Only projects deleted without error leave the list, so a later undo retries
					// the ones that failed. Removing through the iterator avoids a
					// ConcurrentModificationException.
					iter.remove();
				} catch (CoreException e) {
					Activator.getDefault().getLogger().logError(e);
				}				
			}
		}
	}

	/**
	 * Always true, so the command stack treats the command as executable without further checks.
	 */
	protected boolean prepare() {
		return true;
	}
	
	private Collection<IProject> getCreatedProjects() {
		if (createdProjects == null) {
			createdProjects = new ArrayList<IProject>();
		}
		return createdProjects;
	}
}
