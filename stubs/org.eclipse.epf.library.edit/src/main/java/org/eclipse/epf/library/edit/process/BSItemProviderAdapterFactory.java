/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.edit.provider.ITableItemLabelProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.ProcessComponent;
import org.eclipse.epf.uma.provider.MethodElementItemProvider;
import org.eclipse.epf.library.edit.internal.StatefulItemProviderAdapterFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * The item provider factory of a breakdown structure. It makes one item provider per breakdown
 * element (they keep the element's parent, index and top process), each delegating labels and
 * properties to the model's item provider; other model elements get the model's providers. The
 * kind of structure decides which breakdown elements an activity shows
 * ({@link #isAcceptedChild(Object)}). The table columns come from a preference ("wbs_columns"
 * ...) that this factory follows when registered as a listener.
 */
public abstract class BSItemProviderAdapterFactory extends StatefulItemProviderAdapterFactory implements IColumnAware,
		IPropertyChangeListener {

	protected Map<Integer, String> columnIndexToNameMap;

	public BSItemProviderAdapterFactory() {
		supportedTypes.add(ITableItemLabelProvider.class);
		columnIndexToNameMap = ProcessUtil.toColumnIndexToNameMap(getDefaultColumns());
	}

	/** The columns shown when no preference says otherwise. */
	protected String getDefaultColumns() {
		return ProcessUtil.DEFAULT_WBS_COLUMNS;
	}

	/** The preference that holds this structure's columns. */
	protected String getColumnsPreference() {
		return "org.eclipse.epf.library.edit.wbs_columns"; //$NON-NLS-1$
	}

	/** Whether an activity of this structure shows the (unwrapped) breakdown element as a child. */
	public abstract boolean isAcceptedChild(Object child);

	public Map<Integer, String> getColumnIndexToNameMap() {
		return columnIndexToNameMap;
	}

	public void setColumnIndexToNameMap(Map<Integer, String> map) {
		columnIndexToNameMap = map;
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (getColumnsPreference().equals(event.getProperty()) && event.getNewValue() instanceof String) {
			setColumnIndexToNameMap(ProcessUtil.toColumnIndexToNameMap((String) event.getNewValue()));
		}
	}

	/** A process component, a structure tree's input, holds its process as the one root. */
	@Override
	public Adapter createProcessComponentAdapter() {
		return new MethodElementItemProvider(this) {
			@Override
			public Collection<?> getChildren(Object object) {
				Object process = ((ProcessComponent) object).getProcess();
				return process == null ? Collections.emptyList() : Collections.singletonList(process);
			}
		};
	}

	/** The model's (stateless) item provider of the element, to which the labels are delegated. */
	protected ItemProviderAdapter getDelegate(Adapter umaAdapter) {
		return (ItemProviderAdapter) umaAdapter;
	}

	static boolean isBreakdownElement(Object o) {
		return TngUtil.unwrap(o) instanceof BreakdownElement;
	}
}
