/*
 * Generic RecyclerView adapter whose row count always equals dataList.size. Subclasses provide the
 * layout and per-row binding, and the base attaches a click handler that reports the bound
 * position to mItemClickListener. Binds that carry payloads are routed to an overridable hook
 * instead. setData, addData, remove and clear update dataList and post the matching change
 * notifications.
 */
package com.velrovo.smjc.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrovo.smjc.listener.OnItemClickListener

abstract class BaseListAdapter<T> : RecyclerView.Adapter<BaseViewHolder> {

    lateinit var context: Context
    /**
     * The JvmName annotations rename the generated accessors so they don't clash with the explicit
     * getDataList and setDataList, which have the same JVM signatures.
     */
    @get:JvmName("dataListValue") @set:JvmName("dataListValue")
    var dataList: MutableList<T> = ArrayList()

    fun getDataList(): MutableList<T> = dataList

    /**
     * Stores the caller's list itself and posts no notification, so later edits to that list
     * change what the adapter shows.
     */
    fun setDataList(list: MutableList<T>) {
        dataList = list
    }

    constructor(context: Context, dataList: List<T>) : super() {
        this.context = context
        // Copies the list, so later changes to the caller's list don't affect the adapter.
        this.dataList = dataList.toMutableList()
    }

    constructor(context: Context) {
        this.context = context
    }

    constructor() {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))
    }

    override fun getItemCount() = dataList.size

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
        // The position is fixed at bind time and the item argument is passed as null.
        holder.itemView.setOnClickListener { view ->
            mItemClickListener?.onItemClick(view, null, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind with the listener; otherwise only the payload
        // hook runs.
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
        // An empty list makes addAll return false, so nothing is notified.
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
        notifyItemRemoved(position)
        // Rebinds the rows that moved up. Removing position 0 of 3 items rebinds positions 0 and
        // 1.
        if (position != dataList.size) {
            notifyItemRangeChanged(position, dataList.size - position)
        }
    }

    /**
     * 清空数据
     */
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * 点击事件监听
     */
    var mItemClickListener: OnItemClickListener<in T>? = null

    /**
     * 设置Item的点击事件
     */
    fun setOnItemClickListener(listener: OnItemClickListener<in T>) {
        // The in-projection accepts a listener typed for a supertype of T, such as
        // OnItemClickListener<Any> for an adapter of String.
        this.mItemClickListener = listener
    }
}
