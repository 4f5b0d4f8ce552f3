/*
 * Stand-in for the framework's org.eclipse.epf.migration.diagram.util package, written from this project's callers.
 */
package org.eclipse.epf.migration.diagram.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.epf.uma.Activity;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;

/**
 * Helpers on the diagrams of processes.
 */
public class MigrationUtil {

	/**
	 * The activities of the process (all levels of its breakdown), by GUID; the process itself
	 * first when includeProcess.
	 */
	public static Map<String, Activity> getActivities(Process process, boolean includeProcess) {
		Map<String, Activity> result = new LinkedHashMap<String, Activity>();
		if (process == null) {
			return result;
		}
		if (includeProcess) {
			result.put(process.getGuid(), process);
		}
		collect(process, result);
		return result;
	}

	private static void collect(Activity activity, Map<String, Activity> result) {
		for (BreakdownElement e : activity.getBreakdownElements()) {
			if (e instanceof Activity && !result.containsKey(e.getGuid())) {
				result.put(e.getGuid(), (Activity) e);
				collect((Activity) e, result);
			}
		}
	}
}
