/*
 * Patterns are separated by commas and matched case-insensitively, and a match on any one of them
 * is enough. updateMatchers replaces the whole list.
 */
package com.ibm.rmc.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComposedStringMatcherTest {

	@Test
	public void matchesWhenAnyPatternMatchesIgnoringCase() {
		ComposedStringMatcher m = new ComposedStringMatcher("a*, b?");
		assertTrue(m.match("ABC"));
		assertTrue(m.match("bx"));
		// "?" stands for exactly one character, so "bxy" does not match "b?".
		assertFalse(m.match("bxy"));
		m.updateMatchers("c*");
		assertFalse(m.match("ABC"));
	}

	@Test
	public void noPatternMatchesAll() {
		assertTrue(new ComposedStringMatcher("").match("anything"));
	}
}
