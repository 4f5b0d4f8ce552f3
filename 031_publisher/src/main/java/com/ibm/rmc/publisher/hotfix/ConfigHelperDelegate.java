/*
 * Caches each method plugin's set of system packages, so isSystemPackage becomes a set lookup
 * instead of a recomputation. It also lets generateHtml turn off opposite-feature loading after it
 * has preloaded plugins. The constructor registers a library-service listener and binds to the
 * current library. changeLibrary moves the library-change listener from the old library's manager
 * to the new one and drops the cache. Any library change event also drops the cache, and
 * getSystemPackageMap lazily recreates an empty map. loadOppositeFeatures obeys whichever flag
 * value the latest generateHtml call left behind.
 */
package com.ibm.rmc.publisher.hotfix;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.epf.library.ILibraryManager;
import org.eclipse.epf.library.ILibraryServiceListener;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.process.ActivityWrapperItemProvider;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.library.events.ILibraryChangeListener;
import org.eclipse.epf.library.layout.HtmlBuilder;
import org.eclipse.epf.library.persistence.ILibraryResourceSet;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.MethodPlugin;
import org.eclipse.epf.uma.ecore.util.OppositeFeature;

@SuppressWarnings( { "unchecked", "rawtypes" })
public class ConfigHelperDelegate extends org.eclipse.epf.library.ConfigHelperDelegate{

  // When true, library and cache events are printed to standard output with an LD> prefix.
  private boolean localDebug = false;

  // When true, generateHtml measures the preloading step and prints its duration after generating.
  private boolean localTiming = false;

  // When false, isSystemPackage defers to the superclass and the map is never filled.
  private boolean doSystemPackageMap = true;

  // Null means invalidated; it is recreated empty on the next lookup and filled one plugin at a
  // time.
  private Map<MethodPlugin, Collection<MethodPackage>> systemPackageMap;

  // Library whose manager currently holds libChangeListener; null when none is bound.
  private MethodLibrary library;

  // Set by generateHtml: false for breakdown elements and activity wrappers, true for anything
  // else.
  private boolean needToLoadOFeature = true;

  public ConfigHelperDelegate() {
    super();

    // Registered before binding, so later open, close and set events keep the bound library in
    // step.
    LibraryService.getInstance().addListener(libSvcListener);

    MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
    // The field starts null, so a non-null current library passes the identity check and gets its
    // listener; a null one returns early.
    changeLibrary(lib);

  }
  
  protected void addListeners(MethodLibrary lib) {
    if (lib == null) {
      return;
    }

    // Add change listener
    ILibraryManager libMgr = LibraryService.getInstance().getLibraryManager(
        lib);
    if (libMgr != null) {
      libMgr.addListener(libChangeListener);
    }

  }

  @Override
  public boolean isSystemPackage(MethodPlugin plugin, MethodPackage pkg) {
    if (!doSystemPackageMap) {
      return super.isSystemPackage(plugin, pkg);
    }

    // The first query for a plugin computes all its system packages into a HashSet and stores it;
    // later queries are contains lookups until the cache is cleared.
    Collection<MethodPackage> pkgs = getSystemPackageMap()
        .get(plugin);
    if (pkgs == null) {
      pkgs = new HashSet<MethodPackage>(TngUtil.getAllSystemPackages(plugin));
      getSystemPackageMap().put(plugin, pkgs);
    }

    // Validation mode recomputes through the superclass and prints any mismatch, but still returns
    // the cached answer.
    if (ConfigurationData.debugValidate) {
      boolean calculated = super.isSystemPackage(plugin, pkg);
      boolean cached = pkgs.contains(pkg);

      if (calculated != cached) {
        System.out.println("LD> plugin: " + plugin);
        System.out.println("LD> pkg: " + pkg);
        System.out.println("LD> calculated: " + calculated + ", cached: "
            + cached);
      }
    }

    return pkgs.contains(pkg);
  }

  @Override
  public void loadOppositeFeatures(ILibraryResourceSet resouceSet,
      List<OppositeFeature> oppositeFeatures, MethodElement element) {
    // Skipped for breakdown elements and activity wrappers, for which generateHtml has already
    // loaded the configuration's plugins or the whole library.
    if (needToLoadOFeature) {
      super.loadOppositeFeatures(resouceSet, oppositeFeatures, element);
    }
  }

  @Override
  public void debugDump(String msg) {
    super.debugDump(msg);
    System.out.println("LD> systemPackageMap.size(): "
        + getSystemPackageMap().size());
  }

