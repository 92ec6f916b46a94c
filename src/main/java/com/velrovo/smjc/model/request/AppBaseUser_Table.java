/*
 * Maps AppBaseUser objects to rows of the AppBaseUser SQLite table through the DBFlow ModelAdapter
 * contract. Static Property fields name each column and are used for query building and for the
 * name lookup in getProperty. The bind methods write model values into ContentValues or prepared
 * statements, and their positions must match the column order of the fixed SQL strings further
 * down. loadFromCursor reads a row back into a model. Null strings are stored as empty text and
 * read back as empty text. The id column is auto-incremented, so the plain insert path leaves it
 * out and lets SQLite assign it.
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

/**
 * This is generated code. Please do not modify and instead use {@link com.raizlabs.android.dbflow.structure.Model} or {@link com.raizlabs.android.dbflow.config.BaseDatabaseDefinition}
 * with proper {@link com.raizlabs.android.dbflow.annotation.Migration}.
 */
public final class AppBaseUser_Table extends ModelAdapter<AppBaseUser> {
    /**
     * Primary Key:
     */
    public static final Property<Long> id = new Property<>(AppBaseUser.class, "id");

    /**
     * Each Property pairs the model class with a bare column name; getProperty maps the
     * backtick-quoted form of that name back to the same instance.
     */
    public static final Property<Integer> login_count = new Property<>(AppBaseUser.class, "login_count");

    public static final Property<String> nick_name = new Property<>(AppBaseUser.class, "nick_name");

    public static final Property<String> phone_mob = new Property<>(AppBaseUser.class, "phone_mob");

    public static final Property<String> portrait = new Property<>(AppBaseUser.class, "portrait");

    public static final Property<String> token = new Property<>(AppBaseUser.class, "token");

    public static final Property<Integer> user_id = new Property<>(AppBaseUser.class, "user_id");

    public static final Property<String> user_name = new Property<>(AppBaseUser.class, "user_name");

    public static final Property<Integer> privacy = new Property<>(AppBaseUser.class, "privacy");

    public static final Property<Integer> interest_show = new Property<>(AppBaseUser.class, "interest_show");

    public static final Property<Long> last_time = new Property<>(AppBaseUser.class, "last_time");

    public static final Property<Integer> query_number = new Property<>(AppBaseUser.class, "query_number");

    public static final Property<Integer> vip = new Property<>(AppBaseUser.class, "vip");

    public static final Property<Integer> nologin = new Property<>(AppBaseUser.class, "nologin");

    public static final Property<Long> nologintime = new Property<>(AppBaseUser.class, "nologintime");

    public static final Property<Integer> open_camera = new Property<>(AppBaseUser.class, "open_camera");

