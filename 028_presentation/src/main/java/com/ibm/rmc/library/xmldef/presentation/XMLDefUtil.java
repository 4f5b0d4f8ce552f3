/*
 * Converts a Query to and from its serialized string form through a temporary in-memory
 * StringResource. It also turns a custom category's stored query string into a Query.
 */
package com.ibm.rmc.library.xmldef.presentation;

import com.ibm.rmc.library.util.QueryBasedCustomCategoryHelper;
import com.ibm.rmc.library.xmldef.Query;
import com.ibm.rmc.library.xmldef.XMLDefFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.epf.library.edit.util.model.util.StringResource;
import org.eclipse.epf.uma.CustomCategory;

public class XMLDefUtil {
	public static Query stringToQuery(String queryString) {
		// A null or empty string returns null without creating a resource.
		if (queryString == null || queryString.length() == 0) {
			return null;
		}
		StringResource resource = new StringResource(queryString);
		try {
			resource.load(null);
			if(resource.getContents().isEmpty()) {
				return null;
			}
			// The first root object is cast to Query. Any further roots in the string are ignored.
			Query q = (Query)resource.getContents().get(0);
			// Clearing the contents detaches the returned query from the temporary resource.
			resource.getContents().clear();			
			return q;
		} catch (IOException e) {
			// A load failure is printed and gives null, the same result as a string with no
			// content.
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	public static String queryToString(Query query) {
		Map<Object, Object> saveOptions = new HashMap<Object, Object>();
		saveOptions.put("SAVE_ONLY_IF_CHANGED", "MEMORY_BUFFER");
		StringResource resource = new StringResource(null);
		resource.getContents().add(query);
		// The result stays empty if saving throws. In that case the query is left inside the
		// resource, because the clear below is skipped.
		String result = "";
		try {
			resource.save(saveOptions);
			result = resource.getString();
			resource.getContents().clear();
		} catch (IOException e) {
		}		
		return result;
	}
	
	public static Query getQuery(CustomCategory cc) {
		String queryString = QueryBasedCustomCategoryHelper.getQuery(cc);
		return stringToQuery(queryString);
	}
	
	protected static Query createNewQuery() {
		return XMLDefFactory.eINSTANCE.createQuery();
	}
}
