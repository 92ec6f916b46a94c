/*
 * A no-argument callback that calls login on the activity with 3.
 */
package com.velrovo.smjc.ui.activity.brand

internal class LoginPromptAction constructor(private val activity:BrandDetailActivity) : Function0<Unit> {
    public override fun invoke() {
        activity.login(3)
    }
}
