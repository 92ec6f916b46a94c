/*
 * Maps MonitorModel objects to and from the `MonitorModel` SQLite table through the DBFlow
 * ModelAdapter base class, and carries their MonitorDetailModel children along on writes and
 * deletes. Static Property fields name the 47 columns, and getProperty and ALL_COLUMN_PROPERTIES
 * expose them to query builders. The bind methods fill the SQL strings at the end of the class by
 * position, not by name. The column order in those strings, in the binders and in the creation
 * query must therefore stay identical. loadFromCursor reads a row back by column name, and the
 * save, insert, update and delete overrides run the base operation on the row first and then
 * repeat it on each detail.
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

/**
 * Each override below is a hook the ModelAdapter base class calls. The class keeps no per-instance
 * state beyond what the base constructor stores, because all column metadata lives in static
 * fields.
 */
public final class MonitorModel_Table extends ModelAdapter<MonitorModel> {

  /**
   * Primary key column. It is the AUTOINCREMENT key in getCreationQuery and the only column in
   * getPrimaryConditionClause. It is left out of bindToInsertValues and getInsertStatementQuery so
   * SQLite can assign it.
   */
  public static final Property<Long> id = new Property<Long>(MonitorModel.class, "id");

  /**
   * The generic type of each Property matches the cursor getter used for it in loadFromCursor. For
   * example, Integer here pairs with getIntOrDefault, and Long columns such as monitor_time pair
   * with getLongOrDefault.
   */
  public static final Property<Integer> monitor_user_id = new Property<Integer>(MonitorModel.class, "monitor_user_id");

  public static final Property<Integer> monitor_type = new Property<Integer>(MonitorModel.class, "monitor_type");

  public static final Property<Integer> monitor_task_id = new Property<Integer>(MonitorModel.class, "monitor_task_id");

  /**
   * Stored as TEXT and read back with an empty-string default, while monitor_time below is an
   * INTEGER column bound with bindLong.
   */
  public static final Property<String> monitor_date = new Property<String>(MonitorModel.class, "monitor_date");

  public static final Property<Long> monitor_time = new Property<Long>(MonitorModel.class, "monitor_time");

  public static final Property<String> monitor_package_name = new Property<String>(MonitorModel.class, "monitor_package_name");

  public static final Property<Integer> monitor_package_id = new Property<Integer>(MonitorModel.class, "monitor_package_id");

  public static final Property<String> monitor_company_name = new Property<String>(MonitorModel.class, "monitor_company_name");

  public static final Property<Long> monitor_company_id = new Property<Long>(MonitorModel.class, "monitor_company_id");

  public static final Property<String> monitor_station = new Property<String>(MonitorModel.class, "monitor_station");

  public static final Property<String> monitor_address = new Property<String>(MonitorModel.class, "monitor_address");

  public static final Property<String> media_area_name = new Property<String>(MonitorModel.class, "media_area_name");

  public static final Property<Integer> media_area = new Property<Integer>(MonitorModel.class, "media_area");

  public static final Property<String> media_type_name = new Property<String>(MonitorModel.class, "media_type_name");

  public static final Property<Integer> media_id = new Property<Integer>(MonitorModel.class, "media_id");

  public static final Property<String> capture_region_name = new Property<String>(MonitorModel.class, "capture_region_name");

  public static final Property<String> capture_area = new Property<String>(MonitorModel.class, "capture_area");

  public static final Property<String> capture_country = new Property<String>(MonitorModel.class, "capture_country");

  public static final Property<String> capture_street = new Property<String>(MonitorModel.class, "capture_street");

  public static final Property<String> capture_street_num = new Property<String>(MonitorModel.class, "capture_street_num");

  public static final Property<String> capture_address = new Property<String>(MonitorModel.class, "capture_address");

  public static final Property<String> province = new Property<String>(MonitorModel.class, "province");

  /**
   * capture_lat and capture_lng are the only REAL columns. Both are bound with bindDouble and read
   * with getDoubleOrDefault.
   */
  public static final Property<Double> capture_lat = new Property<Double>(MonitorModel.class, "capture_lat");

  public static final Property<Double> capture_lng = new Property<Double>(MonitorModel.class, "capture_lng");

  public static final Property<String> main_file_name = new Property<String>(MonitorModel.class, "main_file_name");

  public static final Property<Integer> main_file_type = new Property<Integer>(MonitorModel.class, "main_file_type");

  public static final Property<String> main_file_path = new Property<String>(MonitorModel.class, "main_file_path");

  public static final Property<String> main_file_remark = new Property<String>(MonitorModel.class, "main_file_remark");

  public static final Property<String> main_video_file_name = new Property<String>(MonitorModel.class, "main_video_file_name");

  public static final Property<String> main_video_file_path = new Property<String>(MonitorModel.class, "main_video_file_path");

  public static final Property<String> add_time = new Property<String>(MonitorModel.class, "add_time");

  public static final Property<String> abnormal = new Property<String>(MonitorModel.class, "abnormal");

  /**
   * The one text column that can keep a null. bindToInsertValues puts it without an empty-string
   * fallback, the statement binders use bindStringOrNull, and loadFromCursor reads it with the
   * one-argument getStringOrDefault.
   */
  public static final Property<String> type_visible = new Property<String>(MonitorModel.class, "type_visible");

  public static final Property<String> album_name = new Property<String>(MonitorModel.class, "album_name");

