/*
 * Handles logging out and clearing the cache for the settings screen. Logging out edits ACache
 * directly and then posts an exit event on EventBus. Clearing the cache returns an Observable that
 * does the work only when subscribed.
 */
package com.velrovo.smjc.presenter.mine

import android.content.Context

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.extension.dispatchDefault
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataCleanManager
import com.velrovo.smjc.view.SettingView

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

class SettingPresenter : BasePresenter<SettingView>() {

    fun exitLogin(context: Context) {
        // The token, user id and cached user info are removed so that no session data stays in
        // ACache.
        ACache.get(context).remove("token")
        ACache.get(context).remove("user_id")
        ACache.get(context).remove("user_info")
        // The default page is reset to "home" before the event is posted.
        ACache.get(context).put("default_page_set", "home")
        // The event is posted last, so subscribers already see the cleared cache when it arrives.
        EventBus.getDefault().post(BaseEvent(BaseEvent.EVENT_EXIT_LOGIN))
    }

    fun clearCache(context: Context): Observable<Boolean> {
        // The placeholder string from just is discarded by map, so the stream emits the Boolean
        // that cleanExternalCache returns.
        return Observable.just("清除缓存").map { DataCleanManager.cleanExternalCache(context) }.dispatchDefault()
    }
}
