/*
 * Holds one parsed query field: its name including the colon, its value, and the operator after
 * it, or null for the last field. toString joins these; for example, name:, foo and AND give
 * "(name:foo)AND".
 */
package com.ibm.rmc.search.ui.views;

public class QueryField {
    private String name;

    private String value;

    private String logicalOperator;

    public QueryField(String name, String value, String logicalOperator) {
        this.name = name;
        this.value = value;
        this.logicalOperator = logicalOperator;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getLogicalOperator() {
        return logicalOperator;
    }

    @Override
    public String toString() {
        return new StringBuilder("(").append(name).append(value).append(")")
                .append((logicalOperator != null) ? logicalOperator : "").toString();
    }
}
