/*
 * Stand-in for the framework's library edit layer (org.eclipse.epf.library.edit), written from this
 * project's callers.
 */
package org.eclipse.epf.library.edit.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.epf.library.edit.IConfigurator;
import org.eclipse.epf.library.edit.IFilter;
import org.eclipse.epf.library.edit.IStatefulItemProvider;
import org.eclipse.epf.library.edit.util.ProcessUtil;
import org.eclipse.epf.library.edit.util.TngUtil;
import org.eclipse.epf.uma.Practice;
import org.eclipse.epf.uma.UmaPackage;
import org.eclipse.epf.uma.provider.ContentElementItemProvider;

/**
 * A practice in the configuration view: its sub-practices, its referenced activities, then a
 * group per kind of the content elements it references (roles, tasks, work products, guidance,
 * other) that the configuration has (as it realizes them: a replacer in place of its base).
 */
public class PracticeItemProvider extends ContentElementItemProvider implements IStatefulItemProvider {

	public PracticeItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		List<Object> children = new ArrayList<Object>();
		if (!(object instanceof Practice)) {
			return children;
		}
		Practice practice = (Practice) object;
		IFilter filter = ProcessUtil.getFilter(adapterFactory);
		UmaPackage p = UmaPackage.eINSTANCE;
		children.addAll(values(practice, p.getPractice_SubPractices(), filter));
		children.addAll(values(practice, p.getPractice_ActivityReferences(), filter));
		EClass[] kinds = { p.getRole(), p.getTask(), p.getWorkProduct(), p.getGuidance() };
		Map<EClass, List<Object>> groups = new LinkedHashMap<EClass, List<Object>>();
		for (EClass k : kinds) {
			groups.put(k, new ArrayList<Object>());
		}
		List<Object> others = new ArrayList<Object>();
		for (Object e : values(practice, p.getPractice_ContentReferences(), filter)) {
			if (e instanceof Practice) {
				continue;
			}
			boolean placed = false;
			for (EClass k : kinds) {
				if (k.isInstance(e)) {
					groups.get(k).add(e);
					placed = true;
					break;
				}
			}
			if (!placed) {
				others.add(e);
			}
		}
		for (Map.Entry<EClass, List<Object>> g : groups.entrySet()) {
			if (!g.getValue().isEmpty()) {
				PracticeSubgroupItemProvider sg = new PracticeSubgroupItemProvider(adapterFactory, practice, TngUtil
						.getTypeText(g.getKey()), g.getValue());
				sg.setParent(object);
				children.add(sg);
			}
		}
		children.addAll(others);
		return children;
	}

	/** The values of the feature that the filter accepts; those the configuration realizes, with a configurator. */
	private static List<Object> values(Practice practice, EStructuralFeature f, IFilter filter) {
		Collection<?> realized = filter instanceof IConfigurator ? ((IConfigurator) filter).getChildren(practice, f) : null;
		List<Object> list = new ArrayList<Object>();
		for (Object o : realized != null ? realized : (Collection<?>) practice.eGet(f)) {
			if (realized != null || filter == null || filter.accept(o)) {
				list.add(o);
			}
		}
		return list;
	}

	@Override
	public boolean hasChildren(Object object) {
		return object instanceof Practice
				&& (!((Practice) object).getContentReferences().isEmpty()
						|| !((Practice) object).getSubPractices().isEmpty() || !((Practice) object)
						.getActivityReferences().isEmpty());
	}
}
