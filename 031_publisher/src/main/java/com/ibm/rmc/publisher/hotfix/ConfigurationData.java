/*
 * Memoizes isOwnerSelected_ per element in two maps, one for each value of checkSubtracted. It
 * falls back to uncached calculation when caching is off or changes are pending or being applied.
 * Both maps are dropped when needUpdateChanges is set to true or a library change is handled, and
 * each is recreated empty on its next lookup.
 */
package com.ibm.rmc.publisher.hotfix;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;

public class ConfigurationData extends org.eclipse.epf.library.configuration.ConfigurationData{

  /**
   * Static, so this switch covers every instance at once.
   */
  private static boolean caching = true;

  private Map<MethodElement, Boolean> checkingSubtractedMap;

  private Map<MethodElement, Boolean> ignoringSubtractedMap;

  /**
   * Also read by ConfigHelperDelegate; when true, cached answers are recomputed and mismatches
   * printed.
   */
  public static boolean debugValidate = false;

  public ConfigurationData(MethodConfiguration config) {
    super(config);
  }
  
  @Override 
  protected boolean isOwnerSelected_(MethodElement element, boolean checkSubtracted) {
    // While changes are pending or being applied, results could go stale, so nothing is read from
    // or stored in the maps.
    if (!caching || getUpdatingChanges() || isNeedUpdateChanges()) {
      return super.isOwnerSelected_(element, checkSubtracted);
    }

    // Keeping separate maps stops a result computed with subtraction checked from answering a
    // query that ignores it.
    Map<MethodElement, Boolean> iosMap = checkSubtracted ? getCheckingSubtractedMap() : getIgnoringSubtractedMap();
    Boolean value = iosMap.get(element);
    if (value == null) {
      // A miss stores the computed result, so the next call for the same element and flag is a map
      // hit.
      value = super.isOwnerSelected_(element, checkSubtracted) ? Boolean.TRUE : Boolean.FALSE;
      iosMap.put(element, value);        
    }

    if (debugValidate) {
      boolean calculated = super.isOwnerSelected_(element, checkSubtracted);
      boolean cached = value.booleanValue();
      if (calculated != cached) {
        System.out.println("LD> element: " + element);
        System.out.println("LD> calculated: " + calculated + ", cached: " + cached);
      }
    }

    return value.booleanValue();
  }
  
  @Override
  public void setNeedUpdateChanges(boolean needUpdateChanges) {
    super.setNeedUpdateChanges(needUpdateChanges);
    
    // Setting the flag to false keeps the caches; only a request to update invalidates them.
    if (needUpdateChanges) {
      checkingSubtractedMap = null;
      ignoringSubtractedMap = null;
    }
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected void handleLibraryChange(int option, Collection changedItems) {
    super.handleLibraryChange(option, changedItems);

    // Both maps are dropped after any library change, whatever the option.
    checkingSubtractedMap = null;
    ignoringSubtractedMap = null;
  }

  private Map<MethodElement, Boolean> getCheckingSubtractedMap() {
    if (checkingSubtractedMap == null) {
      checkingSubtractedMap = new HashMap<MethodElement, Boolean>();
    }
    return checkingSubtractedMap;
  }

  private Map<MethodElement, Boolean> getIgnoringSubtractedMap() {
    if (ignoringSubtractedMap == null) {
      ignoringSubtractedMap = new HashMap<MethodElement, Boolean>();
    }
    return ignoringSubtractedMap;
  }
}
