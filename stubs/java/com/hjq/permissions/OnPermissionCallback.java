/* Stand-in for XXPermissions (not served by any registry): written from the calls in this project, over the platform permission request. */
package com.hjq.permissions;

import java.util.List;

/** The outcome of a request: the granted ones (all = every one asked for), or the denied ones (never = some will not be asked again). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
