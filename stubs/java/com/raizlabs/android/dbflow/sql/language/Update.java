/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

/** An UPDATE of one table. */
public class Update<T> {
    private final BaseQueriable.State<T> state = new BaseQueriable.State<>();

    Update(Class<T> table) {
        state.action = BaseQueriable.UPDATE;
        state.table = table;
    }

    /** The columns to write, each given as column.is(value). */
    public Set<T> set(SQLOperator... conditions) {
        state.set = conditions;
        return new Set<>(state);
    }
}
