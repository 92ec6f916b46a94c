package com.velrovo.smjc.kan

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.model.response.StoreInfo
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.model.request.Image
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.server.StubServer
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.ui.activity.MainActivity
import com.velrovo.smjc.ui.main.KanFragment
import com.velrovo.smjc.ui.monitor.KanManagerFragment
import org.robolectric.Shadows.shadowOf

/** Test helpers of the Kan part: the Kan tab of the main screen, taps as a person makes them, rows of lists. */
object Kan {
    val server: StubServer get() = Start.url.let { Start.server ?: StubServer.shared() }

    /** The main screen of a signed-in user (or of nobody), on its Kan tab (the default one). */
    fun main(phone: String?): MainActivity {
        if (phone != null) Start.signIn(phone) else Start.url
        return Start.launchMain()
    }

    fun kanTab(main: MainActivity) = main.supportFragmentManager.fragments.first { it is KanFragment } as KanFragment

    /** The manager side of the Kan tab, once it shows the user's company (if [company] is given). */
    fun manager(main: MainActivity, company: String? = null): KanManagerFragment {
        Start.tap(main, R.id.rb_zg)
        val manager = kanTab(main).childFragmentManager.fragments.first { it is KanManagerFragment } as KanManagerFragment
        Start.waitUntil { manager.mData.goods_line.key.isNotEmpty() } // the figures have come (they always span a week)
        if (company != null) Start.waitUntil { text(manager.view!!, R.id.tv_company_name) == company }
        return manager
    }

    /** The cell of the manager's tool grid with this title. */
    fun tool(manager: KanManagerFragment, title: String): View {
        val grid = manager.view!!.findViewById<RecyclerView>(R.id.rlv_tools)
        val titles = listOf("监播列表", "定制任务", "上刊人员", "上下刊报告", "十目签章", "企业码管理", "媒体设置", "订单")
        return row(grid, titles.indexOf(title))
    }

    fun text(view: View, id: Int) = view.findViewById<android.widget.TextView>(id).text.toString()

    /** A company this user made, as the create screen leaves one (J43 walks the screen itself). */
    fun company(name: String): Int {
        HttpManager.getApi().addKZCompany(StoreInfo(store_name = name, credit_code = "91110000$name", tel = "01000000000",
            owner_name = "王经理", province_name = "北京市", region_name = "北京市", area = "朝阳区", store_logo = "logo.png")).blockingFirst()
        return HttpManager.getApi().getKManagerInfo().blockingFirst().data!!.store_info.store_id
    }

    /** The media kinds the backend's staff enter (once a run). */
    val media by lazy {
        server.put("media", mapOf("media_area" to 71, "name" to "电梯广告", "children" to listOf(mapOf("name" to "框架"))))
        server.put("media", mapOf("media_area" to 72, "name" to "公交站牌", "children" to listOf(mapOf("name" to "灯箱"))))
    }

    /**
     * Captures sent as the upload queue sends them (the camera and uploader are other parts): (media kind, 1 photo / 2 video),
     * made by the Kan camera (type 1) for the company and, if given, its task [task].
     */
    fun upload(storeId: Int, vararg items: Pair<Int, Int>, album: String = "样例相册", size: String = "2", task: Int = 0) {
        media
        HttpManager.getApi().upLoadMonitorData(DataUploadRequest(items.map { (kind, type) ->
            UploadRequest(type = 1, origin_type = 1, data_type = type, p_id = task, media_area = kind, media_id = 1, uuid = storeId, lat = 39.9, lng = 116.4, region_name = "北京市",
                address = "朝阳路1号", station = "朝阳路站", album_name = album, file_size = size, cover_image = "http://localhost/oss/a.jpg",
                images = listOf(Image(path = "http://localhost/oss/a.jpg")))
        })).blockingFirst()
    }

    /** Picks the items at [positions] in the wheels of the picker that shows last, and confirms. */
    fun pick(vararg positions: Int) {
        val root = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        val found = mutableListOf<View>()
        fun walk(v: View) {
            found += v
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        found.filterIsInstance<android.widget.NumberPicker>().zip(positions.toList()).forEach { (wheel, at) -> wheel.value = at }
        found.filterIsInstance<android.widget.Button>().last().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first view under [root] that [match]es. */
    fun find(root: View, match: (View) -> Boolean): View {
        if (match(root)) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) runCatching { return find(root.getChildAt(i), match) }
        throw NoSuchElementException()
    }

    /** Whether a text view under [root] shows [text]. */
    fun shows(root: View, text: String) = runCatching { find(root) { it is android.widget.TextView && it.text.toString() == text } }.isSuccess

    /** The last toast, also as the fragments show one (their text under toast_title). */
    fun toast(): String? {
        val title = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(R.id.toast_title)?.text
        return if (title.isNullOrEmpty()) Start.toast() else title.toString()
    }

    /** A tap as a person makes it: the app drops taps that come within a second of the last. */
    fun tap(view: View) {
        Thread.sleep(1050)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))

    /** The row of [list] at [position], once the list holds more than [position] rows. */
    fun row(list: RecyclerView, position: Int = 0): View {
        Start.waitUntil { (list.adapter?.itemCount ?: 0) > position }
        val exactly = View.MeasureSpec.EXACTLY
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(20000, exactly))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The row of [list] at [position] where it shows on screen, once the list holds [count] rows. */
    fun shown(list: RecyclerView, position: Int, count: Int = position + 1): View {
        Start.waitUntil { list.adapter?.itemCount == count }
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T = Start.next(from) as T
}
