/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Holds the context and the app's databases, made by GeneratedDatabaseHolder when first asked for. */
public final class FlowManager {
    private static FlowConfig config;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        // The database holder is built lazily by holder() on the first lookup, while DBFlow loads
        // the generated holder during init itself.
        config = flowConfig;
        if (holder != null) {
            for (DatabaseDefinition definition : holder.databaseClassLookupMap.values()) {
                definition.close();
            }
        }
        holder = null;
    }

    public static void init(Context context) {
        init(new FlowConfig.Builder(context).build());
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return config.getContext();
    }

    private static synchronized DatabaseHolder holder() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        if (holder == null) {
            holder = new GeneratedDatabaseHolder();
        }
        return holder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database is declared for " + databaseClass.getName());
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            // This throws IllegalArgumentException, while DBFlow reports an unregistered model
            // class with its own InvalidDBConfiguration exception.
            throw new IllegalArgumentException(table.getName() + " is not a table of any database");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
