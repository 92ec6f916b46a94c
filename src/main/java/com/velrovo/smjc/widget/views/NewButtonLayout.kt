/*
 * Declares an empty class with no body, members or behavior.
 */
package com.velrovo.smjc.widget.views

class NewButtonLayout
