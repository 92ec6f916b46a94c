/*
 * Declares a singleton object that currently has no members or behavior.
 */
package com.velrovo.smjc.widget.animation

object ShootPageAni {

}
