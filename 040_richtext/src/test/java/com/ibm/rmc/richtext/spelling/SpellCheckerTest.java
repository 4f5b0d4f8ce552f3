/*
 * Runs the spelling helpers against the live JDT engine. A sample sentence goes through
 * checkSpelling and the problems are read back through MisspellingWithSuggestions. getSuggestions
 * is compared with the engine's own sorted proposals while the proposal threshold is lowered.
 * isWord is tried on a few strings. setUp runs the shared fixture once for the class, before any
 * test.
 */
package com.ibm.rmc.richtext.spelling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.internal.ui.text.spelling.SpellCheckEngine;
import org.eclipse.jdt.internal.ui.text.spelling.engine.RankedWordProposal;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.ui.texteditor.spelling.SpellingProblem;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.rmc.richtext.RichTextFixture;

/**
 * The spelling helpers on the program's spelling service (JDT's engine, English dictionary).
 */
public class SpellCheckerTest {

	@BeforeClass
	public static void setUp() throws Exception {
		RichTextFixture.setUp();
	}

	@Test
	public void findsTheMisspelledWordsWithSuggestions() {
		// The sentence holds two misspellings, "Helo" and "teh". The test expects them in text
		// order, so index 0 is "Helo" and index 1 is the one whose suggestions include "the".
		List<SpellingProblem> problems = SpellChecker.checkSpelling("Helo world, this is teh text."); //$NON-NLS-1$
		assertEquals(2, problems.size());
		assertEquals("Helo", new SpellChecker.MisspellingWithSuggestions(problems.get(0)).getMisspelling()); //$NON-NLS-1$
		assertTrue(Arrays.asList(new SpellChecker.MisspellingWithSuggestions(problems.get(1)).getSuggestions())
				.contains("the")); //$NON-NLS-1$
	}

	@Test
	public void theProposalThresholdKeepsTheBestRankedProposals() {
		// Reads the engine's raw proposals for "helo", passing the same false flag that
		// getSuggestions gets. Collections.sort orders them by ascending rank, so the best ranked
		// end up last.
		List<RankedWordProposal> all = new ArrayList<RankedWordProposal>(SpellCheckEngine.getInstance()
				.getSpellChecker().getProposals("helo", false)); //$NON-NLS-1$
		Collections.sort(all);
		assertTrue(all.size() > 2);
		// With a threshold of 2, only the two best proposals should come back, in ascending rank.
		// For sorted ranks 3, 5, 7, 9, the expected array is the texts of ranks 7 and 9.
		PreferenceConstants.getPreferenceStore().setValue(PreferenceConstants.SPELLING_PROPOSAL_THRESHOLD, 2);
		try {
			assertArrayEquals(new String[] { all.get(all.size() - 2).getText(), all.get(all.size() - 1).getText() },
					SpellChecker.getSuggestions("helo", false)); //$NON-NLS-1$
		} finally {
			// Runs in finally so the threshold goes back to 20 even when the assertion fails.
			PreferenceConstants.getPreferenceStore().setValue(PreferenceConstants.SPELLING_PROPOSAL_THRESHOLD, 20);
		}
	}

	@Test
	public void wordsAreJavaIdentifierCharacters() {
		// Underscores and digits count as word characters, a hyphen does not, and an empty string
		// is no word.
		assertTrue(SpellChecker.isWord("abc_1")); //$NON-NLS-1$
		assertFalse(SpellChecker.isWord("a-b")); //$NON-NLS-1$
		assertFalse(SpellChecker.isWord("")); //$NON-NLS-1$
	}
}
