/*
 * Extends the library's configuration helper delegate with three things: a per-plugin cache of
 * system packages, one shared tag service, and a switch that skips per-element opposite-feature
 * loading while process elements are rendered to HTML. The constructor registers a library service
 * listener and binds to the current library. After that, changeLibrary moves the library change
 * listener from the old library's manager to the new one and drops the cache, and any library
 * change event also drops it. The static getTagService reaches the shared ConfigTagService through
 * whichever delegate ConfigurationHelper holds. generateHtml sets needToLoadOFeature, which
 * loadOppositeFeatures reads, so that flag reflects the element most recently rendered.
 */
package com.ibm.rmc.library;

import com.ibm.rmc.library.configuration.ConfigurationData;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.configuration.ConfigurationHelper;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.layout.elements.AbstractElementLayout;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

public class ConfigHelperDelegate extends org.eclipse.epf.library.ConfigHelperDelegate {

	private static boolean localDebug = false;
	private boolean localTiming = false;

	private boolean doSystemPackageMap = true;
	private boolean tailoringPerspective=false;

	/**
	 * Maps each plugin to its system packages. Null means invalidated: getSystemPackageMap creates
	 * it lazily and clearCache resets it to null.
	 */
	private Map<MethodPlugin, Collection<MethodPackage>> systemPackageMap;
	private MethodLibrary library;
	
	/**
	 * Rewritten by every generateHtml call; it is false only while the last rendered element was a
	 * breakdown element or an activity wrapper.
	 */
	private boolean needToLoadOFeature = true;
	
	/**
	 * A single instance serves every configuration; getTagService_ retargets it on each call
	 * rather than keeping one per configuration.
	 */
	private ConfigTagService tagService;

	public ConfigHelperDelegate()
	{
		this.tagService = new ConfigTagService();
		LibraryService libSvc = LibraryService.getInstance();
		libSvc.addListener(libSvcListener);
		
		MethodLibrary lib = libSvc.getCurrentMethodLibrary();
		// The library field is still null here, so a null current library is rejected as no change
		// and no listener is registered.
		changeLibrary(lib);
	}

	@Override
	public org.eclipse.epf.library.layout.elements.ElementLayoutExtender newElementLayoutExtender(
			AbstractElementLayout layout) {
		return new ElementLayoutExtender(layout);
	}

	/**
	 * Returns null when ConfigurationHelper holds a different delegate implementation. Otherwise
	 * the shared service is returned, so a later call with another configuration rebuilds the
	 * services that earlier callers hold.
	 */
	public static ConfigTagService getTagService(MethodConfiguration config)
	{
		org.eclipse.epf.library.ConfigHelperDelegate delegate = ConfigurationHelper.getDelegate();
		if(delegate instanceof ConfigHelperDelegate)
			return ((ConfigHelperDelegate) delegate).getTagService_(config);
		return null;
	}

	protected void addListeners(MethodLibrary lib)
	{
		if(lib==null)
			return;
		ILibraryManager libMgr = LibraryService.getInstance().getLibraryManager(lib);
		if(libMgr!=null)
			libMgr.addListener(libChangeListener);
	}

	@Override
	public boolean isSystemPackage(MethodPlugin plugin, MethodPackage pkg) {
		if(!doSystemPackageMap)
			return super.isSystemPackage(plugin, pkg);

		// The first query for a plugin computes all its system packages once and stores them as a
		// HashSet. Later queries are a set lookup until a library change clears the whole map.
		java.util.Collection<MethodPackage> pkgs = getSystemPackageMap().get(plugin);
		if(pkgs==null) {
			pkgs = new HashSet<MethodPackage>();
			pkgs.addAll(TngUtil.getAllSystemPackages(plugin));
			getSystemPackageMap().put(plugin, pkgs);
		}

		if(ConfigurationData.debugValidate) {
			// this extra machinery is only necessary to found out whether getAllSystemPkr calculation is correct
			boolean calculated = super.isSystemPackage(plugin, pkg);
			// Only prints a mismatch between the superclass computation and the cache; the cached
			// answer is returned either way.
			boolean cached = pkgs.contains(pkg);

			if(calculated!=cached) {
				System.out.println("LD> plugin: "+plugin);	//$NON-NLS-1$
				System.out.println("LD> pkg: "+pkg);			//$NON-NLS-1$
				System.out.println("LD> calculated: "+calculated+", cached: "+cached);		//$NON-NLS-1$
			}
		}
		return pkgs.contains(pkg);
	}

	@Override
	public void loadOppositeFeatures(ILibraryResourceSet resouceSet, List<OppositeFeature> oppositeFeatures, MethodElement element) {
		// When false, nothing is loaded for this element, relying on generateHtml having loaded
		// all plugins beforehand.
		if(needToLoadOFeature)
			super.loadOppositeFeatures(resouceSet, oppositeFeatures, element);
	}

	@Override
	public void debugDump(String msg) {
		super.debugDump(msg);
		System.out.println("LD> systemPackageMap.size(): "+getSystemPackageMap().size()); //$NON-NLS-1$
	}

	private void clearCache()
	{
		if(localDebug)
			System.out.println("LD> clearCache");	//$NON-NLS-1$
		systemPackageMap = null;
	}

