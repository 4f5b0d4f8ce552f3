package com.ibm.rmc.reporting.customfields;

import com.ibm.rmc.reporting.oda.util.FeatureDescription;

/**
 * Base class for custom fields. It builds the feature description on first request and keeps it.
 */
public abstract class AbstractCustomField implements ICustomField {

	private FeatureDescription desc;

	public AbstractCustomField()
	{}

	/**
	 * {@inheritDoc}<br/>
	 * Delayed creation until explicitly invoked. Subclass can override the
	 * method 'createFeatureDescription' to create own feature
	 * description.
	 */
	public FeatureDescription getFeatureDescription() {
		// A null result is not kept, so createFeatureDescription runs again on every call until it
		// returns a description.
		if (desc == null) {
			desc = createFeatureDescription();
		}
		return desc;
	}

	/**
	 * This method should be overriden by subclass to create their own
	 * descriptor. If this method returns null, it means no need to create
	 * feature dscriptor.
	 * 
	 * @return the feature description or null
	 */
	protected FeatureDescription createFeatureDescription() {
		// Default: the field adds no result set metadata.
		return null;
	}

}
