/*
 * Stand-in for the framework's library services (org.eclipse.epf.library), written from this project's callers.
 */
package org.eclipse.epf.library;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.util.ModifiedTypeMeta;
import org.eclipse.epf.uma.util.UserDefinedTypeMeta;
import org.eclipse.ui.IPropertyListener;

/**
 * Manages one open method library: creates, opens, saves, reopens and closes it, and tells
 * listeners of its changes.
 */
public interface ILibraryManager {

	/** Option key of the library folder (openMethodLibrary(Map), createMethodLibrary). */
	String ARG_LIBRARY_PATH = "library.path"; //$NON-NLS-1$

	/** Property id fired when the library is loaded, saved or its dirty state changes. */
	int PROP_DIRTY = 1;

	MethodLibrary createMethodLibrary(String name, Map<String, Object> args) throws LibraryServiceException;

	MethodLibrary openMethodLibrary(Map<String, Object> args) throws LibraryServiceException;

	MethodLibrary openMethodLibrary(java.net.URI uri) throws LibraryServiceException;

	MethodLibrary reopenMethodLibrary() throws LibraryServiceException;

	void saveMethodLibrary() throws LibraryServiceException;

	void discardMethodLibraryChanges() throws LibraryServiceException;

	void closeMethodLibrary() throws LibraryServiceException;

	/** Copies the library's files into the folder. */
	void backupMethodLibrary(String targetDir);

	void addMethodPlugin(MethodPlugin plugin) throws LibraryServiceException;

	MethodLibrary getMethodLibrary();

	void setMethodLibrary(MethodLibrary library);

	/** The folder of the library. */
	String getMethodLibraryLocation();

	java.net.URI getMethodLibraryURI();

	boolean isMethodLibraryReadOnly();

	/** The element of the library with the GUID, or null. */
	MethodElement getMethodElement(String guid);

	AdapterFactoryEditingDomain getEditingDomain();

	/** The persistence type of the library ("xmi"). */
	String getLibraryPersisterType();

	/** Unloads the resources and loads them again from their files. */
	void reloadResources(Collection<Resource> resources);

	/** The library's resources that have unsaved changes. */
	Collection<Resource> getModifiedResources();

	void addListener(ILibraryChangeListener listener);

	void removeListener(ILibraryChangeListener listener);

	void addPropertyListener(IPropertyListener listener);

	void removePropertyListener(IPropertyListener listener);

	// user defined types of the library

	List<UserDefinedTypeMeta> getUserDefinedTypes();

	void addUserDefineType(UserDefinedTypeMeta meta);

	List<ModifiedTypeMeta> getModifiedTypes();

	void addModifiedType(ModifiedTypeMeta meta);

	boolean isUserDefinedTypeLoaded();

	void setUserDefinedTypeLoaded(boolean loaded);

	/** Forgets the user defined and modified types, before they are loaded again. */
	void prepareToLoadUserDefinedTypes();

	void dispose();
}
