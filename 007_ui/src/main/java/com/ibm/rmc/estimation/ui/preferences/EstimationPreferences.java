/*
 * Saves estimation choices in the plugin's preference store. One key holds a single metric name.
 * Another key maps each process GUID to an estimating model GUID, packed into one string. Updates
 * parse that string into Entry pairs, search or change the list, and then write the whole string
 * back, so each update rewrites every stored pair.
 */
package com.ibm.rmc.estimation.ui.preferences;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rmc.ecore.estimation.EstimatingMetric;
import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.estimation.ui.EstimationPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

public class EstimationPreferences {

	public static final String PROCESS_ESTIMATING_MODEL = "PROCESS_ESTIMATING_MODEL"; //$NON-NLS-1$
	public static final String ESTIMATING_METRIC = "ESTIMATING_METRIC"; //$NON-NLS-1$

	public static final String PREFERENCE_DELIMITER = ";"; //$NON-NLS-1$
	public static final String NAME_VALUE_PAIR_DELIMITER = "="; //$NON-NLS-1$

	public static void setEstimatingMetricName (EstimatingMetric metric) {
		IPreferenceStore store = EstimationPlugin.getDefault()
			.getPreferenceStore();
		store.setValue(ESTIMATING_METRIC, metric.getName());
	}

	/**
	 * Returns the stored metric name, or the store's default string when no name has been set.
	 */
	public static String getEstimatingMetricName() {
		IPreferenceStore store = EstimationPlugin.getDefault()
			.getPreferenceStore();
		return store.getString(ESTIMATING_METRIC);
	}
	
	/**
	 * The store is fetched before the null check, so a null process or model returns without
	 * touching the preference. Any pair for the same process GUID is removed and the new pair is
	 * appended, so each process keeps one entry and the updated entry moves to the end. For
	 * example, "A=X;B=Y;" with process A set to model Z becomes "B=Y;A=Z;".
	 */
	public static void setEstimatingModel (org.eclipse.epf.uma.Process proc, EstimatingModel model ) {
		IPreferenceStore store = EstimationPlugin.getDefault().getPreferenceStore();
		if ( proc == null || model == null ) return;
	    String prefValue = store.getString(PROCESS_ESTIMATING_MODEL);
	    List entries = getEntries(prefValue);
	    
	    // see if there is already an entry for this process
	    Object o = find(entries, proc.getGuid());
	    if (o != null) {
	    	entries.remove(o);
	    }

	    // create our pair
	    entries.add(new Entry(proc.getGuid(), model.getGuid()));
	    // set the preference
	    store.setValue(PROCESS_ESTIMATING_MODEL, getString(entries));
	}
	
	/**
	 * Returns the model GUID paired with the process's GUID. Returns null when the process is null
	 * or has no stored pair.
	 */
	public static String getEstimatingModel( org.eclipse.epf.uma.Process proc){
		if (proc != null) {
			IPreferenceStore store = EstimationPlugin.getDefault().getPreferenceStore();
		    String prefValue = store.getString(PROCESS_ESTIMATING_MODEL);
		    List entries = getEntries(prefValue);
		    // see if there is already an entry for this process
		    Entry entry = find(entries, proc.getGuid());
		    if (entry != null) {
		    	return entry.getValue();
		    }
		}
	    
		return null;
	}

	/**
	 * Scans the list in order and returns the first Entry whose key equals the given key, or null.
	 * Duplicate keys do not arise through setEstimatingModel, because it removes the old pair
	 * before adding the new one.
	 */
	private static Entry find(List entries, String key) {
		for (int i = 0; i < entries.size(); i++ ) {
			Entry entry = (Entry) entries.get(i);
			if (entry.getKey().equals(key)) {
				return entry;
			}
		}
		
		return null;
	}
	
	/**
	 * Writes each pair as key=value followed by ';', so the result always ends with a delimiter,
	 * and an empty list produces no characters.
	 */
	private static String getString(List entries) {
		StringBuffer buf = new StringBuffer();
        for (Iterator itor=entries.iterator(); itor.hasNext(); ) {
        	Entry entry = (Entry) itor.next();
        	buf.append(entry.getKey()).append(NAME_VALUE_PAIR_DELIMITER).append(entry.getValue());
        	buf.append(PREFERENCE_DELIMITER);
        }
        return buf.toString();
	}
	
	/**
	 * Get the individual tokens from the preference
	 * @param prefValue
	 * @return
	 */
	private static List getEntries( String prefValue) {    
	    List entries = new ArrayList();

	    // Splits on ';'. The trailing delimiter written by getString produces no extra token, and
	    // a preference with no pairs gives zero tokens and an empty list.
	    StringTokenizer tokenizer = new StringTokenizer( prefValue, PREFERENCE_DELIMITER );
		int tokenCount = tokenizer.countTokens();
		for (int i=0; i<tokenCount; i++) {
			String token = tokenizer.nextToken();
	
			// each token contains a process_guid = model_guid pair
	
			StringTokenizer equalTokenizer =
			new StringTokenizer(token, NAME_VALUE_PAIR_DELIMITER);
			// Each token needs text on both sides of '='. A token missing either side makes
			// nextToken throw NoSuchElementException, which reaches the caller. Text after a
			// second '=' is ignored.
			String name = equalTokenizer.nextToken();
			String value = equalTokenizer.nextToken();
			entries.add(new Entry(name, value));
		}
	
		return entries;
  }
}
