package com.ibm.rmc.tailoring.services;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.ContentPackage;
import org.eclipse.epf.uma.DeliveryProcessDescription;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodElementProperty;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.edit.domain.TraceableAdapterFactoryEditingDomain;

/**
 * A core service for Tailoring Process Editor
 */

public interface ITailoringService {
	
	/**
	 * Single shared instance of TailoringService, created once when this interface is first
	 * initialized and used by every caller.
	 */
	ITailoringService INSTANCE = new TailoringService();

	public final static String SESSION_PLUGIN_PREFIX = "";
	public final static String SESSION_CONFIG_PREFIX = "";

	/**
	 * The session name of <code>TailoringSession</code> class.
	 */
	public final static String TAILORING_SESSION_NAME = TailoringSession.class.getName();

	/**
	 * These three values are plain keys, kept out of translation by the NON-NLS markers, so their
	 * text must stay fixed.
	 */
	public static final String TAILORING_SUBTRACTED_ELEMENTS_CATEGORY = "TAILORING_SUBTRACTED_ELEMENTS_CATEGORY"; //$NON-NLS-1$
	public static final String TAILORING_PROCESSESVIEW_CATEGORY = "TAILORING_PROCESSESVIEW_CATEGORY"; //$NON-NLS-1$
	public static final String TAILORING_ADDED_ELEMENTS_CATEGORY = "TAILORING_ADDED_ELEMENTS_CATEGORY"; //$NON-NLS-1$


	/**
	 * Builds a TailoringProcess from originalProcess by copying it. The monitor reports progress
	 * and type is passed through as given.
	 */
	public abstract TailoringProcess createTailoringProcessByCopy(
			IProgressMonitor monitor, org.eclipse.epf.uma.Process originalProcess,
			String type);

	/**
	 * Deep-copy variant of process creation. An overload below also takes the MethodConfiguration
	 * to use.
	 */
	public abstract TailoringProcess createTailoringProcessByDeepCopy(
			IProgressMonitor monitor, org.eclipse.epf.uma.Process originalProcess,
			String type);

	/**
	 * Builds a TailoringProcess that extends originalProcess rather than copying it. An overload
	 * below also takes the MethodConfiguration to use.
	 */
	public abstract TailoringProcess createTailoringProcessByExtend(
			IProgressMonitor monitor, org.eclipse.epf.uma.Process originalProcess,
			String type);
	

	/**
	 * Sets the suppression state of element within the given TailoringProcess.
	 */
	public abstract void setSuppression(TailoringProcess tp,
			MethodElement element, boolean suppressed);

	/**
	 * Sets the suppression state of element within the given configuration rather than a single
	 * TailoringProcess.
	 */
	public abstract void setSuppression(MethodConfiguration config,
			MethodElement element, boolean suppressed);

	/**
	 * Declared separately from isSuppressed, so callers should not treat one as the negation of
	 * the other.
	 */
	public abstract boolean isUnsuppressed(MethodConfiguration config,
			MethodElement element);


	/**
	 * Reports whether element is suppressed in config. See isUnsuppressed for the separate
	 * opposite query.
	 */
	public abstract boolean isSuppressed(MethodConfiguration config,
			MethodElement element);

	/**
	 * Returns the Process whose guid is equal to the given process guid.
	 * 
	 * @param guid
	 * @return The Process whose guid is equal to the given guid, or null it guid
	 *         is null or loaded library is null.
	 */
	public abstract org.eclipse.epf.uma.Process findProcessByGuid(String guid);

	/**
	 * The current <code>TailoringSession</code>.
	 * 
	 * @see #setCurrentSession(TailoringSession)
	 */
	public abstract TailoringSession getCurrentSession();

	/**
	 * Saves the session to markup file.
	 * 
	 * @throws Exception
	 *             when save fails.
	 */
	public abstract void saveSession() throws Exception;


	/**
	 * Looks up a MethodPlugin by guid, in the same way findProcessByGuid looks up processes.
	 */
	public abstract MethodPlugin findTailoringPluginByGuid(String guid);

