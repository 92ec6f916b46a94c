package com.velrovo.smjc.model.response

/**
 * 更新信息
 */
data class UpdateCheckModel(var forced_update:Int = 0,
                            var log_list:List<String> = emptyList(),
                            var version_name:String = "",
                            var apk_link:String = "",
                            var package_size:Double = 0.0)
