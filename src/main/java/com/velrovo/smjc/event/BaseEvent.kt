/*
 * Single event type whose whole meaning is an integer code, which receivers compare against the
 * constants declared here. The constants fall into four bands: 1000 to 1029, 10029 to 10036, 20032
 * to 20035, and 30001 to 30053. They are declared out of numeric order, so nearby lines do not
 * show which values are already taken. A few names share one value, so a receiver matching on
 * eventCode treats those events as the same and reacts to both.
 */
package com.velrovo.smjc.event

/**
 * The default code 0 matches none of the declared constants, so an event built without an argument
 * is ignored by any receiver that checks for one of them.
 */
class BaseEvent(val eventCode: Int = 0) {
    companion object {

        /**
         * Codes from 1000 to 1029 are the general app events.
         */
        const val EVENT_MEDIA_TYPE_SELECT = 1001

        const val EVENT_EXIT_LOGIN = 1002

        /**
         * This is the lowest code in the 1000 to 1029 band, although it is declared after 1001 and
         * 1002.
         */
        const val EVENT_ADDRESS_REFRESH = 1000

        const val EVENT_ORDER_REFRESH = 1003

        const val EVENT_ORDER_REPORT_SWITCH = 1004

        const val EVENT_MONITOR_LIST_REFRESH = 1005

        const val EVENT_COMPANY_ACTION = 1006

        /**
         * EVENT_LOGIN further down has this same value 30026, so a receiver checking either name
         * also matches the other.
         */
        const val HOME_FRAGMENT_LOADING_SHOW = 30026

        const val HOME_FRAGMENT_LOADING_HIDE = 30027

        const val HOME_REFRESH_REPORT = 30028

        const val HOME_REFRESH_STATE = 30029

        const val HOME_REFRESH_LIST = 30030

        /**
         * HOME_REPORT_SCROLL, HOME_STATE_SCROLL and HOME_LIST_SCROLL (30031 to 30033) equal
         * TP_XD_REPORT_RE, TP_XD_ORDER_RE and TP_XD_DATA_RE in the same order.
         */
        const val HOME_REPORT_SCROLL = 30031

        const val HOME_STATE_SCROLL = 30032

        const val HOME_LIST_SCROLL = 30033

        const val HOME_INFO = 30051

        const val EVENT_PACKAGE_PACK = 1007

        const val EVENT_PACKAGE_ADD = 1008

        const val EVENT_PACKAGE_EDIT = 1009

        const val EVENT_PACKAGE_DATA_DELETE = 1013

        const val EVENT_CASH_OUT = 1011

        const val EVENT_FILE_UPLOAD = 1012

        const val EVENT_INVOCIE_REFRESH = 1029

        const val EVENT_MINE_REFRSH = 1014

        const val EVENT_TASK_SNAP_REFRSH = 1015

        const val EVENT_TASK_ADVERT_REFRSH = 1016

        const val EVENT_CHANGE_CAMERA_STATUS_FACE = 1017
        const val EVENT_CHANGE_CAMERA_STATUS_BACK = 1018
        const val EVENT_CHANGE_CAMERA_FLASH_TORCH = 1019
        const val EVENT_CHANGE_CAMERA_FLASH_AUTO = 1020
        const val EVENT_DRAFT_LIST_UPLOAD_FILE = 1021
        const val EVENT_DRAFT_LIST_UPLOAD_FILE_ONEKEY = 1022
        const val EVENT_DRAFT_LIST_UPLOAD_FILE_EDIT = 1023
        const val EVENT_CAMERA_UPLOAD_DATA = 1024
        const val EVENT_CAMERA_PREVIEW_UPLOAD_DATA = 1025
        const val EVENT_REFRESH_OBSERVER_DATA = 1026
        const val EVENT_REFRESH_DRAFT_DATA = 1027
        const val REFRESH_MAIN_FRAGMNET = 1028
        /**
         * 草稿箱刷新列表
         */
        const val DRAFT_REFRESH = 10035

        const val SNAP_REFRESH = 10036

        /**
         * From here the codes count down by one, from 30044 to 30031, so the last three reuse
         * values already taken by the HOME scroll codes.
         */
        const val TASK_REFRESH = 30044
        const val KAN_REFRESH = 30043
        const val RECORD_LIST = 30042
        const val TASK_ALLDRAFT = 30041
        const val TASK_PROFITLIST_LOADING = 30040
        const val TASK_PROFITLIST = 30039
        const val HIDE_SOFT = 30038
        const val CALL_PHONE = 30037
        const val TP_REPORT_SCROLL = 30036
        const val TP_DATA_SCROLL = 30035
        const val TP_ORDER_SCROLL = 30034
        const val TP_XD_DATA_RE = 30033
        const val TP_XD_ORDER_RE = 30032
        const val TP_XD_REPORT_RE = 30031
        /**
         * 监测点上传图片复制一份刷新
         */
        const val MONITOR_IMG_MOVE = 10034

        const val MONITOR_DRAFT_LIST = 10033

        const val MONITOR_CAMERA = 10032

        const val MONITOR_LIST = 10031
        /**
         * 监测点中上传和草稿箱列表界面刷新
         */
        const val MONITOR_UPLOAD = 10030

        const val MONITOR_REFRESH = 10029

        /**
         * The 20032 to 20035 band is used only by the ADVERTISE codes.
         */
        const val ADVERTISE_HISTORY_LIST = 20033
        /**
         * 投放事件
         */
        const val ADVERTISE_LIST = 20032
        /**投放
         * 监测点
         */
        const val ADVERTISE_MONITOR_LIST = 20034
        /**投放
         * 抓拍
         */
        const val ADVERTISE_SNAP_DETAIL = 20035
        /**
         * ADVERTISE_SNAP has the same value as ADVERTISE_SNAP_DETAIL (20035), so the two names
         * cannot be told apart by value.
         */
        const val ADVERTISE_SNAP = 20035


        const val EVENT_LOGIN = 30026

        const val OPINION_FRAGMENT_REFRESH = 30025

        const val TP_FRAGMENT_REFRESH = 30024

        const val KAN_FRAGMENT_REFRESH = 30023

        const val TP_XD_ORDER_STATUS = 30022
        /**
         * EVENT_LOCATION is declared among the 30000s codes but its value, 1010, lies in the 1000
         * to 1029 band.
         */
        const val EVENT_LOCATION = 1010

        const val TP_XD_REPORT = 30021

        const val TP_XD_ORDER = 30020
        const val TP_XD_DATA = 30019

        /**
         * TYPE_CRTUSER码 无忧小队店员身份
         */
        const val TP_XD_DY = 30018
        const val TASK_REPORT_FRAGMENT = 30017
        /**
         * 识别码 任务大厅页面任务关闭,左右滑动时，身份调整所产生
         */
        const val TASK_CROWD_FRAGMENT = 30016
        /**
         * 识别码 任务大厅页面任务关闭,左右滑动时，身份调整所产生
         */
        const val TASK_HAND_FRAGMENT = 30015
        /**
         * 出组成功，关闭当前页面
         */
        const val OUT_GROUP = 30014

        const val FULLTIME_TOUCH = 30013

        const val FULLTIME_ZHUAPAI = 30012

        const val FULLTIME_KUAIPAI = 30011

        const val TASK_TOUCH = 30010

        const val TASK_ZHUAPAI = 30009

        const val TASK_KUAIPAI = 30008

        /**
         * 从全职界面跳转关键字
         */
        const val FULL_TIME_PHONE = 30007

        /**
         * 首页列表》》〉发布界面（客户点击还原集团）回调
         */
        const val TASK_CROWD_DRAFT_BOX3 = 30006
        /**
         * 从已报名页面退出报名，回调消息
         */
        const val TASK_CROWD_DRAFT_BOX2 = 30005

        const val TASK_CROWD_DRAFT_BOX = 30004

        /**
         * 从手绘首页跳转到草稿页面
         */
        const val TASK_HAND_DRAFT_BOX = 30001
        /**
         * 从手绘已报名界面跳转到草稿页面
         */
        const val TASK_HAND_DRAFT_BOX2 = 30002
        /**
         * 从手绘已报名界面跳转到草稿页面
         */
        const val TASK_HAND_DRAFT_BOX3 = 30003


        /**
         * Codes 30045 to 30053 continue past TASK_REFRESH and are declared out of order (30050,
         * 30049, 30048, 30046, 30047).
         */
        const val CAMERA_WEBVIEW_REFRESH = 30045
        /**
         * 回调刷新任务大厅标记
         */
        const val REFRESH_KAN_MAKEUP = 30050

        const val CLOSE_TASK_DIALOG = 30049

        const val CLOSE_KAN_DIALOG = 30048

        const val BRIGHTNESS_ON = 30046

        const val BRIGHTNESS_OFF = 30047

        /**
         * 微小信用分开通成功
         */
        const val DIALOG_WEWEIMA_SUCCESS = 30052

        /**
         * 微小信用分开通失败
         */
        const val DIALOG_WEWEIMA_FAILD = 30053
    }
}
