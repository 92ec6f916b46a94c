/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT, UPDATE or DELETE on one table, built up by From / Set / Where and run with the values bound
 * as parameters. Rows are read into models through the table's ModelAdapter.
 */
public abstract class BaseQueriable<T> {
    static final int SELECT = 0, UPDATE = 1, DELETE = 2;

    static final class State<T> {
        int action;
        Class<T> table;
        IProperty[] columns = new IProperty[0];
        boolean distinct;
        boolean countOf;
        SQLOperator[] set = new SQLOperator[0];
        final OperatorGroup where = OperatorGroup.clause();
        final List<String> orderBy = new ArrayList<>();
        int limit = -1;
        int offset = -1;
    }

    final State<T> state;

    BaseQueriable(State<T> state) {
        this.state = state;
    }

    public Class<T> getTable() {
        return state.table;
    }

    ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(state.table);
    }

    DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(state.table).getWritableDatabase();
    }

    /** The SQL text, with '?' for every value, filling args with the values in order. */
    String build(List<Object> args, int limit) {
        StringBuilder sql = new StringBuilder();
        String table = adapter().getTableName();
        if (state.action == SELECT) {
            sql.append("SELECT ");
            if (state.distinct) {
                sql.append("DISTINCT ");
            }
            if (state.countOf) {
                sql.append("COUNT(*)");
            } else if (state.columns.length == 0) {
                sql.append('*');
            } else {
                for (int i = 0; i < state.columns.length; i++) {
                    sql.append(i == 0 ? "" : ",").append(state.columns[i].getQuery());
                }
            }
            sql.append(" FROM ").append(table);
        } else if (state.action == UPDATE) {
            sql.append("UPDATE ").append(table).append(" SET ");
            for (int i = 0; i < state.set.length; i++) {
                if (i > 0) {
                    sql.append(',');
                }
                state.set[i].appendTo(sql, args);
            }
        } else {
            sql.append("DELETE FROM ").append(table);
        }
        if (!state.where.isEmpty()) {
            sql.append(" WHERE ");
            state.where.appendBody(sql, args);
        }
        if (state.action == SELECT) {
            if (!state.orderBy.isEmpty()) {
                sql.append(" ORDER BY ").append(String.join(",", state.orderBy));
            }
            if (limit >= 0) {
                sql.append(" LIMIT ").append(limit);
                if (state.offset >= 0) {
                    sql.append(" OFFSET ").append(state.offset);
                }
            }
        }
        return sql.toString();
    }

    /**
     * In this stub the SQL text has '?' in place of every value and the values are dropped, so
     * "WHERE `id`=?" comes out where DBFlow's getQuery writes the value into the text as a
     * literal, as in "WHERE `id`=5"; toString gives the same text.
     */
    public String getQuery() {
        return build(new ArrayList<>(), state.limit);
    }

    private static String[] strings(List<Object> args) {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = args.get(i);
            values[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return values;
    }

    private FlowCursor select(DatabaseWrapper wrapper, int limit) {
        List<Object> args = new ArrayList<>();
        String sql = build(args, limit);
        return wrapper.rawQuery(sql, strings(args));
    }

    /** Runs an UPDATE or DELETE; a SELECT is only run and closed. */
    public void execute() {
        execute(database());
    }

    public void execute(DatabaseWrapper wrapper) {
        if (state.action == SELECT) {
            select(wrapper, state.limit).close();
        } else {
            List<Object> args = new ArrayList<>();
            String sql = build(args, state.limit);
            Object[] values = args.toArray();
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof Boolean) {
                    values[i] = (Boolean) values[i] ? 1 : 0;
                }
            }
            wrapper.execSQL(sql, values);
        }
    }

    /** The rows of a SELECT; an UPDATE or DELETE is executed and gives null. */
    public FlowCursor query() {
        return query(database());
    }

    public FlowCursor query(DatabaseWrapper wrapper) {
        if (state.action != SELECT) {
            execute(wrapper);
            return null;
        }
        return select(wrapper, state.limit);
    }

    public List<T> queryList() {
        return queryList(database());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return load(wrapper, state.limit);
    }

    public T querySingle() {
        return querySingle(database());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        List<T> list = load(wrapper, state.limit >= 0 ? state.limit : 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> load(DatabaseWrapper wrapper, int limit) {
        if (state.action != SELECT) {
            execute(wrapper);
            return new ArrayList<>();
        }
        ModelAdapter<T> adapter = adapter();
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = select(wrapper, limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** The number of rows this query matches. */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper wrapper) {
        if (state.countOf) {
            try (FlowCursor cursor = select(wrapper, state.limit)) {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
        }
        long rows = 0;
        try (FlowCursor cursor = select(wrapper, state.limit)) {
            rows = cursor.getCount();
        }
        return rows;
    }

    public boolean hasData() {
        return count() > 0;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs this query off the main thread, with the results handed to the main thread. */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
