package com.ibm.rmc.richtext.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.texteditor.spelling.SpellingProblem;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.rmc.richtext.SpellingFixture;

/**
 * The spelling helpers on the program's spelling service (JDT's engine, English dictionary).
 */
public class SpellCheckerTest {

	@BeforeClass
	public static void setUp() throws Exception {
		SpellingFixture.setUp();
	}

	@Test
	public void findsTheMisspelledWords() {
		List<SpellingProblem> problems = SpellChecker.checkSpelling("Helo world, this is teh text."); //$NON-NLS-1$
		assertEquals(2, problems.size());
		assertEquals("Helo", new SpellChecker.MisspellingWithSuggestions(problems.get(0)).getMisspelling()); //$NON-NLS-1$
		assertTrue(Arrays.asList(new SpellChecker.MisspellingWithSuggestions(problems.get(1)).getSuggestions())
				.contains("the")); //$NON-NLS-1$
	}

	@Test
	public void wordsAreJavaIdentifierCharacters() {
		assertTrue(SpellChecker.isWord("abc_1")); //$NON-NLS-1$
		assertFalse(SpellChecker.isWord("a-b")); //$NON-NLS-1$
		assertFalse(SpellChecker.isWord("")); //$NON-NLS-1$
	}
}
