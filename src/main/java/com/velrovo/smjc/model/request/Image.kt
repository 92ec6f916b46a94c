/*
 * Describes one image entry as mutable fields, each defaulting to zero or an empty string.
 */
package com.velrovo.smjc.model.request

data class Image(var is_main: Int = 0,
                 var path: String = "",
                 var type: Int = 0,
                 var add_time: String = "",
                 var qrcode_str: String = "",
                 var file_size: String = ""
) {

    /**
     * Prints qrcode_str before type and add_time, unlike the constructor order, and wraps string
     * values in single quotes.
     */
    override fun toString(): String {
        return "Image(is_main=$is_main, path='$path', qrcode_str='$qrcode_str', type=$type, add_time='$add_time'" +
                ", file_size='$file_size')"
    }
}
