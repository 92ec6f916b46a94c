/* Stand-in for DBFlow 4 (not served by any registry): written from the calls in this project, over android.database.sqlite. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the class that names a database and its version. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Database {
    String name();

    int version();
}
