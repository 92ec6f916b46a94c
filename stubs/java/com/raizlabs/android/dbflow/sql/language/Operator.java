/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** One condition on a column: "`col` op ?" with its value, "IN (?,...)" with its values, or "IS [NOT] NULL". */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final List<Object> values;

    Operator(String column, String operation, List<Object> values) {
        this.column = column;
        this.operation = operation;
        this.values = values;
    }

    static <T> Operator<T> compare(String column, String operation, Object value) {
        if (value == null && ("=".equals(operation) || "!=".equals(operation))) {
            return new Operator<>(column, "=".equals(operation) ? "IS NULL" : "IS NOT NULL", null);
        }
        List<Object> values = new ArrayList<>();
        values.add(value);
        return new Operator<>(column, operation, values);
    }

    static <T> Operator<T> in(String column, boolean not, Collection<?> values) {
        return new Operator<>(column, not ? "NOT IN" : "IN", new ArrayList<Object>(values));
    }

    public String columnName() {
        return column;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append(' ').append(operation);
        if (values == null) {
            return;
        }
        if (operation.endsWith("IN")) {
            sql.append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(')');
        } else {
            sql.append(" ?");
        }
        args.addAll(values);
    }
}
