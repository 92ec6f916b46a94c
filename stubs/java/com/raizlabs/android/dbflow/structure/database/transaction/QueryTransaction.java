/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import java.util.List;

/** The callbacks of an async query. */
public final class QueryTransaction {
    private QueryTransaction() {
    }

    public interface QueryResultListCallback<T> {
        void onListQueryResult(Transaction transaction, List<T> tResult);
    }

    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(Transaction transaction, T tResult);
    }
}