    /**
     * The order here, id first and then the fifteen data columns, is the same as in the CREATE
     * TABLE and compiled insert strings; getAllColumnProperties returns this same array instance
     * on every call.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, login_count, nick_name, phone_mob, portrait, token, user_id, user_name, privacy, interest_show, last_time, query_number, vip, nologin, nologintime, open_camera};

    public AppBaseUser_Table(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<AppBaseUser> getModelClass() {
        return AppBaseUser.class;
    }

    @Override
    public final AppBaseUser newInstance() {
        return new AppBaseUser();
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        // REPLACE matches the UPDATE OR REPLACE in getUpdateStatementQuery, so an update that hits
        // a constraint conflict replaces the conflicting row instead of failing.
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // IGNORE matches the INSERT OR IGNORE strings, so a conflicting insert is dropped without
        // an error and the existing row stays unchanged.
        return ConflictAction.IGNORE;
    }

    //region Get Property By Column Name
    @Override
    public final Property getProperty(String columnName) {
        // Every case label is backtick-quoted, so the name is quoted first; both "nick_name" and
        // "`nick_name`" then reach the same case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`login_count`":
                return login_count;
            case "`nick_name`":
                return nick_name;
            case "`phone_mob`":
                return phone_mob;
            case "`portrait`":
                return portrait;
            case "`token`":
                return token;
            case "`user_id`":
                return user_id;
            case "`user_name`":
                return user_name;
            case "`privacy`":
                return privacy;
            case "`interest_show`":
                return interest_show;
            case "`last_time`":
                return last_time;
            case "`query_number`":
                return query_number;
            case "`vip`":
                return vip;
            case "`nologin`":
                return nologin;
            case "`nologintime`":
                return nologintime;
            case "`open_camera`":
                return open_camera;
            default:
                // An unknown column name throws instead of returning null, so callers never
                // receive a missing Property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
    //endregion

    @Override
    public final void updateAutoIncrement(AppBaseUser model, Number id) {
        // The saver passes the key SQLite generated as a Number, and it is narrowed to long to
        // match the id column's Long property.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(AppBaseUser model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // This is the bare column name, without backticks, that the insert strings omit and the
        // CREATE TABLE declares AUTOINCREMENT.
        return "id";
    }

    @Override
    public final ModelSaver<AppBaseUser> createSingleModelSaver() {
        // The auto-increment saver works with the id-less insert path, which binds only the
        // fifteen data columns, and then writes the new key back through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    //region SQLStatements
    @Override
    public final void bindToInsertValues(ContentValues values, AppBaseUser model) {
        // The id is left out so SQLite assigns it; each nullable string is replaced by an empty
        // string, so a null nick name is stored as "" and not as NULL.
        values.put("`login_count`", model.getLogin_count());
        values.put("`nick_name`", model.getNick_name() != null ? model.getNick_name() : "");
        values.put("`phone_mob`", model.getPhone_mob() != null ? model.getPhone_mob() : "");
        values.put("`portrait`", model.getPortrait() != null ? model.getPortrait() : "");
        values.put("`token`", model.getToken() != null ? model.getToken() : "");
        values.put("`user_id`", model.getUser_id());
        values.put("`user_name`", model.getUser_name() != null ? model.getUser_name() : "");
        values.put("`privacy`", model.getPrivacy());
        values.put("`interest_show`", model.getInterest_show());
        values.put("`last_time`", model.getLast_time());
        values.put("`query_number`", model.getQuery_number());
        values.put("`vip`", model.getVip());
        values.put("`nologin`", model.getNologin());
        values.put("`nologintime`", model.getNologintime());
        values.put("`open_camera`", model.getOpen_camera());
    }

    @Override
    public final void bindToContentValues(ContentValues values, AppBaseUser model) {
        // The id is put first and the shared insert binder adds the rest, giving a full row that
        // includes the key.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AppBaseUser model, int start) {
        // Positions run from start+1 to start+15. With start 0 they fill the fifteen placeholders
        // of getInsertStatementQuery; with start 1, as bindToStatement passes, nick_name moves
        // from index 2 to 3 so that id can take index 1.
        statement.bindLong(start + 1, model.getLogin_count());
        if (model.getNick_name() != null) {
            statement.bindString(start + 2, model.getNick_name());
        } else {
            statement.bindString(start + 2, "");
        }
        if (model.getPhone_mob() != null) {
            statement.bindString(start + 3, model.getPhone_mob());
        } else {
            statement.bindString(start + 3, "");
        }
        if (model.getPortrait() != null) {
            statement.bindString(start + 4, model.getPortrait());
        } else {
            statement.bindString(start + 4, "");
        }
        if (model.getToken() != null) {
            statement.bindString(start + 5, model.getToken());
        } else {
            statement.bindString(start + 5, "");
        }
        // user_id sits between token and user_name here because it does so in every column list;
        // moving any binding without editing the SQL strings would shift every later value into
        // the wrong column.
        statement.bindLong(start + 6, model.getUser_id());
        if (model.getUser_name() != null) {
            statement.bindString(start + 7, model.getUser_name());
        } else {
            statement.bindString(start + 7, "");
        }
        statement.bindLong(start + 8, model.getPrivacy());
        statement.bindLong(start + 9, model.getInterest_show());
        statement.bindLong(start + 10, model.getLast_time());
        statement.bindLong(start + 11, model.getQuery_number());
        statement.bindLong(start + 12, model.getVip());
        statement.bindLong(start + 13, model.getNologin());
        statement.bindLong(start + 14, model.getNologintime());
        statement.bindLong(start + 15, model.getOpen_camera());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AppBaseUser model) {
        // Binding id at 1 and the other fields from 2 to 16 fills all sixteen placeholders of
        // getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AppBaseUser model) {
        // The update string has sixteen SET placeholders and then the WHERE id at 17, so the id is
        // bound both first and last; both values come from the same getter, so the row keeps its
        // key.
        statement.bindLong(1, model.getId());
        statement.bindLong(2, model.getLogin_count());
        if (model.getNick_name() != null) {
            statement.bindString(3, model.getNick_name());
        } else {
            statement.bindString(3, "");
        }
        if (model.getPhone_mob() != null) {
            statement.bindString(4, model.getPhone_mob());
        } else {
            statement.bindString(4, "");
        }
        if (model.getPortrait() != null) {
            statement.bindString(5, model.getPortrait());
        } else {
            statement.bindString(5, "");
        }
        if (model.getToken() != null) {
            statement.bindString(6, model.getToken());
        } else {
            statement.bindString(6, "");
        }
        statement.bindLong(7, model.getUser_id());
        if (model.getUser_name() != null) {
            statement.bindString(8, model.getUser_name());
        } else {
            statement.bindString(8, "");
        }
        statement.bindLong(9, model.getPrivacy());
        statement.bindLong(10, model.getInterest_show());
        statement.bindLong(11, model.getLast_time());
        statement.bindLong(12, model.getQuery_number());
        statement.bindLong(13, model.getVip());
        statement.bindLong(14, model.getNologin());
        statement.bindLong(15, model.getNologintime());
        statement.bindLong(16, model.getOpen_camera());
        // This last binding picks the row to update; if it were left out, the WHERE placeholder
        // would have no value bound.
        statement.bindLong(17, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AppBaseUser model) {
        // The delete string has a single placeholder, which selects the row by its primary key.
        statement.bindLong(1, model.getId());
    }
    //endregion

    @Override
    public final boolean exists(AppBaseUser model, DatabaseWrapper wrapper) {
        // A model whose id is 0 or below counts as absent without any query, since an
        // auto-increment key is assigned only on insert; for example, a new object with id 0
        // returns false at once, while id 5 runs a count query filtered by id.
        return model.getId() > 0 && SQLite.selectCountOf().from(AppBaseUser.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AppBaseUser model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The id is the only primary key, so this one equality is the whole condition that exists
        // and the library's row lookups filter on.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    //region Creation Query
    @Override
    public final String getCreationQuery() {
        // Only id is declared AUTOINCREMENT, and no other column carries a NOT NULL constraint;
        // rows written through these binders still hold empty text instead of NULL in the text
        // columns.
        return "CREATE TABLE IF NOT EXISTS `AppBaseUser`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `login_count` INTEGER, `nick_name` TEXT, `phone_mob` TEXT, `portrait` TEXT, `token` TEXT, `user_id` INTEGER, `user_name` TEXT, `privacy` INTEGER, `interest_show` INTEGER, `last_time` INTEGER, `query_number` INTEGER, `vip` INTEGER, `nologin` INTEGER, `nologintime` INTEGER, `open_camera` INTEGER)";
    }
    //endregion

    //region Compiled Statements
    @Override
    public final String getInsertStatementQuery() {
        // Fifteen placeholders with no id, filled by bindToInsertStatement with start 0.
        return "INSERT OR IGNORE INTO `AppBaseUser`(`login_count`,`nick_name`,`phone_mob`,`portrait`,`token`,`user_id`,`user_name`,`privacy`,`interest_show`,`last_time`,`query_number`,`vip`,`nologin`,`nologintime`,`open_camera`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Sixteen placeholders with id first, filled by bindToStatement.
        return "INSERT OR IGNORE INTO `AppBaseUser`(`id`,`login_count`,`nick_name`,`phone_mob`,`portrait`,`token`,`user_id`,`user_name`,`privacy`,`interest_show`,`last_time`,`query_number`,`vip`,`nologin`,`nologintime`,`open_camera`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `AppBaseUser` SET `id`=?,`login_count`=?,`nick_name`=?,`phone_mob`=?,`portrait`=?,`token`=?,`user_id`=?,`user_name`=?,`privacy`=?,`interest_show`=?,`last_time`=?,`query_number`=?,`vip`=?,`nologin`=?,`nologintime`=?,`open_camera`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AppBaseUser` WHERE `id`=?";
    }
    //endregion

    @Override
    public final String getTableName() {
        // The name is returned backtick-quoted, in the same form the SQL strings use.
        return "`AppBaseUser`";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AppBaseUser model) {
        // Columns are read by name, so their order in the cursor does not matter. Text columns
        // fall back to "" when the value is absent, matching how nulls were written, and numeric
        // columns use the cursor's default value instead of failing.
        model.setId(cursor.getLongOrDefault("id"));
        model.setLogin_count(cursor.getIntOrDefault("login_count"));
        model.setNick_name(cursor.getStringOrDefault("nick_name",""));
        model.setPhone_mob(cursor.getStringOrDefault("phone_mob",""));
        model.setPortrait(cursor.getStringOrDefault("portrait",""));
        model.setToken(cursor.getStringOrDefault("token",""));
        model.setUser_id(cursor.getIntOrDefault("user_id"));
        model.setUser_name(cursor.getStringOrDefault("user_name",""));
        model.setPrivacy(cursor.getIntOrDefault("privacy"));
        model.setInterest_show(cursor.getIntOrDefault("interest_show"));
        model.setLast_time(cursor.getLongOrDefault("last_time"));
        model.setQuery_number(cursor.getIntOrDefault("query_number"));
        model.setVip(cursor.getIntOrDefault("vip"));
        model.setNologin(cursor.getIntOrDefault("nologin"));
        model.setNologintime(cursor.getLongOrDefault("nologintime"));
        model.setOpen_camera(cursor.getIntOrDefault("open_camera"));
    }
}
