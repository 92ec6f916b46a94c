/*
 * Maps MonitorDetailModel objects to and from the `MonitorDetailModel` SQLite table for the DBFlow
 * library, which calls these overrides to create the table and to save, update, delete, find and
 * load rows. Each column is described by a static Property. The same column order runs through the
 * SQL strings at the bottom and through the bind methods that fill their placeholders, so a column
 * added or moved must be changed in all of them together. Rows are keyed by the auto-increment
 * `id`, and null text fields are written as empty strings.
 */
package com.velrovo.smjc.model.localmodel;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MonitorDetailModel_Table extends ModelAdapter<MonitorDetailModel> {

    /**
     * id
     */
    public static final Property<Long> id = new Property<>(MonitorDetailModel.class, "id");

    /**
     * mf_id
     */
    public static final Property<Long> mf_id = new Property<>(MonitorDetailModel.class, "mf_id");

    /**
     * detail_file_name
     */
    public static final Property<String> detail_file_name = new Property<>(MonitorDetailModel.class, "detail_file_name");

    /**
     * detail_file_path
     */
    public static final Property<String> detail_file_path = new Property<>(MonitorDetailModel.class, "detail_file_path");

    /**
     * detail_file_type
     */
    public static final Property<Integer> detail_file_type = new Property<>(MonitorDetailModel.class, "detail_file_type");

    /**
     * add_time
     */
    public static final Property<String> add_time = new Property<>(MonitorDetailModel.class, "add_time");

    /**
     * add_time_test
     */
    public static final Property<String> add_time_test = new Property<>(MonitorDetailModel.class, "add_time_test");

    /**
     * qrcode_str
     */
    public static final Property<String> qrcode_str = new Property<>(MonitorDetailModel.class, "qrcode_str");

    /**
     * screenCurOrient
     */
    public static final Property<Integer> screenCurOrient = new Property<>(MonitorDetailModel.class, "screenCurOrient");

    /**
     * Column order here matches the CREATE TABLE statement and is what getAllColumnProperties
     * hands out for whole-table selections.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, mf_id, detail_file_name, detail_file_path, detail_file_type, add_time, add_time_test, qrcode_str, screenCurOrient};

    public MonitorDetailModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MonitorDetailModel> getModelClass() {
        return MonitorDetailModel.class;
    }

    @Override
    public final MonitorDetailModel newInstance() {
        return new MonitorDetailModel();
    }

    /**
     * Matches the OR REPLACE in getUpdateStatementQuery, so an update that breaks a uniqueness
     * constraint replaces the clashing row instead of failing.
     */
    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    /**
     * Matches the OR IGNORE in both insert strings, so an insert that clashes with an existing
     * row, such as one with a reused `id`, is dropped silently instead of raising an error.
     */
    @Override
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.IGNORE;
    }

    /**
     * Accepts a name with or without backticks, because quoteIfNeeded wraps a bare name before the
     * switch: "mf_id" becomes "`mf_id`" and returns mf_id. A name that belongs to another table
     * falls to the default and throws.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`mf_id`": {
                return mf_id;
            }
            case "`add_time`": {
                return add_time;
            }
            case "`add_time_test`": {
                return add_time_test;
            }
            case "`id`": {
                return id;
            }
            case "`screenCurOrient`": {
                return screenCurOrient;
            }
            case "`qrcode_str`": {
                return qrcode_str;
            }
            case "`detail_file_name`": {
                return detail_file_name;
            }
            case "`detail_file_path`": {
                return detail_file_path;
            }
            case "`detail_file_type`": {
                return detail_file_type;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Receives the row id the database assigned on insert and writes it back into the model, so
     * later updates and deletes, which all match on `id`, address the new row.
     */
    @Override
    public final void updateAutoIncrement(MonitorDetailModel model, Number id) {
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(MonitorDetailModel model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * The auto-increment saver relies on the id accessors above to read the model's key and to
     * write back the one SQLite assigns.
     */
    @Override
    public final ModelSaver<MonitorDetailModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getTableName() {
        return "`MonitorDetailModel`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills every column except `id`, leaving the key to SQLite. Each null string is replaced by
     * "", so these TEXT columns never hold NULL, and loadFromCursor reads them back with the same
     * "" default; a null field therefore returns as an empty string.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, MonitorDetailModel model) {
        values.put("`mf_id`", model.getMf_id());
        values.put("`detail_file_name`", model.getDetail_file_name() != null ? model.getDetail_file_name() : "");
        values.put("`detail_file_path`", model.getDetail_file_path() != null ? model.getDetail_file_path() : "");
        values.put("`detail_file_type`", model.getDetail_file_type());
        values.put("`add_time`", model.getAdd_time() != null ? model.getAdd_time() : "");
        values.put("`add_time_test`", model.getAdd_time_test() != null ? model.getAdd_time_test() : "");
        values.put("`qrcode_str`", model.getQrcode_str() != null ? model.getQrcode_str() : "");
        values.put("`screenCurOrient`", model.getScreenCurOrient());
    }

    /**
     * Adds `id` first and then the other columns, for writes that must carry an explicit key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, MonitorDetailModel model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Binds the eight non-id fields to placeholders start+1 through start+8 in table order. With
     * start 0 they fill the eight placeholders of getInsertStatementQuery, so mf_id goes to 1 and
     * screenCurOrient to 8.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MonitorDetailModel model, int start) {
        statement.bindLong(1 + start, model.getMf_id());
        if (model.getDetail_file_name() != null) {
            statement.bindString(2 + start, model.getDetail_file_name());
        } else {
            statement.bindString(2 + start, "");
        }
        if (model.getDetail_file_path() != null) {
            statement.bindString(3 + start, model.getDetail_file_path());
        } else {
            statement.bindString(3 + start, "");
        }
        statement.bindLong(4 + start, model.getDetail_file_type());
        if (model.getAdd_time() != null) {
            statement.bindString(5 + start, model.getAdd_time());
        } else {
            statement.bindString(5 + start, "");
        }
        if (model.getAdd_time_test() != null) {
            statement.bindString(6 + start, model.getAdd_time_test());
        } else {
            statement.bindString(6 + start, "");
        }
        if (model.getQrcode_str() != null) {
            statement.bindString(7 + start, model.getQrcode_str());
        } else {
            statement.bindString(7 + start, "");
        }
        statement.bindLong(8 + start, model.getScreenCurOrient());
    }

    /**
     * Puts `id` in placeholder 1 and shifts the rest by passing start 1, which lines up with the
     * nine placeholders of getCompiledStatementQuery: mf_id lands at 2 and screenCurOrient at 9.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, MonitorDetailModel model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Fills the ten placeholders of getUpdateStatementQuery: 1 is the SET value for `id`, 2 to 9
     * are the other columns in table order, and 10 is the WHERE key. Both id slots get the model's
     * current id, so the row keeps its key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, MonitorDetailModel model) {
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getMf_id());
        if (model.getDetail_file_name() != null) {
            statement.bindString(3, model.getDetail_file_name());
        } else {
            statement.bindString(3, "");
        }
        if (model.getDetail_file_path() != null) {
            statement.bindString(4, model.getDetail_file_path());
        } else {
            statement.bindString(4, "");
        }
        statement.bindLong(5, model.getDetail_file_type());
        if (model.getAdd_time() != null) {
            statement.bindString(6, model.getAdd_time());
        } else {
            statement.bindString(6, "");
        }
        if (model.getAdd_time_test() != null) {
            statement.bindString(7, model.getAdd_time_test());
        } else {
            statement.bindString(7, "");
        }
        if (model.getQrcode_str() != null) {
            statement.bindString(8, model.getQrcode_str());
        } else {
            statement.bindString(8, "");
        }
        statement.bindLong(9, model.getScreenCurOrient());
        // Left unbound, this placeholder would be NULL in SQLite and the WHERE clause would match
        // no row.
        statement.bindLong(10, model.getId());
    }

    /**
     * Binds the single `id` placeholder of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, MonitorDetailModel model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * Reads each column by name, so the cursor's column order does not matter. An absent or NULL
     * column falls back to a default, which is "" for the text columns as on the write path.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, MonitorDetailModel model) {
        model.setId(cursor.getLongOrDefault("id"));
        model.setMf_id(cursor.getLongOrDefault("mf_id"));
        model.setDetail_file_name(cursor.getStringOrDefault("detail_file_name", ""));
        model.setDetail_file_path(cursor.getStringOrDefault("detail_file_path", ""));
        model.setDetail_file_type(cursor.getIntOrDefault("detail_file_type"));
        model.setAdd_time(cursor.getStringOrDefault("add_time", ""));
        model.setAdd_time_test(cursor.getStringOrDefault("add_time_test", ""));
        model.setQrcode_str(cursor.getStringOrDefault("qrcode_str", ""));
        model.setScreenCurOrient(cursor.getIntOrDefault("screenCurOrient"));
    }

    /**
     * Short-circuits on an id of zero or below, which an auto-increment key assigned by SQLite
     * never has, so an unsaved model returns false without a query. Otherwise it asks the database
     * for rows matching getPrimaryConditionClause.
     */
    @Override
    public final boolean exists(MonitorDetailModel model, DatabaseWrapper wrapper) {
        return model.getId() > 0 &&
                SQLite.selectCountOf()
                        .from(MonitorDetailModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the `id` = model id condition that exists uses to find this model's row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(MonitorDetailModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `MonitorDetailModel`(`mf_id`,`detail_file_name`,`detail_file_path`,`detail_file_type`,`add_time`,`add_time_test`,`qrcode_str`,`screenCurOrient`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `MonitorDetailModel` SET `id`=?,`mf_id`=?,`detail_file_name`=?,`detail_file_path`=?,`detail_file_type`=?,`add_time`=?,`add_time_test`=?,`qrcode_str`=?,`screenCurOrient`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MonitorDetailModel` WHERE `id`=?";
    }

    /**
     * IF NOT EXISTS makes a repeated call leave an existing table and its rows as they are.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MonitorDetailModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mf_id` INTEGER, `detail_file_name` TEXT, `detail_file_path` TEXT, `detail_file_type` INTEGER, `add_time` TEXT, `add_time_test` TEXT, `qrcode_str` TEXT, `screenCurOrient` INTEGER)";
    }

    /**
     * Same insert as getInsertStatementQuery but with an explicit `id` column, filled by
     * bindToStatement; OR IGNORE skips the row if that id is already taken.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `MonitorDetailModel`(`id`,`mf_id`,`detail_file_name`,`detail_file_path`,`detail_file_type`,`add_time`,`add_time_test`,`qrcode_str`,`screenCurOrient`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
}
