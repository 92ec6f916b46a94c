/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collection;

/** Makes {@link Operator}s for the property package. */
public final class Operators {
    private Operators() {
    }

    public static <T> Operator<T> compare(String column, String operation, Object value) {
        return Operator.compare(column, operation, value);
    }

    public static <T> Operator<T> in(String column, boolean not, Collection<?> values) {
        return Operator.in(column, not, values);
    }
}
