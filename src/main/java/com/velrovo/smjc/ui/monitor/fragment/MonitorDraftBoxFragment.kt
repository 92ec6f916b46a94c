/*
 * Shows the signed-in user's locally stored draft records as a list, and lets the user filter them
 * by company and package through a two-level picker. initData reads the fragment arguments and
 * asks the presenter for draft data. onLoadData groups that data with
 * DataArrangement.getMonitorDF, marks the first group selected, keeps it in album_List and hands
 * it to draftBoxAdapter, or swaps the list for the empty layout. Tapping layout_photo_change
 * builds the picker from album_List, and the picker's callback queries the DBFlow MonitorModel
 * table directly, then replaces album_List and the adapter contents again. The user id is read
 * from ACache under "user_id" and cast to Int on every use.
 */
package com.velrovo.smjc.ui.monitor.fragment

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.velrovo.smjc.R
import com.velrovo.smjc.adapter.itemdivider.RecycleViewDevider
import com.velrovo.smjc.base.BaseFragment
import com.velrovo.smjc.base.EventKey
import com.velrovo.smjc.event.BaseEvent
import com.velrovo.smjc.listener.OnDialogClickListener
import com.velrovo.smjc.model.itemmodel.PickerItem
import com.velrovo.smjc.model.localmodel.MonitorModel
import com.velrovo.smjc.model.localmodel.MonitorModel_Table
import com.velrovo.smjc.model.response.TaskUploadPhotoListModel
import com.velrovo.smjc.ui.monitor.adapter.MonitorDraftBoxAdapter
import com.velrovo.smjc.ui.monitor.presenter.MonitorDraftBoxPresenter
import com.velrovo.smjc.ui.monitor.view.MonitorDraftBoxView
import com.velrovo.smjc.util.ACache
import com.velrovo.smjc.util.DataProcessUtil.DataArrangement
import com.velrovo.smjc.util.Log
import com.ethanhua.skeleton.ViewReplacer
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as MonitorDraftBoxView so the presenter can deliver loaded records to onLoadData. Also acts
 * as the dialog click listener.
 */
