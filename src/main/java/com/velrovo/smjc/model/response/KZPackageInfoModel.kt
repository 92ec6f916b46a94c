/*
 * Carries one PackageInfo, which defaults to a newly constructed PackageInfo.
 */
package com.velrovo.smjc.model.response

data class KZPackageInfoModel(
    var info: PackageInfo = PackageInfo()
)
