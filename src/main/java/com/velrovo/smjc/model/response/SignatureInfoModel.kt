/*
 * Groups title, content, a SignatureInfo and report items, all defaulted to empty values.
 */
package com.velrovo.smjc.model.response

data class SignatureInfoModel(

    var content: String = "",
    var title : String = "",//标题
    var info : SignatureInfo = SignatureInfo(),
    var list : MutableList<SignatureReportItem> = ArrayList(),// 报告
) {

}
