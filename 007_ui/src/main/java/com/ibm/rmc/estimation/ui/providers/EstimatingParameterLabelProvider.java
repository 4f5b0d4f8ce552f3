/*
 * Renders an estimating parameter as table cells. Column 0 shows the name, columns 1 to 4 show
 * count, minimum, maximum and most likely effort in the default locale's number format, and any
 * other column shows an empty string.
 */
package com.ibm.rmc.estimation.ui.providers;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider for estimating parameter objects inside a table.
 */
public class EstimatingParameterLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		String result = "";
		
		// Every row element must be an EstimatingParameter or this cast fails.
		EstimatingParameter ep = (EstimatingParameter) element;
		NumberFormat nf = NumberFormat.getInstance();
		
		switch( columnIndex ) {
		case 0: {
			/* name */
			result = ep.getName();
			break;
		}
		case 1: {
			/* count */
			result = nf.format(new BigDecimal(ep.getCount().toString()));
			break;
		}
		case 2: {
			/* minimum effort */
			result = nf.format(new BigDecimal(ep.getMinEffort().toString()));
			break;
		}
		case 3: {
			/* maximum effort */
			result = nf.format(new BigDecimal(ep.getMaxEffort().toString()));
			break;
		}
		case 4: {
			/* most likely effort */
			result = nf.format(new BigDecimal(ep.getMostLikelyEffort().toString()));
			break;
		}
		default: {
		}
		}
		
		return result;
	}

}
