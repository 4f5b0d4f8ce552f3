/*
 * Holds the one shared EstimatingWrapperItemProviderFactory that the estimation item providers and
 * factories use to build wrappers.
 */
package com.ibm.rmc.estimation.ui.edit;

import org.eclipse.epf.library.edit.IWrapperItemProviderFactory;

public interface IEstimatingWrapperItemProviderFactory extends
		IWrapperItemProviderFactory {

	public static final IEstimatingWrapperItemProviderFactory INSTANCE = new EstimatingWrapperItemProviderFactory();

}
