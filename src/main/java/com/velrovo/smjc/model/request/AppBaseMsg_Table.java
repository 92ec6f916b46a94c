/*
 * Maps AppBaseMsg objects to and from the `AppBaseMsg` SQLite table for DBFlow, which calls these
 * overrides to create the table and to save, update, delete, find and load rows. Columns are
 * declared as static Properties. Their order is repeated in the SQL strings at the bottom and in
 * the bind methods that fill those statements' placeholders, so all of these must change together.
 * Rows are keyed by the auto-increment `id`, and null strings are stored as "" and read back with
 * a "" default.
 */
package com.velrovo.smjc.model.request;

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

public final class AppBaseMsg_Table extends ModelAdapter<AppBaseMsg> {

    /**
     * id
     */
    public static final Property<Long> id = new Property<>(AppBaseMsg.class, "id");

    /**
     * versionName
     */
    public static final Property<String> versionName = new Property<>(AppBaseMsg.class, "versionName");

    /**
     * sqlVersion
     */
    public static final Property<Integer> sqlVersion = new Property<>(AppBaseMsg.class,"sqlVersion");

    /**
     * firstEnter
     */
    public static final Property<Integer> firstEnter = new Property<>(AppBaseMsg.class, "firstEnter");

    /**
     * releaseTime
     */
    public static final Property<String> releaseTime = new Property<>(AppBaseMsg.class,"releaseTime");

    /**
     * lastEnterTime
     */
    public static final Property<String> lastEnterTime = new Property<>(AppBaseMsg.class, "lastEnterTime");

    /**
     * releaseLongTime
     */
    public static final Property<Long> releaseLongTime = new Property<>(AppBaseMsg.class, "releaseLongTime");

