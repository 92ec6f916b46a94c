package com.velrovo.smjc.base

/**
 * 所有上传文件的存放路径都集中在这
 */
object FilePathConfig {

    // 包名
    const val APP_PACKAGE = "smjc_app"

    // 举报
    const val REPORT = "$APP_PACKAGE/complaint"

    //反馈
    const val FEED_BACK = "$APP_PACKAGE/feed_back"

    // 特产
    const val SPECIALTY = "$APP_PACKAGE/specialty"

    // 调研
    const val RESEARCH = "$APP_PACKAGE/research"

    // 企业营业执照
    const val COMPANY_LICENSE = "$APP_PACKAGE/company/license"

    // 企业门头照
    const val COMPANY_LOGO = "$APP_PACKAGE/company/storelogo"

    // 三方
    const val ISSUE = "$APP_PACKAGE/tripartite"

    // 上报数据任务
    const val SURVEY = "$APP_PACKAGE/survey"

    // 左右上下拍
    const val HAND_CLAP = "$APP_PACKAGE/taskhandgoods"

    // 审核
    const val EXAMINE = "$APP_PACKAGE/censor"

    // 用户头像
    const val USER_PORTRAIT = "$APP_PACKAGE/portrait"
}
