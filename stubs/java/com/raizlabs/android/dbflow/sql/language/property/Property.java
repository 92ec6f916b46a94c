/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.Operators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** A typed column of a table; its methods make the conditions that queries take. */
public class Property<T> implements IProperty<Property<T>> {
    private final Class<?> table;
    private final String column;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.column = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String toString() {
        return column;
    }

    public Operator<T> is(T value) {
        return Operators.compare(column, "=", value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }

    public Operator<T> isNot(T value) {
        return Operators.compare(column, "!=", value);
    }

    public Operator<T> notEq(T value) {
        return isNot(value);
    }

    public Operator<T> greaterThan(T value) {
        return Operators.compare(column, ">", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return Operators.compare(column, ">=", value);
    }

    public Operator<T> lessThan(T value) {
        return Operators.compare(column, "<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return Operators.compare(column, "<=", value);
    }

    public Operator<T> like(String value) {
        return Operators.compare(column, "LIKE", value);
    }

    public Operator<T> isNull() {
        // This hands Operator.compare the "=" operation and a null value, while DBFlow 4's
        // isNull() builds an IS NULL operator; isNotNull() below likewise passes "!=" with null.
        return Operators.compare(column, "=", null);
    }

    public Operator<T> isNotNull() {
        return Operators.compare(column, "!=", null);
    }

    public Operator<T> in(Collection<T> values) {
        return Operators.in(column, false, values);
    }

    @SafeVarargs
    public final Operator<T> in(T firstValue, T... values) {
        return Operators.in(column, false, join(firstValue, values));
    }

    public Operator<T> notIn(Collection<T> values) {
        return Operators.in(column, true, values);
    }

    @SafeVarargs
    public final Operator<T> notIn(T firstValue, T... values) {
        return Operators.in(column, true, join(firstValue, values));
    }

    private static <T> List<T> join(T first, T[] rest) {
        List<T> all = new ArrayList<>();
        all.add(first);
        all.addAll(Arrays.asList(rest));
        return all;
    }
}
