/*
 * Looks up localized strings for this package's actions from one resource bundle loaded when the
 * class is initialized. A missing key returns the key wrapped in exclamation marks, so "X" becomes
 * "!X!".
 */
package com.ibm.rmc.rcp.ui.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

  private static final String BUNDLE_NAME = "com.ibm.rmc.rcp.ui.actions.messages"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }
}
