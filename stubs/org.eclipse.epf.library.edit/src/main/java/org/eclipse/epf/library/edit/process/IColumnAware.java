/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.Map;

/** An adapter factory whose item providers show table columns: index -> column name. */
public interface IColumnAware {

	Map<Integer, String> getColumnIndexToNameMap();

	void setColumnIndexToNameMap(Map<Integer, String> map);
}
