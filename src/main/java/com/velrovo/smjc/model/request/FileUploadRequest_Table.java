/*
 * Maps FileUploadRequest objects to and from the `FileUploadRequest` SQLite table for the DBFlow
 * ORM. The static Property fields name each column for typed queries. The bind methods copy model
 * fields into ContentValues or prepared-statement slots, in the fixed column order of the SQL
 * strings further down, and loadFromCursor copies a row back into a model. The `id` column is an
 * autoincrement key: the saver writes the new key back through updateAutoIncrement, and exists,
 * delete and update all match rows on it. Null strings are written as empty strings, and NULL text
 * columns are read back as empty strings.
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
 * Built with a DatabaseDefinition and handed to the ModelAdapter superclass, which runs the
 * queries and bind methods below to save, load and delete models.
 */
public final class FileUploadRequest_Table extends ModelAdapter<FileUploadRequest> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(FileUploadRequest.class, "id");

  public static final Property<Integer> user_id = new Property<Integer>(FileUploadRequest.class, "user_id");

  public static final Property<String> file_name = new Property<String>(FileUploadRequest.class, "file_name");

  public static final Property<String> file_path = new Property<String>(FileUploadRequest.class, "file_path");

  public static final Property<String> add_time = new Property<String>(FileUploadRequest.class, "add_time");

  public static final Property<Integer> file_type = new Property<Integer>(FileUploadRequest.class, "file_type");

  public static final Property<Long> model_id = new Property<Long>(FileUploadRequest.class, "model_id");

  public static final Property<String> album_name = new Property<String>(FileUploadRequest.class, "album_name");

  public static final Property<Integer> origin_type = new Property<Integer>(FileUploadRequest.class, "origin_type");

  public static final Property<String> cover_image = new Property<String>(FileUploadRequest.class, "cover_image");

  public static final Property<Long> thg_id = new Property<Long>(FileUploadRequest.class, "thg_id");

  public static final Property<Long> album_id = new Property<Long>(FileUploadRequest.class, "album_id");

  public static final Property<Long> children_is_oss = new Property<Long>(FileUploadRequest.class, "children_is_oss");

  public static final Property<String> yuantu = new Property<String>(FileUploadRequest.class, "yuantu");

  public static final Property<String> qrcode_str = new Property<String>(FileUploadRequest.class, "qrcode_str");

  public static final Property<Long> upload = new Property<Long>(FileUploadRequest.class, "upload");

  /**
   * The order here is id first, then the same column order used by getCompiledStatementQuery and
   * getCreationQuery, so a new column has to be added in the same position in all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,user_id,file_name,file_path,add_time,file_type,model_id,album_name,origin_type,cover_image,thg_id,album_id,children_is_oss,yuantu,qrcode_str,upload};

  public FileUploadRequest_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FileUploadRequest> getModelClass() {
    return FileUploadRequest.class;
  }

  @Override
  public final FileUploadRequest newInstance() {
    return new FileUploadRequest();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Pairs with the "UPDATE OR REPLACE" text of getUpdateStatementQuery: if an update collides
    // with a uniqueness constraint, SQLite deletes the conflicting row instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Pairs with "INSERT OR IGNORE" in both insert queries: a conflicting insert is skipped
    // without an error and leaves the existing row unchanged.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so callers may pass either "user_id" or
    // "`user_id`"; both reach the "`user_id`" case. Any name not listed below throws
    // IllegalArgumentException rather than returning null.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`file_name`": {
        return file_name;
      }
      case "`file_path`": {
        return file_path;
      }
      case "`add_time`": {
        return add_time;
      }
      case "`file_type`": {
        return file_type;
      }
      case "`model_id`": {
        return model_id;
      }
      case "`album_name`": {
        return album_name;
      }
      case "`origin_type`": {
        return origin_type;
      }
      case "`cover_image`": {
        return cover_image;
      }
      case "`thg_id`": {
        return thg_id;
      }
      case "`album_id`": {
        return album_id;
      }
      case "`children_is_oss`": {
        return children_is_oss;
      }
      case "`yuantu`": {
        return yuantu;
      }
      case "`qrcode_str`": {
        return qrcode_str;
      }
      case "`upload`": {
        return upload;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(FileUploadRequest model, Number id) {
    // Receives the row id SQLite assigned after an insert; longValue narrows whatever Number type
    // the saver passes into the model's long key.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(FileUploadRequest model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<FileUploadRequest> createSingleModelSaver() {
    // AutoIncrementModelSaver relies on updateAutoIncrement, getAutoIncrementingId and
    // getAutoIncrementingColumnName to read and store the key SQLite generates.
    return new AutoIncrementModelSaver<FileUploadRequest>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FileUploadRequest model) {
    // `id` is left out so that AUTOINCREMENT picks the key. Each nullable string is replaced with
    // "" before it is stored, so these TEXT columns never receive NULL from this path.
    values.put("`user_id`", model.getUser_id());
    values.put("`file_name`", model.getFile_name() !=null ? model.getFile_name() : "");
    values.put("`file_path`", model.getFile_path() !=null ? model.getFile_path() : "");
    values.put("`add_time`", model.getAdd_time() !=null ? model.getAdd_time() : "");
    values.put("`file_type`", model.getFile_type());
    values.put("`model_id`", model.getModel_id());
    values.put("`album_name`", model.getAlbum_name() !=null ? model.getAlbum_name() : "");
    values.put("`origin_type`", model.getOrigin_type());
    values.put("`cover_image`", model.getCover_image() !=null ? model.getCover_image() : "");
    values.put("`thg_id`", model.getThg_id());
    values.put("`album_id`", model.getAlbum_id());
    values.put("`children_is_oss`", model.getChildren_is_oss());
    values.put("`yuantu`", model.getYuantu() !=null ? model.getYuantu() : "");
    values.put("`qrcode_str`", model.getQrcode_str() !=null ? model.getQrcode_str() : "");
    values.put("`upload`", model.getUpload());
  }

  @Override
  public final void bindToContentValues(ContentValues values, FileUploadRequest model) {
    // The full-row variant puts the key first and then reuses the insert values, so both paths
    // write the other columns the same way.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FileUploadRequest model,
      int start) {
    // Every slot is offset by start. With start 1, as bindToStatement passes, user_id goes to slot
    // 2 after id in slot 1, and upload ends at 1 + 15 = 16, the last placeholder of the compiled
    // query.
    statement.bindLong(start + 1, model.getUser_id());
    // Null strings are bound as "" here as well, which keeps statement inserts consistent with
    // bindToInsertValues.
    if (model.getFile_name() != null) {
      statement.bindString(start + 2, model.getFile_name());
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.getFile_path() != null) {
      statement.bindString((start + 3), model.getFile_path());
    } else {
      statement.bindString(start + 3, "");
    }
    if (model.getAdd_time() != null) {
      statement.bindString((start + 4), model.getAdd_time());
    } else {
      statement.bindString(start + 4, "");
    }
    statement.bindLong(start + 5, model.getFile_type());
    statement.bindLong(start + 6, model.getModel_id());
    if (model.getAlbum_name() != null) {
      statement.bindString((start + 7), model.getAlbum_name());
    } else {
      statement.bindString(start + 7, "");
    }
    statement.bindLong(start + 8, model.getOrigin_type());
    if (model.getCover_image() != null) {
      statement.bindString((start + 9), model.getCover_image());
    } else {
      statement.bindString(start + 9, "");
    }
    statement.bindLong(start + 10, model.getThg_id());
    statement.bindLong(start + 11, model.getAlbum_id());
    statement.bindLong(start + 12, model.getChildren_is_oss());
    if (model.getYuantu() != null) {
      statement.bindString((start + 13), model.getYuantu());
    } else {
      statement.bindString(start + 13, "");
    }
    if (model.getQrcode_str() != null) {
      statement.bindString((start + 14), model.getQrcode_str());
    } else {
      statement.bindString(start + 14, "");
    }
    statement.bindLong(start + 15, model.getUpload());
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Unlike getInsertStatementQuery, this form lists `id` and has 16 placeholders, so a model
    // whose key is already set is inserted under that key; it is filled by bindToStatement.
    return "INSERT OR IGNORE INTO `FileUploadRequest`(`id`,`user_id`,`file_name`,`file_path`,`add_time`,`file_type`,`model_id`,`album_name`,`origin_type`,`cover_image`,`thg_id`,`album_id`,`children_is_oss`,`yuantu`,`qrcode_str`,`upload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, FileUploadRequest model) {
    // The key takes slot 1; passing start 1 shifts all the remaining columns up by one slot.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FileUploadRequest model) {
    // Slots 1 to 16 follow the SET list of getUpdateStatementQuery, and slot 17 is the WHERE key.
    // Both take getId, so the row keeps its own key while every other column is overwritten.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getUser_id());
    // Nulls become "" exactly as on insert, so saving an unchanged model does not turn empty
    // strings into NULL.
    if (model.getFile_name() != null) {
      statement.bindString(3, model.getFile_name());
    } else {
      statement.bindString(3, "");
    }
    if (model.getFile_path() != null) {
      statement.bindString((3 + 1), model.getFile_path());
    } else {
      statement.bindString(4, "");
    }
    if (model.getAdd_time() != null) {
      statement.bindString(4 + 1, model.getAdd_time());
    } else {
      statement.bindString(5, "");
    }
    statement.bindLong(5 + 1, model.getFile_type());
    statement.bindLong(6 + 1, model.getModel_id());
    if (model.getAlbum_name() != null) {
      statement.bindString(7 + 1, model.getAlbum_name());
    } else {
      statement.bindString(8, "");
    }
    statement.bindLong(8 + 1, model.getOrigin_type());
    if (model.getCover_image() != null) {
      statement.bindString(9 + 1, model.getCover_image());
    } else {
      statement.bindString(10, "");
    }
    statement.bindLong(10 + 1, model.getThg_id());
    statement.bindLong(11 + 1, model.getAlbum_id());
    statement.bindLong(12 + 1, model.getChildren_is_oss());
    if (model.getYuantu() != null) {
      statement.bindString(13 + 1, model.getYuantu());
    } else {
      statement.bindString(14, "");
    }
    if (model.getQrcode_str() != null) {
      statement.bindString(14 + 1, model.getQrcode_str());
    } else {
      statement.bindString(15, "");
    }
    statement.bindLong(15 + 1, model.getUpload());
    // Slot 17 is the `id`=? of the WHERE clause; if the model's key matches no row, the update
    // changes nothing.
    statement.bindLong(17, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FileUploadRequest model) {
    // Only the key is bound, matching the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seventeen placeholders: sixteen SET values, then the WHERE key, in the slot order
    // bindToUpdateStatement fills.
    return "UPDATE OR REPLACE `FileUploadRequest` SET `id`=?,`user_id`=?,`file_name`=?,`file_path`=?,`add_time`=?,`file_type`=?,`model_id`=?,`album_name`=?,`origin_type`=?,`cover_image`=?,`thg_id`=?,`album_id`=?,`children_is_oss`=?,`yuantu`=?,`qrcode_str`=?,`upload`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Fifteen columns with no `id`, matching bindToInsertStatement with start 0 and leaving key
    // choice to AUTOINCREMENT.
    return "INSERT OR IGNORE INTO `FileUploadRequest`(`user_id`,`file_name`,`file_path`,`add_time`,`file_type`,`model_id`,`album_name`,`origin_type`,`cover_image`,`thg_id`,`album_id`,`children_is_oss`,`yuantu`,`qrcode_str`,`upload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`FileUploadRequest`";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run when the table is already present without failing or touching
    // existing rows. Column types follow the Property types: Long and Integer map to INTEGER,
    // String to TEXT.
    return "CREATE TABLE IF NOT EXISTS `FileUploadRequest`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `file_name` TEXT, `file_path` TEXT, `add_time` TEXT, `file_type` INTEGER, `model_id` INTEGER, `album_name` TEXT, `origin_type` INTEGER, `cover_image` TEXT, `thg_id` INTEGER, `album_id` INTEGER, `children_is_oss` INTEGER, `yuantu` TEXT, `qrcode_str` TEXT, `upload` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FileUploadRequest` WHERE `id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FileUploadRequest model) {
    // Numeric getters without an explicit default give 0 when the column is NULL or not in the
    // cursor. String getters give "", which matches the empty strings written on save.
    model.setId(cursor.getLongOrDefault("id"));
    model.setUser_id(cursor.getIntOrDefault("user_id"));
    model.setFile_name(cursor.getStringOrDefault("file_name",""));
    model.setFile_path(cursor.getStringOrDefault("file_path",""));
    model.setAdd_time(cursor.getStringOrDefault("add_time",""));
    model.setFile_type(cursor.getIntOrDefault("file_type"));
    model.setModel_id(cursor.getLongOrDefault("model_id"));
    model.setAlbum_name(cursor.getStringOrDefault("album_name",""));
    model.setOrigin_type(cursor.getIntOrDefault("origin_type"));
    model.setCover_image(cursor.getStringOrDefault("cover_image",""));
    model.setThg_id(cursor.getLongOrDefault("thg_id"));
    model.setAlbum_id(cursor.getLongOrDefault("album_id"));
    model.setChildren_is_oss(cursor.getLongOrDefault("children_is_oss"));
    model.setYuantu(cursor.getStringOrDefault("yuantu",""));
    model.setQrcode_str(cursor.getStringOrDefault("qrcode_str",""));
    model.setUpload(cursor.getLongOrDefault("upload"));
  }

  @Override
  public final boolean exists(FileUploadRequest model, DatabaseWrapper wrapper) {
    // A key of 0 or less is treated as unsaved and returns false without touching the database.
    // Otherwise the method counts the rows whose id matches. For example, a model with id 5 exists
    // only if a row with `id` = 5 is present.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(FileUploadRequest.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FileUploadRequest model) {
    // Builds the `id` = key condition from the primary key alone; exists uses it to find the
    // model's row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
