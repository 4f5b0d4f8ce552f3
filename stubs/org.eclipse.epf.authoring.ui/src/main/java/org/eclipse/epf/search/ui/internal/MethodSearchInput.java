/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * What a method search looks for: text in the elements' content, a name pattern (wildcards * and
 * ?, matched against name and presentation name), the options and the scope (element types).
 * Input extensions put more values in the additional input.
 */
public class MethodSearchInput {

	private String searchString;

	private String namePattern;

	private boolean caseSensitive;

	private boolean wholeWord;

	private boolean regularExpression;

	private MethodSearchScope searchScope;

	private Map<Object, Object> additionalInput = new HashMap<Object, Object>();

	public MethodSearchInput(String searchString, String namePattern, boolean caseSensitive,
			boolean wholeWord, boolean regularExpression, MethodSearchScope searchScope) {
		this.searchString = searchString == null ? "" : searchString; //$NON-NLS-1$
		this.namePattern = namePattern == null || namePattern.length() == 0 ? "*" : namePattern; //$NON-NLS-1$
		this.caseSensitive = caseSensitive;
		this.wholeWord = wholeWord;
		this.regularExpression = regularExpression;
		this.searchScope = searchScope == null ? MethodSearchScope.INCLUDE_ALL_SEARCH_SCOPE : searchScope;
	}

	public String getSearchString() {
		return searchString;
	}

	public String getNamePattern() {
		return namePattern;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	public boolean isRegularExpression() {
		return regularExpression;
	}

	public MethodSearchScope getSearchScope() {
		return searchScope;
	}

	/** More search values (from input extensions), changeable. */
	public Map<Object, Object> getAdditionalInput() {
		return additionalInput;
	}
}
