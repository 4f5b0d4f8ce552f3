/*
 * Resolves the tree parent of a discipline. A discipline nested in another discipline uses the
 * superclass answer. Otherwise the first grouping that holds it is used, and failing that, the
 * parent stored by setParent.
 */
package com.ibm.rmc.tailoring.providers;

import com.ibm.rmc.tailoring.utils.SuppressionRuleUtil;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.epf.library.edit.category.DisciplineItemProvider;
import org.eclipse.epf.uma.Discipline;

public class LoadDisciplineItemProvider extends DisciplineItemProvider{

	private Object myParent;
	private Object parent;

	public LoadDisciplineItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	
	public Object getParent(Object object) {
		Discipline discipline = (Discipline) object;
		if (discipline.eContainer() instanceof Discipline){
			parent = super.getParent(discipline);
			return parent;
		}

		Collection list = SuppressionRuleUtil.getDisciplineGroupingsOfDiscipline(discipline);
		if (list != null && list.size() != 0){
			// The collection is cast to List, so the helper must return a List. Only the first
			// grouping is used when there are several.
			return ((List) list).get(0);
		}
		if (myParent != null){
			return myParent;
		}
		return null;
	}
	
	public void setParent(Object parent){
		myParent = parent;
	}
}
