/*
 * Runs a step-by-step spelling pass over a text. check runs the workbench spelling service and
 * keeps the problems it finds, and nextMisspelling walks them, selecting each word through the
 * subclass's find. Subclasses supply getText, find and replace for their widget. Ignored words are
 * skipped, and replace-all words are replaced without being returned. Suggestions come from the
 * JDT spell check engine, and addToDictionary can add words to its user dictionary.
 */
package com.ibm.rmc.richtext.spelling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.jdt.internal.ui.JavaUIMessages;
import org.eclipse.jdt.internal.ui.text.spelling.JavaSpellingProblem;
import org.eclipse.jdt.internal.ui.text.spelling.SpellCheckEngine;
import org.eclipse.jdt.internal.ui.text.spelling.engine.ISpellCheckEngine;
import org.eclipse.jdt.internal.ui.text.spelling.engine.ISpellChecker;
import org.eclipse.jdt.internal.ui.text.spelling.engine.RankedWordProposal;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.Document;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.texteditor.spelling.ISpellingProblemCollector;
import org.eclipse.ui.texteditor.spelling.SpellingContext;
import org.eclipse.ui.texteditor.spelling.SpellingProblem;
import org.eclipse.ui.texteditor.spelling.SpellingService;

public abstract class SpellChecker {
	
	/**
	 * Key in the JDT preference store; when it is true, addToDictionary no longer offers to open
	 * the spelling preference page.
	 */
	private static final String PREF_KEY_DO_NOT_ASK = "do_not_ask_to_install_user_dictionary"; //$NON-NLS-1$

	/**
	 * Problems from the last check, in the order the service reported them; this is null until
	 * check runs, and hasMisspelling and nextMisspelling need it set.
	 */
	protected List<SpellingProblem> problems;
	private Iterator<SpellingProblem> problemIterator;
	/**
	 * The misspelling that nextMisspelling last returned and selected; replaceAll reads its word,
	 * so it must not be null at that point.
	 */
	private MisspellingWithSuggestions currentMisspelling;
	private Set<String> ignoredWords = new HashSet();
	protected Map<String, String> replaceAllMap = new HashMap();
	private Shell shell;
	
	protected SpellChecker() {
	}
	
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	protected abstract String getText();
	
	public void check(String text) {
		problems = checkSpelling(text);
		currentMisspelling = null;
		problemIterator = null;
	}
	
