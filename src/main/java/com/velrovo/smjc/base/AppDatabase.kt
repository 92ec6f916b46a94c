/*
 * Declares the DBFlow database "MonitorData" at schema version 26 and the migrations registered
 * for that version. Each nested class is an AlterTableMigration for one model table, and its
 * onPreMigrate queues ADD COLUMN statements that DBFlow runs when it migrates an existing database
 * to VERSION. Because every migration is tied to the same VERSION, they are all applied together
 * in one upgrade step.
 */
package com.velrovo.smjc.base

import com.velrovo.smjc.model.localmodel.MonitorDetailModel
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.request.AppBaseMsg
import com.velrovo.smjc.model.request.AppBaseUser
import com.velrovo.smjc.model.request.FileUploadRequest
import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration

/**
 * @Description: 数据库升级
 */
@Database(name = "MonitorData", version = AppDatabase.VERSION)
object AppDatabase {
    /**
     * Raising this triggers the migrations below for databases stored with a lower version. It
     * must stay equal to the sqlVersion that AppDataChange.UpdateVersion records.
     */
    const val VERSION = 26

    //登录用户
    @Migration(version = VERSION, database = AppDatabase::class)
    class MigrationAppBaseUserData(table: Class<AppBaseUser>) :
        AlterTableMigration<AppBaseUser>(table) {
        /**
         * addColumn only queues a column here, and the ALTER TABLE statements run afterwards in
         * DBFlow's migrate step. The names must match the AppBaseUser column names for the model
         * to read the new values.
         */
        override fun onPreMigrate() {
            super.onPreMigrate()
            addColumn(SQLiteType.INTEGER, "interest_show")
            addColumn(SQLiteType.INTEGER, "last_time")
            addColumn(SQLiteType.INTEGER, "query_number")
            addColumn(SQLiteType.INTEGER, "vip")
            addColumn(SQLiteType.INTEGER, "nologin")
            addColumn(SQLiteType.INTEGER, "nologintime")
            addColumn(SQLiteType.INTEGER, "open_camera")
        }

    }

    //应用版本信息
    @Migration(version = VERSION, database = AppDatabase::class)
    class MigrationAppBaseMsgData(table: Class<AppBaseMsg>) :
        AlterTableMigration<AppBaseMsg>(table) {
        /**
         * It is registered for VERSION but adds no columns, so the AppBaseMsg table keeps its
         * current shape.
         */
        override fun onPreMigrate() {
            super.onPreMigrate()
        }
    }

    //上传任务
    @Migration(version = VERSION, database = AppDatabase::class)
    class MigrationFileUploadRequestData(table: Class<FileUploadRequest>) :
        AlterTableMigration<FileUploadRequest>(table) {
        /**
         * These upload-request columns use INTEGER for ids, flags and types and TEXT for times,
         * names and paths. Each type should agree with the matching FileUploadRequest field.
         */
        override fun onPreMigrate() {
            super.onPreMigrate()
            addColumn(SQLiteType.TEXT, "add_time")
            addColumn(SQLiteType.INTEGER, "model_id")
            addColumn(SQLiteType.TEXT, "album_name")
            addColumn(SQLiteType.INTEGER, "origin_type")
            addColumn(SQLiteType.TEXT, "cover_image")
            addColumn(SQLiteType.INTEGER, "thg_id")
            addColumn(SQLiteType.INTEGER, "album_id")
            addColumn(SQLiteType.INTEGER, "children_is_oss")
            addColumn(SQLiteType.TEXT, "yuantu")
            addColumn(SQLiteType.TEXT, "qrcode_str")
            addColumn(SQLiteType.INTEGER, "upload")
        }
    }

    //监控详情数据
    @Migration(version = VERSION, database = AppDatabase::class)
    class MigrationMonitorDetailModelData(table: Class<MonitorDetailModel>) :
        AlterTableMigration<MonitorDetailModel>(table) {
        /**
         * The detail table gets two time text columns, the qrcode_str text and an integer
         * screenCurOrient.
         */
        override fun onPreMigrate() {
            super.onPreMigrate()
            addColumn(SQLiteType.TEXT, "add_time")
            addColumn(SQLiteType.TEXT, "add_time_test")
            addColumn(SQLiteType.TEXT, "qrcode_str")
            addColumn(SQLiteType.INTEGER, "screenCurOrient")

        }
    }

    //监控数据
    @Migration(version = VERSION, database = AppDatabase::class)
    class Migration2UserData(table: Class<MonitorModel>) :
        AlterTableMigration<MonitorModel>(table) {
        /**
         * The type_visible, album_name, monitor_task_name and task_end_time columns added here are
         * the ones AppDataChange filters on or writes.
         */
        override fun onPreMigrate() {
            super.onPreMigrate()
            addColumn(SQLiteType.TEXT, "add_time")
            addColumn(SQLiteType.TEXT, "abnormal")
            addColumn(SQLiteType.TEXT, "type_visible")
            addColumn(SQLiteType.TEXT, "album_name")
            addColumn(SQLiteType.INTEGER, "origin_type")
            addColumn(SQLiteType.TEXT, "cover_image")
            addColumn(SQLiteType.INTEGER, "thg_id")
            addColumn(SQLiteType.INTEGER, "album_id")
            addColumn(SQLiteType.INTEGER, "children_is_oss")
            addColumn(SQLiteType.TEXT, "yuantu")
            addColumn(SQLiteType.TEXT, "main_file_time")
            addColumn(SQLiteType.TEXT, "province")
            addColumn(SQLiteType.TEXT, "versionName")
            addColumn(SQLiteType.TEXT, "monitor_task_name")
            // task_end_time is TEXT because addTaskName stores the is_expire value converted to a
            // string in it.
            addColumn(SQLiteType.TEXT, "task_end_time")
            addColumn(SQLiteType.TEXT, "streetNum")
            addColumn(SQLiteType.TEXT, "township")
            addColumn(SQLiteType.TEXT, "capture_street_num")
            addColumn(SQLiteType.INTEGER, "be_overdue")
            addColumn(SQLiteType.INTEGER, "album_status")
        }
    }
}