  public static final Property<Integer> origin_type = new Property<Integer>(MonitorModel.class, "origin_type");

  public static final Property<String> cover_image = new Property<String>(MonitorModel.class, "cover_image");

  public static final Property<Long> thg_id = new Property<Long>(MonitorModel.class, "thg_id");

  public static final Property<Long> album_id = new Property<Long>(MonitorModel.class, "album_id");

  public static final Property<Long> children_is_oss = new Property<Long>(MonitorModel.class, "children_is_oss");

  public static final Property<String> yuantu = new Property<String>(MonitorModel.class, "yuantu");

  public static final Property<String> main_file_time = new Property<String>(MonitorModel.class, "main_file_time");

  public static final Property<String> versionName = new Property<String>(MonitorModel.class, "versionName");

  public static final Property<String> monitor_task_name = new Property<String>(MonitorModel.class, "monitor_task_name");

  public static final Property<String> task_end_time = new Property<String>(MonitorModel.class, "task_end_time");

  public static final Property<Integer> be_overdue = new Property<Integer>(MonitorModel.class, "be_overdue");

  public static final Property<Integer> album_status = new Property<Integer>(MonitorModel.class, "album_status");

  /**
   * The order matches the column list in getCreationQuery and getCompiledStatementQuery.
   * getAllColumnProperties returns this same array object, so a caller that writes into it changes
   * it for every later caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, monitor_user_id, monitor_type, monitor_task_id, monitor_date, monitor_time, monitor_package_name, monitor_package_id, monitor_company_name, monitor_company_id, monitor_station, monitor_address, media_area_name, media_area, media_type_name, media_id, capture_region_name, capture_area, capture_country, capture_street, capture_street_num, capture_address, province, capture_lat, capture_lng, main_file_name, main_file_type, main_file_path, main_file_remark, main_video_file_name, main_video_file_path, add_time, abnormal, type_visible, album_name, origin_type, cover_image, thg_id, album_id, children_is_oss, yuantu, main_file_time, versionName, monitor_task_name, task_end_time, be_overdue, album_status};

  /**
   * Only hands the database definition to ModelAdapter. Nothing else needs setting up, because
   * every column Property is static.
   */
  public MonitorModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MonitorModel> getModelClass() {
    return MonitorModel.class;
  }

  /**
   * MonitorModel must have a no-argument constructor. A blank instance from here is what
   * loadFromCursor then fills.
   */
  @Override
  public final MonitorModel newInstance() {
    return new MonitorModel();
  }