    /**
     * Same column order as the CREATE TABLE statement; getAllColumnProperties returns this array
     * for whole-table selections.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, versionName, sqlVersion, firstEnter, releaseTime, lastEnterTime, releaseLongTime};

    public AppBaseMsg_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppBaseMsg> getModelClass() {
        return AppBaseMsg.class;
    }

    @Override
    public final AppBaseMsg newInstance() {
        return new AppBaseMsg();
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        // Pairs with the OR REPLACE in getUpdateStatementQuery: an update that clashes with an
        // existing row replaces it.
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // Pairs with the OR IGNORE in both insert strings: a clashing insert is skipped without an
        // error.
        return ConflictAction.IGNORE;
    }

    /**
     * Backtick-quotes a bare name before matching, so "sqlVersion" and "`sqlVersion`" both give
     * sqlVersion. Any name not listed throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`firstEnter`": {
                return firstEnter;
            }
            case "`lastEnterTime`": {
                return lastEnterTime;
            }
            case "`sqlVersion`": {
                return sqlVersion;
            }
            case "`releaseTime`": {
                return releaseTime;
            }
            case "`id`": {
                return id;
            }
            case "`releaseLongTime`": {
                return releaseLongTime;
            }
            case "`versionName`": {
                return versionName;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Stores the id SQLite assigned on insert back into the model, so later updates and deletes
     * find the row by `id`.
     */
    @Override
    public final void updateAutoIncrement(AppBaseMsg model, Number id) {
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(AppBaseMsg model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<AppBaseMsg> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getTableName() {
        return "`AppBaseMsg`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Writes every column except `id`. versionName, releaseTime and lastEnterTime become "" when
     * null, so they are never stored as NULL.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, AppBaseMsg model) {
        values.put("`versionName`", model.getVersionName() != null ? model.getVersionName() : "");
        values.put("`sqlVersion`", model.getSqlVersion());
        values.put("`firstEnter`", model.getFirstEnter());
        values.put("`releaseTime`", model.getReleaseTime() != null ? model.getReleaseTime() : "");
        values.put("`lastEnterTime`", model.getLastEnterTime() != null ? model.getLastEnterTime() : "");
        values.put("`releaseLongTime`", model.getReleaseLongTime());
    }

    /**
     * Prepends `id` to the insert values for writes that carry an explicit key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, AppBaseMsg model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Binds the six non-id fields at start+1 to start+6. Start 0 fits the six placeholders of
     * getInsertStatementQuery, with versionName at 1 and releaseLongTime at 6.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AppBaseMsg model, int start) {
        if (model.getVersionName() != null) {
            statement.bindString(1 + start, model.getVersionName());
        } else {
            statement.bindString(1 + start, "");
        }
        statement.bindLong(2 + start, model.getSqlVersion());
        statement.bindLong(3 + start, model.getFirstEnter());
        if (model.getReleaseTime() != null) {
            statement.bindString(4 + start, model.getReleaseTime());
        } else {
            statement.bindString(4 + start, "");
        }
        if (model.getLastEnterTime() != null) {
            statement.bindString(5 + start, model.getLastEnterTime());
        } else {
            statement.bindString(5 + start, "");
        }
        statement.bindLong(6 + start, model.getReleaseLongTime());
    }

    /**
     * Binds `id` at 1 and calls with start 1, so versionName moves to 2 and releaseLongTime to 7,
     * filling the seven placeholders of getCompiledStatementQuery.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, AppBaseMsg model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Placeholder 1 is the SET value for `id`, 2 to 7 are the other columns in table order, and 8
     * is the WHERE key. Both id slots get the same value, so the key is unchanged by the update.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AppBaseMsg model) {
        statement.bindLong(1, model.getId());
        if (model.getVersionName() != null) {
            statement.bindString(2, model.getVersionName());
        } else {
            statement.bindString(2, "");
        }
        statement.bindLong(3, model.getSqlVersion());
        statement.bindLong(4, model.getFirstEnter());
        if (model.getReleaseTime() != null) {
            statement.bindString(5, model.getReleaseTime());
        } else {
            statement.bindString(5, "");
        }
        if (model.getLastEnterTime() != null) {
            statement.bindString(6, model.getLastEnterTime());
        } else {
            statement.bindString(6, "");
        }
        statement.bindLong(7, model.getReleaseLongTime());
        // Without this WHERE binding the placeholder would be NULL and no row would be updated.
        statement.bindLong(8, model.getId());
    }

    /**
     * The single placeholder is the `id` in getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AppBaseMsg model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * Reads by column name, so cursor column order does not matter. The numeric getters fall back
     * to a default and the string ones to "" when a column is absent or NULL, mirroring the empty
     * strings written on save.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, AppBaseMsg model) {
        model.setId(cursor.getLongOrDefault("id"));
        model.setVersionName(cursor.getStringOrDefault("versionName", ""));
        model.setSqlVersion(cursor.getIntOrDefault("sqlVersion"));
        model.setFirstEnter(cursor.getIntOrDefault("firstEnter"));
        model.setReleaseTime(cursor.getStringOrDefault("releaseTime", ""));
        model.setLastEnterTime(cursor.getStringOrDefault("lastEnterTime", ""));
        model.setReleaseLongTime(cursor.getLongOrDefault("releaseLongTime"));
    }

    /**
     * An id of 0 or less means SQLite never assigned one, since its auto-increment keys are
     * positive, so false is returned without a query. Otherwise the lookup on `id` decides.
     */
    @Override
    public final boolean exists(AppBaseMsg model, DatabaseWrapper wrapper) {
        return model.getId() > 0 &&
                SQLite.selectCountOf()
                        .from(AppBaseMsg.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Matches on `id` alone, the table's only key.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(AppBaseMsg model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `AppBaseMsg`(`versionName`,`sqlVersion`,`firstEnter`,`releaseTime`,`lastEnterTime`,`releaseLongTime`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `AppBaseMsg` SET `id`=?,`versionName`=?,`sqlVersion`=?,`firstEnter`=?,`releaseTime`=?,`lastEnterTime`=?,`releaseLongTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AppBaseMsg` WHERE `id`=?";
    }

    /**
     * IF NOT EXISTS keeps an existing table and its data untouched on a repeat call.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `AppBaseMsg`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `versionName` TEXT, `sqlVersion` INTEGER, `firstEnter` INTEGER, `releaseTime` TEXT, `lastEnterTime` TEXT, `releaseLongTime` INTEGER)";
    }

    /**
     * Insert that includes `id`, filled by bindToStatement; if a row already has that id, OR
     * IGNORE skips it.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `AppBaseMsg`(`id`,`versionName`,`sqlVersion`,`firstEnter`,`releaseTime`,`lastEnterTime`,`releaseLongTime`) VALUES (?,?,?,?,?,?,?)";
    }
}
