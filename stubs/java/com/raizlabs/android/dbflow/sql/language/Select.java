/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The columns of a SELECT. */
public class Select {
    private final IProperty[] columns;
    private final boolean countOf;
    private boolean distinct;

    Select(boolean countOf, IProperty... columns) {
        this.countOf = countOf;
        this.columns = columns;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        BaseQueriable.State<T> state = new BaseQueriable.State<>();
        state.action = BaseQueriable.SELECT;
        state.table = table;
        state.columns = columns;
        state.countOf = countOf;
        state.distinct = distinct;
        return new From<>(state);
    }
}
