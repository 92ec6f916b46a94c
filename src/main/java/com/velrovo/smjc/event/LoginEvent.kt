/*
 * Message carrying one integer code that receivers compare against the constants below, each of
 * which is tied by name to a screen or action.
 */
package com.velrovo.smjc.event

class LoginEvent(val code: Int) {

    companion object {
        /**
         * The codes run from 0 to 27 with no gaps or repeats, so the next free value is 28.
         * Login_Default takes 0, the value an Int has when it is left unset.
         */
        const val Login_Default = 0
        const val Login_Home = 1
        const val Login_Monitor_List = 2
        const val Login_Brand_Detail = 3
        const val Login_Brand_List = 4
        const val Login_Create_Order = 5
        const val Login_Monitor_Self = 6
        const val Login_Report_Down = 7
        const val Login_Report_Order = 8
        const val Login_Monitor_Setting = 9
        const val Login_Order_Address = 10
        const val Login_Monitor_State = 11
        const val Login_Order_List = 12
        const val Login_Order_Detail = 13
        const val Login_Report_Detail = 14
        const val Login_Examine_List = 15
        const val Login_Mine = 16
        const val Login_Kan = 17
        const val Login_Task = 18
        const val Login_Tp = 19
        const val Login_Settle = 20
        const val Login_Opinion = 21
        const val Login_Fulltime = 22
        const val Login_monitor_quik = 23
        const val Login_researach_quik = 24
        const val Login_examine_create_order = 25
        const val Login_marke_create_order = 26
        const val Login_Brand_Search = 27
    }
}
