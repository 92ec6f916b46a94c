/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql;

/** The storage classes a column can be declared with. */
public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