	/**
	 * Registered listeners receive the session and current-process events declared in
	 * ITailoringServiceListener.
	 */
	public abstract void addListener(ITailoringServiceListener listener);

	/**
	 * Removes a listener added by addListener so it gets no further events.
	 */
	public abstract void removeListener(ITailoringServiceListener listener);

	/**
	 * Returns an editable <code>MethodConfiguration</code> for the specified <code>configurationName</code>,
	 * which is matched against the GUIDs of the library's configurations.
	 * <p>
	 * This method abstracts where the so-called editable MethodConfiguration is saved.
	 * 
	 * @param configurationName the GUID of the configuration
	 * @return an editable <code>MethodConfiguration</code>; null if not found.
	 */
	public abstract MethodConfiguration getTailoringMethodConfiguration(
			String configurationName);
	
	/**
	 * The modal and regular opens session by name as follow rules.
	 * 1. Opens already opened session.
	 * 2. Returns null (and no session is current) if none has that name.
	 * 
	 * @param sessionName
	 * @return the session, or null
	 */
	public abstract TailoringSession openSession(String sessionName);

	/**
	 * Create a new session with an empty plugin.
	 * 
	 * @param sessionName
	 * @return
	 */
	public abstract TailoringSession createSession(String sessionName)
			throws Exception;

	/**
	 * Create a new session with the configuration in newSession.
	 * 
	 *  @param sessionName
	 *  @return
	 * */
	public abstract TailoringSession createSessionBaseOnOld(String sessionName, TailoringSession newSession) throws Exception;
	/**
	 * Close the current <code>TailoringSession</code>.
	 * 
	 * @throws Exception
	 *             when errors.
	 */
	public abstract void closeSession() throws Exception;

	/**
	 * Returns the TailoringProcess that corresponds to the given process.
	 */
	public abstract TailoringProcess getTPByProcess(org.eclipse.epf.uma.Process process);

	/**
	 * Set the current <code>TailoringSession</code>.
	 * 
	 * A null session clears the current session.
	 * 
	 * @see #getCurrentSession()
	 */
	public abstract void setCurrentSession(TailoringSession session);

	/**
	 * Returns the TailoringProcess whose process views is selected in the
	 * layout editor
	 * 
	 * @return TailoringProcess null if nothing was selected in the editor
	 */
	public abstract TailoringProcess getCurrentTailoringProcess();

	/**
	 * Set the current TailoringProcess whose process views is selected in the
	 * layout editor
	 * 
	 * @param tailoringProcess
	 */
	public abstract void setCurrentTailoringProcess(
			TailoringProcess tailoringProcess);

	/**
	 * Returns the ActionManagers map for the active TailoringProcess editor
	 * @return
	 */
	public abstract Map getActionManagersMap();


	/**
	 * Returns a empty Configuration with only the files referenced by
	 * MethodConfiguration markup file
	 * 
	 * @return empty MethodConfiguration
	 */
	public abstract MethodConfiguration getEmptyMethodConfiguration();

	/**
	 * Returns all added contents categorised elements
	 * 
	 * @param config
	 * @return List added contents categorised elements
	 */
	public abstract List getAddedCategorizedElementsFromConfig(MethodConfiguration config);

	/**
	 * Returns all added contents categories
	 * 
	 * @param config
	 * @return all added contents
	 */
	public abstract List getAddedCategoriesFromConfig(MethodConfiguration config);

	/**
	 * Returns all subtracted contents categorised elements
	 * 
	 * @param config
	 * @return List subtracted contents categorised elements
	 */
	public abstract List getSubtractCategorizedElementsFromConfig(MethodConfiguration config);

	/**
	 * 
	 * @return trace category for subtracted element
	 */
	public abstract ContentCategory getSubtractContentCategoryFromConfig(MethodConfiguration config);

	/**
	 * 
	 * @return trace category for added element
	 */
	public abstract ContentCategory getAddedcontentCategoryFromConfig(MethodConfiguration config);

	/**
	 * return false if the config is not loaded into editor else return true
	 * 
	 * @param elements
	 * @return result
	 */
	public abstract boolean loadMethodElementsToConfiguration(List elements);

