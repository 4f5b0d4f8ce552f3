/*
 * Stand-in for the framework's org.eclipse.epf.search.ui.internal package, written from this project's callers.
 */
package org.eclipse.epf.search.ui.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.epf.library.LibraryService;
import org.eclipse.epf.library.edit.util.PracticePropUtil;
import org.eclipse.epf.uma.DescribableElement;
import org.eclipse.epf.uma.MethodElement;
import org.eclipse.epf.uma.MethodLibrary;
import org.eclipse.epf.uma.MethodPlugin;

/**
 * Searches the plug-ins of the current library for the elements of the scope's types whose name
 * or presentation name matches the name pattern (wildcards * and ?) and whose text (string
 * attributes of the element and of its content description) holds the search string. Each match
 * goes to the collector. The operation used is the one declared in the extension point
 * org.eclipse.epf.authoring.ui.methodSearch (element searchOperation), else this one.
 */
public class MethodSearchOperation {

	protected MethodSearchInput searchInput;

	protected ISearchResultCollector result;

	public MethodSearchOperation() {
	}

	public void execute(MethodSearchInput searchInput, ISearchResultCollector result, IProgressMonitor monitor) {
		this.searchInput = searchInput;
		this.result = result;
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		Pattern namePattern = wildcardPattern(searchInput.getNamePattern(), searchInput.isCaseSensitive());
		Pattern textPattern = textPattern(searchInput);
		Collection<EClass> types = searchInput.getSearchScope().getSelectedTypes();
		Collection<MethodPlugin> plugins = getSearchableMethodPlugins();
		monitor.beginTask("Searching", plugins.size()); //$NON-NLS-1$
		try {
			for (MethodPlugin plugin : plugins) {
				if (monitor.isCanceled()) {
					return;
				}
				monitor.subTask(plugin.getName());
				for (Iterator<EObject> it = plugin.eAllContents(); it.hasNext();) {
					EObject o = it.next();
					if (o instanceof MethodElement && isOfTypes((MethodElement) o, types)
							&& matchesName((MethodElement) o, namePattern) && matchesText(o, textPattern)) {
						result.accept(o);
					}
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
	}

	/** The plug-ins searched: those of the current library. */
	protected Collection<MethodPlugin> getSearchableMethodPlugins() {
		MethodLibrary lib = LibraryService.getInstance().getCurrentMethodLibrary();
		if (lib == null) {
			return Collections.emptyList();
		}
		return new ArrayList<MethodPlugin>(lib.getMethodPlugins());
	}

	protected boolean isOfTypes(MethodElement e, Collection<EClass> types) {
		if (types.contains(e.eClass())) {
			return true;
		}
		return types.contains(MethodSearchScope.UDTeClass) && PracticePropUtil.getPracticePropUtil().isUdtType(e);
	}

	protected boolean matchesName(MethodElement e, Pattern namePattern) {
		if (namePattern == null) {
			return true;
		}
		if (e.getName() != null && namePattern.matcher(e.getName()).matches()) {
			return true;
		}
		return e instanceof DescribableElement && ((DescribableElement) e).getPresentationName() != null
				&& namePattern.matcher(((DescribableElement) e).getPresentationName()).matches();
	}

	protected boolean matchesText(EObject e, Pattern textPattern) {
		if (textPattern == null) {
			return true;
		}
		if (containsText(e, textPattern)) {
			return true;
		}
		return e instanceof DescribableElement && ((DescribableElement) e).getPresentation() != null
				&& containsText(((DescribableElement) e).getPresentation(), textPattern);
	}

	private static boolean containsText(EObject e, Pattern p) {
		for (EAttribute a : e.eClass().getEAllAttributes()) {
			if (a.getEAttributeType().getInstanceClass() == String.class && !a.isMany()) {
				Object v = e.eGet(a);
				if (v instanceof String && p.matcher((String) v).find()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The pattern of a name with wildcards (* any text, ? one character); null for "*". */
	protected static Pattern wildcardPattern(String pattern, boolean caseSensitive) {
		if (pattern == null || pattern.trim().length() == 0 || "*".equals(pattern.trim())) { //$NON-NLS-1$
			return null;
		}
		StringBuffer b = new StringBuffer();
		for (char c : pattern.trim().toCharArray()) {
			if (c == '*') {
				b.append(".*"); //$NON-NLS-1$
			} else if (c == '?') {
				b.append('.');
			} else {
				b.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(b.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	private static Pattern textPattern(MethodSearchInput input) {
		String s = input.getSearchString();
		if (s == null || s.length() == 0) {
			return null;
		}
		String regex = input.isRegularExpression() ? s : Pattern.quote(s);
		if (input.isWholeWord()) {
			regex = "\\b" + regex + "\\b"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Pattern.compile(regex, input.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
}
