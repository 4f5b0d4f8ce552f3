/*
 * Splits a search query into fields one at a time. Callers alternate two methods. hasMoreFields
 * skips whitespace and leading operators and finds where the current field ends. nextField parses
 * the text from start up to that end, checks it with LibrarySearchContentAssistHelper, and moves
 * start past the field and its operator. The two methods share start, next and logicalOp, so
 * nextField is valid only after hasMoreFields has returned true. An invalid field throws
 * IllegalArgumentException with a localized message.
 */
package com.ibm.rmc.search.ui.views;

import com.ibm.rmc.search.ui.RMCSearchUIResources;

import org.eclipse.osgi.util.NLS;

public class QueryFieldEnum {

    private int start = 0;

    private String query;

    /**
     * The end offset of the current field, set by hasMoreFields; -1 until the first call.
     */
    private int next = -1;

    private String logicalOp;

    QueryFieldEnum(String query) {
        this.query = query;
    }

    boolean hasMoreFields() {
        final int end = query.length();
        int andId, orId;
        for (;;) {
            for (; start < end && query.charAt(start) <= ' '; ++start)
                ;
            if (start == end)
                return false;

            // check query for boolean logical operators 
            andId = indexOfOp(LibrarySearchContentAssistHelper.AND, start);
            // An operator at the current position, such as a leading "AND" or a repeated "AND
            // AND", is skipped and the scan starts again; if the query ends there, no fields
            // remain.
            if (andId == start) {
                start += LibrarySearchContentAssistHelper.AND.length();
                if (start == end)
                    return false;
                continue;
            }

            // Only a whole word matches, so "OR" inside a value such as "text:FOR" does not split.
            orId = indexOfOp(LibrarySearchContentAssistHelper.OR, start);
            if (orId == start) {
                start += LibrarySearchContentAssistHelper.OR.length();
                if (start == end)
                    return false;
                continue;
            }
            break;
        }

        // if there's a logical operator, take the first one - AND or OR 
        next = (andId == -1) ? ((orId == -1) ? end : orId) : ((orId == -1) ? andId : Math.min(andId, orId));

        // get the logical operator
        if (next != end) {
            // Example "name:a AND text:b": andId is 7 and orId is -1, so next is 7 and the
            // operator is AND. On the next round, start is 11, no operator follows, so next equals
            // end and the operator is null.
            logicalOp = (next == andId) ? LibrarySearchContentAssistHelper.AND : LibrarySearchContentAssistHelper.OR;
        } else {
            logicalOp = null;
        }
        // next is either end or an operator index at or after start, so at this point the method
        // always returns true.
        return (next != -1);
    }

    private int indexOfOp(String op, int from) {
        // A match counts only as a whole word: it must start at from or after a whitespace
        // character, and end at the end of the query or before one.
        for (int id = query.indexOf(op, from); id != -1; id = query.indexOf(op, id + 1)) {
            int after = id + op.length();
            if ((id == from || query.charAt(id - 1) <= ' ')
                    && (after == query.length() || query.charAt(after) <= ' '))
                return id;
        }
        return -1;
    }

    QueryField nextField() {
        String fieldText = query.substring(start, next).trim();

        // get the field
        int id = fieldText.indexOf(':');
        // A field without a colon is rejected, and the error reports start as a 1-based position.
        if (id == -1) {
            throw new IllegalArgumentException(NLS.bind(
                    RMCSearchUIResources.QueryFieldEnum_invalidQuery_errMsg, start + 1 // index from 1, not 0
                    ));
        }
        // This turns id from an offset in the trimmed text into an offset in query; it works
        // because hasMoreFields leaves start on a non-whitespace character.
        id += start + 1; // add 1 for the extra ':'

        // check the field is valid
        String name = query.substring(start, id);
        if (!LibrarySearchContentAssistHelper.isValidFieldName(name)) {
            throw new IllegalArgumentException(NLS.bind(
                    RMCSearchUIResources.QueryFieldEnum_invalidFieldName_errMsg, name.substring(0, name.length() - 1) // strip away ':'
                    ));
        }

        // check the field's value
        String value = query.substring(id, next).trim();
        // Only type: values are checked; name: and text: values are accepted as they are, even
        // when empty.
        if (name.equals(LibrarySearchContentAssistHelper.QUERY_TYPE) &&
                !LibrarySearchContentAssistHelper.isValidType(value)) {
            throw new IllegalArgumentException(NLS.bind(
                    RMCSearchUIResources.QueryFieldEnum_invalidType_errMsg, value
                    ));
        }

        // Moves past the field and its operator, e.g. from 7 to 10 in "name:a AND text:b".
        start = next + ((logicalOp != null) ? logicalOp.length() : 0);
        return new QueryField(name, value, logicalOp);
    }

    /**
     * Prints each field of args[0] in turn; the first invalid field throws and stops the output.
     */
    public static void main(String[] args) {
        QueryFieldEnum qfe = new QueryFieldEnum(args[0]);
        while (qfe.hasMoreFields()) {
            System.out.println(qfe.nextField());
        }
    }
}
