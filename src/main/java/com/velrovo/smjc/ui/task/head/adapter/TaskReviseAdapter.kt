/*
 * Binds each task group row, which holds a nested list of records, and lets the user re-assign the
 * media type of one record or of all selected records through a three-level options picker. Row
 * clicks change selection flags on the group and its records and post EventBus events for
 * listeners elsewhere. Before either picker opens, the companion's initJsonData must rebuild the
 * shared option lists from the group's media_camera data, because the picker builders read those
 * lists. On confirmation each record gets a POI search near its coordinates, and the chosen area,
 * media id, station and address go to the server through HttpUtils.getTaskRevise.
 */
package com.velrovo.smjc.ui.task.head.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.base.BaseActivityAdapter
import com.velrovo.smjc.base.BaseAdapter
import com.velrovo.smjc.base.BaseViewHolder
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnItemClickListener
import com.velrovo.smjc.listener.PoiSearchListener
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.itemmodel.CameraMediaAreaItem
import com.velrovo.smjc.model.itemmodel.CameraMediaTypeItem
import com.velrovo.smjc.model.itemmodel.PoiSearchItem
import com.velrovo.smjc.model.request.TaskRecord
import com.velrovo.smjc.model.request.TaskRecordModel
import com.velrovo.smjc.model.response.MediaCamera
import com.velrovo.smjc.model.response.ModifyList
import com.velrovo.smjc.model.response.ModifyListX
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.util.CameraPoiSearchUtil
import com.velrovo.smjc.util.ImageManager
import com.velrovo.smjc.util.Log
import com.velrovo.smjc.util.ToastUtil
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * Rows are ModifyList groups using the layout from getLayoutId; each row shows its ModifyListX
 * records in its own DBListAdapter.
 */
