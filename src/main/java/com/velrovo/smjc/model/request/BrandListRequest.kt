/*
 * Bundles paging, search, industry, area, monitoring time and order parameters for a brand list
 * request.
 */
package com.velrovo.smjc.model.request

/**
 * The paging values are strings, while type is an Int.
 */
class BrandListRequest  constructor(val page :String,
                 val pagezise :String,
                 val search :String,
                 val industry_id :String,
                 val area :String,
                 val monitor_time :String,
                 val order :String,
                 val type :Int)
