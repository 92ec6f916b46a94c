/*
 * Keeps a process-wide stack of activities behind a lazily created singleton, so screens can be
 * finished one at a time, by class, or all at once before the process exits. The stack lives in
 * the companion object and is created on the first addActivity call. Calls that use it before then
 * throw on the null assertion.
 */
package com.velrovo.smjc.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

class AppManager private constructor() {
    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun currentActivity(): Activity {
        // Throws if the stack is empty, because lastElement has no element to return.
        return activityStack!!.lastElement()
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    fun finishActivity() {
        val activity = activityStack!!.lastElement()
        finishActivity(activity)
    }

    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 结束指定类名的Activity
     */
    fun finishActivity(cls: Class<*>) {
        var activity: Activity? = null
        // When several instances share the class, the loop keeps the last one pushed, so only that
        // one is finished.
        for (activityItem in activityStack!!) {
            if (activityItem.javaClass == cls) {
                activity = activityItem
            }
        }
        finishActivity(activity)
    }

    /**
     * 应用程序退出
     */
    fun AppExit(context: Context) {
        // Exceptions from any step are caught and ignored.
        try {
            finishAllActivity()
            val activityMgr = context
                .getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as ActivityManager
            activityMgr.restartPackage(context.packageName)
            System.exit(0)
        } catch (e: Exception) {
        }
    }

    /**
     * 结束所有的Activity
     */
    private fun finishAllActivity() {
        // Finishes every entry by index, then clears the stack in one step instead of removing
        // entries while iterating.
        for (i in activityStack!!.indices) {
            if (null != activityStack!![i]) {
                activityStack!![i].finish()
            }
        }
        activityStack!!.clear()
    }

    /**
     * 检查activity是否不为空
     */
    fun checkActivity(activity: Activity?): Boolean {
        return null != activity
    }

    companion object {
        private var appManager: AppManager? = null

        fun getInstance(): AppManager {
                if (appManager == null) {
                    appManager = AppManager()
                }
                return appManager!!
            }

        private var activityStack: Stack<Activity>? =
            null
    }
}
