/*
 * Wraps a list of CompanyPackageItem entries, empty by default.
 */
package com.velrovo.smjc.model.response

data class CompanyCodeManagerModel(
    var list: List<CompanyPackageItem> = listOf()
)
