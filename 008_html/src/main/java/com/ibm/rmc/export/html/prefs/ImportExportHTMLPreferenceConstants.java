/*
 * Declares the preference keys under which the HTML export wizard stores its last export directory
 * and its i18n-marker choice, beside the inherited library preference constants.
 */
package com.ibm.rmc.export.html.prefs;

import org.eclipse.epf.library.prefs.PreferenceConstants;

public interface ImportExportHTMLPreferenceConstants extends PreferenceConstants {

	public static final String PREF_LAST_HTML_EXPORT_DIRECTORY	=	"org.eclipse.epf.library.pref.last_html_export_directory"; //$NON-NLS-1$
	public static final String PREF_ADD_I18N_MARKERS = "org.eclipse.epf.library.pref.add_i18n_markers"; //$NON-NLS-1$
	
}