	private void removeListeners(MethodLibrary lib)
	{
		if(lib==null)
			return;
		ILibraryManager libMgr = LibraryService.getInstance().getLibraryManager(lib);
		if(libMgr!=null)
			libMgr.removeListener(libChangeListener);
	}

	private void changeLibrary(MethodLibrary lib)
	{
		// reject if no change
		if(getLibrary()==lib)
			return;

		if(localDebug)
		{
			System.out.println("LD> changeLibrary: ");	//$NON-NLS-1$
			System.out.println("LD> Old lib: "+getLibrary());	//$NON-NLS-1$
			System.out.println("LD> New lib: "+lib);		//$NON-NLS-1$
			System.out.println(""); //$NON-NLS-1$
		}

		// Listeners come off the old library before the field changes, because removeListeners
		// looks up the manager of the library it is given; the cache is cleared so packages of the
		// old library are not reused.
		removeListeners(getLibrary());
		clearCache();
		setLibrary(lib);
		addListeners(lib);
	}
	
	private ILibraryServiceListener libSvcListener = new ILibraryServiceListener() {
		// Configuration changes leave the system package cache untouched.
		public void configurationSet(MethodConfiguration config) {		
		}
		public void libraryClosed(MethodLibrary lib) {
			if(localDebug)
				System.out.println("LD> libraryClosed: "+lib);	//$NON-NLS-1$
			// A closed library other than the current one is detached and the cache cleared;
			// changeLibrary(null) then detaches the current library as well, so any close leaves
			// the delegate bound to no library.
			if(lib!=getLibrary()) {
				removeListeners(lib);
				clearCache();
			}
   
			changeLibrary(null);
		}
		public void libraryCreated(MethodLibrary lib) {
			if(localDebug)
				System.out.println("LD> libraryCreated: "+lib);	//$NON-NLS-1$
			changeLibrary(lib);
		}
		public void libraryOpened(MethodLibrary lib) {
			if(localDebug)
				System.out.println("LD> libraryOpened: "+lib);	//$NON-NLS-1$
			changeLibrary(lib);
		}
		public void libraryReopened(MethodLibrary lib) {
			if(localDebug)
				System.out.println("LD> libraryReopened: "+lib);	//$NON-NLS-1$
			changeLibrary(lib);
		}
		public void librarySet(MethodLibrary lib) {
			if(localDebug)
				System.out.println("LD> librarySet: "+lib);	//$NON-NLS-1$
			changeLibrary(lib);
		}
	};

	private ILibraryChangeListener libChangeListener = new ILibraryChangeListener()
	{
		public void libraryChanged(int option, Collection changedItems) {
			if(localDebug)
				System.out.println("LD> libraryChanged, option: "+option+", "+changedItems);	//$NON-NLS-1$
			// Every change event clears the whole cache, whatever the option or items.
			clearCache();
		}
	};

	private MethodLibrary getLibrary() {
		return library;
	}

	private void setLibrary(MethodLibrary library) {
		this.library = library;
	}

	private Map<MethodPlugin, Collection<MethodPackage>> getSystemPackageMap() {
		if(systemPackageMap==null)
			systemPackageMap = new HashMap<MethodPlugin, Collection<MethodPackage>>();

		return systemPackageMap;
	}

	@Override
	public String generateHtml(Object raw_element, HtmlBuilder htmlBuilder) {
		String ret = null;
		long t=0;
		
		// For breakdown elements and activity wrappers, all plugins of the current configuration,
		// or the whole current library when no configuration is set, are loaded before rendering.
		if(raw_element instanceof BreakdownElement || raw_element instanceof ActivityWrapperItemProvider) {
			if(localTiming)
				t = System.currentTimeMillis();			
			
			// plugins are loaded up front here, so opposite features need not be loaded per element
			needToLoadOFeature = false; 			
			MethodConfiguration config = LibraryService.getInstance().getCurrentMethodConfiguration();
			if(config==null)
				LibraryUtil.loadAll(LibraryService.getInstance().getCurrentMethodLibrary());
			else
				LibraryUtil.loadAllPlugins(config);
			if(localTiming)
				t = System.currentTimeMillis() - t;
		}
		else {
			needToLoadOFeature = true;
		}	
			
		// The superclass renders with the flag as set above, and the flag keeps that value after
		// return until the next call.
		ret = super.generateHtml(raw_element, htmlBuilder);
		
		// For other element types t stays 0, so the printed time is 0.
		if(localTiming)
			System.out.println("LD> loadAllPlugins, time: "+t); //$NON-NLS-1$
		
		return ret;
	}

	private ConfigTagService getTagService_(MethodConfiguration config)
	{
		// setConfig only rebuilds the tag services when the configuration differs from the one
		// already held.
		this.tagService.setConfig(config);
		return tagService;
	}

	public void configViewRefreshNotified()
	{
		// Disposes both tag services; the next getTagService call rebuilds them.
		tagService.clearTagService();
	}
	
	public boolean isTailoringPerspective() {
		return tailoringPerspective;
	}

	public void setTailoringPerspective(boolean tailoringPerspective) {
		this.tailoringPerspective = tailoringPerspective;
	}

	/**
	 * Tailoring perspective counts as authoring mode whatever the superclass perspective check
	 * says.
	 */
	public boolean isAuthoringMode() {
		if (isTailoringPerspective())
			return true;
		return super.isAuthoringPerspective();

	}
}