  private void clearCache() {
    if (localDebug) {
      System.out.println("LD> clearCache");
    }
    // Nulling rather than clearing lets getSystemPackageMap allocate a fresh map on next use.
    systemPackageMap = null;
  }

  private void removeListeners(MethodLibrary lib) {
    if (lib == null) {
      return;
    }

    // Remove change listener
    ILibraryManager libMgr = LibraryService.getInstance().getLibraryManager(
        lib);
    if (libMgr != null) {
      libMgr.removeListener(libChangeListener);
    }
  }

  private void changeLibrary(MethodLibrary lib) {
    // The identity check turns repeated events for the same library into no-ops, which keeps the
    // cache and avoids registering the listener twice.
    if (getLibrary() == lib) {
      return;
    }

    if (localDebug) {
      System.out.println("LD> changeLibrary: ");
      System.out.println("LD> Old lib: " + getLibrary());
      System.out.println("LD> New lib: " + lib);
      System.out.println("");
    }

    // The listener comes off the old library before the field is overwritten; otherwise the old
    // manager would keep notifying this delegate.
    removeListeners(getLibrary());
    clearCache();
    setLibrary(lib);
    addListeners(lib);
  }

  private ILibraryServiceListener libSvcListener = new ILibraryServiceListener() {

    public void configurationSet(MethodConfiguration config) {
     
    }

    public void libraryClosed(MethodLibrary lib) {
      if (localDebug) {
        System.out.println("LD> libraryClosed: " + lib);
      }

      // If another library is closing, remove the listeners that
      // were added for it
      if (lib != getLibrary()) {
        removeListeners(lib);
        clearCache();
      }

      // No current library
      changeLibrary(null);      
    }

    public void libraryCreated(MethodLibrary lib) {
      if (localDebug) {
        System.out.println("LD> libraryCreated: " + lib);
      }

      changeLibrary(lib);
      
    }

    public void libraryOpened(MethodLibrary lib) {
      if (localDebug) {
        System.out.println("LD> libraryOpened: " + lib);
      }

      changeLibrary(lib);      
    }

    public void libraryReopened(MethodLibrary lib) {
      if (localDebug) {
        System.out.println("LD> libraryReopened: " + lib);
      }

      changeLibrary(lib);      
    }

    public void librarySet(MethodLibrary lib) {
      if (localDebug) {
        System.out.println("LD> librarySet: " + lib);
      }

      changeLibrary(lib);      
    }
  };

  private ILibraryChangeListener libChangeListener = new ILibraryChangeListener() {

    // Every change, whatever its option or items, invalidates the whole cache rather than only the
    // affected plugins.
    public void libraryChanged(int option, Collection changedItems) {
      if (localDebug) {
        System.out.println("LD> libraryChanged, option: " + option + ", "
            + changedItems);
      }

      clearCache();
    }
  };

  private MethodLibrary getLibrary() {
    return library;
  }

  private void setLibrary(MethodLibrary lib) {
    library = lib;
  }

  private Map<MethodPlugin, Collection<MethodPackage>> getSystemPackageMap() {
    if (systemPackageMap == null) {
      systemPackageMap = new HashMap<MethodPlugin, Collection<MethodPackage>>();
    }
    return systemPackageMap;
  }

  @Override
  public String generateHtml(Object raw_element, HtmlBuilder htmlBuilder) {
    String ret = null;

    // Stays 0 for other elements, so with timing on they print a time of 0.
    long t = 0;

    if ((raw_element instanceof BreakdownElement)
        || (raw_element instanceof ActivityWrapperItemProvider)) {
      if (localTiming) {
        t = System.currentTimeMillis();
      }
      // Cleared before loading, so opposite features are not loaded per element while this element
      // is being generated.
      needToLoadOFeature = false;
      MethodConfiguration config = LibraryService.getInstance()
          .getCurrentMethodConfiguration();
      // With no current configuration the whole current library is loaded; otherwise only the
      // configuration's plugins are loaded.
      if (config == null) {
        LibraryUtil.loadAll(LibraryService.getInstance()
            .getCurrentMethodLibrary());
      } else {
        LibraryUtil.loadAllPlugins(config);
      }

      if (localTiming) {
        t = System.currentTimeMillis() - t;
      }
    } else {
      needToLoadOFeature = true;
    }

    ret = super.generateHtml(raw_element, htmlBuilder);
    if (localTiming) {
      System.out.println("LD> loadAllPlugins, time: " + t);
    }
    
    return ret;
  }

}
