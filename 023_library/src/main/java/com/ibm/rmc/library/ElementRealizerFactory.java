/*
 * Creates a DefaultElementRealizer only for the type string "DefaultElementRealizer", returns null
 * for any other type, and needs a non-null type.
 */
package com.ibm.rmc.library;

import com.ibm.rmc.library.configuration.DefaultElementRealizer;

import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.IElementRealizerFactory;
import org.eclipse.epf.uma.MethodConfiguration;

@Deprecated
public class ElementRealizerFactory implements IElementRealizerFactory {
	
	@Override
	public ElementRealizer createRealizer(MethodConfiguration config, String type) {
		ElementRealizer ret = null;
		if(type.equals("DefaultElementRealizer"))
			ret = new DefaultElementRealizer(config);
		
		return ret;
	}

}
