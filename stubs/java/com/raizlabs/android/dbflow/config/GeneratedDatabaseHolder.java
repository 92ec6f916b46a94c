/*
 * What the DBFlow annotation processor would have generated for this app (the processor is not run here):
 * the holder of the app's databases. The definition generated for base/AppDatabase.kt is named here rather
 * than linked, so that this holder builds before the app's table classes do.
 */
package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    private static final String[] DATABASES = {"com.velrovo.smjc.base.AppDatabaseMonitorData_Database"};

    public GeneratedDatabaseHolder() {
        for (String name : DATABASES) {
            try {
                Class.forName(name).getConstructor(DatabaseHolder.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The database definition " + name + " is not in the build", e);
            }
        }
    }
}
