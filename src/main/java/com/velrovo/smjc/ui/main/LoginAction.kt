/*
 * Function object that calls the fragment's login with argument 1.
 */
package com.velrovo.smjc.ui.main

class LoginAction(private val fragment: HomeFragment)  : () -> Unit {
    override fun invoke() {
        fragment.login(1)
    }

}
