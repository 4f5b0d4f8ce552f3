package com.ibm.rmc.library.util;

import com.ibm.rmc.library.query.IContextAware;
import com.ibm.rmc.library.tag.ITagService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.emf.query.statements.FROM;
import org.eclipse.emf.query.statements.IQueryResult;
import org.eclipse.emf.query.statements.SELECT;
import org.eclipse.emf.query.statements.WHERE;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;

/**
 * Runs query conditions (see QueryUtil) over the elements of a method library with EMF Query.
 * Tag conditions are evaluated with the given tag service, which is set as the condition's
 * context.
 */
public class QueryHelper {

	/**
	 * The elements of the current method library that satisfy the condition; empty when no library
	 * is open.
	 */
	public static Collection<MethodElement> search(EObjectCondition condition, ITagService tagSvc,
			IProgressMonitor monitor) {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib == null || condition == null) {
			return new ArrayList<MethodElement>();
		}
		return search(condition, Collections.singletonList(lib), tagSvc, monitor);
	}

	/**
	 * The method elements among the given objects and everything they contain that satisfy the
	 * condition.
	 */
	public static Collection<MethodElement> search(Condition condition, Collection<? extends EObject> from,
			ITagService tagSvc, IProgressMonitor monitor) {
		Collection<?> result = select(condition, from, -1, false, monitor, tagSvc);
		List<MethodElement> elements = new ArrayList<MethodElement>();
		for (Object obj : result) {
			if (obj instanceof MethodElement) {
				elements.add((MethodElement) obj);
			}
		}
		return elements;
	}

	/**
	 * Runs the condition over the given objects and their contents: at most maxResults objects
	 * (no limit when it is 0 or less), resolving proxies if resolve is true.
	 */
	@SuppressWarnings("unchecked")
	static Collection<?> select(Condition condition, Collection<? extends EObject> from, int maxResults,
			boolean resolve, IProgressMonitor monitor, ITagService tagSvc) {
		if (condition == null || from == null || from.isEmpty()) {
			return new ArrayList<Object>();
		}
		if (tagSvc != null && condition instanceof IContextAware) {
			((IContextAware) condition).setContext(tagSvc);
		}
		if (condition instanceof EObjectCondition) {
			int max = maxResults > 0 ? maxResults : SELECT.UNBOUNDED;
			SELECT select = new SELECT(max, resolve, new FROM(new ArrayList<EObject>(from)),
					new WHERE((EObjectCondition) condition), monitor != null ? monitor : new NullProgressMonitor());
			IQueryResult result = select.execute();
			if (result.getException() != null) {
				throw new RuntimeException(result.getException());
			}
			return new ArrayList<Object>(result);
		}
		List<Object> list = new ArrayList<Object>();
		for (EObject root : from) {
			if (condition.isSatisfied(root)) {
				list.add(root);
			}
			for (Iterator<EObject> iter = root.eAllContents(); iter.hasNext();) {
				EObject obj = iter.next();
				if (condition.isSatisfied(obj)) {
					list.add(obj);
					if (maxResults > 0 && list.size() >= maxResults) {
						return list;
					}
				}
			}
		}
		return list;
	}
}
