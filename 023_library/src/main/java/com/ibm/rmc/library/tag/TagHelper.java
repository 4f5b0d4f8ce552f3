/*
 * Declares an empty public helper class in the tag package.
 */
package com.ibm.rmc.library.tag;

public class TagHelper {
}
