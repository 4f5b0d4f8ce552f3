/*
 * Provides content assist for the library search text box, and validation tables for the query
 * parser. A query is made of fields (name:, text:, type:) joined by the word AND. The proposal
 * provider looks at the typed text and offers field names on blank input or after AND, type names
 * after type:, AND after a trailing space, and nothing while a value is being typed.
 * installSearchTextContentProposalAdapter attaches this provider to the Text widget. The static
 * set of types comes from the search scope's EClasses, and isValidFieldName and isValidType let
 * QueryFieldEnum check parsed fields against the same data.
 */
package com.ibm.rmc.search.ui.views;

import com.ibm.rmc.search.ui.RMCSearchUIResources;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.epf.common.utils.StrUtil;
import org.eclipse.epf.search.ui.internal.MethodSearchScope;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public class LibrarySearchContentAssistHelper {

    private static final String SPACE = " ";
    public static final String QUERY_NAME = "name:";
    public static final String QUERY_TEXT = "text:";
    public static final String QUERY_TYPE = "type:";
    public static final String AND = "AND";
    public static final String OR = "OR";
    public static final String CONTENTASSIST_TRIGGER_KEY = "Ctrl+Space";
    private static final String COLON = ":";

    /**
     * This order is the order in which field names are proposed.
     */
    private static final String[] fieldNames = {QUERY_NAME, QUERY_TEXT, QUERY_TYPE};

    /**
     * Its keys, colon included, also define which field names are valid in isValidFieldName.
     */
    private static final Map<String, String> fieldNameToDescriptionMap = createFieldNameToDescriptionMap();

    private static Map<String, String> createFieldNameToDescriptionMap() {
        Map<String, String> fieldNameToDescriptionMap = new HashMap<String, String>();
        fieldNameToDescriptionMap.put(QUERY_NAME, RMCSearchUIResources.LibrarySearchContentAssistHelper_name_desc);
        fieldNameToDescriptionMap.put(QUERY_TEXT, RMCSearchUIResources.LibrarySearchContentAssistHelper_text_desc);
        fieldNameToDescriptionMap.put(QUERY_TYPE, RMCSearchUIResources.LibrarySearchContentAssistHelper_type_desc);

        return fieldNameToDescriptionMap;
    }

    /**
     * Only AND is proposed and recognised by endsWithBoolean, although an OR constant is declared.
     */
    private static final String[] boolOps = {AND};

    private static final String patternInfo = RMCSearchUIResources.LibrarySearchContentAssistHelper_wildcards;

    /**
     * Built once when the class loads, from the keys of MethodSearchScope.elementSearchScope.
     */
    private static final Collection<String> allTypes = getAllTypes();

    private static Collection<String> getAllTypes() {
        HashSet<String> allTypes = new HashSet<String>();
        Set<EClass> allEClasses = MethodSearchScope.elementSearchScope.keySet();
        for (EClass eClass : allEClasses) {
            String name = eClass.getName();
            // The UDT EClass is listed as "UDT" in place of its EClass name, so type:UDT passes
            // validation and appears in the type proposals.
            if (eClass == MethodSearchScope.UDTeClass) {//handle special case
                name = "UDT";
            }
            allTypes.add(name);
        }
        return allTypes;
    }

    /**
     * For name: and text:, the result is the field description plus a newline and the wildcard
     * text, or the wildcard text alone if there is no description. type: never gets the wildcard
     * text, and a missing description becomes "" rather than null.
     */
    private static String getDescription(String fieldName) {
        String desc = fieldNameToDescriptionMap.get(fieldName);
        if (!fieldName.equals(QUERY_TYPE)) {
            desc = (desc != null) ? desc + '\n' + patternInfo : patternInfo;
        } else {
            if (desc == null) {
                desc = "";
            }
        }
        return desc;
    }

    private Text searchText;

    public LibrarySearchContentAssistHelper(Text searchText) {
        this.searchText = searchText;
    }

    public void installSearchTextContentProposalAdapter() {

        IContentProposalProvider proposalProvider = createContentProposalProvider();

        KeyStroke keyStroke;
        try {
            // If the trigger text cannot be parsed, F10 is used as the key instead.
            keyStroke = KeyStroke.getInstance(CONTENTASSIST_TRIGGER_KEY);
        } catch (ParseException ex) {
            // This should not happen since we are using static values.
            keyStroke = KeyStroke.getInstance(SWT.F10);
        }

        char[] propagateKeys = new char[0];

        // The fifth constructor argument holds the auto-activation characters; the array is empty,
        // so the popup opens only on the key stroke.
        ContentProposalAdapter adapter = new ContentProposalAdapter(searchText, new TextContentAdapter(),
                proposalProvider, keyStroke, propagateKeys);
        adapter.setAutoActivationDelay(1000);
        // Keys typed while the popup is open are not also passed on to the text control.
        adapter.setPropagateKeys(false); // do NOT preserve SWT events as normal
        // Proposals in the open popup are filtered by the characters typed after it opens.
        adapter.setFilterStyle(ContentProposalAdapter.FILTER_CHARACTER);
        // An accepted proposal is inserted at the cursor rather than replacing the whole text.
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_INSERT);
    }

    private IContentProposalProvider createContentProposalProvider() {
        return new IContentProposalProvider() {

            // Matches type: after earlier clauses, e.g. "name:x AND type:", while not matching
            // field names that only end in "type:".
            final String SPACE_AND_TYPE = " " + QUERY_TYPE;

            // Built on first use and kept for the life of this provider.
            private IContentProposal[] typeProposals;

            // The whole contents are examined and position is not used. Examples: "name:" gives
            // nothing; "name:foo " gives AND; "name:foo AND " gives field names; "name:foo AND
            // type:" gives the sorted type names.
            public IContentProposal[] getProposals(String contents,
                    int position) {
                if (StrUtil.isBlank(contents)) {
                    return getFieldNameProposals();
                }
                String trimmedContents = contents.trim();

                // The colon test comes before the space test and uses the trimmed text, so "type:
                // " with a trailing space still gives type proposals.
                if (trimmedContents.endsWith(COLON)) {
                    if (trimmedContents.equals(QUERY_TYPE)
                            || trimmedContents.endsWith(SPACE_AND_TYPE)) {
                        return getTypeProposals();
                    }
                    return getEnterYourTextProposals();
                }

                // This checks the untrimmed text, because the trailing space is the signal that a
                // value has ended.
                if (contents.endsWith(SPACE)) {
                    if (endsWithBoolean(trimmedContents)) {
                        return getFieldNameProposals();
                    }
                    return getBooleanProposals();
                }
                return getEnterYourTextProposals();
            }

            private IContentProposal[] getTypeProposals() {
                if (typeProposals == null) {
                    // The types are copied and sorted alphabetically only once, when the cache is
                    // filled.
                    String[] allTypeArray = allTypes.toArray(new String[allTypes.size()]);
                    Arrays.sort(allTypeArray);
                    typeProposals = new IContentProposal[allTypeArray.length];

                    for (int j = 0; j < allTypeArray.length; j++) {
                        final String string = allTypeArray[j];
                        typeProposals[j] = new IContentProposal() {

                            public String getContent() {
                                return string;
                            }

                            public int getCursorPosition() {
                                return string.length();
                            }

                            public String getDescription() {
                                return "";
                            }

                            public String getLabel() {
                                return string;
                            }

                        };
                    }
                }
                return typeProposals;
            }

            private IContentProposal[] getEnterYourTextProposals() {
                // An empty array shows no popup items while a value is being typed.
                return new IContentProposal[0];
            }

            // Only a whole word counts, so a value such as "name:BRAND" does not end in AND.
            private boolean endsWithBoolean(String contents) {
                for (int i = 0; i < boolOps.length; i++) {
                    // Adding a leading space lets a bare "AND" match too: " AND" ends with " AND".
                    if ((SPACE + contents).endsWith(SPACE + boolOps[i])) {
                        return true;
                    }
                }
                return false;
            }

            private IContentProposal[] getFieldNameProposals() {
                // A new array is built on every call, unlike the cached type proposals.
                IContentProposal[] proposals = new IContentProposal[fieldNames.length];
                for (int i = 0; i < fieldNames.length; i++) {

                    final String string = fieldNames[i];

                    proposals[i] = new IContentProposal() {

                        public String getContent() {
                            return string;
                        }

                        public String getLabel() {
                            return string;
                        }

                        public String getDescription() {
                            return LibrarySearchContentAssistHelper.getDescription(string);
                        }

                        public int getCursorPosition() {
                            return string.length();
                        }
                    };
                }
                return proposals;
            }

            private IContentProposal[] getBooleanProposals() {
                IContentProposal[] proposals = new IContentProposal[boolOps.length];
                for (int i = 0; i < boolOps.length; i++) {

                    final String string = boolOps[i];
                    proposals[i] = new IContentProposal() {

                        public String getContent() {
                            return string;
                        }

                        public String getLabel() {
                            return string;
                        }

                        public String getDescription() {
                            return "";
                        }

                        public int getCursorPosition() {
                            return string.length();
                        }
                    };
                }
                return proposals;
            }

        };
    }

    /**
     * Keys include the colon, so "name" without a colon is not valid.
     */
    public static boolean isValidFieldName(String name) {
        return fieldNameToDescriptionMap.containsKey(name);
    }

    /**
     * The match is exact and case-sensitive against the EClass names, with "UDT" for the special
     * case.
     */
    public static boolean isValidType(String type) {
        return allTypes.contains(type);
    }

}