  /**
   * Matches the UPDATE OR REPLACE in getUpdateStatementQuery. When an update would break a
   * uniqueness constraint, SQLite removes the conflicting row and completes the update instead of
   * failing.
   */
  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  /**
   * Matches the INSERT OR IGNORE in both insert strings. An insert that hits an existing key is
   * skipped without an error, and the stored row is left as it was.
   */
  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first means "monitor_type" and "`monitor_type`" both become "`monitor_type`", which
    // is the form every case label uses.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`monitor_user_id`": {
        return monitor_user_id;
      }
      case "`monitor_type`": {
        return monitor_type;
      }
      case "`monitor_task_id`": {
        return monitor_task_id;
      }
      case "`monitor_date`": {
        return monitor_date;
      }
      case "`monitor_time`": {
        return monitor_time;
      }
      case "`monitor_package_name`": {
        return monitor_package_name;
      }
      case "`monitor_package_id`": {
        return monitor_package_id;
      }
      case "`monitor_company_name`": {
        return monitor_company_name;
      }
      case "`monitor_company_id`": {
        return monitor_company_id;
      }
      case "`monitor_station`": {
        return monitor_station;
      }
      case "`monitor_address`": {
        return monitor_address;
      }
      case "`media_area_name`": {
        return media_area_name;
      }
      case "`media_area`": {
        return media_area;
      }
      case "`media_type_name`": {
        return media_type_name;
      }
      case "`media_id`": {
        return media_id;
      }
      case "`capture_region_name`": {
        return capture_region_name;
      }
      case "`capture_area`": {
        return capture_area;
      }
      case "`capture_country`": {
        return capture_country;
      }
      case "`capture_street`": {
        return capture_street;
      }
      case "`capture_street_num`": {
        return capture_street_num;
      }
      case "`capture_address`": {
        return capture_address;
      }
      case "`province`": {
        return province;
      }
      case "`capture_lat`": {
        return capture_lat;
      }
      case "`capture_lng`": {
        return capture_lng;
      }
      case "`main_file_name`": {
        return main_file_name;
      }
      case "`main_file_type`": {
        return main_file_type;
      }
      case "`main_file_path`": {
        return main_file_path;
      }
      case "`main_file_remark`": {
        return main_file_remark;
      }
      case "`main_video_file_name`": {
        return main_video_file_name;
      }
      case "`main_video_file_path`": {
        return main_video_file_path;
      }
      case "`add_time`": {
        return add_time;
      }
      case "`abnormal`": {
        return abnormal;
      }
      case "`type_visible`": {
        return type_visible;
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
      case "`main_file_time`": {
        return main_file_time;
      }
      case "`versionName`": {
        return versionName;
      }
      case "`monitor_task_name`": {
        return monitor_task_name;
      }
      case "`task_end_time`": {
        return task_end_time;
      }
      case "`be_overdue`": {
        return be_overdue;
      }
      case "`album_status`": {
        return album_status;
      }
      // The string switch is case-sensitive, so any name not in the table throws here instead of
      // returning null. That includes a name that differs only in letter case, such as
      // "Monitor_Type".
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Writes a generated key back onto the model. longValue accepts any Number subtype; for example,
   * an Integer 12 becomes 12L. Later calls to bindToDeleteStatement and bindToUpdateStatement then
   * bind that id.
   */
  @Override
  public final void updateAutoIncrement(MonitorModel model, Number id) {
    model.setId(id.longValue());
  }

  /**
   * Returns the same value that exists and getPrimaryConditionClause read through getId. exists
   * treats any value not above 0 as having no row.
   */
  @Override
  public final Number getAutoIncrementingId(MonitorModel model) {
    return model.getId();
  }

  /**
   * Returned unquoted, unlike the backtick-wrapped names used in the bind methods and in
   * getProperty.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Uses DBFlow's auto-increment saver. It chooses between the insert string without id and the
   * compiled string with id, and hands a generated key to updateAutoIncrement.
   */
  @Override
  public final ModelSaver<MonitorModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<MonitorModel>();
  }

  /**
   * Returns the shared static array itself, not a copy.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues for every column except id, which lets SQLite assign the key. Each text
   * getter that returns null is replaced with an empty string, so these text columns never receive
   * NULL from here. Numeric getters are put exactly as they return.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MonitorModel model) {
    values.put("`monitor_user_id`", model.getMonitor_user_id());
    values.put("`monitor_type`", model.getMonitor_type());
    values.put("`monitor_task_id`", model.getMonitor_task_id());
    values.put("`monitor_date`", model.getMonitor_date() != null ? model.getMonitor_date() : "");
    values.put("`monitor_time`", model.getMonitor_time());
    values.put("`monitor_package_name`", model.getMonitor_package_name() != null ? model.getMonitor_package_name() : "");
    values.put("`monitor_package_id`", model.getMonitor_package_id());
    values.put("`monitor_company_name`", model.getMonitor_company_name() != null ? model.getMonitor_company_name() : "");
    values.put("`monitor_company_id`", model.getMonitor_company_id());
    values.put("`monitor_station`", model.getMonitor_station() != null ? model.getMonitor_station() : "");
    values.put("`monitor_address`", model.getMonitor_address() != null ? model.getMonitor_address() : "");
    values.put("`media_area_name`", model.getMedia_area_name() != null ? model.getMedia_area_name() : "");
    values.put("`media_area`", model.getMedia_area());
    values.put("`media_type_name`", model.getMedia_type_name() != null ? model.getMedia_type_name() : "");
    values.put("`media_id`", model.getMedia_id());
    values.put("`capture_region_name`", model.getCapture_region_name() != null ? model.getCapture_region_name() : "");
    values.put("`capture_area`", model.getCapture_area() != null ? model.getCapture_area() : "");
    values.put("`capture_country`", model.getCapture_country() != null ? model.getCapture_country() : "");
    values.put("`capture_street`", model.getCapture_street() != null ? model.getCapture_street() : "");
    values.put("`capture_street_num`", model.getCapture_street_num() != null ? model.getCapture_street_num() : "");
    values.put("`capture_address`", model.getCapture_address() != null ? model.getCapture_address() : "");
    values.put("`province`", model.getProvince() != null ? model.getProvince() : "");
    values.put("`capture_lat`", model.getCapture_lat());
    values.put("`capture_lng`", model.getCapture_lng());
    values.put("`main_file_name`", model.getMain_file_name() != null ? model.getMain_file_name() : "");
    values.put("`main_file_type`", model.getMain_file_type());
    values.put("`main_file_path`", model.getMain_file_path() != null ? model.getMain_file_path() : "");
    values.put("`main_file_remark`", model.getMain_file_remark() != null ? model.getMain_file_remark() : "");
    values.put("`main_video_file_name`", model.getMain_video_file_name() != null ? model.getMain_video_file_name() : "");
    values.put("`main_video_file_path`", model.getMain_video_file_path() != null ? model.getMain_video_file_path() : "");
    values.put("`add_time`", model.getAdd_time() != null ? model.getAdd_time() : "");
    values.put("`abnormal`", model.getAbnormal() != null ? model.getAbnormal() : "");
    // Put without the empty-string fallback the other text columns get, so a null type_visible is
    // stored as SQL NULL.
    values.put("`type_visible`", model.getType_visible());
    values.put("`album_name`", model.getAlbum_name() != null ? model.getAlbum_name() : "");
    values.put("`origin_type`", model.getOrigin_type());
    values.put("`cover_image`", model.getCover_image() != null ? model.getCover_image() : "");
    values.put("`thg_id`", model.getThg_id());
    values.put("`album_id`", model.getAlbum_id());
    values.put("`children_is_oss`", model.getChildren_is_oss());
    values.put("`yuantu`", model.getYuantu() != null ? model.getYuantu() : "");
    values.put("`main_file_time`", model.getMain_file_time() != null ? model.getMain_file_time() : "");
    values.put("`versionName`", model.getVersionName() != null ? model.getVersionName() : "");
    values.put("`monitor_task_name`", model.getMonitor_task_name() != null ? model.getMonitor_task_name() : "");
    values.put("`task_end_time`", model.getTask_end_time() != null ? model.getTask_end_time() : "");
    values.put("`be_overdue`", model.getBe_overdue());
    values.put("`album_status`", model.getAlbum_status());
  }

  /**
   * Adds id on top of the 46 insert values, for paths where the key itself must be written. For
   * example, a model with id 7 yields `id`=7 plus every other column.
   */
  @Override
  public final void bindToContentValues(ContentValues values, MonitorModel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 46 non-key columns at start+1 through start+46, in the order of the column list in
   * getInsertStatementQuery. With start 0 this fills that query's 46 placeholders. bindToStatement
   * passes start 1 instead, so the same code fills slots 2 to 47 of getCompiledStatementQuery
   * after id in slot 1. Adding a column means changing these offsets, both insert strings,
   * bindToUpdateStatement and getCreationQuery together.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MonitorModel model, int start) {
    statement.bindLong(start + 1, model.getMonitor_user_id());
    statement.bindLong(start + 2, model.getMonitor_type());
    statement.bindLong(start + 3, model.getMonitor_task_id());
    // A null text value is bound as an empty string rather than NULL. The same pattern repeats for
    // every text column except type_visible.
    if (model.getMonitor_date() != null) {
      statement.bindString(start + 4, model.getMonitor_date());
    } else {
      statement.bindString(start + 4, "");
    }
    // monitor_time sits at offset 5, between monitor_date and monitor_package_name, matching its
    // place in the insert column list.
    statement.bindLong(start + 5, model.getMonitor_time());
    if (model.getMonitor_package_name() != null) {
      statement.bindString(start + 6, model.getMonitor_package_name());
    } else {
      statement.bindString(start + 6, "");
    }
    statement.bindLong(start + 7, model.getMonitor_package_id());
    if (model.getMonitor_company_name() != null) {
      statement.bindString(start + 8, model.getMonitor_company_name());
    } else {
      statement.bindString(start + 8, "");
    }
    statement.bindLong(start + 9, model.getMonitor_company_id());
    if (model.getMonitor_station() != null) {
      statement.bindString(start + 10, model.getMonitor_station());
    } else {
      statement.bindString(start + 10, "");
    }
    // monitor_address follows monitor_station directly with no numeric column between them, so
    // their offsets are consecutive: 10 and 11.
    if (model.getMonitor_address() != null) {
      statement.bindString(start + 11, model.getMonitor_address());
    } else {
      statement.bindString(start + 11, "");
    }
    if (model.getMedia_area_name() != null) {
      statement.bindString(start + 12, model.getMedia_area_name());
    } else {
      statement.bindString(start + 12, "");
    }
    statement.bindLong(start + 13, model.getMedia_area());
    if (model.getMedia_type_name() != null) {
      statement.bindString(start + 14, model.getMedia_type_name());
    } else {
      statement.bindString(start + 14, "");
    }
    statement.bindLong(start + 15, model.getMedia_id());
    if (model.getCapture_region_name() != null) {
      statement.bindString(start + 16, model.getCapture_region_name());
    } else {
      statement.bindString(start + 16, "");
    }
    if (model.getCapture_area() != null) {
      statement.bindString(start + 17, model.getCapture_area());
    } else {
      statement.bindString(start + 17, "");
    }
    if (model.getCapture_country() != null) {
      statement.bindString(start + 18, model.getCapture_country());
    } else {
      statement.bindString(start + 18, "");
    }
    if (model.getCapture_street() != null) {
      statement.bindString(start + 19, model.getCapture_street());
    } else {
      statement.bindString(start + 19, "");
    }
    if (model.getCapture_street_num() != null) {
      statement.bindString(start + 20, model.getCapture_street_num());
    } else {
      statement.bindString(start + 20, "");
    }
    if (model.getCapture_address() != null) {
      statement.bindString(start + 21, model.getCapture_address());
    } else {
      statement.bindString(start + 21, "");
    }
    if (model.getProvince() != null) {
      statement.bindString(start + 22, model.getProvince());
    } else {
      statement.bindString(start + 22, "");
    }
    // Coordinates go to the REAL columns at offsets 23 and 24. With start 1 they land in
    // placeholders 24 and 25 of the compiled statement.
    statement.bindDouble(start + 23, model.getCapture_lat());
    statement.bindDouble(start + 24, model.getCapture_lng());
    if (model.getMain_file_name() != null) {
      statement.bindString(start + 25, model.getMain_file_name());
    } else {
      statement.bindString(start + 25, "");
    }
    statement.bindLong(start + 26, model.getMain_file_type());
    if (model.getMain_file_path() != null) {
      statement.bindString(start + 27, model.getMain_file_path());
    } else {
      statement.bindString(start + 27, "");
    }
    if (model.getMain_file_remark() != null) {
      statement.bindString(start + 28, model.getMain_file_remark());
    } else {
      statement.bindString(start + 28, "");
    }
    if (model.getMain_video_file_name() != null) {
      statement.bindString(start + 29, model.getMain_video_file_name());
    } else {
      statement.bindString(start + 29, "");
    }
    if (model.getMain_video_file_path() != null) {
      statement.bindString(start + 30, model.getMain_video_file_path());
    } else {
      statement.bindString(start + 30, "");
    }
    if (model.getAdd_time() != null) {
      statement.bindString(start + 31, model.getAdd_time());
    } else {
      statement.bindString(start + 31, "");
    }
    if (model.getAbnormal() != null) {
      statement.bindString(start + 32, model.getAbnormal());
    } else {
      statement.bindString(start + 32, "");
    }
    // bindStringOrNull binds SQL NULL when type_visible is null. This matches the ContentValues
    // path above and keeps the two insert routes consistent for this column.
    statement.bindStringOrNull(start + 33, model.getType_visible());
    if (model.getAlbum_name() != null) {
      statement.bindString(start + 34, model.getAlbum_name());
    } else {
      statement.bindString(start + 34, "");
    }
    statement.bindLong(start + 35, model.getOrigin_type());
    if (model.getCover_image() != null) {
      statement.bindString(start + 36, model.getCover_image());
    } else {
      statement.bindString(start + 36, "");
    }
    // thg_id, album_id and children_is_oss are Long properties, bound consecutively at offsets 37
    // to 39.
    statement.bindLong(start + 37, model.getThg_id());
    statement.bindLong(start + 38, model.getAlbum_id());
    statement.bindLong(start + 39, model.getChildren_is_oss());
    if (model.getYuantu() != null) {
      statement.bindString(start + 40, model.getYuantu());
    } else {
      statement.bindString(start + 40, "");
    }
    if (model.getMain_file_time() != null) {
      statement.bindString(start + 41, model.getMain_file_time());
    } else {
      statement.bindString(start + 41, "");
    }
    if (model.getVersionName() != null) {
      statement.bindString(start + 42, model.getVersionName());
    } else {
      statement.bindString(start + 42, "");
    }
    if (model.getMonitor_task_name() != null) {
      statement.bindString(start + 43, model.getMonitor_task_name());
    } else {
      statement.bindString(start + 43, "");
    }
    if (model.getTask_end_time() != null) {
      statement.bindString(start + 44, model.getTask_end_time());
    } else {
      statement.bindString(start + 44, "");
    }
    // Offset 46 is the last placeholder of getInsertStatementQuery. With start 1 it becomes 47,
    // the last slot of getCompiledStatementQuery.
    statement.bindLong(start + 45, model.getBe_overdue());
    statement.bindLong(start + 46, model.getAlbum_status());
  }

  /**
   * Slot 1 takes id because getCompiledStatementQuery lists `id` first. The remaining columns then
   * follow at 2 to 47 through the shared insert binder.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, MonitorModel model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Placeholder 1 is the SET `id`=? value, and placeholders 2 to 47 are the other columns in
   * bindToInsertStatement's order shifted by one. Placeholder 48 is the WHERE `id`=? at the end of
   * getUpdateStatementQuery. Both id slots take the model's current id, so the row keeps its key.
   * An update for an id with no row matches nothing.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MonitorModel model) {
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getMonitor_user_id());
    statement.bindLong(3, model.getMonitor_type());
    statement.bindLong(4, model.getMonitor_task_id());
    if (model.getMonitor_date() != null) {
      statement.bindString(5, model.getMonitor_date());
    } else {
      statement.bindString(5, "");
    }
    // monitor_time is the sixth SET target, after `id` and the first four data columns.
    statement.bindLong(6, model.getMonitor_time());
    if (model.getMonitor_package_name() != null) {
      statement.bindString(7, model.getMonitor_package_name());
    } else {
      statement.bindString(7, "");
    }
    statement.bindLong(8, model.getMonitor_package_id());
    if (model.getMonitor_company_name() != null) {
      statement.bindString(9, model.getMonitor_company_name());
    } else {
      statement.bindString(9, "");
    }
    statement.bindLong(10, model.getMonitor_company_id());
    if (model.getMonitor_station() != null) {
      statement.bindString(11, model.getMonitor_station());
    } else {
      statement.bindString(11, "");
    }
    if (model.getMonitor_address() != null) {
      statement.bindString(12, model.getMonitor_address());
    } else {
      statement.bindString(12, "");
    }
    if (model.getMedia_area_name() != null) {
      statement.bindString(13, model.getMedia_area_name());
    } else {
      statement.bindString(13, "");
    }
    statement.bindLong(14, model.getMedia_area());
    if (model.getMedia_type_name() != null) {
      statement.bindString(15, model.getMedia_type_name());
    } else {
      statement.bindString(15, "");
    }
    statement.bindLong(16, model.getMedia_id());
    if (model.getCapture_region_name() != null) {
      statement.bindString(17, model.getCapture_region_name());
    } else {
      statement.bindString(17, "");
    }
    if (model.getCapture_area() != null) {
      statement.bindString(18, model.getCapture_area());
    } else {
      statement.bindString(18, "");
    }
    if (model.getCapture_country() != null) {
      statement.bindString(19, model.getCapture_country());
    } else {
      statement.bindString(19, "");
    }
    if (model.getCapture_street() != null) {
      statement.bindString(20, model.getCapture_street());
    } else {
      statement.bindString(20, "");
    }
    if (model.getCapture_street_num() != null) {
      statement.bindString(21, model.getCapture_street_num());
    } else {
      statement.bindString(21, "");
    }
    if (model.getCapture_address() != null) {
      statement.bindString(22, model.getCapture_address());
    } else {
      statement.bindString(22, "");
    }
    if (model.getProvince() != null) {
      statement.bindString(23, model.getProvince());
    } else {
      statement.bindString(23, "");
    }
    // Latitude and longitude take slots 24 and 25, the same positions they have in the compiled
    // insert statement.
    statement.bindDouble(24, model.getCapture_lat());
    statement.bindDouble(25, model.getCapture_lng());
    if (model.getMain_file_name() != null) {
      statement.bindString(26, model.getMain_file_name());
    } else {
      statement.bindString(26, "");
    }
    statement.bindLong(27, model.getMain_file_type());
    if (model.getMain_file_path() != null) {
      statement.bindString(28, model.getMain_file_path());
    } else {
      statement.bindString(28, "");
    }
    if (model.getMain_file_remark() != null) {
      statement.bindString(29, model.getMain_file_remark());
    } else {
      statement.bindString(29, "");
    }
    if (model.getMain_video_file_name() != null) {
      statement.bindString(30, model.getMain_video_file_name());
    } else {
      statement.bindString(30, "");
    }
    if (model.getMain_video_file_path() != null) {
      statement.bindString(31, model.getMain_video_file_path());
    } else {
      statement.bindString(31, "");
    }
    if (model.getAdd_time() != null) {
      statement.bindString(32, model.getAdd_time());
    } else {
      statement.bindString(32, "");
    }
    if (model.getAbnormal() != null) {
      statement.bindString(33, model.getAbnormal());
    } else {
      statement.bindString(33, "");
    }
    // Slot 34 uses bindStringOrNull for the same reason as in the insert binder, so updates can
    // also store NULL in type_visible.
    statement.bindStringOrNull(34, model.getType_visible());
    if (model.getAlbum_name() != null) {
      statement.bindString(35, model.getAlbum_name());
    } else {
      statement.bindString(35, "");
    }
    statement.bindLong(36, model.getOrigin_type());
    if (model.getCover_image() != null) {
      statement.bindString(37, model.getCover_image());
    } else {
      statement.bindString(37, "");
    }
    statement.bindLong(38, model.getThg_id());
    statement.bindLong(39, model.getAlbum_id());
    statement.bindLong(40, model.getChildren_is_oss());
    if (model.getYuantu() != null) {
      statement.bindString(41, model.getYuantu());
    } else {
      statement.bindString(41, "");
    }
    if (model.getMain_file_time() != null) {
      statement.bindString(42, model.getMain_file_time());
    } else {
      statement.bindString(42, "");
    }
    if (model.getVersionName() != null) {
      statement.bindString(43, model.getVersionName());
    } else {
      statement.bindString(43, "");
    }
    if (model.getMonitor_task_name() != null) {
      statement.bindString(44, model.getMonitor_task_name());
    } else {
      statement.bindString(44, "");
    }
    if (model.getTask_end_time() != null) {
      statement.bindString(45, model.getTask_end_time());
    } else {
      statement.bindString(45, "");
    }
    // be_overdue and album_status fill slots 46 and 47, the last SET targets before the WHERE
    // clause.
    statement.bindLong(46, model.getBe_overdue());
    statement.bindLong(47, model.getAlbum_status());
    // This second id binding feeds the WHERE clause. An unbound SQLite parameter is NULL, and
    // `id`=NULL matches no row.
    statement.bindLong(48, model.getId());
  }

  /**
   * Binds only the key, matching the single placeholder in getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MonitorModel model) {
    statement.bindLong(1, model.getId());
  }

  /**
   * Reads columns by name, so their position in the cursor does not matter. Each OrDefault getter
   * falls back when the column is absent or NULL: numeric getters fall back to their type's
   * default, and text getters fall back to the empty string passed here.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, MonitorModel model) {
    model.setId(cursor.getLongOrDefault("id"));
    model.setMonitor_user_id(cursor.getIntOrDefault("monitor_user_id"));
    model.setMonitor_type(cursor.getIntOrDefault("monitor_type"));
    model.setMonitor_task_id(cursor.getIntOrDefault("monitor_task_id"));
    model.setMonitor_date(cursor.getStringOrDefault("monitor_date", ""));
    model.setMonitor_time(cursor.getLongOrDefault("monitor_time"));
    model.setMonitor_package_name(cursor.getStringOrDefault("monitor_package_name", ""));
    model.setMonitor_package_id(cursor.getIntOrDefault("monitor_package_id"));
    model.setMonitor_company_name(cursor.getStringOrDefault("monitor_company_name", ""));
    model.setMonitor_company_id(cursor.getLongOrDefault("monitor_company_id"));
    model.setMonitor_station(cursor.getStringOrDefault("monitor_station", ""));
    model.setMonitor_address(cursor.getStringOrDefault("monitor_address", ""));
    model.setMedia_area_name(cursor.getStringOrDefault("media_area_name", ""));
    model.setMedia_area(cursor.getIntOrDefault("media_area"));
    model.setMedia_type_name(cursor.getStringOrDefault("media_type_name", ""));
    model.setMedia_id(cursor.getIntOrDefault("media_id"));
    model.setCapture_region_name(cursor.getStringOrDefault("capture_region_name", ""));
    model.setCapture_area(cursor.getStringOrDefault("capture_area", ""));
    model.setCapture_country(cursor.getStringOrDefault("capture_country", ""));
    model.setCapture_street(cursor.getStringOrDefault("capture_street", ""));
    model.setCapture_street_num(cursor.getStringOrDefault("capture_street_num", ""));
    model.setCapture_address(cursor.getStringOrDefault("capture_address", ""));
    model.setProvince(cursor.getStringOrDefault("province", ""));
    model.setCapture_lat(cursor.getDoubleOrDefault("capture_lat"));
    model.setCapture_lng(cursor.getDoubleOrDefault("capture_lng"));
    model.setMain_file_name(cursor.getStringOrDefault("main_file_name", ""));
    model.setMain_file_type(cursor.getIntOrDefault("main_file_type"));
    model.setMain_file_path(cursor.getStringOrDefault("main_file_path", ""));
    model.setMain_file_remark(cursor.getStringOrDefault("main_file_remark", ""));
    model.setMain_video_file_name(cursor.getStringOrDefault("main_video_file_name", ""));
    model.setMain_video_file_path(cursor.getStringOrDefault("main_video_file_path", ""));
    model.setAdd_time(cursor.getStringOrDefault("add_time", ""));
    model.setAbnormal(cursor.getStringOrDefault("abnormal", ""));
    // This uses the one-argument form, so type_visible gets no empty-string fallback, unlike every
    // other text column.
    model.setType_visible(cursor.getStringOrDefault("type_visible"));
    model.setAlbum_name(cursor.getStringOrDefault("album_name", ""));
    model.setOrigin_type(cursor.getIntOrDefault("origin_type"));
    model.setCover_image(cursor.getStringOrDefault("cover_image", ""));
    model.setThg_id(cursor.getLongOrDefault("thg_id"));
    model.setAlbum_id(cursor.getLongOrDefault("album_id"));
    model.setChildren_is_oss(cursor.getLongOrDefault("children_is_oss"));
    model.setYuantu(cursor.getStringOrDefault("yuantu", ""));
    model.setMain_file_time(cursor.getStringOrDefault("main_file_time", ""));
    model.setVersionName(cursor.getStringOrDefault("versionName", ""));
    model.setMonitor_task_name(cursor.getStringOrDefault("monitor_task_name", ""));
    model.setTask_end_time(cursor.getStringOrDefault("task_end_time", ""));
    model.setBe_overdue(cursor.getIntOrDefault("be_overdue"));
    model.setAlbum_status(cursor.getIntOrDefault("album_status"));
    // Called after every column, including id, has been set on the model. Its return value is not
    // kept.
    model.getDetails();
  }

  /**
   * Short-circuits for ids at or below 0, so a model without a positive key never runs a query.
   * For example, id 0 returns false at once. Id 15 runs a count of rows with `id`=15 and reports
   * whether that query has data.
   */
  @Override
  public final boolean exists(MonitorModel model, DatabaseWrapper wrapper) {
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(MonitorModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single `id`=? condition that exists uses. The key is the only column in it.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(MonitorModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  /**
   * IF NOT EXISTS makes this statement a no-op when the table is already there. A column added to
   * this string therefore does not reach a database whose table already exists.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `MonitorModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `monitor_user_id` INTEGER, `monitor_type` INTEGER, `monitor_task_id` INTEGER, `monitor_date` TEXT, `monitor_time` INTEGER, `monitor_package_name` TEXT, `monitor_package_id` INTEGER, `monitor_company_name` TEXT, `monitor_company_id` INTEGER, `monitor_station` TEXT, `monitor_address` TEXT, `media_area_name` TEXT, `media_area` INTEGER, `media_type_name` TEXT, `media_id` INTEGER, `capture_region_name` TEXT, `capture_area` TEXT, `capture_country` TEXT, `capture_street` TEXT, `capture_street_num` TEXT, `capture_address` TEXT, `province` TEXT, `capture_lat` REAL, `capture_lng` REAL, `main_file_name` TEXT, `main_file_type` INTEGER, `main_file_path` TEXT, `main_file_remark` TEXT, `main_video_file_name` TEXT, `main_video_file_path` TEXT, `add_time` TEXT, `abnormal` TEXT, `type_visible` TEXT, `album_name` TEXT, `origin_type` INTEGER, `cover_image` TEXT, `thg_id` INTEGER, `album_id` INTEGER, `children_is_oss` INTEGER, `yuantu` TEXT, `main_file_time` TEXT, `versionName` TEXT, `monitor_task_name` TEXT, `task_end_time` TEXT, `be_overdue` INTEGER, `album_status` INTEGER)";
  }

  /**
   * Deletes the row first, then each detail returned by getDetails, then clears the model's detail
   * list with set_details(null). Only the parent result is returned. The details are deleted even
   * when the parent delete returned false, and their own results are dropped.
   */
  @Override
  public final boolean delete(MonitorModel model) {
    boolean retValue = super.delete(model);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.delete();
      }
    }
    model.set_details(null);
    return retValue;
  }

  /**
   * Same order as the delete above. The caller's wrapper is passed to each child delete, so the
   * whole cascade runs against that one DatabaseWrapper.
   */
  @Override
  public final boolean delete(MonitorModel model, DatabaseWrapper wrapper) {
    boolean retValue = super.delete(model, wrapper);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.delete(wrapper);
      }
    }
    model.set_details(null);
    return retValue;
  }

  /**
   * Saves the parent before its details, so any key the parent save assigns is already on the
   * model when the loop runs. Only the parent's result is returned, and each detail is saved
   * whatever that result was.
   */
  @Override
  public final boolean save(MonitorModel model) {
    boolean retValue = super.save(model);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.save();
      }
    }
    return retValue;
  }

  /**
   * The returned long comes only from the parent insert. The children are inserted whatever value
   * it holds.
   */
  @Override
  public final long insert(MonitorModel model) {
    long retValue = super.insert(model);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.insert();
      }
    }
    return retValue;
  }

  /**
   * Unlike delete, this leaves the model's detail list in place after writing each detail.
   */
  @Override
  public final boolean update(MonitorModel model) {
    boolean retValue = super.update(model);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.update();
      }
    }
    return retValue;
  }

  /**
   * Wrapper variant of save. The parent and every detail use the caller's DatabaseWrapper.
   */
  @Override
  public final boolean save(MonitorModel model, DatabaseWrapper wrapper) {
    boolean retValue = super.save(model, wrapper);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.save(wrapper);
      }
    }
    return retValue;
  }

  /**
   * Wrapper variant of insert, with the same parent-then-children order and the same parent-only
   * return value.
   */
  @Override
  public final long insert(MonitorModel model, DatabaseWrapper wrapper) {
    long retValue = super.insert(model, wrapper);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.insert(wrapper);
      }
    }
    return retValue;
  }

  /**
   * Wrapper variant of update. Each detail's update runs on the same wrapper as the parent's.
   */
  @Override
  public final boolean update(MonitorModel model, DatabaseWrapper wrapper) {
    boolean retValue = super.update(model, wrapper);
    if (model.getDetails() != null) {
      for (MonitorDetailModel modelmonitordetails : model.getDetails()) {
        modelmonitordetails.update(wrapper);
      }
    }
    return retValue;
  }

  /**
   * Backtick-quoted to match the table name written into every SQL string below.
   */
  @Override
  public final String getTableName() {
    return "`MonitorModel`";
  }

  /**
   * Has 46 columns and placeholders with no `id`, so SQLite generates the key. It is filled by
   * bindToInsertStatement with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `MonitorModel`(`monitor_user_id`,`monitor_type`,`monitor_task_id`,`monitor_date`,`monitor_time`,`monitor_package_name`,`monitor_package_id`,`monitor_company_name`,`monitor_company_id`,`monitor_station`,`monitor_address`,`media_area_name`,`media_area`,`media_type_name`,`media_id`,`capture_region_name`,`capture_area`,`capture_country`,`capture_street`,`capture_street_num`,`capture_address`,`province`,`capture_lat`,`capture_lng`,`main_file_name`,`main_file_type`,`main_file_path`,`main_file_remark`,`main_video_file_name`,`main_video_file_path`,`add_time`,`abnormal`,`type_visible`,`album_name`,`origin_type`,`cover_image`,`thg_id`,`album_id`,`children_is_oss`,`yuantu`,`main_file_time`,`versionName`,`monitor_task_name`,`task_end_time`,`be_overdue`,`album_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Has 47 columns and placeholders with `id` first, so the model's own id is written. It is
   * filled by bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `MonitorModel`(`id`,`monitor_user_id`,`monitor_type`,`monitor_task_id`,`monitor_date`,`monitor_time`,`monitor_package_name`,`monitor_package_id`,`monitor_company_name`,`monitor_company_id`,`monitor_station`,`monitor_address`,`media_area_name`,`media_area`,`media_type_name`,`media_id`,`capture_region_name`,`capture_area`,`capture_country`,`capture_street`,`capture_street_num`,`capture_address`,`province`,`capture_lat`,`capture_lng`,`main_file_name`,`main_file_type`,`main_file_path`,`main_file_remark`,`main_video_file_name`,`main_video_file_path`,`add_time`,`abnormal`,`type_visible`,`album_name`,`origin_type`,`cover_image`,`thg_id`,`album_id`,`children_is_oss`,`yuantu`,`main_file_time`,`versionName`,`monitor_task_name`,`task_end_time`,`be_overdue`,`album_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Has 47 SET placeholders plus one in WHERE, 48 in all. This matches the slots bound in
   * bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `MonitorModel` SET `id`=?,`monitor_user_id`=?,`monitor_type`=?,`monitor_task_id`=?,`monitor_date`=?,`monitor_time`=?,`monitor_package_name`=?,`monitor_package_id`=?,`monitor_company_name`=?,`monitor_company_id`=?,`monitor_station`=?,`monitor_address`=?,`media_area_name`=?,`media_area`=?,`media_type_name`=?,`media_id`=?,`capture_region_name`=?,`capture_area`=?,`capture_country`=?,`capture_street`=?,`capture_street_num`=?,`capture_address`=?,`province`=?,`capture_lat`=?,`capture_lng`=?,`main_file_name`=?,`main_file_type`=?,`main_file_path`=?,`main_file_remark`=?,`main_video_file_name`=?,`main_video_file_path`=?,`add_time`=?,`abnormal`=?,`type_visible`=?,`album_name`=?,`origin_type`=?,`cover_image`=?,`thg_id`=?,`album_id`=?,`children_is_oss`=?,`yuantu`=?,`main_file_time`=?,`versionName`=?,`monitor_task_name`=?,`task_end_time`=?,`be_overdue`=?,`album_status`=? WHERE `id`=?";
  }

  /**
   * The key is the only placeholder, bound by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MonitorModel` WHERE `id`=?";
  }
}
