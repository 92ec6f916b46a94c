/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

/** The SET part of an UPDATE. */
public class Set<T> extends BaseQueriable<T> {

    Set(State<T> state) {
        super(state);
    }

    public Where<T> where(SQLOperator... conditions) {
        state.where.andAll(conditions);
        return new Where<>(state);
    }
}
