package com.ibm.rmc.reporting.oda;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;
import org.eclipse.epf.library.edit.IConfigurationApplicator;
import org.eclipse.epf.library.edit.util.Misc;
import org.eclipse.epf.library.edit.util.ModelStructure;
import org.eclipse.epf.uma.MethodConfiguration;
import org.eclipse.epf.uma.MethodPackage;
import org.eclipse.epf.uma.UmaPackage;

/**
 * Configuration value getter that prunes content traversal according to the element type being
 * searched for.
 */
public class TypedConfigurationFeatureValueGetter extends ConfigurationFeatureValueGetter {
	
	/**
	 * Computed once, in the same file-path form as package paths, so the prefix test compares like
	 * with like.
	 */
	private static final String CUSTOM_CATEGORY_PATH = ModelStructure.toFilePath(
			ModelStructure.DEFAULT.customCategoryPath);

	private EClass type;
	
	public TypedConfigurationFeatureValueGetter(EClass type, MethodConfiguration config) {
		this(type,config,null);
	}
	
	public TypedConfigurationFeatureValueGetter(EClass type, MethodConfiguration config, IConfigurationApplicator configApplicator) {
		super(config,configApplicator);
		this.type = type;
	}

	@Override
	public List eContents( EObject object, EObjectCondition filterCondition ) {
		// Applies only to packages, and only when the searched type is CustomCategory or a subtype
		// of it.
		if( object instanceof MethodPackage && UmaPackage.eINSTANCE.getCustomCategory().isSuperTypeOf(type) ) {
			// custom categories are only searched for below the custom category path
			String path = ModelStructure.toFilePath(Misc.getPathRelativeToPlugin((MethodPackage) object));
			// This is a prefix test, so packages that are neither below nor above the custom
			// category path yield no contents and their subtrees are never walked.
			if( !path.startsWith(CUSTOM_CATEGORY_PATH) && !CUSTOM_CATEGORY_PATH.startsWith(path) ) {
				return Collections.emptyList();
			}
		}
		
		return super.eContents(object, filterCondition);
	}
}
