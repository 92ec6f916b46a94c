/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a migration that runs when a database older than {@link #version()} is opened. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Migration {
    int version();

    Class<?> database();
}
