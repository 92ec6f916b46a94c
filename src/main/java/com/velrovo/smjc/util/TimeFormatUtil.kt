/*
 * Converts between epoch milliseconds, Date objects and formatted strings with SimpleDateFormat,
 * and builds countdown and weekday text. Every method creates its own formatter, so no formatter
 * state is shared between calls. All parsing and formatting use the device's default time zone and
 * locale. Several methods build on others: getLongToString formats through getLongToDate before
 * reparsing, formatTimelast and formatTimelastad go through stringToDate and then toEndDate, and
 * both comparison methods format the current time through timeFormat.
 */
package com.velrovo.smjc.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeFormatUtil {
    // 获取时间格式
    fun getLongToDate(time: Long): String {
        val d = Date(time)
        @SuppressLint("SimpleDateFormat") val sf = SimpleDateFormat("yyy-MM-dd HH:mm:ss")
        return sf.format(d)
    }

    // 将时间按指定格式转换为秒级时间戳
    @Throws(ParseException::class)
    fun getLongToString(dateType: String, time: Long): Long {
        // The timestamp is first formatted down to whole seconds and then reparsed with dateType.
        // Parsing reads only as far as the pattern matches, so a pattern such as yyyy-MM-dd yields
        // the start of that day. The division by 1000 then returns whole seconds.
        val d: String = TimeFormatUtil.getLongToDate(time)
        val mSdf = SimpleDateFormat(dateType)
        val mDate = mSdf.parse(d)
        return mDate.time / 1000
    }

    // 毫秒转日期
    fun timeFormat(dateType: String, time: Long): String {
        val mSdf = SimpleDateFormat(dateType)
        return mSdf.format(time).toString()
    }

    // 字符串转日期转换为时间戳
    @SuppressLint("SimpleDateFormat")
    fun formatTime(dateType: String, time: String): Long {
        val sdf = SimpleDateFormat(dateType)
        // Returns milliseconds; formatTimemiao below does the same parse divided by 1000 to give
        // seconds.
        return sdf.parse(time).time
    }

    // 字符串转日期转换为时间戳
    @SuppressLint("SimpleDateFormat")
    fun formatTimemiao(dateType: String, time: String): Long {
        val sdf = SimpleDateFormat(dateType)
        return sdf.parse(time).time / 1000
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTimelast(dateType: String, time: String): Long {
        // The string is parsed as a day with pattern yyyy.MM.dd, and toEndDate then moves it to
        // 23:59:59 of that same day.
        val date: Date? = toEndDate(stringToDate(time, "yyyy.MM.dd"))
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        // Formatting and reparsing with a seconds pattern gives a whole-second epoch value, so the
        // result is the last second of the given day in milliseconds.
        return sdf.parse(sdf.format(date)).time
    }

    @Throws(ParseException::class)
    fun formatTimelastad(dateType: String, time: String): Long {
        // Same steps as formatTimelast, but for dash-separated day strings.
        val date: Date? = toEndDate(stringToDate(time, "yyyy-MM-dd"))
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.parse(sdf.format(date)).time
    }

    /***
     * 字符串转换成日期
     *
     * @param strTime
     * @param formatType
     * @return date
     */
    @Throws(ParseException::class)
    fun stringToDate(strTime: String?, formatType: String?): Date? {
        val sdf = SimpleDateFormat(formatType)
        return sdf.parse(strTime)
    }

    /**
     * Returns null for null input. Otherwise it sets the time of day to 23:59:59 in the default
     * time zone and keeps the year, month and day. Milliseconds are not changed, so they carry
     * over from the input.
     */
    private fun toEndDate(date: Date?): Date? {
        if (date == null) {
            return null
        }
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        return calendar.time
    }

    // 日期格式转换
    fun dateFormat(dateType: String, date: Date): String {
        val mSdf = SimpleDateFormat(dateType)
        return mSdf.format(date)
    }

    // 日期格式转换
    fun parseDate(dateType: String, date: String): Date {
        val mSdf = SimpleDateFormat(dateType)
        return mSdf.parse(date)
    }

    /**
     * @param time<br></br>
     * 传进来的是毫秒做单位的<br></br>
     * 转换成 时:分:秒 格式返回
     */
    fun countDownTime(time: Long): String {
        var time = time
        var hour: Long = 0
        var minute: Long = 0
        // Example: 3725000 ms becomes 3725 s, then 62 min 5 s, then 1 h 2 min, which gives
        // "01:02:05". Hours are not capped and %02d is only a minimum width, so 100 hours prints
        // as "100:00:00".
        time /= 1000
        if (time >= 60) {
            minute = time / 60
            time %= 60
            if (minute >= 60) {
                hour = minute / 60
                minute %= 60
            }
        }
        return "${String.format("%02d", hour)}:${String.format("%02d", minute)}:${String.format("%02d", time)}"
    }

    fun countDownTimeMS(time: Long): String {
        var time = time
        var minute: Long = 0
        // Minutes are never folded into hours, so 3725000 ms gives "62:05".
        time /= 1000
        if (time >= 60) {
            minute = time / 60
            time %= 60
        }
        return "${String.format("%02d", minute)}:${String.format("%02d", time)}"
    }

    val week: String
        get() {
            // Reads the weekday of the current device time in the default time zone and maps each
            // Calendar weekday constant to its Chinese weekday name.
            val today = Date()
            val f: String
            val calendar = Calendar.getInstance()
            calendar.time = today
            when (calendar[Calendar.DAY_OF_WEEK]) {
                Calendar.MONDAY -> f = "星期一"
                Calendar.TUESDAY -> f = "星期二"
                Calendar.WEDNESDAY -> f = "星期三"
                Calendar.THURSDAY -> f = "星期四"
                Calendar.FRIDAY -> f = "星期五"
                Calendar.SATURDAY -> f = "星期六"
                Calendar.SUNDAY -> f = "星期日"
                else -> f = ""
            }
            return f
        }

    /*
   * 判断当前时间是否早于给定时间加两小时
   */
    fun compareDate(date: String?): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date1 = ""
        // A 19-character value is read as a full yyyy-MM-dd HH:mm:ss string. Any other value gets
        // ":00" appended, so a value with hours and minutes only is read as the start of that
        // minute. Two hours (7,200,000 ms) are then added.
        date1 = if (date != null && date.length == 19) {
            dateFormat.format(dateFormat.parse(date).time + 2 * 60 * 60 * 1000L)
        } else {
            dateFormat.format(dateFormat.parse("$date:00").time + 2 * 60 * 60 * 1000L)
        }
        val date2 =
            timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        var dt1: Date? = null
        try {
            dt1 = dateFormat.parse(date2)
            val dt2 = dateFormat.parse(date1)
            // The result is true only when now is strictly before the given time plus two hours;
            // equal times give false.
            if (dt1!!.before(dt2)) {
                return true
            } else {
                return false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /*
    * 判断当前时间是否早于给定时间加两小时
    */
    @Throws(ParseException::class)
    fun compareNowTime(date: String?): Boolean {
        // Uses the same logic as compareDate. The @Throws declaration matters only to Java
        // callers, because Kotlin does not check exceptions.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date1 = ""
        date1 = if (date != null && date.length == 19) {
            dateFormat.format(dateFormat.parse(date).time + 2 * 60 * 60 * 1000L)
        } else {
            dateFormat.format(dateFormat.parse("$date:00").time + 2 * 60 * 60 * 1000L)
        }
        val date2 =
            timeFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        var dt1: Date? = null
        try {
            dt1 = dateFormat.parse(date2)
            val dt2 = dateFormat.parse(date1)
            if (dt1!!.before(dt2)) {
                return true
            } else {
                return false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }


}
