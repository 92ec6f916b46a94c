/*
 * A singleton whose only function, setList, has an empty body, so calling it does nothing.
 */
package com.velrovo.smjc.view.SQLiTE

object Sqlite {

    fun setList(){

    }
}
