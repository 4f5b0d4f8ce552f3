/*
 * Integer codes for four tag actions: adding or removing one tag or many.
 */
package com.ibm.rmc.authoring.ui.commands;

public class IActionTypeConstants {

	public static final int ADD_TAG = 0;

	public static final int ADD_MANY_TAG = 1;

	public static final int REMOVE_TAG = 2;

	public static final int REMOVE_MANY_TAG = 3;

}
