/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.annotation;

/** What SQLite does when a write breaks a constraint. */
public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
