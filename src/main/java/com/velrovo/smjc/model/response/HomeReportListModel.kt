/*
 * Pairs a list of ArticleItem entries with an Int total, both defaulting empty or zero.
 */
package com.velrovo.smjc.model.response

data class HomeReportListModel(
     var list: List<ArticleItem> = emptyList(),
     var total: Int = 0
)
