/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

/** Runs a query on the transaction thread and hands its result to the main thread. */
public class AsyncQuery<T> {
    private final BaseQueriable<T> query;
    private QueryTransaction.QueryResultListCallback<T> listCallback;
    private QueryTransaction.QueryResultSingleCallback<T> singleCallback;

    public AsyncQuery(BaseQueriable<T> query) {
        this.query = query;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    public AsyncQuery<T> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<T> callback) {
        singleCallback = callback;
        return this;
    }

    /**
     * When both callbacks are set, this stub runs the SELECT twice, once for the list and once for
     * the single row. DBFlow's QueryTransaction reads both from one cursor.
     */
    public void execute() {
        final Object[] result = new Object[2];
        new Transaction.Builder(wrapper -> {
            if (listCallback != null) {
                result[0] = query.queryList(wrapper);
            }
            if (singleCallback != null) {
                result[1] = query.querySingle(wrapper);
            }
            if (listCallback == null && singleCallback == null) {
                query.execute(wrapper);
            }
        }, FlowManager.getDatabaseForTable(query.getTable())).success(transaction -> {
            if (listCallback != null) {
                @SuppressWarnings("unchecked") List<T> list = (List<T>) result[0];
                listCallback.onListQueryResult(transaction, list);
            }
            if (singleCallback != null) {
                @SuppressWarnings("unchecked") T single = (T) result[1];
                singleCallback.onSingleQueryResult(transaction, single);
            }
        }).build().execute();
    }
}
