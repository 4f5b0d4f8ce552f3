/*
 * Stand-in for the business modeler's XML model (com.ibm.btools.te.xml.model), which no registry
 * serves. Written from this project's callers (the business-modeler XML import of
 * com.ibm.rmc.integration.wbm); it has only the members they call.
 */
package com.ibm.btools.te.xml.model.util;

import com.ibm.btools.te.xml.model.impl.ModelPackageImpl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * Creates XML resources for the modeler's files. Loading reads the wbim elements by their XML names
 * (extended metadata) into a DocumentRoot whose model is the &lt;wbim:model&gt; element; parts of
 * the format that the model does not type are recorded as unknown content and written back on
 * save.
 */
public class ModelResourceFactoryImpl extends ResourceFactoryImpl {

	public ModelResourceFactoryImpl() {
		ModelPackageImpl.init();
	}

	@Override
	public Resource createResource(URI uri) {
		XMLResource resource = new XMLResourceImpl(uri);
		resource.getDefaultLoadOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		resource.getDefaultLoadOptions().put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
		resource.getDefaultSaveOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		resource.getDefaultSaveOptions().put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		return resource;
	}
}
