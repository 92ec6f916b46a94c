/*
 * Base RecyclerView adapter whose row count lives in `all` rather than following dataList, so a
 * subclass can show one extra row past its data. Subclasses supply the layout and per-row binding,
 * and each full bind also attaches a click handler that forwards the position to
 * mItemClickListener. Binds that carry payloads go to an overridable hook instead. setData,
 * addData, remove and clear change dataList and post the matching RecyclerView notifications.
 */
package com.velrovo.smjc.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.listener.OnItemClickListener

/**
 * Rows shown come from `all`, not dataList.size. The count stays 0 until setItemCount is called;
 * remove and clear adjust it, but it does not follow later setData or addData calls.
 */
abstract class BaseImage4Adapter<T> : RecyclerView.Adapter<BaseViewHolder> {
    lateinit var context: Context
    var dataList: MutableList<T> = ArrayList()
    /**
     * Row count reported to RecyclerView by getItemCount.
     */
    var all = 0
    /**
     * Set only by the Int constructor; setItemCount reads its own parameter, not this field.
     */
    var num = 0

    constructor(context: Context, dataList: List<T>) : super() {
        this.context = context
        this.dataList = dataList.toMutableList()
    }

    constructor(context: Context) {
        this.context = context
    }

    constructor() {

    }

    constructor(num: Int) {
        this.num = num
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        )
    }

    /**
     * num 为 0 时多留出一个item
     */
    fun setItemCount(num: Int) {
        // With 3 items, setItemCount(0) gives all = 4, and position 3 has no entry in dataList, so
        // binding code must not call getItem for it.
        if (num == 0)
            all = dataList.size + 1
        else all = dataList.size
    }

    override fun getItemCount() = all

    fun getItem(position: Int) = dataList[position]

    open var selectPos: Int = -1

    /**
     * Throws while selectPos is still -1.
     */
    fun getSelectItem() = dataList[selectPos]

    abstract fun getLayoutId(): Int

    abstract fun onBindItemHolder(holder: BaseViewHolder, position: Int)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindItemHolder(holder, position)
        onBindListener(holder, position)
    }

    open fun onBindListener(holder: BaseViewHolder, position: Int) {
        // The position is captured at bind time, and the item argument is always null.
        holder.itemView.setOnClickListener { view ->
            mItemClickListener?.onItemClick(view, null, position)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list triggers a full bind and reattaches the listener; a non-empty one
        // only calls the payload hook.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            onBindItemHolder(holder, position, payloads)
        }
    }

    open fun onBindItemHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {}

    /**
     * 设置新的数据集合
     */
    fun setData(list: List<T>) {
        dataList = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * 添加数据集合
     */
    fun addData(list: List<T>) {
        val startPos = dataList.size
        // addAll returns false for an empty list, so no notification is posted.
        if (dataList.addAll(list)) {
            notifyItemRangeInserted(startPos, list.size)
        }
    }

    /**
     * 设置选中的item
     */
    fun setSelectPosition(position: Int) {
        if (selectPos == position) {
            return
        }
        selectPos = position
        notifyDataSetChanged()
    }

    /**
     * 移除
     */
    fun remove(position: Int) {
        dataList.removeAt(position)
        if (all > 0) all--
        notifyItemRemoved(position)
        // Rebinds the shifted rows so their captured click positions match. For example, removing
        // position 1 of 4 items leaves 3, which rebinds positions 1 and 2.
        if (position != dataList.size) {
            notifyItemRangeChanged(position, dataList.size - position)
        }
    }

    /**
     * 清空数据
     */
    fun clear() {
        // Keeps any extra row: all 4 with 3 items becomes 1.
        all = (all - dataList.size).coerceAtLeast(0)
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * 点击事件监听
     */
    var mItemClickListener: OnItemClickListener<T>? = null

    /**
     * 设置Item的点击事件
     */
    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.mItemClickListener = listener
    }
}