class MonitorDraftBoxFragment : BaseFragment<MonitorDraftBoxView, MonitorDraftBoxPresenter>(), MonitorDraftBoxView,
    OnDialogClickListener<Any> {

    override fun createPresenter(): MonitorDraftBoxPresenter {
        return MonitorDraftBoxPresenter()
    }

    var POST_TYPE: Int = 0
    /**
     * Set from the "title" argument in initData, or empty when the argument is absent.
     */
    private var taskName = ""

    /**
     * Set from the "status" argument in initData, or 0 when there are no arguments.
     */
    var status = 0//草稿箱状态
    /**
     * Set from the "type" argument. Only the picker callback filters by this value, while
     * onLoadData and the change-button check always filter on monitor_type 1.
     */
    private var monitorType = 0

    var media_area = 0
    var media_id = 0


    /**
     * Created once per fragment instance and reattached on every initAdapter call, so items
     * already set through setNewInstance stay in place across re-inits.
     */
    var draftBoxAdapter = MonitorDraftBoxAdapter()

    /**
     * Lazy, so the first use must happen after the fragment's view exists, or view!! throws.
     * replace swaps the draftBox list for another layout, and restore puts the list back.
     */
    private val viewReplacer by lazy { ViewReplacer(view!!.findViewById<RecyclerView>(R.id.draftBox)) }

    /**
     * The grouped records currently shown in the list and used as the picker's source. onLoadData
     * and the picker callback replace it with a new getMonitorDF result.
     */
    var album_List = mutableListOf<TaskUploadPhotoListModel>()
    var uploadList = mutableListOf<MonitorModel>()
    var uploadIds = mutableListOf<Long>()
    var media_ids = ArrayList<Int>()

    /**
     * Reattaches the adapter, clears the shared EventKey.draftList, then requests draft data for
     * the cached user id with a second argument of 1, as initData does.
     */
    fun refresh() {
        initAdapter()
        EventKey.draftList = arrayListOf()
        mPresenter.getKSDraftData(
            ACache.get(requireContext()).getAsObject("user_id") as Int,
            1
        )
    }

    override fun init() {
        initAdapter()
    }

    /**
     * Runs on every init and refresh. It sets the layout manager, adapter and click listener
     * again, and adds the divider decoration only when none is present.
     */
    private fun initAdapter() {
        // Brings the list back in case an earlier load left the empty layout in its place.
        viewReplacer.restore()
        view!!.findViewById<RecyclerView>(R.id.draftBox).layoutManager = LinearLayoutManager(requireContext())
        if (view!!.findViewById<RecyclerView>(R.id.draftBox).itemDecorationCount == 0) view!!.findViewById<RecyclerView>(R.id.draftBox).addItemDecoration(
            RecycleViewDevider(
                requireActivity(),
                0,
                1,
                Color.parseColor("#f0f0f0")
            )
        )
        view!!.findViewById<RecyclerView>(R.id.draftBox).adapter = draftBoxAdapter


        // The click listener is set again on each call, replacing the previous one. The picker
        // opens only when album_List has groups and the table still holds at least one matching
        // record; otherwise the tap does nothing.
        view!!.findViewById<LinearLayout>(R.id.layout_photo_change).setOnClickListener {
            if (album_List.size > 0) {
                // This check is looser than the one in onLoadData: it drops the album_name and
                // location conditions and keeps only type 1, non-empty package, company and main
                // file path, and type_visible null or empty. Only the size of the result is used.
                val list = SQLite.select().from(MonitorModel::class.java)
                    .where(
                        OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(ACache.get(requireContext()).getAsObject("user_id") as Int))
                            .and(MonitorModel_Table.monitor_type.`is`(1))
                            .and(MonitorModel_Table.monitor_package_name.isNot(""))
                            .and(MonitorModel_Table.monitor_company_name.isNot(""))
                            .and(MonitorModel_Table.main_file_path.isNot(""))
                            .and(
                                OperatorGroup.clause()
                                    .or(MonitorModel_Table.type_visible.isNull())
                                    .or(MonitorModel_Table.type_visible.`is`(""))
                            )
                    )
                    .orderBy(MonitorModel_Table.id, false)
                    .queryList()

                if (list.size != 0) {
                    showPickerView()
                }
            }
        }
    }

    /**
     * The shared draft list is cleared before new data is requested, so results from an earlier
     * load are not mixed in.
     */
    override fun initData() {
        EventKey.draftList = arrayListOf()

        // getInt returns 0 for a missing key. The elvis fallback covers the case where arguments
        // is null.
        status = arguments?.getInt("status") ?: 0
        monitorType = arguments?.getInt("type") ?: 0
        taskName = arguments?.getString("title") ?: ""

        mPresenter.getKSDraftData(
            ACache.get(requireContext()).getAsObject("user_id") as Int,
            1
        )
    }


    /**
     * Receives the draft records and decides between the list and the empty layout. The list is
     * shown only when grouping produced at least one group and the table also holds at least one
     * fully filled record.
     */
    override fun onLoadData(data: MutableList<MonitorModel>) {

        // A record counts as complete when it has a non-empty album, package, company and main
        // file path, and at least one location field. That means a non-empty address, region name
        // or station, or a latitude other than 0.0. type_visible must be null or empty, and newer
        // ids come first.
        val list = SQLite.select().from(MonitorModel::class.java)
            .where(
                OperatorGroup.clause(MonitorModel_Table.monitor_user_id.`is`(ACache.get(requireContext()).getAsObject("user_id") as Int))
                    .and(MonitorModel_Table.monitor_type.`is`(1))
                    .and(MonitorModel_Table.album_name.isNot(""))
                    .and(MonitorModel_Table.monitor_package_name.isNot(""))
                    .and(MonitorModel_Table.monitor_company_name.isNot(""))
                    .and(MonitorModel_Table.main_file_path.isNot(""))
                    .and(
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.capture_address.isNot(""))
                            .or(MonitorModel_Table.capture_region_name.isNot(""))
                            .or(MonitorModel_Table.monitor_station.isNot(""))
                            .or(MonitorModel_Table.capture_lat.isNot(0.0))
                    )
                    .and(
                        OperatorGroup.clause()
                            .or(MonitorModel_Table.type_visible.isNull())
                            .or(MonitorModel_Table.type_visible.`is`(""))
                    )
            )
            .orderBy(MonitorModel_Table.id, false)
            .queryList()


        // Groups the received records. The second argument is a fresh empty list each time.
        val monitor = DataArrangement.getMonitorDF(data, arrayListOf())

        if (monitor.size == 0) {
            viewReplacer.replace(R.layout.layout_empty_list)
        } else {
            // The first group is marked selected in the order getMonitorDF returns. The picker
            // paths reverse the order before marking.
            monitor[0].select = true
            // album_List is replaced even when the check below then shows the empty layout, so the
            // change button can still build a picker from these groups.
            album_List = monitor
            if (list.size > 0) {
                viewReplacer.restore()
                draftBoxAdapter.setNewInstance(monitor)
            } else {
                viewReplacer.replace(R.layout.layout_empty_list)
            }

        }
    }

    override fun onResume() {
        super.onResume()
    }


    //点击事件实现接口
    override fun onDialogClick(type: String, data: Any?, position: Int) {
        when (type) {
            "sure_change" -> {
            }

            "delete" -> {
            }
        }
    }

    @Subscribe
    fun onRefreshEvent(event: BaseEvent) {
        // Any of the four listed codes reruns init and then initData. This reattaches the adapter,
        // rereads the arguments and requests fresh data. Other codes are ignored.
        when (event.eventCode) {
            BaseEvent.TASK_HAND_DRAFT_BOX2,
            3009,
            BaseEvent.DRAFT_REFRESH,
            1 -> {
                Log.e("当前页面：MonitorDraftBoxFragment：onRefreshEvent： " + event.eventCode)
                init()
                initData()
            }
        }
    }

    /**
     * Set to null and rebuilt on each showPickerView call.
     */
    var pvOptions: OptionsPickerView<Any>? = null

    /**
     * Builds two index-aligned option lists: options1Items holds companies and options2Items holds
     * each company's packages. Index 0 of both is the "全部" entry, whose second-level list holds
     * only "全部".
     */
    open fun showPickerView() {
        // 初始化数据
        val options1Items = mutableListOf<Any>()
        val options2Items = mutableListOf<MutableList<Any>>()

        // str collects the company names already handled, joined by commas. title collects the
        // package names already handled for the current company, joined the same way.
        var str = ""
        var title = ""
        val list1 = mutableListOf<Any>()
        list1.add(PickerItem(0, "全部"))
        options2Items.add(list1)
        options1Items.add(PickerItem(0, "全部"))

        // Each company is handled once, at its first group in album_List. An inner pass over every
        // group collects that company's distinct packages.
        for (i in 0 until album_List.size) {
            var contained = false
            val options3Items_01 = mutableListOf<Any>()

            // str is empty only before the first company is recorded. If the first group's company
            // name is empty, str stays empty and the next group also takes this branch.
            if (str.isNullOrEmpty()) {
                str = album_List[i].monitor_company_name
                title = ""
                // Scans every group, including earlier ones, for the same company name.
                for (j in 0 until album_List.size) {
                    if ((album_List[i]).monitor_company_name == (album_List[j]).monitor_company_name) {
                        if (title.isNullOrEmpty()) {
                            title = (album_List[j]).monitor_package_name
                            // A package is offered only if at least one entry of its photoList has
                            // a non-empty children list. A null children list counts as size 0.
                            var media_area_ks = false // 数据是否合法

                            //判断，图片集合中，是否存在有效数据
                            for (k in 0 until (album_List[j]).photoList.size) {
                                if ((album_List[j]?.photoList?.get(k)?.children?.size
                                        ?: 0) > 0
                                ) {
                                    media_area_ks = true
                                    break
                                }
                            }
                            // title already holds this package even when it fails the photo check,
                            // so later groups with the same package name are skipped rather than
                            // retried.
                            if (media_area_ks) {
                                options3Items_01.add(
                                    PickerItem(
                                        album_List[j].id,
                                        album_List[j]!!.monitor_package_name
                                    )
                                )
                            }
                        } else {
                            // Packages are deduplicated the same way: by whole name against the
                            // comma-joined title, for this company only.
                            if (!title.split(",").contains((album_List[j]).monitor_package_name)) {
                                title += "," + (album_List[j]).monitor_package_name
                                var media_area_ks = false // 数据是否合法

                                //判断，图片集合中，是否存在有效数据
                                for (k in 0 until (album_List[j]).photoList.size) {
                                    // Same photo check as for the first package of a company.
                                    if ((album_List[j]?.photoList?.get(k)?.children?.size
                                            ?: 0) > 0
                                    ) {
                                        media_area_ks = true
                                        break
                                    }
                                }
                                if (media_area_ks) {
                                    options3Items_01.add(
                                        PickerItem(
                                            album_List[j].id,
                                            album_List[j]!!.monitor_package_name
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // str is split on commas and compared by whole names. A company already in str
                // counts as seen and is skipped through continue.
                contained = str.split(",").contains((album_List[i]).monitor_company_name)
                // Only a company not yet in str gets its packages collected and its own picker
                // entries.
                if (!contained) {
                    str += "," + (album_List[i]).monitor_company_name

                    // title is reset so package deduplication restarts for this company.
                    title = ""
                    for (j in 0 until album_List.size) {
                        if ((album_List[i]).monitor_company_name == (album_List[j]).monitor_company_name) {
                            if (title.isNullOrEmpty()) {
                                title = (album_List[j]).monitor_package_name

                                // Same validity rule as in the first-company branch: at least one
                                // photo entry with children.
                                var media_area_ks = false // 数据是否合法
                                for (k in 0 until (album_List[j]).photoList.size) {
                                    if ((album_List[j]?.photoList?.get(k)?.children?.size
                                            ?: 0) > 0
                                    ) {
                                        media_area_ks = true
                                        break
                                    }
                                }
                                if (media_area_ks) {
                                    options3Items_01.add(
                                        PickerItem(
                                            album_List[j].id,
                                            album_List[j]!!.monitor_package_name
                                        )
                                    )
                                }
                            } else {
                                if (!title.split(",").contains((album_List[j]).monitor_package_name)) {
                                    title += "," + (album_List[j]).monitor_package_name

                                    var media_area_ks = false // 数据是否合法
                                    for (k in 0 until (album_List[j]).photoList.size) {
                                        if ((album_List[j]?.photoList?.get(k)?.children?.size
                                                ?: 0) > 0
                                        ) {
                                            media_area_ks = true
                                            break
                                        }
                                    }
                                    if (media_area_ks) {

                                        options3Items_01.add(
                                            PickerItem(
                                                album_List[j].id,
                                                album_List[j]!!.monitor_package_name
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Skipping here adds nothing to either list, which keeps options1Items and
                    // options2Items aligned.
                    continue
                }
            }
            // With exactly one valid package, the list is used as it is. With zero or two or more,
            // "全部" is appended and the list is reversed. For example, [A, B] becomes [A, B, 全部]
            // and then [全部, B, A]. Zero packages give just [全部].
            if (options3Items_01.size == 1) {
                options2Items.add(options3Items_01)
            } else {
                options3Items_01.add(PickerItem(0, "全部"))
                options3Items_01.reverse()
                options2Items.add(options3Items_01)
            }
            // After the step above the list holds at least one item, so every company that reaches
            // here gets a first-level entry, matching the second-level list just added.
            if (options3Items_01.size > 0) {
                options1Items.add(
                    PickerItem(
                        (album_List[i]).id,
                        (album_List[i]).monitor_company_name
                    )
                )
            }
        }

        //条件选择器
        pvOptions = null
        if (pvOptions == null) {
            // The picker is rebuilt on each call, so the items and the lists the callback reads
            // follow the current album_List.
            pvOptions = OptionsPickerBuilder(
                context
            ) { options1: Int, option2: Int, options3: Int, v: View? ->
                // 返回的分别是三个级别的选中位置
                val sceneName: String = (options1Items[options1] as PickerItem).title
                // option2 indexes the chosen company's second-level list, where "全部" sits at index
                // 0 unless the company had exactly one valid package.
                val meadiaName: String = (options2Items[options1][option2] as PickerItem).title

                val list = mutableListOf<Any>()

                // Choosing the first-level "全部" resets the label and reloads through the
                // presenter. The result then arrives in onLoadData, as at startup.
                if (sceneName == "全部") {
                    view!!.findViewById<TextView>(R.id.photo_or_num).text = "全部店铺" + "-" + "任务"
                    mPresenter.getKSDraftData(
                        ACache.get(requireContext()).getAsObject("user_id") as Int,
                        1
                    )
                } else {
                    if (meadiaName == "全部") {
                        view!!.findViewById<TextView>(R.id.photo_or_num).text = sceneName + "-" + meadiaName
                        // Loads every record of the chosen company for monitorType, without the
                        // package or location conditions used in onLoadData. Newer ids come first.
                        var mms = SQLite.select().from(MonitorModel::class.java)
                            .where(
                                OperatorGroup.clause(
                                    MonitorModel_Table.monitor_user_id.`is`(
                                        ACache.get(
                                            requireContext()
                                        ).getAsObject("user_id") as Int
                                    )
                                )
                                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                                    .and(MonitorModel_Table.album_name.isNot(""))
                                    .and(
                                        MonitorModel_Table.monitor_company_name.`is`(
                                            sceneName
                                        )
                                    )
                                    .and(MonitorModel_Table.main_file_path.isNot(""))
                                    .and(
                                        OperatorGroup.clause()
                                            .or(MonitorModel_Table.type_visible.isNull())
                                            .or(MonitorModel_Table.type_visible.`is`(""))
                                    )
                            )
                            .orderBy(MonitorModel_Table.id, false)
                            .queryList()

                        // The grouped result replaces album_List, so the next picker only offers
                        // this company's packages.
                        val monitor = DataArrangement.getMonitorDF(mms, arrayListOf())

                        if (monitor.size == 0) {
                            viewReplacer.replace(R.layout.layout_empty_list)
                        } else {
                            // The order is reversed before the first group is marked selected, so
                            // in the order of this result the last group ends up selected.
                            monitor.reverse()
                            monitor[0].select = true
                            album_List = monitor
                            if (mms.size > 0) {
                                viewReplacer.restore()
                                draftBoxAdapter.setNewInstance(monitor)
                            } else {
                                viewReplacer.replace(R.layout.layout_empty_list)
                            }
                        }
                    } else {
                        view!!.findViewById<TextView>(R.id.photo_or_num).text = sceneName + "-" + meadiaName
                        // Same as the company-only query, but also requires monitor_package_name
                        // to equal the chosen package.
                        var mms = SQLite.select().from(MonitorModel::class.java)
                            .where(
                                OperatorGroup.clause(
                                    MonitorModel_Table.monitor_user_id.`is`(
                                        ACache.get(
                                            requireContext()
                                        ).getAsObject("user_id") as Int
                                    )
                                )
                                    .and(MonitorModel_Table.monitor_type.`is`(monitorType))
                                    .and(MonitorModel_Table.album_name.isNot(""))
                                    .and(MonitorModel_Table.monitor_package_name.`is`(meadiaName))
                                    .and(
                                        MonitorModel_Table.monitor_company_name.`is`(
                                            sceneName
                                        )
                                    )
                                    .and(MonitorModel_Table.main_file_path.isNot(""))
                                    .and(
                                        OperatorGroup.clause()
                                            .or(MonitorModel_Table.type_visible.isNull())
                                            .or(MonitorModel_Table.type_visible.`is`(""))
                                    )
                            )
                            .orderBy(MonitorModel_Table.id, false)
                            .queryList()

                        val monitor = DataArrangement.getMonitorDF(mms, arrayListOf())

                        if (monitor.size == 0) {
                            viewReplacer.replace(R.layout.layout_empty_list)
                        } else {
                            // Reversed and marked the same way as in the company-wide branch.
                            monitor.reverse()
                            monitor[0].select = true
                            album_List = monitor
                            if (mms.size > 0) {
                                viewReplacer.restore()
                                draftBoxAdapter.setNewInstance(monitor)
                            } else {
                                viewReplacer.replace(R.layout.layout_empty_list)
                            }
                        }
                    }
                }
            }
                .setSubCalSize(16)//确定和取消文字大小
                .setLineSpacingMultiplier(2f)//设置间距 两倍
                .setCancelColor(mContext.resources.getColor(R.color.gray9))//取消按钮文字颜色
                .setDividerColor(mContext.resources.getColor(R.color.white))//分割线颜色
                .setSubmitColor(mContext.resources.getColor(R.color.black_00))//确定按钮文字颜色
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .build()

            // Two levels only. The third position passed to the callback is not read.
            pvOptions?.setPicker(options1Items, options2Items)
        }
        // pvOptions was assigned just above, so the non-null assertion holds here.
        pvOptions!!.show()
    }

    override fun getLayoutId() = R.layout.fragment_draft_box

    override fun onTokenRefresh() {}

}
