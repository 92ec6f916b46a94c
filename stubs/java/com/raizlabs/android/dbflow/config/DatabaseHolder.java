/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/** The databases of the app, by their class and by the model classes of their tables. */
public class DatabaseHolder {
    final Map<Class<?>, DatabaseDefinition> databaseClassLookupMap = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    public void addDatabaseDefinition(DatabaseDefinition databaseDefinition) {
        databaseClassLookupMap.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseClassLookupMap.get(databaseClass);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }
}
