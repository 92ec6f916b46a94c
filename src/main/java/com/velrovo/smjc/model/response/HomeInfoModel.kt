/*
 * Gathers article, banner, hot-string and goodsdynamic lists, one ad banner and three Int fields.
 */
package com.velrovo.smjc.model.response

/**
 * Every property has a default, so it can be built with no arguments.
 */
data class HomeInfoModel(
     var article_list: List<ArticleItem> = emptyList(),
     var banner: List<BannerItem> = emptyList(),
     var hot_list: List<String> = emptyList(),
     var adv_banner: BannerItem = BannerItem(),
     var goodsdynamic: List<goodsdynamicItem> = emptyList(),
     var is_vip: Int=0,
      var is_hobby:Int=0,
      var unread:Int=0,
)
