/*
 * Supplies a viewer with estimating parameters sorted by name, ignoring case. For a model input it
 * copies the model's parameters, drops those whose name matches an entry in the list given at
 * construction that has the same source model, then sorts the copy. For a list input it sorts that
 * list in place and returns its contents, and for any other input it returns null.
 */
package com.ibm.rmc.estimation.ui.providers;

import com.ibm.rmc.ecore.estimation.EstimatingModel;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A content provider for estimating parameters.
 *  
 */
public class EstimatingParameterContentProvider implements
		IStructuredContentProvider {

	/**
	 * Stays null when the no-argument constructor is used, and then doFilter removes nothing.
	 */
	List alreadyExistingList = null;
	
	public EstimatingParameterContentProvider() {
	}

	public EstimatingParameterContentProvider(List listOfAlreadyExistingOnes) {
		alreadyExistingList = listOfAlreadyExistingOnes;
	}
	
	public class CompareByName implements Comparator {

		/**
		 * Returns 0, treating the pair as equal, unless both arguments are EstimatingParameters;
		 * both names must be non-null.
		 */
		public int compare(Object arg0, Object arg1) {
			if (arg0 instanceof EstimatingParameter
					&& arg1 instanceof EstimatingParameter) {
				String str1 = ((EstimatingParameter) arg0).getName();
				String str2 = ((EstimatingParameter) arg1).getName();
				return str1.compareToIgnoreCase(str2);
			}
			return 0;
		}

	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof EstimatingModel) {
			// Works on a copy, so filtering and sorting never change the model's own parameter
			// list.
			List waiting = new ArrayList();
			waiting.addAll(((EstimatingModel) inputElement).getParameter());
			doFilter(inputElement, waiting);
			Collections.sort(waiting, new CompareByName());
			return waiting.toArray();
		}

		if (inputElement instanceof List) {
			// The caller's list is reordered in place, not copied.
			Collections.sort((List) inputElement, new CompareByName());
			return ((List) inputElement).toArray();
		}
		return null;
	}
	
	/**
	 * For each existing parameter whose source model equals the input, removes every entry in list
	 * with the same name, compared case-sensitively. For example, an existing "Size" from model M
	 * removes M's "Size" but keeps "size". Every entry of list must be an EstimatingParameter or
	 * the cast fails.
	 */
	private void doFilter(Object input, List list) {
		if (alreadyExistingList == null)
			return;

		Iterator existingIterator = alreadyExistingList.iterator();
		
		while( existingIterator.hasNext() ) {
			
			Object o = existingIterator.next();
			if( !(o instanceof EstimatingParameter) )
				continue;
			
			EstimatingParameter existingParameter = (EstimatingParameter)o;
			Object model = existingParameter.getSourceModel();
			// skip parameters that do not come from the current model
			if( !input.equals(model) )
				continue;

			Iterator waitingIterator = list.iterator();
			while( waitingIterator.hasNext() ) {
				
				EstimatingParameter waiting = (EstimatingParameter)waitingIterator.next();
				if( waiting.getName().equals(existingParameter.getName()) ) {
					// if two parameters in the same model have the same name then one has to be filtered out
					waitingIterator.remove();
				}
			}
		}
	}
	
	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
