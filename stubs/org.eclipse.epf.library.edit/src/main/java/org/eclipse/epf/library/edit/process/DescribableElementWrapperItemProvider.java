/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.process;

import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IWrapperItemProvider;
import org.eclipse.epf.library.edit.FeatureValueWrapperItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;

/**
 * A wrapper in a breakdown structure: it shows the columns of the wrapped element and can be
 * read-only (the element belongs to another process, e.g. it is inherited from a base activity).
 */
public class DescribableElementWrapperItemProvider extends FeatureValueWrapperItemProvider {

	protected boolean readOnly;

	protected boolean inherited;

	public DescribableElementWrapperItemProvider(Object value, Object owner, AdapterFactory adapterFactory) {
		super(value, owner, adapterFactory);
	}

	public DescribableElementWrapperItemProvider(Object value, Object owner, EStructuralFeature feature, int index,
			AdapterFactory adapterFactory) {
		super(value, owner, feature, index, adapterFactory);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Whether the element comes from the base of an extending activity. */
	public boolean isInherited() {
		return inherited;
	}

	public void setInherited(boolean inherited) {
		this.inherited = inherited;
	}

	@Override
	protected IWrapperItemProvider defaultCreateWrapper(Object value, Object owner, AdapterFactory adapterFactory) {
		return (IWrapperItemProvider) BreakdownElementWrapperItemProvider.createWrapper(value, owner, null, -1,
				adapterFactory);
	}

	@Override
	protected IWrapperItemProvider createWrapper(Object value, Object owner, AdapterFactory adapterFactory) {
		IWrapperItemProvider wrapper = super.createWrapper(value, owner, adapterFactory);
		if (wrapper instanceof DescribableElementWrapperItemProvider) {
			DescribableElementWrapperItemProvider w = (DescribableElementWrapperItemProvider) wrapper;
			w.readOnly = w.readOnly || readOnly;
			w.inherited = w.inherited || inherited;
		}
		return wrapper;
	}

	/** The name of the column at the index (see BreakdownElementItemProvider). */
	protected String getColumnName(int columnIndex) {
		Map map = null;
		AdapterFactory root = getRootAdapterFactory();
		if (root instanceof IColumnAware) {
			map = ((IColumnAware) root).getColumnIndexToNameMap();
		}
		if (map == null && adapterFactory instanceof IColumnAware) {
			map = ((IColumnAware) adapterFactory).getColumnIndexToNameMap();
		}
		return map == null ? null : (String) map.get(Integer.valueOf(columnIndex));
	}

	@Override
	public String getColumnText(Object object, int columnIndex) {
		return ProcessUtil.getAttribute(object, getColumnName(columnIndex), this);
	}

	@Override
	public Object getColumnImage(Object object, int columnIndex) {
		return TngUtil.getColumnImage(object, getColumnName(columnIndex));
	}

	@Override
	public AdapterFactory getRootAdapterFactory() {
		return super.getRootAdapterFactory();
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}
}
