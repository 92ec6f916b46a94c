/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

/** A DELETE; the table is named by from(). */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        BaseQueriable.State<T> state = new BaseQueriable.State<>();
        state.action = BaseQueriable.DELETE;
        state.table = table;
        return new From<>(state);
    }
}
