package com.velrovo.smjc.model.response

data class CompanyPackageItem(
    var id: Int = 0,
    var `package`: List<PackageItem> = listOf(),
    var package_total: Int = 0,
    var smzh_share: String = "",
    var store_logo: String = "",
    var store_name: String = ""
) {
    // Computed on first read when not set: true if there are more than three packages
    var hasMore: Boolean? = null
        get() {
            // Computed once and kept; later changes to package aren't reflected unless hasMore is
            // reset to null.
            field ?: run {
                field = `package`.size > 3
            }
            return field
        }
}
