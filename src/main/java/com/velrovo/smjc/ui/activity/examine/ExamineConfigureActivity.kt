/*
 * Lets the user attach uploaded media to each entry passed in through the "configs" extra, choose
 * channels and ranges from two tag flow layouts, and then open the order screen. init sets up the
 * toolbar, adapters and the next button. initData builds one group per config, and each group
 * starts with a single type-0 placeholder tile. Each group row hosts a five-column DetailAdapter.
 * Tapping a placeholder goes through openGallery and OSSManager, which fill that tile in place and
 * append a new placeholder while the group has fewer than five entries. Tapping next stores the
 * group list and a summary map in the companion object before starting ExamineCreateOrderActivity.
 */
package com.velrovo.smjc.ui.activity.examine

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.examine.GridImageAdapter
import com.velrovo.smjc.adapter.itemdivider.GridSpaceItemDecoration
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseActivity
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.model.itemmodel.ExamineDetailItem
import com.velrovo.smjc.model.itemmodel.ExamineSourceItem
import com.velrovo.smjc.model.request.FileUploadRequest
import com.velrovo.smjc.model.response.ExamineItem
import com.velrovo.smjc.presenter.examine.ExamineConfigurePresenter
import com.velrovo.smjc.ui.activity.order.ExamineCreateOrderActivity
import com.velrovo.smjc.util.CommonUtil
import com.velrovo.smjc.util.DensityUtil
import com.velrovo.smjc.util.GlideEngine
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.NumberToChineseUtil
import com.velrovo.smjc.util.OSSManager
import com.velrovo.smjc.util.ToolBarManager
import com.velrovo.smjc.view.examine.ExamineConfigureView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_examine_configure.*
import org.jetbrains.anko.internals.AnkoInternals

class ExamineConfigureActivity : BaseActivity<ExamineConfigureView, ExamineConfigurePresenter>(), ToolBarManager {

    /**
     * Outer list of media groups; openGallery, the delete handler and checkIsAllEdit all read or
     * write its items by group index.
     */
    val sourceAdapter by lazy { SourceAdapter() }
    override val toolBar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    /**
     * Assigned in initAdapter, so init must run before anything touches this field or
     * rangeAdapter.
     */
    private lateinit var channelAdapter: TagAdapter<String>
    private lateinit var rangeAdapter: TagAdapter<String>
    override fun createPresenter() = ExamineConfigurePresenter();

    override fun backClick(view: View) {
        finish()
    }

    override fun init() {
        initImmersionBar(R.color.white)
        initExamineConfigureToolBar()
        initAdapter()
        onClick()
    }

    override fun initData() {
        // Requires the "configs" extra to be present and to hold a List of ExamineItem; if it is
        // absent, the cast to a non-null List fails.
        var data = intent.getSerializableExtra("configs") as List<ExamineItem>
        var items = mutableListOf<ExamineSourceItem>()
        data.forEachIndexed { index, it ->
            var item = ExamineSourceItem()
            item.c_id = it.c_id
            item.type = it.type
            // Label is "素材", the Chinese numeral for index + 1, and the first two characters of
            // the name in parentheses; subSequence(0,2) requires every name to be at least two
            // characters long.
            item.label = "素材"+ NumberToChineseUtil.intToChinese(index + 1)+"("+ it.name.subSequence(0,2)+")"
            item.price = it.price
            Log.e("组type：："+item.type)
            var detail = mutableListOf<ExamineDetailItem>()
            // Each group starts with one placeholder (type 0, empty path and local_path), so its
            // grid first shows a single add tile.
            detail.add(ExamineDetailItem(0, "", ""))
            item.detail = detail;
            items.add(item)
        }
        sourceAdapter.setData(items)
        var total_price=intent.getDoubleExtra("total_price",0.00)
        var total=intent.getIntExtra("total",0)
        tv_total_num.setText(Html.fromHtml("合计<font color='#333333'>"+total+"</font>个素材"))
        // The span's end is price.length + 1 because the displayed text is "¥" followed by the
        // same Double-to-string conversion. For example, 12.5 gives "12.5" of length 4, so the
        // span covers indices 0 to 5, which is the whole of "¥12.5".
        var price=total_price.toString();
        // A positive coupon count shows the usage line and strikes through the full price;
        // otherwise the coupon line is hidden and the price is shown plainly.
        if(intent.getIntExtra("coupon",0)>0){
            tv_coupon_num.setText("使用"+total+"条")
            val spannableString = SpannableString("¥"+total_price)
           // strike through the currency sign and the whole amount
           spannableString.setSpan(
               StrikethroughSpan(),
               0,
               price.length + 1,
               Spannable.SPAN_INCLUSIVE_EXCLUSIVE
           )
            tv_total_price.setText(spannableString)
        }else{
            tv_coupon_num.visibility=View.GONE
            tv_total_price.setText( "¥"+total_price)
        }
    }

