/*
 * Holds a single theme name, set once at construction.
 */
package com.ibm.rmc.publisher.services;

public class ThemeInfo {
	private String name;

	public ThemeInfo(String name) {
		this.name = name;
	}

}
