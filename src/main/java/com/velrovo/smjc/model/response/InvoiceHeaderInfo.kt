/*
 * Holds one invoice header's billing and registration fields, each with a default so it can be
 * built without arguments.
 */
package com.velrovo.smjc.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can be put in an Intent or Bundle.
 */
@Parcelize
data class InvoiceHeaderInfo(
    var bill_identifier: String = "",
    var bill_name: String = "",
    var bill_type: Int = 1,
    var ii_id: Int = 0,
    var reg_account: String = "",
    var reg_address: String = "",
    var reg_bank: String = "",
    var reg_phone: String = ""
) : Parcelable
