/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A piece of a WHERE or SET clause: appends its SQL with '?' for each value, and the values in order. */
public interface SQLOperator {
    void appendTo(StringBuilder sql, List<Object> args);
}