	/**
	 * Unlike check, it drops at once every problem whose word is in the ignored set, so
	 * hasMisspelling counts only the words still to handle.
	 */
	public void recheck() {
		check(getText());
		if (!ignoredWords.isEmpty()) {
			Iterator<SpellingProblem> iterator = problems.iterator();
			while(iterator.hasNext()) {
				SpellingProblem problem = iterator.next();
				String misspelling = new MisspellingWithSuggestions(problem).getMisspelling();
				if (ignoredWords.contains(misspelling)) {
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * Returns the next problem whose word is neither ignored nor in the replace-all map, after
	 * selecting it with find, or null when none remain. Map words are found and replaced along the
	 * way: with the entry teh to the, the problems teh, recieve replace teh and stop at recieve.
	 */
	public MisspellingWithSuggestions nextMisspelling() {
		if (problemIterator==null) {
			problemIterator = problems.iterator();
		}
		this.currentMisspelling = null;
		// The loop ends at the first word to stop at, or when the problems run out; only a word it
		// stops at is selected.
		if (problemIterator.hasNext()) {
			do {
				MisspellingWithSuggestions misspelling = new MisspellingWithSuggestions(problemIterator.next());
				String badWord = misspelling.getMisspelling();
				String replaceWord = replaceAllMap.get(badWord);
				if (replaceWord!=null) {
					find(badWord);
					replace(replaceWord);
				} else if (!ignoredWords.contains(misspelling.getMisspelling())) {
					this.currentMisspelling = misspelling;
				}
			} while(this.currentMisspelling==null && problemIterator.hasNext());
			if (this.currentMisspelling!=null) {
				find(this.currentMisspelling.getMisspelling());
			}
		}
		return this.currentMisspelling;
	}

	protected abstract int find(String misspelling);

	public abstract int replace(String replaceText);
	
	/**
	 * Records the word so that nextMisspelling replaces its later occurrences by itself; call this
	 * only after nextMisspelling has returned a misspelling.
	 */
	public void replaceAll(String replaceText) {
		replace(replaceText);
		replaceAllMap.put(this.currentMisspelling.getMisspelling(), replaceText);
	}
	
	public boolean hasMisspelling() {
		return !problems.isEmpty();
	}
	
	public static class MisspellingWithSuggestions {
		private SpellingProblem problem;
		private String[] suggestions;
		private String misspelling;
		
		public MisspellingWithSuggestions(SpellingProblem problem) {
			this.problem = problem;
		}
		
		/**
		 * The word is argument 0 of a JavaSpellingProblem; for any other problem type it stays
		 * null.
		 */
		public String getMisspelling() {
			if (misspelling==null) {
				if (problem instanceof JavaSpellingProblem) {
					String[] arguments = ((JavaSpellingProblem)problem).getArguments();
					misspelling = arguments[0];
				}
			}
			return misspelling;
		}
		
		public String[] getSuggestions() {
			if (suggestions==null) {
				suggestions = SpellChecker.getSuggestions(problem);
			}
			return suggestions;
		}
	}

	/**
	 * True only for a non-empty string made wholly of Java identifier characters: abc_1 passes,
	 * while a-b and the empty string do not.
	 */
	public static boolean isWord(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}

		for (int i = 0; i < str.length(); i++) {
			if (!Character.isJavaIdentifierPart(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks the text as plain-text content, gathering problems into a new list through a
	 * collector whose begin and end hooks do nothing.
	 */
	public static List<SpellingProblem> checkSpelling(String text) {
		SpellingService service = EditorsPlugin	.getDefault().getSpellingService();
		SpellingContext context = new SpellingContext();
		context.setContentType(Platform.getContentTypeManager().getContentType(IContentTypeManager.CT_TEXT));
		final List<SpellingProblem> problems = new ArrayList();
		ISpellingProblemCollector collector = new ISpellingProblemCollector() {

			public void accept(SpellingProblem problem) {
				problems.add(problem);
			}

			public void beginCollecting() {
			}

			public void endCollecting() {
			}
		};

		IProgressMonitor monitor = new NullProgressMonitor();
		service.check(new Document(text), context, collector, monitor);
		return problems;
	}
	
	private static boolean isIgnoringAmpersand() {
		return PreferenceConstants.getPreferenceStore().getBoolean("spelling_ignore_ampersand_in_properties"); //$NON-NLS-1$
	}
	
	/**
	 * Returns the proposal texts, or null when the engine has no checker. When the threshold
	 * preference is positive and is exceeded, the proposals are sorted and the last MAX are kept:
	 * with 8 proposals and MAX 5, subList(3, 8) keeps indexes 3 to 7.
	 */
	public static String[] getSuggestions(String word, boolean sentence) {	
		final int MAX= PreferenceConstants.getPreferenceStore().getInt("spelling_proposal_threshold"); //$NON-NLS-1$
		
		List proposals= null;
		RankedWordProposal current= null;
		String[] result= null;
		int size= 0, index= 0;
	
		ISpellCheckEngine engine= SpellCheckEngine.getInstance();
		ISpellChecker checker= engine.getSpellChecker();
		if (checker != null) {
			proposals= new ArrayList(checker.getProposals(word, sentence));
			size= proposals.size();
			if (MAX > 0 && size > 0 && size > MAX) {
				Collections.sort(proposals);
				proposals= proposals.subList(size - MAX, size);
				size= proposals.size();
			}
			result= new String[size];
			for (; index < size; index++) {
				current= (RankedWordProposal)proposals.get(index);
				result[index]= current.getText();
			}
		}
	
		return result;
	}
	
	/**
	 * Argument 0 is the word and argument 3 the sentence flag. It returns an empty array when
	 * there are no arguments, or when the word has an ampersand and the ampersand preference is
	 * set; it returns null for a problem that is not a JavaSpellingProblem.
	 */
	public static String[] getSuggestions(SpellingProblem problem) {
		if (problem instanceof JavaSpellingProblem) {
			JavaSpellingProblem spellingProblem = (JavaSpellingProblem) problem;
			String[] arguments= spellingProblem.getArguments();
			if (arguments == null)
				return new String[0];
			
			if (arguments[0].indexOf('&') != -1 && isIgnoringAmpersand())
				return new String[0];
			
			boolean sentence = Boolean.parseBoolean(arguments[3]);
			
			return getSuggestions(arguments[0], sentence);
		}
		return null;
	}
	
	/**
	 * Ignores the word first, so this pass skips it even if the dictionary refuses it. If the
	 * checker takes no words, the user may be offered the Spelling preference page to set up a
	 * user dictionary, and the word is added only if the checker accepts words afterwards.
	 */
	public void addToDictionary(String word) {
		ignore(word);
		
		ISpellCheckEngine engine= SpellCheckEngine.getInstance();
		ISpellChecker checker= engine.getSpellChecker();
		if (checker == null)
			return;
	
		if (!checker.acceptsWords()) {
			if (canAskToConfigure() && askUserToConfigureUserDictionary(shell)) { // ask user to install a user dictionary
				String[] preferencePageIds = new String[] { "org.eclipse.ui.editors.preferencePages.Spelling" };
				String preferencePageId = preferencePageIds[0];
				PreferenceDialog preferencePage= PreferencesUtil.createPreferenceDialogOn(shell, preferencePageId, preferencePageIds, null);
				preferencePage.open();
			} else
				return;
		}
	
		if (checker.acceptsWords())
			checker.addWord(word);
	}

	static boolean  canAskToConfigure(){
		return ! PreferenceConstants.getPreferenceStore().getBoolean(PREF_KEY_DO_NOT_ASK);
	}
	
	/**
	 * Open a dialog that shows a message and asks the user to select a user
	 * dictionary. The dialog has a tick box to never show again and stores the
	 * corresponding setting in the preferences.
	 *
	 * @param shell the parent for any dialogs
	 * @return <code>true</code> if the user wants to choose a dictionary,
	 *         <code>false</code>if the user does not want to choose a
	 *         dictionary
	 */
	private boolean askUserToConfigureUserDictionary(Shell shell) {
		final MessageDialogWithToggle toggleDialog= MessageDialogWithToggle.openYesNoQuestion(
		        shell,
		        JavaUIMessages.Spelling_add_askToConfigure_title,
		        JavaUIMessages.Spelling_add_askToConfigure_question,
		        JavaUIMessages.Spelling_add_askToConfigure_ignoreMessage,
		        false,
		        null,
		        null);
		// The toggle is stored whatever the answer, so ticking it and choosing No still stops
		// later prompts.
		PreferenceConstants.getPreferenceStore().setValue(PREF_KEY_DO_NOT_ASK, toggleDialog.getToggleState());
		if (toggleDialog.getReturnCode() == IDialogConstants.YES_ID)
			return true;
		else
			return false;
	}
	
	public void ignore(String word) {
		ignoredWords.add(word);
	}

	/**
	 * The words this pass skips; the set given is used as it is (not copied).
	 */
	public void setIgnoredWords(Set<String> ignoredWords) {
		this.ignoredWords = ignoredWords;
	}

	public Set<String> getIgnoredWords() {
		return ignoredWords;
	}

	/**
	 * The words this pass replaces on its own (word to replacement); the map given is used as it is.
	 */
	public void setReplaceAllMap(Map<String, String> replaceAllMap) {
		this.replaceAllMap = replaceAllMap;
	}

	public Map<String, String> getReplaceAllMap() {
		return replaceAllMap;
	}
	
	/**
	 * When replace-all entries exist, it runs the rest of the pass first so their remaining
	 * occurrences get replaced. Because the setters keep the given collections, clearing here also
	 * empties a caller's set or map.
	 */
	public void dispose() {
		if (!this.replaceAllMap.isEmpty()) {
			MisspellingWithSuggestions misspelling = nextMisspelling();
			while (misspelling!=null) {
				misspelling = nextMisspelling();
			}
			this.replaceAllMap.clear();
		}
		this.ignoredWords.clear();
		if (this.problems!=null) {
			this.problems.clear();
		}
		this.currentMisspelling = null;
	}
}
