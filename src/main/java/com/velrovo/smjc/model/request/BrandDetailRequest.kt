/*
 * Carries the goods name, industry, region and type parameters of a brand detail request.
 */
package com.velrovo.smjc.model.request

class BrandDetailRequest
     constructor(val goods_name :String,
                 val industry_id :String,
                 val region_id :String,
                 val type :String)