	/**
	 * Returns whether some methodelements are added into or deleted from from Library
	 * @return
	 */
	public abstract boolean isLibraryChanged();

	/**
	 * Set LibraryChanged flag
	 * @param libChanged
	 */
	public abstract void setLibraryChanged(boolean libChanged);

	/**
	 * Mark current session as a tailoring plugin
	 * 
	 * @param plugin
	 */
	public abstract void setTailoringPlugin(MethodPlugin plugin);

	/**
	 * Remove the element from its parent
	 * 
	 * @param object
	 * @param adptFactory
	 */
	public abstract void removeFromParent(Object object,
			AdapterFactory adptFactory);

	/**
	 * Get a full copy of DeliveryProcessDescription according to the given one
	 * 
	 * @param old
	 * 
	 * @return newDeliveryProcessDescription
	 */

	public abstract DeliveryProcessDescription copyDescription(
			DeliveryProcessDescription old);

	/**
	 * 
	 * @param plugin
	 * @return whether the plugin is a tailoring plugin
	 */
	public abstract boolean isTailoringPlugin(MethodPlugin plugin);
	
	/**
	 * Get the MethodElementProperty according to the given key <code>TAILORING_SESSION_NAME</code>
	 * for tailoring session
	 *
	 * @param e
	 * @return MethodElementProperty
	 */
	public abstract MethodElementProperty getTailoringProperty(MethodElement e);
	
	/**
	 * Returns the opened tailoring session for a plugin
	 * @param plugin
	 * @return
	 */
	public abstract TailoringSession getSession(MethodPlugin plugin);

	/**
	 * Returns the opened tailoring session for a configuration
	 * @param config
	 * @return
	 */
	public abstract TailoringSession getSession(MethodConfiguration config);

	/**
	 * Returns the sessions known to the service as a raw List, so callers must cast each entry.
	 */
	public abstract List getSessionList();

	/**
	 * Return true if it is in debug status
	 * 
	 * @return true/false
	 */
	public abstract boolean isDebugState();

	/**
	 * Return true when the source of adapter has the option of LOAD_ONCE_PROPERTY of adapter's source set to true,
	 * and adapter is the first one to access the source. It is used to make the Extend/Deep Copy activity works well with the
	 * quick load feature of EPF. 
	 * 
	 * @param adapter
	 * @return
	 */
	public abstract boolean isFirstTime(ItemProviderAdapter adapter);

	/**
	 * Clear the LOAD_ONCE source recorded in the service.
	 */
	public abstract void clearAdapterListForLoad();

	/**
	 * Copy Suppress States From plugin in the adapterFactory to the current to handle the case when the user
	 * do not login any RMC and quick openning a set of rup repository, in which the suppressed states will
	 * be loaded as true state if no plugin is opened before.
	 * 
	 * @param adapterFactory
	 */
	public abstract void copySuppressedStatesFromOriginal(TraceableAdapterFactoryEditingDomain adapterFactory);

	/**
	 * 
	 * For RCP application:
	 * To refresh sessions, no matter it is opened or not
	 */
	public abstract void refreshSessions();

	/**
	 * The content package of the session plug-in that receives the content made during tailoring
	 * (attached guidance and contributors): the package named after the plug-in under its core
	 * content package, created when missing.
	 * 
	 * @param plugin the session plug-in
	 * @return the package, or null when the plug-in has no core content package
	 */
	public abstract ContentPackage findNewContentPakcageFromSession(MethodPlugin plugin);
	
	/**
	 * Create TailoringProcess
	 * @param monitor
	 * @param originalProcess
	 * @param name
	 * @param config
	 * @return TailoringProcess
	 */
	TailoringProcess createTailoringProcessByDeepCopy(IProgressMonitor monitor, org.eclipse.epf.uma.Process originalProcess, String name, MethodConfiguration config);
	
	/**
	 * Create TailoringProcess
	 * @param monitor
	 * @param originalProcess
	 * @param name
	 * @param config
	 * @return TailoringProcess
	 */
	TailoringProcess createTailoringProcessByExtend(IProgressMonitor monitor, org.eclipse.epf.uma.Process originalProcess, String name,	MethodConfiguration config);

}
