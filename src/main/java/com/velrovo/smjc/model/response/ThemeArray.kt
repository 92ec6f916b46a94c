/*
 * Carries a theme, its monitor date, and string lists of watermarked images, media names and
 * region names.
 */
package com.velrovo.smjc.model.response

data class ThemeArray(
    val images_water: List<String> = emptyList(),
    val media_name: List<String> = emptyList(),
    val monitor_date: String = "",
    val region_name: List<String> = emptyList(),
    val theme: String = ""
)
