/*
 * Response model wrapping a list of VipTypeItem entries; the list defaults to empty rather than
 * null.
 */
package com.velrovo.smjc.model.response

data class BrandVipInfoModel(
    var list: List<VipTypeItem> = emptyList(),
)
