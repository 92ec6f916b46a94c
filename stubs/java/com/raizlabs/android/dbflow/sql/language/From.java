/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The table a SELECT or DELETE works on. */
public class From<T> extends BaseQueriable<T> {

    From(State<T> state) {
        super(state);
    }

    public Where<T> where(SQLOperator... conditions) {
        state.where.andAll(conditions);
        return new Where<>(state);
    }

    public Where<T> where() {
        return new Where<>(state);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }
}
