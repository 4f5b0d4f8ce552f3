package com.ibm.rmc.library.edit;

/**
 * How configuration trees are shown: the standard view (categories) or the end user view (the
 * configuration's process views). The configuration view adapter factories of RMCAdapterFactory
 * read it.
 */
public class ConfigurationViewContext {

	public static final ConfigurationViewContext INSTANCE = new ConfigurationViewContext();

	private boolean showViews;

	private ConfigurationViewContext() {
	}

	/**
	 * Whether configurations show their process views (end user view).
	 */
	public boolean isShowViews() {
		return showViews;
	}

	public void setShowViews(boolean showViews) {
		this.showViews = showViews;
	}
}
