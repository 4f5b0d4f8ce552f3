/*
 * Constants for the user defined type definition file: its file name, the starting XML written for
 * a new file, and the element, attribute and key names used in its entries.
 */
package com.ibm.rmc.library;

/**
 * 
 * type definition constants
 * 
 */
public interface ITypeDef {
	public static final String FILE_NAME = "user_defined_types.xml";

	/**
	 * The starting content is an empty types root in the usertype namespace, so a new file holds
	 * no type entries.
	 */
	public static final String FILE_INIT_CONTENT = ""
			+ "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "\n<types xmlns=\"http://www.ibm.com/rmc/library/usertype\">"
			+ "\n</types>";

	public static final String TYPE = "type";

	public static final String NAME = "name";

	public static final String ID = "id";

	/**
	 * The seven rte_ keys are distinct and numbered 1 to 7 in declaration order, from PROBLEM to
	 * ADDITIONAL_INFO.
	 */
	public static final String PROBLEM = "rte_1";

	public static final String GOALS = "rte_2";

	public static final String BACKGROUND = "rte_3";

	public static final String MAIN_DESCRIPTION = "rte_4";

	public static final String APPLICATION = "rte_5";

	public static final String LEVELS_OF_ADOPTION = "rte_6";

	public static final String ADDITIONAL_INFO = "rte_7";
	
	public static final String REFERENCE_QUALIFIERS = "reference_qualifiers";
	
	public static final String QUALIFIER = "qualifier";
	
	public static final String ICON_PATH = "node_icon";
	
	public static final String SHAPE_ICON_PATH = "shape_icon";
}
