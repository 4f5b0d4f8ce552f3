/*
 * Stand-in for the framework's configuration resolution (org.eclipse.epf.library.configuration), written from this project's callers.
 */
package org.eclipse.epf.library.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.VariabilityInfo;
import org.eclipse.epf.library.util.LibraryUtil;
import org.eclipse.epf.uma.ContentCategory;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.VariabilityElement;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

/**
 * The filter of a tree of library elements by a configuration: it accepts the elements the
 * configuration shows, gives the realized children of an element, resolves elements to the ones
 * the configuration shows. It refreshes its viewer when the configuration changes.
 */
public class ConfigurationFilter extends AdapterImpl implements IConfigurator {

	protected MethodConfiguration methodConfig;

	protected Viewer viewer;

	/** Whether subtracted elements are shown too. */
	protected boolean showSubtracted;

	public ConfigurationFilter(MethodConfiguration methodConfig) {
		this(methodConfig, null);
	}

	public ConfigurationFilter(MethodConfiguration methodConfig, Viewer viewer) {
		this(methodConfig, viewer, false);
	}

	public ConfigurationFilter(MethodConfiguration methodConfig, Viewer viewer, boolean showSubtracted) {
		this.viewer = viewer;
		this.showSubtracted = showSubtracted;
		setMethodConfiguration(methodConfig);
	}

	public MethodConfiguration getMethodConfiguration() {
		return methodConfig;
	}

	public void setMethodConfiguration(MethodConfiguration config) {
		if (methodConfig == config) {
			return;
		}
		if (methodConfig != null) {
			methodConfig.eAdapters().remove(this);
		}
		methodConfig = config;
		if (config != null && viewer != null) {
			config.eAdapters().add(this);
		}
	}

	/** The realizer the filter shows elements with. */
	protected ElementRealizer getRealizer() {
		ElementRealizer r = DefaultElementRealizer.newElementRealizer(methodConfig);
		r.setShowSubtracted(showSubtracted);
		return r;
	}

	public boolean accept(Object obj) {
		if (methodConfig == null) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		Object e = LibraryUtil.unwrap(obj);
		if (e instanceof MethodElement) {
			return getRealizer().canShow((MethodElement) e);
		}
		return true;
	}

	public Collection getChildren(Object obj, EStructuralFeature childFeature) {
		if (methodConfig == null || childFeature == null || !childFeature.isMany()) {
			return null;
		}
		Object e = LibraryUtil.unwrap(obj);
		if (!(e instanceof MethodElement)) {
			return null;
		}
		return ConfigurationHelper.calc0nFeatureValue((MethodElement) e, childFeature, getRealizer());
	}

	public Object resolve(Object element) {
		if (methodConfig != null && element instanceof VariabilityElement) {
			MethodElement e = ConfigurationHelper.getCalculatedElement((MethodElement) element, getRealizer());
			return e != null ? e : element;
		}
		return element;
	}

	public VariabilityInfo getVariabilityInfo(VariabilityElement ve) {
		return getVariabilityInfo(ve, getRealizer());
	}

	/**
	 * The element's contributors and replacers in the configuration, and its inheritance list
	 * (the element, then the bases it extends).
	 */
	public VariabilityInfo getVariabilityInfo(VariabilityElement ve, ElementRealizer realizer) {
		VariabilityInfo info = new VariabilityInfo(ve);
		MethodConfiguration config = realizer == null ? methodConfig : realizer.getConfiguration();
		for (Object c : ConfigurationHelper.getContributors(ve, config)) {
			info.getContributors().add((VariabilityElement) c);
		}
		VariabilityElement r = ConfigurationHelper.getReplacer(ve, config);
		if (r != null) {
			info.getReplacers().add(r);
		}
		List<VariabilityElement> list = info.getInheritanceList();
		for (VariabilityElement e = ve; e != null && !list.contains(e); e = ConfigurationHelper.isExtender(e) ? e
				.getVariabilityBasedOnElement() : null) {
			list.add(e);
		}
		return info;
	}

	/** Whether the category shows nothing in the configuration (no element, no non-empty sub-category). */
	public boolean isEmpty(ContentCategory category) {
		return isEmpty(category, new ArrayList<ContentCategory>());
	}

	private boolean isEmpty(ContentCategory category, List<ContentCategory> seen) {
		if (!seen.add(category)) {
			return true;
		}
		ElementRealizer realizer = getRealizer();
		for (EStructuralFeature f : category.eClass().getEAllReferences()) {
			org.eclipse.emf.ecore.EReference ref = (org.eclipse.emf.ecore.EReference) f;
			if (!ref.isMany() || ref.isContainer() || ref.isDerived()
					|| !org.eclipse.epf.uma.UmaPackage.eINSTANCE.getDescribableElement().isSuperTypeOf(ref.getEReferenceType())
					|| ref.getEContainingClass() == org.eclipse.epf.uma.UmaPackage.eINSTANCE.getContentElement()) {
				continue;
			}
			for (Object o : ConfigurationHelper.calc0nFeatureValue(category, ref, realizer)) {
				if (o instanceof ContentCategory) {
					if (!isEmpty((ContentCategory) o, seen)) {
						return false;
					}
				} else if (o instanceof MethodElement) {
					return false;
				}
			}
		}
		return true;
	}

	/** The configuration changed: the viewer shows it again. */
	@Override
	public void notifyChanged(Notification msg) {
		if (msg.isTouch() || viewer == null) {
			return;
		}
		Control c = viewer.getControl();
		if (c != null && !c.isDisposed()) {
			c.getDisplay().asyncExec(new Runnable() {
				public void run() {
					Control ctrl = viewer.getControl();
					if (ctrl != null && !ctrl.isDisposed()) {
						viewer.refresh();
					}
				}
			});
		}
	}

	/** Stops following the configuration. */
	public void dispose() {
		if (methodConfig != null) {
			methodConfig.eAdapters().remove(this);
		}
	}
}
