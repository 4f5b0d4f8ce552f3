/*
 * Validates, formats and parses the numeric fields of an EstimatingParameter for text widgets in
 * the estimation UI. Input text is parsed with the default locale's number format and checked
 * against the parameter's other effort bounds, and a warning dialog is shown on failure;
 * setDataToElement and getDataFromElement map the same field keys onto the parameter's setters and
 * getters.
 */
package com.ibm.rmc.estimation.ui.util;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rmc.ecore.estimation.EstimatingParameter;
import com.ibm.rmc.estimation.ui.EstimationPlugin;
import com.ibm.rmc.estimation.ui.EstimationUIResources;

import java.text.ParseException;
import java.text.ParsePosition;

import org.eclipse.epf.authoring.ui.AuthoringUIPlugin;
import org.eclipse.swt.widgets.Text;

public class EstimationValidation {

    /**
     * Read once when the class loads; it only controls whether conversion failures are printed.
     */
    private static final boolean DEBUG = EstimationPlugin.getDefault().isDebugging();	
	
    /**
     * Returns an error message, or null when the value passes. The value is checked against the
     * bounds already stored on the parameter: minimum must not exceed maximum or most likely,
     * maximum must not be below either, and most likely must lie between them, so a MinimumEffort
     * of 5 with a stored maximum of 4 fails. Other type keys pass unchecked.
     */
    public static String validate(EstimatingParameter ep, Float value, String type) {
    	
    	String err = null;
     	if (value == null) {
    		return EstimationUIResources.invalid_number_message;
    	}
    	    	
    	if (type.equals("MinimumEffort")) {//$NON-NLS-1$
    		Float maxEffort = ep.getMaxEffort();
    		Float mostLikely = ep.getMostLikelyEffort();
    		if ((value > maxEffort) || (value > mostLikely)) {
    			err = EstimationUIResources.estimating_factor_min_less_than_max_err_msg;
    		}
    	}
    	
    	if (type.equals("MaximumEffort")) {//$NON-NLS-1$
    		Float minEffort = ep.getMinEffort();
    		Float mostLikely = ep.getMostLikelyEffort();
    		if ((value < minEffort) || (value < mostLikely)) {
    			err = EstimationUIResources.estimating_factor_max_great_than_min_err_msg;
    		}
    		
    	}
    	
    	if (type.equals("MostLikely")) { //$NON-NLS-1$
    		Float minEffort = ep.getMinEffort();
    		Float maxEffort = ep.getMaxEffort();
    		if ((value < minEffort) || (value > maxEffort)) {
    			err = EstimationUIResources.estimating_factor_most_likely_between_min_max_err_msg;
    		}
    		
    	}
    	    	
    	return err;
    }
    
    /**
     * Returns true when the text passes or when obj is not an EstimatingParameter; any parse
     * failure is reported as an invalid number, shown in a warning dialog, and false is returned.
     */
    public static boolean validate(Object obj, Text control, String constant) {
    	
    	String err = null;
    	if (obj instanceof EstimatingParameter) {
    		EstimatingParameter ep = (EstimatingParameter) obj;
    		try {
    			err = validate(ep, parseLocaleNumber(control.getText()), constant);
    		} catch (Exception e) {
    			err = EstimationUIResources.invalid_number_message;
    		}
    		if (err != null) {
    			AuthoringUIPlugin.getDefault().getMsgDialog().displayWarning(EstimationUIResources.invalid_number_title, err);
    			return false;
    		}
    	}
    	
    	return true;
    }
    
    public static String convertToLocale(Float val) {
    	try {
    		NumberFormat nf = NumberFormat.getInstance();
    		// Going through the Float's string keeps its short decimal form, so 0.1f formats as
    		// 0.1 rather than the float's longer binary expansion.
    		return nf.format(new BigDecimal(val.toString()));
    	} catch(Exception e) {
    		if (DEBUG) {
                System.out.println(
                        "Error converting Float value to locale: " + val); //$NON-NLS-1$            
    		}
    	}
    	return null; 
    }
    
    public static float parseLocaleNumber(Text widget) throws NumberFormatException, ParseException{
   	 
    	String str = widget.getText();
    	
    	return parseLocaleNumber(str);
    }

    public static Float parseLocaleNumber(String value) throws NumberFormatException, ParseException{
      	 
   		if (value != null) {
	   		NumberFormat nf = NumberFormat.getInstance();
	   		    
	   		ParsePosition position = new ParsePosition(0);
	   	    Number n = nf.parse(value, position);
	   	    
	   	    // The whole string must be consumed: 12abc stops parsing at index 2 and is rejected,
	   	    // as is text with no leading number.
	   	    if (n == null || position.getIndex() < value.length()) {
	   	        throw new NumberFormatException();
	   	    }    	
	   	  	   	    
	   	    return new Float(n.floatValue());
   		}
   	    
   	    return null;
    }
    
    
    public static void setDataToElement(Float val, String field, EstimatingParameter ep) {
    	if (field.equals("Count")) { //$NON-NLS-1$
    		ep.setCount(val);
    	}
    	if (field.equals("MinimumEffort")) {//$NON-NLS-1$
    		ep.setMinEffort(val);
    	}
    	if (field.equals("MaximumEffort")) {//$NON-NLS-1$
    		ep.setMaxEffort(val);
    	}
    	if (field.equals("MostLikely")) {//$NON-NLS-1$
    		ep.setMostLikelyEffort(val);
    	}
    }
    
    /**
     * Unknown field keys give null.
     */
    public static Float getDataFromElement(EstimatingParameter ep, String field) {
    	if (field.equals("Count")) { //$NON-NLS-1$
    		return ep.getCount();
    	}
    	if (field.equals("MinimumEffort")) {//$NON-NLS-1$
    		return ep.getMinEffort();
    	}
    	if (field.equals("MaximumEffort")) {//$NON-NLS-1$
    		return ep.getMaxEffort();
    	}
    	if (field.equals("MostLikely")) {//$NON-NLS-1$
    		return ep.getMostLikelyEffort();
    	}
    	
    	return null;
    }
}
