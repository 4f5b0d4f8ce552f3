package com.ibm.rmc.export.html;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The HTMLMap bundle is loaded once on first use and then cached in the static field.
 */
public class HTMLMapResource {
	private static ResourceBundle resourceBundle;

	public static String getResourceString(String key) {
		if (resourceBundle == null) {
			resourceBundle = ResourceBundle.getBundle(HTMLMapResource.class.getPackage().getName() + "." + "HTMLMap"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			// A missing key returns the key itself instead of failing.
			return resourceBundle != null ? resourceBundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
	/**
	 * Gets a Map<String, List<String>> where the key is element instance and the values are a list of attributes to print
	 * for that element.
	 * 
	 * @return a Map<String, List<String>> object
	 */
	public static Map<String, List<String>> getAllResourceStrings(){
		Map<String, List<String>> returnMap = new HashMap<String, List<String>>();
		if (resourceBundle == null) {
			resourceBundle = ResourceBundle.getBundle(HTMLMapResource.class.getPackage().getName() + "." + "HTMLMap"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			for (Enumeration<String> e = resourceBundle.getKeys(); e.hasMoreElements();) {
				String key = e.nextElement();
				String value = getResourceString(key);
				if (value != null) {
					List<String> attributeList = new ArrayList<String>();
					// The value "a, b ,c" gives [a, b, c]. An empty value gives a list holding one
					// empty string.
					String[] attArray = value.split(","); //$NON-NLS-1$
					for (int i = 0; i < attArray.length; i++) {
						attributeList.add(attArray[i].trim());
					}
					returnMap.put(key, attributeList);
				}
			}
			return returnMap;
		} catch (MissingResourceException e) {
			return returnMap;
		}
	}
}