    private fun initAdapter() {
        rlv_source.layoutManager = LinearLayoutManager(this)
        rlv_source.addItemDecoration(
            RecycleViewDevider(
                this,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        // Tag positions chosen in this flow layout are later mapped back through the same string
        // array in onClick, so both reads must see the same order.
        var sectionList = resources.getStringArray(R.array.str_examine_channel).asList()
        channelAdapter = object : TagAdapter<String>(sectionList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val inflate = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_flow_item_city_03, parent, false)
                inflate.findViewById<TextView>(R.id.tv_city).text = t
                return inflate
            }
        }
        var rangeList = resources.getStringArray(R.array.str_examine_range).asList()
        // The range tags work the same way, backed by R.array.str_examine_range.
        rangeAdapter = object : TagAdapter<String>(rangeList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val inflate = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_flow_item_city_03, parent, false)
                inflate.findViewById<TextView>(R.id.tv_city).text = t
                return inflate
            }
        }

        rlv_source.adapter = sourceAdapter;
        flow_channel.adapter = channelAdapter;
        flow_range.adapter = rangeAdapter;
    }

    fun onClick() {
        tv_next.setOnClickListener {
            var config= hashMapOf<String, Any>()
            config.put("total", intent.getIntExtra("total",0))
            config.put("total_price", intent.getDoubleExtra("total_price",0.00))
            // selectedList holds the selected tag positions. The loop joins their array strings
            // with commas and adds no trailing comma: positions {0, 2} of [A, B, C] give "A,C",
            // and an empty selection gives "".
            val sectionSet = flow_channel.selectedList
            var sectionArray = resources.getStringArray(R.array.str_examine_channel)
            var sectionSb = StringBuilder()
            sectionSet.forEachIndexed() { index, i ->
                if (index == sectionSet.size - 1) {
                    sectionSb.append(sectionArray.get(i))
                } else {
                    sectionSb.append(sectionArray.get(i))
                    sectionSb.append(",")
                }
            }
            // Same comma join for the range tags, in selectedList iteration order.
            val citySet = flow_range.selectedList
            var cityArray = resources.getStringArray(R.array.str_examine_range)
            var citySb = StringBuilder()
            citySet.forEachIndexed() { index, i ->
                if (index == citySet.size - 1) {
                    citySb.append(cityArray.get(i))
                } else {
                    citySb.append(cityArray.get(i))
                    citySb.append(",")
                }
            }
            config.put("channel", sectionSb.toString())
            config.put("range", citySb.toString())
            // See checkIsAllEdit: true when nothing has been uploaded at all, or when every
            // required tile has an uploaded path.
            config.put("is_empty", sourceAdapter.checkIsAllEdit())
            config.put("coupon", intent.getIntExtra("coupon",0))
            // The group list and summary map go into the companion object rather than the intent;
            // the activity is started with an empty extras array below.
            examine_data=sourceAdapter.getDataList()
            totalMap=config

            AnkoInternals.internalStartActivity(this, ExamineCreateOrderActivity::class.java, arrayOf())
        }
    }

    inner class SourceAdapter : BaseAdapter<ExamineSourceItem>() {

        override fun getLayoutId(): Int = R.layout.layout_source_group_item

        override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineSourceItem, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.label
            // A fresh five-column GridLayoutManager is set on every bind; the decoration is added
            // only when none exists, so recycled rows do not stack spacing.
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_source_detail).layoutManager =
                    GridLayoutManager(this@ExamineConfigureActivity, 5)
            if (holder.itemView.findViewById<RecyclerView>(R.id.rlv_source_detail).itemDecorationCount == 0) {
                holder.itemView.findViewById<RecyclerView>(R.id.rlv_source_detail).addItemDecoration(GridSpaceItemDecoration(2, DensityUtil.dp2px(this@ExamineConfigureActivity, 12f), 5))
            }
            // The child adapter wraps item.detail itself, so adds and removes inside it act on the
            // group's detail list.
            var childAdapter = DetailAdapter(item, item.detail, position)
            holder.itemView.findViewById<RecyclerView>(R.id.rlv_source_detail).adapter = childAdapter
        }

        /**
         * 检查是否所有素材均有上传，如为音视频单独传值，空只完成一个就可以了
         */
        fun checkIsAllEdit(): Boolean {
            // First pass: empty stays true only if no detail in any group has a non-empty uploaded
            // path.
            var empty = true;
            //全部没上传 (不做处理等给接口)
            getDataList().forEach() { parent ->
                parent.detail.forEach() {
                    if (it.path.length > 0) empty = false
                }
            }
            // Second pass: a group with one detail needs that detail uploaded. A larger group only
            // flags tiles with type > 0 and no path, so its trailing type-0 placeholder is
            // ignored.
            var result = true
            //非空，需要检查音视频和所有配置项
            getDataList().forEach() { parent ->
                parent.detail.forEach() {
                    //音视频 出现(单一素材)和未出现(数组中的元素) path 为0的时候要跳过对应的图文处理
                    if (parent.detail.size == 1) {
                        if (it.path.length == 0) result = false
                    } else {
                        if (it.type > 0 && it.path.length == 0) result = false
                    }
                }
            }
            // Example: group A holds {uploaded, placeholder} and group B holds {placeholder}.
            // empty becomes false, B has size 1 with an empty path, so result and the return value
            // are false.
            return if (empty) true else result;
        }


    }

    /**
     * group_pos is this group's index in sourceAdapter; openGallery and the delete handler use it
     * to write the list back.
     */
    inner class DetailAdapter(var examineSourceItem: ExamineSourceItem, list: MutableList<ExamineDetailItem>, val group_pos: Int) : BaseAdapter<ExamineDetailItem>(list) {
        override fun getLayoutId(): Int = R.layout.layout_source_child_item

        override fun onBindItemHolder(holder: BaseViewHolder, item: ExamineDetailItem, position: Int) {
            // Square-ish tiles: (screen width − 2×13dp − 4×12dp) / 5 fits five tiles and four
            // gaps. At 1080px and 3x density that is (1080 − 78 − 144) / 5 = 171 after integer
            // division.
            holder.itemView.layoutParams.height = (
                    DensityUtil.getScreenWidth(this@ExamineConfigureActivity) - DensityUtil.dp2px(this@ExamineConfigureActivity, 13f) * 2 - DensityUtil.dp2px(this@ExamineConfigureActivity, 12f) * 4
                    ) / 5
            // The delete icon appears only once a tile has a local file, so placeholders cannot be
            // deleted.
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility =
                    if (item.local_path.length == 0) View.GONE else View.VISIBLE
            // Type 0 is the add placeholder; per openGallery's comment, 1, 2 and 3 are image,
            // video and audio. Image and video thumbnails are 60dp with 6px rounded corners.
            when (item.type) {
                0 -> {
                    holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_add_default)
                }
                1 -> {
                    // Images load straight from the local_path string.
                    Glide.with(holder.itemView).load(item.local_path).apply(
                        RequestOptions.bitmapTransform(RoundedCorners(6))
                    ).override(DensityUtil.dp2px(60f).toInt(), DensityUtil.dp2px(60f).toInt()).into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                    holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                }
                2 -> {
                    // Videos load through a file Uri, and the play overlay marks them.
                    Glide.with(holder.itemView).load(Uri.fromFile(File(item.local_path)))
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(6))).override(DensityUtil.dp2px(60f).toInt(), DensityUtil.dp2px(60f).toInt())
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                    holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.ic_play)
                }
                3 -> {
                    // Audio has no thumbnail. Clearing the Glide request and the drawable stops a
                    // recycled view from keeping an earlier image, and the music icon is shown
                    // instead.
                    Glide.with(holder.itemView).clear(holder.itemView.findViewById<ImageView>(R.id.iv_image))
                    holder.itemView.findViewById<ImageView>(R.id.iv_image).setImageDrawable(null)
                    holder.itemView.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.ic_music)
                }
            }
        }

        override fun onBindListener(holder: BaseViewHolder, item: ExamineDetailItem, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.iv_image).setOnClickListener {

                // A placeholder tile opens the gallery for this group; a filled tile opens a
                // full-screen preview of its own media.
                if (item.type == 0) {
                    openGallery(group_pos, position, this)
                } else {
                    var mData: ArrayList<LocalMedia> = ArrayList()
                    var media = LocalMedia()
                    media = item.localMedia
                    mData.add(media)
                    // This one-item adapter exists only so the preview's delete callback has
                    // something to remove from; the detail list itself is not changed by it.
                    var mAdapter = GridImageAdapter(mContext!!, mData)
                    mAdapter.setData(mData)
                    // The preview starts at index 0 of the single-item list, with downloading
                    // hidden.
                    PictureSelector.create(this@ExamineConfigureActivity)
                            .openPreview().setImageEngine(GlideEngine.createGlideEngine()).isHidePreviewDownload(true)
                            .setLanguage(-2).isPreviewFullScreenMode(true)
                            .setExternalPreviewEventListener(MyExternalPreviewEventListener(mAdapter))
                            .startActivityPreview(0, true, mData)
                }

            }

            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                // If the last entry is real media, the grid is full with no placeholder. Removing
                // a tile then appends a placeholder so the add tile returns: five media become
                // four media plus one add tile. Otherwise only the tile is removed.
                if (dataList[dataList.size - 1].type > 0) {
                    dataList.removeAt(position)
                    dataList.add(ExamineDetailItem(0, "", ""))
                    notifyDataSetChanged()
                } else {
                    dataList.removeAt(position)
                    notifyDataSetChanged()
                }
                // Writes the edited list back into the group so checkIsAllEdit and the order
                // screen see the change.
                sourceAdapter.getDataList()[group_pos].detail = dataList;
            }
        }
    }

    /**
     * detailItem is captured before the gallery opens, and the upload callback fills that same
     * object in place.
     */
    fun openGallery(g_pos: Int, pos: Int,detailAdapter:DetailAdapter) {
        var examineSourceItem = sourceAdapter.getItem(g_pos)
        var detailItem = detailAdapter.dataList[pos]
        var type = examineSourceItem.type
        var mediaType = 0//1:image;2:video;3:audio
        // Group types other than 1, 2 or 3 leave mediaType at 0.
        when (type) {
            1 -> mediaType = 1
            2 -> mediaType = 2
            3 -> mediaType = 3
        }
        // One timestamp is taken per gallery opening and handed to uploadFile together with the
        // fixed folder path.
        var current_time = System.currentTimeMillis()
        var path = "smjc_app/censor"
        CommonUtil.openGallery(this, path, mediaType, false) { item: FileUploadRequest, media: LocalMedia ->
            OSSManager.getInstance().uploadFile(
                current_time,
                item,
                -1,
                object : OSSManager.OssUpCallback {
                    override fun onSuccess(ossUrl: String, position: Int, request: FileUploadRequest) {
                        // Adapter updates go through runOnUiThread because they change views.
                        runOnUiThread {
                            detailItem.localMedia=media
                            detailItem.path = ossUrl;
                            detailItem.local_path = item.file_path;
                            // The tile's type is taken from the uploaded file's file_type, not
                            // from the group's type.
                            detailItem.type=item.file_type
                            // A new placeholder is added only while the list has fewer than five
                            // entries. Filling the fifth tile leaves size at 5, so the grid stops
                            // at five items.
                            if (detailAdapter.getDataList().size<5){
                                detailAdapter.getDataList().add(ExamineDetailItem(0, "", ""))
                                detailAdapter.notifyDataSetChanged()
                            }else{
                                detailAdapter.notifyDataSetChanged()
                            }
                            // The group keeps a reference to the updated list.
                            sourceAdapter.getDataList()[g_pos].detail = detailAdapter.getDataList();
                        }

                    }

                    // On failure only a toast is shown; the tapped tile stays a placeholder.
                    override fun onFailure(msg: String, position: Int) {
                        myToast("上传失败")
                    }

                    // Upload progress is ignored.
                    override fun onProgress(current: Long, progress: Long, zong: Long, position: Int) {
                    }
                }
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_examine_configure

    /**
     * Bridges preview deletions to the temporary GridImageAdapter built for that preview.
     */
    private class MyExternalPreviewEventListener(private val adapter: GridImageAdapter) :
        OnExternalPreviewEventListener {
        override fun onPreviewDelete(position: Int) {
            adapter.remove(position)
            adapter.notifyItemRemoved(position)
        }

        /**
         * Always returns false and does nothing with the media.
         */
        override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
            return false
        }
    }

    /**
     * Process-wide shared state, overwritten each time next is tapped; both fields start empty.
     */
    companion object {
        var examine_data = mutableListOf<ExamineSourceItem>()
        var totalMap= hashMapOf<String, Any>()
    }

}
