package com.velrovo.smjc.tp

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velrovo.smjc.R
import com.velrovo.smjc.model.request.DataUploadRequest
import com.velrovo.smjc.model.request.Image
import com.velrovo.smjc.model.request.UploadRequest
import com.velrovo.smjc.net.HttpManager
import com.velrovo.smjc.start.Start
import com.velrovo.smjc.task.Task
import com.velrovo.smjc.tp.TpHub.row
import com.velrovo.smjc.tp.TpHub.started
import com.velrovo.smjc.tp.TpHub.tap
import com.velrovo.smjc.tp.TpRun.open
import com.velrovo.smjc.ui.main.activity.PreviewListActivity
import com.velrovo.smjc.ui.main.fragment.DataFragment
import com.velrovo.smjc.widget.previewlibrary.GPreviewActivity
import com.velrovo.smjc.widget.previewlibrary.enitity.IThumbViewInfo
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** J31 data management: the hub's "数据管理" tab over what the user uploaded. */
@RunWith(RobolectricTestRunner::class)
class TpHubDataTest {
    private fun dataTab(): Pair<FragmentActivity, android.view.View> {
        val (main, tp) = TpHub.open()
        tp.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TpRun.idle()
        return main to tp.childFragmentManager.fragments.filterIsInstance<DataFragment>().single().requireView()
    }

    /**
     * Signed out the tab says nothing was uploaded; the user's uploads are listed (the first two whole on the screen together as the tab opens, 1080x1920),
     * the filter (its media kinds ticked) narrows them to a kind left ticked, grouped by album, and one opens in the preview, which stays on it until a finger turns it, and a finger on its page opens that record's picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun uploadedDataIsBrowsedByAlbumAndPreviewed() {
        assertEquals("还没有任何数据上传记录哦！", dataTab().second.findViewById<TextView>(R.id.tv_tip).text.toString())

        TpRun.signIn("13800000031")
        TpRun.server.put("media", mapOf("media_area" to 311, "name" to "地铁灯箱"))
        TpRun.server.put("media", mapOf("media_area" to 312, "name" to "公交站台"))
        HttpManager.getApi().upLoadMonitorData(DataUploadRequest(listOf(UploadRequest(album_id = 31, album_name = "地铁站相册", media_area = 311,
            local_address = "人民广场站", lat = 31.23, lng = 121.47, type = 1, monitor_date = "2026-12-01", images = listOf(Image(is_main = 1, path = "/upload/rmgc.jpg", type = 1))),
            UploadRequest(album_id = 31, album_name = "地铁站相册", media_area = 312, local_address = "陆家嘴站", type = 1,
                images = listOf(Image(is_main = 1, path = "/upload/ljz.jpg", type = 1)))))).blockingFirst()
        val (main, data) = dataTab()
        val items = data.findViewById<RecyclerView>(R.id.albumDataRe)
        (0..1).forEach { i -> // the first two records whole on the screen together
            val shown = android.graphics.Rect()
            assertTrue(items.getChildAt(i)?.getGlobalVisibleRect(shown) == true && shown.height() == items.getChildAt(i).height)
        }
        assertEquals("人民广场站", row(items, 0).findViewById<TextView>(R.id.tv_address).text.toString())
        assertEquals(2, items.adapter!!.itemCount)
        tap(row(items, 1))
        val second = open<PreviewListActivity>(started(main))
        repeat(10) { // 10 s without a finger: the preview stays on the record opened
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("2/2 陆家嘴站", second.findViewById<TextView>(R.id.tv_title).text.toString() + " " +
                second.findViewById<TextView>(R.id.tv_address).text)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pages = second.findViewById<Banner<*, *>>(R.id.image_preview).viewPager2.getChildAt(0) as RecyclerView
        tap((0 until pages.childCount).map(pages::getChildAt).single { it.getGlobalVisibleRect(android.graphics.Rect()) }) // a finger on the page shown
        assertEquals("/upload/ljz.jpg", started(second).getParcelableArrayListExtra<IThumbViewInfo>(GPreviewActivity.KEY_DATA)!!.single().getUrl())
        tap(data, R.id.tv_filter)
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        row(filter.findViewById(R.id.rlv_filter), 0).findViewById<ViewGroup>(R.id.flow_type).getChildAt(1).performClick()
        tap(filter, R.id.tv_commit_filter)
        assertEquals(1, items.adapter!!.itemCount)
        tap(data, R.id.photo_or_num)
        assertEquals("全部相册", data.findViewById<TextView>(R.id.photo_or_num).text.toString())
        assertEquals("地铁站相册", data.findViewById<TextView>(R.id.album_name).text.toString())
        assertEquals(1, data.findViewById<RecyclerView>(R.id.albumListRe).adapter!!.itemCount)

        tap(row(items, 0))
        val preview = open<PreviewListActivity>(started(main))
        assertEquals("1/1", preview.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("人民广场站", preview.findViewById<TextView>(R.id.tv_address).text.toString())
    }

    /** A finger pulling the list past its end brings the next page (20 a page) under the uploads shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun furtherUploadsComeUnderThoseShown() {
        TpRun.signIn("13800000131")
        // a full page and one record more
        HttpManager.getApi().upLoadMonitorData(DataUploadRequest(List(21) { i -> UploadRequest(album_id = 31, album_name = "地铁站相册",
            local_address = "站点$i", type = 1, images = listOf(Image(is_main = 1, path = "/upload/s$i.jpg", type = 1))) })).blockingFirst()
        val items = dataTab().second.findViewById<RecyclerView>(R.id.albumDataRe)
        assertEquals(20, items.adapter!!.itemCount)
        // a finger on a row shown whole (the list runs on under the bottom bar)
        fun wholeRow() = (0 until items.childCount).map(items::getChildAt).first { r -> android.graphics.Rect().let { r.getGlobalVisibleRect(it) && it.height() == r.height } }
        repeat(10) { if (items.adapter!!.itemCount == 20) { Task.touch(wholeRow(), up = 1200f); Task.idle(300) } }
        Start.waitUntil { items.adapter!!.itemCount != 20 }
        assertEquals(21, items.adapter!!.itemCount)
    }
}
