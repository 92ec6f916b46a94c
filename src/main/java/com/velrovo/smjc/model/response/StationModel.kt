/*
 * Wraps a Report list whose Java-visible type carries no wildcards.
 */
package com.velrovo.smjc.model.response

data class StationModel(
    val reporting: @JvmSuppressWildcards List<Report>
)
