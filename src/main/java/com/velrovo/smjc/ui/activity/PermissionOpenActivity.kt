/*
 * Lists the permissions the app uses, each with an icon, a name and a reason, and opens
 * MainActivity when the open button is tapped. Four parallel arrays are zipped by index into
 * PermissionBean items. Each item is marked selected and bound by the inner PermissionAdapter.
 * getSelectPermissions reads back the Manifest permission strings of the selected items in list
 * order. No permission request is made in this class itself.
 */
package com.velrovo.smjc.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.BaseRecyclerAdapter
import com.velrovo.smjc.base.SmartViewHolder
import com.velrovo.smjc.model.PermissionBean
import com.velrovo.smjc.util.DensityUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.setFitsSystemWindows

class PermissionOpenActivity : AppCompatActivity() {

    /**
     * drawables, titles, descriptions and permissions are parallel, so index i in each describes
     * the same permission. initView loops over titles.indices, so the other arrays need at least
     * as many entries, or indexing throws.
     */
    private val drawables = intArrayOf(
        R.drawable.ic_permission_01,
        R.drawable.ic_permission_02,
        R.drawable.ic_permission_03,
        R.drawable.ic_permission_04,
        R.drawable.ic_permission_05,
        R.drawable.ic_permission_06
    )
    private val titles = arrayOf(
        "定位权限",
        "相机权限",
        "麦克风权限",
        "存储权限",
        "读取权限",
        "电话权限"
    )
    private val descriptions = arrayOf(
        "广告监测任务时获取经纬度信息和/或其对应地理位置以保证真实性",

        "打开相机，提供拍图片/拍视频功能，快速进行广告监测",

        "打开视频监测，视频需录音功能，还原视频的真实场景",

        "存草稿、拍摄的监测图片/视频信息能正常的存入APP内和手机",

        "读写设备上的视频，保证能顺利读取并选择视频进行上传，方便正常使用\n",

        "拨打客服电话，及时解决客户的问题，咨询更加便捷"
    )
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CALL_PHONE
    )
    private var mContext: Context? = null
    private var tvOpenView: TextView? = null
    private var adapter: PermissionAdapter? = null

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_open)

        // The check is strictly greater than KITKAT, so this runs only on API 21+; ImmersionBar
        // then applies its own white status bar on top.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val window: Window = this.window
            window.decorView.fitsSystemWindows = true
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        mContext = this
        ImmersionBar.with(this).apply {
            this@PermissionOpenActivity.setFitsSystemWindows()
            statusBarColor(R.color.white)
            autoDarkModeEnable(true)
        }.init()

        initView()
    }

    private fun initView() {
        val rlvPermission = findViewById<RecyclerView>(R.id.rlv_permission)
        tvOpenView = findViewById(R.id.tv_open_permission)
        rlvPermission.layoutManager = LinearLayoutManager(this)
        rlvPermission.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Each row gets 12dp on the left, right and bottom and none on top, so rows are
                // separated only by the bottom gap; at density 3.0 that is 36px.
                outRect.left = DensityUtils.dp2px(this@PermissionOpenActivity, 12f)
                outRect.top = 0
                outRect.bottom = DensityUtils.dp2px(this@PermissionOpenActivity, 12f)
                outRect.right = DensityUtils.dp2px(this@PermissionOpenActivity, 12f)
            }
        })
        val data = mutableListOf<PermissionBean>()
        for (i in titles.indices) {
            data.add(PermissionBean().apply {
                title = titles[i]
                desc = descriptions[i]
                drawable = drawables[i]
                permission = permissions[i]
                // Every item starts selected, and binding has no toggle, so getSelectPermissions
                // returns all six strings.
                isSelect = true
            })
        }
        adapter = PermissionAdapter(data, R.layout.layout_permission_item)
        rlvPermission.adapter = adapter
        // finish() removes this screen, so pressing back in MainActivity does not return here.
        tvOpenView?.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }



    inner class PermissionAdapter(collection: MutableCollection<PermissionBean>, layoutId: Int) :
        BaseRecyclerAdapter<PermissionBean>(collection, layoutId) {


        /**
         * The row views are looked up on every bind, and each row shows the icon, title and
         * description of its bean.
         */
        override fun onBindViewHolder(
            holder: SmartViewHolder,
            model: PermissionBean,
            position: Int
        ) {


            val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
            val tvDesc= holder.itemView.findViewById<TextView>(R.id.tv_desc)
            val logoImg = holder.itemView.findViewById<ImageView>(R.id.image_logo)
            logoImg.setImageResource(model.drawable)
            tvTitle.text = model.title
            tvDesc.text = model.desc
        }

        /**
         * The items are walked in adapter order; a null item fails the !! assertion and throws
         * instead of being skipped.
         */
        fun getSelectPermissions(): List<String> {
            val permissions = mutableListOf<String>()
            getmList().forEach {
                if (it!!.isSelect) {
                    permissions.add(it.permission)
                }
            }

            return permissions
        }
    }
}
