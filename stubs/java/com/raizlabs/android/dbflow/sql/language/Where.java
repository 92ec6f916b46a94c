/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The WHERE part of a query, with its ordering and limit. */
public class Where<T> extends BaseQueriable<T> {

    Where(State<T> state) {
        super(state);
    }

    public Where<T> and(SQLOperator condition) {
        state.where.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        state.where.or(condition);
        return this;
    }

    public Where<T> andAll(SQLOperator... conditions) {
        state.where.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        state.orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        state.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        state.offset = offset;
        return this;
    }
}