class TaskReviseAdapter(activity: Activity, context: Context) :
    BaseActivityAdapter<ModifyList>(activity, context) {
    /**
     * Reassigned on every bind, so afterwards it refers to the adapter of the most recently bound
     * row, not of any particular row.
     */
    private lateinit var dBListAdapter: BaseAdapter<ModifyListX>
    override fun onBindItemHolder(
        holder: BaseViewHolder, item: ModifyList, position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.taskName).setText(item.title);
        // A fresh LinearLayoutManager and DBListAdapter are attached on every bind, since a
        // recycled holder may have shown a different group.
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_list)
            .setLayoutManager(LinearLayoutManager(context))
        // The checkbox's checked state is the inverse of item.select, and the click handler
        // keeps it that way.
        if (item.select) {
            holder.itemView.findViewById<CheckBox>(R.id.toggle).setText("取消")
            holder.itemView.findViewById<CheckBox>(R.id.toggle).setChecked(false)
            holder.itemView.findViewById<CheckBox>(R.id.toggle)
                .setTextColor(Color.parseColor("#666666"));
            holder.itemView.findViewById<TextView>(R.id.selectAll).setVisibility(View.VISIBLE)
            holder.itemView.findViewById<TextView>(R.id.first_error_Correction)
                .setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<CheckBox>(R.id.toggle).setText("选择")
            holder.itemView.findViewById<CheckBox>(R.id.toggle).setChecked(true)
            holder.itemView.findViewById<CheckBox>(R.id.toggle)
                .setTextColor(Color.parseColor("#3990FA"));
            holder.itemView.findViewById<TextView>(R.id.selectAll).setVisibility(View.GONE)
            holder.itemView.findViewById<TextView>(R.id.first_error_Correction)
                .setVisibility(View.GONE)
        }
        dBListAdapter = DBListAdapter(context)
        holder.itemView.findViewById<RecyclerView>(R.id.rlv_list).setAdapter(dBListAdapter)

        // Alias of item.list, not a copy, so the click handlers below change the same records the
        // nested adapter displays.
        val list: List<ModifyListX> = item.list

        //选择
        holder.itemView.findViewById<CheckBox>(R.id.toggle).setOnClickListener {
            //取反
            holder.itemView.findViewById<CheckBox>(R.id.toggle).setChecked(!item.select)
            item.select = !item.select
            for (x in item.list) {
                x.showCheck = item.select;
            }
            // Stored in the companion field, which all adapter instances share, before the
            // RECORD_LIST event is posted.
            nowPoition = position
            EventBus.getDefault().post(BaseEvent(BaseEvent.RECORD_LIST))
        }

        // 全选
        holder.itemView.findViewById<TextView>(R.id.selectAll).setOnClickListener {
            // anyUnselected becomes true if any child is unselected. That selects all; otherwise all are
            // deselected. An empty list leaves anyUnselected false, so selectAll becomes false.
            var anyUnselected = false
            // Example: with records selected as [true, false, true], anyUnselected becomes true
            // and all three become true; pressing again with all true clears every one.
            for (x in list) {
                if (!x.select) {
                    anyUnselected = true
                }
            }
            if (anyUnselected) {
                item.selectAll = true
                for (x in list) {
                    x.select = true;
                }
            } else {
                item.selectAll = false
                for (x in list) {
                    x.select = false;
                }
            }

            val selectAll = item.selectAll
            for (x in item.list) {
                x.select = selectAll;
            }
            nowPoition = position
            EventBus.getDefault().post(BaseEvent(BaseEvent.RECORD_LIST))
        }

        // 第一次纠错
        holder.itemView.findViewById<TextView>(R.id.first_error_Correction).setOnClickListener {
            // Counts selected records; the picker opens only if at least one is selected.
            var isCount = 0
            for (x in list) {
                if (x.select) {
                    isCount++
                }
            }

            if (isCount > 0) {
                // Because isCount > 0 the list has at least one element; the name always comes
                // from the first record, whether or not that record is selected.
                val mediaName: String = item.list.get(0).media_name;
                // media_name must contain "-": otherwise indexOf returns -1 and substring(0, -1)
                // throws. For "A-B-C" the part before the dash is "A" and the text after the first
                // dash is "B-C".
                val media_type = mediaName.substring(0, mediaName.indexOf("-"))
                val media_types = mediaName.substring(0, mediaName.indexOf("-"))
                val media_names =
                    mediaName.substring(media_types.length + 1, mediaName.length)
                // Resetting the indices makes the picker open on the first option of each level,
                // since optionList passes them to setSelectOptions.
                options1Num = 0
                options2Num = 0
                options3Num = 0
                areaNamePickerView = media_type
                typeNamePickerView = media_names
                // Order matters: initJsonData refills the companion lists that optionList hands to
                // setPicker inside showPickerView.
                initJsonData(context, item.media_camera);
                showPickerView(list);

            } else {
                ToastUtil.show("请选择记录进行纠错！")
            }
            // Flipped on every press, including when nothing is selected and only the toast
            // appears.
            item.jiucuo = !item.jiucuo
        }

        dBListAdapter.setData(list)
        dBListAdapter.setOnItemClickListener(object : OnItemClickListener<ModifyListX> {
            override fun onItemClick(view: View, listItem: ModifyListX?, position: Int) {
                // Same name parsing and index reset as the group button, but this opens the
                // single-record picker for the clicked record.
                if (view.id == R.id.error_correction) {
                    val mediaName: String = listItem!!.media_name
                    val media_type = mediaName.substring(0, mediaName.indexOf("-"))
                    val media_types = mediaName.substring(0, mediaName.indexOf("-"))
                    val media_names =
                        mediaName.substring(media_types.length + 1, mediaName.length)
                    options1Num = 0
                    options2Num = 0
                    options3Num = 0
                    areaNamePickerView = media_type
                    typeNamePickerView = media_names
                    initJsonData(context, item.media_camera)
                    showPickerView(position, listItem)

                } else if (view.id == R.id.iv_image) {
                    // Type 1 is previewed as an image; any other type, and a null item, goes to
                    // the video preview, where a null path becomes the text "null".
                    if (listItem?.type == 1) {
                        // 图片预览
                        ImageManager.previewImage(activity, listItem!!.path)
                    } else {
                        // 视频预览
                        ImageManager.preViewVideo(activity, listItem?.path.toString())
                    }
                }
            }

        })
    }

    companion object {
        /**
         * Companion state is shared by every adapter instance and by both pickers.
         */
        var nowPoition = 0
        /**
         * Turns each MediaCamera into one first-level area and splits its params into second-level
         * groups and third-level entries: a param with media_id 0 starts a group, any other
         * media_id is an entry of the current group. Example: params A(0), x(5), y(6), B(0), z(7)
         * give groups A{x, y} and B{z} and a third level of [[x, y], [z]]. An empty media_camera
         * leaves all three lists empty.
         */
        fun initJsonData(context: Context, media_camera: List<MediaCamera>) { //解析数据
            // New lists replace the previous ones, so pickers built afterwards see only this
            // group's data.
            options1Items = ArrayList()
            options2Items = ArrayList()
            options3Items = ArrayList()
            for (i in 0..media_camera.size - 1) {
                if (!media_camera.isEmpty()) {
                    val jsonBean = CameraMediaAreaItem()
                    jsonBean.media_area = media_camera.get(i).media_area;
                    jsonBean.name = media_camera.get(i).name;
                    val cityList = ArrayList<CameraMediaTypeItem>()
                    var cameraItem = CameraMediaTypeItem()
                    val thirdProvinceAreaList = ArrayList<ArrayList<CameraMediaTypeItem>>()
                    var cameraList = ArrayList<CameraMediaTypeItem>()
                    var thirdProvinceAreaListItem = ArrayList<CameraMediaTypeItem>()
                    var mediaId = true
                    for (jj in 0..media_camera.get(i).param.size - 1) {
                        if (media_camera.get(i).param.get(jj).media_id == 0) {
                            // A header arriving while the current group already has a name closes
                            // that group: it is stored in the second level, its entries in the
                            // third, and fresh accumulators start.
                            if (!cameraItem.name.isNullOrEmpty()) {
                                cameraItem.param = cameraList;
                                cityList.add(cameraItem);
                                cameraItem = CameraMediaTypeItem()
                                cameraList = ArrayList()

                                thirdProvinceAreaList.add(thirdProvinceAreaListItem);
                                thirdProvinceAreaListItem = ArrayList()

                                mediaId = true
                            }
                            // Only the first header after a close fills the group. If that
                            // header's name is empty the group stays unnamed, so the next header
                            // neither closes nor renames it and its entries join the same group.
                            if (mediaId) {
                                cameraItem.media_id = media_camera.get(i).param.get(jj).media_id
                                cameraItem.name = media_camera.get(i).param.get(jj).name
                                cameraItem.type = media_camera.get(i).param.get(jj).type
                                mediaId = false
                            }
                        } else {
                            // Entries that come before the first header land in an unnamed group,
                            // which is still appended at the end.
                            val thirdProvinceArea = CameraMediaTypeItem()
                            thirdProvinceArea.media_id = media_camera.get(i).param.get(jj).media_id
                            thirdProvinceArea.name = media_camera.get(i).param.get(jj).name
                            thirdProvinceArea.type = media_camera.get(i).param.get(jj).type
                            cameraList.add(thirdProvinceArea)
                            thirdProvinceAreaListItem.add(thirdProvinceArea)
                        }
                    }
                    // The open group is always appended, so every area has at least one
                    // second-level group even with no params, and group index g means the same
                    // group in options2Items and options3Items.
                    cameraItem.param = cameraList;
                    cityList.add(cameraItem);

                    options2Items.add(cityList);
                    thirdProvinceAreaList.add(thirdProvinceAreaListItem);
                    options3Items.add(thirdProvinceAreaList);

                    jsonBean.param = cityList;
                    options1Items.add(jsonBean);
                }
            }
        }

        //选项1、2、3位置
        var options1Num = 0
        /**
         * These indices are passed to setSelectOptions each time a picker is built.
         */
        var options2Num = 0
        var options3Num = 0

        /**
         * Nested to match the picker's levels: options2Items[a][g] is group g of area a, and
         * options3Items[a][g][e] is entry e of that group.
         */
        var options1Items = ArrayList<CameraMediaAreaItem>()
        var options2Items = ArrayList<ArrayList<CameraMediaTypeItem>>()
        var options3Items = ArrayList<ArrayList<ArrayList<CameraMediaTypeItem>>>()
        /**
         * Hold the text before and after the first dash of a record's media_name, set by the click
         * handlers before a picker opens.
         */
        var areaNamePickerView = ""
        var typeNamePickerView = "";
    }

    /**
     * Rebuilt by optionItem on every showPickerView(position, item) call.
     */
    var pvOptions: OptionsPickerView<Any>? = null

    // 3级联动效果
    fun showPickerView(position: Int, item: ModifyListX?) { // 弹出条件选择器
        // optionItem runs first and assigns pvOptions, so the !! has a value.
        optionItem(position, item)
        pvOptions!!.show()
    }

    /**
     * Rebuilt by optionList for each batch correction.
     */
    var pvOptionsList: OptionsPickerView<Any>? = null

    // 3级联动效果
    fun showPickerView(list: List<ModifyListX>) { // 弹出条件选择器
        optionList(list)
        pvOptionsList!!.show()
    }

    fun optionList(list: List<ModifyListX>) { // 条件初始化
        // The confirm callback indexes the companion lists as they are when it fires, so they must
        // still hold the data this picker was built from.
        pvOptionsList = OptionsPickerBuilder(
            context
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            // 全部纠错
            EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_PROFITLIST_LOADING))
            val opt1tx = options1Items[options1]
            val opt2tx = options2Items[options1][options2]
            val opt3tx = options3Items[options1][options2][options3]
            //记录已经查询的数量
            var endNum = 0
            //记录需要查询的数量
            var startNum = 0

            // startNum counts searches started for selected records; endNum counts success
            // callbacks received.
            for (i in 0..list.size - 1) {
                Log.e("正常" + options1 + options2 + options3)
                if (list.get(i).select) { // 选择编辑的
                    startNum++
                    Log.e("正常" + list.get(i).select)
                    CameraPoiSearchUtil.poiSearch(context,
                        opt1tx.name,
                        list.get(i).region_name,
                        object : PoiSearchListener {
                            override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                                Log.e("正常" + data.firstOrNull()?.address)
                                // Counted whether or not results came back; a record with no
                                // results keeps its previous station, address, area and media id
                                // and is still sent, because http takes every selected record.
                                endNum++
                                if (data.isNotEmpty()) {
                                    list.get(i).station = data.get(0).title
                                    list.get(i).address = data.get(0).address
                                    list.get(i).media_area = opt1tx.media_area
                                    list.get(i).media_id = opt3tx.media_id
                                    // ik is false only when the area name occurs in the
                                    // comma-separated literal and the record has a street.
                                    // contains tests substrings of the whole literal, so a name
                                    // matching part of one entry also counts. Then station becomes
                                    // street + number instead of the POI title.
                                    var ik = (!"城市干道,高速,收费站/服务区,国道/省道,出租车,自行车,农村户外"
                                        .contains(opt1tx.name) || list.get(i)
                                        .street.length == 0)
                                    // The street-and-number station is applied to each record
                                    // whose search returned results.
                                    if (!ik) {
                                        //如果为车载 收费站等组装地址
                                        list.get(i)
                                            .station = list.get(i).street + list.get(i)
                                                .number
                                    }
                                }
                                // The batch is sent by the callback that brings endNum
                                // level with startNum.
                                if (startNum == endNum) {
                                    // http reads the selection again from the list, so a record
                                    // deselected between search and send is left out.
                                    http(list)
                                }
                            }
                        },
                        list.get(i).lat.toDouble(),
                        list.get(i).lng.toDouble(),
                        10000)
                }

            }
        }.setTitleText("请选择媒体类型")
            .setSubmitText("确定提交") //确定按钮文字
            .setSelectOptions(options1Num, options2Num, options3Num) //设置默认选中项
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20).build()
        // Unchecked generic casts that succeed at runtime because of type erasure; the picker
        // receives the companion lists themselves.
        pvOptionsList?.setPicker(
            options1Items as List<Any?>?,
            options2Items as List<MutableList<Any?>?>?,
            options3Items as MutableList<MutableList<out MutableList<Any?>?>?>
        )
    }

    fun optionItem(position: Int, item: ModifyListX?) { // 条件初始化
        // Single-record picker: one POI search for the record, and a request is sent only when
        // that search returns at least one result; otherwise nothing is submitted and no event is
        // posted.
        pvOptions = OptionsPickerBuilder(
            context
        ) { options1: Int, options2: Int, options3: Int, v: View? ->
            val opt1tx = options1Items[options1]
            val opt2tx = options2Items[options1][options2]
            val opt3tx = options3Items[options1][options2][options3]
            val modifyList = emptyList<ModifyList>()

            // 查询名字
            CameraPoiSearchUtil.poiSearch(context,
                opt1tx.name,
                item!!.region_name,
                object : PoiSearchListener {
                    override fun poiSearchSuccess(data: List<PoiSearchItem>) {
                        Log.e("正常" + data.firstOrNull()?.address)
                        if (data.isNotEmpty()) {
                            val record = TaskRecord()
                            record.id = item.id
                            record.media_area = opt1tx.media_area
                            record.media_id = opt3tx.media_id
                            record.station = data.get(0).title
                            record.address = data.get(0).address
                            val post = ArrayList<TaskRecord>()
                            post.add(record)
                            // Sends a one-element TaskRecordModel; unlike the batch path, station
                            // is always the POI title, with no street-and-number rule.
                            HttpUtils.getTaskRevise(TaskRecordModel(post),
                                object : ResponseListener<Any> {
                                    // Both the single and the batch path post TASK_PROFITLIST on
                                    // success.
                                    override fun onSuccess(data: Any, msg: String) {
                                        //改变是否纠错字段
                                        EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_PROFITLIST))
                                    }

                                    override fun onError(error: String) {
                                        ToastUtil.show(error)
                                    }

                                    override fun onTokenRefresh() {
                                        Gson()
                                    }
                                })
                        }
                    }
                },
                item.lat.toDouble(),
                item.lng.toDouble(),
                10000)
        }.setTitleText("请选择媒体类型")
            .setSubmitText("确定提交") //确定按钮文字
            .setSelectOptions(options1Num, options2Num, options3Num) //设置默认选中项
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20).build()
        pvOptions?.setPicker(
            options1Items as List<Any?>?,
            options2Items as List<MutableList<Any?>?>?,
            options3Items as MutableList<MutableList<out MutableList<Any?>?>?>
        )
    }


    /**
     * Row layout inflated for every ModifyList group.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_execution_record_first_item
    }

    // 批量纠错
    fun http(list: List<ModifyListX>) {
        // Built from the fields the batch search callbacks wrote; only selected records are
        // included, and with none selected the request carries an empty list.
        val post = ArrayList<TaskRecord>()
        for (i in 0..list.size - 1) {
            if (list.get(i).select) {
                val data = TaskRecord()
                data.id = list.get(i).id
                data.media_area = list.get(i).media_area
                data.media_id = list.get(i).media_id
                data.station = list.get(i).station
                data.address = list.get(i).address
                post.add(data)

            }
        }
        // One request carries the whole batch, so the server receives every selected record
        // together.
        HttpUtils.getTaskRevise(TaskRecordModel(post), object : ResponseListener<Any> {
            override fun onSuccess(data: Any, msg: String) {
                //改变是否纠错字段
                EventBus.getDefault().post(BaseEvent(BaseEvent.TASK_PROFITLIST))

            }

            // Only a toast is shown; the batch records keep the station, address, area and media
            // id written during the searches.
            override fun onError(error: String) {
                ToastUtil.show(error)
            }

            override fun onTokenRefresh() {
                Gson()
            }
        })
    }
}
