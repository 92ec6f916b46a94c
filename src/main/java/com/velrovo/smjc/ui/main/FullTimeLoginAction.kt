/*
 * Function object that calls login(20) on the given fragment when invoked.
 */
package com.velrovo.smjc.ui.main

class FullTimeLoginAction(private val fragment: FullTimeFragment): () -> Unit {
    override fun invoke() {
        fragment.login(20)
    }
}
