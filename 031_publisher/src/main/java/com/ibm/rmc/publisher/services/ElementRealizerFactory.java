/*
 * Maps a realizer type name to a new realizer bound to the given method configuration, choosing
 * the default realizer or one of the two publishing realizers of this package.
 */
package com.ibm.rmc.publisher.services;

import com.ibm.rmc.library.configuration.DefaultElementRealizer;

import org.eclipse.epf.library.configuration.ElementRealizer;
import org.eclipse.epf.library.configuration.IElementRealizerFactory;
import org.eclipse.epf.uma.MethodConfiguration;

public class ElementRealizerFactory implements IElementRealizerFactory {
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.epf.library.configuration.IElementRealizerFactory#createRealizer(org.eclipse.epf.uma.MethodConfiguration,
	 *      java.lang.String)
	 */
	public ElementRealizer createRealizer(MethodConfiguration config,
			String type) {
		Object o = null;
		if (type.equals("DefaultElementRealizer")) { //$NON-NLS-1$
			o = new DefaultElementRealizer(config);
		} else if (type.equals("PublishingElementRealizer")) { //$NON-NLS-1$
			o = new PublishingElementRealizer(config);
		} else if (type.equals("ProcessPublishingElementRealizer")) { //$NON-NLS-1$
			o = new ProcessPublishingElementRealizer(config);
		}

		// Names must match exactly; any other name leaves o null, so null is returned, and a null
		// type throws NullPointerException.
		return (ElementRealizer) o;
	}
}
