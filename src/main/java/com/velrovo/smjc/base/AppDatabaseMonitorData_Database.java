/* What the DBFlow annotation processor would have generated for base/AppDatabase.kt (the processor is not run here): its tables and migrations, registered with the GeneratedDatabaseHolder. */
package com.velrovo.smjc.base;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.velrovo.smjc.model.localmodel.MonitorDetailModel;
import com.velrovo.smjc.model.localmodel.MonitorDetailModel_Table;
import com.velrovo.smjc.model.localmodel.MonitorModel;
import com.velrovo.smjc.model.localmodel.MonitorModel_Table;
import com.velrovo.smjc.model.request.AppBaseMsg;
import com.velrovo.smjc.model.request.AppBaseMsg_Table;
import com.velrovo.smjc.model.request.AppBaseUser;
import com.velrovo.smjc.model.request.AppBaseUser_Table;
import com.velrovo.smjc.model.request.FileUploadRequest;
import com.velrovo.smjc.model.request.FileUploadRequest_Table;

/**
 * DBFlow's definition of the database MonitorData at version 26, tied to AppDatabase, with five
 * tables.
 */
public final class AppDatabaseMonitorData_Database extends DatabaseDefinition {
    /**
     * Migrations are added first and the table adapters next; only then does the holder get this
     * definition, with all its tables in place.
     */
    public AppDatabaseMonitorData_Database(DatabaseHolder holder) {
        // All five are keyed to 26, the same number that getDatabaseVersion returns, so they
        // belong to the upgrade to the current version.
        addMigration(26, new AppDatabase.MigrationAppBaseUserData(AppBaseUser.class));
        addMigration(26, new AppDatabase.MigrationAppBaseMsgData(AppBaseMsg.class));
        addMigration(26, new AppDatabase.MigrationFileUploadRequestData(FileUploadRequest.class));
        addMigration(26, new AppDatabase.MigrationMonitorDetailModelData(MonitorDetailModel.class));
        addMigration(26, new AppDatabase.Migration2UserData(MonitorModel.class));
        // Each table adapter is built on this definition and registered with the holder as well.
        addModelAdapter(new AppBaseMsg_Table(this), holder);
        addModelAdapter(new AppBaseUser_Table(this), holder);
        addModelAdapter(new FileUploadRequest_Table(this), holder);
        addModelAdapter(new MonitorDetailModel_Table(this), holder);
        addModelAdapter(new MonitorModel_Table(this), holder);
        holder.addDatabaseDefinition(this);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public String getDatabaseName() {
        // DBFlow opens and names the database under this name.
        return "MonitorData";
    }

    @Override
    public int getDatabaseVersion() {
        // Must stay equal to the version the migrations above are keyed to.
        return 26;
    }
}
