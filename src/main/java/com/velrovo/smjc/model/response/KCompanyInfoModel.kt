/*
 * Wraps a single StoreInfo, which defaults to a freshly constructed instance.
 */
package com.velrovo.smjc.model.response

data class KCompanyInfoModel(
    var store: StoreInfo = StoreInfo()
)
